/*
 * Binds the views of the settings_fragment layout to typed final fields, so settings code can
 * reach each checkbox, title, value text and row without doing its own lookups. The inflate
 * methods build the view tree from R.layout.settings_fragment and hand its root to bind. A caller
 * may also call bind directly on a tree it inflated itself. bind looks up every required id under
 * the root in a fixed order and, once all are found, passes them to the private constructor, which
 * stores them. If any id is absent, bind throws before a binding object exists, so a returned
 * binding has every field set.
 */
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallefen.haiker.R;

/**
 * Views bound to this layout (via id):
 *  - add points with crosshair checkbox and holder/title
 *  - center map on point checkbox and holder/title
 *  - coordinates/distance/elevation/speed unit rows
 *  - create actions checkbox and holder/title
 *  - focus last visible region checkbox and holder/title
 *  - gps refresh interval row
 *  - high map quality checkbox and holder/title
 *  - online map cache holder/details/size/title/ttl rows
 *  - remember last export/import folder checkboxes and holders
 *  - show crosshair checkbox and holder/title
 *  - show track chart / start-end checkboxes and holders
 *  - track line width row
 *  - use old file explorer checkbox and holder/title
 *  - version row
 *  - waypoint icon holder/image/title
 */
public final class SettingsFragmentBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed through getRoot. bind casts the view it
   * receives to ScrollView, so a layout whose root is another view type fails there with
   * ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Every public field below is final and set once, in the constructor, from a lookup in bind that
   * was checked for null. Callers can therefore use these fields without null checks for the life
   * of this binding.
   */
  @NonNull
  public final CheckBox addPointsWithCrosshairCheckbox;

  /**
   * Holder rows have one of two declared types: ConstraintLayout here, and LinearLayout for the
   * unit, interval, line width and track rows. Each lookup in bind assigns to a local of the same
   * type. If a row's element type changes in the layout, this field type must change too, or that
   * assignment throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout addPointsWithCrosshairHolder;

  /**
   * Title views are bound separately from their checkbox. bind requires the title id too, so
   * removing a title from the layout makes bind throw even if settings code never touches it.
   */
  @NonNull
  public final TextView addPointsWithCrosshairTitle;

  @NonNull
  public final CheckBox centerMapOnPointCheckbox;

  @NonNull
  public final ConstraintLayout centerMapOnPointHolder;

  @NonNull
  public final TextView centerMapOnPointTitle;

  /**
   * Value text for the coordinates unit row. Its LinearLayout holder is bound as its own field,
   * and bind requires both ids.
   */
  @NonNull
  public final TextView coordinatesUnit;

  @NonNull
  public final LinearLayout coordinatesUnitHolder;

  @NonNull
  public final CheckBox createActionsCheckbox;

  @NonNull
  public final ConstraintLayout createActionsHolder;

  @NonNull
  public final TextView createActionsTitle;

  @NonNull
  public final TextView distanceUnit;

  @NonNull
  public final LinearLayout distanceUnitHolder;

  @NonNull
  public final TextView elevationUnit;

  @NonNull
  public final LinearLayout elevationUnitHolder;

  @NonNull
  public final CheckBox focusLastVisibleRegionCheckbox;

  @NonNull
  public final ConstraintLayout focusLastVisibleRegionHolder;

  @NonNull
  public final TextView focusLastVisibleRegionTitle;

  /**
   * Only the TextView is typed here. This class neither parses nor formats the interval, so the
   * text is whatever settings code writes into it.
   */
  @NonNull
  public final TextView gpsRefreshInterval;

  @NonNull
  public final LinearLayout gpsRefreshIntervalHolder;

  @NonNull
  public final CheckBox highMapQualityCheckbox;

  @NonNull
  public final ConstraintLayout highMapQualityHolder;

  @NonNull
  public final TextView highMapQualityTitle;

  /**
   * Unlike the other rows, this one has no Holder suffix. bind reads its id through
   * com.dallefen.haiker.R, while its details, size and ttl views use app.tracklia.R.
   */
  @NonNull
  public final ConstraintLayout onlineMapCache;

  /**
   * The only Button in this binding; the other interactive views are CheckBoxes.
   */
  @NonNull
  public final Button onlineMapCacheDetails;

  @NonNull
  public final TextView onlineMapCacheSize;

  @NonNull
  public final TextView onlineMapCacheTitle;

  @NonNull
  public final LinearLayout onlineMapCacheTtlHolder;

  /**
   * Paired with onlineMapCacheTtlHolder the same way the unit rows pair a value TextView with a
   * LinearLayout holder.
   */
  @NonNull
  public final TextView onlineMapCacheTtlValue;

  @NonNull
  public final CheckBox rememberLastExportFolderCheckbox;

  @NonNull
  public final ConstraintLayout rememberLastExportFolderHolder;

  /**
   * This title name drops the Folder word used by the matching checkbox and holder fields; bind
   * looks it up through R.id.remember_last_export_title.
   */
  @NonNull
  public final TextView rememberLastExportTitle;

  @NonNull
  public final CheckBox rememberLastImportFolderCheckbox;

  @NonNull
  public final ConstraintLayout rememberLastImportFolderHolder;

  @NonNull
  public final TextView rememberLastImportTitle;

  @NonNull
  public final CheckBox showCrosshairCheckbox;

  @NonNull
  public final ConstraintLayout showCrosshairHolder;

  @NonNull
  public final TextView showCrosshairTitle;

  /**
   * Each of the two track rows pairs a CheckBox with a LinearLayout holder and has no title field.
   * Checkbox rows such as show crosshair use a ConstraintLayout holder and also carry a title.
   */
  @NonNull
  public final CheckBox showTrackChartCheckbox;

  @NonNull
  public final LinearLayout showTrackChartHolder;

  @NonNull
  public final CheckBox showTrackStartEndCheckbox;

  @NonNull
  public final LinearLayout showTrackStartEndHolder;

  @NonNull
  public final TextView speedUnit;

  @NonNull
  public final LinearLayout speedUnitHolder;

  /**
   * Value text for the line width row. As with the interval, no number is read or checked in this
   * class.
   */
  @NonNull
  public final TextView trackLineWidth;

  @NonNull
  public final LinearLayout trackLineWidthHolder;

  @NonNull
  public final CheckBox useOldFileExplorerCheckbox;

  @NonNull
  public final ConstraintLayout useOldFileExplorerHolder;

  @NonNull
  public final TextView useOldFileExplorerTitle;

  /**
   * Plain TextView bound by the version id; no holder row is bound for it.
   */
  @NonNull
  public final TextView version;

  @NonNull
  public final ConstraintLayout waypointIconHolder;

  /**
   * The only ImageView in this binding, bound together with its ConstraintLayout holder and title.
   */
  @NonNull
  public final ImageView waypointIconImage;

  @NonNull
  public final TextView waypointIconTitle;

  /**
   * Private, so instances come only from bind, which passes only non-null views. This parameter
   * order must match the argument order in bind's return exactly. Many parameters share a type, so
   * a swap would still compile but bind views to the wrong fields.
   */
  private SettingsFragmentBinding(@NonNull ScrollView rootView,
      @NonNull CheckBox addPointsWithCrosshairCheckbox,
      @NonNull ConstraintLayout addPointsWithCrosshairHolder,
      @NonNull TextView addPointsWithCrosshairTitle, @NonNull CheckBox centerMapOnPointCheckbox,
      @NonNull ConstraintLayout centerMapOnPointHolder,
      @NonNull TextView centerMapOnPointTitle, @NonNull TextView coordinatesUnit,
      @NonNull LinearLayout coordinatesUnitHolder, @NonNull CheckBox createActionsCheckbox,
      @NonNull ConstraintLayout createActionsHolder, @NonNull TextView createActionsTitle,
      @NonNull TextView distanceUnit, @NonNull LinearLayout distanceUnitHolder,
      @NonNull TextView elevationUnit, @NonNull LinearLayout elevationUnitHolder,
      @NonNull CheckBox focusLastVisibleRegionCheckbox,
      @NonNull ConstraintLayout focusLastVisibleRegionHolder,
      @NonNull TextView focusLastVisibleRegionTitle, @NonNull TextView gpsRefreshInterval,
      @NonNull LinearLayout gpsRefreshIntervalHolder, @NonNull CheckBox highMapQualityCheckbox,
      @NonNull ConstraintLayout highMapQualityHolder, @NonNull TextView highMapQualityTitle,
      @NonNull ConstraintLayout onlineMapCache, @NonNull Button onlineMapCacheDetails,
      @NonNull TextView onlineMapCacheSize, @NonNull TextView onlineMapCacheTitle,
      @NonNull LinearLayout onlineMapCacheTtlHolder, @NonNull TextView onlineMapCacheTtlValue,
      @NonNull CheckBox rememberLastExportFolderCheckbox,
      @NonNull ConstraintLayout rememberLastExportFolderHolder,
      @NonNull TextView rememberLastExportTitle,
      @NonNull CheckBox rememberLastImportFolderCheckbox,
      @NonNull ConstraintLayout rememberLastImportFolderHolder,
      @NonNull TextView rememberLastImportTitle, @NonNull CheckBox showCrosshairCheckbox,
      @NonNull ConstraintLayout showCrosshairHolder, @NonNull TextView showCrosshairTitle,
      @NonNull CheckBox showTrackChartCheckbox, @NonNull LinearLayout showTrackChartHolder,
      @NonNull CheckBox showTrackStartEndCheckbox,
      @NonNull LinearLayout showTrackStartEndHolder, @NonNull TextView speedUnit,
      @NonNull LinearLayout speedUnitHolder, @NonNull TextView trackLineWidth,
      @NonNull LinearLayout trackLineWidthHolder, @NonNull CheckBox useOldFileExplorerCheckbox,
      @NonNull ConstraintLayout useOldFileExplorerHolder,
      @NonNull TextView useOldFileExplorerTitle, @NonNull TextView version,
      @NonNull ConstraintLayout waypointIconHolder, @NonNull ImageView waypointIconImage,
      @NonNull TextView waypointIconTitle) {
    // Plain assignments with no checks; the null checks were already done in bind.
    this.rootView = rootView;
    this.addPointsWithCrosshairCheckbox = addPointsWithCrosshairCheckbox;
    this.addPointsWithCrosshairHolder = addPointsWithCrosshairHolder;
    this.addPointsWithCrosshairTitle = addPointsWithCrosshairTitle;
    this.centerMapOnPointCheckbox = centerMapOnPointCheckbox;
    this.centerMapOnPointHolder = centerMapOnPointHolder;
    this.centerMapOnPointTitle = centerMapOnPointTitle;
    this.coordinatesUnit = coordinatesUnit;
    this.coordinatesUnitHolder = coordinatesUnitHolder;
    this.createActionsCheckbox = createActionsCheckbox;
    this.createActionsHolder = createActionsHolder;
    this.createActionsTitle = createActionsTitle;
    this.distanceUnit = distanceUnit;
    this.distanceUnitHolder = distanceUnitHolder;
    this.elevationUnit = elevationUnit;
    this.elevationUnitHolder = elevationUnitHolder;
    this.focusLastVisibleRegionCheckbox = focusLastVisibleRegionCheckbox;
    this.focusLastVisibleRegionHolder = focusLastVisibleRegionHolder;
    this.focusLastVisibleRegionTitle = focusLastVisibleRegionTitle;
    this.gpsRefreshInterval = gpsRefreshInterval;
    this.gpsRefreshIntervalHolder = gpsRefreshIntervalHolder;
    this.highMapQualityCheckbox = highMapQualityCheckbox;
    this.highMapQualityHolder = highMapQualityHolder;
    this.highMapQualityTitle = highMapQualityTitle;
    this.onlineMapCache = onlineMapCache;
    this.onlineMapCacheDetails = onlineMapCacheDetails;
    this.onlineMapCacheSize = onlineMapCacheSize;
    this.onlineMapCacheTitle = onlineMapCacheTitle;
    this.onlineMapCacheTtlHolder = onlineMapCacheTtlHolder;
    this.onlineMapCacheTtlValue = onlineMapCacheTtlValue;
    this.rememberLastExportFolderCheckbox = rememberLastExportFolderCheckbox;
    this.rememberLastExportFolderHolder = rememberLastExportFolderHolder;
    this.rememberLastExportTitle = rememberLastExportTitle;
    this.rememberLastImportFolderCheckbox = rememberLastImportFolderCheckbox;
    this.rememberLastImportFolderHolder = rememberLastImportFolderHolder;
    this.rememberLastImportTitle = rememberLastImportTitle;
    this.showCrosshairCheckbox = showCrosshairCheckbox;
    this.showCrosshairHolder = showCrosshairHolder;
    this.showCrosshairTitle = showCrosshairTitle;
    this.showTrackChartCheckbox = showTrackChartCheckbox;
    this.showTrackChartHolder = showTrackChartHolder;
    this.showTrackStartEndCheckbox = showTrackStartEndCheckbox;
    this.showTrackStartEndHolder = showTrackStartEndHolder;
    this.speedUnit = speedUnit;
    this.speedUnitHolder = speedUnitHolder;
    this.trackLineWidth = trackLineWidth;
    this.trackLineWidthHolder = trackLineWidthHolder;
    this.useOldFileExplorerCheckbox = useOldFileExplorerCheckbox;
    this.useOldFileExplorerHolder = useOldFileExplorerHolder;
    this.useOldFileExplorerTitle = useOldFileExplorerTitle;
    this.version = version;
    this.waypointIconHolder = waypointIconHolder;
    this.waypointIconImage = waypointIconImage;
    this.waypointIconTitle = waypointIconTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same ScrollView given to the constructor: the view that inflate either added to
    // the parent or left for the caller to attach.
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. The root's layout_ attributes are then not
   * resolved against a parent, and the caller must add getRoot() to a view hierarchy itself.
   */
  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because the attach branch calls addView
   * on it directly.
   */
  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the inflater returns the layout's own root
    // instead of parent. Passing parent still lets the root's layout_ attributes resolve against
    // it, and the addView below performs the attach.
    View root = inflater.inflate(R.layout.settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach. An exception for a missing id therefore leaves the root already
    // added to parent.
    return bind(root);
  }

  /**
   * Accepts any view tree inflated from settings_fragment. The root must be a ScrollView and every
   * listed id must be present beneath it.
   */
  @NonNull
  public static SettingsFragmentBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. It is declared outside the labelled block so the
    // error path can name the first id that was not found.
    int id;
    // Each break jumps past the return to the error code after this block, so the lookups stop at
    // the first missing view. For example, if center_map_on_point_holder is absent, the four
    // lookups before it succeed, id is left at that holder's id, and the later lookups never run.
    missingId: {
      // Lookups run in field-declaration order, which is also alphabetical by name. That order
      // decides which id is reported when more than one is missing.
      id = app.tracklia.R.id.add_points_with_crosshair_checkbox;
      // findChildViewById returns null when no view under rootView carries the id. A null result
      // here is what sends control to the error path below.
      CheckBox addPointsWithCrosshairCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (addPointsWithCrosshairCheckbox == null) {
        break missingId;
      }

      id = app.tracklia.R.id.add_points_with_crosshair_holder;
      ConstraintLayout addPointsWithCrosshairHolder = ViewBindings.findChildViewById(rootView, id);
      if (addPointsWithCrosshairHolder == null) {
        break missingId;
      }

      // Ids are read from both com.dallefen.haiker.R and app.tracklia.R. A lookup succeeds only if the
      // value in the class named on that line matches the id actually present in the inflated
      // tree.
      id = R.id.add_points_with_crosshair_title;
      TextView addPointsWithCrosshairTitle = ViewBindings.findChildViewById(rootView, id);
      if (addPointsWithCrosshairTitle == null) {
        break missingId;
      }

      id = app.tracklia.R.id.center_map_on_point_checkbox;
      CheckBox centerMapOnPointCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (centerMapOnPointCheckbox == null) {
        break missingId;
      }

      id = app.tracklia.R.id.center_map_on_point_holder;
      ConstraintLayout centerMapOnPointHolder = ViewBindings.findChildViewById(rootView, id);
      if (centerMapOnPointHolder == null) {
        break missingId;
      }

      // Every title id, and the online_map_cache row id, is read from com.dallefen.haiker.R. The
      // checkbox, holder, value, image and version ids in bind come from app.tracklia.R.
      id = R.id.center_map_on_point_title;
      TextView centerMapOnPointTitle = ViewBindings.findChildViewById(rootView, id);
      if (centerMapOnPointTitle == null) {
        break missingId;
      }

      // Unit rows bind a value TextView and its LinearLayout holder. Both are required, even if
      // settings code only uses one of them.
      id = app.tracklia.R.id.coordinates_unit;
      TextView coordinatesUnit = ViewBindings.findChildViewById(rootView, id);
      if (coordinatesUnit == null) {
        break missingId;
      }

      id = app.tracklia.R.id.coordinates_unit_holder;
      LinearLayout coordinatesUnitHolder = ViewBindings.findChildViewById(rootView, id);
      if (coordinatesUnitHolder == null) {
        break missingId;
      }

      id = app.tracklia.R.id.create_actions_checkbox;
      CheckBox createActionsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (createActionsCheckbox == null) {
        break missingId;
      }

      id = app.tracklia.R.id.create_actions_holder;
      ConstraintLayout createActionsHolder = ViewBindings.findChildViewById(rootView, id);
      if (createActionsHolder == null) {
        break missingId;
      }

      id = R.id.create_actions_title;
      TextView createActionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (createActionsTitle == null) {
        break missingId;
      }

      id = app.tracklia.R.id.distance_unit;
      TextView distanceUnit = ViewBindings.findChildViewById(rootView, id);
      if (distanceUnit == null) {
        break missingId;
      }

      id = app.tracklia.R.id.distance_unit_holder;
      LinearLayout distanceUnitHolder = ViewBindings.findChildViewById(rootView, id);
      if (distanceUnitHolder == null) {
        break missingId;
      }

      id = app.tracklia.R.id.elevation_unit;
      TextView elevationUnit = ViewBindings.findChildViewById(rootView, id);
      if (elevationUnit == null) {
        break missingId;
      }

      id = app.tracklia.R.id.elevation_unit_holder;
      LinearLayout elevationUnitHolder = ViewBindings.findChildViewById(rootView, id);
      if (elevationUnitHolder == null) {
        break missingId;
      }

      id = app.tracklia.R.id.focus_last_visible_region_checkbox;
      CheckBox focusLastVisibleRegionCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (focusLastVisibleRegionCheckbox == null) {
        break missingId;
      }

      id = app.tracklia.R.id.focus_last_visible_region_holder;
      ConstraintLayout focusLastVisibleRegionHolder = ViewBindings.findChildViewById(rootView, id);
      if (focusLastVisibleRegionHolder == null) {
        break missingId;
      }

      id = R.id.focus_last_visible_region_title;
      TextView focusLastVisibleRegionTitle = ViewBindings.findChildViewById(rootView, id);
      if (focusLastVisibleRegionTitle == null) {
        break missingId;
      }

      id = app.tracklia.R.id.gps_refresh_interval;
      TextView gpsRefreshInterval = ViewBindings.findChildViewById(rootView, id);
      if (gpsRefreshInterval == null) {
        break missingId;
      }

      id = app.tracklia.R.id.gps_refresh_interval_holder;
      LinearLayout gpsRefreshIntervalHolder = ViewBindings.findChildViewById(rootView, id);
      if (gpsRefreshIntervalHolder == null) {
        break missingId;
      }

      id = app.tracklia.R.id.high_map_quality_checkbox;
      CheckBox highMapQualityCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (highMapQualityCheckbox == null) {
        break missingId;
      }

      id = app.tracklia.R.id.high_map_quality_holder;
      ConstraintLayout highMapQualityHolder = ViewBindings.findChildViewById(rootView, id);
      if (highMapQualityHolder == null) {
        break missingId;
      }

      id = R.id.high_map_quality_title;
      TextView highMapQualityTitle = ViewBindings.findChildViewById(rootView, id);
      if (highMapQualityTitle == null) {
        break missingId;
      }

      // The cache row's own id is read from com.dallefen.haiker.R, unlike its details button and
      // its size and ttl views.
      id = R.id.online_map_cache;
      ConstraintLayout onlineMapCache = ViewBindings.findChildViewById(rootView, id);
      if (onlineMapCache == null) {
        break missingId;
      }

      // The Button type is enforced at this assignment. If the layout puts this id on a view of
      // another type, bind throws ClassCastException instead of reaching the missing-id message.
      id = app.tracklia.R.id.online_map_cache_details;
      Button onlineMapCacheDetails = ViewBindings.findChildViewById(rootView, id);
      if (onlineMapCacheDetails == null) {
        break missingId;
      }

      id = app.tracklia.R.id.online_map_cache_size;
      TextView onlineMapCacheSize = ViewBindings.findChildViewById(rootView, id);
      if (onlineMapCacheSize == null) {
        break missingId;
      }

      id = R.id.online_map_cache_title;
      TextView onlineMapCacheTitle = ViewBindings.findChildViewById(rootView, id);
      if (onlineMapCacheTitle == null) {
        break missingId;
      }

      id = app.tracklia.R.id.online_map_cache_ttl_holder;
      LinearLayout onlineMapCacheTtlHolder = ViewBindings.findChildViewById(rootView, id);
      if (onlineMapCacheTtlHolder == null) {
        break missingId;
      }

      id = app.tracklia.R.id.online_map_cache_ttl_value;
      TextView onlineMapCacheTtlValue = ViewBindings.findChildViewById(rootView, id);
      if (onlineMapCacheTtlValue == null) {
        break missingId;
      }

      id = app.tracklia.R.id.remember_last_export_folder_checkbox;
      CheckBox rememberLastExportFolderCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (rememberLastExportFolderCheckbox == null) {
        break missingId;
      }

      id = app.tracklia.R.id.remember_last_export_folder_holder;
      ConstraintLayout rememberLastExportFolderHolder = ViewBindings.findChildViewById(rootView, id);
      if (rememberLastExportFolderHolder == null) {
        break missingId;
      }

      id = R.id.remember_last_export_title;
      TextView rememberLastExportTitle = ViewBindings.findChildViewById(rootView, id);
      if (rememberLastExportTitle == null) {
        break missingId;
      }

      id = app.tracklia.R.id.remember_last_import_folder_checkbox;
      CheckBox rememberLastImportFolderCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (rememberLastImportFolderCheckbox == null) {
        break missingId;
      }

      id = app.tracklia.R.id.remember_last_import_folder_holder;
      ConstraintLayout rememberLastImportFolderHolder = ViewBindings.findChildViewById(rootView, id);
      if (rememberLastImportFolderHolder == null) {
        break missingId;
      }

      id = R.id.remember_last_import_title;
      TextView rememberLastImportTitle = ViewBindings.findChildViewById(rootView, id);
      if (rememberLastImportTitle == null) {
        break missingId;
      }

      id = app.tracklia.R.id.show_crosshair_checkbox;
      CheckBox showCrosshairCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (showCrosshairCheckbox == null) {
        break missingId;
      }

      id = app.tracklia.R.id.show_crosshair_holder;
      ConstraintLayout showCrosshairHolder = ViewBindings.findChildViewById(rootView, id);
      if (showCrosshairHolder == null) {
        break missingId;
      }

      id = R.id.show_crosshair_title;
      TextView showCrosshairTitle = ViewBindings.findChildViewById(rootView, id);
      if (showCrosshairTitle == null) {
        break missingId;
      }

      id = app.tracklia.R.id.show_track_chart_checkbox;
      CheckBox showTrackChartCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (showTrackChartCheckbox == null) {
        break missingId;
      }

      id = app.tracklia.R.id.show_track_chart_holder;
      LinearLayout showTrackChartHolder = ViewBindings.findChildViewById(rootView, id);
      if (showTrackChartHolder == null) {
        break missingId;
      }

      id = app.tracklia.R.id.show_track_start_end_checkbox;
      CheckBox showTrackStartEndCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (showTrackStartEndCheckbox == null) {
        break missingId;
      }

      id = app.tracklia.R.id.show_track_start_end_holder;
      LinearLayout showTrackStartEndHolder = ViewBindings.findChildViewById(rootView, id);
      if (showTrackStartEndHolder == null) {
        break missingId;
      }

      id = app.tracklia.R.id.speed_unit;
      TextView speedUnit = ViewBindings.findChildViewById(rootView, id);
      if (speedUnit == null) {
        break missingId;
      }

      id = app.tracklia.R.id.speed_unit_holder;
      LinearLayout speedUnitHolder = ViewBindings.findChildViewById(rootView, id);
      if (speedUnitHolder == null) {
        break missingId;
      }

      id = app.tracklia.R.id.track_line_width;
      TextView trackLineWidth = ViewBindings.findChildViewById(rootView, id);
      if (trackLineWidth == null) {
        break missingId;
      }

      id = app.tracklia.R.id.track_line_width_holder;
      LinearLayout trackLineWidthHolder = ViewBindings.findChildViewById(rootView, id);
      if (trackLineWidthHolder == null) {
        break missingId;
      }

      id = app.tracklia.R.id.use_old_file_explorer_checkbox;
      CheckBox useOldFileExplorerCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (useOldFileExplorerCheckbox == null) {
        break missingId;
      }

      id = app.tracklia.R.id.use_old_file_explorer_holder;
      ConstraintLayout useOldFileExplorerHolder = ViewBindings.findChildViewById(rootView, id);
      if (useOldFileExplorerHolder == null) {
        break missingId;
      }

      id = R.id.use_old_file_explorer_title;
      TextView useOldFileExplorerTitle = ViewBindings.findChildViewById(rootView, id);
      if (useOldFileExplorerTitle == null) {
        break missingId;
      }

      // Looked up like the others even though no row around it is bound. Removing the id from the
      // layout makes bind throw for this layout.
      id = app.tracklia.R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      id = app.tracklia.R.id.waypoint_icon_holder;
      ConstraintLayout waypointIconHolder = ViewBindings.findChildViewById(rootView, id);
      if (waypointIconHolder == null) {
        break missingId;
      }

      id = app.tracklia.R.id.waypoint_icon_image;
      ImageView waypointIconImage = ViewBindings.findChildViewById(rootView, id);
      if (waypointIconImage == null) {
        break missingId;
      }

      // Last lookup. Getting past this check means every required view was found.
      id = R.id.waypoint_icon_title;
      TextView waypointIconTitle = ViewBindings.findChildViewById(rootView, id);
      if (waypointIconTitle == null) {
        break missingId;
      }

      // The root is cast to ScrollView only here, after all lookups have succeeded. A wrong root
      // type therefore shows up as ClassCastException, not as the missing-id message. The
      // arguments follow the constructor's parameter order one for one.
      return new SettingsFragmentBinding((ScrollView) rootView, addPointsWithCrosshairCheckbox,
          addPointsWithCrosshairHolder, addPointsWithCrosshairTitle, centerMapOnPointCheckbox,
          centerMapOnPointHolder, centerMapOnPointTitle, coordinatesUnit, coordinatesUnitHolder,
          createActionsCheckbox, createActionsHolder, createActionsTitle, distanceUnit,
          distanceUnitHolder, elevationUnit, elevationUnitHolder, focusLastVisibleRegionCheckbox,
          focusLastVisibleRegionHolder, focusLastVisibleRegionTitle, gpsRefreshInterval,
          gpsRefreshIntervalHolder, highMapQualityCheckbox, highMapQualityHolder, highMapQualityTitle,
          onlineMapCache, onlineMapCacheDetails, onlineMapCacheSize, onlineMapCacheTitle,
          onlineMapCacheTtlHolder, onlineMapCacheTtlValue, rememberLastExportFolderCheckbox,
          rememberLastExportFolderHolder, rememberLastExportTitle, rememberLastImportFolderCheckbox,
          rememberLastImportFolderHolder, rememberLastImportTitle, showCrosshairCheckbox,
          showCrosshairHolder, showCrosshairTitle, showTrackChartCheckbox, showTrackChartHolder,
          showTrackStartEndCheckbox, showTrackStartEndHolder, speedUnit, speedUnitHolder,
          trackLineWidth, trackLineWidthHolder, useOldFileExplorerCheckbox, useOldFileExplorerHolder,
          useOldFileExplorerTitle, version, waypointIconHolder, waypointIconImage, waypointIconTitle);
    }
    // Reached only by a break. getResourceName turns the numeric id into a package:type/entry
    // string, ending in id/center_map_on_point_holder in the case traced above. It throws
    // Resources.NotFoundException instead if the id cannot be resolved from rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException, so callers catching only inflation
    // or cast errors will not catch it. The message is the fixed prefix followed by the resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
