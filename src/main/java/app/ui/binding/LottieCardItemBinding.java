/*
 * Binds a list-item layout whose root is a ConstraintLayout containing an animation, two cards, an
 * inner constraint layout, two images and five texts. bind checks eleven children one after
 * another, all required, and the nesting order decides which missing view is reported. On success,
 * rootLayout and container are the same view. The single inflate path inflates the item layout and
 * passes it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.recipes.IdIds;
import app.recipes.LayoutIds2;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;

public final class LottieCardItemBinding implements ViewBinding {
    /**
     * This is the same object as container.
     */
    private final ConstraintLayout rootLayout;

    public final LottieAnimationView animationView;
    /**
     * Set from the root itself, not from a looked-up child.
     */
    public final ConstraintLayout container;
    public final MaterialCardView primaryCard;
    public final ImageView primaryImage;
    public final MaterialCardView secondaryCard;
    public final ConstraintLayout secondaryLayout;
    /**
     * Found under the rating ID, while primaryImage uses the image ID.
     */
    public final ImageView secondaryImage;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView detailText;
    /**
     * statusText comes from the status ID, and footerText from the separate footer ID.
     */
    public final TextView statusText;
    public final TextView footerText;

    /**
     * Private, and called only by bind after all eleven checks pass, so every field is non-null.
     */
    private LottieCardItemBinding(
            ConstraintLayout rootLayout,
            LottieAnimationView animationView,
            ConstraintLayout container,
            MaterialCardView primaryCard,
            ImageView primaryImage,
            MaterialCardView secondaryCard,
            ConstraintLayout secondaryLayout,
            ImageView secondaryImage,
            TextView titleText,
            TextView subtitleText,
            TextView detailText,
            TextView statusText,
            TextView footerText
    ) {
        this.rootLayout = rootLayout;
        this.animationView = animationView;
        this.container = container;
        this.primaryCard = primaryCard;
        this.primaryImage = primaryImage;
        this.secondaryCard = secondaryCard;
        this.secondaryLayout = secondaryLayout;
        this.secondaryImage = secondaryImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.statusText = statusText;
        this.footerText = footerText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LottieCardItemBinding bind(@NonNull View view) {
        // id follows the required view being checked, so the throw at the end can name it. For
        // example, with the animation and primaryCard present but image1 absent, id holds the
        // image1 ID and the message names it.
        int id = IdIds.animation1;
        LottieAnimationView animationView = ViewBindings.findChildViewById(view, id);
        if (animationView != null) {
            // The cast runs after the first lookup, so a missing animation is still reported
            // before a wrong root type is caught. Otherwise, a root of another type throws
            // ClassCastException here.
            ConstraintLayout rootLayout = (ConstraintLayout) view;
            id = IdIds.primaryCard;
            MaterialCardView primaryCard = ViewBindings.findChildViewById(view, id);
            if (primaryCard != null) {
                id = IdIds.image1;
                ImageView primaryImage = ViewBindings.findChildViewById(view, id);
                if (primaryImage != null) {
                    id = IdIds.secondaryCard;
                    MaterialCardView secondaryCard = ViewBindings.findChildViewById(view, id);
                    if (secondaryCard != null) {
                        id = IdIds.secondaryLayout;
                        // The generic lookup casts on assignment, so a view with this ID but
                        // another class throws ClassCastException instead of being reported as
                        // missing.
                        ConstraintLayout secondaryLayout = ViewBindings.findChildViewById(view, id);
                        if (secondaryLayout != null) {
                            id = IdIds.rating1;
                            ImageView secondaryImage = ViewBindings.findChildViewById(view, id);
                            if (secondaryImage != null) {
                                id = IdIds.title1;
                                TextView titleText = ViewBindings.findChildViewById(view, id);
                                if (titleText != null) {
                                    id = IdIds.subtitle1;
                                    TextView subtitleText = ViewBindings.findChildViewById(view, id);
                                    if (subtitleText != null) {
                                        id = IdIds.detail1;
                                        TextView detailText = ViewBindings.findChildViewById(view, id);
                                        if (detailText != null) {
                                            id = IdIds.status1;
                                            TextView statusText = ViewBindings.findChildViewById(view, id);
                                            if (statusText != null) {
                                                id = IdIds.footer;
                                                TextView footerText = ViewBindings.findChildViewById(view, id);
                                                if (footerText != null) {
                                                    // rootLayout is passed twice, once as the root and
                                                    // once as container.
                                                    return new LottieCardItemBinding(
                                                            rootLayout,
                                                            animationView,
                                                            rootLayout,
                                                            primaryCard,
                                                            primaryImage,
                                                            secondaryCard,
                                                            secondaryLayout,
                                                            secondaryImage,
                                                            titleText,
                                                            subtitleText,
                                                            detailText,
                                                            statusText,
                                                            footerText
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
        // Reached when any of the eleven checks fails; getResourceName turns id into the resource
        // name used in the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LottieCardItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot
    ) {
        // The parent only informs the layout parameters. Attaching happens through addView, which
        // needs a non-null root when attachToRoot is true.
        View view = inflater.inflate(LayoutIds2.lottieCardItem, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }
}
