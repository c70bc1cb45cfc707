/*
 * Drives the server-location picker under Robolectric against six seeded rows. The tests check how
 * a pick travels back to Home, which rows need a purchase on each plan, and search, favourites,
 * expansion and recreation. Each test builds the activity and selects a tab, then finds rows by
 * their txCountryName text and clicks a child view. The main looper is idled after every click, so
 * adapters and LiveData have settled before any row is read. StandIns.start() runs once for the
 * class; before each test, seed() calls StandIns.device() and stores the rows, and the preferences
 * a test sets shape what it sees.
 */
package com.valtavo.green.ui.activity

import android.Manifest
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.valtavo.green.AppClass
import com.valtavo.green.R
import com.valtavo.green.StandIns
import com.valtavo.green.database.VpnServerDataDB
import de.blinkt.openvpn.core.OpenVPNService
import org.junit.Assert.*
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowVpnService
import java.util.concurrent.TimeUnit

/** The server picker. A tall screen, so every row is laid out. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class ServerPickerTest {
    /**
     * These are getters, so they are read again on each access and every test sees the
     * application, preferences and database of its own Robolectric run.
     */
    private val app get() = RuntimeEnvironment.getApplication() as AppClass
    private val prefs get() = AppClass.appClassSharedPreference
    private val db get() = app.objectBoxHelper

    companion object {
        @JvmStatic @BeforeClass fun standIns() = StandIns.start()
    }

    /** Rows as the sync (basic) and Home's wholesaler path (premium) store them; Germany #2 is basic-premium. */
    @Before
    fun seed() {
        StandIns.device()
        // Three basic rows (Germany 1, the locked Germany 2, Japan 3) and three premium rows (ids
        // 11 to 13), each premium row with one protocol; on the premium tab, Germany 11 and 12 sit
        // under a single Germany row.
        db.addServerToDatabase(arrayListOf(server("Germany", 1), server("Germany", 2, locked = true), server("Japan", 3),
            server("Germany", 11, "xray"), server("Germany", 12, "naive_proxy"), server("France", 13, "ss2")))
    }

    /**
     * A protocol name makes the row premium, names it "Country id" and gives it a one-entry
     * protocol map; basic rows keep the bare country name. Only id 3 is a recommended child, the
     * IP is 127.0.0.id, and a country missing from the code map throws on !!.
     */
    private fun server(country: String, id: Int, premium: String? = null, locked: Boolean = false) = VpnServerDataDB(
        countryId = country, countryName = country, countryCode = mapOf("Germany" to "DE", "Japan" to "JP", "France" to "FR")[country]!!,
        isActive = true, isPremium = premium != null, isRecommend = false, isBasicPremium = locked, serverId = id,
        serverName = if (premium != null) "$country $id" else country, serverIp = "127.0.0.$id", isRecommendChild = id == 3,
        isActiveChild = true, ovpn = "remote 127.0.0.$id 1194", protocols = premium?.let { mapOf(it to true) })

    /**
     * Runs main-looper tasks posted up to the given number of seconds ahead, so delayed UI work
     * has run before the next assertion.
     */
    private fun pass(seconds: Long = 1) = ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS)

    /**
     * setup() runs create, start and resume, optionally with the intent Home started the picker
     * with. The tests use tab 0 for premium (rvPremium), 1 for basic (rvBasic) and 2 for
     * favourites (rvFavorite).
     */
    private fun picker(tab: Int, intent: Intent? = null) =
        Robolectric.buildActivity(ServerLocationActivity::class.java, intent).setup().get().also { it.tab(tab) }

    /**
     * Selecting the tab and then idling lets that tab's fragment lay out its list before rows are
     * read.
     */
    private fun ServerLocationActivity.tab(tab: Int) = findViewById<TabLayout>(R.id.tabLayout).getTabAt(tab)!!.select().also { pass() }

    /**
     * With submit false only the text-change path runs, as when a user types without pressing
     * search.
     */
    private fun ServerLocationActivity.search(query: String) = findViewById<SearchView>(R.id.svServerLocation).setQuery(query, false).also { pass() }

    /** The laid-out rows of a list; the favourites' rows sit in a list per section. */
    private fun ServerLocationActivity.rows(list: Int): List<View> {
        // Idles first, so rows from the last click or data change are laid out before children are
        // counted.
        pass()
        // Only laid-out children are returned, which is why the class asks for a 2000dp-tall
        // screen. A row that holds a nested rvChildFavorite list is replaced, recursively, by that
        // list's rows, so the favourite sections flatten into one list of server rows.
        fun rowsOf(rv: RecyclerView): List<View> = (0 until rv.childCount).map(rv::getChildAt)
            .flatMap { row -> row.findViewById<RecyclerView>(R.id.rvChildFavorite)?.let(::rowsOf) ?: listOf(row) }
        return rowsOf(findViewById(list))
    }

    /**
     * Returns the names in display order; an expanded country contributes its own row followed by
     * its server rows.
     */
    private fun ServerLocationActivity.names(list: Int) = rows(list).map { it.findViewById<TextView>(R.id.txCountryName).text.toString() }

    /**
     * Clicks through a path of names, for example "Germany" to expand and then "Germany #1" to
     * pick. single() fails when zero or two rows carry a name, and assertTrue fails when the
     * clicked view has no click listener.
     */
    private fun ServerLocationActivity.tap(list: Int, vararg path: String, view: Int = R.id.clCountryServer) = path.forEach { name ->
        assertTrue(rows(list).single { it.findViewById<TextView>(R.id.txCountryName).text == name }.findViewById<View>(view).performClick())
        // Idles after each step so an expansion is laid out before the next name is looked up.
        pass()
    }

    /**
     * The pick is stored as Gson JSON under SELECTED_SERVER; only its serverId is compared.
     */
    private fun selected() = Gson().fromJson(prefs.getPrefString("SELECTED_SERVER"), VpnServerDataDB::class.java).serverId

    @Test
    fun aPickedServerGoesToHomeWhichAsksThenReconnects() {
        // A null prepare result makes VpnService.prepare report consent as already given, so no
        // system consent screen is started.
        ShadowVpnService.setPrepareResult(null)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        prefs.setPrefBoolean("IS_USER_AGREE_TO_DATA_PRIVACY", true)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // One round trip: tap Home's selected-server card, build the picker from the intent Home
        // started for a result, pick, then return the picker's result code and intent to Home as
        // the framework would.
        fun choose(vararg path: String) {
            home.findViewById<View>(R.id.clSelectedServer).performClick()
            pass()
            // Reading nextStartedActivityForResult consumes that recorded start, so each choose
            // call gets the start made by its own tap.
            val started = shadowOf(home).nextStartedActivityForResult.intent
            val picker = picker(1, started)
            // With no path, the Free row is clicked instead of a row in the basic list.
            if (path.isEmpty()) picker.findViewById<View>(R.id.clFreeServer).performClick() else picker.tap(R.id.rvBasic, *path)
            // Making a pick sets the picker's result and finishes it.
            assertTrue(picker.isFinishing)
            shadowOf(home).receiveResult(started, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
            // Three seconds of posted work run, so Home has reacted to the result before the
            // checks.
            pass(3)
        }

        choose() // the "Free" row: the smart server, the recommended one
        // Pairing the type with the id lets one assert check both stored preferences.
        assertEquals("FREE" to 3, prefs.getPrefString("SELECTED_SERVER_TYPE") to selected())
        assertEquals("CONNECTED", OpenVPNService.getStatus())

        choose("Germany", "Germany #1")
        // Picking while connected opens a dialog; ticking its checkbox and confirming is what
        // leads to the reconnect and the IS_DIRECT_SERVER_CHANGED flag checked below.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<CheckBox>(R.id.checkBox).isChecked = true
        dialog.findViewById<View>(R.id.btnConnectToNewServer).performClick()
        pass(3)
        assertEquals("BASIC" to 1, prefs.getPrefString("SELECTED_SERVER_TYPE") to selected())
        assertEquals("CONNECTED", OpenVPNService.getStatus())
        assertTrue(prefs.getPrefBoolean("IS_DIRECT_SERVER_CHANGED"))
    }

    @Test
    fun aLockedServerOpensThePaywallWhoseSuccessIsPassedBack() {
        // With no plan flags set the user is free, so tapping the premium France 13 starts the
        // paywall for a result instead of finishing.
        val picker = picker(0)
        picker.tap(R.id.rvPremium, "France 13")
        val paywall = shadowOf(picker).nextStartedActivityForResult.intent
        assertEquals(MainSalesPageActivity::class.java.name, paywall.component!!.className)
        // The request code, 100, is also passed as the PASS_SERVER_CODE extra, and SERVER_DETAILS
        // carries the server as JSON.
        assertEquals(100, paywall.getIntExtra("PASS_SERVER_CODE", 0))
        assertEquals("PREMIUM", paywall.getStringExtra("SERVER_TYPE"))
        assertTrue(paywall.getStringExtra("SERVER_DETAILS")!!.contains("\"serverName\":\"France 13\""))

        // Result code 100 with the paywall's own extras makes the picker finish and forward the
        // same server JSON to its caller.
        shadowOf(picker).receiveResult(paywall, 100, Intent().putExtras(paywall.extras!!)) // the paywall after a purchase
        assertTrue(picker.isFinishing)
        assertEquals(100, shadowOf(picker).resultCode)
        assertEquals(paywall.getStringExtra("SERVER_DETAILS"), shadowOf(picker).resultIntent.getStringExtra("SERVER_DETAILS"))
    }

    @Test
    fun whichRowsAreLockedDependsOnThePlan() {
        // Favouriting Germany 2 gives the favourites tab a locked basic row to tap.
        db.addAndRemoveFavorite(server("Germany", 2), true)
        // A row counts as locked when tapping it starts an activity for a result (the paywall)
        // instead of picking; each probe builds a fresh picker.
        fun locked(tab: Int, list: Int, vararg path: String) =
            picker(tab).let { it.tap(list, *path); shadowOf(it).nextStartedActivityForResult != null }
        // The probes run in a fixed order: Japan #3 (basic), Germany #2 (basic-premium), France 13
        // (premium), then Germany #2 again from favourites.
        fun lockedRows() = listOf(locked(1, R.id.rvBasic, "Japan #3"), locked(1, R.id.rvBasic, "Germany", "Germany #2"),
            locked(0, R.id.rvPremium, "France 13"), locked(2, R.id.rvFavorite, "Germany #2"))

        // For a free user only the plain basic row is open.
        assertEquals(listOf(false, true, true, true), lockedRows()) // a free user
        // After Germany is expanded, only the basic-premium #2 hides llFree.
        assertEquals(listOf(true, true, false, true), picker(1).apply { tap(R.id.rvBasic, "Germany") }.rows(R.id.rvBasic)
            .map { it.findViewById<View>(R.id.llFree).isShown }) // free label or crown: Germany, #1, #2, Japan #3
        // IS_BASIC_SERVER_FREE opens both basic rows, including the basic-premium one on either
        // tab, but not the premium France 13.
        prefs.setPrefBoolean("IS_BASIC_SERVER_FREE", true)
        assertEquals(listOf(false, false, true, false), lockedRows())
        // The free flag is reset so the basic-user flag is tested alone; it opens the same rows.
        prefs.setPrefBoolean("IS_BASIC_SERVER_FREE", false)
        prefs.setPrefBoolean("IS_BASIC_USER", true)
        assertEquals(listOf(false, false, true, false), lockedRows())
        // Premium on top of basic opens every row.
        prefs.setPrefBoolean("IS_PREMIUM_USER", true)
        assertEquals(listOf(false, false, false, false), lockedRows())
    }

    @Test
    fun searchFiltersTheShownTabByCountryAndFavouritesByServerName() {
        // One basic and one premium favourite give the favourites search something to narrow.
        db.addAndRemoveFavorite(server("Germany", 1), true)
        db.addAndRemoveFavorite(server("Germany", 12, "naive_proxy"), true)
        val picker = picker(1)
        // Country matching ignores case: "JAP" keeps Japan and drops Germany's row.
        picker.search("JAP")
        assertEquals(listOf("Japan #3"), picker.names(R.id.rvBasic))
        picker.search("Germany #1") // no such country: the list goes
        // When nothing matches, the list view is hidden, not just emptied.
        assertFalse(picker.findViewById<View>(R.id.rvBasic).isShown)

        picker.tab(0) // a tab starts unfiltered
        // Germany 11 and 12 show only as the collapsed Germany row.
        assertEquals(listOf("France 13", "Germany"), picker.names(R.id.rvPremium))
        // The lower-case "fra" still matches France.
        picker.search("fra")
        assertEquals(listOf("France 13"), picker.names(R.id.rvPremium))

        picker.tab(2)
        // The premium favourite, Germany 12, comes before the basic Germany #1.
        assertEquals(listOf("Germany 12", "Germany #1"), picker.names(R.id.rvFavorite))
        // In favourites the query matches server names, so "#1" keeps only Germany #1.
        picker.search("#1")
        assertEquals(listOf("Germany #1"), picker.names(R.id.rvFavorite))
    }

    @Test
    fun premiumCountriesExpandWithFlagsStrengthAndTheRecommendedSheet() {
        // The strength icons and the recommended badge below are checked with this flag set.
        prefs.setPrefBoolean("PREFS_IS_RUSSIAN_USER", true)
        prefs.setPrefString("SERVER_STRENGTH", app.remoteConfig.getString("ServerStrength")) // high xray, medium naive proxy, low ss2
        val picker = picker(0)
        // Expanding Germany inserts its two servers directly after the country row.
        picker.tap(R.id.rvPremium, "Germany")
        assertEquals(listOf("France 13", "Germany", "Germany 11", "Germany 12"), picker.names(R.id.rvPremium))
        val rows = picker.rows(R.id.rvPremium)
        // createdFromResId shows which drawable resource each icon was given: weak for ss2, stable
        // for naive_proxy, strong for xray, and the Germany row also shows strong.
        assertEquals(listOf(R.drawable.weak, R.drawable.strong, R.drawable.strong, R.drawable.stable),
            rows.map { shadowOf(it.findViewById<ImageView>(R.id.igServerStrength).drawable).createdFromResId })
        assertTrue(rows.all { it.findViewById<ImageView>(R.id.igCountryFlag).drawable is BitmapDrawable }) // from assets
        // Only Germany 11 shows the recommended badge.
        assertEquals(listOf(false, false, true, false), rows.map { it.findViewById<View>(R.id.llRecommendedServer).isShown })

        // BottomSheetBehavior.from throws unless the view's layout params carry that behavior.
        val sheet = BottomSheetBehavior.from(picker.findViewById<View>(R.id.recommendedServerBottomSheet))
        // It is the click on the badge, not the row, that expands the sheet; Dismiss collapses it
        // again.
        picker.tap(R.id.rvPremium, "Germany 11", view = R.id.llRecommendedServer)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.state)
        picker.findViewById<View>(R.id.btnDismiss).performClick()
        pass()
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.state)

        // A second tap on an expanded country collapses it.
        picker.tap(R.id.rvPremium, "Germany")
        assertEquals(listOf("France 13", "Germany"), picker.names(R.id.rvPremium))
    }

    @Test
    fun aFavouriteIsListedInItsSectionUntilRemoved() {
        val picker = picker(1)
        picker.tap(R.id.rvBasic, "Germany")
        // igFavorite on the expanded server row stores that server as a favourite.
        picker.tap(R.id.rvBasic, "Germany #1", view = R.id.igFavorite)
        picker.tab(0)
        picker.tap(R.id.rvPremium, "Germany")
        picker.tap(R.id.rvPremium, "Germany 11", view = R.id.igFavorite)

        picker.tab(2)
        // Premium favourites are listed before basic ones, in line with the two section headers
        // checked next.
        assertEquals(listOf("Germany 11", "Germany #1"), picker.names(R.id.rvFavorite))
        // Children 0 and 1 of the outer list are the section rows, and each has its own
        // txServerType header.
        val sections = picker.findViewById<RecyclerView>(R.id.rvFavorite)
        assertEquals(listOf(app.getString(R.string.premium), app.getString(R.string.basic)),
            (0..1).map { sections.getChildAt(it).findViewById<TextView>(R.id.txServerType).text })

        // igUnFavorite drops the row from the list; once the last one is gone, llNoItem is shown
        // and the database is empty too.
        picker.tap(R.id.rvFavorite, "Germany 11", view = R.id.igUnFavorite)
        assertEquals(listOf("Germany #1"), picker.names(R.id.rvFavorite))
        picker.tap(R.id.rvFavorite, "Germany #1", view = R.id.igUnFavorite)
        assertTrue(picker.findViewById<View>(R.id.llNoItem).isShown)
        assertTrue(db.getBasicFavoriteServerFromDatabase().isEmpty())
    }

    @Test
    fun aReEmittedFavouriteListStaysListed() {
        db.addAndRemoveFavorite(server("Germany", 1), true)
        val picker = picker(2)
        // The test reaches the view model's LiveData directly to push a value.
        val favourites = picker.favoriteServerViewModel.favoriteVpnDataFromDatabase
        favourites.value = favourites.value // the same list again
        // Pushing the same list again must not drop the row.
        assertEquals(listOf("Germany #1"), picker.names(R.id.rvFavorite))
    }

    @Test
    fun thePickerIsRecreatedWithItsLists() {
        // As on a rotation: the tab fragments and the kept view models come back.
        val picker = Robolectric.buildActivity(ServerLocationActivity::class.java).setup().recreate().get().also { it.tab(1) }
        // After recreation the basic tab still lists the seeded rows, with Germany collapsed.
        assertEquals(listOf("Germany", "Japan #3"), picker.names(R.id.rvBasic))
    }

    @Test
    fun thePremiumTabPollsUntilTheWholesalerServersAreStored() {
        Robolectric.buildActivity(HomeActivity::class.java).setup() // Home stores what the wholesaler sends
        // The stored premium rows are cleared, so the premium tab opens with none and shows its
        // shimmer.
        db.removePremiumSeverForWholesalerClass()
        val picker = picker(0)
        // The shimmer is a sibling of the list's parent, two levels up from rvPremium.
        val shimmer = (picker.findViewById<View>(R.id.rvPremium).parent.parent as View).findViewById<View>(R.id.shimmerFrameLayout)
        assertTrue(shimmer.isShown)
        val deadline = System.currentTimeMillis() + 20_000
        // Polls for up to 20 s of wall time, idling three looper seconds at a time and sleeping so
        // background threads can store the rows.
        while (picker.rows(R.id.rvPremium).isEmpty() && System.currentTimeMillis() < deadline) { pass(3); Thread.sleep(50) }
        assertEquals(listOf("us-nyc-01", "Germany"), picker.names(R.id.rvPremium)) // the US first
        // Once rows arrive the shimmer is hidden.
        assertFalse(shimmer.isShown)
    }
}
