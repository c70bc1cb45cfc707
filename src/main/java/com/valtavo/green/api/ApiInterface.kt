/*
 * Declares the Retrofit POST endpoints, each sending a raw string body as text/plain and returning
 * the raw string response for the caller to decode.
 */
package com.valtavo.green.api

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface ApiInterface {

    /**
     * Wrapping the body in Response keeps the HTTP status readable instead of throwing on non-2xx
     * codes.
     */
    @Headers("Content-Type: text/plain")
    @POST("guest-login")
    suspend fun guestLogin(@Body request: String): Response<String>

    @Headers("Content-Type: text/plain")
    @POST("get_country_servers_list")
    suspend fun getCountryServersList(@Body request: String): Response<String>

    @Headers("Content-Type: text/plain")
    @POST("store-subscription-details-android")
    suspend fun storeSubscriptionDetailsAndroid(@Body request: String): Response<String>

    @Headers("Content-Type: text/plain")
    @POST("get_my_optimal_server")
    suspend fun getSmartServer(@Body request: String): Response<String>
}
