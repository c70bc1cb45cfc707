/*
 * Starts consumption of a purchase by calling consumeAsync on billingManager.i and sets the flag
 * to true as soon as that call returns, without waiting for the callback. The callback only
 * inspects the response code.
 */
package x.y.zc.sdv.sd.sv.sdv.sv.rb.wseg.b.t.sv.x.y.z

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.galberio.purshaselib.BillingManager
import kotlin.jvm.internal.Ref

class ConsumeProductLambda(private val billingManager: BillingManager, private val consumeParams: ConsumeParams, private val successFlag: Ref.BooleanRef) {

    suspend operator fun invoke() {
        billingManager.i.consumeAsync(consumeParams) { billingResult, purchaseToken ->
            logConsumeResult(billingResult, purchaseToken)
        }
        successFlag.element = true
    }

    companion object {
        /**
         * An OK result does nothing; for any other code, the response code and debug message are
         * read and then discarded.
         */
        private fun logConsumeResult(billingResult: BillingResult, purchaseToken: String) {
            when (billingResult.responseCode) {
                BillingResponseCode.OK -> Unit
                else -> {
                    billingResult.responseCode
                    billingResult.debugMessage
                }
            }
        }
    }
}
