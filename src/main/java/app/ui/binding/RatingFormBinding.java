/*
 * Binds a rating form whose root is a ConstraintLayout holding an app bar, a rating bar, a comment
 * field, a summary text and a toolbar. bind checks these five children in order, all required, and
 * throws with the resource name of the first one missing. Otherwise it returns a binding whose
 * contentLayout is the root itself. Both inflate entries go through the three-argument inflate
 * into bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.recipes.IdIds;
import app.recipes.LayoutIds2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.hedgehog.ratingbar.RatingBar;

/**
 * Provides access to the toolbar, rating bar, and comment field.
 */
public final class RatingFormBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;

    public final AppBarLayout appBar;
    /**
     * This is the same object as rootLayout, not a separate child.
     */
    public final ConstraintLayout contentLayout;
    /**
     * A rating bar from the imported library, found under the rating1 ID.
     */
    public final RatingBar ratingBar;
    public final TextInputEditText commentInput;
    public final TextView summaryText;
    public final MaterialToolbar toolbar;

    private RatingFormBinding(
            ConstraintLayout rootLayout,
            AppBarLayout appBar,
            ConstraintLayout contentLayout,
            RatingBar ratingBar,
            TextInputEditText commentInput,
            TextView summaryText,
            MaterialToolbar toolbar
    ) {
        this.rootLayout = rootLayout;
        this.appBar = appBar;
        this.contentLayout = contentLayout;
        this.ratingBar = ratingBar;
        this.commentInput = commentInput;
        this.summaryText = summaryText;
        this.toolbar = toolbar;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static RatingFormBinding bind(@NonNull View view) {
        // id is reassigned before each required lookup, so the throw below names the view that
        // failed. For example, with the app bar and rating bar present but the comment input
        // absent, id holds the commentInput ID.
        int id = IdIds.appBar;
        AppBarLayout appBar = ViewBindings.findChildViewById(view, id);
        if (appBar != null) {
            // The cast runs only after the app bar is found, and a root that is not a
            // ConstraintLayout throws ClassCastException here.
            ConstraintLayout rootLayout = (ConstraintLayout) view;
            id = IdIds.rating1;
            RatingBar ratingBar = ViewBindings.findChildViewById(view, id);
            if (ratingBar != null) {
                id = IdIds.commentInput;
                TextInputEditText commentInput = ViewBindings.findChildViewById(view, id);
                if (commentInput != null) {
                    id = IdIds.summary;
                    TextView summaryText = ViewBindings.findChildViewById(view, id);
                    if (summaryText != null) {
                        id = IdIds.toolbar;
                        MaterialToolbar toolbar = ViewBindings.findChildViewById(view, id);
                        if (toolbar != null) {
                            return new RatingFormBinding(
                                    rootLayout,
                                    appBar,
                                    rootLayout,
                                    ratingBar,
                                    commentInput,
                                    summaryText,
                                    toolbar
                            );
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static RatingFormBinding inflateStandalone(@NonNull LayoutInflater inflater) {
        // No parent is given, so the view gets no layout parameters from a parent and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RatingFormBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot
    ) {
        // The view is always inflated unattached. When attachToRoot is true it is added by hand,
        // so root must not be null in that case.
        View view = inflater.inflate(LayoutIds2.ratingForm, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }
}
