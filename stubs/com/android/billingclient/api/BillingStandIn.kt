// Test-only switch of the Google Play Billing stand-in (see BillingClient.kt). The stand-in
// answers as for a user who has paid for nothing; a test that needs a paid user puts Purchases
// here, and BillingClient.queryPurchasesAsync reports those of the type asked for. Main code never
// sets it.
package com.android.billingclient.api

object BillingStandIn {
    /** Purchases the stand-in reports; empty (unpaid) unless a test sets it. */
    @Volatile
    var purchases: List<Purchase> = emptyList()
}
