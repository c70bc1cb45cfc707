/*
 * Builds a Play Billing client at construction, with itself as the purchase listener, and starts
 * connecting at once; once setup succeeds it launches PurchaseSyncTask on a main-thread coroutine
 * scope. callPurchase stores the caller's listener and consumable flag, looks up cached
 * ProductDetails and launches the billing flow. Results come back through onPurchasesUpdated,
 * which reports to that listener, appends purchases to purchasedList and acknowledges them. The
 * listener and flag from the latest callPurchase apply to every later update. A purchase started
 * before setup finishes, or for an id not in productDetailsList, ends in onPurchaseError.
 */
package com.galberio.purshaselib

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import x.y.zc.sdv.sd.sv.sdv.sv.rb.wseg.b.t.sv.x.y.z.ConsumeFirstProductTask
import x.y.zc.sdv.sd.sv.sdv.sv.rb.wseg.b.t.sv.x.y.z.ConsumeProductLambda
import x.y.zc.sdv.sd.sv.sdv.sv.rb.wseg.b.t.sv.x.y.z.PurchaseSyncTask
import x.y.zc.sdv.sd.sv.sdv.sv.rb.wseg.b.t.sv.x.y.z.QueryProductDetailsTask
import x.y.zc.sdv.sd.sv.sdv.sv.rb.wseg.b.t.sv.x.y.z.QueryPurchasesLambda
import kotlin.jvm.internal.Ref

/**
 * The app's Play Billing connection. Once connected it loads the details of the subscription and
 * in-app product ids it was given and the purchases the account owns; a paywall screen starts a
 * purchase with [callPurchase] and hears the outcome through [ProductInApp].
 */
class BillingManager(context: Context, val subscriptionList: ArrayList<String>, val inAppList: ArrayList<String>) :
    PurchasesUpdatedListener {

    /**
     * Registering this class as the PurchasesUpdatedListener sends every purchase result to
     * onPurchasesUpdated.
     */
    val billingClient: BillingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()
    /**
     * Returns the same client object as billingClient.
     */
    val i get() = billingClient

    /**
     * Only the connection callbacks below change this: true after a setup that answered OK, false
     * after any other answer or a disconnect.
     */
    var isBillingReady = false
        private set

    val productDetailsList = ArrayList<ProductDetails>()
    /**
     * The same list as productDetailsList, not a copy; callPurchase finds a product here by
     * productId.
     */
    val productDetails get() = productDetailsList

    /**
     * onPurchasesUpdated appends every delivered purchase without checking for duplicates;
     * consumeProduct searches this list.
     */
    val purchasedList = ArrayList<Purchase>()
    val purchaseList get() = purchasedList

    /**
     * Both fields are overwritten by each callPurchase; while listener is null, onPurchasesUpdated
     * drops results.
     */
    private var listener: ProductInApp? = null
    private var isConsumable = false
    private val scope = MainScope()

    init {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                isBillingReady = billingResult.responseCode == BillingResponseCode.OK
                // The sync is started only after an OK setup.
                if (isBillingReady) scope.launch { PurchaseSyncTask() }
            }

            override fun onBillingServiceDisconnected() {
                isBillingReady = false
            }
        })
    }

    /** Opens the store's purchase sheet for [productId]; a consumable is consumed once bought. */
    fun callPurchase(activity: Activity, productId: String, listener: ProductInApp, isConsumable: Boolean) {
        // The listener is stored before the checks, so it also hears results delivered after an
        // early error.
        this.listener = listener
        this.isConsumable = isConsumable
        val details = productDetailsList.find { it.productId == productId }
        if (!isBillingReady || details == null) return listener.onPurchaseError()
        val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
        // Only subscription details carry offers, and the first offer's token is used; in-app
        // products have none, so no token is set.
        details.subscriptionOfferDetails?.firstOrNull()?.let { params.setOfferToken(it.offerToken) }
        val result = billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params.build())).build())
        // A failed launch goes through the same code mapping as store results, e.g. USER_CANCELED
        // reaches cancelByUser and BILLING_UNAVAILABLE falls to onPurchaseError.
        if (result.responseCode != BillingResponseCode.OK) onPurchasesUpdated(result, null)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // A result arriving before any callPurchase is dropped entirely, so its purchases are
        // neither stored nor acknowledged.
        val listener = listener ?: return
        when (billingResult.responseCode) {
            BillingResponseCode.OK -> {
                listener.productList(purchases)
                purchases?.forEach { purchase ->
                    purchasedList.add(purchase)
                    // The coroutine is queued on the main dispatcher, so when this runs on the
                    // main thread, isPurchased below fires before handlePurchase runs.
                    scope.launch {
                        handlePurchase(purchase)
                        if (isConsumable) ConsumeFirstProductTask(purchase)
                    }
                    // PENDING purchases are stored but not reported as purchased; only the first
                    // product id of each purchase is passed.
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) listener.isPurchased(purchase.products[0])
                }
            }
            BillingResponseCode.USER_CANCELED -> listener.cancelByUser()
            BillingResponseCode.ITEM_ALREADY_OWNED -> listener.itemOwned(purchases)
            BillingResponseCode.SERVICE_DISCONNECTED -> listener.serviceDisconnected()
            BillingResponseCode.SERVICE_TIMEOUT -> listener.serviceTimeOut()
            BillingResponseCode.FEATURE_NOT_SUPPORTED -> listener.featureNotSupported()
            BillingResponseCode.NETWORK_ERROR -> listener.onNetworkError()
            else -> listener.onPurchaseError()
        }
    }

    /** A bought purchase is acknowledged, or the store refunds it after three days. */
    fun handlePurchase(purchase: Purchase) {
        // Pending and already acknowledged purchases are skipped; the acknowledge callback is
        // empty, so its outcome is not reported.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
            billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()) {}
        }
    }

    suspend fun queryProductDetails(productIdList: ArrayList<String>, productType: String) =
        QueryProductDetailsTask(productIdList, productType)

    /**
     * The lambda is built with this manager and the type, then invoked at once.
     */
    suspend fun checkPurchasedList(productType: String) = QueryPurchasesLambda(this, productType)()

    /** Consumes the owned purchase of [productId]; true once the consume request is sent. */
    suspend fun consumeProduct(productId: String): Boolean {
        // The flag starts false and is read only after ConsumeProductLambda returns.
        val successFlag = Ref.BooleanRef()
        // Matches on the first product id only; with no matching purchase, no request is made and
        // the result stays false.
        purchasedList.find { it.products[0] == productId }?.let {
            ConsumeProductLambda(this, ConsumeParams.newBuilder().setPurchaseToken(it.purchaseToken).build(), successFlag)()
        }
        return successFlag.element
    }
}
