/*
 * Binds a layout whose root is a ConstraintLayout and whose one required child is the action
 * button. bind throws with the button's resource name if the button is absent, and both inflate
 * paths end in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.recipes.IdIds;
import app.recipes.LayoutIds2;

/**
 * Provides access to the action button.
 */
public final class ButtonBarBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;

    public final Button actionButton;

    private ButtonBarBinding(
            ConstraintLayout rootLayout,
            Button actionButton
    ) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ButtonBarBinding bind(@NonNull View view) {
        int actionButtonId = IdIds.actionButton;
        Button actionButton = ViewBindings.findChildViewById(view, actionButtonId);
        // A missing button is reported as a NullPointerException whose message holds the resource
        // name of its ID, so the caller can see which view the layout lacks.
        if (actionButton == null) {
            String missingId = view.getResources().getResourceName(actionButtonId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new ButtonBarBinding((ConstraintLayout) view, actionButton);
    }

    @NonNull
    public static ButtonBarBinding inflateStandalone(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout parameters from a parent and is
        // not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ButtonBarBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot
    ) {
        // The view is always inflated unattached; when attachToRoot is true it is added here by
        // hand, so root must not be null in that case.
        View view = inflater.inflate(LayoutIds2.buttonBar, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }
}
