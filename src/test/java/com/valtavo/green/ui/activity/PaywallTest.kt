/*
 * Opens the paywall screens reached from Home's premium and gift icons, along with
 * SalesLaunchActivity, SalesPageActivity and MainSalesPageActivity, and checks their prices,
 * labels and purchase paths against StandInStore's plans. store() touches app.billingManager so
 * billing connects first. Each screen is then built through next() or open(), both of which pass
 * three seconds of looper time so the store's answers arrive. Tests edit page JSON in preferences
 * or the store's paid ids before opening a screen. The @After hook empties the store, so each test
 * starts unpaid.
 */
package com.valtavo.green.ui.activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.StandInStore
import com.google.gson.JsonParser
import com.valtavo.green.AppClass
import com.valtavo.green.R
import com.valtavo.green.StandIns
import com.valtavo.green.repository.SalesPageRepo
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
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** The paywall screens from their starts, against the Play Billing stand-in: unpaid unless a test pays. */
@RunWith(RobolectricTestRunner::class)
class PaywallTest {
    companion object {
        @JvmStatic @BeforeClass fun standIns() = StandIns.start()
    }

    private val app get() = RuntimeEnvironment.getApplication() as AppClass
    private val prefs get() = AppClass.appClassSharedPreference

    @Before fun device() = StandIns.device()

    @After fun unpaid() = StandInStore.clear()

