package com.dallefen.haiker.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.PowerManager
import android.provider.Settings

/**
 * Battery optimisation can stop GPS recording while the screen is off; these helpers lead the
 * user to exempt the app.
 */
object PowerSaverHelper {

    /**
     * The intent for the system screen where the app can be exempted from battery optimisation,
     * or null when there is nothing to do: before Android 6, when the app is already exempt, or
     * when the device has no such screen.
     */
    fun prepareIntentForWhiteListingOfBatteryOptimization(context: Context): Intent? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return null
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
            ?: return null
        if (powerManager.isIgnoringBatteryOptimizations(context.packageName)) return null

        // The list screen needs no permission, unlike the per-app request dialog.
        val intent = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
        val handler = context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        return if (handler != null) intent else null
    }
}
