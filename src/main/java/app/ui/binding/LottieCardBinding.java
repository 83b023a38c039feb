/*
 * Binds a card layout whose root is a MaterialCardView holding one animation, two images and four
 * texts. bind checks these seven children in order, all required, and throws with the resource
 * name of the first one absent. Otherwise it builds the binding with the root card stored twice,
 * once as the root and once as cardView. inflate is the only way in that inflates, and it ends in
 * bind.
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

public final class LottieCardBinding implements ViewBinding {
    /**
     * This is the same object as cardView, and getRoot returns it.
     */
    private final MaterialCardView rootCard;

    public final LottieAnimationView animationView;
    public final MaterialCardView cardView;
    public final ImageView imageRecipe;
    public final ImageView badgeImage;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView detailText;
    public final TextView footerText;

    private LottieCardBinding(
            MaterialCardView rootCard,
            LottieAnimationView animationView,
            MaterialCardView cardView,
            ImageView imageRecipe,
            ImageView badgeImage,
            TextView titleText,
            TextView subtitleText,
            TextView detailText,
            TextView footerText
    ) {
        this.rootCard = rootCard;
        this.animationView = animationView;
        this.cardView = cardView;
        this.imageRecipe = imageRecipe;
        this.badgeImage = badgeImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.footerText = footerText;
    }

    @NonNull
    @Override
    public MaterialCardView getRoot() {
        return rootCard;
    }

    @NonNull
    public static LottieCardBinding bind(@NonNull View view) {
        // id tracks the required ID being checked, so the throw after the nesting can name it. For
        // example, if image1 is found but rating1 is not, the message names rating1.
        int id = IdIds.animation1;
        LottieAnimationView animationView = ViewBindings.findChildViewById(view, id);
        if (animationView != null) {
            // The cast runs only after the animation is found. A root that is not a
            // MaterialCardView throws ClassCastException here, but if the animation is missing,
            // the NullPointerException for it comes first.
            MaterialCardView rootCard = (MaterialCardView) view;
            id = IdIds.image1;
            ImageView imageRecipe = ViewBindings.findChildViewById(view, id);
            if (imageRecipe != null) {
                id = IdIds.rating1;
                // The badge image is found under the rating ID, and the footer text further down
                // under the status ID.
                ImageView badgeImage = ViewBindings.findChildViewById(view, id);
                if (badgeImage != null) {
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
                                TextView footerText = ViewBindings.findChildViewById(view, id);
                                if (footerText != null) {
                                    // rootCard is passed both as the root and as cardView, so the
                                    // two fields always refer to the same view.
                                    return new LottieCardBinding(
                                            rootCard,
                                            animationView,
                                            rootCard,
                                            imageRecipe,
                                            badgeImage,
                                            titleText,
                                            subtitleText,
                                            detailText,
                                            footerText
                                    );
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LottieCardBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot
    ) {
        // The view is inflated unattached and added by hand, so attachToRoot true with a null root
        // fails at addView.
        View view = inflater.inflate(LayoutIds2.lottieCard, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }
}
