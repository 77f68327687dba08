package com.dallefen.haiker.shop

import android.content.Context

import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.tiles.SelectedMapType
import com.dallefen.haiker.util.CryptoPreferences

/**
 * The purchase check at the start of the app: it keeps CryptoPreferences in step with the store
 * as ShopVM does on the shop screen, so a purchase made or lost elsewhere is seen without opening
 * the shop. Loading and Error leave the stored state as it is (no connection keeps pro).
 */
class GlobalSubscriptionHandler(
    context: Context,
    private val cryptoPreferences: CryptoPreferences,
    private val preferences: Preferences
) {
    private val shopHelper = ShopHelper(context)

    /** [onChecked] gets the pro state once the store has answered. */
    fun checkSubscription(onChecked: (Boolean) -> Unit) {
        shopHelper.setStateCallback {
            when (it) {
                is SubState.Purchased -> {
                    cryptoPreferences.setPro(true)
                    shopHelper.endConnection()
                    onChecked(true)
                }
                is SubState.NotPurchased -> {
                    cryptoPreferences.setPro(false)
                    preferences.setSelectedMapType(SelectedMapType.Online)
                    shopHelper.endConnection()
                    onChecked(false)
                }
                else -> {}
            }
        }
        shopHelper.startConnection()
    }
}
