// Stand-in for the EzPermission library (com.androidisland.ezpermission). The library is not
// served by any repository this build can reach. This keeps the chain util.GpsData and
// util.HandleGpsRecordingPermissions use:
// EzPermission.with(context).permissions(...).request { granted, denied, permanentlyDenied -> }.
// Permissions ContextCompat.checkSelfPermission already reports granted are answered at once; the
// others are asked for through a headless Fragment added to the FragmentActivity the context is
// (ActivityResultContracts.RequestMultiplePermissions, i.e. ActivityCompat.requestPermissions).
// A denied permission counts as permanently denied when the activity no longer wants a rationale
// shown for it. Without a FragmentActivity the permissions not granted are reported denied.
package com.androidisland.ezpermission

import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class EzPermission private constructor(private val context: Context) {

    private val permissions = LinkedHashSet<String>()

    fun permissions(vararg permissions: String): EzPermission = apply {
        this.permissions.addAll(permissions)
    }

    /**
     * Reports each permission asked for in exactly one of the three sets, once, on the main
     * thread: at once when nothing needs asking, else when the user has answered.
     */
    fun request(
        callback: (granted: Set<String>, denied: Set<String>, permanentlyDenied: Set<String>) -> Unit
    ) {
        val (granted, missing) = permissions.partition { isGranted(context, it) }
        if (missing.isEmpty()) {
            callback(granted.toSet(), emptySet(), emptySet())
            return
        }
        val activity = context.findFragmentActivity()
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            callback(granted.toSet(), missing.toSet(), emptySet())
            return
        }
        val fragment = PermissionRequestFragment()
        fragment.pending = PendingRequest(missing, granted.toSet(), callback)
        activity.supportFragmentManager.beginTransaction()
            .add(fragment, PermissionRequestFragment.TAG + System.identityHashCode(fragment))
            .commitAllowingStateLoss()
    }

    internal class PendingRequest(
        val missing: List<String>,
        val alreadyGranted: Set<String>,
        val callback: (Set<String>, Set<String>, Set<String>) -> Unit
    )

    /**
     * Asks for the missing permissions when created and removes itself with the answer. Restored
     * by the system after the activity was recreated, it has no request and just removes itself.
     */
    internal class PermissionRequestFragment : Fragment() {

        var pending: PendingRequest? = null

        private val launcher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
                onResult(result)
            }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val request = pending
            if (request == null) {
                removeSelf()
            } else {
                launcher.launch(request.missing.toTypedArray())
            }
        }

        private fun onResult(result: Map<String, Boolean>) {
            // Without a request (restored after recreation) the fragment already removes itself.
            val request = pending ?: return
            pending = null
            val activity = requireActivity()
            val granted = LinkedHashSet(request.alreadyGranted)
            val denied = LinkedHashSet<String>()
            val permanentlyDenied = LinkedHashSet<String>()
            for (permission in request.missing) {
                when {
                    result[permission] == true || isGranted(activity, permission) -> granted += permission
                    // An empty result means the request was interrupted rather than answered.
                    result.isNotEmpty() &&
                        !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) ->
                        permanentlyDenied += permission
                    else -> denied += permission
                }
            }
            removeSelf()
            request.callback(granted, denied, permanentlyDenied)
        }

        private fun removeSelf() {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }

        companion object {
            const val TAG = "EzPermissionRequest"
        }
    }

    companion object {
        @JvmStatic
        fun with(context: Context): EzPermission = EzPermission(context)

        private fun isGranted(context: Context, permission: String) =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

        private fun Context.findFragmentActivity(): FragmentActivity? {
            var current: Context? = this
            while (current != null) {
                if (current is FragmentActivity) return current
                current = (current as? ContextWrapper)?.baseContext
            }
            return null
        }
    }
}
