/*
 * Shows an alert that a feature is reserved for the pro version, optionally naming the feature and
 * offering a shop button.
 */
package com.dallefen.haiker.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.dallefen.haiker.R
import com.dallefen.haiker.view.ShopFragment

object ProFeaturesDialog {
    fun show(
        context: Context,
        feature: String = "",
        linkToPurchase: Boolean,
        openShopCallback: () -> Unit = { ShopFragment.open(context) }
    ) {
        // A feature "Export" becomes " (Export)" in the message; an empty name adds nothing.
        val featureText = if (feature.isNotEmpty()) " ($feature)" else ""
        AlertDialog.Builder(context)
            .setIcon(R.drawable.ic_shop)
            .setTitle(R.string.pro_feature_only)
            .setMessage(context.getString(R.string.pro_feature_only_text, featureText))
            .apply {
                // Only this branch offers the shop; its button runs openShopCallback, which by
                // default opens ShopFragment with the same context.
                if (linkToPurchase) {
                    setPositiveButton(R.string.open_shop) { _, _ ->
                        openShopCallback()
                    }
                    setNeutralButton(R.string.next_time, null)
                }
                else
                    setNeutralButton(R.string.ok, null)
            }
            .show()
    }
}
