/*
 * Binds the shopping list layout. inflate creates the view tree and hands it to bind, which finds
 * the four required children by id and fails on the first one that is absent, naming it in the
 * exception. The result holds the root and the four views in final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.recipes.IdIds;
import app.recipes.LayoutIds2;

public final class ShoppingListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ExpandableListView listView;

  @NonNull
  public final Button removeButton;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final NestedScrollView listLayout;

  private ShoppingListBinding(@NonNull FrameLayout rootView, @NonNull ExpandableListView listView,
      @NonNull Button removeButton, @NonNull TextView emptyView, @NonNull NestedScrollView listLayout) {
    this.rootView = rootView;
    this.listView = listView;
    this.removeButton = removeButton;
    this.emptyView = emptyView;
    this.listLayout = listLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoppingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so the parent only supplies layout
    // params; the root is added by hand below, which means attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(LayoutIds2.shoppingList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShoppingListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Each lookup stores its id before searching, so a break leaves that id behind; e.g. if
    // removeButton is absent, id is IdIds.removeButton and emptyView and listLayout are never
    // searched.
    missingId: {
      id = IdIds.listView;
      ExpandableListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = IdIds.removeButton;
      Button removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = IdIds.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = IdIds.listLayout;
      NestedScrollView listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      // Reached only when all four views were found; the cast expects the root to be a
      // FrameLayout.
      return new ShoppingListBinding((FrameLayout) rootView, listView, removeButton, emptyView,
          listLayout);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
