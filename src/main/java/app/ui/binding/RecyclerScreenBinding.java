/*
 * Binds a list screen whose root is a ConstraintLayout holding an app bar, a coordinator layout, a
 * RecyclerView, two toolbars, and a dropdown inside a text input layout. bind checks seven
 * children in a fixed order, all required, and throws with the resource name of the first one
 * missing. On success, the root is stored both as rootLayout and as contentLayout. The
 * one-argument inflate passes a null parent to the three-argument one, which inflates and calls
 * bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.recipes.IdIds;
import app.recipes.LayoutIds2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Provides refs to the app bar, RecyclerView and dropdown controls.
 */
public final class RecyclerScreenBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;

    public final AppBarLayout appBar;
    public final CoordinatorLayout coordinator;
    /**
     * This is the same object as rootLayout.
     */
    public final ConstraintLayout contentLayout;
    public final RecyclerView recyclerView;
    /**
     * Two toolbars are bound: this AppCompat Toolbar from the innerToolbar ID, and topToolbar, a
     * MaterialToolbar, from the toolbar ID.
     */
    public final Toolbar toolbar;
    public final TextInputLayout inputLayout;
    public final MaterialAutoCompleteTextView dropdownField;
    public final MaterialToolbar topToolbar;

    private RecyclerScreenBinding(
            ConstraintLayout rootLayout,
            AppBarLayout appBar,
            CoordinatorLayout coordinator,
            ConstraintLayout contentLayout,
            RecyclerView recyclerView,
            Toolbar toolbar,
            TextInputLayout inputLayout,
            MaterialAutoCompleteTextView dropdownField,
            MaterialToolbar topToolbar
    ) {
        this.rootLayout = rootLayout;
        this.appBar = appBar;
        this.coordinator = coordinator;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.inputLayout = inputLayout;
        this.dropdownField = dropdownField;
        this.topToolbar = topToolbar;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static RecyclerScreenBinding bind(@NonNull View view) {
        // id holds the ID of the required view being checked, so the throw after the nesting names
        // it. For example, with the app bar and coordinator found but no RecyclerView, the message
        // names the recyclerView ID.
        int id = IdIds.appBar;
        AppBarLayout appBar = ViewBindings.findChildViewById(view, id);
        if (appBar != null) {
            id = IdIds.coordinator;
            CoordinatorLayout coordinator = ViewBindings.findChildViewById(view, id);
            if (coordinator != null) {
                // The cast comes after the coordinator check. A missing app bar or coordinator is
                // therefore reported before a wrong root type would throw ClassCastException here.
                ConstraintLayout rootLayout = (ConstraintLayout) view;
                id = IdIds.recyclerView;
                RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
                if (recyclerView != null) {
                    id = IdIds.innerToolbar;
                    Toolbar toolbar = ViewBindings.findChildViewById(view, id);
                    if (toolbar != null) {
                        id = IdIds.inputLayout;
                        TextInputLayout inputLayout = ViewBindings.findChildViewById(view, id);
                        if (inputLayout != null) {
                            id = IdIds.dropdown;
                            // The assignment casts the found view to its declared type, so a view
                            // with this ID but another class throws ClassCastException instead of
                            // the missing-view error.
                            MaterialAutoCompleteTextView dropdownField = ViewBindings.findChildViewById(view, id);
                            if (dropdownField != null) {
                                id = IdIds.toolbar;
                                MaterialToolbar topToolbar = ViewBindings.findChildViewById(view, id);
                                if (topToolbar != null) {
                                    return new RecyclerScreenBinding(
                                            rootLayout,
                                            appBar,
                                            coordinator,
                                            rootLayout,
                                            recyclerView,
                                            toolbar,
                                            inputLayout,
                                            dropdownField,
                                            topToolbar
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
    public static RecyclerScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no layout parameters from a parent and stays
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerScreenBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot
    ) {
        // A parent, if given, only supplies layout parameters here. Attaching is done with
        // addView, so attachToRoot true needs a non-null root.
        View view = inflater.inflate(LayoutIds2.recyclerScreen, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }
}
