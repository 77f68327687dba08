/*
 * Binds the main_activity layout, whose DrawerLayout root holds a content FrameLayout, a
 * NavigationView, a Toolbar and a promotion banner. The banner is not stored as a plain view: bind
 * finds its root view and hands it to PromotionBinding.bind, so promotionBanner exposes that
 * nested binding. drawerLayout and getRoot() both return the root itself. bind returns an instance
 * only after every lookup and the nested bind succeed.
 */
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallefen.haiker.R;
import com.google.android.material.navigation.NavigationView;

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout contentHolder;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final PromotionBinding promotionBanner;

  @NonNull
  public final Toolbar toolbar;

  private MainActivityBinding(@NonNull DrawerLayout rootView, @NonNull FrameLayout contentHolder,
      @NonNull DrawerLayout drawerLayout, @NonNull NavigationView navigationView,
      @NonNull PromotionBinding promotionBanner, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contentHolder = contentHolder;
    this.drawerLayout = drawerLayout;
    this.navigationView = navigationView;
    this.promotionBanner = promotionBanner;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only shapes the root's layout params. addView attaches the view afterwards, so a
   * true attachToParent needs a non-null parent.
   */
  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups run content_holder, navigationView, promotion_banner, toolbar, and the first one
    // missing is the one reported.
    missingId: {
      id = R.id.content_holder;
      FrameLayout contentHolder = ViewBindings.findChildViewById(rootView, id);
      if (contentHolder == null) {
        break missingId;
      }

      // The drawer is not looked up, because it is the root itself. This cast runs after
      // content_holder is found and before the other lookups, so a root of another type fails here
      // with ClassCastException.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = app.tracklia.R.id.navigationView;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = app.tracklia.R.id.promotion_banner;
      View promotionBanner = ViewBindings.findChildViewById(rootView, id);
      if (promotionBanner == null) {
        break missingId;
      }
      // The nested bind runs before the toolbar lookup, so any exception it raises comes ahead of
      // a missing-toolbar report.
      PromotionBinding binding_promotionBanner = PromotionBinding.bind(promotionBanner);

      id = app.tracklia.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is passed twice, as the root and as drawerLayout.
      return new MainActivityBinding((DrawerLayout) rootView, contentHolder, drawerLayout,
          navigationView, binding_promotionBanner, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
