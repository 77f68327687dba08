/*
 * Binds the merge_tracks_activity layout, giving typed access to its views. inflate builds the
 * layout and hands the root to bind, or bind is called on a root that already exists. bind looks
 * up thirteen views by ID, drawing IDs from this package's R and from app.tracklia.R and
 * app.core.R. It constructs the object only if none is missing; otherwise it throws, naming the
 * first absent ID. Every field is therefore non-null and final once an instance exists.
 */
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallefen.haiker.R;
import com.google.android.material.button.MaterialButton;

public final class MergeTracksActivityBinding implements ViewBinding {
  /**
   * Exposed through getRoot and typed ConstraintLayout, matching the cast bind applies to the
   * root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView bottom;

  @NonNull
  public final MaterialButton cancel;

  @NonNull
  public final CheckBox deleteMerged;

  /**
   * Typed as plain View, so any view class in the layout satisfies the lookup as long as it
   * carries the divider ID.
   */
  @NonNull
  public final View divider;

  /**
   * R.id.map_holder is also used by MapFragmentBinding, where it is typed FrameLayout; here the
   * same ID is declared as ConstraintLayout, so the type follows whichever layout is bound.
   */
  @NonNull
  public final ConstraintLayout mapHolder;

  @NonNull
  public final MaterialButton merge;

  /**
   * bind only locates this container; it does not add or look up any fragment inside it.
   */
  @NonNull
  public final FragmentContainerView mergeMap;

  @NonNull
  public final CardView mergeMapHolder;

  @NonNull
  public final TextView mergedDistance;

  @NonNull
  public final TextView mergedDistanceLabel;

  @NonNull
  public final RecyclerView myTracks;

  @NonNull
  public final FrameLayout progress;

  /**
   * Taken from app.tracklia.R.id.zoomOut, the same ID MapFragmentBinding uses for its own zoom-out
   * button.
   */
  @NonNull
  public final ImageButton zoomOut;

  /**
   * Private so only bind, after its null checks, can create instances; it just stores the
   * references.
   */
  private MergeTracksActivityBinding(@NonNull ConstraintLayout rootView, @NonNull CardView bottom,
      @NonNull MaterialButton cancel, @NonNull CheckBox deleteMerged, @NonNull View divider,
      @NonNull ConstraintLayout mapHolder, @NonNull MaterialButton merge,
      @NonNull FragmentContainerView mergeMap, @NonNull CardView mergeMapHolder,
      @NonNull TextView mergedDistance, @NonNull TextView mergedDistanceLabel,
      @NonNull RecyclerView myTracks, @NonNull FrameLayout progress, @NonNull ImageButton zoomOut) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.cancel = cancel;
    this.deleteMerged = deleteMerged;
    this.divider = divider;
    this.mapHolder = mapHolder;
    this.merge = merge;
    this.mergeMap = mergeMap;
    this.mergeMapHolder = mergeMapHolder;
    this.mergedDistance = mergedDistance;
    this.mergedDistanceLabel = mergedDistanceLabel;
    this.myTracks = myTracks;
    this.progress = progress;
    this.zoomOut = zoomOut;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MergeTracksActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent lends its layout params through the inflater call, and the root is attached only if
   * attachToParent is true, which then needs a non-null parent for addView.
   */
  @NonNull
  public static MergeTracksActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.merge_tracks_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MergeTracksActivityBinding bind(@NonNull View rootView) {
    // Uses the same labeled-block pattern as the other bindings: id always holds the ID of the
    // lookup in progress, so a break leaves the failing ID available for the message.
    int id;
    missingId: {
      id = R.id.bottom;
      CardView bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      // cancel, delete_merged, merge, merged_distance, my_tracks and zoomOut come from
      // app.tracklia.R, and progress from app.core.R; the rest come from this package's R.
      id = app.tracklia.R.id.cancel;
      MaterialButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = app.tracklia.R.id.delete_merged;
      CheckBox deleteMerged = ViewBindings.findChildViewById(rootView, id);
      if (deleteMerged == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.map_holder;
      ConstraintLayout mapHolder = ViewBindings.findChildViewById(rootView, id);
      if (mapHolder == null) {
        break missingId;
      }

      id = app.tracklia.R.id.merge;
      MaterialButton merge = ViewBindings.findChildViewById(rootView, id);
      if (merge == null) {
        break missingId;
      }

      id = R.id.merge_map;
      FragmentContainerView mergeMap = ViewBindings.findChildViewById(rootView, id);
      if (mergeMap == null) {
        break missingId;
      }

      id = R.id.merge_map_holder;
      CardView mergeMapHolder = ViewBindings.findChildViewById(rootView, id);
      if (mergeMapHolder == null) {
        break missingId;
      }

      id = app.tracklia.R.id.merged_distance;
      TextView mergedDistance = ViewBindings.findChildViewById(rootView, id);
      if (mergedDistance == null) {
        break missingId;
      }

      id = R.id.merged_distance_label;
      TextView mergedDistanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (mergedDistanceLabel == null) {
        break missingId;
      }

      id = app.tracklia.R.id.my_tracks;
      RecyclerView myTracks = ViewBindings.findChildViewById(rootView, id);
      if (myTracks == null) {
        break missingId;
      }

      id = app.core.R.id.progress;
      FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = app.tracklia.R.id.zoomOut;
      ImageButton zoomOut = ViewBindings.findChildViewById(rootView, id);
      if (zoomOut == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout throws ClassCastException here, only after
      // all thirteen lookups have passed.
      return new MergeTracksActivityBinding((ConstraintLayout) rootView, bottom, cancel,
          deleteMerged, divider, mapHolder, merge, mergeMap, mergeMapHolder, mergedDistance,
          mergedDistanceLabel, myTracks, progress, zoomOut);
    }
    // On this path no instance is built; the resource name of the failed ID goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
