// Stand-in for the Google Play Billing client (com.android.billingclient:billing). Billing is a
// service of the Play Store app, which this build does not have, and no purchase can be made
// here. This client answers as for a user who has paid for nothing: it connects (OK), returns
// ProductDetails made from the product ids asked for, holds no purchases, and every purchase flow
// ends with USER_CANCELED and no purchase. The one exception is BillingStandIn.purchases, which
// only tests set: queryPurchasesAsync reports those. Results reach the listeners on the main
// thread, posted as the service's would be. Callers: vm.ShopVM (ProductDetails) and the shop
// helper (shop.ShopHelper), not written yet, which gets the usual client surface.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class BillingClient private constructor(
    private val context: Context,
    private val purchasesUpdatedListener: PurchasesUpdatedListener
) {
    object BillingResponseCode {
        const val FEATURE_NOT_SUPPORTED = -2
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ERROR = 6
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
    }

    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    class Builder internal constructor(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener): Builder = apply { this.listener = listener }

        /** Pending purchases need no handling here: none are ever made. */
        fun enablePendingPurchases(): Builder = this

        fun build(): BillingClient = BillingClient(
            context.applicationContext ?: context,
            requireNotNull(listener) { "A PurchasesUpdatedListener must be set" }
        )
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    /** True from startConnection until endConnection. */
    var isReady: Boolean = false
        private set

    fun startConnection(listener: BillingClientStateListener) {
        isReady = true
        post { listener.onBillingSetupFinished(result(BillingResponseCode.OK)) }
    }

    fun endConnection() {
        isReady = false
    }

    fun queryProductDetailsAsync(
        params: QueryProductDetailsParams,
        listener: ProductDetailsResponseListener
    ) {
        if (!isReady) {
            post { listener.onProductDetailsResponse(disconnected(), emptyList()) }
            return
        }
        val appName = context.applicationInfo.loadLabel(context.packageManager).toString()
        val details = params.productList.map { ProductDetails.madeFrom(it.productId, it.productType, appName) }
        post { listener.onProductDetailsResponse(result(BillingResponseCode.OK), details) }
    }

    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        if (!isReady) {
            post { listener.onQueryPurchasesResponse(disconnected(), emptyList()) }
            return
        }
        val purchases = BillingStandIn.purchases.filter { it.productType == params.productType }
        post { listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), purchases) }
    }

    /**
     * Returns OK when the flow can start; the PurchasesUpdatedListener then hears USER_CANCELED
     * (or ITEM_ALREADY_OWNED for a product in BillingStandIn.purchases) with no purchases.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!isReady) return disconnected()
        if (params.productDetailsParamsList.isEmpty()) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "No product to buy")
        }
        val wanted = params.productDetailsParamsList.map { it.productDetails.productId }
        val owned = BillingStandIn.purchases.any { purchase -> purchase.products.any { it in wanted } }
        val outcome =
            if (owned) result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item already owned")
            else result(BillingResponseCode.USER_CANCELED, "No purchase can be made in this build")
        post { purchasesUpdatedListener.onPurchasesUpdated(outcome, null) }
        return result(BillingResponseCode.OK)
    }

    fun acknowledgePurchase(
        params: AcknowledgePurchaseParams,
        listener: AcknowledgePurchaseResponseListener
    ) {
        if (!isReady) {
            post { listener.onAcknowledgePurchaseResponse(disconnected()) }
            return
        }
        val purchase = BillingStandIn.purchases.firstOrNull { it.purchaseToken == params.purchaseToken }
        val outcome = if (purchase == null) {
            result(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with this token")
        } else {
            purchase.isAcknowledged = true
            result(BillingResponseCode.OK)
        }
        post { listener.onAcknowledgePurchaseResponse(outcome) }
    }

    private fun post(action: () -> Unit) {
        mainHandler.post(action)
    }

    private fun result(code: Int, message: String = "") = BillingResult(code, message)

    private fun disconnected() =
        result(BillingResponseCode.SERVICE_DISCONNECTED, "Call startConnection first")

    companion object {
        @JvmStatic
        fun newBuilder(context: Context): Builder = Builder(context)
    }
}
