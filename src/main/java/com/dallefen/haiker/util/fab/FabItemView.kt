package com.dallefen.haiker.util.fab

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import com.dallefen.haiker.databinding.FabItemBinding

/**
 * One entry of the floating menu (fab_item): a small button with its label beside it; a click on
 * either reports through setOnClick.
 */
class FabItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding = FabItemBinding.inflate(LayoutInflater.from(context), this, true)

    fun set(@DrawableRes icon: Int, label: CharSequence) {
        binding.fabInner.setImageResource(icon)
        binding.text.text = label
    }

    fun setOnClick(listener: () -> Unit) {
        binding.fabInner.setOnClickListener { listener() }
        binding.text.setOnClickListener { listener() }
    }
}
