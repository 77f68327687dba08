package com.dallefen.haiker.db;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dallefen.haiker.model.BoundBox;

import com.dallefen.haiker.tiles.MapOverlay;
import com.dallefen.haiker.tiles.MapTypes;
import com.dallefen.haiker.tiles.SelectedMapType;
import com.dallefen.haiker.util.CoordinatesSystem;
import com.dallefen.haiker.util.DistanceUnitSystem;
import com.dallefen.haiker.util.ElevationUnitSystem;
import com.dallefen.haiker.util.SpeedUnitSystem;
import com.dallefen.haiker.util.mapcache.MapCacheTime;

/**
 * The user's settings and the app's remembered state, kept in private SharedPreferences.
 * <p>
 * Every getter reads the stored value on each call, so instances made at different times (Koin's
 * single and the ones built straight from a Context) always agree. Writes use apply(): they are
 * seen at once by every reader and reach the disk in the background.
 * <p>
 * Enums are stored by their stable id (systemId, MapCacheTime.id) or, for SelectedMapType, by
 * name. A stored value that no longer matches any entry reads as the default.
 */
public class Preferences {

    static final String FILE_NAME = "preferences";

    private static final String DISTANCE_UNIT_SYSTEM = "distance_unit_system";
    private static final String ELEVATION_UNIT_SYSTEM = "elevation_unit_system";
    private static final String SPEED_UNIT_SYSTEM = "speed_unit_system";
    private static final String COORDINATES_SYSTEM = "coordinates_system";
    private static final String SELECTED_MAP_TYPE = "selected_map_type";
    private static final String ONLINE_MAP_OVERLAY_ID = "online_map_overlay_id";
    private static final String OFFLINE_MAP_PATH = "offline_map_path";
    private static final String MAP_DOWNLOAD_SERVER = "map_download_server";
    private static final String LAST_OPENED_MAP_ID = "last_opened_map_id";
    private static final String LAST_IMPORT_DIR = "last_import_dir";
    private static final String LAST_EXPORT_DIR = "last_export_dir";
    private static final String REMEMBER_LAST_IMPORT_DIR = "remember_last_import_dir";
    private static final String REMEMBER_LAST_EXPORT_DIR = "remember_last_export_dir";
    private static final String USE_OLD_FILE_EXPLORER = "use_old_file_explorer";
    private static final String CENTER_MAP_ON_POINT = "center_map_on_point";
    private static final String SHOW_TRACK_CHART = "show_track_chart";
    private static final String SHOW_TRACK_START_END_MARKERS = "show_track_start_end_markers";
    private static final String TRACK_LINE_WIDTH = "track_line_width";
    private static final String HIGH_ONLINE_MAP_QUALITY = "high_online_map_quality";
    private static final String ONLINE_MAP_CACHE_TTL = "online_map_cache_ttl";
    private static final String DEFAULT_WAYPOINT_ICON = "default_waypoint_icon";
    private static final String LAST_BACKUP_TIME = "last_backup_time";
    private static final String GPS_REFRESH_INTERVAL = "gps_refresh_interval";
    private static final String SHOW_CROSSHAIR = "show_crosshair";
    private static final String ADD_POINTS_WITH_CROSSHAIR = "add_points_with_crosshair";
    private static final String FOCUS_LAST_VISIBLE_REGION = "focus_last_visible_region";
    private static final String CREATE_ACTIONS = "create_actions";
    private static final String LAST_VISIBLE_REGION = "last_visible_region";
    private static final String SHOWCASE_INTRO_SHOWN = "showcase_intro_shown";
    private static final String SHOWCASE_GPS_FOLLOW_SHOWN = "showcase_gps_follow_shown";
    private static final String IMPORT_MORE_ACTIONS_SHOWN = "import_more_actions_shown";
    private static final String SHOWCASE_TRACK_SHOWN = "showcase_track_shown";
    private static final String SHOWCASE_GPS_RECORDING_SHOWN = "showcase_gps_recording_shown";

