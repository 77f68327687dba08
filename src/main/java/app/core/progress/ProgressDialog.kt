/*
 * Holds the dialog's message and copies it into the android.R.id.message view, both when the view
 * is created and whenever setText is called later.
 */
package app.core.progress

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dallefen.haiker.databinding.ProgressBinding

/**
 * A not cancelable dialog with a spinner and an optional text (layout progress).
 */
class ProgressDialog : BaseDialog() {
    private var text: String = ""

    val isShowing: Boolean
        get() = dialog?.isShowing == true

    init {
        isCancelable = false
    }

    fun setText(text: String) {
        this.text = text
        // Before onCreateView the view is null, so the text is only stored; onCreateView shows it
        // then.
        view?.let { showText(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ProgressBinding.inflate(inflater, container, false)
        showText(binding.root)
        return binding.root
    }

    private fun showText(view: View) {
        view.findViewById<TextView>(android.R.id.message)?.apply {
            text = this@ProgressDialog.text
            // An empty text hides the message view, so only the spinner shows.
            visibility = if (this@ProgressDialog.text.isEmpty()) View.GONE else View.VISIBLE
        }
    }
}
