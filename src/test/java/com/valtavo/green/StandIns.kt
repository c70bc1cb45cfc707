package com.valtavo.green

import android.provider.Settings
import androidx.work.impl.WorkManagerImpl
import backend.BackendServer
import com.renlalin.vpnsdk.stub.WholesalerApiServer
import com.valtavo.green.speedtest.GetSpeedTestHostsHandler
import com.valtavo.green.speedtest.stub.SpeedTestServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The stand-in servers from stubs/, started once on 127.0.0.1 and pointed at through the settings
 * the app reads, before the Application starts.
 */
object StandIns {
    val backend by lazy { BackendServer.start() }
    private val wholesaler by lazy { WholesalerApiServer().start() }
    private val speedTest by lazy { SpeedTestServer(60.17, 24.94, listOf(SpeedTestServer.Host("Stockholm", 59.33, 18.07, "Sweden", "SE"), SpeedTestServer.Host("Helsinki", 60.17, 24.94, "Finland", "FI"))).start() }

    /**
     * What a device has and Robolectric's lacks: an Android id; a WorkManager of this test's app; and
     * a clock long past the last tap (the double-tap guard's time is process-wide, while each test's
     * clock starts again at 0.1 s).
     */
    fun device() {
        val app = RuntimeEnvironment.getApplication() as AppClass
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        // WorkManager is one per process, but each test has its own app.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, app.workManagerConfiguration))
        // The double-tap guard keeps the last tap's time across tests, while each test's clock starts anew.
        Class.forName("com.valtavo.green.utils.ExtensionKt").getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -1_000_000L)
    }

    fun start() {
        System.setProperty("backend.url", backend.url)
        System.setProperty("wholesaler.api.domain", wholesaler.url)
        System.setProperty(GetSpeedTestHostsHandler.HOSTS_URL_PROPERTY, speedTest.hostsUrl)
    }

    /**
     * Lets app time pass a second at a time, with a moment of real time for the work on background
     * threads (the subscription check, the sync), until [done] holds or [seconds] have passed.
     */
    fun passUntil(seconds: Int = 60, done: () -> Boolean) = repeat(seconds) {
        if (!done()) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            Thread.sleep(50)
        }
    }
}
