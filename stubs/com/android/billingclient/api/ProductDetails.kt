// Stand-in for Play Billing's ProductDetails: a product on the store's shelf with its subscription
// offers (pricing phases) or its one-time offer, built from store-products.json or by a test.
package com.android.billingclient.api

class ProductDetails(
    val productId: String,
    val productType: String,
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>? = null,
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails? = null,
) {
    class SubscriptionOfferDetails(val offerToken: String, val pricingPhases: PricingPhases)

    class PricingPhases(val pricingPhaseList: List<PricingPhase>)

    /** [billingPeriod] is an ISO 8601 period such as "P1M" or "P3D". */
    class PricingPhase(val formattedPrice: String, val priceAmountMicros: Long, val priceCurrencyCode: String, val billingPeriod: String)

    class OneTimePurchaseOfferDetails(val formattedPrice: String, val priceAmountMicros: Long, val priceCurrencyCode: String)
}
