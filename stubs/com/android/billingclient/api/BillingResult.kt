// Stand-in for the Google Play Billing client (com.android.billingclient:billing), which needs the
// Play Store app: the outcome of a billing call, a BillingClient.BillingResponseCode and a message.
// See BillingClient.kt.
package com.android.billingclient.api

class BillingResult internal constructor(val responseCode: Int, val debugMessage: String) {
    override fun toString() = "BillingResult(responseCode=$responseCode, debugMessage=$debugMessage)"
}
