/*
 * Runs a network speed test: it waits for a host list, picks the host nearest to selfLat/selfLon
 * that is not blacklisted, then runs ping, download and upload tests in turn, showing live and
 * final figures. Both buttons lead to measureNetSpeed, which works on a new background thread and
 * posts every view change back through runOnUiThread. The start button's enabled flag marks a
 * running test. It is cleared before the thread starts, read by the back handler and the progress
 * button, and set again on the timeout, host-error and finished paths. getSpeedTestHostsHandler is
 * shared by onCreate and each run, and is dropped after a host-list timeout so the next run builds
 * a new one.
 */
package com.valtavo.green.ui.activity

import android.app.AlertDialog
import android.location.Location
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.Toast
import androidx.activity.addCallback
import com.google.android.material.snackbar.Snackbar
import com.valtavo.green.BaseActivity
import com.valtavo.green.R
import com.valtavo.green.databinding.ActivitySpeedTestBinding
import com.valtavo.green.speedtest.GetSpeedTestHostsHandler
import com.valtavo.green.speedtest.test.HttpDownloadTest
import com.valtavo.green.speedtest.test.HttpUploadTest
import com.valtavo.green.speedtest.test.PingTest
import com.valtavo.green.utils.Network
import com.valtavo.green.utils.preventDoubleClick
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.HashSet
import java.util.Random

class SpeedTestActivity : BaseActivity() {
    /**
     * Inflated lazily on first access, which is the setContentView call in onCreate, so every
     * later use sees the same binding.
     */
    private val speedTestBinding by lazy { ActivitySpeedTestBinding.inflate(layoutInflater) }

    /**
     * Written from the test thread after each download or upload sample, copying position once
     * that sample's view update has been posted.
     */
    var lastPosition: Int = 0
    /**
     * Set from getPositionByRate for each instant download or upload sample on the test thread.
     */
    var position: Int = 0
    /**
     * Created and started in onCreate and recreated in measureNetSpeed only when null. The timeout
     * path sets it to null.
     */
    var getSpeedTestHostsHandler: GetSpeedTestHostsHandler? = null
    /**
     * Formats with at most two fraction digits and no trailing zeros: 3.5 becomes "3.5" and 12.0
     * becomes "12". The decimal separator is the default locale's, so 3.5 may show as "3,5".
     */
    val dec = DecimalFormat("#.##")
    /**
     * Hosts whose entry at index 5 is in this set are skipped when choosing the closest server.
     */
    var tempBlackList: HashSet<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(speedTestBinding.root)

        // While a test runs, the start button is disabled, so back asks for confirmation and
        // finishes only on yes. Otherwise it finishes at once with the slide transition.
        onBackPressedDispatcher.addCallback(this) {
            if (!speedTestBinding.btnStartButton.isEnabled) {
                // The dialog's yes path calls finish without overridePendingTransition, so the
                // custom slide is used only when no test is running.
                val alertDialogBuilder = AlertDialog.Builder(activity)
                alertDialogBuilder.setMessage(R.string.speed_back_message)
                alertDialogBuilder.setPositiveButton(getString(R.string.yes)) { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }
                alertDialogBuilder.setNegativeButton(getString(R.string.no)) { dialog, _ -> dialog.dismiss() }
                alertDialogBuilder.show()
            } else {
                finish()
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            }
        }

        setScreenOrientation()

        tempBlackList = HashSet()
        getSpeedTestHostsHandler = GetSpeedTestHostsHandler()
        // The host lookup starts as soon as the screen opens, so when a test begins, the wait loop
        // in measureNetSpeed may find isFinished already true.
        getSpeedTestHostsHandler!!.start()
        // The ping row is display-only here.
        speedTestBinding.lnlPing.isClickable = false
        speedTestBinding.lnlPing.isFocusable = false
        speedTestBinding.circularProgressButton.text = resources.getString(R.string.test_connection)

