/*
 * Holds typed references to the views of R.layout.fab: a main FloatingActionButton, four
 * FabItemView entries and an overlay FrameLayout, all under a FrameLayout root. A caller either
 * inflates the layout through inflate, which then binds it, or calls bind on a view already
 * inflated from that layout. bind looks up each child by id in a fixed order and builds the object
 * only when all six are found. The first missing view stops the search and raises an exception
 * that names its id. The fields are final and set once in the private constructor, so an instance
 * keeps pointing at one view tree.
 */
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallefen.haiker.R;
import com.dallefen.haiker.util.fab.FabItemView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FabItemView fabCreateTrack;

  @NonNull
  public final FabItemView fabCreateWaypoint;

  @NonNull
  public final FabItemView fabImport;

  @NonNull
  public final FloatingActionButton fabMain;

  @NonNull
  public final FabItemView fabRecordGpsTrack;

  @NonNull
  public final FrameLayout overlay;

  private FabBinding(@NonNull FrameLayout rootView, @NonNull FabItemView fabCreateTrack,
      @NonNull FabItemView fabCreateWaypoint, @NonNull FabItemView fabImport,
      @NonNull FloatingActionButton fabMain, @NonNull FabItemView fabRecordGpsTrack,
      @NonNull FrameLayout overlay) {
    this.rootView = rootView;
    this.fabCreateTrack = fabCreateTrack;
    this.fabCreateWaypoint = fabCreateWaypoint;
    this.fabImport = fabImport;
    this.fabMain = fabMain;
    this.fabRecordGpsTrack = fabRecordGpsTrack;
    this.overlay = overlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FabBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false here and adding the view afterwards keeps root as the layout's own root, which
    // bind needs, while a non-null parent still supplies layout params. When attachToParent is
    // true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FabBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still holds the id that was not found.
    missingId: {
      id = R.id.fab_create_track;
      FabItemView fabCreateTrack = ViewBindings.findChildViewById(rootView, id);
      if (fabCreateTrack == null) {
        break missingId;
      }

      id = R.id.fab_create_waypoint;
      FabItemView fabCreateWaypoint = ViewBindings.findChildViewById(rootView, id);
      if (fabCreateWaypoint == null) {
        break missingId;
      }

      id = R.id.fab_import;
      FabItemView fabImport = ViewBindings.findChildViewById(rootView, id);
      if (fabImport == null) {
        break missingId;
      }

      id = R.id.fab_main;
      FloatingActionButton fabMain = ViewBindings.findChildViewById(rootView, id);
      if (fabMain == null) {
        break missingId;
      }

      id = R.id.fab_record_gps_track;
      FabItemView fabRecordGpsTrack = ViewBindings.findChildViewById(rootView, id);
      if (fabRecordGpsTrack == null) {
        break missingId;
      }

      id = R.id.overlay;
      FrameLayout overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a FrameLayout.
      return new FabBinding((FrameLayout) rootView, fabCreateTrack, fabCreateWaypoint, fabImport,
          fabMain, fabRecordGpsTrack, overlay);
    }
    // getResourceName returns the full package:type/entry name, so the message says which view was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
