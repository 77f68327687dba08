package com.dallefen.haiker.shop

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

/**
 * What ShopHelper reports. ShopVM stores pro for Purchased and NotPurchased; the shop screen shows
 * every state.
 */
sealed class SubState {
    object Loading : SubState()

    /** The billing service or the product query failed; the screen offers a retry. */
    data class Error(val message: String) : SubState()

    /** The offers, null where the store returned no product. */
    data class NotPurchased(
        val oneTime: ProductDetails?,
        val subscription: ProductDetails?
    ) : SubState()

    /** At least one of the purchases is held; [subscriptionDetails] gives the subscription's price. */
    data class Purchased(
        val oneTime: Purchase?,
        val subscription: Purchase?,
        val subscriptionDetails: ProductDetails?
    ) : SubState()
}
