/*
 * Drives HomeActivity under Robolectric from the app's start. home() runs SplashActivity until the
 * sync has stored servers, then builds Home; each test clicks views and checks the screens
 * started, the texts shown and the preferences stored. Background work runs on real threads, so
 * until() alternates looper idling with short sleeps and fails after 20 seconds. Every built
 * activity is kept in screens so close() can tear it down, and the billing store is emptied after
 * each test. Started activities come from the shadow application's queue, which next() and
 * reports() consume.
 */
package com.valtavo.green.ui.activity

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.StandInStore
import com.google.gson.Gson
import com.renlalin.vpnsdk.VPNSDK
import com.renlalin.vpnsdk.VPNSDK.CommandNotifyCB
import com.valtavo.green.AppClass
import com.valtavo.green.R
import com.valtavo.green.StandIns
import com.valtavo.green.database.VpnServerDataDB
import com.valtavo.green.utils.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import java.util.concurrent.TimeUnit

/** Home's jobs from the app's start, against the backend, wholesaler and OpenVPN stand-ins. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private val app get() = RuntimeEnvironment.getApplication() as AppClass
    private val prefs get() = AppClass.appClassSharedPreference
    /**
     * Holds every controller built in a test, so close() can pause, stop and destroy each one in
     * that order.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    companion object {
        @JvmStatic
        @BeforeClass
        fun standIns() = StandIns.start()
    }

    @Before
    fun device() {
        StandIns.device()
        // A null prepare result makes VpnService.prepare report that no consent screen is needed,
        // so connecting goes straight on.
        ShadowVpnService.setPrepareResult(null)
        // Notification permission is granted up front, so every test runs as a user who allowed
        // notifications.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    /** Screens left alive would keep their VPN state receivers for the next test. */
    @After
    fun close() {
        screens.forEach { it.pause().stop().destroy() }
        StandInStore.clear()
    }

    /** Lets the main looper and the stand-ins' threads run until done() holds. */
    private fun until(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        // The loop stops silently at the deadline, so this last check turns a timeout into a
        // failure.
        assertTrue(done())
    }

    /**
     * Consumes the oldest started activity. An empty queue fails with this message instead of a
     * null.
     */
    private fun next(): Intent = shadowOf(app).nextStartedActivity ?: error("no activity was started")

    /** The connection reports among the screens started so far; takes them all. */
    private fun reports() = generateSequence { shadowOf(app).nextStartedActivity }.filter { it.component?.className == ConnectionReportActivity::class.java.name }.toList()

    /** The app's start (splash: guest login, server sync), then Home as a user after consent. */
    private fun home(): HomeActivity {
        // Consent is stored before the splash, so Home starts for a user who already agreed. One
        // test clears it afterwards to cover the other path.
        prefs.setPrefBoolean(PREFS_IS_USER_AGREE_TO_DATA_PRIVACY, true)
        screens += Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Home and basic() read servers from ObjectBox, so the test waits until the splash sync
        // has stored some.
        until { app.objectBoxHelper.getBasicServerForSplashActivity().isNotEmpty() }
        // Six more seconds of looper time let timed splash work run. The activities it started are
        // then dropped, so next() sees only what Home starts.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        shadowOf(app).clearNextStartedActivities()
        return Robolectric.buildActivity(HomeActivity::class.java).setup().also { screens += it }.get()
    }

    /** A subscriber at Home, once the wholesaler's premium servers are stored. */
    private fun premiumHome(): HomeActivity {
        // A subscription product and a purchase of it are placed in the billing store before the
        // start, so the app finds premiumMonthly active. The test then waits until premium servers
        // reach ObjectBox.
        StandInStore.products.add(ProductDetails(premiumMonthly, BillingClient.ProductType.SUBS))
        StandInStore.purchases.add(Purchase("order-1", "token-1", listOf(premiumMonthly)))
        return home().also { until { app.objectBoxHelper.getPremiumSeverForWholesalerClass().isNotEmpty() } }
    }

    /**
     * Fails through !! when the sync stored no server with this id.
     */
    private fun basic(id: Int) = app.objectBoxHelper.getBasicServerListByServerId(id)!!
    private fun premium(name: String) = app.objectBoxHelper.getPremiumSeverForWholesalerClass().first { it.serverName == name }
    /**
     * The connect button's label is the connection state the tests wait on. connected() waits for
     * the disconnect label, and disconnect() waits for the connect label.
     */
    private val HomeActivity.button get() = homeBinding.homeContent.btnConnect.text.toString()
    private val HomeActivity.header get() = homeBinding.nvDrawer.getHeaderView(0)
    private fun HomeActivity.connected() = until { button == getString(R.string.txt_disconnect) }

    /** Picks a server as the server list hands it back. */
    private fun HomeActivity.pick(server: VpnServerDataDB, type: String) {
        // Tapping the selected-server area must start ServerLocationActivity for a result. Home
        // then receives request code 100 with the server serialised by Gson and the type string.
        homeBinding.homeContent.clSelectedServer.performClick()
        val picker = shadowOf(app).nextStartedActivityForResult.intent
        assertEquals(ServerLocationActivity::class.java.name, picker.component!!.className)
        shadowOf(this).receiveResult(picker, 100,
            Intent().putExtra(INTENT_PASS_SERVER_DETAILS, Gson().toJson(server)).putExtra(INTENT_PASS_SERVER_TYPE, type))
    }

    private fun HomeActivity.disconnect() {
        homeBinding.homeContent.btnConnect.performClick()
        // Disconnecting goes through a confirmation dialog, and its btnYes is clicked. Afterwards
        // the stored connected flag must be false.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnYes).performClick()
        until { button == getString(R.string.btn_home_connect) }
        assertFalse(prefs.getPrefBoolean(PREFS_IS_CONNECTED_TO_SERVER))
    }

    /** The drawer moves as the screen is drawn. */
    private fun HomeActivity.settle() = repeat(10) {
        // Each round idles 100 ms and draws into a 1x1 bitmap, so ten rounds give the drawer one
        // second of frames.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        window.decorView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
    }

    /** The last tunnel the VPN SDK was asked to open, from its log. */
    private fun sdkConnect(): String {
        var log: String? = null
        // The log arrives through a callback that may run later, so it is polled with until(). The
        // last line containing " connect " is the most recent tunnel request.
        VPNSDK.CmdProc(VPNSDK.OVS_CMD_CODES.OVS_CMD_GET_LOGS, CommandNotifyCB { _, _, data -> log = (data as Map<*, *>)["data"].toString() })
        until { log != null }
        return log!!.lines().last { it.contains(" connect ") }
    }

    @Test
    fun connectAndDisconnectABasicServerEndOnTheReport() {
        val home = home()
        // The first started activity carries the server name. After disconnect, the next started
        // intent builds ConnectionReportActivity, which must show the same name.
        home.pick(basic(201), "BASIC")
        home.connected()
        assertEquals("Germany", home.homeBinding.homeContent.txSelectedServerName.text)
        assertEquals(View.VISIBLE, home.homeBinding.homeContent.chronometer.visibility)
        assertEquals("Germany", next().getStringExtra(INTENT_PASS_SERVER_NAME))
        home.disconnect()
        val report = Robolectric.buildActivity(ConnectionReportActivity::class.java, next()).setup().get()
        assertEquals("Germany", report.findViewById<TextView>(R.id.txSelectedServer).text)
    }

    @Test
    fun aFailedConnectRetriesOnTheOptimalServer() {
        val home = home()
        // An ovpn holding only "client" is expected to fail. The stored selection must then be
        // server 101, so the retry replaced the choice.
        home.pick(basic(102).apply { ovpn = "client\n" }, "BASIC")
        home.connected()
        assertEquals(101, Gson().fromJson(prefs.getPrefString(PREFS_SELECTED_SERVER), VpnServerDataDB::class.java).serverId)
    }

    @Test
    fun aStoredServerThatIsGoneFallsBackToTheSmartLocation() {
        prefs.setPrefString(PREFS_SELECTED_SERVER_TYPE, "BASIC")
        // The stored selection names id 999, which is not among the synced ids. Home is expected
        // to reset the type to FREE and show the smart location label.
        prefs.setPrefString(PREFS_SELECTED_SERVER, """{"countryName":"Atlantis","countryCode":"AQ","serverName":"Atlantis","serverIp":"127.0.0.9","serverId":999}""")
        val home = home()
        assertEquals("FREE", prefs.getPrefString(PREFS_SELECTED_SERVER_TYPE))
        assertEquals(home.getString(R.string.txt_smart_location), home.homeBinding.homeContent.txSelectedServerName.text)
    }

    @Test
    fun withoutConsentConnectAsksForItAndThenConnects() {
        val home = home()
        // Consent is cleared after Home has started, so the check happens on connect. The privacy
        // screen's result code is handed back to Home by hand.
        prefs.setPrefBoolean(PREFS_IS_USER_AGREE_TO_DATA_PRIVACY, false)
        home.homeBinding.homeContent.btnConnect.performClick()
        val intent = shadowOf(app).nextStartedActivityForResult.intent
        val privacy = Robolectric.buildActivity(DataPrivacyActivity::class.java, intent).setup().get()
        privacy.findViewById<View>(R.id.btnAcceptContinue).performClick()
        shadowOf(home).receiveResult(intent, shadowOf(privacy).resultCode, null)
        home.connected()
    }

    @Test
    fun withoutNetworkConnectShowsTheDialog() {
        val home = home()
        // A null active network means no connection. The dialog must show the no-internet message,
        // and the button must keep its connect label.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        home.homeBinding.homeContent.btnConnect.performClick()
        assertEquals(home.getString(R.string.noInternetMessage), ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text)
        assertEquals(home.getString(R.string.btn_home_connect), home.button)
    }

    @Test
    fun drawerItemsReachTheirScreens() {
        val home = home()
        val drawer = home.homeBinding.drawerLayout
        home.homeBinding.homeContent.igMenu.performClick()
        home.settle()
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        // With the drawer open, Home's content is expected to shift right by the drawer's full
        // width.
        assertEquals(home.homeBinding.nvDrawer.width.toFloat(), home.homeBinding.homeContent.root.translationX)
        home.header.findViewById<View>(R.id.igClose).performClick()
        home.settle()
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertEquals("${getVersionName()} (${getVersionCode()})", home.homeBinding.txVersionName.text)

        // Each click must start one activity, read through next(). Share goes through a chooser,
        // and feedback goes to a web page whose URL carries the app version.
        fun item(id: Int): Intent = home.header.findViewById<View>(id).performClick().let { next() }
        assertEquals(SpeedTestActivity::class.java.name, item(R.id.clSpeedTest).component!!.className)
        val feedback = item(R.id.clFeedback)
        assertEquals(WebViewActivity::class.java.name, feedback.component!!.className)
        assertTrue(feedback.getStringExtra(INTENT_PASS_WEBSITE_URL)!!.contains("&appVersion=${getVersionName()}-"))
        assertEquals(Intent.ACTION_CHOOSER, item(R.id.clShare).action)
        assertEquals(MainSalesPageActivity::class.java.name, item(R.id.clTryPremium).component!!.className)
        // With the billing store empty, restoring is expected to toast that there is no
        // subscription.
        home.header.findViewById<View>(R.id.clRestorePurchase).performClick()
        assertEquals(home.getString(R.string.you_dont_have_any_subscription), ShadowToast.getTextOfLatestToast())
    }

    @Test
    @Config(qualifiers = "television")
    fun onTvRateOpensTheStorePage() {
        val home = home()
        home.header.findViewById<View>(R.id.clRateUs).performClick()
        assertEquals("market://details?id=${home.packageName}", next().dataString)
    }

    @Test
    fun aPremiumServerWithoutSubscriptionOpensThePaywall() {
        val home = home()
        // copy() marks a basic server as premium without touching the stored row. With no
        // subscription in the store, connecting must open MainSalesPageActivity.
        home.pick(basic(101).copy(isPremium = true), "PREMIUM")
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        home.homeBinding.homeContent.btnConnect.performClick()
        assertEquals(MainSalesPageActivity::class.java.name, next().component!!.className)
    }

    @Test
    fun aSubscriberConnectsAndDisconnectsAPremiumServer() {
        val home = premiumHome()
        assertEquals(View.VISIBLE, home.header.findViewById<View>(R.id.ivPremiumIcon).visibility)
        home.pick(premium("us-nyc-01"), "PREMIUM")
        home.connected()
        // The SDK log must show a TCP tunnel on port 443 with the kill switch on. reports() drains
        // the started screens, so exactly one new report is expected after disconnect.
        assertTrue(sdkConnect().endsWith("connect tcp 127.0.0.14:443 kill switch true"))
        assertEquals(listOf("United States"), reports().map { it.getStringExtra(INTENT_PASS_SERVER_NAME) })
        home.disconnect()
        assertEquals(1, reports().size)
    }

    @Test
    fun aRussianSubscriberGetsProxyServersAndConnectsThroughNaiveProxy() {
        // A Russian network country is expected to change the premium list. us-nyc-01 must be
        // absent, and de-ber-01 must connect through a log line containing " connect np ".
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setNetworkCountryIso("ru")
        val home = premiumHome()
        assertTrue(app.objectBoxHelper.getPremiumSeverForWholesalerClass().none { it.serverName == "us-nyc-01" })
        home.pick(premium("de-ber-01"), "PREMIUM")
        home.connected()
        assertTrue(sdkConnect().contains(" connect np "))
    }
}
