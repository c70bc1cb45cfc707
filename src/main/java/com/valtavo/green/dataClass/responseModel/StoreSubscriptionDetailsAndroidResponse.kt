/*
 * Gson-mapped response with a success flag, a message and a data object.
 */
package com.valtavo.green.dataClass.responseModel

import com.google.gson.annotations.SerializedName

data class StoreSubscriptionDetailsAndroidResponse(

    @SerializedName("data")
    val `data`: Data,
    @SerializedName("message")
    val message: String,
    @SerializedName("success")
    val success: Boolean
){
    /**
     * Data declares no properties, so Gson drops any fields inside the data object.
     */
    class Data
}
