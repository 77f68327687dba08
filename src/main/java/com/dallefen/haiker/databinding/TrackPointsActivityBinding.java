/*
 * Gives the track_points_activity layout typed access to nineteen views under a ConstraintLayout
 * root. These include a RecyclerView list with a fast scroller, CardViews, a
 * FragmentContainerView, Material buttons, two ConstraintLayout Groups, a CheckBox, image buttons,
 * text views and an included progress layout. inflate builds the tree and bind looks up each child
 * in a fixed order, wrapping the progress child in its own ProgressBinding before it is stored.
 * The first child that is missing ends bind with a NullPointerException carrying its resource
 * name.
 */
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallefen.haiker.R;
import com.google.android.material.button.MaterialButton;
import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller;

public final class TrackPointsActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton actions;

  /**
   * A ConstraintLayout Group is a helper whose visibility is applied to the views it references,
   * which the layout lists.
   */
  @NonNull
  public final Group actionsGroup;

  @NonNull
  public final CardView bottom;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final TextView distance;

  @NonNull
  public final TextView distanceLabel;

  /**
   * Typed as a plain View, so bind accepts any view class under this id.
   */
  @NonNull
  public final View divider;

  /**
   * Fast-scroller widget from com.qtalk.recyclerviewfastscroller. bind only finds it here.
   */
  @NonNull
  public final RecyclerViewFastScroller fastScroll;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final CardView mapHolder;

  /**
   * bind places no fragment in this container; it only checks that the container exists.
   */
  @NonNull
  public final FragmentContainerView mergeMap;

  @NonNull
  public final MaterialButton primaryAction;

  /**
   * Holds the ProgressBinding built from the view found under app.core.R.id.progress, not that
   * view itself.
   */
  @NonNull
  public final ProgressBinding progress;

  @NonNull
  public final MaterialButton save;

  @NonNull
  public final Group saveGroup;

  @NonNull
  public final MaterialButton secondaryAction;

  @NonNull
  public final CheckBox selectAll;

  @NonNull
  public final MaterialButton undo;

  @NonNull
  public final ImageButton zoomOut;

  /**
   * Private, so instances come only from bind, which passes nineteen views it has already checked
   * for null.
   */
  private TrackPointsActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton actions, @NonNull Group actionsGroup, @NonNull CardView bottom,
      @NonNull ImageButton close, @NonNull TextView distance, @NonNull TextView distanceLabel,
      @NonNull View divider, @NonNull RecyclerViewFastScroller fastScroll,
      @NonNull RecyclerView list, @NonNull CardView mapHolder,
      @NonNull FragmentContainerView mergeMap, @NonNull MaterialButton primaryAction,
      @NonNull ProgressBinding progress, @NonNull MaterialButton save, @NonNull Group saveGroup,
      @NonNull MaterialButton secondaryAction, @NonNull CheckBox selectAll,
      @NonNull MaterialButton undo, @NonNull ImageButton zoomOut) {
    this.rootView = rootView;
    this.actions = actions;
    this.actionsGroup = actionsGroup;
    this.bottom = bottom;
    this.close = close;
    this.distance = distance;
    this.distanceLabel = distanceLabel;
    this.divider = divider;
    this.fastScroll = fastScroll;
    this.list = list;
    this.mapHolder = mapHolder;
    this.mergeMap = mergeMap;
    this.primaryAction = primaryAction;
    this.progress = progress;
    this.save = save;
    this.saveGroup = saveGroup;
    this.secondaryAction = secondaryAction;
    this.selectAll = selectAll;
    this.undo = undo;
    this.zoomOut = zoomOut;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackPointsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackPointsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns this layout's ConstraintLayout root rather than
    // parent, which the cast in bind relies on.
    View root = inflater.inflate(R.layout.track_points_activity, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackPointsActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Ids come from three R classes: app.core.R for actions and progress, app.tracklia.R for
      // many of the others, and this package's R for the rest. Each must equal the id used in the
      // layout, or the lookup returns null.
      id = app.core.R.id.actions;
      // The assigned type fixes the expected class. A view of another class under this id throws
      // ClassCastException at this line, before the null check.
      ImageButton actions = ViewBindings.findChildViewById(rootView, id);
      if (actions == null) {
        break missingId;
      }

      id = app.tracklia.R.id.actionsGroup;
      Group actionsGroup = ViewBindings.findChildViewById(rootView, id);
      if (actionsGroup == null) {
        break missingId;
      }

      id = R.id.bottom;
      CardView bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = app.tracklia.R.id.close;
      ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = app.tracklia.R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.distance_label;
      TextView distanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (distanceLabel == null) {
        break missingId;
      }

      id = R.id.divider;
      // Because the variable is a plain View, only a missing id can fail this step, never the
      // view's class.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.fast_scroll;
      RecyclerViewFastScroller fastScroll = ViewBindings.findChildViewById(rootView, id);
      if (fastScroll == null) {
        break missingId;
      }

      id = app.tracklia.R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.map_holder;
      CardView mapHolder = ViewBindings.findChildViewById(rootView, id);
      if (mapHolder == null) {
        break missingId;
      }

      id = R.id.merge_map;
      FragmentContainerView mergeMap = ViewBindings.findChildViewById(rootView, id);
      if (mergeMap == null) {
        break missingId;
      }

      id = app.tracklia.R.id.primaryAction;
      MaterialButton primaryAction = ViewBindings.findChildViewById(rootView, id);
      if (primaryAction == null) {
        break missingId;
      }

      id = app.core.R.id.progress;
      // Found as a plain View because it is the root of an included layout, so only its presence
      // is checked here.
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      // The found view is handed to ProgressBinding.bind, and the binding it returns, not the
      // view, goes to the constructor. This runs before the later lookups, in the middle of the
      // chain.
      ProgressBinding binding_progress = ProgressBinding.bind(progress);

      id = app.tracklia.R.id.save;
      MaterialButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = app.tracklia.R.id.saveGroup;
      Group saveGroup = ViewBindings.findChildViewById(rootView, id);
      if (saveGroup == null) {
        break missingId;
      }

      id = app.tracklia.R.id.secondaryAction;
      MaterialButton secondaryAction = ViewBindings.findChildViewById(rootView, id);
      if (secondaryAction == null) {
        break missingId;
      }

      id = app.tracklia.R.id.selectAll;
      CheckBox selectAll = ViewBindings.findChildViewById(rootView, id);
      if (selectAll == null) {
        break missingId;
      }

      id = app.tracklia.R.id.undo;
      MaterialButton undo = ViewBindings.findChildViewById(rootView, id);
      if (undo == null) {
        break missingId;
      }

      id = app.tracklia.R.id.zoomOut;
      ImageButton zoomOut = ViewBindings.findChildViewById(rootView, id);
      if (zoomOut == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups and the nested bind have completed. The cast
      // requires a ConstraintLayout root.
      return new TrackPointsActivityBinding((ConstraintLayout) rootView, actions, actionsGroup,
          bottom, close, distance, distanceLabel, divider, fastScroll, list, mapHolder, mergeMap,
          primaryAction, binding_progress, save, saveGroup, secondaryAction, selectAll, undo,
          zoomOut);
    }
    // Only the first gap in lookup order is reported. For a layout that lacks both list and
    // zoomOut, the message names list, because list is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
