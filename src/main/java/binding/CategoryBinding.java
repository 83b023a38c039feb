/*
 * Binds the categories tab. inflate creates the layout, and bind looks up the five meal buttons
 * and the category container by id, failing on the first one missing. bind walks one id array,
 * collects the results in a parallel array of the same length, and then casts each one by its
 * position into the constructor.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.recipes.IdIds;
import app.recipes.LayoutIds2;

/**
 * The categories tab: the search and meal buttons and the container of the category rows.
 */
public final class CategoryBinding implements ViewBinding {
    /**
     * Not exposed as a field; getRoot is the only way to reach it.
     */
    private final ScrollView rootView;

    public final Button generalButton;
    public final Button breakfastButton;
    public final Button lunchButton;
    public final Button dinnerButton;
    public final Button supperButton;
    public final LinearLayout categoriesContainer;

    private CategoryBinding(ScrollView rootView, Button generalButton, Button breakfastButton, Button lunchButton,
            Button dinnerButton, Button supperButton, LinearLayout categoriesContainer) {
        this.rootView = rootView;
        this.generalButton = generalButton;
        this.breakfastButton = breakfastButton;
        this.lunchButton = lunchButton;
        this.dinnerButton = dinnerButton;
        this.supperButton = supperButton;
        this.categoriesContainer = categoriesContainer;
    }

    @NonNull
    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static CategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params here; attaching happens below, so attachToParent
        // true needs a non-null parent.
        View root = inflater.inflate(LayoutIds2.categoryTab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CategoryBinding bind(@NonNull View rootView) {
        // The order here must match the casts below: index 0 is generalButton and index 5 is the
        // container, so reordering one side alone swaps fields or fails a cast.
        int[] ids = {IdIds.generalButton, IdIds.breakfastButton, IdIds.lunchButton, IdIds.dinnerButton,
                IdIds.supperButton, IdIds.categoriesContainer};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            // Stops at the first missing view; e.g. a layout without lunchButton throws at i = 2,
            // before dinnerButton is searched.
            if (views[i] == null) {
                String missingId = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // Every entry is non-null by this point.
        return new CategoryBinding((ScrollView) rootView, (Button) views[0], (Button) views[1], (Button) views[2],
                (Button) views[3], (Button) views[4], (LinearLayout) views[5]);
    }
}
