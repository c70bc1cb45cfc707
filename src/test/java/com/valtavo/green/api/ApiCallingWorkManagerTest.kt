package com.valtavo.green.api

import android.os.Looper
import android.provider.Settings
import androidx.work.Configuration
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import backend.BackendServer
import com.valtavo.green.AppClass
import com.valtavo.green.database.ObjectBoxHelper
import com.valtavo.green.utils.API_ENCRYPTION_KEY
import com.valtavo.green.viewModel.ApiViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ApiCallingWorkManagerTest {
    private val backend = BackendServer.start()
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = AppClass.appClassSharedPreference

    @Before
    fun setUp() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708")
        prefs.setPrefString("ENCRYPTION_KEY", API_ENCRYPTION_KEY)
        // WorkManager is one per process but each test has its own app. Robolectric leaves the
        // process name unset, so the default process is named for the greedy scheduler to run work.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().setDefaultProcessName(app.packageName).build()))
    }

    @After
    fun tearDown() = backend.stop()

    /** Enqueues the worker as SplashActivity does and lets the main looper run until done() holds. */
    private fun sync(done: () -> Boolean) {
        WorkManager.getInstance(app).enqueueUniqueWork(ApiCallingWorkManager.UNIQUE_WORK_NAME, ExistingWorkPolicy.KEEP,
            ApiCallingWorkManager.buildWorkRequest(ApiViewModel()))
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun syncStoresTheLoginAndTheServerList() {
        sync { prefs.getPrefString("LAST_TIMESTAMP") != "" }

        assertEquals(listOf(101, 102, 103, 201, 202, 301, 401), ObjectBoxHelper().getBasicServerForSplashActivity().map { it.serverId }.sorted())
        assertTrue(prefs.getPrefString("AUTH_TOKEN").startsWith("Bearer "))
        assertEquals("premium-user", prefs.getPrefString("WHOLESALER_USER"))
        assertEquals(7, prefs.getPrefString("BASIC_COUNTRY_LIST").split("\"serverId\"").size - 1)
    }

    @Test
    fun aRejectedTokenIsCleared() {
        backend.tokenLifetimeSeconds = 0
        sync { prefs.getPrefString("WHOLESALER_USER") != "" && prefs.getPrefString("AUTH_TOKEN") == "" }

        assertEquals("", prefs.getPrefString("AUTH_TOKEN"))
        assertEquals("", prefs.getPrefString("LAST_TIMESTAMP"))
        assertTrue(ObjectBoxHelper().getBasicServerForSplashActivity().isEmpty())
    }
}
