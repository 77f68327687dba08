/*
 * Base DialogFragment that hides the soft keyboard when dismissed and shows itself under the tag
 * "dialog". show(fragment, requestCode) records the target fragment and then calls show(activity),
 * which commits one transaction that removes the fragment found under that tag and this instance
 * before adding this one.
 */
package app.core.progress

import android.os.Bundle
import android.content.Context
import android.content.DialogInterface
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

open class BaseDialog : DialogFragment() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // With no dialog created, turning showsDialog off before the superclass runs makes the
        // fragment act as a plain fragment.
        if (dialog == null) {
            showsDialog = false
        }
        super.onActivityCreated(savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        if (activity != null) {
            val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The keyboard is hidden through the token of the view focused in the dialog's window.
            if (this.dialog != null && imm.isActive) {
                val currentFocus = this.dialog?.currentFocus
                if (currentFocus != null) {
                    imm.hideSoftInputFromWindow(currentFocus.windowToken, 0)
                }
            }
        }
        super.onDismiss(dialog)
    }

    fun show(fragment: Fragment, requestCode: Int) {
        setTargetFragment(fragment, requestCode)
        show(fragment.activity)
    }

    fun show(activity: FragmentActivity?) {
        if (activity != null && !activity.isFinishing) {
            val fm = activity.supportFragmentManager
            val ft = fm.beginTransaction()
            val prev = fm.findFragmentByTag("dialog")
            if (prev != null)
                ft.remove(prev) // remove old one
            else {
                // A back stack entry is added only when no previous dialog exists and a target
                // fragment was set.
                if (this.targetFragment != null)
                    ft.addToBackStack(null)
            }
            ft.remove(this) // keep a single instance of this dialog
            ft.add(this, "dialog")
            ft.commitAllowingStateLoss()
        }
    }
}
