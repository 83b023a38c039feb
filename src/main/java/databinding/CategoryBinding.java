/*
 * Inflates the category screen with no parent and keeps its root and four child views in final
 * fields. There is no bind method: inflate both creates the views and looks them up, passing each
 * findViewById result straight to the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.seltaria.pancakerecipes.R;

// The view binding of CategoryActivity's layout (res/layout/category.xml)
public final class CategoryBinding implements ViewBinding {
  /**
   * The root layout, and what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout categoryLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextInputLayout filterContainer;

  @NonNull
  public final MaterialAutoCompleteTextView filterSpinner;

  @NonNull
  public final RecyclerView recipesRecycler;

  private CategoryBinding(@NonNull ConstraintLayout categoryLayout, @NonNull MaterialToolbar toolbar,
      @NonNull TextInputLayout filterContainer, @NonNull MaterialAutoCompleteTextView filterSpinner,
      @NonNull RecyclerView recipesRecycler) {
    this.categoryLayout = categoryLayout;
    this.toolbar = toolbar;
    this.filterContainer = filterContainer;
    this.filterSpinner = filterSpinner;
    this.recipesRecycler = recipesRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return categoryLayout;
  }

  @NonNull
  public static CategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // The root stays detached and gets no parent layout params; the cast expects a
    // ConstraintLayout root.
    View root = inflater.inflate(R.layout.category, null, false);
    // findViewById's generic return type is inferred from each constructor parameter, so the
    // children need no casts.
    return new CategoryBinding((ConstraintLayout) root, root.findViewById(R.id.toolbar),
        root.findViewById(R.id.filterContainer), root.findViewById(R.id.filterSpinner),
        root.findViewById(R.id.recipesRecycler));
  }
}
