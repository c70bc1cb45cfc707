/*
 * Holds a receipt, product id and language string, all private and required.
 */
package com.valtavo.green.dataClass.requestModel

data class StoreSubscriptionDetailsAndroidRequest(
    private val receipt: String,
    private val product_id: String,
    private val lang: String
)
