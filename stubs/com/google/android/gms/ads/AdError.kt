// Stand-in for Google Mobile Ads' AdError: the code, message and domain of a failed ad action.
package com.google.android.gms.ads

open class AdError(val code: Int, val message: String, val domain: String) {
    override fun toString(): String = "{ Code: $code, Message: $message, Domain: $domain }"
}
