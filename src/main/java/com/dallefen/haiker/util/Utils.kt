package com.dallefen.haiker.util

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import androidx.core.content.ContextCompat
import app.logger.Lg
import java.util.UUID

/**
 * Small helpers shared across the app. The extension functions live in Util.kt.
 */
object Util {
    private const val TAG = "Util"

    /**
     * A new id for a figure or track point, unique across installs so imported and backed-up
     * figures never collide.
     */
    fun getId(): String = UUID.randomUUID().toString()

    /**
     * Opens the url in whatever app handles it. From a non-activity context the app is started
     * in a new task. Nothing happens, apart from a log line, when no app can open it.
     */
    fun openUrl(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Lg.e(TAG, "No app can open $url")
        }
    }

    /**
     * Both fine and coarse location, as GpsData.requestPermissions asks for them.
     */
    fun isGpsPermissionsAllowed(context: Context): Boolean =
        isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION) &&
                isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)

    /**
     * Location while the app is in the background. Before Android 10 the foreground permission
     * covers it, so only that one is checked there.
     */
    fun isBackgroundGpsPermissionsAllowed(context: Context): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isGranted(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        } else {
            isGpsPermissionsAllowed(context)
        }

    /**
     * Whether the GPS provider is switched on in the system settings.
     */
    fun isGPSEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return false
        return try {
            manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (e: Exception) {
            Lg.exception(e)
            false
        }
    }

    private fun isGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
