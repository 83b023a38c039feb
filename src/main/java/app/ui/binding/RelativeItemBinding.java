/*
 * Binds a small item layout whose root is a RelativeLayout holding an icon and a title. bind
 * requires both, throws with the missing one's resource name, and stores the root both as
 * rootLayout and as container.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.recipes.IdIds;
import app.recipes.LayoutIds2;

/**
 * Provides refs to RelativeLayout, ImageView, and TextView.
 */
public final class RelativeItemBinding implements ViewBinding {
    private final RelativeLayout rootLayout;

    public final ImageView iconImage;
    public final RelativeLayout container;
    public final TextView titleText;

    private RelativeItemBinding(
            RelativeLayout rootLayout,
            ImageView iconImage,
            RelativeLayout container,
            TextView titleText
    ) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.container = container;
        this.titleText = titleText;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static RelativeItemBinding bind(@NonNull View view) {
        // id points first at the icon and then at the title, so the throw names whichever lookup
        // failed.
        int id = IdIds.icon;
        ImageView iconImage = ViewBindings.findChildViewById(view, id);
        if (iconImage != null) {
            // The cast runs after the icon is found. A root of another type throws
            // ClassCastException here, but a missing icon is reported first.
            RelativeLayout container = (RelativeLayout) view;
            id = IdIds.title;
            TextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText != null) {
                return new RelativeItemBinding(container, iconImage, container, titleText);
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static RelativeItemBinding inflateStandalone(@NonNull LayoutInflater inflater) {
        // No parent is given, so the view gets no layout parameters from a parent and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RelativeItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot
    ) {
        // attachToRoot true needs a non-null root, because the view is added with addView.
        View view = inflater.inflate(LayoutIds2.relativeItem, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }
}
