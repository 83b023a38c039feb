/*
 * Gives typed access to the buttons, cards, texts and optional image of a scrolling login layout,
 * one of the buttons being a Facebook LoginButton. inflate builds the view tree and passes it to
 * bind. bind looks up nine required children in a fixed order, plus a tenth, the image, that may
 * be absent. The first required child that is missing stops the lookups and causes an exception
 * naming its id; otherwise all ten references are stored and getRoot returns the view bind
 * received.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.recipes.IdIds;
import app.recipes.LayoutIds2;

import com.facebook.login.widget.LoginButton;

public final class LoginScrollBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button loginFirstButton;

  @NonNull
  public final LoginButton facebookLoginButton;

  @NonNull
  public final CardView firstCard;

  @NonNull
  public final CardView secondCard;

  @NonNull
  public final TextView loginFirstText;

  @NonNull
  public final Button loginSecondButton;

  /**
   * Null when the layout has no view with IdIds.first_image, so callers must check it before use,
   * unlike every other field here.
   */
  @Nullable
  public final ImageView firstImage;

  @NonNull
  public final TextView loginSecondText;

  @NonNull
  public final TextView loginThirdText;

  @NonNull
  public final TextView loginFourthText;

  private LoginScrollBinding(@NonNull ScrollView rootView, @NonNull Button loginFirstButton,
      @NonNull LoginButton facebookLoginButton, @NonNull CardView firstCard,
      @NonNull CardView secondCard, @NonNull TextView loginFirstText,
      @NonNull Button loginSecondButton, @Nullable ImageView firstImage,
      @NonNull TextView loginSecondText, @NonNull TextView loginThirdText,
      @NonNull TextView loginFourthText) {
    this.rootView = rootView;
    this.loginFirstButton = loginFirstButton;
    this.facebookLoginButton = facebookLoginButton;
    this.firstCard = firstCard;
    this.secondCard = secondCard;
    this.loginFirstText = loginFirstText;
    this.loginSecondButton = loginSecondButton;
    this.firstImage = firstImage;
    this.loginSecondText = loginSecondText;
    this.loginThirdText = loginThirdText;
    this.loginFourthText = loginFourthText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the inflated ScrollView rather than parent, which
    // bind needs. Attaching happens explicitly afterwards and requires a non-null parent.
    View root = inflater.inflate(LayoutIds2.login_scroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginScrollBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Lookups run in declaration order, and id is reassigned just before each required one, so the
    // exception reports the first missing view. If loginFirstText is absent, the later texts and
    // the image are never looked up.
    missingId: {
      id = IdIds.login_first_button;
      Button loginFirstButton = ViewBindings.findChildViewById(rootView, id);
      if (loginFirstButton == null) {
        break missingId;
      }

      id = IdIds.facebook_login_button;
      LoginButton facebookLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (facebookLoginButton == null) {
        break missingId;
      }

      id = IdIds.first_card;
      CardView firstCard = ViewBindings.findChildViewById(rootView, id);
      if (firstCard == null) {
        break missingId;
      }

      id = IdIds.second_card;
      CardView secondCard = ViewBindings.findChildViewById(rootView, id);
      if (secondCard == null) {
        break missingId;
      }

      id = IdIds.login_first_text;
      TextView loginFirstText = ViewBindings.findChildViewById(rootView, id);
      if (loginFirstText == null) {
        break missingId;
      }

      id = IdIds.login_second_button;
      Button loginSecondButton = ViewBindings.findChildViewById(rootView, id);
      if (loginSecondButton == null) {
        break missingId;
      }

      // Optional view: a missing image is not an error.
      ImageView firstImage = ViewBindings.findChildViewById(rootView, IdIds.first_image);

      // id is not set for the image lookup above, so a null image never reaches the missing-id
      // path; this assignment resumes tracking for the remaining required texts.
      id = IdIds.login_second_text;
      TextView loginSecondText = ViewBindings.findChildViewById(rootView, id);
      if (loginSecondText == null) {
        break missingId;
      }

      id = IdIds.login_third_text;
      TextView loginThirdText = ViewBindings.findChildViewById(rootView, id);
      if (loginThirdText == null) {
        break missingId;
      }

      id = IdIds.login_fourth_text;
      TextView loginFourthText = ViewBindings.findChildViewById(rootView, id);
      if (loginFourthText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView, and firstImage is passed through as
      // found, possibly null.
      return new LoginScrollBinding((ScrollView) rootView, loginFirstButton, facebookLoginButton,
          firstCard, secondCard, loginFirstText, loginSecondButton, firstImage, loginSecondText,
          loginThirdText, loginFourthText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
