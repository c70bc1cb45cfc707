// Stand-in for the app's own backend, the four POST endpoints of api/ApiInterface.kt: a JDK
// HttpServer on 127.0.0.1. Request and reply bodies are RNCryptor v3 base64 text of JSON made with
// the shared password API_ENCRYPTION_KEY. Countries, servers, the wholesaler login and the
// subscription products come from backend-data.json beside this file. Guest login issues a bearer
// token per device; the other endpoints answer 401 without a live one. Point the app at it with
// the system property backend.url=<url>, which RetrofitHelper reads.
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.valtavo.green.utils.API_ENCRYPTION_KEY
import tgio.rncryptor.RNCryptorNative
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class BackendServer private constructor(private val data: JsonObject) {

    /** Seconds a guest token stays valid; from the data file, tests may shorten it. */
    var tokenLifetimeSeconds = data["token_lifetime_seconds"].asLong

    private class Session(val deviceId: String, val issuedAt: Long)

    private val crypto = RNCryptorNative()
    private val gson = Gson()
    private val users = ConcurrentHashMap<String, MutableMap<String, Any>>()
    private val subscriptions = ConcurrentHashMap<String, Map<String, Any>>()
    private val sessions = ConcurrentHashMap<String, Session>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        route("guest-login", needsToken = false) { request, _ -> guestLogin(request) }
        route("get_country_servers_list") { request, _ -> countryServers(request["last_modified_timestamp"].asString.toLong()) }
        route("get_my_optimal_server") { request, _ -> optimalServer(request["country_id"].asString, request["page"].asInt) }
        route("store-subscription-details-android") { request, deviceId -> storeSubscription(request, deviceId!!) }
        server.start()
    }

    private fun route(path: String, needsToken: Boolean = true, answer: (JsonObject, String?) -> Map<String, Any>) {
        server.createContext("/$path") { exchange ->
            exchange.use {
                val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
                val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ") ?: ""
                val session = sessions[token]?.takeIf { now() - it.issuedAt < tokenLifetimeSeconds * 1000 }
                val request = runCatching { JsonParser.parseString(crypto.decrypt(body, API_ENCRYPTION_KEY)).asJsonObject }.getOrNull()
                when {
                    exchange.requestMethod != "POST" -> reply(exchange, 405, "")
                    needsToken && session == null -> reply(exchange, 401, "")
                    request == null -> reply(exchange, 400, "")
                    else -> reply(exchange, 200, String(crypto.encrypt(gson.toJson(answer(request, session?.deviceId)), API_ENCRYPTION_KEY)))
                }
            }
        }
    }

    private fun reply(exchange: HttpExchange, code: Int, text: String) {
        val bytes = text.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "text/plain")
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    private fun answer(success: Boolean, message: String, data: Any) = mapOf("success" to success, "message" to message, "data" to data)

    /** One user per device id, made on its first login; each login issues a new token. */
    private fun guestLogin(request: JsonObject): Map<String, Any> {
        val deviceId = request["device_unique_id"].asString
        val user = users.getOrPut(deviceId) {
            mutableMapOf("user_id" to "${users.size + 1}", "user_device_id" to UUID.randomUUID().toString(),
                "email" to "", "email_verification_status" to false, "firstname" to "", "lastname" to "",
                "fullname" to "", "profilepic" to "", "signup_type" to "guest", "social_id" to "",
                "is_profile_completed" to false,
                "wholesaler_user" to data["wholesaler"].asJsonObject["username"].asString,
                "wholesaler_password" to data["wholesaler"].asJsonObject["password"].asString)
        }
        for (key in listOf("device_unique_id", "device_name", "device_token", "app_version", "device_type")) {
            user[key] = request[key].asString
        }
        val subscription = subscriptions[deviceId]
        val active = subscription != null && (subscription["expires_date_ms"] as Long) > now()
        user["subscription"] = subscription?.plus("is_expired" to !active) ?: emptySubscription
        user["have_active_subscription"] = active
        sessions.values.removeIf { it.deviceId == deviceId }
        val token = UUID.randomUUID().toString()
        sessions[token] = Session(deviceId, now())
        return answer(true, "Guest login successful", mapOf("token" to token, "user" to user))
    }

    /** Countries changed after the timestamp (seconds), each with its servers changed after it. */
    private fun countryServers(since: Long): Map<String, Any> {
        val list = countries().mapNotNull { country ->
            val servers = servers(country).filter { it["last_modified"].asLong > since }
            if (servers.isEmpty() && country["last_modified"].asLong <= since) null
            else countryFields(country) + ("servers" to servers.map { serverFields(country, it) + ("country_code" to country["country_code"].asString) })
        }
        return answer(true, "Server list", mapOf("server_list" to list))
    }

    /**
     * The page-th (from 0) of the active servers in active countries, of one country or of all,
     * recommended ones first.
     */
    private fun optimalServer(countryId: String, page: Int): Map<String, Any> {
        val candidates = countries()
            .filter { it["is_active"].asBoolean && (countryId == "" || it["country_id"].asString == countryId) }
            .flatMap { country -> servers(country).filter { it["is_active"].asBoolean }.map { country to it } }
            .sortedByDescending { it.second["recommend"].asBoolean }
        val (country, server) = candidates.getOrNull(page) ?: return answer(false, "No server available", emptyMap<String, Any>())
        return answer(true, "Optimal server", mapOf("optimal_server" to countryFields(country) + ("servers" to listOf(serverFields(country, server)))))
    }

    /** Records the purchase for the token's device; guest login reports it from then on. */
    private fun storeSubscription(request: JsonObject, deviceId: String): Map<String, Any> {
        val productId = request["product_id"].asString
        val days = data["subscription_days"].asJsonObject[productId]?.asLong
            ?: return answer(false, "Unknown product", emptyMap<String, Any>())
        val purchased = now()
        subscriptions[deviceId] = emptySubscription + mapOf(
            "auto_renew_product_id" to productId, "auto_renew_status" to true,
            "auto_renew_status_change_date_ms" to purchased, "expires_date_ms" to purchased + days * 86_400_000,
            "notification_type" to "SUBSCRIPTION_PURCHASED", "original_purchase_date_ms" to purchased,
            "original_transaction_id" to request["receipt"].asString, "product_id" to productId,
            "purchase_date_ms" to purchased, "quantity" to "1", "transaction_id" to request["receipt"].asString)
        return answer(true, "Subscription stored", emptyMap<String, Any>())
    }

    private fun countries() = data["countries"].asJsonArray.map { it.asJsonObject }

    private fun servers(country: JsonObject) = country["servers"].asJsonArray.map { it.asJsonObject }

    private fun countryFields(country: JsonObject) = listOf("country_id", "country", "country_code", "flag", "premium", "recommend", "is_active")
        .associateWith { country[it] as Any }

    private fun serverFields(country: JsonObject, server: JsonObject) = listOf("server_id", "recommend", "is_active", "ip_address", "ovpn")
        .associateWith { server[it] as Any } + ("parent_country_id" to country["country_id"].asString)

    private fun now() = System.currentTimeMillis()

    companion object {
        private val emptySubscription: Map<String, Any> = mapOf(
            "auto_renew_product_id" to "", "auto_renew_status" to false, "auto_renew_status_change_date_ms" to 0L,
            "cancellation_date_ms" to 0L, "environment" to "Sandbox", "expiration_intent" to "", "expires_date_ms" to 0L,
            "is_expired" to false, "is_in_intro_offer_period" to false, "is_trial_period" to false,
            "notification_store" to "play_store", "notification_type" to "", "original_purchase_date_ms" to 0L,
            "original_transaction_id" to "", "product_id" to "", "purchase_date_ms" to 0L, "quantity" to "",
            "transaction_id" to "")

        /** Starts the stand-in on a free port of 127.0.0.1; url gives its address. */
        @JvmStatic
        fun start(): BackendServer {
            val data = BackendServer::class.java.getResourceAsStream("backend-data.json")!!.reader().use { JsonParser.parseReader(it).asJsonObject }
            return BackendServer(data)
        }
    }
}
