/*
 * Binds the list layout: a LinearLayout root holding a CheckBox named all and a RecyclerView named
 * myTracks. Both inflate methods build the tree and then call bind, which finds the two children
 * in order. bind returns only when both exist and otherwise throws, naming the first ID that is
 * absent.
 */
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallefen.haiker.R;

public final class ListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox all;

  @NonNull
  public final RecyclerView myTracks;

  private ListBinding(@NonNull LinearLayout rootView, @NonNull CheckBox all,
      @NonNull RecyclerView myTracks) {
    this.rootView = rootView;
    this.all = all;
    this.myTracks = myTracks;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only for the root's layout params. A true attachToParent
   * then calls addView, which needs a non-null parent.
   */
  @NonNull
  public static ListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // all is looked up before my_tracks, so when both are missing only all is named.
    missingId: {
      id = app.tracklia.R.id.all;
      CheckBox all = ViewBindings.findChildViewById(rootView, id);
      if (all == null) {
        break missingId;
      }

      id = app.tracklia.R.id.my_tracks;
      RecyclerView myTracks = ViewBindings.findChildViewById(rootView, id);
      if (myTracks == null) {
        break missingId;
      }

      // The cast follows both lookups, so a root that is not a LinearLayout fails with
      // ClassCastException only once both children are found.
      return new ListBinding((LinearLayout) rootView, all, myTracks);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
