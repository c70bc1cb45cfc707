package com.renlalin.vpnsdk.rest

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * HTTP access to the wholesaler API. Every call carries the API key; calls for the logged-in
 * account also carry its token. Bodies and answers are JSON objects.
 */
object ApiClient {
    private val httpClient = OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build()
    private var baseUrl = ""

    /** An HTTP status (-1 when no answer came) and the JSON answer. */
    class Answer(val code: Int, val body: JsonObject) {
        val message: String get() = body.get("message")?.asString ?: "HTTP $code"
    }

    @JvmStatic
    fun getHttpClient(): OkHttpClient = httpClient

    /** A domain given without a scheme is reached over HTTPS. */
    fun setDomain(domain: String) {
        baseUrl = if ("://" in domain) domain.trimEnd('/') else "https://$domain"
    }

    @JvmStatic
    fun getUrl(uri: String): String = "$baseUrl/$uri"

    /** Blocking; run it off the main thread. */
    fun call(method: String, uri: String, apiKey: String?, token: String?, body: Any?): Answer = try {
        val request = Request.Builder().url(getUrl(uri)).header("X-Api-Key", apiKey ?: "")
            .method(method, body?.let { Gson().toJson(it).toRequestBody("application/json".toMediaType()) })
        token?.let { request.header("Authorization", "Bearer $it") }
        httpClient.newCall(request.build()).execute().use {
            val text = it.body!!.string()
            Answer(it.code, if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject)
        }
    } catch (e: Exception) {
        Answer(-1, JsonObject().apply { addProperty("message", e.toString()) })
    }
}
