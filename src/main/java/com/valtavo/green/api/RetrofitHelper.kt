package com.valtavo.green.api

import com.valtavo.green.AppClass
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Builds the backend API on the address in the system property backend.url (the backend
 * stand-in sets it to its 127.0.0.1 port when it starts). Bodies travel as plain strings, and
 * every request carries the stored AUTH_TOKEN ("Bearer ...") as its Authorization header once
 * guest login has stored one.
 */
object RetrofitHelper {

    fun getApiInterface(): ApiInterface {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val token = AppClass.appClassSharedPreference.getPrefString("AUTH_TOKEN")
            val request = chain.request().newBuilder()
            if (token.isNotEmpty()) request.header("Authorization", token)
            chain.proceed(request.build())
        }.build()
        return Retrofit.Builder()
            .baseUrl(System.getProperty("backend.url"))
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
            .create(ApiInterface::class.java)
    }
}