    /**
     * Advances only the main looper's clock. The paid-purchase test adds real sleeps for work on
     * other threads.
     */
    private fun pass(seconds: Long = 3) = ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS)

    /**
     * Builds the oldest started activity from its own intent, so the extras the app put in reach
     * it unchanged.
     */
    private fun next(): Activity {
        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get().also { pass() }
    }

    private fun <T : Activity> open(type: Class<T>): T = Robolectric.buildActivity(type).setup().get().also { pass() }
    /**
     * Clearing the queue drops activities started while Home was built, so next() sees only the
     * one a click starts.
     */
    private fun home() = open(HomeActivity::class.java).also { shadowOf(app).clearNextStartedActivities() }
    /**
     * performClick returns false when the view has no click listener, so this also proves the view
     * is wired.
     */
    private fun Activity.click(id: Int) = assertTrue(findViewById<View>(id).performClick())
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.enabled(id: Int) = findViewById<View>(id).isEnabled
    private fun Activity.rows() = findViewById<RecyclerView>(R.id.rvPlans)

    /** Billing connects and reads the stand-in store's shelf, as at the app's start. */
    private fun store() {
        // The getter's value is discarded: only the access matters, followed by looper time for
        // the store's answers.
        app.billingManager
        pass()
    }

    /** The button is busy until the unpaid store's answer, then shows its text again. */
    private fun Activity.buyUnpaid(button: Int) {
        val text = text(button)
        click(button)
        // The button is read right after the click, before any looper time, so it must be disabled
        // inside the click handling itself.
        assertFalse(enabled(button))
        pass()
        assertTrue(enabled(button))
        assertEquals(text, text(button))
    }

    @Test
    fun mainPaywallFromHome() {
        store()
        home().click(R.id.clPremium)
        val paywall = next()
        // The default tab shows $59.99. Tapping tvPremium changes it to $29.99, and the second row
        // to $4.99, so the price follows the selected tab and row.
        assertEquals("Continue for $59.99", paywall.text(R.id.tryButton))
        paywall.click(R.id.tvPremium)
        pass()
        assertEquals("Continue for $29.99", paywall.text(R.id.tryButton))
        paywall.rows().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("Continue for $4.99", paywall.text(R.id.tryButton))
        paywall.buyUnpaid(R.id.tryButton)
        paywall.click(R.id.txRestore)
        assertEquals(app.getString(R.string.you_dont_have_any_subscription), ShadowToast.getTextOfLatestToast())
        paywall.click(R.id.txTerms)
        val web = shadowOf(app).nextStartedActivity
        // The expected link is read from SalesPageRepo's page data, so the test follows the
        // configured link rather than a fixed URL.
        assertEquals(WebViewActivity::class.java.name to SalesPageRepo(app).getNewSalesPageData().termsTextAttributes.termsLink,
            web.component!!.className to web.getStringExtra("WEBSITE_URL"))
        paywall.click(R.id.txClose)
        assertTrue(paywall.isFinishing)
    }

    @Test
    fun paidPurchaseIsStoredOnTheBackendAndReturnsSubscribed() {
        store()
        // Marking premiumYearly as paid lets the purchase complete. Each round of the loop then
        // sleeps 100 ms and passes a second of looper time, up to 100 rounds, until the paywall
        // finishes.
        StandInStore.paidProductIds += premiumYearly
        home().click(R.id.clPremium)
        val paywall = next()
        paywall.click(R.id.tryButton)
        repeat(100) { if (!paywall.isFinishing) { Thread.sleep(100); pass(1) } }
        assertTrue(paywall.isFinishing)
        // Buying premium is expected to set the premium and subscribed flags and clear the basic
        // one. The stored user data must also report an active subscription.
        assertTrue(prefs.getPrefBoolean("IS_PREMIUM_USER") && prefs.getPrefBoolean("APP_SUBSCRIBED") && !prefs.getPrefBoolean("IS_BASIC_USER"))
        assertTrue(prefs.getPrefString("USER_DATA").contains("\"have_active_subscription\":true"))
    }

    @Test
    fun limitedTimeDealFromTheGiftIcon() {
        store()
        home().click(R.id.igGift)
        val deal = next()
        assertEquals("$5.00/month", deal.text(R.id.tvStrikePrice))
        assertEquals("$2.99/month", deal.text(R.id.tvPrice))
        assertEquals("$29.99 for the first year, then $59.99 per year", deal.text(R.id.tvOfferDetail))
        // Claiming in the unpaid store must neither finish the screen nor set APP_SUBSCRIBED.
        deal.click(R.id.llClaimNow)
        pass()
        assertFalse(deal.isFinishing || prefs.getPrefBoolean("APP_SUBSCRIBED"))
        deal.click(R.id.igCancel)
        assertTrue(deal.isFinishing)
    }

    @Test
    fun salesLaunchPageOffersItsPlanWithTheStoresTrial() {
        store()
        val launch = open(SalesLaunchActivity::class.java)
        // The plan text is expected to start with the store's three-day trial and end with the
        // yearly price. The button puts the trial on its second line.
        assertTrue(launch.text(R.id.txPlanFreeTrial).run { startsWith("3-day free trial") && endsWith("$59.99/year") })
        assertEquals("Continue\n3-day free trial", launch.text(R.id.btnContinue))
        launch.buyUnpaid(R.id.btnContinue)
        launch.click(R.id.igClose)
        assertTrue(launch.isFinishing)
    }

    @Test
    fun aTitleWithoutItsHighlightedWordsIsShownPlain() {
        // page() reads a page's JSON from app.remoteConfig. Each edited copy is stored in
        // preferences, where the screens are expected to read it.
        fun page(key: String) = JsonParser.parseString(app.remoteConfig.getString(key)).asJsonObject
        prefs.setPrefString(PREFS_SALES_LUNCH_DATA, page(FBK_SALES_LAUNCH_PAGE).apply {
            // Highlight words that do not occur in the title must still leave the full title
            // shown, without styling.
            this["pageTitleAttributes"].asJsonObject.addProperty("firstSpanText", "Plus") }.toString())
        prefs.setPrefString(PREFS_SALES_PAGE_DATA, page(FBK_SALES_PAGE).apply {
            this["pageTitleAttributes"].asJsonObject.addProperty("secondSpanText", "Plus") }.toString())
        assertEquals("Go Premium for fast and private browsing", open(SalesLaunchActivity::class.java).text(R.id.txPageTitle))
        assertEquals("Go Premium with the fastest VPN", open(SalesPageActivity::class.java).text(R.id.txPageTitle))
    }

    @Test
    fun salesPageStartsOnTheDefaultPlanSwitchesToBasicAndBuysTheTappedPlan() {
        store()
        val page = open(SalesPageActivity::class.java)
        val monthly = page.findViewById<View>(R.id.llMonthlyPlan)
        val yearly = page.findViewById<View>(R.id.llYearlyPlan)
        // The selected plan row is the taller one. Yearly starts selected; after switching to
        // basic and tapping monthly, monthly becomes taller.
        assertTrue(yearly.layoutParams.height > monthly.layoutParams.height)
        page.findViewById<SwitchCompat>(R.id.switchPlan).isChecked = true
        pass()
        assertEquals("Go Basic with a secure VPN", page.text(R.id.txPageTitle))
        page.click(R.id.llMonthlyPlan)
        // Continue is disabled right after the tap and enabled again after looper time, as in
        // buyUnpaid.
        assertFalse(page.enabled(R.id.btnContinue))
        pass()
        assertTrue(page.enabled(R.id.btnContinue))
        assertTrue(monthly.layoutParams.height > yearly.layoutParams.height)
        page.click(R.id.igClose)
        assertTrue(page.isFinishing)
    }

    /**
     * A taller screen lets the plan rows be laid out inside the scroll view, so
     * findViewHolderForAdapterPosition finds their holders instead of returning null.
     */
    @Test @Config(qualifiers = "w411dp-h1400dp-xhdpi")
    fun theHighlightCoversTheSelectedTabAndThePlanRowsRightUnderItShowTheirPricePerPeriod() {
        store()
        val paywall = open(MainSalesPageActivity::class.java)
        val highlight = paywall.findViewById<View>(R.id.viewToggleBg)
        // The highlight must sit at the tab's left edge and be 2 px narrower than the tab.
        fun highlighted(tab: Int) = paywall.findViewById<View>(tab).let { assertEquals(it.left.toFloat() to it.width - 2, highlight.x to highlight.width) }
        highlighted(R.id.tvPremiumPlus)
        assertTrue(paywall.rows().top < paywall.findViewById<View>(R.id.scrollView).height)
        val yearly = paywall.rows().findViewHolderForAdapterPosition(0)!!.itemView
        // The yearly row shows $59.99/year as $5.00/month (59.99 / 12 ≈ 5.00) against $119.99. In
        // the second tab, the third row is a one-time payment.
        assertEquals("$59.99/year", yearly.text(R.id.tvDiscountedPrice))
        assertEquals("$5.00/month", yearly.text(R.id.tvMonthlyRate))
        assertEquals("$119.99", yearly.text(R.id.tvOriginalPrice))
        assertEquals("$9.99/month", paywall.rows().findViewHolderForAdapterPosition(1)!!.itemView.text(R.id.tvMonthlyRate))
        paywall.click(R.id.tvPremium)
        pass()
        highlighted(R.id.tvPremium)
        assertEquals("One-time payment", paywall.rows().findViewHolderForAdapterPosition(2)!!.itemView.text(R.id.tvMonthlyRate))
    }

    @Test
    fun theStartingTabIsThePagesDefaultButABasicUserGetsOnlyPremium() {
        // The page config is edited so that basic is the default tab. The button then shows $29.99
        // instead of the $59.99 seen with the unedited page.
        val page = JsonParser.parseString(app.remoteConfig.getString(FBK_NEW_SALES_PAGE)).asJsonObject
        page["switchPlanAttributes"].asJsonObject.run {
            this["basicTextAttributes"].asJsonObject.addProperty("isDefaultSelected", true)
            this["premiumTextAttributes"].asJsonObject.addProperty("isDefaultSelected", false)
        }
        prefs.setPrefString(PREFS_NEW_SALES_PAGE_DATA, page.toString())
        store()
        assertEquals("Continue for $29.99", open(MainSalesPageActivity::class.java).text(R.id.tryButton))
        // With IS_BASIC_USER set, tapping tvPremium is expected not to switch tabs. The price
        // stays at $59.99 and only two plan rows remain.
        prefs.setPrefBoolean("IS_BASIC_USER", true)
        val paywall = open(MainSalesPageActivity::class.java)
        paywall.click(R.id.tvPremium)
        pass()
        assertEquals("Continue for $59.99", paywall.text(R.id.tryButton))
        assertEquals(2, paywall.rows().adapter!!.itemCount)
    }
}
