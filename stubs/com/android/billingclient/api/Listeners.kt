// Stand-in for the Google Play Billing client (com.android.billingclient:billing), which needs the
// Play Store app: the listeners the stand-in BillingClient answers, on the main thread. See
// BillingClient.kt.
package com.android.billingclient.api

fun interface PurchasesUpdatedListener {
    /** [purchases] is null when the flow ended without a purchase. */
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)

    fun onBillingServiceDisconnected()
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>)
}

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}
