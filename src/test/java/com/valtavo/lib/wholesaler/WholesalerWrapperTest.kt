/*
 * Drives WholesalerWrapper against a local WholesalerApiServer, recording each listener callback
 * as a short string in events and each delivered server list in lists. init registers the
 * listener, starts the SDK with the server's URL, then waits on the main looper for the API-domain
 * success, so every test begins with "api true" as its first event. The tests then fetch lists,
 * log in, query status, and connect and disconnect over two protocols, using awaitMain to wait for
 * the matching event each time.
 */
package com.valtavo.lib.wholesaler

import android.app.Application
import com.renlalin.vpnsdk.awaitMain
import com.renlalin.vpnsdk.stub.WholesalerApiServer
import com.valtavo.green.utils.WHOLESALER_API_KEY
import com.valtavo.lib.VpnListener
import java.util.concurrent.CompletableFuture
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WholesalerWrapperTest {
    /**
     * These fields are built per test instance, so each test gets its own server, records and
     * wrapper; stop() shuts the server after each test.
     */
    private val api = WholesalerApiServer().start()
    private val events = ArrayList<String>()
    private val lists = ArrayList<List<WholesalerServer>>()
    private val wrapper = WholesalerWrapper()

    @Before
    fun init() {
        wrapper.setWholesalerListener(object : VpnListener {
            override fun wholesalerApiDomain(isSuccess: Boolean) { events.add("api $isSuccess") }
            // Copies the list, so later changes to the passed list cannot alter what was recorded.
            override fun wholesalerServerList(wholesalerServerList: ArrayList<WholesalerServer>) { lists.add(ArrayList(wholesalerServerList)) }
            override fun onUserCreated() {}
            override fun onUserCreatedFailed() {}
            override fun loginSuccess() { events.add("login") }
            override fun loginFailed() { events.add("login failed") }
            override fun onServerConnected() { events.add("connected") }
            override fun onServerDisconnected() { events.add("disconnected") }
            override fun onServerConnecting() { events.add("connecting") }
            override fun onServerConnectFailed() { events.add("failed") }
            override fun oVpnUlDlSpeed(uploadSpeed: String, downloadSpeed: String) {}
        })
        wrapper.initWholesalerSDK(RuntimeEnvironment.getApplication(), api.url, WHOLESALER_API_KEY, false)
        // Blocks until the domain callback has reported success.
        awaitMain { "api true" in events }
    }

    @After
    fun stop() = api.stop()

    @Test
    fun serversAreMappedAndEachFetchReplacesTheList() {
        // A geo fetch and then a country fetch; each delivers one new list, so the count goes to 1
        // and then 2.
        wrapper.wholesalerServerByGeo()
        awaitMain { lists.size == 1 }
        wrapper.wholesalerServerByCountry("DE")
        awaitMain { lists.size == 2 }
        // The first server of the geo list is compared field by field, including its xray protocol
        // flag.
        val nl = lists[0][0]
        assertEquals(listOf("Netherlands", "NL", "127.0.0.13", "nl-ams-01.vpn.test", true),
            listOf(nl.countryName, nl.countryCode, nl.serverIp, nl.hostname, nl.protocols!!["xray"]))
        // The geo list has four servers; the DE list has two, all of them Germany.
        assertEquals(listOf(4, 2), lists.map { it.size })
        assertEquals(setOf("Germany"), lists[1].map { it.countryName }.toSet())
    }

    @Test
    fun loginWithTheAccountsCredentialsOnly() {
        // The right credentials report login and a wrong password reports login failed, both
        // through the listener.
        wrapper.wholesalerUserLogin("guest@provider.example", "guest-wholesaler-pass")
        awaitMain { "login" in events }
        wrapper.wholesalerUserLogin("guest@provider.example", "wrong")
        awaitMain { "login failed" in events }
    }

    /** The boolean answers wait for the reply, which comes on the main looper: ask from a worker. */
    private fun fromWorker(ask: () -> Boolean): Boolean {
        // supplyAsync runs ask on the common pool while this thread keeps idling the main looper;
        // asking from the main thread would wait for a reply that only that idling delivers.
        val answer = CompletableFuture.supplyAsync(ask)
        awaitMain { answer.isDone }
        return answer.get()
    }

    @Test
    fun booleanLoginReportsASuccessfulLogin() {
        assertTrue(fromWorker { wrapper.wholesalerUserLogin("guest@provider.example", "guest-wholesaler-pass", true) })
    }

    @Test
    fun booleanStatusReportsAConnectedVpn() {
        ShadowVpnService.setPrepareResult(null) // VPN consent given
        // Protocol numbers follow the tests below: 0 for OpenVPN, 3 for Shadowsocks.
        wrapper.wholesalerVpnConnectWithProtocol(0, "127.0.0.11", "de-fra-01.vpn.test")
        awaitMain { "connected" in events }
        assertTrue(fromWorker { wrapper.wholesalerServerStatus(true) })
    }

    @Test
    fun openVpnConnectsAndDisconnects() = connectAndDisconnect(0)

    @Test
    fun shadowsocksConnectsAndDisconnects() = connectAndDisconnect(3)

    private fun connectAndDisconnect(protocol: Int) {
        ShadowVpnService.setPrepareResult(null) // VPN consent given
        wrapper.wholesalerVpnConnectWithProtocol(protocol, "127.0.0.11", "de-fra-01.vpn.test")
        awaitMain { "connected" in events }
        wrapper.wholesalerServerDisConnect()
        awaitMain { "disconnected" in events }
        // The whole event order is compared, so any extra callback would fail the test.
        assertEquals(listOf("api true", "connecting", "connected", "disconnected"), events)
    }
}
