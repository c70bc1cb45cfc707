package com.valtavo.green.ui.activity

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import com.valtavo.green.R
import com.valtavo.green.StandIns
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SpeedTestActivityTest {
    companion object {
        @JvmStatic @BeforeClass fun standIns() = StandIns.start()
    }

    @Before fun device() = StandIns.device()

    @Test
    fun measuresAgainstTheNearestHostOnlyWithNetworkAndBackAsksWhileRunning() {
        val activity = Robolectric.buildActivity(SpeedTestActivity::class.java).setup().get()
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        fun rate(id: Int) = text(id).substringBefore("\n").replace(',', '.').toDouble()
        val start = activity.findViewById<View>(R.id.btnStartButton)
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetworkInfo
        fun waitFor(done: () -> Boolean) {
            val until = System.currentTimeMillis() + 30000
            while (!done() && System.currentTimeMillis() < until) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
            assertTrue(done())
        }

        shadowOf(cm).setActiveNetworkInfo(null)
        start.performClick()
        assertEquals(activity.getString(R.string.error_no_internet), ShadowToast.getTextOfLatestToast())
        assertTrue(start.isEnabled && start.visibility == View.VISIBLE)

        shadowOf(cm).setActiveNetworkInfo(network)
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        start.performClick()
        activity.findViewById<View>(R.id.llBackIcon).performClick()
        val confirm = ShadowAlertDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.speed_back_message), shadowOf(confirm).message)
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertFalse(activity.isFinishing)

        waitFor { start.isEnabled }
        // The stand-in lists a farther host first; the client stands at the second one.
        assertEquals("Host Location: Helsinki [Distance: 0 km]", text(R.id.txHostName))
        assertTrue(text(R.id.txPingTextView).endsWith("\nms") && text(R.id.txPingTextView) != activity.getString(R.string._0_ms))
        assertTrue(rate(R.id.txDownloadTextView) > 1 && rate(R.id.txUploadTextView) > 1)
        activity.findViewById<View>(R.id.llBackIcon).performClick()
        assertTrue(activity.isFinishing)
    }
}
