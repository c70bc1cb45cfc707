/*
 * Queries product details for every id in the manager's inAppList as in-app products.
 */
package x.y.zc.sdv.sd.sv.sdv.sv.rb.wseg.b.t.sv.x.y.z

import com.android.billingclient.api.BillingClient
import com.galberio.purshaselib.BillingManager

suspend fun BillingManager.InAppQueryTask() =
    this.queryProductDetails(this.inAppList, BillingClient.ProductType.INAPP)
