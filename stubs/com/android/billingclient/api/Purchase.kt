// Stand-in for Play Billing's Purchase: what the stand-in store hands over when a purchase flow
// ends paid, or what a test put in StandInStore as already owned.
package com.android.billingclient.api

class Purchase(val orderId: String?, val purchaseToken: String, val products: List<String>, val purchaseState: Int = PurchaseState.PURCHASED) {
    var isAcknowledged = false
        internal set

    object PurchaseState {
        const val PURCHASED = 1
        const val PENDING = 2
    }
}
