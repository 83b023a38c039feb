/*
 * Inflates the profile layout with no parent and looks up each of its child views by id once, so
 * the screen's code reaches them as final fields. inflate builds the view tree, the private
 * constructor searches it, and getRoot returns the same root layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.seltaria.pancakerecipes.R;

// The views of the profile screen (layout activity_account)
public final class ActivityAccountBinding implements ViewBinding {
  /**
   * The root view passed to the constructor, and what getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout mainLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextInputEditText nameInput;

  @NonNull
  public final TextInputEditText newPasswordInput;

  @NonNull
  public final TextInputLayout newPasswordLayout;

  @NonNull
  public final TextInputEditText oldPasswordInput;

  @NonNull
  public final TextInputLayout oldPasswordLayout;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final Button changePhotoButton;

  @NonNull
  public final Button signOutButton;

  @NonNull
  public final Button deleteAccountButton;

  /**
   * The fields are final, so they are set only here, once, from a search of the already inflated
   * tree.
   */
  private ActivityAccountBinding(@NonNull CoordinatorLayout rootView) {
    mainLayout = rootView;
    toolbar = rootView.findViewById(R.id.toolbar);
    progressBar = rootView.findViewById(R.id.progressBar);
    nameInput = rootView.findViewById(R.id.nameInput);
    newPasswordInput = rootView.findViewById(R.id.newPasswordInput);
    newPasswordLayout = rootView.findViewById(R.id.newPasswordLayout);
    oldPasswordInput = rootView.findViewById(R.id.oldPasswordInput);
    oldPasswordLayout = rootView.findViewById(R.id.oldPasswordLayout);
    emailText = rootView.findViewById(R.id.emailText);
    profileImage = rootView.findViewById(R.id.profileImage);
    changePhotoButton = rootView.findViewById(R.id.changePhotoButton);
    signOutButton = rootView.findViewById(R.id.signOutButton);
    deleteAccountButton = rootView.findViewById(R.id.deleteAccountButton);
  }

  /**
   * Typed as CoordinatorLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return mainLayout;
  }

  /**
   * A null parent with attachToParent false leaves the root detached and without a parent's layout
   * params; the cast expects the layout's root element to be a CoordinatorLayout and throws
   * ClassCastException otherwise.
   */
  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return new ActivityAccountBinding((CoordinatorLayout) inflater.inflate(R.layout.activity_account, null, false));
  }
}
