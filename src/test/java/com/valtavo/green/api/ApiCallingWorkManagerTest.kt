/*
 * Runs the sync worker through the app's WorkManager under Robolectric, using the servers that
 * StandIns starts once per class. It then checks what the worker left in the ObjectBox store and
 * in the shared preferences. Each test enqueues work under the same unique name and polls that
 * name's WorkInfo until it reaches the expected end state or the 20-second deadline passes. The
 * stored results are read only after that, and StandIns.device() runs before every test.
 */
package com.valtavo.green.api

import android.os.Looper
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkInfo
import com.valtavo.green.AppClass
import com.valtavo.green.StandIns
import com.valtavo.green.viewModel.ApiViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ApiCallingWorkManagerTest {
    private val app get() = RuntimeEnvironment.getApplication() as AppClass
    private val prefs get() = AppClass.appClassSharedPreference

    @Before
    fun setUp() {
        StandIns.device()
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun standIns() = StandIns.start()
    }

    /** Enqueues the worker as SplashActivity does and lets the main looper run until done() holds. */
    private fun sync(done: () -> Boolean) {
        // KEEP leaves a pending run with this name in place instead of adding a second one.
        // state() calls single(), which throws unless exactly one WorkInfo exists for the name.
        app.workManager.enqueueUniqueWork("ApiCallWorkManager", ExistingWorkPolicy.KEEP, ApiCallingWorkManager.buildWorkRequest(ApiViewModel()))
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            // Idling runs whatever is queued on the main looper. The short sleep gives other
            // threads time to progress between idles.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun state() = app.workManager.getWorkInfosForUniqueWork("ApiCallWorkManager").get().single().state

    @Test
    fun syncStoresTheLoginAndTheServerList() {
        sync { state() == WorkInfo.State.SUCCEEDED }

        assertEquals(listOf(101, 102, 103, 201, 202, 301, 401), app.objectBoxHelper.getBasicServerForSplashActivity().map { it.serverId }.sorted())
        assertTrue(prefs.getPrefString("AUTH_TOKEN").startsWith("Bearer "))
        assertEquals("guest@provider.example", prefs.getPrefString("WHOLESALER_USER"))
        // Splitting on a key that occurs n times yields n+1 pieces. Seven "serverId" keys
        // therefore mean seven stored servers, matching the seven ids checked above.
        assertEquals(7, prefs.getPrefString("BASIC_COUNTRY_LIST").split("\"serverId\"").size - 1)
    }

    @Test
    fun aRejectedTokenIsCleared() {
        val lifetime = StandIns.backend.tokenLifetimeSeconds
        // Setting the lifetime to zero is what drives the rejection this test checks. The finally
        // block puts back the shared backend setting for later tests, even when the wait throws.
        StandIns.backend.tokenLifetimeSeconds = 0
        try {
            sync { state() == WorkInfo.State.FAILED }
        } finally {
            StandIns.backend.tokenLifetimeSeconds = lifetime
        }

        // The run ends failed, not succeeded.
        assertEquals(WorkInfo.State.FAILED, state())
        // The guest login stays stored. Only the token, the last timestamp and the server rows are
        // expected to be emptied.
        assertEquals("guest@provider.example", prefs.getPrefString("WHOLESALER_USER"))
        assertEquals("", prefs.getPrefString("AUTH_TOKEN"))
        assertEquals("", prefs.getPrefString("LAST_TIMESTAMP"))
        assertTrue(app.objectBoxHelper.getBasicServerForSplashActivity().isEmpty())
    }
}
