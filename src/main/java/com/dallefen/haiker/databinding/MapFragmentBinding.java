/*
 * Holds typed references to every view of the map_fragment layout, so callers reach them as fields
 * instead of repeated ID lookups. An instance comes from inflate, which inflates the layout and
 * hands its root to bind, or from bind called directly on a root that is already inflated. bind
 * looks each view up by ID in a fixed order and wraps included sub-layouts in their own binding
 * classes. It then either builds the object with all references set or throws at the first
 * required view that is missing. The private constructor only stores what bind found, so every
 * field is non-null once an instance exists.
 */
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallefen.haiker.R;
import com.dallefen.haiker.util.fab.FabView;
import com.github.pengrad.mapscaleview.MapScaleView;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Every field is final and set once in the constructor, so views added to or swapped into the
 * hierarchy later are not picked up by an existing instance.
 */
public final class MapFragmentBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; it holds the same object as container, since bind
   * casts the one root view for both.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Resolved from app.tracklia.R rather than this package's R, as zoomOut is; bind still fails if
   * no child carries that ID.
   */
  @NonNull
  public final AdView adView;

  @NonNull
  public final FloatingActionButton addWaypoint;

  /**
   * bottomLine, gpsBarrier and top are ConstraintLayout Barrier helpers, yet bind treats them as
   * required like any visible view.
   */
  @NonNull
  public final Barrier bottomLine;

  @NonNull
  public final ImageButton closeNavigation;

  /**
   * Not found by ID: bind casts the root itself, so this is the LinearLayout that getRoot also
   * returns.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView crosshair;

  @NonNull
  public final ExtendedFloatingActionButton deleteAll;

  @NonNull
  public final ExtendedFloatingActionButton deletePoint;

  @NonNull
  public final TextView distanceToPoint;

  @NonNull
  public final FabView fab;

  @NonNull
  public final Barrier gpsBarrier;

  /**
   * gpsBlock1 to gpsBlock4 share one binding type because the same sub-layout is included four
   * times under distinct IDs; each field holds the wrapper, not the raw included View.
   */
  @NonNull
  public final GpsInfoBlockBinding gpsBlock1;

  @NonNull
  public final GpsInfoBlockBinding gpsBlock2;

  @NonNull
  public final GpsInfoBlockBinding gpsBlock3;

  @NonNull
  public final GpsInfoBlockBinding gpsBlock4;

  @NonNull
  public final LinearLayout gpsInfoBlock;

  /**
   * Held as a nested binding, so views inside the recording block are reached through this object
   * rather than from MapFragmentBinding.
   */
  @NonNull
  public final GpsRecordingViewBinding gpsRecordingView;

  @NonNull
  public final ExtendedFloatingActionButton insertPoint;

  @NonNull
  public final ImageButton layers;

  @NonNull
  public final TextView location;

  @NonNull
  public final FrameLayout mapHolder;

  @NonNull
  public final ConstraintLayout mapParent;

  @NonNull
  public final TextView mapsCopyright;

  @NonNull
  public final ExtendedFloatingActionButton markPoint;

  @NonNull
  public final ImageButton myLocation;

  @NonNull
  public final FrameLayout navigationDetails;

  /**
   * Resolved from app.core.R, an ID outside this package's R, so the layout must use that exact ID
   * for the lookup to succeed.
   */
  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final MapScaleView scaleView;

  @NonNull
  public final ImageButton showHideLocationDetails;

  @NonNull
  public final ExtendedFloatingActionButton splitTrack;

  @NonNull
  public final Barrier top;

  /**
   * The four detail and toolbar fields from here on are nested bindings built by their own bind
   * methods after the included root is found.
   */
  @NonNull
  public final TrackCreationToolbarBinding trackCreationToolbar;

  @NonNull
  public final TrackDetailsViewBinding trackDetails;

  @NonNull
  public final TrackPointDetailsBinding trackPointDetails;

  @NonNull
  public final WaypointDetailsViewBinding waypointDetails;

  @NonNull
  public final ImageButton zoomIn;

  @NonNull
  public final ImageButton zoomOut;

  /**
   * Private so that instances only come from bind, which has already null-checked every argument;
   * the constructor stores references and runs no checks of its own.
   */
  private MapFragmentBinding(@NonNull LinearLayout rootView, @NonNull AdView adView,
      @NonNull FloatingActionButton addWaypoint, @NonNull Barrier bottomLine,
      @NonNull ImageButton closeNavigation, @NonNull LinearLayout container,
      @NonNull ImageView crosshair, @NonNull ExtendedFloatingActionButton deleteAll,
      @NonNull ExtendedFloatingActionButton deletePoint, @NonNull TextView distanceToPoint,
      @NonNull FabView fab, @NonNull Barrier gpsBarrier, @NonNull GpsInfoBlockBinding gpsBlock1,
      @NonNull GpsInfoBlockBinding gpsBlock2, @NonNull GpsInfoBlockBinding gpsBlock3,
      @NonNull GpsInfoBlockBinding gpsBlock4, @NonNull LinearLayout gpsInfoBlock,
      @NonNull GpsRecordingViewBinding gpsRecordingView,
      @NonNull ExtendedFloatingActionButton insertPoint, @NonNull ImageButton layers,
      @NonNull TextView location, @NonNull FrameLayout mapHolder,
      @NonNull ConstraintLayout mapParent, @NonNull TextView mapsCopyright,
      @NonNull ExtendedFloatingActionButton markPoint, @NonNull ImageButton myLocation,
      @NonNull FrameLayout navigationDetails, @NonNull FrameLayout progress,
      @NonNull MapScaleView scaleView, @NonNull ImageButton showHideLocationDetails,
      @NonNull ExtendedFloatingActionButton splitTrack, @NonNull Barrier top,
      @NonNull TrackCreationToolbarBinding trackCreationToolbar,
      @NonNull TrackDetailsViewBinding trackDetails,
      @NonNull TrackPointDetailsBinding trackPointDetails,
      @NonNull WaypointDetailsViewBinding waypointDetails, @NonNull ImageButton zoomIn,
      @NonNull ImageButton zoomOut) {
    this.rootView = rootView;
    this.adView = adView;
    this.addWaypoint = addWaypoint;
    this.bottomLine = bottomLine;
    this.closeNavigation = closeNavigation;
    this.container = container;
    this.crosshair = crosshair;
    this.deleteAll = deleteAll;
    this.deletePoint = deletePoint;
    this.distanceToPoint = distanceToPoint;
    this.fab = fab;
    this.gpsBarrier = gpsBarrier;
    this.gpsBlock1 = gpsBlock1;
    this.gpsBlock2 = gpsBlock2;
    this.gpsBlock3 = gpsBlock3;
    this.gpsBlock4 = gpsBlock4;
    this.gpsInfoBlock = gpsInfoBlock;
    this.gpsRecordingView = gpsRecordingView;
    this.insertPoint = insertPoint;
    this.layers = layers;
    this.location = location;
    this.mapHolder = mapHolder;
    this.mapParent = mapParent;
    this.mapsCopyright = mapsCopyright;
    this.markPoint = markPoint;
    this.myLocation = myLocation;
    this.navigationDetails = navigationDetails;
    this.progress = progress;
    this.scaleView = scaleView;
    this.showHideLocationDetails = showHideLocationDetails;
    this.splitTrack = splitTrack;
    this.top = top;
    this.trackCreationToolbar = trackCreationToolbar;
    this.trackDetails = trackDetails;
    this.trackPointDetails = trackPointDetails;
    this.waypointDetails = waypointDetails;
    this.zoomIn = zoomIn;
    this.zoomOut = zoomOut;
  }

  /**
   * Narrows ViewBinding's return type to LinearLayout, matching the cast bind applies to the root.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters are not resolved against any
   * container and the view is not attached anywhere.
   */
  @NonNull
  public static MapFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater with attach set to false, so the root gets layout params
   * suited to that parent, and it is added by hand only when attachToParent is true. Passing true
   * requires a non-null parent, because addView is called on it.
   */
  @NonNull
  public static MapFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.map_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A freshly inflated root goes through the same required-view checks as a root supplied from
    // outside.
    return bind(root);
  }

  /**
   * Runs every lookup in a fixed order inside the labeled block. The first lookup that returns
   * null breaks out while id still holds that view's ID. For example, if crosshair is absent, the
   * lookups stop at R.id.crosshair, the views and bindings found so far are dropped, and the
   * exception names that resource. Only a complete set of views reaches the constructor.
   */
  @NonNull
  public static MapFragmentBinding bind(@NonNull View rootView) {
    // Declared outside the block so the failure path below it can read the ID of whichever lookup
    // failed.
    int id;
    // The labeled block gives one shared exit for every missing view; control never falls out of
    // its end, because the block finishes with a return.
    missingId: {
      id = app.tracklia.R.id.adView;
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.addWaypoint;
      FloatingActionButton addWaypoint = ViewBindings.findChildViewById(rootView, id);
      if (addWaypoint == null) {
        break missingId;
      }

      id = R.id.bottom_line;
      Barrier bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.closeNavigation;
      ImageButton closeNavigation = ViewBindings.findChildViewById(rootView, id);
      if (closeNavigation == null) {
        break missingId;
      }

      // Cast rather than looked up, because the root is the container itself; a root that is not a
      // LinearLayout throws ClassCastException here, after closeNavigation and before crosshair is
      // looked up.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.crosshair;
      ImageView crosshair = ViewBindings.findChildViewById(rootView, id);
      if (crosshair == null) {
        break missingId;
      }

      id = R.id.deleteAll;
      ExtendedFloatingActionButton deleteAll = ViewBindings.findChildViewById(rootView, id);
      if (deleteAll == null) {
        break missingId;
      }

      id = R.id.deletePoint;
      ExtendedFloatingActionButton deletePoint = ViewBindings.findChildViewById(rootView, id);
      if (deletePoint == null) {
        break missingId;
      }

      id = R.id.distanceToPoint;
      TextView distanceToPoint = ViewBindings.findChildViewById(rootView, id);
      if (distanceToPoint == null) {
        break missingId;
      }

      id = R.id.fab;
      FabView fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.gpsBarrier;
      Barrier gpsBarrier = ViewBindings.findChildViewById(rootView, id);
      if (gpsBarrier == null) {
        break missingId;
      }

      // An included layout is first found as a plain View and null-checked, then handed to
      // GpsInfoBlockBinding.bind; the resulting wrapper is what reaches the constructor.
      id = R.id.gps_block_1;
      View gpsBlock1;
      gpsBlock1 = ViewBindings.findChildViewById(rootView, id);
      if (gpsBlock1 == null) {
        break missingId;
      }
      GpsInfoBlockBinding _gpsBlock1 = GpsInfoBlockBinding.bind(gpsBlock1);

      // Same steps as gps_block_1; the blocks differ only by ID, so renaming IDs in the layout
      // changes which field each block lands in.
      id = R.id.gps_block_2;
      View gpsBlock2;
      gpsBlock2 = ViewBindings.findChildViewById(rootView, id);
      if (gpsBlock2 == null) {
        break missingId;
      }
      GpsInfoBlockBinding _gpsBlock2 = GpsInfoBlockBinding.bind(gpsBlock2);

      id = R.id.gps_block_3;
      View gpsBlock3;
      gpsBlock3 = ViewBindings.findChildViewById(rootView, id);
      if (gpsBlock3 == null) {
        break missingId;
      }
      GpsInfoBlockBinding _gpsBlock3 = GpsInfoBlockBinding.bind(gpsBlock3);

      id = R.id.gps_block_4;
      View gpsBlock4;
      gpsBlock4 = ViewBindings.findChildViewById(rootView, id);
      if (gpsBlock4 == null) {
        break missingId;
      }
      GpsInfoBlockBinding _gpsBlock4 = GpsInfoBlockBinding.bind(gpsBlock4);

      id = R.id.gps_info_block;
      LinearLayout gpsInfoBlock = ViewBindings.findChildViewById(rootView, id);
      if (gpsInfoBlock == null) {
        break missingId;
      }

      // Follows the same find-then-bind steps as the GPS blocks, but wraps the view with
      // GpsRecordingViewBinding.
      id = R.id.gps_recording_view;
      View gpsRecordingView;
      gpsRecordingView = ViewBindings.findChildViewById(rootView, id);
      if (gpsRecordingView == null) {
        break missingId;
      }
      GpsRecordingViewBinding _gpsRecordingView = GpsRecordingViewBinding.bind(gpsRecordingView);

      id = R.id.insertPoint;
      ExtendedFloatingActionButton insertPoint = ViewBindings.findChildViewById(rootView, id);
      if (insertPoint == null) {
        break missingId;
      }

      id = R.id.layers;
      ImageButton layers = ViewBindings.findChildViewById(rootView, id);
      if (layers == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.map_holder;
      FrameLayout mapHolder = ViewBindings.findChildViewById(rootView, id);
      if (mapHolder == null) {
        break missingId;
      }

      id = R.id.map_parent;
      ConstraintLayout mapParent = ViewBindings.findChildViewById(rootView, id);
      if (mapParent == null) {
        break missingId;
      }

      id = R.id.maps_copyright;
      TextView mapsCopyright = ViewBindings.findChildViewById(rootView, id);
      if (mapsCopyright == null) {
        break missingId;
      }

      id = R.id.markPoint;
      ExtendedFloatingActionButton markPoint = ViewBindings.findChildViewById(rootView, id);
      if (markPoint == null) {
        break missingId;
      }

      id = R.id.myLocation;
      ImageButton myLocation = ViewBindings.findChildViewById(rootView, id);
      if (myLocation == null) {
        break missingId;
      }

      id = R.id.navigationDetails;
      FrameLayout navigationDetails = ViewBindings.findChildViewById(rootView, id);
      if (navigationDetails == null) {
        break missingId;
      }

      // Unlike the IDs around it, this one is taken from app.core.R.
      id = app.core.R.id.progress;
      FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.scaleView;
      MapScaleView scaleView = ViewBindings.findChildViewById(rootView, id);
      if (scaleView == null) {
        break missingId;
      }

      id = R.id.show_hide_location_details;
      ImageButton showHideLocationDetails = ViewBindings.findChildViewById(rootView, id);
      if (showHideLocationDetails == null) {
        break missingId;
      }

      id = R.id.splitTrack;
      ExtendedFloatingActionButton splitTrack = ViewBindings.findChildViewById(rootView, id);
      if (splitTrack == null) {
        break missingId;
      }

      id = R.id.top;
      Barrier top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // The next four includes each pass a non-null View to their own binding class, in this
      // order, before zoomIn and zoomOut are checked.
      id = R.id.track_creation_toolbar;
      View trackCreationToolbar;
      trackCreationToolbar = ViewBindings.findChildViewById(rootView, id);
      if (trackCreationToolbar == null) {
        break missingId;
      }
      TrackCreationToolbarBinding _trackCreationToolbar = TrackCreationToolbarBinding.bind(trackCreationToolbar);

      id = R.id.track_details;
      View trackDetails;
      trackDetails = ViewBindings.findChildViewById(rootView, id);
      if (trackDetails == null) {
        break missingId;
      }
      TrackDetailsViewBinding _trackDetails = TrackDetailsViewBinding.bind(trackDetails);

      id = R.id.track_point_details;
      View trackPointDetails;
      trackPointDetails = ViewBindings.findChildViewById(rootView, id);
      if (trackPointDetails == null) {
        break missingId;
      }
      TrackPointDetailsBinding _trackPointDetails = TrackPointDetailsBinding.bind(trackPointDetails);

      id = R.id.waypoint_details;
      View waypointDetails;
      waypointDetails = ViewBindings.findChildViewById(rootView, id);
      if (waypointDetails == null) {
        break missingId;
      }
      WaypointDetailsViewBinding _waypointDetails = WaypointDetailsViewBinding.bind(waypointDetails);

      id = R.id.zoomIn;
      ImageButton zoomIn = ViewBindings.findChildViewById(rootView, id);
      if (zoomIn == null) {
        break missingId;
      }

      // Last lookup; only after it succeeds are all 38 references available for the constructor.
      id = app.tracklia.R.id.zoomOut;
      ImageButton zoomOut = ViewBindings.findChildViewById(rootView, id);
      if (zoomOut == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, and since container came from the same
      // object, both fields point at one view.
      return new MapFragmentBinding((LinearLayout) rootView, adView, addWaypoint, bottomLine,
          closeNavigation, container, crosshair, deleteAll, deletePoint, distanceToPoint, fab,
          gpsBarrier, _gpsBlock1, _gpsBlock2, _gpsBlock3, _gpsBlock4, gpsInfoBlock,
          _gpsRecordingView, insertPoint, layers, location, mapHolder, mapParent, mapsCopyright,
          markPoint, myLocation, navigationDetails, progress, scaleView, showHideLocationDetails,
          splitTrack, top, _trackCreationToolbar, _trackDetails, _trackPointDetails,
          _waypointDetails, zoomIn, zoomOut);
    }
    // Reached only through a break. getResourceName turns the failing numeric ID into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is constructed on this path; callers get a NullPointerException whose message names
    // the absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
