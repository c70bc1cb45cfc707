package com.valtavo.green

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.StandInStore
import com.google.firebase.messaging.RemoteMessage
import com.valtavo.green.firebase.FirebaseNotification
import com.valtavo.green.ui.activity.HomeActivity
import com.valtavo.green.ui.activity.IntroActivity
import com.valtavo.green.ui.activity.SplashActivity
import com.valtavo.green.utils.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AdsAndPushTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun standIns() = StandIns.start()
    }

    /**
     * Getters rather than stored values, because Robolectric makes a new Application for each
     * test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as AppClass
    private val prefs get() = AppClass.appClassSharedPreference

    @Before
    fun device() = StandIns.device()

    private fun pass(seconds: Long) = ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS)

    @Test
    fun openAdDueAtLaunchGetsNoFillAndTheAppGoesOn() {
        prefs.setPrefBoolean(PREFS_IS_APP_OPEN_SECOND_TIME, true)
        // After the splash has run, the launch counter is expected back at 0 and the intro
        // started, so a no-fill doesn't stall the launch.
        app.setOpenAdsAppLaunchCount(1)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Lets up to 60 s of looper time pass until the splash has started its next activity.
        StandIns.passUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(0, app.getOpenAdsAppLaunchCount())
        assertEquals(IntroActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun openAdOnReturnFromTheBackgroundGetsNoFill() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        // Pausing and stopping the only activity must mark the app as in the background.
        home.pause().stop()
        assertEquals(false, app.isAppInForeground)
        // Count 2 before the return; once the return is handled the count is expected to be reset
        // to 0.
        app.openAdsBackgroundCount = 2
        home.restart().start().resume()
        pass(1)
        assertEquals(0, app.openAdsBackgroundCount)
        assertTrue(app.isAppInForeground)
    }

    private fun bannerAfter(seconds: Long): Int {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The banner's visibility depends on how much looper time has passed since setup.
        pass(seconds)
        return home.homeBinding.homeContent.adBanner.visibility
    }

    @Test
    fun bannerIsRequestedAndHiddenOnNoFill() {
        // After 1 s the requested banner is still VISIBLE; by 3 s the no-fill has hidden it.
        assertEquals(View.VISIBLE, bannerAfter(1))
        assertEquals(View.GONE, bannerAfter(3))
    }

    /**
     * The television qualifier runs this test as a TV device, where the banner must stay GONE even
     * after 1 s.
     */
    @Test
    @Config(qualifiers = "television")
    fun tvGetsNoBanner() = assertEquals(View.GONE, bannerAfter(1))

    @Test
    fun subscriberGetsNoBanner() {
        StandInStore.products.add(ProductDetails(basicMonthly, BillingClient.ProductType.SUBS))
        StandInStore.purchases.add(Purchase("order-1", "token-1", listOf(basicMonthly)))
        assertEquals(View.GONE, bannerAfter(1))
    }

    @After
    fun unpaid() = StandInStore.clear()

    @Test
    fun pushMessagePostsANotificationAndANewTokenIsStored() {
        val service = Robolectric.buildService(FirebaseNotification::class.java, Intent()).create().get()
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The first message, which creates the channel, has no title: the channel takes the app's name.
        service.onMessageReceived(RemoteMessage(notification = RemoteMessage.Notification(null, "Body")))
        // The channel's id and its name are both expected to be the app's name.
        assertEquals(app.getString(R.string.app_name), manager.getNotificationChannel(app.getString(R.string.app_name)).name)
        service.onMessageReceived(RemoteMessage(notification = RemoteMessage.Notification("Title", "Body")))
        // single() requires exactly one notification after both messages, and it must carry the
        // title "Title".
        val posted = shadowOf(manager).allNotifications
        assertEquals("Title", posted.single().extras.getString("android.title"))
        // A new token is expected to be stored under PREFS_FCM_TOKEN.
        service.onNewToken("token-2")
        assertEquals("token-2", prefs.getPrefString(PREFS_FCM_TOKEN))
    }
}
