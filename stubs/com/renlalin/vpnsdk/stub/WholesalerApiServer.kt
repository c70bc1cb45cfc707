// Stand-in for the wholesaler's VPN API, the service behind WHOLESALER_API_DOMAIN that the VPN
// SDK's core (com.renlalin.vpnsdk.SDKCore) calls. Serves HTTP on 127.0.0.1 (port 0: a free one)
// from wholesaler-data.json beside this file: the API key it accepts, the protocols it recommends,
// the caller's location (what a geo-IP lookup would give), accounts, products and servers.
// Accounts, login tokens and posted logs live in memory for the server's life. Every call needs
// the API key (X-Api-Key); account calls need the token from login (Authorization: Bearer).
package com.renlalin.vpnsdk.stub

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.LocalDate
import java.util.UUID
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class WholesalerApiServer(port: Int = 0) {
    private val data = javaClass.getResourceAsStream("wholesaler-data.json")!!.reader().use { JsonParser.parseReader(it).asJsonObject }
    private val accounts = data.getAsJsonArray("accounts")
    private val tokens = HashMap<String, JsonObject>()
    private val logs = ArrayList<String>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
        createContext("/v1/") { handle(it) }
    }

    /** What WHOLESALER_API_DOMAIN is set to for this server. */
    val url get() = "http://127.0.0.1:${server.address.port}"

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val (code, answer) = try {
            answer(exchange)
        } catch (e: Exception) {
            400 to message("bad request: $e")
        }
        val bytes = answer.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    @Synchronized
    private fun answer(exchange: HttpExchange): Pair<Int, JsonObject> {
        if (exchange.requestHeaders.getFirst("X-Api-Key") != data["apiKey"].asString) return 401 to message("unknown API key")
        val text = exchange.requestBody.reader().readText()
        val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        return when (val route = "${exchange.requestMethod} ${exchange.requestURI.path.removePrefix("/v1/")}") {
            "POST auth" -> 200 to obj("protocols", data["protocols"])
            "POST login" -> login(body)
            "POST clients" -> createAccount(body)
            "POST password/reset" -> if (find(body.str("email")) != null) 200 to JsonObject() else 404 to message("unknown email")
            "GET servers" -> 200 to obj("servers", servers(exchange.requestURI.query != "premium=false"))
            "GET products" -> 200 to obj("products", data["products"])
            "POST logs" -> 200 to JsonObject().also { logs.add(body.str("data")!!) }
            else -> tokens[token]?.let { accountCall(route, body, token!!, it) } ?: (401 to message("log in first"))
        }
    }

    private fun login(body: JsonObject): Pair<Int, JsonObject> {
        val account = find(body.str("username"))?.takeIf { it.str("password") == body.str("password") }
            ?: return 401 to message("wrong user name or password")
        if (LocalDate.parse(account.str("expDate")) < LocalDate.now()) return 402 to message("no active plan")
        val token = UUID.randomUUID().toString()
        tokens[token] = account
        return 200 to obj("account", account).apply { addProperty("token", token) }
    }

    /** The plan type names a product, whose months set the plan end. */
    private fun createAccount(body: JsonObject): Pair<Int, JsonObject> {
        if (find(body.str("email")) != null) return 409 to message("account exists")
        val months = months(body.str("type")) ?: return 404 to message("unknown product")
        accounts.add(JsonObject().apply {
            addProperty("userName", body.str("email"))
            addProperty("password", body.str("password"))
            addProperty("accountType", body.str("type"))
            addProperty("expDate", LocalDate.now().plusMonths(months).toString())
            addProperty("adblock", "off")
        })
        return 200 to JsonObject()
    }

    /**
     * A new product starts a plan of its months from today; a change switches the type; cancel
     * "immediate" ends the plan today, any other cancel stops its renewal.
     */
    private fun accountCall(route: String, body: JsonObject, token: String, account: JsonObject): Pair<Int, JsonObject> {
        when (route) {
            "DELETE clients" -> accounts.remove(account).also { tokens.values.removeIf { it === account } }
            "POST logout" -> tokens.remove(token)
            "GET adblock" -> {}
            "POST adblock" -> account.addProperty("adblock", body.str("adblock")!!)
            "POST plan/new" -> {
                val months = months(body.str("type")) ?: return 404 to message("unknown product")
                account.addProperty("accountType", body.str("type"))
                account.addProperty("expDate", LocalDate.now().plusMonths(months).toString())
            }
            "POST plan/change" -> months(body.str("type"))?.let { account.addProperty("accountType", body.str("type")) }
                ?: return 404 to message("unknown product")
            "POST plan/cancel" -> if (body.str("type") == "immediate") account.addProperty("expDate", LocalDate.now().minusDays(1).toString())
                else account.addProperty("renews", false)
            else -> return 404 to message("no such call")
        }
        return 200 to obj("account", account).apply { add("adblock", account["adblock"]) }
    }

    /** The servers of the premium or free kind, nearest to the caller first, with the distance in km. */
    private fun servers(premium: Boolean): JsonArray {
        val here = data.getAsJsonObject("callerLocation")
        return data.getAsJsonArray("servers").map { it.asJsonObject }.filter { it["premium"].asBoolean == premium }
            .map { it.deepCopy().apply { addProperty("distance", km(here, it)) } }
            .sortedBy { it["distance"].asDouble }.fold(JsonArray()) { list, server -> list.apply { add(server) } }
    }

    /** Great-circle distance, rounded to 0.1 km. */
    private fun km(a: JsonObject, b: JsonObject): Double {
        val (lat1, lon1, lat2, lon2) = listOf(a["lat"], a["lon"], b["lat"], b["lon"]).map { Math.toRadians(it.asDouble) }
        val h = sin((lat2 - lat1) / 2).pow(2) + cos(lat1) * cos(lat2) * sin((lon2 - lon1) / 2).pow(2)
        return Math.round(2 * 6371.0 * asin(sqrt(h)) * 10) / 10.0
    }

    private fun find(userName: String?) = accounts.map { it.asJsonObject }.find { it.str("userName") == userName }

    private fun months(type: String?) =
        data.getAsJsonArray("products").map { it.asJsonObject }.find { it.str("type") == type }?.get("months")?.asLong

    private fun JsonObject.str(key: String) = get(key)?.takeIf { !it.isJsonNull }?.asString

    private fun obj(key: String, value: JsonElement) = JsonObject().apply { add(key, value) }

    private fun message(text: String) = JsonObject().apply { addProperty("message", text) }
}
