/*
 * Lets fragments reach progress and message UI through their host activity, open overlay fragments
 * and show simple dialogs. The progress and message calls forward to BaseActivity and do nothing
 * when the fragment is detached or hosted by another activity type. observeUiEvents mirrors the
 * activity version, with the fragment itself as lifecycle owner.
 */
package app.core.helper

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import app.core.R

/**
 * Base fragment that should be extended by all Fragments
 */
abstract class BaseFragment : Fragment()
{
    private val TAG = "BaseFragment"


    fun showProgress(text: String = "") {
        if (activity is BaseActivity)
            (activity as BaseActivity).showProgress(text)
    }

    fun hideProgress() {
        if (activity is BaseActivity)
            (activity as BaseActivity).hideProgress()
    }

    fun showMessage(message: String) {
        if (activity is BaseActivity)
            (activity as BaseActivity).showMessage(message)
    }

    fun showMessage(@StringRes message: Int) {
        if (activity is BaseActivity)
            (activity as BaseActivity).showMessage(message)
    }

    protected fun observeUiEvents(vm: BaseAVM) {
        vm.message.observe(this) {
            it?.getContentIfNotHandled()?.let { msg ->
                showMessage(msg)
            }
        }
    }

    protected fun openFragment(fragment: Fragment) {
        // requireActivity throws when the fragment is detached. The fragment is added over the
        // content view and placed on the back stack, so Back pops it with slide_out_bottom.
        // commitAllowingStateLoss allows the call after state is saved, but the transaction can
        // then be lost on restore.
        requireActivity().supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_bottom,
                R.anim.slide_out_bottom,
                R.anim.slide_in_bottom,
                R.anim.slide_out_bottom
            )
            .add(android.R.id.content, fragment)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    fun showNeutralDialog(
        @DrawableRes icon: Int,
        @StringRes title: Int,
        @StringRes message: Int,
        @StringRes button: Int
    ) {
        AlertDialog.Builder(requireContext())
            .setIcon(icon)
            .setTitle(title)
            .setMessage(message)
            .setNeutralButton(button, null)
            .show()
    }
}
