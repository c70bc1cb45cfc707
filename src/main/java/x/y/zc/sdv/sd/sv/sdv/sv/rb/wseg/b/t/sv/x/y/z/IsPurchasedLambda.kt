/*
 * Suspends on queryPurchasesAsync for productType and returns true if any returned purchase has
 * productId as its first product and the state PURCHASED.
 */
package x.y.zc.sdv.sd.sv.sdv.sv.rb.wseg.b.t.sv.x.y.z

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync
import com.galberio.purshaselib.BillingManager

class IsPurchasedLambda(private val billingManager: BillingManager, private val productType : String, private val productId: String) {

    suspend operator fun  invoke() : Boolean {
        var result = false
        val purchases = billingManager.i.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(productType).build()).purchasesList
        // Only products[0] is compared, so a purchase that lists productId at a later index is
        // ignored; the loop continues after a match.
        purchases.forEach { purchase ->
            if (productId == purchase.products[0] && purchase.purchaseState == Purchase.PurchaseState.PURCHASED) result = true
        }
        return result
    }
}
