/*
 * Launches detail queries for each non-empty product list as child coroutines, then fetches owned
 * subscriptions and in-app purchases in that order. Each fetched purchase is appended to
 * purchasedList and handled one at a time. coroutineScope only returns once the launched queries
 * end, but onComplete runs inside the scope, so it can fire before they finish.
 */
package x.y.zc.sdv.sd.sv.sdv.sv.rb.wseg.b.t.sv.x.y.z

import com.android.billingclient.api.BillingClient
import com.galberio.purshaselib.BillingManager
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun BillingManager.PurchaseSyncTask(onComplete: (() -> Unit)? = null) {

    coroutineScope {

        if (this@PurchaseSyncTask.subscriptionList.isNotEmpty()) {
            async {
                this@PurchaseSyncTask.SubscriptionQueryTask()
            }.start()
        }
        if (this@PurchaseSyncTask.inAppList.isNotEmpty()) {
            async {
                this@PurchaseSyncTask.InAppQueryTask()
            }.start()
        }

        // A null result skips that product type without stopping the sync.
        checkPurchasedList(BillingClient.ProductType.SUBS)?.let {
            purchasedList.addAll(it)
            for (purchase in it) {
                this@PurchaseSyncTask.HandlePurchaseTask(purchase)
            }
        }
        checkPurchasedList(BillingClient.ProductType.INAPP)?.let {
            purchasedList.addAll(it)
            for (purchase in it) {
                this@PurchaseSyncTask.HandlePurchaseTask(purchase)
            }
        }
        if (onComplete != null) {
            onComplete()
        }
    }
}
