@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package x.y.zc.sdv.sd.sv.sdv.sv.rb.wseg.b.t.sv.x.y.z

import com.galberio.purshaselib.BillingManager
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

internal class ConsumeProductContinuation(private val billingManager: BillingManager, completion : Continuation<Any?>?)
    : ContinuationImpl(completion) {
    var stashedManager: BillingManager? = null
    var productId : String? = null
    var successFlag : Ref.BooleanRef? = null


    var result : Any? = null
    var label: Int = 0
    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        this.result = `$result`
        this.label = this.label or Int.MIN_VALUE
        return billingManager.consumeProduct(null, null, this)
    }
}
