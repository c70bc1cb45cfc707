/*
 * Drives VPNSDK through its numeric CmdProc commands against a local WholesalerApiServer stub and
 * checks the answers it reports. Each answer is found by its code, and its err and data are then
 * asserted. Most tests first call authorise, which sends command 9 with the stub's URL and key and
 * requires err 0 on answer code 12.
 */
package com.renlalin.vpnsdk

import android.app.Application
import android.os.Looper
import com.renlalin.vpnsdk.rest.model.ServerInfo
import com.renlalin.vpnsdk.stub.WholesalerApiServer
import com.valtavo.green.utils.WHOLESALER_API_KEY
import java.net.URI
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Runs the main looper (and its clock) until the condition holds; answers come from worker threads. */
internal fun awaitMain(condition: () -> Boolean) {
    // Real wall time caps the wait at 10 s, while idleFor moves the looper's own clock 100 ms per
    // round so delayed main-thread posts run too.
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The short real sleep gives worker threads time to post their answers.
        Thread.sleep(10)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VPNSDKTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own stub, stopped again in
     * stop.
     */
    private val api = WholesalerApiServer().start()
    private val notes = ArrayList<Triple<Int, Int, Any?>>()

    @Before
    fun init() {
        // Every answer the SDK reports is appended to notes as (code, err, data).
        VPNSDK.InitOVSCore(VPNSDK.CommandNotifyCB { code, err, data -> notes.add(Triple(code, err, data)) }, RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() = api.stop()

    private fun answer(code: Int): Triple<Int, Int, Any?> {
        awaitMain { notes.any { it.first == code } }
        // When the same code was answered more than once, the earliest answer is returned.
        return notes.first { it.first == code }
    }

    private fun authorise() {
        VPNSDK.CmdProc(9, null, api.url, WHOLESALER_API_KEY)
        assertEquals(0, answer(12).second)
    }

    @Test
    fun commandBeforeAuthorisationIsRejected() {
        VPNSDK.CmdProc(9, null, api.url, "not the key")
        // A wrong key gives err 80 on code 12, and a later command is then answered on code 0 with
        // the same err.
        assertEquals(80, answer(12).second)
        VPNSDK.CmdProc(24, null, true)
        assertEquals(80, answer(0).second)
    }

    @Test
    fun premiumServersByGeoComeNearestFirst() {
        authorise()
        VPNSDK.CmdProc(24, null, true)
        @Suppress("UNCHECKED_CAST")
        val servers = answer(29).third as List<ServerInfo>
        // The stub's four servers are expected in exactly this order.
        assertEquals(listOf("nl-ams-01", "de-fra-01", "de-ber-01", "us-nyc-01"), servers.map { it.serverName })
    }

    @Test
    fun serversByCountryAreKeyedByAddress() {
        authorise()
        VPNSDK.CmdProc(25, null, "DE", true)
        assertEquals(listOf("127.0.0.11", "127.0.0.12"), (answer(30).third as Map<*, *>).keys.toList())
    }

    @Test
    fun portCheckRejectsAProtocolOtherThanTcp() {
        authorise()
        // The port is the running stub's own, so the expected err 1 on code 11 rests on the "udp"
        // argument.
        VPNSDK.CmdProc(8, null, "127.0.0.1", "udp", URI(api.url).port)
        assertEquals(1, answer(11).second)
    }
}
