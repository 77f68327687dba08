/*
 * Gives activities one reusable progress dialog, Snackbar messages and fragment transactions. The
 * dialog is created on the first showProgress and kept for later calls. observeUiEvents connects a
 * BaseAVM's message LiveData to showMessage, so text posted by the view model appears as a long
 * Snackbar on the content view while this activity's lifecycle is active.
 */
package app.core.helper

import android.util.Log
import android.view.View

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction

import app.core.progress.ProgressDialog
import app.logger.Lg

import com.google.android.material.snackbar.Snackbar

/**
 * Base AppCompatActivity that should be parent of all Activities
 */
abstract class BaseActivity : AppCompatActivity() {
    private var progressDialog: ProgressDialog? = null

    private val TAG = "BaseActivity"

    fun showProgress(text: String = "") {
        if (progressDialog == null) {
            progressDialog = ProgressDialog()
        }
        // While the dialog is already showing, the call does nothing and its text is not applied.
        if (progressDialog == null || !progressDialog!!.isShowing) {
            Log.i(TAG, "Showing progress dialog")
            progressDialog?.setText(text)
            progressDialog?.show(this)
        }
    }

    fun hideProgress() {
        // Skipped once the fragment manager is destroyed; dismissAllowingStateLoss still runs
        // after the activity has saved its state.
        if (progressDialog != null && !supportFragmentManager.isDestroyed) {
            progressDialog?.dismissAllowingStateLoss()
            Log.i(TAG, "Progress dialog dismissed")
        }
    }

    fun showMessage(message: String) {
        Lg.d(TAG, message)
        Snackbar.make(findViewById<View>(android.R.id.content), message, Snackbar.LENGTH_LONG).show()
    }

    fun showMessage(@StringRes message: Int) {
        Lg.d(TAG, getString(message))
        Snackbar.make(findViewById<View>(android.R.id.content), message, Snackbar.LENGTH_LONG).show()
    }

    protected fun observeUiEvents(vm: BaseAVM) {
        // Only content that getContentIfNotHandled returns as non-null is shown.
        vm.message.observe(this, { event ->
            event?.getContentIfNotHandled()?.let {
                showMessage(it)
            }
        })
    }

    protected fun replaceFragment(
        fragment: BaseFragment,
        @IdRes container: Int = android.R.id.content,
        addToBackStack: Boolean = false
    ) {
        // replace removes the fragments already in the container before adding the new one, unlike
        // addFragment.
        val transaction = supportFragmentManager.beginTransaction()
            .replace(
                container,
                fragment
            )
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        // Without a back stack entry, pressing Back does not bring back the replaced fragments.
        if (addToBackStack)
            transaction.addToBackStack(null)
        transaction.commit()
    }

    protected fun addFragment(
        fragment: BaseFragment,
        @IdRes container: Int = android.R.id.content,
        addToBackStack: Boolean = false
    ) {
        // add leaves existing fragments in the container, so the new one is drawn over them.
        val transaction = supportFragmentManager.beginTransaction().add(
            container,
            fragment
        ).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)

        if (addToBackStack)
            transaction.addToBackStack(null)

        transaction.commit()
    }
}
