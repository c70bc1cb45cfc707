/*
 * Queries product details for every id in the manager's subscriptionList as subscriptions.
 */
package x.y.zc.sdv.sd.sv.sdv.sv.rb.wseg.b.t.sv.x.y.z

import com.android.billingclient.api.BillingClient
import com.galberio.purshaselib.BillingManager

suspend fun BillingManager.SubscriptionQueryTask() =
    this.queryProductDetails(this.subscriptionList,BillingClient.ProductType.SUBS)
