/*
 * Binds R.layout.fragment_overlays: a LinearLayout root with a RecyclerView list, a TabLayout with
 * two tab items, and an unlock button inside an overlay LinearLayout. inflate creates the tree,
 * and bind collects the children by id. Four of the lookups are checked and end bind with a
 * NullPointerException naming the missing id. The two tab-item lookups are stored as they come
 * back, which is why those fields are @Nullable.
 */
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallefen.haiker.R;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

/**
 * Typed references to the views of R.layout.fragment_overlays. Every listed view but the tab
 * items must be found for bind to succeed.
 */
public final class FragmentOverlaysBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView list;

  @Nullable
  public final TabItem tabOffline;

  /**
   * Same rule as tabOffline: stored unchecked, so it may be null.
   */
  @Nullable
  public final TabItem tabOnline;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final Button unlockProButton;

  @NonNull
  public final LinearLayout unlockProOverlay;

  private FragmentOverlaysBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView list,
      @Nullable TabItem tabOffline, @Nullable TabItem tabOnline, @NonNull TabLayout tabs,
      @NonNull Button unlockProButton, @NonNull LinearLayout unlockProOverlay) {
    this.rootView = rootView;
    this.list = list;
    this.tabOffline = tabOffline;
    this.tabOnline = tabOnline;
    this.tabs = tabs;
    this.unlockProButton = unlockProButton;
    this.unlockProOverlay = unlockProOverlay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOverlaysBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOverlaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that root is the layout's own LinearLayout; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_overlays, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOverlaysBinding bind(@NonNull View rootView) {
    int id;
    // Before each checked lookup, id is set to the id being searched, so the shared error path can
    // name it.
    missingId: {
      id = app.tracklia.R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The tab layout turns its tab items into tabs and keeps no view of them, so these are
      // null then; the tabs are reached through the tab layout.
      id = R.id.tab_offline;
      TabItem tabOffline = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tab_online;
      // No break follows either tab lookup, so a missing tab item never reaches the error path; id
      // is reassigned at the next step before any check.
      TabItem tabOnline = ViewBindings.findChildViewById(rootView, id);

      id = app.tracklia.R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = app.tracklia.R.id.unlockProButton;
      Button unlockProButton = ViewBindings.findChildViewById(rootView, id);
      if (unlockProButton == null) {
        break missingId;
      }

      id = app.tracklia.R.id.unlockProOverlay;
      LinearLayout unlockProOverlay = ViewBindings.findChildViewById(rootView, id);
      if (unlockProOverlay == null) {
        break missingId;
      }

      // Only the tab fields may be null here; the other four views were all checked above.
      return new FragmentOverlaysBinding((LinearLayout) rootView, list, tabOffline, tabOnline, tabs,
          unlockProButton, unlockProOverlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only from a break in the list, tabs, unlockProButton or unlockProOverlay checks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
