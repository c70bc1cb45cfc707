// Stand-in for Play Billing's BillingClient (and its result type): no billing service is rebuilt.
// It serves the store's products from store-products.json beside this file, with those a test
// puts in StandInStore (which take the place of a product of the same id), and the purchases
// StandInStore holds, none unless a test adds them. A purchase flow ends with the user backing out
// (USER_CANCELED) unless a test has paid for that product. Answers arrive on the main looper, as
// the service's callbacks would.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.JsonParser

class BillingResult(val responseCode: Int, val debugMessage: String = "")

class BillingClient private constructor(private val purchasesUpdatedListener: PurchasesUpdatedListener) {

    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    /**
     * The library also defines further codes, such as SERVICE_UNAVAILABLE, BILLING_UNAVAILABLE,
     * DEVELOPER_ERROR and ERROR, which this stub never gives.
     */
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
        /**
         * Does nothing here, whereas in the library it turns on support for pending purchases.
         */
        fun enablePendingPurchases() = this
        fun build() = BillingClient(checkNotNull(listener) { "Please provide a valid listener for purchases updates." })
    }

    /**
     * Answers OK at once without binding to any service, unlike the library, and
     * onBillingServiceDisconnected is never called.
     */
    fun startConnection(listener: BillingClientStateListener) = answer { listener.onBillingSetupFinished(OK) }

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        val found = shelf().filter { details ->
            params.productList.any { it.productId == details.productId && it.productType == details.productType }
        }
        answer { listener.onProductDetailsResponse(OK, found) }
    }

    internal fun purchasesOf(productType: String) = StandInStore.purchases.filter { purchase ->
        shelf().any { it.productId == purchase.products[0] && it.productType == productType }
    }

    /**
     * The activity is ignored and no purchase sheet is shown, unlike the library; the outcome
     * comes only through the later listener callback.
     */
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

        /** The store's products: formatted prices in the file's currency, each phase as [billing period, micros]. */
        private val storeProducts by lazy {
            val data = BillingClient::class.java.getResourceAsStream("store-products.json")!!.reader().use { JsonParser.parseReader(it).asJsonObject }
            val currency = data["currency"].asString
            fun price(micros: Long) = data["symbol"].asString + "%.2f".format(java.util.Locale.ROOT, micros / 1e6)
            data["products"].asJsonArray.map { it.asJsonObject }.map { product ->
                val id = product["productId"].asString
                if (product.has("price")) {
                    val micros = product["price"].asLong
                    ProductDetails(id, ProductType.INAPP, oneTimePurchaseOfferDetails = ProductDetails.OneTimePurchaseOfferDetails(price(micros), micros, currency))
                } else {
                    val phases = product["phases"].asJsonArray.map { it.asJsonArray }.map { phase ->
                        ProductDetails.PricingPhase(price(phase[1].asLong), phase[1].asLong, currency, phase[0].asString)
                    }
                    ProductDetails(id, ProductType.SUBS, listOf(ProductDetails.SubscriptionOfferDetails("$id-offer", ProductDetails.PricingPhases(phases))))
                }
            }
        }

        private fun shelf() = (StandInStore.products + storeProducts).distinctBy { it.productId }

        /**
         * The context is ignored here, whereas the library uses it to reach the Play Store
         * service.
         */
        @JvmStatic
        fun newBuilder(context: Context) = Builder()
    }
}
