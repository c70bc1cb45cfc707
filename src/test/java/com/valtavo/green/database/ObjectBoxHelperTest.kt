/*
 * Checks ObjectBoxHelper's writes and its smart-server choice on a freshly initialised ObjectBox
 * store under a plain Application. The rows come from row(), so they differ only in id, recommend
 * and active flags and ovpn text.
 */
package com.valtavo.green.database

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ObjectBoxHelperTest {
    private val helper = ObjectBoxHelper()

    @Before
    fun setUp() = ObjectBox.init(RuntimeEnvironment.getApplication())

    /**
     * Every row shares country, IP and protocol map, so each assertion isolates serverId,
     * isRecommendChild, isActiveChild or ovpn.
     */
    private fun row(serverId: Int, recommend: Boolean = false, active: Boolean = true, ovpn: String = "remote 127.0.0.1 1194") =
        VpnServerDataDB(countryId = "1", countryName = "United States", countryCode = "US", isActive = true, isPremium = false,
            isRecommend = false, serverId = serverId, serverName = "United States", serverIp = "127.0.0.1",
            isRecommendChild = recommend, isActiveChild = active, ovpn = ovpn, protocols = mapOf("openvpn" to true))

    @Test
    fun addOrUpdateMatchesByServerIdAndKeepsTheFavourite() {
        helper.addOrUpdateServerToDatabase(row(7))
        helper.addAndRemoveFavorite(row(7), true)
        // A second write with id 7 must replace the ovpn text without adding a row. It must also
        // keep the favourite flag set just before.
        helper.addOrUpdateServerToDatabase(row(7, ovpn = "remote 127.0.0.1 1195"))
        helper.addOrUpdateServerToDatabase(row(8))

        val rows = helper.getBasicServerForSplashActivity()
        assertEquals(listOf(7, 8), rows.map { it.serverId })
        assertEquals("remote 127.0.0.1 1195", rows[0].ovpn)
        assertTrue(rows[0].isFavorite)
        assertEquals(mapOf("openvpn" to true), rows[0].protocols)
    }

    @Test
    fun smartServerPrefersAnActiveRecommendedOne() {
        helper.addServerToDatabase(arrayListOf(row(1), row(2, recommend = true, active = false), row(3, recommend = true)))
        assertEquals(3, helper.getSmartServer()!!.serverId)

        // The rows are read back, changed in place and written again, and the cast assumes the
        // helper returns an ArrayList. With every recommend flag cleared, 20 draws are expected to
        // give both active rows 1 and 3 and never the inactive 2.
        helper.addServerToDatabase(helper.getBasicServerForSplashActivity().onEach { it.isRecommendChild = false } as ArrayList)
        assertEquals(setOf(1, 3), (1..20).map { helper.getSmartServer()!!.serverId }.toSet())

        // With no active row left, the helper is expected to return null rather than an inactive
        // server.
        helper.addServerToDatabase(helper.getBasicServerForSplashActivity().onEach { it.isActiveChild = false } as ArrayList)
        assertNull(helper.getSmartServer())
    }
}
