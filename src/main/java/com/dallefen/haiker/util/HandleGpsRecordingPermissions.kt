/*
 * Asks for the location permissions GPS recording needs, then explains and requests background
 * location and battery-optimization whitelisting where needed, and reports the outcome through a
 * single Boolean callback. `ask` drives the flow: it calls `GpsData.requestPermissions` with two
 * lambdas, and only the second one reports false. When something is still missing, a
 * non-cancelable dialog leads to `askForBackgroundGps` and then to the whitelisting intent, always
 * in that order. `showGpsNotEnabledDialog` is separate and sends the user to the system location
 * settings.
 */
package com.dallefen.haiker.util

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.androidisland.ezpermission.EzPermission
import com.dallefen.haiker.R

object HandleGpsRecordingPermissions {
    fun ask(activity: FragmentActivity, callback: (proceed: Boolean) -> Unit) {
        // Runtime permissions only exist from API 23 (M). Below that they are granted at install,
        // so the flow reports true at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback(true)
        } else {
            GpsData.requestPermissions(activity, {
                // Both checks are evaluated once, before the dialog. The button handlers reuse
                // these captured values rather than checking again.
                val needBgPermission = !Util.isBackgroundGpsPermissionsAllowed(activity)
                val intentWhiteListing = PowerSaverHelper.prepareIntentForWhiteListingOfBatteryOptimization(activity)
                if (needBgPermission || intentWhiteListing != null) {
                    val msg = if (needBgPermission) {
                        val option = try {
                            // This `PackageManager` property exists only from API 30. On older
                            // systems the call throws, and the catch falls back to the app's own
                            // label, which is why it catches `Throwable`.
                            activity.packageManager.backgroundPermissionOptionLabel
                        } catch (e: Throwable) {
                            activity.getString(R.string.allow_all_the_time)
                        }
                        activity.getString(R.string.gps_recording_permissions_post_q, option)
                    } else {
                        activity.getString(R.string.gps_recording_permissions)
                    }

                    // The dialog cannot be cancelled, so the callback always fires through one of
                    // its two buttons. Both buttons report true, so declining here still lets
                    // recording proceed.
                    AlertDialog.Builder(activity)
                        .setIcon(R.drawable.ic_warning)
                        .setTitle(R.string.attention)
                        .setMessage(msg)
                        .setPositiveButton(R.string.ok) { _, _ ->
                            if (needBgPermission) {
                                // Background location is requested first. The whitelisting screen
                                // opens only after that request finishes, so the two system
                                // screens never stack.
                                askForBackgroundGps(activity) {
                                    intentWhiteListing?.let { activity.startActivity(it) }
                                    callback(true)
                                }
                            } else {
                                intentWhiteListing?.let { activity.startActivity(it) }
                                callback(true)
                            }
                        }
                        .setNegativeButton(R.string.cancel, { _, _ ->
                            callback(true)
                        })
                        .setCancelable(false)
                        .show()
                } else {
                    callback(true)
                }
            }, {
                callback(false)
            })
        }
    }

    private fun askForBackgroundGps(activity: FragmentActivity, callback: () -> Unit) {
        // `ACCESS_BACKGROUND_LOCATION` exists only from Android Q. Before Q, foreground location
        // already covers background use, so the callback runs straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The three result parameters are ignored. The callback runs whether the permission
            // was granted or denied.
            EzPermission.with(activity)
                .permissions(
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                )
                .request { _, _, _ -> callback() }
        } else {
            callback()
        }

    }

    fun showGpsNotEnabledDialog(context: Context) {
        AlertDialog.Builder(context)
            .setTitle(R.string.attention)
            .setMessage(R.string.turn_on_gps_message)
            .setIcon(R.drawable.ic_info)
            .setPositiveButton(R.string.open_settings) { _, _ ->
                context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
}
