/*
 * Binds the shop_include_not_purchased_old layout to typed references so callers can reach its
 * widgets without searching by id themselves. inflate builds the view tree and hands its root to
 * bind, which finds two buttons and three text views under that root and keeps them in final
 * fields. Callers then use those fields, and getRoot for the root itself. bind throws a
 * NullPointerException naming the first required view it cannot find, so this class and the layout
 * must keep the same ids and widget types.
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

public final class ShopIncludeNotPurchasedOldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonSubscribe;

  @NonNull
  public final Button manageSubscriptions;

  @NonNull
  public final TextView textFreeTrial;

  @NonNull
  public final TextView textPrice;

  @NonNull
  public final TextView textSubscribeSubtext;

  /**
   * Private, so bind is the only way to make an instance, and bind passes only views that have
   * passed its null checks.
   */
  private ShopIncludeNotPurchasedOldBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonSubscribe, @NonNull Button manageSubscriptions,
      @NonNull TextView textFreeTrial, @NonNull TextView textPrice,
      @NonNull TextView textSubscribeSubtext) {
    this.rootView = rootView;
    this.buttonSubscribe = buttonSubscribe;
    this.manageSubscriptions = manageSubscriptions;
    this.textFreeTrial = textFreeTrial;
    this.textPrice = textPrice;
    this.textSubscribeSubtext = textSubscribeSubtext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopIncludeNotPurchasedOldBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopIncludeNotPurchasedOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's own attach flag is always false, so inflate returns the layout root rather
    // than parent, which bind needs. Passing parent still lets the inflater build matching layout
    // parameters for the root.
    View root = inflater.inflate(R.layout.shop_include_not_purchased_old, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopIncludeNotPurchasedOldBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching, so when a view is missing, break leaves the block with
    // id still naming that view and the code after the block reports it.
    missingId: {
      id = R.id.buttonSubscribe;
      Button buttonSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubscribe == null) {
        break missingId;
      }

      id = app.tracklia.R.id.manageSubscriptions;
      Button manageSubscriptions = ViewBindings.findChildViewById(rootView, id);
      if (manageSubscriptions == null) {
        break missingId;
      }

      id = R.id.textFreeTrial;
      TextView textFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (textFreeTrial == null) {
        break missingId;
      }

      id = R.id.textPrice;
      TextView textPrice = ViewBindings.findChildViewById(rootView, id);
      if (textPrice == null) {
        break missingId;
      }

      id = R.id.textSubscribeSubtext;
      TextView textSubscribeSubtext = ViewBindings.findChildViewById(rootView, id);
      if (textSubscribeSubtext == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here, after all five children were found.
      return new ShopIncludeNotPurchasedOldBinding((LinearLayout) rootView, buttonSubscribe,
          manageSubscriptions, textFreeTrial, textPrice, textSubscribeSubtext);
    }
    // getResourceName returns the package:type/entry form, so a missing textPrice gives a message
    // ending in id/textPrice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
