// Stand-in for the Google Play Billing client (com.android.billingclient:billing), which needs the
// Play Store app: a purchase. Main code never makes one, since the stand-in BillingClient holds no
// purchases; only tests build them (this constructor) and put them in BillingStandIn.purchases.
// productType says which queryPurchasesAsync reports it. See BillingClient.kt.
package com.android.billingclient.api

class Purchase(
    val products: List<String>,
    val orderId: String?,
    val purchaseState: Int,
    isAcknowledged: Boolean,
    val purchaseToken: String,
    internal val productType: String
) {
    object PurchaseState {
        const val UNSPECIFIED_STATE = 0
        const val PURCHASED = 1
        const val PENDING = 2
    }

    /** Set by BillingClient.acknowledgePurchase. */
    var isAcknowledged: Boolean = isAcknowledged
        internal set

    override fun toString() =
        "Purchase(products=$products, orderId=$orderId, purchaseState=$purchaseState, isAcknowledged=$isAcknowledged)"
}