    /**
     * Id of the map the database is created with.
     */
    public static final int DEFAULT_MAP_ID = 1;
    public static final int DEFAULT_TRACK_LINE_WIDTH = 8;
    /**
     * Seconds between GPS fixes, as GpsData takes it.
     */
    public static final double DEFAULT_GPS_REFRESH_INTERVAL = 1.0;
    public static final MapCacheTime DEFAULT_ONLINE_MAP_CACHE_TTL = MapCacheTime.Days30;
    /**
     * An empty path draws the default marker; WaypointIconUtils.TEXT draws the name in a box.
     */
    public static final String DEFAULT_WAYPOINT_ICON_PATH = "";
    /**
     * The folder of the server offline maps are downloaded from: an HTML listing of sub-folders
     * and .map files.
     */
    public static final String DEFAULT_MAP_DOWNLOAD_SERVER = "https://download.mapsforge.org/maps/v5/";

    private final SharedPreferences prefs;

    public Preferences(@NonNull Context context) {
        prefs = context.getApplicationContext()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    // Units

    @NonNull
    public DistanceUnitSystem getDistanceUnitSystem() {
        int id = prefs.getInt(DISTANCE_UNIT_SYSTEM, DistanceUnitSystem.Metric.getSystemId());
        for (DistanceUnitSystem value : DistanceUnitSystem.values()) {
            if (value.getSystemId() == id) return value;
        }
        return DistanceUnitSystem.Metric;
    }

    public void setDistanceUnitSystem(@NonNull DistanceUnitSystem value) {
        prefs.edit().putInt(DISTANCE_UNIT_SYSTEM, value.getSystemId()).apply();
    }

    @NonNull
    public ElevationUnitSystem getElevationUnitSystem() {
        int id = prefs.getInt(ELEVATION_UNIT_SYSTEM, ElevationUnitSystem.Meters.getSystemId());
        for (ElevationUnitSystem value : ElevationUnitSystem.values()) {
            if (value.getSystemId() == id) return value;
        }
        return ElevationUnitSystem.Meters;
    }

    public void setElevationUnitSystem(@NonNull ElevationUnitSystem value) {
        prefs.edit().putInt(ELEVATION_UNIT_SYSTEM, value.getSystemId()).apply();
    }

    @NonNull
    public SpeedUnitSystem getSpeedUnitSystem() {
        int id = prefs.getInt(SPEED_UNIT_SYSTEM, SpeedUnitSystem.Kmh.getSystemId());
        for (SpeedUnitSystem value : SpeedUnitSystem.values()) {
            if (value.getSystemId() == id) return value;
        }
        return SpeedUnitSystem.Kmh;
    }

    public void setSpeedUnitSystem(@NonNull SpeedUnitSystem value) {
        prefs.edit().putInt(SPEED_UNIT_SYSTEM, value.getSystemId()).apply();
    }

    @NonNull
    public CoordinatesSystem getCoordinatesSystem() {
        int id = prefs.getInt(COORDINATES_SYSTEM, CoordinatesSystem.DD.getSystemId());
        for (CoordinatesSystem value : CoordinatesSystem.values()) {
            if (value.getSystemId() == id) return value;
        }
        return CoordinatesSystem.DD;
    }

    public void setCoordinatesSystem(@NonNull CoordinatesSystem value) {
        prefs.edit().putInt(COORDINATES_SYSTEM, value.getSystemId()).apply();
    }

    // Map

    @NonNull
    public SelectedMapType getSelectedMapType() {
        String name = prefs.getString(SELECTED_MAP_TYPE, null);
        for (SelectedMapType value : SelectedMapType.values()) {
            if (value.name().equals(name)) return value;
        }
        return SelectedMapType.Online;
    }

    public void setSelectedMapType(@NonNull SelectedMapType value) {
        prefs.edit().putString(SELECTED_MAP_TYPE, value.name()).apply();
    }

    /**
     * Id of the overlay used while the map type is Online; see MapTypes.overlays.
     */
    public int getOnlineMapOverlayId() {
        return prefs.getInt(ONLINE_MAP_OVERLAY_ID, MapTypes.INSTANCE.getDefault().getId());
    }

    public void setOnlineMapOverlayId(int id) {
        prefs.edit().putInt(ONLINE_MAP_OVERLAY_ID, id).apply();
    }

    /**
     * The stored online overlay; an id no longer in the list gives MapTypes.default.
     */
    @NonNull
    public MapOverlay getOnlineMapOverlay() {
        return MapTypes.INSTANCE.getById(getOnlineMapOverlayId());
    }

    /**
     * Path of the map file used while the map type is Offline, or "" if none was chosen.
     */
    @NonNull
    public String getOfflineMapPath() {
        return getString(OFFLINE_MAP_PATH, "");
    }

    public void setOfflineMapPath(@NonNull String path) {
        prefs.edit().putString(OFFLINE_MAP_PATH, path).apply();
    }

    /**
     * Address of the offline maps' download folder (MapDownloaderActivity starts there).
     */
    @NonNull
    public String getMapDownloadServer() {
        return getString(MAP_DOWNLOAD_SERVER, DEFAULT_MAP_DOWNLOAD_SERVER);
    }

    public void setMapDownloadServer(@NonNull String url) {
        prefs.edit().putString(MAP_DOWNLOAD_SERVER, url).apply();
    }

    /**
     * The map opened at start; 0 means there is none.
     */
    public int getLastOpenedMapId() {
        return prefs.getInt(LAST_OPENED_MAP_ID, DEFAULT_MAP_ID);
    }

    public void setLastOpenedMapId(int id) {
        prefs.edit().putInt(LAST_OPENED_MAP_ID, id).apply();
    }

    /**
     * Whether the map screen opens on the region it showed last instead of on the map's figures.
     */
    public boolean getFocusLastVisibleRegion() {
        return prefs.getBoolean(FOCUS_LAST_VISIBLE_REGION, false);
    }

    public void setFocusLastVisibleRegion(boolean focus) {
        prefs.edit().putBoolean(FOCUS_LAST_VISIBLE_REGION, focus).apply();
    }

    /**
     * The region the map screen showed when it was left, or null before the first time.
     */
    @Nullable
    public BoundBox getLastVisibleRegion() {
        String value = prefs.getString(LAST_VISIBLE_REGION, null);
        if (value == null) return null;
        try {
            String[] parts = value.split(";");
            return new BoundBox(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]),
                    Double.parseDouble(parts[2]), Double.parseDouble(parts[3]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void setLastVisibleRegion(@NonNull BoundBox box) {
        String value = box.getWsLat() + ";" + box.getEnLat() + ";" + box.getWsLon() + ";" + box.getEnLon();
        prefs.edit().putString(LAST_VISIBLE_REGION, value).apply();
    }

    // Import and export

    /**
     * The folder of the last imported file, or "".
     */
    @NonNull
    public String getLastImportDir() {
        return getString(LAST_IMPORT_DIR, "");
    }

    public void setLastImportDir(@NonNull String path) {
        prefs.edit().putString(LAST_IMPORT_DIR, path).apply();
    }

    /**
     * The folder of the last export, or "".
     */
    @NonNull
    public String getLastExportDir() {
        return getString(LAST_EXPORT_DIR, "");
    }

    public void setLastExportDir(@NonNull String path) {
        prefs.edit().putString(LAST_EXPORT_DIR, path).apply();
    }

    public boolean getRememberLastImportDir() {
        return prefs.getBoolean(REMEMBER_LAST_IMPORT_DIR, true);
    }

    public void setRememberLastImportDir(boolean remember) {
        prefs.edit().putBoolean(REMEMBER_LAST_IMPORT_DIR, remember).apply();
    }

    public boolean getRememberLastExportDir() {
        return prefs.getBoolean(REMEMBER_LAST_EXPORT_DIR, true);
    }

    public void setRememberLastExportDir(boolean remember) {
        prefs.edit().putBoolean(REMEMBER_LAST_EXPORT_DIR, remember).apply();
    }

    /**
     * Whether files and folders are picked with the built-in file chooser (FileChooser) instead
     * of the system's document picker.
     */
    public boolean getUseOldFileExplorer() {
        return prefs.getBoolean(USE_OLD_FILE_EXPLORER, false);
    }

    public void setUseOldFileExplorer(boolean use) {
        prefs.edit().putBoolean(USE_OLD_FILE_EXPLORER, use).apply();
    }

    // Display

    /**
     * Whether tapping a point while creating a track also moves the camera to it.
     */
    public boolean getCenterMapOnPoint() {
        return prefs.getBoolean(CENTER_MAP_ON_POINT, true);
    }

    public void setCenterMapOnPoint(boolean center) {
        prefs.edit().putBoolean(CENTER_MAP_ON_POINT, center).apply();
    }

    /**
     * Whether track details show the elevation chart.
     */
    public boolean getShowTrackChart() {
        return prefs.getBoolean(SHOW_TRACK_CHART, true);
    }

    public void setShowTrackChart(boolean show) {
        prefs.edit().putBoolean(SHOW_TRACK_CHART, show).apply();
    }

    public boolean getShowTrackStartEndMarkers() {
        return prefs.getBoolean(SHOW_TRACK_START_END_MARKERS, true);
    }

    public void setShowTrackStartEndMarkers(boolean show) {
        prefs.edit().putBoolean(SHOW_TRACK_START_END_MARKERS, show).apply();
    }

    /**
     * Whether the crosshair shows in the middle of the map while creating a track.
     */
    public boolean getShowCrosshair() {
        return prefs.getBoolean(SHOW_CROSSHAIR, true);
    }

    public void setShowCrosshair(boolean show) {
        prefs.edit().putBoolean(SHOW_CROSSHAIR, show).apply();
    }

    /**
     * Whether new track points are added at the crosshair (mark point) rather than by tapping the
     * map.
     */
    public boolean getAddPointsWithCrosshair() {
        return prefs.getBoolean(ADD_POINTS_WITH_CROSSHAIR, false);
    }

    public void setAddPointsWithCrosshair(boolean add) {
        prefs.edit().putBoolean(ADD_POINTS_WITH_CROSSHAIR, add).apply();
    }

    /**
     * Whether the actions of a track or waypoint are offered right after it is created.
     */
    public boolean getCreateActions() {
        return prefs.getBoolean(CREATE_ACTIONS, true);
    }

    public void setCreateActions(boolean show) {
        prefs.edit().putBoolean(CREATE_ACTIONS, show).apply();
    }

    /**
     * Width of track lines on the map, in pixels before the map's own scaling.
     */
    public int getTrackLineWidth() {
        return prefs.getInt(TRACK_LINE_WIDTH, DEFAULT_TRACK_LINE_WIDTH);
    }

    public void setTrackLineWidth(int width) {
        prefs.edit().putInt(TRACK_LINE_WIDTH, width).apply();
    }

    /**
     * Whether online maps are drawn in high quality: GoogleMapWrapper then wraps its tile
     * provider in HighQualityTileProvider.
     */
    public boolean getHighOnlineMapQuality() {
        return prefs.getBoolean(HIGH_ONLINE_MAP_QUALITY, false);
    }

    public void setHighOnlineMapQuality(boolean high) {
        prefs.edit().putBoolean(HIGH_ONLINE_MAP_QUALITY, high).apply();
    }

    /**
     * How long a cached online tile is used before it is fetched again.
     */
    @NonNull
    public MapCacheTime getOnlineMapCacheTtl() {
        String id = prefs.getString(ONLINE_MAP_CACHE_TTL, null);
        for (MapCacheTime value : MapCacheTime.values()) {
            if (value.getId().equals(id)) return value;
        }
        return DEFAULT_ONLINE_MAP_CACHE_TTL;
    }

    public void setOnlineMapCacheTtl(@NonNull MapCacheTime ttl) {
        prefs.edit().putString(ONLINE_MAP_CACHE_TTL, ttl.getId()).apply();
    }

    /**
     * Asset path of the icon given to new and imported waypoints: "" for the default marker,
     * WaypointIconUtils.TEXT ("text") for the name in a box.
     */
    @NonNull
    public String getDefaultWaypointIcon() {
        return getString(DEFAULT_WAYPOINT_ICON, DEFAULT_WAYPOINT_ICON_PATH);
    }

    public void setDefaultWaypointIcon(@NonNull String iconPath) {
        prefs.edit().putString(DEFAULT_WAYPOINT_ICON, iconPath).apply();
    }

    /**
     * Whether the import screen's tutorial for its more button was shown.
     */
    public boolean getImportMoreActionsShown() {
        return prefs.getBoolean(IMPORT_MORE_ACTIONS_SHOWN, false);
    }

    public void setImportMoreActionsShown(boolean shown) {
        prefs.edit().putBoolean(IMPORT_MORE_ACTIONS_SHOWN, shown).apply();
    }

    // Backup

    /**
     * The time of the last backup, formatted with Config.dateFormat, or "" if none was made.
     */
    @NonNull
    public String getLastBackupTime() {
        return getString(LAST_BACKUP_TIME, "");
    }

    public void setLastBackupTime(@NonNull String time) {
        prefs.edit().putString(LAST_BACKUP_TIME, time).apply();
    }

    // GPS

    /**
     * Seconds between GPS fixes. Stored as the double's bits, so a value reads back exactly.
     */
    public double getGpsRefreshInterval() {
        if (!prefs.contains(GPS_REFRESH_INTERVAL)) return DEFAULT_GPS_REFRESH_INTERVAL;
        try {
            double seconds = Double.longBitsToDouble(prefs.getLong(GPS_REFRESH_INTERVAL, 0L));
            return seconds > 0 ? seconds : DEFAULT_GPS_REFRESH_INTERVAL;
        } catch (ClassCastException e) {
            return DEFAULT_GPS_REFRESH_INTERVAL;
        }
    }

    public void setGpsRefreshInterval(double seconds) {
        prefs.edit().putLong(GPS_REFRESH_INTERVAL, Double.doubleToLongBits(seconds)).apply();
    }

    // Tutorials

    public boolean getShowcaseIntroShown() {
        return prefs.getBoolean(SHOWCASE_INTRO_SHOWN, false);
    }

    public void setShowcaseIntroShown(boolean shown) {
        prefs.edit().putBoolean(SHOWCASE_INTRO_SHOWN, shown).apply();
    }

    public boolean getShowcaseGpsFollowShown() {
        return prefs.getBoolean(SHOWCASE_GPS_FOLLOW_SHOWN, false);
    }

    public void setShowcaseGpsFollowShown(boolean shown) {
        prefs.edit().putBoolean(SHOWCASE_GPS_FOLLOW_SHOWN, shown).apply();
    }

    public boolean getShowcaseTrackShown() {
        return prefs.getBoolean(SHOWCASE_TRACK_SHOWN, false);
    }

    public void setShowcaseTrackShown(boolean shown) {
        prefs.edit().putBoolean(SHOWCASE_TRACK_SHOWN, shown).apply();
    }

    public boolean getShowcaseGpsRecordingShown() {
        return prefs.getBoolean(SHOWCASE_GPS_RECORDING_SHOWN, false);
    }

    public void setShowcaseGpsRecordingShown(boolean shown) {
        prefs.edit().putBoolean(SHOWCASE_GPS_RECORDING_SHOWN, shown).apply();
    }

    @NonNull
    private String getString(String key, @NonNull String defaultValue) {
        String value = prefs.getString(key, defaultValue);
        return value != null ? value : defaultValue;
    }
}
