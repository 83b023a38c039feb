/*
 * Wraps an inflated layout whose root is a ConstraintLayout and exposes its app bar, content frame
 * and toolbar as fields. Both inflate overloads inflate the layout and pass the view to bind. bind
 * looks up each child by ID and either builds the binding or throws with the resource name of the
 * first missing view. The constructor is private, so instances come only from bind and every
 * public field is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.recipes.IdIds;
import app.recipes.LayoutIds2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class AppBarFrameBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;

    public final AppBarLayout appBar;
    public final FrameLayout contentFrame;
    public final MaterialToolbar toolbar;

    private AppBarFrameBinding(
            ConstraintLayout rootLayout,
            AppBarLayout appBar,
            FrameLayout contentFrame,
            MaterialToolbar toolbar
    ) {
        this.rootLayout = rootLayout;
        this.appBar = appBar;
        this.contentFrame = contentFrame;
        this.toolbar = toolbar;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static AppBarFrameBinding bind(@NonNull View view) {
        // One variable holds the ID being checked, so that if any check below fails, the code
        // after the nested ifs can name the missing view. For example, a layout with an app bar
        // but no content frame leaves the content frame's ID here.
        int id = IdIds.appBar;
        AppBarLayout appBar = ViewBindings.findChildViewById(view, id);
        if (appBar != null) {
            id = IdIds.contentFrame;
            FrameLayout contentFrame = ViewBindings.findChildViewById(view, id);
            if (contentFrame != null) {
                id = IdIds.toolbar;
                MaterialToolbar toolbar = ViewBindings.findChildViewById(view, id);
                if (toolbar != null) {
                    // The root is cast only after all three children are found, so a root of
                    // another type throws ClassCastException here.
                    return new AppBarFrameBinding((ConstraintLayout) view, appBar, contentFrame, toolbar);
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AppBarFrameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppBarFrameBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot
    ) {
        // The parent is passed only so the inflater can build layout parameters; attaching is done
        // by hand with addView, so passing true with a null root fails at that call.
        View view = inflater.inflate(LayoutIds2.appBarFrame, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }
}
