/*
 * Checks that PremiumServerRepo reads the premium list from the JSON stored under
 * PREMIUM_COUNTRY_LIST when the freshly initialised ObjectBox store holds no premium rows.
 */
package com.valtavo.green.repository

import com.google.gson.Gson
import com.valtavo.green.AppClass
import com.valtavo.green.database.ObjectBox
import com.valtavo.green.database.VpnServerDataDB
import com.valtavo.green.utils.SharedPreferenceClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PremiumServerRepoTest {

    @Test
    fun withNoPremiumRowsTheStoredListIsRead() {
        val app = RuntimeEnvironment.getApplication()
        ObjectBox.init(app)
        AppClass.appClassSharedPreference = SharedPreferenceClass(app)
        val rows = listOf("DE", "US").map {
            VpnServerDataDB(countryId = it, countryName = it, countryCode = it, isActive = true, isPremium = true, isRecommend = false,
                serverName = "$it-1", serverIp = "127.0.0.1", isRecommendChild = false, isActiveChild = true, ovpn = "")
        }
        // The list is stored as DE then US, but the assertion expects US then DE. The repo is
        // therefore expected to change the stored order, not return the list as written.
        AppClass.appClassSharedPreference.setPrefString("PREMIUM_COUNTRY_LIST", Gson().toJson(rows))

        assertEquals(listOf("US", "DE"), PremiumServerRepo().getPremiumServerDataFromDatabase().map { it.countryCode })
    }
}
