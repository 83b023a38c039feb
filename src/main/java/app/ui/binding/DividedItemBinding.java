/*
 * Wraps a ConstraintLayout view tree with a Button, an ImageView, two MaterialDividers and a
 * TextView, found by id in bind and exposed as final fields. inflate creates the tree from its
 * layout and calls bind; bind searches under the root in the order of the fields and builds the
 * binding only if all five exist. The first missing view ends binding with a NullPointerException
 * naming its resource.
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

public final class DividedItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final MaterialDivider firstDivider;

  @NonNull
  public final MaterialDivider secondDivider;

  @NonNull
  public final TextView titleText;

  private DividedItemBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull ImageView icon, @NonNull MaterialDivider firstDivider,
      @NonNull MaterialDivider secondDivider, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.button = button;
    this.icon = icon;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DividedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DividedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached so parent only supplies layout params; addView below attaches
    // it when asked, which requires a non-null parent.
    View root = inflater.inflate(LayoutIds2.dividedItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DividedItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = IdIds.itemButton;
      Button button = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = IdIds.itemIcon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The two dividers are separate lookups by different ids, so a layout with only one divider
      // fails at whichever id is absent.
      id = IdIds.firstItemDivider;
      MaterialDivider firstDivider = (MaterialDivider) ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = IdIds.secondItemDivider;
      MaterialDivider secondDivider = (MaterialDivider) ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      // titleText comes from IdIds.itemTitle; if it alone is missing, the four earlier views are
      // found first and then dropped when the exception is thrown.
      id = IdIds.itemTitle;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast happens last; a root that is not a ConstraintLayout throws
      // ClassCastException after every child was found.
      return new DividedItemBinding((ConstraintLayout) rootView, button, icon, firstDivider,
          secondDivider, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
