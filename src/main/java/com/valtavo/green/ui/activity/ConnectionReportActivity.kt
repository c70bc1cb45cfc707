package com.valtavo.green.ui.activity

import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.activity.addCallback
import coil.load
import com.galberio.adslib.AdMobUtils
import com.google.android.play.core.review.ReviewManagerFactory
import com.valtavo.green.BaseActivity
import com.valtavo.green.R
import com.valtavo.green.databinding.ActivityConnectionReportBinding
import com.valtavo.green.utils.*

/**
 * The report after a connect or disconnect: the server with its flag, the time connected, a
 * prompt to rate the app and a native-ad slot. Opened by HomeActivity with START_TIME (the
 * SystemClock.elapsedRealtime() the connection started at), PASS_SERVER_CODE, PASS_SERVER_FLAG and
 * SERVER_NAME.
 */
class ConnectionReportActivity : BaseActivity() {

    private val binding by lazy { ActivityConnectionReportBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        onBackPressedDispatcher.addCallback(this) {
            finish()
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
        setScreenOrientation()
        binding.toolbar.igBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        binding.txSelectedServer.text = intent.getStringExtra(INTENT_PASS_SERVER_NAME)
        val countryCode = intent.getStringExtra(INTENT_PASS_SERVER_CODE)
        if (flagList.contains("$countryCode.png")) {
            binding.igSelectedServer.load(Uri.parse("file:///android_asset/$countryCode.png"))
        } else {
            binding.igSelectedServer.load(intent.getStringExtra(INTENT_PASS_SERVER_FLAG))
        }

        // The duration runs on while the connection does; after a disconnect it shows the time
        // the connection lasted.
        binding.chronometer.base = intent.getLongExtra(INTENT_PASS_START_TIME, SystemClock.elapsedRealtime())
        if (sharedPreference.getPrefBoolean(PREFS_IS_CONNECTED_TO_SERVER)) binding.chronometer.start()

        if (sharedPreference.getPrefBoolean(PREFS_IS_USER_RATING_CLICKED_REPORT)) binding.cvReview.hide()
        binding.btnRateNow.setOnClickListener {
            sharedPreference.setPrefBoolean(PREFS_IS_USER_RATING_CLICKED_REPORT, true)
            val manager = ReviewManagerFactory.create(activity)
            manager.requestReviewFlow().addOnCompleteListener { task ->
                if (task.isSuccessful) manager.launchReviewFlow(activity, task.result)
                binding.cvReview.hide()
            }
        }

        if (appClass.isNeedToShowAds()) {
            appClass.adMobUtils?.showNativeAds(binding.adNative, object : AdMobUtils.AdCallBack {
                override fun onAdsCallBack(isSuccess: Boolean) {
                    binding.adNative.visibility = if (isSuccess) View.VISIBLE else View.GONE
                }

                override fun adRewarded() {}
            })
        }
    }
}
