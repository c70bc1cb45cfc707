/*
 * Suspending wrapper that passes one purchase unchanged to the manager's handlePurchase.
 */
package x.y.zc.sdv.sd.sv.sdv.sv.rb.wseg.b.t.sv.x.y.z

import com.android.billingclient.api.Purchase
import com.galberio.purshaselib.BillingManager

suspend fun BillingManager.HandlePurchaseTask(purchase : Purchase) {
   this.handlePurchase(purchase)
}
