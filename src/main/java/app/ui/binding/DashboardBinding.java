/*
 * Binds a dashboard layout of four parallel slots. Each slot has an animation, a card, an image, a
 * second image found under a rating ID, and title, subtitle, detail and status texts. bind
 * requires slots 1 and 2 but lets slots 3 and 4 be absent, so sixteen fields may be null while the
 * others are always set. Lookups run one view type at a time in a fixed nesting. The first missing
 * required view ends the chain, and the code after it throws with that view's resource name.
 * inflate and inflateStandalone both inflate the layout and hand it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.recipes.IdIds;
import app.recipes.LayoutIds2;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;

public final class DashboardBinding implements ViewBinding {
    /**
     * Kept as a plain View because bind never casts it, so any root type is accepted.
     */
    private final View rootView;

    /**
     * animation1 and animation2 are never null; animation3 and animation4 stay null when the
     * layout lacks them.
     */
    public final LottieAnimationView animation1;
    public final LottieAnimationView animation2;
    public final LottieAnimationView animation3;
    public final LottieAnimationView animation4;
    /**
     * Cards follow the same rule: card1 and card2 are required, while card3 and card4 may be null.
     */
    public final MaterialCardView card1;
    public final MaterialCardView card2;
    public final MaterialCardView card3;
    public final MaterialCardView card4;
    /**
     * image1 to image4 come from the image IDs and image5 to image8 from the rating IDs. In each
     * run of four, the first two are required and the last two may be null, so image3, image4,
     * image7 and image8 need null checks before use.
     */
    public final ImageView image1;
    public final ImageView image2;
    public final ImageView image3;
    public final ImageView image4;
    public final ImageView image5;
    public final ImageView image6;
    public final ImageView image7;
    public final ImageView image8;
    /**
     * Filled from four ID families in order: label1 to label4 from the title IDs, label5 to label8
     * from subtitle, label9 to label12 from detail, and label13 to label16 from status. The third
     * and fourth of each family may be null, which covers label3, label4, label7, label8, label11,
     * label12, label15 and label16.
     */
    public final TextView label1;
    public final TextView label2;
    public final TextView label3;
    public final TextView label4;
    public final TextView label5;
    public final TextView label6;
    public final TextView label7;
    public final TextView label8;
    public final TextView label9;
    public final TextView label10;
    public final TextView label11;
    public final TextView label12;
    public final TextView label13;
    public final TextView label14;
    public final TextView label15;
    public final TextView label16;

    /**
     * Private, so bind is the only way to build an instance, and it calls this only after the
     * required views are found. The arguments are positional and many share a type, so swapping
     * two of the same type still compiles but wires the wrong views.
     */
    private DashboardBinding(
            View rootView,
            LottieAnimationView animation1,
            LottieAnimationView animation2,
            LottieAnimationView animation3,
            LottieAnimationView animation4,
            MaterialCardView card1,
            MaterialCardView card2,
            MaterialCardView card3,
            MaterialCardView card4,
            ImageView image1,
            ImageView image2,
            ImageView image3,
            ImageView image4,
            ImageView image5,
            ImageView image6,
            ImageView image7,
            ImageView image8,
            TextView label1,
            TextView label2,
            TextView label3,
            TextView label4,
            TextView label5,
            TextView label6,
            TextView label7,
            TextView label8,
            TextView label9,
            TextView label10,
            TextView label11,
            TextView label12,
            TextView label13,
            TextView label14,
            TextView label15,
            TextView label16
    ) {
        this.rootView = rootView;
        this.animation1 = animation1;
        this.animation2 = animation2;
        this.animation3 = animation3;
        this.animation4 = animation4;
        this.card1 = card1;
        this.card2 = card2;
        this.card3 = card3;
        this.card4 = card4;
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
        this.image4 = image4;
        this.image5 = image5;
        this.image6 = image6;
        this.image7 = image7;
        this.image8 = image8;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.label5 = label5;
        this.label6 = label6;
        this.label7 = label7;
        this.label8 = label8;
        this.label9 = label9;
        this.label10 = label10;
        this.label11 = label11;
        this.label12 = label12;
        this.label13 = label13;
        this.label14 = label14;
        this.label15 = label15;
        this.label16 = label16;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DashboardBinding bind(@NonNull View view) {
        // id holds the ID of the required view checked most recently; the optional lookups use
        // their own variables and leave it alone. When a required check fails, the code after the
        // nesting reads id to name the missing view. For example, with animation1 and animation2
        // present but card1 absent, id equals the card1 ID when the chain stops, and the message
        // names card1.
        int id = IdIds.animation1;
        LottieAnimationView animation1 = ViewBindings.findChildViewById(view, id);
        if (animation1 != null) {
            id = IdIds.animation2;
            LottieAnimationView animation2 = ViewBindings.findChildViewById(view, id);
            if (animation2 != null) {
                // Not required; these may be null.
                int animation3Id = IdIds.animation3;
                LottieAnimationView animation3 = ViewBindings.findChildViewById(view, animation3Id);
                int animation4Id = IdIds.animation4;
                LottieAnimationView animation4 = ViewBindings.findChildViewById(view, animation4Id);

                // Only card1 and card2 decide whether the chain goes on, as with the animations.
                id = IdIds.card1;
                MaterialCardView card1 = ViewBindings.findChildViewById(view, id);
                if (card1 != null) {
                    id = IdIds.card2;
                    MaterialCardView card2 = ViewBindings.findChildViewById(view, id);
                    if (card2 != null) {
                        // card3 and card4 are looked up even when the layout omits them; a null
                        // here is never checked and goes straight into the fields.
                        int card3Id = IdIds.card3;
                        MaterialCardView card3 = ViewBindings.findChildViewById(view, card3Id);
                        int card4Id = IdIds.card4;
                        MaterialCardView card4 = ViewBindings.findChildViewById(view, card4Id);

                        // No view is used until every required one is found, so a failure at any
                        // depth drops the optional lookups already made.
                        id = IdIds.image1;
                        ImageView image1 = ViewBindings.findChildViewById(view, id);
                        if (image1 != null) {
                            id = IdIds.image2;
                            ImageView image2 = ViewBindings.findChildViewById(view, id);
                            if (image2 != null) {
                                int image3Id = IdIds.image3;
                                ImageView image3 = ViewBindings.findChildViewById(view, image3Id);
                                int image4Id = IdIds.image4;
                                ImageView image4 = ViewBindings.findChildViewById(view, image4Id);

                                // This second set of images comes from the rating IDs, not the
                                // image IDs, and is stored as image5 to image8. rating1 and
                                // rating2 are required; rating3 and rating4 are optional.
                                id = IdIds.rating1;
                                ImageView image5 = ViewBindings.findChildViewById(view, id);
                                if (image5 != null) {
                                    id = IdIds.rating2;
                                    ImageView image6 = ViewBindings.findChildViewById(view, id);
                                    if (image6 != null) {
                                        int image7Id = IdIds.rating3;
                                        ImageView image7 = ViewBindings.findChildViewById(view, image7Id);
                                        int image8Id = IdIds.rating4;
                                        ImageView image8 = ViewBindings.findChildViewById(view, image8Id);

                                        // The label lookups start here, and the title IDs fill
                                        // label1 to label4.
                                        id = IdIds.title1;
                                        TextView label1 = ViewBindings.findChildViewById(view, id);
                                        if (label1 != null) {
                                            id = IdIds.title2;
                                            TextView label2 = ViewBindings.findChildViewById(view, id);
                                            if (label2 != null) {
                                                int label3Id = IdIds.title3;
                                                TextView label3 = ViewBindings.findChildViewById(view, label3Id);
                                                int label4Id = IdIds.title4;
                                                TextView label4 = ViewBindings.findChildViewById(view, label4Id);

                                                // The subtitle IDs fill label5 to label8, with the
                                                // same split between required and optional.
                                                id = IdIds.subtitle1;
                                                TextView label5 = ViewBindings.findChildViewById(view, id);
                                                if (label5 != null) {
                                                    id = IdIds.subtitle2;
                                                    TextView label6 = ViewBindings.findChildViewById(view, id);
                                                    if (label6 != null) {
                                                        int label7Id = IdIds.subtitle3;
                                                        TextView label7 = ViewBindings.findChildViewById(view, label7Id);
                                                        int label8Id = IdIds.subtitle4;
                                                        TextView label8 = ViewBindings.findChildViewById(view, label8Id);

                                                        // The detail IDs fill label9 to label12.
                                                        id = IdIds.detail1;
                                                        TextView label9 = ViewBindings.findChildViewById(view, id);
                                                        if (label9 != null) {
                                                            id = IdIds.detail2;
                                                            TextView label10 = ViewBindings.findChildViewById(view, id);
                                                            if (label10 != null) {
                                                                int label11Id = IdIds.detail3;
                                                                TextView label11 = ViewBindings.findChildViewById(view, label11Id);
                                                                int label12Id = IdIds.detail4;
                                                                TextView label12 = ViewBindings.findChildViewById(view, label12Id);

                                                                // The status IDs fill label13 to label16; status2 is
                                                                // the last required check before construction.
                                                                id = IdIds.status1;
                                                                TextView label13 = ViewBindings.findChildViewById(view, id);
                                                                if (label13 != null) {
                                                                    id = IdIds.status2;
                                                                    TextView label14 = ViewBindings.findChildViewById(view, id);
                                                                    if (label14 != null) {
                                                                        int label15Id = IdIds.status3;
                                                                        TextView label15 = ViewBindings.findChildViewById(view, label15Id);
                                                                        int label16Id = IdIds.status4;
                                                                        TextView label16 = ViewBindings.findChildViewById(view, label16Id);

                                                                        // The root is passed on uncast, and the optional
                                                                        // views are passed as found, so they may be null.
                                                                        return new DashboardBinding(
                                                                                view,
                                                                                animation1,
                                                                                animation2,
                                                                                animation3,
                                                                                animation4,
                                                                                card1,
                                                                                card2,
                                                                                card3,
                                                                                card4,
                                                                                image1,
                                                                                image2,
                                                                                image3,
                                                                                image4,
                                                                                image5,
                                                                                image6,
                                                                                image7,
                                                                                image8,
                                                                                label1,
                                                                                label2,
                                                                                label3,
                                                                                label4,
                                                                                label5,
                                                                                label6,
                                                                                label7,
                                                                                label8,
                                                                                label9,
                                                                                label10,
                                                                                label11,
                                                                                label12,
                                                                                label13,
                                                                                label14,
                                                                                label15,
                                                                                label16
                                                                        );
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required lookup returned null. id names that view, and its resource
        // name goes into the message. A view that has the right ID but the wrong class never
        // reaches this point, because the generic lookup's assignment throws ClassCastException
        // first.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DashboardBinding inflateStandalone(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root has no layout parameters from a parent and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DashboardBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot
    ) {
        // A parent, when given, lets the inflater build matching layout parameters, but attaching
        // is always done here with addView; attachToRoot true with a null root fails at that call.
        View view = inflater.inflate(LayoutIds2.dashboard, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }
}
