package com.renlalin.vpnsdk

/**
 * The wholesaler account the SDK is logged in with: its VPN credentials, plan type and plan end
 * (yyyy-MM-dd). toMap leaves the password out, since login results are logged.
 */
class AccountDetails(val userName: String, val password: String, val accountType: String?, val expDate: String?) {
    fun toMap(): Map<String, Any?> = mapOf("username" to userName, "account_type" to accountType, "exp_date" to expDate)
}
