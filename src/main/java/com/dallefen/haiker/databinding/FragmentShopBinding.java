/*
 * Binds R.layout.fragment_shop: a ScrollView root holding a title, a ViewPager2 with a TabLayout
 * of page dots, a progress bar, a subscriptions button and two included sub-layouts. bind finds
 * each child by id in turn. For each included layout it finds the include's root view and passes
 * it to that layout's own binding class, so those two fields hold nested bindings rather than
 * views. The first missing view stops bind with a NullPointerException naming its id.
 */
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dallefen.haiker.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentShopBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button manageSubscriptions;

  /**
   * Nested binding over the included not-purchased layout; the views inside that include are
   * reached through this object, not directly.
   */
  @NonNull
  public final ShopIncludeNotPurchasedBinding notPurchasedLayout;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TabLayout pagerDots;

  /**
   * Nested binding over the included error layout, built the same way as notPurchasedLayout.
   */
  @NonNull
  public final ShopIncludeErrorBinding shopErrorLayout;

  @NonNull
  public final ProgressBar shopProgress;

  @NonNull
  public final TextView title;

  private FragmentShopBinding(@NonNull ScrollView rootView, @NonNull Button manageSubscriptions,
      @NonNull ShopIncludeNotPurchasedBinding notPurchasedLayout, @NonNull ViewPager2 pager,
      @NonNull TabLayout pagerDots, @NonNull ShopIncludeErrorBinding shopErrorLayout,
      @NonNull ProgressBar shopProgress, @NonNull TextView title) {
    this.rootView = rootView;
    this.manageSubscriptions = manageSubscriptions;
    this.notPurchasedLayout = notPurchasedLayout;
    this.pager = pager;
    this.pagerDots = pagerDots;
    this.shopErrorLayout = shopErrorLayout;
    this.shopProgress = shopProgress;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShopBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that root is the ScrollView that bind casts; parent must be non-null
    // if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = app.tracklia.R.id.manageSubscriptions;
      Button manageSubscriptions = ViewBindings.findChildViewById(rootView, id);
      if (manageSubscriptions == null) {
        break missingId;
      }

      id = app.tracklia.R.id.notPurchasedLayout;
      // Found as a plain View, since only the include's root is needed here; its type is left to
      // the nested binding.
      View notPurchasedLayout = ViewBindings.findChildViewById(rootView, id);
      if (notPurchasedLayout == null) {
        break missingId;
      }
      // Runs before pager is looked up. Any exception raised inside this nested bind passes
      // straight out of this method and does not go through the missingId path.
      ShopIncludeNotPurchasedBinding binding_notPurchasedLayout = ShopIncludeNotPurchasedBinding.bind(notPurchasedLayout);

      id = app.tracklia.R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = app.tracklia.R.id.pagerDots;
      TabLayout pagerDots = ViewBindings.findChildViewById(rootView, id);
      if (pagerDots == null) {
        break missingId;
      }

      id = app.tracklia.R.id.shopErrorLayout;
      View shopErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (shopErrorLayout == null) {
        break missingId;
      }
      // Same pattern as the not-purchased include: first check the root, then bind it with its own
      // class.
      ShopIncludeErrorBinding binding_shopErrorLayout = ShopIncludeErrorBinding.bind(shopErrorLayout);

      id = app.tracklia.R.id.shopProgress;
      ProgressBar shopProgress = ViewBindings.findChildViewById(rootView, id);
      if (shopProgress == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The two nested bindings, not the raw include views, go into the constructor; the cast
      // requires a ScrollView root.
      return new FragmentShopBinding((ScrollView) rootView, manageSubscriptions,
          binding_notPurchasedLayout, pager, pagerDots, binding_shopErrorLayout, shopProgress, title
          );
    }
    // id names only views missed in this method; failures inside the nested binds never reach this
    // line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
