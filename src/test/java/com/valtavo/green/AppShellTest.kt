/*
 * Walks the app's launch flow under Robolectric, from SplashActivity through the intro, free
 * trial, paywall and consent screen to home. Along the way it checks the preferences each path
 * leaves, the open-ad counters and where SalesPageRepo takes its page data from. Robolectric
 * records started activities but doesn't create them, so next builds the activity from the last
 * started intent. launch runs the splash and returns the first activity it opens. StandIns.start
 * runs once per class and device before each test. StandInStore is cleared after each test, so
 * subscriptions added by one test don't carry over.
 */
package com.valtavo.green

import android.app.Activity
import android.view.View
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.StandInStore
import com.valtavo.green.repository.SalesPageRepo
import com.valtavo.green.ui.activity.*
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppShellTest {

    private val app get() = RuntimeEnvironment.getApplication() as AppClass
    private val prefs get() = AppClass.appClassSharedPreference

    companion object {
        @JvmStatic
        @BeforeClass
        fun standIns() = StandIns.start()
    }

    @Before
    fun device() = StandIns.device()

    @After
    fun unpaid() = StandInStore.clear()

    private fun pass(seconds: Long) = ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS)

    /** Builds the activity the current one started, as Android would. */
    private fun next(): Activity {
        // nextStartedActivity also removes the intent, so each started activity is built once;
        // peekNextStartedActivity is used where only a check is wanted.
        val intent = shadowOf(app).nextStartedActivity ?: error("no activity was started")
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    private fun launch(): Activity {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Advances 1 s of looper time plus 50 ms of real time per step, so background work such as
        // the subscription check can finish.
        StandIns.passUntil { shadowOf(app).peekNextStartedActivity() != null }
        return next()
    }

    /**
     * performClick returns true only when a click listener ran, so the assertion fails on a view
     * without one.
     */
    private fun Activity.click(id: Int) = assertTrue(findViewById<View>(id).performClick())

    @Test
    fun firstLaunchGoesThroughTheIntroAndFreeTrialToThePaywallAndHome() {
        // On a first launch the splash leads to SplashLaunchActivity, which opens the intro after
        // 3 s of looper time.
        assertEquals(SplashLaunchActivity::class.java, launch().javaClass)
        pass(3)
        val intro = next()
        assertEquals(IntroActivity::class.java, intro.javaClass)
        pass(1)
        intro.click(R.id.txRestore)
        assertEquals(app.getString(R.string.you_dont_have_any_subscription), ShadowToast.getTextOfLatestToast())
        // Continue walks the pages; past the last one it opens the free trial.
        repeat(10) { if (shadowOf(app).peekNextStartedActivity() == null) intro.click(R.id.btnContinue); pass(5) }
        // The loop above clicks Continue at most 10 times, with 5 s after each click, and stops
        // once the intro has started an activity, which must be the free trial.
        val freeTrial = next()
        assertEquals(FreeTrialActivity::class.java, freeTrial.javaClass)
        freeTrial.click(R.id.tryButton)
        // Only after tryButton and then freeTrialButton is the paywall expected to be started.
        freeTrial.click(R.id.freeTrialButton)
        val paywall = next()
        assertEquals(MainSalesPageActivity::class.java, paywall.javaClass)
        (paywall as MainSalesPageActivity).onBackPressedDispatcher.onBackPressed()
        // Backing out of the paywall must open home and leave both first-launch flags set.
        assertEquals(HomeActivity::class.java, next().javaClass)
        assertTrue(prefs.getPrefBoolean(PREFS_IS_APP_OPEN_SECOND_TIME))
        assertTrue(prefs.getPrefBoolean(PREFS_IS_FIRST_TIME_APP_OPEN))
    }

    @Test
    fun skipAsksForConsentThenGoesHome() {
        launch()
        pass(3)
        // Skip on the intro leads to the data-privacy screen instead of the free trial.
        next().click(R.id.txSkipForNow)
        val privacy = next()
        assertEquals(DataPrivacyActivity::class.java, privacy.javaClass)
        privacy.click(R.id.btnAcceptContinue)
        assertEquals(HomeActivity::class.java, next().javaClass)
        assertTrue(prefs.getPrefBoolean(PREFS_IS_USER_AGREE_TO_DATA_PRIVACY))
    }

    @Test
    fun repeatLaunchOpensTheIntroOnItsLastPage() {
        // With both flags set, as after a finished first launch, the splash starts the intro
        // straight away with showLastPage true.
        prefs.setPrefBoolean(PREFS_IS_APP_OPEN_SECOND_TIME, true)
        prefs.setPrefBoolean(PREFS_IS_FIRST_TIME_APP_OPEN, true)
        val intro = launch()
        assertEquals(IntroActivity::class.java, intro.javaClass)
        assertTrue(intro.intent.getBooleanExtra("showLastPage", false))
    }

    @Test
    fun repeatLaunchOfASubscriberGoesHome() {
        // An owned premium monthly subscription sends a repeat launch straight to home and stores
        // IS_PREMIUM_USER as true.
        StandInStore.products.add(ProductDetails(premiumMonthly, BillingClient.ProductType.SUBS))
        StandInStore.purchases.add(Purchase("order-1", "token-1", listOf(premiumMonthly)))
        prefs.setPrefBoolean(PREFS_IS_APP_OPEN_SECOND_TIME, true)
        assertEquals(HomeActivity::class.java, launch().javaClass)
        assertTrue(prefs.getPrefBoolean("IS_PREMIUM_USER"))
    }

    @Test
    fun preferencesDefaultToEmptyValues() {
        // Covers every typed getter on a key that was never written.
        assertEquals("", prefs.getPrefString("MISSING"))
        assertFalse(prefs.getPrefBoolean("MISSING"))
        assertEquals(0, prefs.getPrefInt("MISSING"))
        assertEquals(0L, prefs.getPrefLong("MISSING"))
    }

    @Test
    fun openAdsAreDueByLaunchAndBackgroundCountsUnlessSubscribed() {
        // remote_config_defaults: all ads on, an open ad every 2nd launch and every 3rd return.
        app.setOpenAdsAppLaunchCount(1)
        // Against every 2nd launch, count 1 gives false and count 2 true; against every 3rd
        // return, counts 2 and 3 do the same.
        assertFalse(app.showOpenAdsAppLaunch())
        app.setOpenAdsAppLaunchCount(2)
        assertTrue(app.showOpenAdsAppLaunch())
        app.openAdsBackgroundCount = 2
        assertFalse(app.showOpenAdsBackground())
        app.openAdsBackgroundCount = 3
        assertTrue(app.showOpenAdsBackground())
        assertTrue(app.isNeedToShowAds())
        // With the subscribed flag set, isNeedToShowAds and the background open ad turn false even
        // though the count is still 3.
        prefs.setPrefBoolean(PREFS_APP_SUBSCRIBED, true)
        assertFalse(app.isNeedToShowAds())
        assertFalse(app.showOpenAdsBackground())
    }

    @Test
    fun pageDataComesFromTheStoredJsonOrTheRemoteDefaults() {
        val repo = SalesPageRepo(app)
        // Nothing is stored yet, so the data come from the remote-config defaults, which must hold
        // at least one intro point.
        val defaults = repo.getIntroPageData()
        assertFalse(defaults.introPointAttributes.introPoint.isEmpty())
        // Copies the default JSON with the first button text replaced, so reading back "Stored"
        // proves the stored preference wins over the defaults.
        val stored = app.remoteConfig.getString(FBK_INTRO_PAGE).replace(defaults.introPointAttributes.introPoint[0].btnText, "Stored")
        prefs.setPrefString(PREFS_INTRO_PAGE_DATA, stored)
        assertEquals("Stored", repo.getIntroPageData().introPointAttributes.introPoint[0].btnText)
    }
}
