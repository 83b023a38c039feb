/*
 * Wraps a ConstraintLayout view tree that must hold a Button, three TextViews, two
 * MaterialDividers and an ImageView, each found by id and stored in a final field. The inflate
 * overloads inflate the layout and hand the root to bind, which runs seven lookups in a fixed
 * order and stops at the first one that returns null. Only when all seven succeed is the private
 * constructor called, so a binding never has an empty field.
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

import com.google.android.material.divider.MaterialDivider;

public final class DividedDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final MaterialDivider firstDivider;

  @NonNull
  public final MaterialDivider secondDivider;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final ImageView icon;

  /**
   * Arguments arrive in the same order as the lookups in bind; swapping two views of the same type
   * here would compile and bind the wrong view to a field.
   */
  private DividedDetailBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull TextView firstText, @NonNull MaterialDivider firstDivider,
      @NonNull MaterialDivider secondDivider, @NonNull TextView secondText,
      @NonNull TextView thirdText, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.button = button;
    this.firstText = firstText;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.icon = icon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DividedDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DividedDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds2.dividedDetail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DividedDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Example: if detailButton and detailFirstText are found but firstDetailDivider is missing,
    // the break leaves id equal to IdIds.firstDetailDivider and the last four lookups never run,
    // so the message names that divider even when later views are missing too.
    missingId: {
      id = IdIds.detailButton;
      Button button = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = IdIds.detailFirstText;
      TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = IdIds.firstDetailDivider;
      // A view found under this id that is not a MaterialDivider throws ClassCastException here
      // instead of the missing-view error.
      MaterialDivider firstDivider = (MaterialDivider) ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = IdIds.secondDetailDivider;
      MaterialDivider secondDivider = (MaterialDivider) ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = IdIds.detailSecondText;
      TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = IdIds.detailThirdText;
      TextView thirdText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = IdIds.detailIcon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      return new DividedDetailBinding((ConstraintLayout) rootView, button, firstText, firstDivider,
          secondDivider, secondText, thirdText, icon);
    }
    // Reached only through a break, so id always holds the id of a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
