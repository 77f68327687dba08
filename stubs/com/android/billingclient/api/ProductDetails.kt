// Stand-in for the Google Play Billing client (com.android.billingclient:billing), which needs the
// Play Store app, so product data cannot be fetched: the stand-in BillingClient makes a product's
// details from its id (name "pro_month" -> "Pro month"), with the fixed price PRICE, one offer
// for a subscription whose billing period comes from the id (year, week, else month). See
// BillingClient.kt.
package com.android.billingclient.api

import java.util.Locale

class ProductDetails private constructor(
    val productId: String,
    val productType: String,
    val name: String,
    val title: String,
    val description: String,
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails?,
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>?
) {
    class OneTimePurchaseOfferDetails internal constructor(val formattedPrice: String)

    class SubscriptionOfferDetails internal constructor(
        val offerToken: String,
        val pricingPhases: PricingPhases
    )

    class PricingPhases internal constructor(val pricingPhaseList: List<PricingPhase>)

    /** [billingPeriod] is an ISO 8601 period such as P1M. */
    class PricingPhase internal constructor(val formattedPrice: String, val billingPeriod: String)

    override fun toString() = "ProductDetails(productId=$productId, productType=$productType)"

    internal companion object {
        const val PRICE = "1.00"

        fun madeFrom(productId: String, productType: String, appName: String): ProductDetails {
            val name = productId.replace('_', ' ').replace('.', ' ').trim()
                .replaceFirstChar { it.titlecase(Locale.ROOT) }
            val subscription = productType == BillingClient.ProductType.SUBS
            return ProductDetails(
                productId = productId,
                productType = productType,
                name = name,
                title = "$name ($appName)",
                description = name,
                oneTimePurchaseOfferDetails =
                    if (subscription) null else OneTimePurchaseOfferDetails(PRICE),
                subscriptionOfferDetails =
                    if (!subscription) null
                    else listOf(
                        SubscriptionOfferDetails(
                            offerToken = "offer-$productId",
                            pricingPhases = PricingPhases(listOf(PricingPhase(PRICE, period(productId))))
                        )
                    )
            )
        }

        private fun period(productId: String): String {
            val id = productId.lowercase(Locale.ROOT)
            return when {
                "year" in id -> "P1Y"
                "week" in id -> "P1W"
                else -> "P1M"
            }
        }
    }
}
