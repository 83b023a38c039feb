/*
 * Binds the main drawer screen: a DrawerLayout root holding the app bar, toolbar, content
 * container, drawer slider, bottom navigation and coordinator. The inflate overloads create the
 * tree from LayoutIds2.drawerMain and pass its root to bind. bind collects the children by id in a
 * fixed order and either builds the binding or throws for the first required view not found.
 * lottieView is the only child that may be missing; it is looked up without a check and may stay
 * null in the returned object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.recipes.IdIds;
import app.recipes.LayoutIds2;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView;

public final class DrawerMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ConstraintLayout contentView;

  /**
   * Same object as the root view, not a separate child; bind fills it by casting the root.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final MaterialDrawerSliderView drawerSlider;

  @NonNull
  public final BottomNavigationView bottomNav;

  /**
   * Null when the inflated tree has no child with IdIds.lottieView, so callers must check before
   * use.
   */
  @Nullable
  public final LottieAnimationView lottieView;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final View dividerView;

  @NonNull
  public final MaterialToolbar toolbar;

  private DrawerMainBinding(@NonNull DrawerLayout rootView, @Nullable LottieAnimationView lottieView,
      @NonNull AppBarLayout appBar, @NonNull MaterialToolbar toolbar,
      @NonNull FrameLayout frameContainer, @NonNull View dividerView,
      @NonNull ConstraintLayout contentView, @NonNull DrawerLayout drawerLayout,
      @NonNull MaterialDrawerSliderView drawerSlider, @NonNull BottomNavigationView bottomNav,
      @NonNull CoordinatorLayout coordinator) {
    this.rootView = rootView;
    this.lottieView = lottieView;
    this.appBar = appBar;
    this.toolbar = toolbar;
    this.frameContainer = frameContainer;
    this.dividerView = dividerView;
    this.contentView = contentView;
    this.drawerLayout = drawerLayout;
    this.drawerSlider = drawerSlider;
    this.bottomNav = bottomNav;
    this.coordinator = coordinator;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here. Attaching happens through addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds2.drawerMain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerMainBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    missingId: {
      // Optional view: may be absent in some layout variants.
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, IdIds.lottieView);

      // Because the optional lookup above does not set id, the first id that can reach the error
      // below is IdIds.appBar.
      id = IdIds.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = IdIds.appBarLayout;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = IdIds.frameContainer;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = IdIds.divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = IdIds.contentLayout;
      ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      // The root is cast here, so a root that is not a DrawerLayout fails with ClassCastException
      // before the remaining lookups run.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = IdIds.drawerSlider;
      MaterialDrawerSliderView drawerSlider = ViewBindings.findChildViewById(rootView, id);
      if (drawerSlider == null) {
        break missingId;
      }

      id = IdIds.navigationBar;
      BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = IdIds.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, which differs from the field declaration order,
      // and lottieView may be null here.
      return new DrawerMainBinding((DrawerLayout) rootView, lottieView, appBar, toolbar,
          frameContainer, dividerView, contentView, drawerLayout, drawerSlider, bottomNav,
          coordinator);
    }
    // getResourceName turns the numeric id left by the failed lookup into its resource name for
    // the message. It throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
