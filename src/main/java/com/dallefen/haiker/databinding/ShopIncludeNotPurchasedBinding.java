/*
 * Binds the shop_include_not_purchased layout, a LinearLayout root, to 21 typed views. These
 * include one button, four CardViews, two ImageViews and fourteen TextViews, split into one-time
 * and subscription groups. inflate creates the tree and passes its root to bind. bind looks up
 * every view by id in field order, then hands all of them to the private constructor, which only
 * copies references. Binding is all or nothing: the first id that cannot be found ends bind with a
 * NullPointerException naming it. No instance with a missing field is ever returned.
 */
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallefen.haiker.R;

public final class ShopIncludeNotPurchasedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The one Button in the binding; findChildViewById casts to Button on assignment, so a view of
   * another class under this id throws ClassCastException.
   */
  @NonNull
  public final Button buttonManageSubscription;

  /**
   * One of four CardView fields, with oneTimePurchasedHolder, subsHolder and subsPurchasedHolder.
   * Each must be a CardView in the layout, or assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final CardView oneTimeHolder;

  /**
   * One of two ImageView fields, together with subsNext.
   */
  @NonNull
  public final ImageView oneTimeNextArrow;

  @NonNull
  public final TextView oneTimePrice;

  @NonNull
  public final CardView oneTimePurchasedHolder;

  @NonNull
  public final TextView oneTimePurchasedOrderId;

  @NonNull
  public final TextView oneTimePurchasedStatus;

  @NonNull
  public final TextView oneTimePurchasedTitle;

  @NonNull
  public final TextView oneTimeText;

  @NonNull
  public final TextView oneTimeTitle;

  /**
   * The subscription fields mirror the one-time ones: a holder card, a next image, price, text and
   * title views, and a purchased card with order id, price, status, text and title views.
   */
  @NonNull
  public final CardView subsHolder;

  @NonNull
  public final ImageView subsNext;

  @NonNull
  public final TextView subsPrice;

  @NonNull
  public final CardView subsPurchasedHolder;

  @NonNull
  public final TextView subsPurchasedOrderId;

  @NonNull
  public final TextView subsPurchasedPrice;

  @NonNull
  public final TextView subsPurchasedStatusText;

  @NonNull
  public final TextView subsPurchasedText;

  @NonNull
  public final TextView subsPurchasedTitle;

  @NonNull
  public final TextView subsText;

  @NonNull
  public final TextView subsTitle;

  /**
   * Private and reached only from bind, after all 21 lookups have succeeded. It only stores
   * references, so callers use the same view objects found in the layout.
   */
  private ShopIncludeNotPurchasedBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonManageSubscription, @NonNull CardView oneTimeHolder,
      @NonNull ImageView oneTimeNextArrow, @NonNull TextView oneTimePrice,
      @NonNull CardView oneTimePurchasedHolder, @NonNull TextView oneTimePurchasedOrderId,
      @NonNull TextView oneTimePurchasedStatus, @NonNull TextView oneTimePurchasedTitle,
      @NonNull TextView oneTimeText, @NonNull TextView oneTimeTitle, @NonNull CardView subsHolder,
      @NonNull ImageView subsNext, @NonNull TextView subsPrice,
      @NonNull CardView subsPurchasedHolder, @NonNull TextView subsPurchasedOrderId,
      @NonNull TextView subsPurchasedPrice, @NonNull TextView subsPurchasedStatusText,
      @NonNull TextView subsPurchasedText, @NonNull TextView subsPurchasedTitle,
      @NonNull TextView subsText, @NonNull TextView subsTitle) {
    this.rootView = rootView;
    this.buttonManageSubscription = buttonManageSubscription;
    this.oneTimeHolder = oneTimeHolder;
    this.oneTimeNextArrow = oneTimeNextArrow;
    this.oneTimePrice = oneTimePrice;
    this.oneTimePurchasedHolder = oneTimePurchasedHolder;
    this.oneTimePurchasedOrderId = oneTimePurchasedOrderId;
    this.oneTimePurchasedStatus = oneTimePurchasedStatus;
    this.oneTimePurchasedTitle = oneTimePurchasedTitle;
    this.oneTimeText = oneTimeText;
    this.oneTimeTitle = oneTimeTitle;
    this.subsHolder = subsHolder;
    this.subsNext = subsNext;
    this.subsPrice = subsPrice;
    this.subsPurchasedHolder = subsPurchasedHolder;
    this.subsPurchasedOrderId = subsPurchasedOrderId;
    this.subsPurchasedPrice = subsPurchasedPrice;
    this.subsPurchasedStatusText = subsPurchasedStatusText;
    this.subsPurchasedText = subsPurchasedText;
    this.subsPurchasedTitle = subsPurchasedTitle;
    this.subsText = subsText;
    this.subsTitle = subsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout the other views were searched under; callers attach this when they
    // inflate without a parent.
    return rootView;
  }

  @NonNull
  public static ShopIncludeNotPurchasedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopIncludeNotPurchasedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout params. addView below
    // attaches once, so a true attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.shop_include_not_purchased, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopIncludeNotPurchasedBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from buttonManageSubscription down to subsTitle. A break leaves id holding the
    // first id not found, so if both oneTimePrice and subsText are absent, the message names
    // oneTimePrice, tried earlier.
    missingId: {
      id = app.tracklia.R.id.buttonManageSubscription;
      Button buttonManageSubscription = ViewBindings.findChildViewById(rootView, id);
      if (buttonManageSubscription == null) {
        break missingId;
      }

      // This id comes from app.tracklia.R. The layout's card must carry that exact integer, or the
      // lookup returns null and binding stops here.
      id = app.tracklia.R.id.oneTimeHolder;
      CardView oneTimeHolder = ViewBindings.findChildViewById(rootView, id);
      if (oneTimeHolder == null) {
        break missingId;
      }

      // This id comes from the app's own R; the ids below alternate between the two resource
      // classes, view by view.
      id = R.id.oneTimeNextArrow;
      ImageView oneTimeNextArrow = ViewBindings.findChildViewById(rootView, id);
      if (oneTimeNextArrow == null) {
        break missingId;
      }

      id = app.tracklia.R.id.oneTimePrice;
      TextView oneTimePrice = ViewBindings.findChildViewById(rootView, id);
      if (oneTimePrice == null) {
        break missingId;
      }

      id = app.tracklia.R.id.oneTimePurchasedHolder;
      CardView oneTimePurchasedHolder = ViewBindings.findChildViewById(rootView, id);
      if (oneTimePurchasedHolder == null) {
        break missingId;
      }

      id = app.tracklia.R.id.oneTimePurchasedOrderId;
      TextView oneTimePurchasedOrderId = ViewBindings.findChildViewById(rootView, id);
      if (oneTimePurchasedOrderId == null) {
        break missingId;
      }

      id = R.id.oneTimePurchasedStatus;
      TextView oneTimePurchasedStatus = ViewBindings.findChildViewById(rootView, id);
      if (oneTimePurchasedStatus == null) {
        break missingId;
      }

      id = R.id.oneTimePurchasedTitle;
      TextView oneTimePurchasedTitle = ViewBindings.findChildViewById(rootView, id);
      if (oneTimePurchasedTitle == null) {
        break missingId;
      }

      id = R.id.oneTimeText;
      TextView oneTimeText = ViewBindings.findChildViewById(rootView, id);
      if (oneTimeText == null) {
        break missingId;
      }

      id = R.id.oneTimeTitle;
      TextView oneTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (oneTimeTitle == null) {
        break missingId;
      }

      // Subscription lookups begin here. Reaching this point means all ten views before it were
      // found.
      id = app.tracklia.R.id.subsHolder;
      CardView subsHolder = ViewBindings.findChildViewById(rootView, id);
      if (subsHolder == null) {
        break missingId;
      }

      id = R.id.subsNext;
      ImageView subsNext = ViewBindings.findChildViewById(rootView, id);
      if (subsNext == null) {
        break missingId;
      }

      id = app.tracklia.R.id.subsPrice;
      TextView subsPrice = ViewBindings.findChildViewById(rootView, id);
      if (subsPrice == null) {
        break missingId;
      }

      id = app.tracklia.R.id.subsPurchasedHolder;
      CardView subsPurchasedHolder = ViewBindings.findChildViewById(rootView, id);
      if (subsPurchasedHolder == null) {
        break missingId;
      }

      id = app.tracklia.R.id.subsPurchasedOrderId;
      TextView subsPurchasedOrderId = ViewBindings.findChildViewById(rootView, id);
      if (subsPurchasedOrderId == null) {
        break missingId;
      }

      id = app.tracklia.R.id.subsPurchasedPrice;
      TextView subsPurchasedPrice = ViewBindings.findChildViewById(rootView, id);
      if (subsPurchasedPrice == null) {
        break missingId;
      }

      // Status, text and title of the purchased subscription card use the app's own R ids. The
      // price and order id just above use app.tracklia.R.
      id = R.id.subsPurchasedStatusText;
      TextView subsPurchasedStatusText = ViewBindings.findChildViewById(rootView, id);
      if (subsPurchasedStatusText == null) {
        break missingId;
      }

      id = R.id.subsPurchasedText;
      TextView subsPurchasedText = ViewBindings.findChildViewById(rootView, id);
      if (subsPurchasedText == null) {
        break missingId;
      }

      id = R.id.subsPurchasedTitle;
      TextView subsPurchasedTitle = ViewBindings.findChildViewById(rootView, id);
      if (subsPurchasedTitle == null) {
        break missingId;
      }

      id = app.tracklia.R.id.subsText;
      TextView subsText = ViewBindings.findChildViewById(rootView, id);
      if (subsText == null) {
        break missingId;
      }

      // The last lookup; only when it succeeds does control reach the constructor call.
      id = R.id.subsTitle;
      TextView subsTitle = ViewBindings.findChildViewById(rootView, id);
      if (subsTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed to bind is not a LinearLayout, even though
      // all 21 children were found.
      return new ShopIncludeNotPurchasedBinding((LinearLayout) rootView, buttonManageSubscription,
          oneTimeHolder, oneTimeNextArrow, oneTimePrice, oneTimePurchasedHolder,
          oneTimePurchasedOrderId, oneTimePurchasedStatus, oneTimePurchasedTitle, oneTimeText,
          oneTimeTitle, subsHolder, subsNext, subsPrice, subsPurchasedHolder, subsPurchasedOrderId,
          subsPurchasedPrice, subsPurchasedStatusText, subsPurchasedText, subsPurchasedTitle,
          subsText, subsTitle);
    }
    // getResourceName resolves the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
