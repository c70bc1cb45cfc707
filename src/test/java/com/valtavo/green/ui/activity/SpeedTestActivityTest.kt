/*
 * Runs the speed-test screen under Robolectric. Tests that do not call withHosts use whatever
 * host-list URL the property already holds; withHosts points that property at a local
 * SpeedTestServer for one test and restores it afterwards. A run works on background threads, so
 * waitFor idles the main looper and sleeps until the start button is enabled again, which marks
 * the end of a run. The checks cover no network, the back confirmation during a run, the chosen
 * host and rates, a comma locale, an empty host list and a double tap.
 */
package com.valtavo.green.ui.activity

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import com.valtavo.green.R
import com.valtavo.green.StandIns
import com.valtavo.green.speedtest.GetSpeedTestHostsHandler
import com.valtavo.green.speedtest.stub.SpeedTestServer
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
import java.util.Locale
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SpeedTestActivityTest {
    companion object {
        @JvmStatic @BeforeClass fun standIns() = StandIns.start()
    }

    @Before fun device() = StandIns.device()

    /**
     * Polls for up to 30 s of wall time, idling the main looper so posts from worker threads run;
     * the final assert fails the test if the condition never became true.
     */
    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 30000
        while (!done() && System.currentTimeMillis() < until) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        assertTrue(done())
    }

    private fun text(activity: SpeedTestActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** Builds the screen against a stand-in host list of [hosts], answering uploads [uploadReplyMillis] late. */
    private fun withHosts(hosts: List<SpeedTestServer.Host>, uploadReplyMillis: Long = 0, test: (SpeedTestActivity) -> Unit) {
        // The server takes the client position 60.17, 24.94 and the given hosts, and answers
        // uploads uploadReplyMillis late.
        val server = SpeedTestServer(60.17, 24.94, hosts, uploadReplyMillis = uploadReplyMillis).start()
        // The previous value is restored in finally even if the test fails; System.setProperty
        // throws on a null value, so a value must already be set.
        val hostsUrl = System.getProperty(GetSpeedTestHostsHandler.HOSTS_URL_PROPERTY)
        System.setProperty(GetSpeedTestHostsHandler.HOSTS_URL_PROPERTY, server.hostsUrl)
        try {
            test(Robolectric.buildActivity(SpeedTestActivity::class.java).setup().get())
        } finally {
            System.setProperty(GetSpeedTestHostsHandler.HOSTS_URL_PROPERTY, hostsUrl)
            server.close()
        }
    }

    @Test
    fun measuresAgainstTheNearestHostOnlyWithNetworkAndBackAsksWhileRunning() {
        // This activity uses the host list from the property as it stands.
        val activity = Robolectric.buildActivity(SpeedTestActivity::class.java).setup().get()
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        // Rates show as number, newline, unit; a comma decimal becomes a dot before parsing.
        fun rate(id: Int) = text(id).substringBefore("\n").replace(',', '.').toDouble()
        val start = activity.findViewById<View>(R.id.btnStartButton)
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The network is kept so it can be restored after the no-network check.
        val network = cm.activeNetworkInfo

        // With no active network, a start tap only shows a toast and leaves the button enabled and
        // visible.
        shadowOf(cm).setActiveNetworkInfo(null)
        start.performClick()
        assertEquals(activity.getString(R.string.error_no_internet), ShadowToast.getTextOfLatestToast())
        assertTrue(start.isEnabled && start.visibility == View.VISIBLE)

        shadowOf(cm).setActiveNetworkInfo(network)
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        start.performClick()
        // Back during a run asks for confirmation; the negative button keeps the activity open and
        // lets the run go on.
        activity.findViewById<View>(R.id.llBackIcon).performClick()
        val confirm = ShadowAlertDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.speed_back_message), shadowOf(confirm).message)
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertFalse(activity.isFinishing)

        waitFor { start.isEnabled }
        // The stand-in lists a farther host first; the client stands at the second one.
        assertEquals("Host Location: Helsinki [Distance: 0 km]", text(R.id.txHostName))
        // The ping has to differ from the zero-ms text, so a real ping was shown.
        assertTrue(text(R.id.txPingTextView).endsWith("\nms") && text(R.id.txPingTextView) != activity.getString(R.string._0_ms))
        assertTrue(rate(R.id.txDownloadTextView) > 1 && rate(R.id.txUploadTextView) > 1)
        // The latest upload sample, however fast, has a place on the scale.
        assertTrue(activity.lastPosition > 0)
        // Once the run is over, back finishes at once without a dialog.
        activity.findViewById<View>(R.id.llBackIcon).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aLateUploadAnswerInACommaLocaleShowsTheFinalUploadRate() {
        val locale = Locale.getDefault()
        // The German locale writes a comma as the decimal separator; the old default is restored
        // in finally.
        Locale.setDefault(Locale.GERMANY)
        try {
            // A single host at the client's own position, with upload answers delayed by 1.5 s.
            withHosts(listOf(SpeedTestServer.Host("Helsinki", 60.17, 24.94)), uploadReplyMillis = 1500) { activity ->
                val start = activity.findViewById<View>(R.id.btnStartButton)
                start.performClick()
                waitFor { start.isEnabled }
                val upload = text(activity, R.id.txUploadTextView).substringBefore("\n")
                // 4 MB answered 1.5 s after the last byte: under 22.4 Mbit/s in all.
                assertTrue(upload, upload.replace(',', '.').toDouble() < 22.4)
                // The total-upload field must show the same text as the last upload rate.
                assertEquals(upload, text(activity, R.id.txTotalUploadSpeed))
            }
        } finally {
            Locale.setDefault(locale)
        }
    }

    /**
     * With no hosts the run still ends: host_error is shown and the start button is enabled and
     * visible again.
     */
    @Test
    fun anEmptyHostListEndsTheRunWithTheStartButtonBack() = withHosts(emptyList()) { activity ->
        val start = activity.findViewById<View>(R.id.btnStartButton)
        start.performClick()
        waitFor { start.isEnabled }
        assertEquals(activity.getString(R.string.host_error), text(activity, R.id.txHostName))
        assertEquals(View.VISIBLE, start.visibility)
        activity.findViewById<View>(R.id.llBackIcon).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aSecondTapOnTheProgressButtonWhileRunningStartsNoSecondRun() {
        val activity = Robolectric.buildActivity(SpeedTestActivity::class.java).setup().get()
        // Collects live threads whose class is declared inside SpeedTestActivity; a second run
        // would add a new one.
        fun runs() = Thread.getAllStackTraces().keys.filter { it.javaClass.enclosingClass == SpeedTestActivity::class.java }.toSet()
        val progress = activity.findViewById<View>(R.id.circularProgressButton)
        progress.performClick()
        val first = runs()
        // Three seconds in, the run is under way when the progress button is tapped again.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        progress.performClick()
        // No thread may appear that was not already there after the first tap.
        assertEquals(emptySet<Thread>(), runs() - first)
        // Waiting for the run to end keeps its threads from outliving the test.
        waitFor { activity.findViewById<View>(R.id.btnStartButton).isEnabled }
    }
}
