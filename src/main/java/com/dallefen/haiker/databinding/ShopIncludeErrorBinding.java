/*
 * Binds the shop_include_error layout, a LinearLayout holding a retry button and an error text
 * view. inflate builds the tree, bind finds both children by id and builds the instance, and
 * getRoot returns the LinearLayout. A missing child id throws a NullPointerException naming it.
 */
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallefen.haiker.R;

public final class ShopIncludeErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonRetry;

  @NonNull
  public final TextView textError;

  /**
   * Private, so instances come only from bind, after both views are found.
   */
  private ShopIncludeErrorBinding(@NonNull LinearLayout rootView, @NonNull Button buttonRetry,
      @NonNull TextView textError) {
    this.rootView = rootView;
    this.buttonRetry = buttonRetry;
    this.textError = textError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopIncludeErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopIncludeErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only shapes layout params. addView then attaches
    // once, and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.shop_include_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopIncludeErrorBinding bind(@NonNull View rootView) {
    int id;
    // buttonRetry is checked first; a break keeps its id in id, so the error names the view that
    // was tried.
    missingId: {
      id = app.tracklia.R.id.buttonRetry;
      Button buttonRetry = ViewBindings.findChildViewById(rootView, id);
      if (buttonRetry == null) {
        break missingId;
      }

      // This id comes from the app's own R, while buttonRetry's comes from app.tracklia.R.
      id = R.id.textError;
      TextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new ShopIncludeErrorBinding((LinearLayout) rootView, buttonRetry, textError);
    }
    // The message carries the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
