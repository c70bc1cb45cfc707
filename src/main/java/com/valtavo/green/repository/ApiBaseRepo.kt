/*
 * Passes each request string unchanged to the API call of the same name and returns the raw
 * Response<String>. Callers must check for success and parse the body themselves. Every method
 * suspends, so it must be called from a coroutine.
 */
package com.valtavo.green.repository

import com.valtavo.green.api.ApiInterface
import com.valtavo.green.api.RetrofitHelper
import retrofit2.Response

class ApiBaseRepo {

    /**
     * Fetched once, when each repo instance is built.
     */
    private val apiInterface: ApiInterface = RetrofitHelper.getApiInterface()

    suspend fun guestLogin(request:String): Response<String> {
        return apiInterface.guestLogin(request)
    }

    suspend fun getCountryServersList(request:String): Response<String> {
        return apiInterface.getCountryServersList(request)
    }

    suspend fun storeSubscriptionDetailsAndroid(request:String): Response<String> {
        return apiInterface.storeSubscriptionDetailsAndroid(request)
    }

    suspend fun getSmartServer(request:String): Response<String> {
        return apiInterface.getSmartServer(request)
    }


}