        // The start button is disabled only while a test runs, so a tap then starts no second one.
        speedTestBinding.circularProgressButton.setOnClickListener {
            // Runs only when preventDoubleClick() returns true and no test is running. Unlike
            // speedTest, this path leaves the total-speed views as they are.
            if (preventDoubleClick() && speedTestBinding.btnStartButton.isEnabled) {
                if (Network.isNetworkEnabled(activity)) {
                    measureNetSpeed()
                } else {
                    Toast.makeText(activity, resources.getString(R.string.error_no_internet), Toast.LENGTH_SHORT).show()
                }
            }

        }

        // Back taps go through the dispatcher, so they get the same confirm-while-running
        // behaviour as the system back gesture.
        speedTestBinding.llBackIcon.setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        // speedTest switches the headline to the ping total before handing over to
        // measureNetSpeed.
        speedTestBinding.btnStartButton.setOnClickListener { speedTest() }
    }

    private fun speedTest() {
        if (preventDoubleClick()) {
            if (Network.isNetworkEnabled(activity)) {
                // Shows only the ping total, since ping is the first stage. The download and
                // upload totals are revealed later by the loop as each stage ends.
                speedTestBinding.btnStartButton.visibility = View.GONE
                speedTestBinding.txTotalSpeed.visibility = View.VISIBLE
                speedTestBinding.txTotalDownloadSpeed.visibility = View.GONE
                speedTestBinding.txTotalUploadSpeed.visibility = View.GONE
                measureNetSpeed()
            } else {
                Toast.makeText(activity, resources.getString(R.string.error_no_internet), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun measureNetSpeed() {
        // Cleared on the main thread before the worker starts, so a tap or back press arriving
        // before the worker's first UI post already sees a running test.
        speedTestBinding.btnStartButton.isEnabled = false

        // After a timeout, the handler is null, so each new test begins a fresh host lookup.
        if (getSpeedTestHostsHandler == null) {
            getSpeedTestHostsHandler = GetSpeedTestHostsHandler()
            getSpeedTestHostsHandler!!.start()
        }

        // All network waits and sleeps happen on this thread. Views are touched only inside
        // runOnUiThread blocks, which the main thread runs in the order they were posted.
        object : Thread() {
            override fun run() {
                runOnUiThread {
                    speedTestBinding.btnStartButton.visibility = View.GONE
                    speedTestBinding.circularProgressButton.visibility = View.VISIBLE
                    speedTestBinding.circularProgressButton.startAnimation()
                    speedTestBinding.cvLocationName.visibility = View.VISIBLE
                    speedTestBinding.txHostName.setText(R.string.select_server)
                }

                // Wait up to 60 seconds for the host list
                var findClosestHostStep = 600
                // Polls isFinished every 100 ms and counts down from 600.
                while (!getSpeedTestHostsHandler!!.isFinished) {
                    findClosestHostStep--
                    try {
                        sleep(100)
                    } catch (ex: InterruptedException) {
                        ex.printStackTrace()
                    }

                    // On timeout, the UI is reset and the handler is nulled before returning, so
                    // no test stage starts.
                    if (findClosestHostStep <= 0) {
                        runOnUiThread {
                            val snack = Snackbar.make(speedTestBinding.rlMain, R.string.no_internet, Snackbar.LENGTH_LONG)
                            snack.show()
                            speedTestBinding.circularProgressButton.stopAnimation()
                            speedTestBinding.circularProgressButton.revertAnimation()
                            speedTestBinding.circularProgressButton.setBackgroundResource(R.drawable.bg_btn_continue)
                            speedTestBinding.btnStartButton.isEnabled = true
                            speedTestBinding.btnStartButton.visibility = View.VISIBLE
                        }
                        getSpeedTestHostsHandler = null

                        return
                    }
                }

                var testServer: List<Any>?
                val mapKey = getSpeedTestHostsHandler!!.mapKey
                val mapValue = getSpeedTestHostsHandler!!.mapValue
                val selfLat = getSpeedTestHostsHandler!!.selfLat
                val selfLon = getSpeedTestHostsHandler!!.selfLon
                // Starting minimum distance in metres. A host is only chosen if its distance is
                // below this value.
                var minDistance = 19349458.0
                // Holds the winning distance in metres, later shown in km.
                var closestDistance = 0.0
                // Stays 0 when no host qualifies, such as when every host is blacklisted or the
                // key map is empty, so key 0 is then looked up below.
                var findServerIndex = 0
                // Pick the closest host that isn't blacklisted
                for (index in mapKey!!.keys) {
                    if (tempBlackList!!.contains(mapValue!![index]!![5])) {
                        continue
                    }

                    val source = Location("Source")
                    source.latitude = selfLat
                    source.longitude = selfLon
                    testServer = mapValue[index]
                    val dest = Location("Dest")
                    testServer?.let {
                        dest.latitude = (it[0] as String).toDouble()
                        dest.longitude = (it[1] as String).toDouble()
                        val distance = source.distanceTo(dest)
                        // A strict comparison keeps the first host met in key order when two are
                        // equally far.
                        if (minDistance > distance) {
                            minDistance = distance.toDouble()
                            closestDistance = minDistance
                            findServerIndex = index
                        }
                    }
                }

                // orEmpty turns a missing key into an empty address. Every http scheme prefix is
                // rewritten to https.
                var testAddr = mapKey[findServerIndex].orEmpty().replace("http://", "https://")
                testServer = mapValue!![findServerIndex]
                // A null entry means no data for the chosen key, as with an empty host list. The
                // host error text is shown and the buttons are given back.
                if (testServer == null) {
                    runOnUiThread {
                        speedTestBinding.cvLocationName.visibility = View.VISIBLE
                        speedTestBinding.txHostName.setText(R.string.host_error)
                        speedTestBinding.circularProgressButton.stopAnimation()
                        speedTestBinding.circularProgressButton.revertAnimation()
                        speedTestBinding.btnStartButton.isEnabled = true
                        speedTestBinding.btnStartButton.visibility = View.VISIBLE
                    }
                    return
                }

                // For a closestDistance of 12345.6 m, the text shows "12.35" km. Index 2 of the
                // entry is shown as the location.
                runOnUiThread {
                    speedTestBinding.cvLocationName.visibility = View.VISIBLE
                    speedTestBinding.txHostName.text =
                        String.format("Host Location: %s [Distance: %s km]", testServer[2], DecimalFormat("#.##").format(closestDistance / 1000))
                }

                // Resets the three stage labels and the headline to zero before any sample
                // arrives.
                runOnUiThread {
                    try {
                        speedTestBinding.txPingTextView.text = getString(R.string._0_ms)
                        speedTestBinding.txDownloadTextView.text = getString(R.string._0_mbps)
                        speedTestBinding.txUploadTextView.text = getString(R.string._0_mbps)
                        speedTestBinding.txTotalSpeed.text = getString(R.string.zero)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }

                val pingRateList = ArrayList<Double>()
                val downloadRateList = ArrayList<Double>()
                val uploadRateList = ArrayList<Double>()
                // Removes every ":8080" from the entry at index 6 to form the ping target.
                val pingAddr = (testServer[6] as String).replace(":8080", "")
                val pingTest = PingTest(pingAddr, 3)
                // Splits testAddr on "/" and drops trailing empty parts, then erases every
                // occurrence of the last part. So ".../dir/page" becomes ".../dir/" for the
                // download test, while the upload test gets the full address.
                val downloadTest =
                    HttpDownloadTest(testAddr.replace(testAddr.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[testAddr.split("/".toRegex()).dropLastWhile { it.isEmpty() }.size - 1], ""), mapValue)
                val uploadTest = HttpUploadTest(testAddr, mapValue)
                // The started flags make each start() happen once. The finished flags are latched
                // at the end of a pass, one pass after isFinished is seen, so each stage's final
                // figure is shown before the next stage takes over.
                var pingTestStarted = false
                var pingTestFinished = false
                var downloadTestStarted = false
                var downloadTestFinished = false
                var uploadTestStarted = false
                var uploadTestFinished = false
                // Run ping, download and upload tests one after another
                while (true) {
                    // Ping starts on the first pass. The highlight frame moves to the ping row and
                    // the other two rows are greyed.
                    if (!pingTestStarted) {
                        pingTest.start()
                        runOnUiThread {
                            speedTestBinding.llPingBack.setBackgroundResource(R.drawable.strokeback)
                            speedTestBinding.llDownloadBack.setBackgroundResource(R.drawable.strokebackgrey)
                            speedTestBinding.llUploadBack.setBackgroundResource(R.drawable.strokebackgrey)
                        }
                        pingTestStarted = true
                    }

                    // Download starts on the pass after ping was latched as finished.
                    if (pingTestFinished && !downloadTestStarted) {
                        downloadTest.start()
                        runOnUiThread {
                            speedTestBinding.llPingBack.setBackgroundResource(R.drawable.strokebackgrey)
                            speedTestBinding.llDownloadBack.setBackgroundResource(R.drawable.strokeback)
                            speedTestBinding.llUploadBack.setBackgroundResource(R.drawable.strokebackgrey)
                        }
                        downloadTestStarted = true
                    }

                    // Upload starts on the pass after download was latched as finished.
                    if (downloadTestFinished && !uploadTestStarted) {
                        uploadTest.start()
                        runOnUiThread {
                            speedTestBinding.llPingBack.setBackgroundResource(R.drawable.strokebackgrey)
                            speedTestBinding.llDownloadBack.setBackgroundResource(R.drawable.strokebackgrey)
                            speedTestBinding.llUploadBack.setBackgroundResource(R.drawable.strokeback)
                        }
                        uploadTestStarted = true
                    }

                    // While ping runs, each pass records instantRtt and shows it. When it is not
                    // positive, a value from randFloat(0, 1) is shown instead.
                    if (!pingTestFinished) {
                        pingRateList.add(pingTest.instantRtt)
                        runOnUiThread {
                            if (pingTest.instantRtt > 0) {
                                speedTestBinding.txTotalSpeed.text = getSpannableDecimal(dec.format(pingTest.instantRtt))
                                speedTestBinding.txPingTextView.text =
                                    String.format("%s\n%s", dec.format(pingTest.instantRtt), getString(R.string.ms))
                            } else {
                                val randFloat = randFloat(0f, 1f)
                                speedTestBinding.txTotalSpeed.text = getSpannableDecimal(dec.format(randFloat.toDouble()))
                                speedTestBinding.txPingTextView.text =
                                    String.format("%s\n%s", dec.format(randFloat.toDouble()), getString(R.string.ms))
                            }
                        }
                    } else {
                        // An average of exactly 0.0 only prints a message, so the last shown ping
                        // value stays on screen. Otherwise the average is reposted on every later
                        // pass.
                        if (pingTest.avgRtt == 0.0) {
                            println("Ping error...")
                        } else {
                            runOnUiThread {
                                if (pingTest.avgRtt > 0) {
                                    speedTestBinding.txTotalSpeed.text = getSpannableDecimal(dec.format(pingTest.avgRtt))
                                    speedTestBinding.txPingTextView.text =
                                        String.format("%s\n%s", dec.format(pingTest.avgRtt), getString(R.string.ms))
                                } else {
                                    val randFloat = randFloat(0f, 1f)
                                    speedTestBinding.txTotalSpeed.text = getSpannableDecimal(dec.format(randFloat.toDouble()))
                                    speedTestBinding.txPingTextView.text =
                                        String.format("%s\n%s", dec.format(randFloat.toDouble()), getString(R.string.ms))
                                }
                            }
                        }
                    }

                    // Download figures are updated only once ping has finished. Before download
                    // finishes, each pass samples the instant rate, and after it finishes, the
                    // final rate is shown.
                    if (pingTestFinished) {
                        if (downloadTestFinished) {
                            if (downloadTest.finalDownloadRate == 0.0) {
                                println("Download error...")
                            } else {
                                runOnUiThread {
                                    if (downloadTest.finalDownloadRate > 0) {
                                        speedTestBinding.txTotalDownloadSpeed.text =
                                            getSpannableDecimal(dec.format(downloadTest.finalDownloadRate))
                                        speedTestBinding.txDownloadTextView.text = String.format(
                                            "%s\n%s",
                                            dec.format(downloadTest.finalDownloadRate),
                                            getString(R.string.mbps)
                                        )
                                    } else {
                                        val randFloat = randFloat(0f, 1f)
                                        speedTestBinding.txTotalDownloadSpeed.text =
                                            getSpannableDecimal(dec.format(randFloat.toDouble()))
                                        speedTestBinding.txDownloadTextView.text = String.format(
                                            "%s\n%s",
                                            dec.format(randFloat.toDouble()),
                                            getString(R.string.mbps)
                                        )
                                    }
                                }
                            }
                        } else {
                            val currentDownloadRate = downloadTest.instantDownloadRate
                            downloadRateList.add(currentDownloadRate)
                            // For example, an instant rate of 20 maps to position 120.
                            position = (getPositionByRate(currentDownloadRate))

                            runOnUiThread {
                                if (downloadTest.instantDownloadRate > 0) {
                                    speedTestBinding.txTotalDownloadSpeed.text =
                                        getSpannableDecimal(dec.format(downloadTest.instantDownloadRate))
                                    speedTestBinding.txDownloadTextView.text = String.format(
                                        "%s\n%s",
                                        dec.format(downloadTest.instantDownloadRate),
                                        getString(R.string.mbps)
                                    )
                                } else {
                                    val randFloat = randFloat(0f, 1f)
                                    speedTestBinding.txTotalDownloadSpeed.text =
                                        getSpannableDecimal(dec.format(randFloat.toDouble()))
                                    speedTestBinding.txDownloadTextView.text = String.format(
                                        "%s\n%s",
                                        dec.format(randFloat.toDouble()),
                                        getString(R.string.mbps)
                                    )
                                }
                            }

                            lastPosition = position
                        }
                    }

                    // Upload figures follow the same pattern as download, but only after both ping
                    // and download are latched.
                    if (downloadTestFinished && pingTestFinished) {
                        if (uploadTestFinished) {
                            if (uploadTest.finalUploadRate == 0.0) {
                                println("Upload error...")
                            } else {
                                runOnUiThread {
                                    if (uploadTest.finalUploadRate > 0) {
                                        speedTestBinding.txTotalUploadSpeed.text =
                                            getSpannableDecimal(dec.format(uploadTest.finalUploadRate))
                                        speedTestBinding.txUploadTextView.text =
                                            String.format("%s\n%s", dec.format(uploadTest.finalUploadRate), getString(R.string.mbps))
                                    } else {
                                        val randFloat = randFloat(0f, 1f)
                                        speedTestBinding.txTotalUploadSpeed.text =
                                            getSpannableDecimal(dec.format(randFloat.toDouble()))
                                        speedTestBinding.txUploadTextView.text =
                                            String.format("%s\n%s", dec.format(randFloat.toDouble()), getString(R.string.mbps))
                                    }
                                }
                            }
                        } else {
                            val currentUploadRate = uploadTest.instantUploadRate
                            uploadRateList.add(currentUploadRate)
                            position = (getPositionByRate(currentUploadRate))

                            runOnUiThread {
                                if (uploadTest.instantUploadRate > 0) {
                                    speedTestBinding.txTotalUploadSpeed.text =
                                        getSpannableDecimal(dec.format(uploadTest.instantUploadRate))
                                    speedTestBinding.txUploadTextView.text = String.format(
                                        "%s\n%s",
                                        dec.format(uploadTest.instantUploadRate),
                                        getString(R.string.mbps)
                                    )
                                } else {
                                    val randFloat = randFloat(0f, 1f)
                                    speedTestBinding.txTotalUploadSpeed.text = getSpannableDecimal(dec.format(randFloat.toDouble()))
                                    speedTestBinding.txUploadTextView.text =
                                        String.format("%s\n%s", dec.format(randFloat.toDouble()), getString(R.string.mbps))
                                }
                            }

                            lastPosition = position
                        }
                    }

                    // uploadTestFinished was latched one pass earlier, so the final upload rate
                    // has been shown by the time this breaks.
                    if (pingTestFinished && downloadTestFinished && uploadTestFinished) {
                        break
                    }

                    // From the pass when ping ends, the headline switches to the download total.
                    // This is reposted on every pass while the loop runs.
                    if (pingTest.isFinished) {
                        runOnUiThread {
                            speedTestBinding.txTotalSpeed.visibility = View.GONE
                            speedTestBinding.txTotalDownloadSpeed.visibility = View.VISIBLE
                            speedTestBinding.txTotalUploadSpeed.visibility = View.GONE
                        }
                        pingTestFinished = true
                    }

                    // Once download ends, the headline switches to the upload total.
                    if (downloadTest.isFinished) {
                        runOnUiThread {
                            speedTestBinding.txTotalSpeed.visibility = View.GONE
                            speedTestBinding.txTotalDownloadSpeed.visibility = View.GONE
                            speedTestBinding.txTotalUploadSpeed.visibility = View.VISIBLE
                        }
                        downloadTestFinished = true
                    }

                    // No view change is needed here, because the final upload figure and the
                    // cleanup both come from the next pass.
                    if (uploadTest.isFinished) {
                        uploadTestFinished = true
                    }

                    // Sampling runs every 300 ms during ping and every 100 ms after it. An
                    // interrupt is printed and the loop goes on.
                    try {
                        if (!pingTestFinished) {
                            sleep(300)
                        } else {
                            sleep(100)
                        }
                    } catch (ex: InterruptedException) {
                        ex.printStackTrace()
                    }
                }

                // Posted after the loop breaks. It re-enables the start button, which ends the
                // running state for the back handler and the progress button, and greys all three
                // rows.
                runOnUiThread {
                    try {
                        speedTestBinding.btnStartButton.isEnabled = true
                        speedTestBinding.circularProgressButton.visibility = View.GONE
                        speedTestBinding.circularProgressButton.stopAnimation()
                        speedTestBinding.btnStartButton.visibility = View.VISIBLE
                        speedTestBinding.circularProgressButton.revertAnimation()
                        speedTestBinding.llPingBack.setBackgroundResource(R.drawable.strokebackgrey)
                        speedTestBinding.llDownloadBack.setBackgroundResource(R.drawable.strokebackgrey)
                        speedTestBinding.llUploadBack.setBackgroundResource(R.drawable.strokebackgrey)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
        }.start()
    }

    /**
     * nextFloat lies in [0, 1), so the result is in [min, max). With 0 and 1, it is in [0, 1). A
     * new Random is built on every call.
     */
    fun randFloat(min: Float, max: Float): Float {
        val rand = Random()
        return rand.nextFloat() * (max - min) + min
    }


    /**
     * Shrinks the part from the first decimal separator of dec to the end to 70% size, so "12.34"
     * shows ".34" smaller. If the text has no separator, or starts with one, it is kept as it is.
     */
    fun getSpannableDecimal(value: String): Spannable {
        val spannable: Spannable = SpannableString(value)
        // The separator comes from dec's own symbols, so it matches text that dec.format produced.
        val separator = dec.decimalFormatSymbols.decimalSeparator
        if (value.indexOf(separator) > 0) {
            spannable.setSpan(
                RelativeSizeSpan(0.7f), value.indexOf(separator), value.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannable
    }

    /**
     * Maps a rate to a position along five linear segments: 0–1 gives 0–30, above 1 up to 10 gives
     * 36–90, up to 30 gives 90–150, up to 50 gives 150–180, and up to 100 gives 180–240; above
     * 100 gives 240. For example, 20 gives (20 - 10) * 3 + 90 = 120.
     */
    fun getPositionByRate(rate: Double): Int {
        if (rate <= 1) {
            // toInt truncates toward zero, so 0.5 gives 15 and 0.99 gives 29. A rate of exactly 1
            // gives 30, while 1.01 falls to the next segment and gives 36.
            return (rate * 30).toInt()
        } else if (rate <= 10) {
            return (rate * 6).toInt() + 30
        } else if (rate <= 30) {
            return ((rate - 10) * 3).toInt() + 90
        } else if (rate <= 50) {
            return ((rate - 30) * 1.5).toInt() + 150
        } else if (rate <= 100) {
            // At 100, this gives (100 - 50) * 1.2 + 180 = 240, which meets the cap below with no
            // jump.
            return ((rate - 50) * 1.2).toInt() + 180
        }
        // Rates above 100 stay at the top of the scale.
        return 240
    }

}
