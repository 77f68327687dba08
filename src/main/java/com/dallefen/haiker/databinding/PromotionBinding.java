/*
 * Binds the promotion layout under a ConstraintLayout root to seven typed views: two buttons, a
 * logo image, a close image button and three text views. inflate builds the tree and calls bind.
 * bind looks each view up by id, in the order the fields are declared, and only when all seven are
 * found calls the private constructor. The first id that is not found raises a
 * NullPointerException naming it.
 */
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallefen.haiker.R;

public final class PromotionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button goToShop;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final Button promoCloseButton;

  @NonNull
  public final ImageButton promoCloseImage;

  @NonNull
  public final TextView subtext;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, after every one of the seven lookups has returned a
   * view.
   */
  private PromotionBinding(@NonNull ConstraintLayout rootView, @NonNull Button goToShop,
      @NonNull ImageView logo, @NonNull Button promoCloseButton, @NonNull ImageButton promoCloseImage,
      @NonNull TextView subtext, @NonNull TextView text, @NonNull TextView title) {
    this.rootView = rootView;
    this.goToShop = goToShop;
    this.logo = logo;
    this.promoCloseButton = promoCloseButton;
    this.promoCloseImage = promoCloseImage;
    this.subtext = subtext;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params but not attached to, so addView below is the one
    // attach. A true attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.promotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromotionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching. A break leaves the failing id in place; if the logo
    // is missing, the message names the logo's id.
    missingId: {
      id = app.tracklia.R.id.go_to_shop;
      // findChildViewById is generic, so a view of the wrong class under this id throws
      // ClassCastException on assignment rather than returning null.
      Button goToShop = ViewBindings.findChildViewById(rootView, id);
      if (goToShop == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = app.tracklia.R.id.promo_close_button;
      Button promoCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (promoCloseButton == null) {
        break missingId;
      }

      id = app.tracklia.R.id.promo_close_image;
      ImageButton promoCloseImage = ViewBindings.findChildViewById(rootView, id);
      if (promoCloseImage == null) {
        break missingId;
      }

      id = R.id.subtext;
      TextView subtext = ViewBindings.findChildViewById(rootView, id);
      if (subtext == null) {
        break missingId;
      }

      // The ids come from three resource classes: the app's own R, app.tracklia.R and
      // app.logger.R. Each view in the layout must carry the integer its line names.
      id = app.logger.R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed to bind is not a ConstraintLayout.
      return new PromotionBinding((ConstraintLayout) rootView, goToShop, logo, promoCloseButton,
          promoCloseImage, subtext, text, title);
    }
    // getResourceName turns the leftover id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
