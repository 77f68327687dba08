/*
 * Turns the billing client's answers into SubState values on stateCallback. It sends Loading
 * first, then Error if setup or any query fails, else NotPurchased or Purchased. That verdict
 * comes after four async queries in a fixed order: one-time product, subscription product,
 * one-time purchase, subscription purchase. Each query starts in the previous one's callback.
 * messageCallback gets failures of the purchase flow itself. Callers set both callbacks before
 * startConnection, since each reply goes to whichever callback is set at that moment.
 */
package com.dallefen.haiker.shop

import android.app.Activity
import android.content.Context

import app.logger.Lg

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

/**
 * Talks to Play Billing: connects, queries the products and the purchases, and reports the result
 * as a SubState. Every billing answer arrives on the main thread, so the steps run one after the
 * other without locking.
 */
class ShopHelper(context: Context) {
    private val TAG = "ShopHelper"

    /**
     * Both callbacks start as no-ops, so a reply that arrives before a setter is called is
     * dropped.
     */
    private var stateCallback: (SubState) -> Unit = {}
    private var messageCallback: (String) -> Unit = {}

    /**
     * Receives the results of launched purchase flows. On success or an item already owned, the
     * new purchases are acknowledged and the whole query chain reruns, so stateCallback then sees
     * the new state.
     */
    private val billingClient = BillingClient.newBuilder(context)
        .setListener { result, purchases ->
            when (result.responseCode) {
                BillingClient.BillingResponseCode.OK,
                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                    purchases?.forEach { acknowledge(it) }
                    queryProducts()
                }
                // A user cancel is only logged. Every other failure reaches messageCallback as the
                // debug text.
                BillingClient.BillingResponseCode.USER_CANCELED -> Lg.d(TAG, result.debugMessage)
                else -> messageCallback(result.debugMessage)
            }
        }
        .enablePendingPurchases()
        .build()

    fun setStateCallback(callback: (SubState) -> Unit) {
        stateCallback = callback
    }

    fun setMessageCallback(callback: (String) -> Unit) {
        messageCallback = callback
    }

    /** Connects if needed, then reports the products and the purchases. */
    fun startConnection() {
        stateCallback(SubState.Loading)
        // With a ready client, setup is skipped and the query chain runs at once.
        if (billingClient.isReady) {
            queryProducts()
            return
        }
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    queryProducts()
                } else {
                    stateCallback(SubState.Error(billingResult.debugMessage))
                }
            }

            // A lost service reports an Error with an empty message. No reconnect happens here; a
            // later startConnection does that.
            override fun onBillingServiceDisconnected() {
                stateCallback(SubState.Error(""))
            }
        })
    }

    fun endConnection() {
        billingClient.endConnection()
    }

    fun buy(activity: Activity, productDetails: ProductDetails) {
        launch(activity, BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails).build())
    }

    /**
     * The offer token picks one offer of a subscription's product details; the overload above sets
     * no token.
     */
    fun buy(activity: Activity, productDetails: ProductDetails, offerToken: String) {
        launch(activity, BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails).setOfferToken(offerToken).build())
    }

    private fun launch(activity: Activity, params: BillingFlowParams.ProductDetailsParams) {
        val result = billingClient.launchBillingFlow(
            activity,
            BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params)).build()
        )
        // Only a failure to launch the flow is reported here. The flow's outcome arrives later in
        // the client's listener.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            messageCallback(result.debugMessage)
        }
    }

    private fun queryProducts() {
        queryProduct(ONE_TIME_ID, BillingClient.ProductType.INAPP) { oneTime ->
            queryProduct(SUBSCRIPTION_ID, BillingClient.ProductType.SUBS) { subscription ->
                queryPurchases(oneTime, subscription)
            }
        }
    }

    private fun queryProduct(id: String, type: String, next: (ProductDetails?) -> Unit) {
        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(id).setProductType(type).build()
        billingClient.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()
        ) { result, details ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                // Picks the detail whose id matches. An empty answer passes null on, so a product
                // missing from the store still lets the chain continue.
                next(details.firstOrNull { it.productId == id })
            } else {
                stateCallback(SubState.Error(result.debugMessage))
            }
        }
    }

    private fun queryPurchases(oneTimeDetails: ProductDetails?, subscriptionDetails: ProductDetails?) {
        queryPurchase(ONE_TIME_ID, BillingClient.ProductType.INAPP) { oneTime ->
            queryPurchase(SUBSCRIPTION_ID, BillingClient.ProductType.SUBS) { subscription ->
                if (oneTime == null && subscription == null) {
                    stateCallback(SubState.NotPurchased(oneTimeDetails, subscriptionDetails))
                } else {
                    stateCallback(SubState.Purchased(oneTime, subscription, subscriptionDetails))
                }
            }
        }
    }

    /** Passes on the paid (not pending) purchase of the product, acknowledged if it was not yet. */
    private fun queryPurchase(id: String, type: String, next: (Purchase?) -> Unit) {
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(type).build()
        ) { result, purchases ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                // Only the first PURCHASED purchase listing this id counts. Pending ones are
                // skipped, so a payment still pending reads as not purchased.
                val purchase = purchases.firstOrNull {
                    id in it.products && it.purchaseState == Purchase.PurchaseState.PURCHASED
                }
                purchase?.let { acknowledge(it) }
                next(purchase)
            } else {
                stateCallback(SubState.Error(result.debugMessage))
            }
        }
    }

    // Play refunds a purchase that is not acknowledged within three days.
    private fun acknowledge(purchase: Purchase) {
        // Only a paid purchase whose isAcknowledged is false sends a request.
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED || purchase.isAcknowledged) return
        billingClient.acknowledgePurchase(
            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        ) {
            // A failed acknowledgement is only logged. The next query chain tries again, because
            // queryPurchase acknowledges every purchase it finds.
            if (it.responseCode != BillingClient.BillingResponseCode.OK) Lg.e(TAG, it.debugMessage)
        }
    }

    /**
     * The store product ids. The product queries, the purchase queries and the purchase match all
     * use these two.
     */
    companion object {
        const val ONE_TIME_ID = "app.tracklia.pro"
        const val SUBSCRIPTION_ID = "app.tracklia.pro_month"
    }
}
