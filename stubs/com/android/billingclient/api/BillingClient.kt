// Stand-in for Play Billing's BillingClient (and its result type): no billing service is rebuilt.
// It serves what StandInStore holds, which is empty unless a test fills it, so the app sees no
// product details and no purchases, and a purchase flow ends with the user backing out
// (USER_CANCELED) unless a test has paid for that product. Answers arrive on the main looper, as
// the service's callbacks would.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class BillingResult(val responseCode: Int, val debugMessage: String = "")

class BillingClient private constructor(private val purchasesUpdatedListener: PurchasesUpdatedListener) {

    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    object BillingResponseCode {
        const val SERVICE_TIMEOUT = -3
        const val FEATURE_NOT_SUPPORTED = -2
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
        const val NETWORK_ERROR = 12
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun enablePendingPurchases() = this
        fun build() = BillingClient(checkNotNull(listener) { "Please provide a valid listener for purchases updates." })
    }

    fun startConnection(listener: BillingClientStateListener) = answer { listener.onBillingSetupFinished(OK) }

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        val found = StandInStore.products.filter { details ->
            params.productList.any { it.productId == details.productId && it.productType == details.productType }
        }
        answer { listener.onProductDetailsResponse(OK, found) }
    }

    internal fun purchasesOf(productType: String) = StandInStore.purchases.filter { purchase ->
        StandInStore.products.any { it.productId == purchase.products[0] && it.productType == productType }
    }

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val productId = params.productDetailsParamsList[0].productDetails.productId
        answer {
            if (productId in StandInStore.paidProductIds) {
                val purchase = Purchase("GPA.STAND-IN-${StandInStore.purchases.size}", java.util.UUID.randomUUID().toString(), listOf(productId))
                StandInStore.purchases += purchase
                purchasesUpdatedListener.onPurchasesUpdated(OK, mutableListOf(purchase))
            } else {
                purchasesUpdatedListener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED, "The user backed out of the purchase sheet"), null)
            }
        }
        return OK
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        StandInStore.purchases.find { it.purchaseToken == params.purchaseToken }?.isAcknowledged = true
        answer { listener.onAcknowledgePurchaseResponse(OK) }
    }

    fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        val owned = StandInStore.purchases.removeAll { it.purchaseToken == params.purchaseToken }
        val result = if (owned) OK else BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned")
        answer { listener.onConsumeResponse(result, params.purchaseToken) }
    }

    private fun answer(callback: () -> Unit) {
        Handler(Looper.getMainLooper()).post(callback)
    }

    companion object {
        private val OK = BillingResult(BillingResponseCode.OK)

        @JvmStatic
        fun newBuilder(context: Context) = Builder()
    }
}
