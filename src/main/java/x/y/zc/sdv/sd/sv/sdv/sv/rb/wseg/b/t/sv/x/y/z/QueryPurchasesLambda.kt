/*
 * Returns the purchases of productType from queryPurchasesAsync, or null without querying when
 * billingManager.isBillingReady is false, unlike the possibly empty list returned by a ready
 * query.
 */
package x.y.zc.sdv.sd.sv.sdv.sv.rb.wseg.b.t.sv.x.y.z

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync
import com.galberio.purshaselib.BillingManager

class QueryPurchasesLambda(private val billingManager: BillingManager, private val productType : String) {
    suspend operator fun invoke(): List<Purchase>? {
        var purchaseList: List<Purchase>? = null
        // In this case the query is skipped entirely and the result is still null.
        if (!billingManager.isBillingReady) return purchaseList
        val result = billingManager.i.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(productType)
                .build()
        )
        purchaseList = result.purchasesList
        return purchaseList
    }
}
