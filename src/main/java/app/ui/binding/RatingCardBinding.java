/*
 * Binds a rating card layout: title, subtitle and caption texts, an action button, a divider, an
 * icon and a RatingBar inside a ConstraintLayout root. inflate builds the tree from
 * LayoutIds2.ratingCard and passes the root to bind. bind finds seven children by id and throws a
 * NullPointerException naming the first one missing. The ratingContainer field is not a separate
 * child, because bind sets it to the root itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.recipes.IdIds;
import app.recipes.LayoutIds2;

import com.hedgehog.ratingbar.RatingBar;

public final class RatingCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as the root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout ratingContainer;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  private RatingCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ratingContainer, @NonNull Button actionButton,
      @NonNull TextView captionText, @NonNull View divider, @NonNull ImageView iconImage,
      @NonNull RatingBar ratingBar, @NonNull TextView subtitleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.ratingContainer = ratingContainer;
    this.actionButton = actionButton;
    this.captionText = captionText;
    this.divider = divider;
    this.iconImage = iconImage;
    this.ratingBar = ratingBar;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // An attachToParent of true requires a non-null parent, because addView is called on it. The
    // inflater itself does not attach, so the view is added at most once.
    View root = inflater.inflate(LayoutIds2.ratingCard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingCardBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    missingId: {
      // Lookups follow this order rather than the field order, so with titleText and captionText
      // both missing the error names titleText.
      id = IdIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = IdIds.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = IdIds.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = IdIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root cast here throws ClassCastException if the view is not a ConstraintLayout, and it
      // does so before the rating bar, icon and caption lookups run.
      ConstraintLayout ratingContainer = (ConstraintLayout) rootView;

      id = IdIds.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = IdIds.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = IdIds.captionText;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      // Constructor arguments follow the field order, not the lookup order, and rootView and
      // ratingContainer are the same object.
      return new RatingCardBinding((ConstraintLayout) rootView, ratingContainer, actionButton, captionText, divider, iconImage, ratingBar, subtitleText, titleText);
    }
    // The id left from the failed lookup is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
