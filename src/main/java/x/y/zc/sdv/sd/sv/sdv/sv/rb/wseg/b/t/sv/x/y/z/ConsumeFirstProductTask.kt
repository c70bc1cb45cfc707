/*
 * Waits one second, then hands the purchase's first product id to consumeProduct; any further ids
 * are ignored.
 */
package x.y.zc.sdv.sd.sv.sdv.sv.rb.wseg.b.t.sv.x.y.z

import com.android.billingclient.api.Purchase
import com.galberio.purshaselib.BillingManager
import kotlinx.coroutines.delay

suspend fun BillingManager.ConsumeFirstProductTask(purchase : Purchase) {
        delay(1000)
        // An empty products list throws here.
        val firstProductId = purchase.products[0]
        consumeProduct(firstProductId)
}
