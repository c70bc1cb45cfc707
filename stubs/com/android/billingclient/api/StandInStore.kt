// Test hook of the Play Billing stand-in: products a test adds to the store's shelf (beside those
// of store-products.json, in place of one of the same id) and this account's purchases. Both start
// empty and nothing in src/main touches this object, so the app always sees an unpaid user; only
// code among the tests fills it (a product the test user pays for, a purchase already owned).
package com.android.billingclient.api

object StandInStore {
    val products = mutableListOf<ProductDetails>()
    val purchases = mutableListOf<Purchase>()
    /** Product ids whose purchase flow the test user completes; any other flow ends USER_CANCELED. */
    val paidProductIds = mutableSetOf<String>()

    fun clear() {
        products.clear()
        purchases.clear()
        paidProductIds.clear()
    }
}
