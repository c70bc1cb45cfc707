/*
 * Shows a splash screen whose progress indicator steps from 0 to 100 over two seconds, then opens
 * the intro screen. onCreate posts ten timed steps to one main-thread Handler, at 100 ms and then
 * from 400 ms to 2000 ms. The last step saves the IS_APP_OPEN_SECOND_TIME preference and calls
 * goToHome. onDestroy clears that Handler's queue, so no step runs after the activity is gone.
 * Back presses do nothing while the splash is shown.
 */
package com.valtavo.green.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import com.valtavo.green.BaseActivity
import com.valtavo.green.R
import com.valtavo.green.databinding.ActivitySplashLaunchBinding
import com.valtavo.green.utils.log

class SplashLaunchActivity : BaseActivity() {

    private val splashLaunchBinding: ActivitySplashLaunchBinding by lazy { ActivitySplashLaunchBinding.inflate(layoutInflater) }

    /**
     * Posts the progress steps and the move on, so onDestroy can remove those still pending.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(splashLaunchBinding.root)

        // Swallow back presses while the splash is showing
        onBackPressedDispatcher.addCallback(this) {}

        setScreenOrientation()

        // The window flag is needed for statusBarColor to take effect, giving the status bar the
        // splash background colour.
        activity.window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(activity, R.color.splash_launch_bg)
        }

        // Steps come 200 ms apart, except the 300 ms gap between 100 and 400 ms.
        splashLaunchBinding.progressIndicator.setProgressCompat(0, true)
        handler.postDelayed({
            splashLaunchBinding.progressIndicator.setProgressCompat(10, true)
        }, 100)
        handler.postDelayed({
            splashLaunchBinding.progressIndicator.setProgressCompat(20, true)
        }, 400)
        handler.postDelayed({
            splashLaunchBinding.progressIndicator.setProgressCompat(30, true)
        }, 600)
        handler.postDelayed({
            splashLaunchBinding.progressIndicator.setProgressCompat(40, true)
        }, 800)
        handler.postDelayed({
            splashLaunchBinding.progressIndicator.setProgressCompat(50, true)
        }, 1000)
        handler.postDelayed({
            splashLaunchBinding.progressIndicator.setProgressCompat(60, true)
        }, 1200)
        handler.postDelayed({
            splashLaunchBinding.progressIndicator.setProgressCompat(70, true)
        }, 1400)
        handler.postDelayed({
            splashLaunchBinding.progressIndicator.setProgressCompat(80, true)
        }, 1600)
        handler.postDelayed({
            splashLaunchBinding.progressIndicator.setProgressCompat(90, true)
        }, 1800)
        // The preference is written before navigating, so it is set only when the full two seconds
        // have run.
        handler.postDelayed({
            splashLaunchBinding.progressIndicator.setProgressCompat(100, true)

            sharedPreference.setPrefBoolean("IS_APP_OPEN_SECOND_TIME", true)
            goToHome()
        }, 2000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops every pending step. If the activity is destroyed before 2000 ms, the preference is
        // not written and the intro screen is not opened.
        handler.removeCallbacksAndMessages(null)
    }

    private fun goToHome() {
        log("SplashActivity goToHome")
        val intent = Intent(activity, IntroActivity::class.java)
        // The extra is added only when IS_FIRST_TIME_APP_OPEN is true; otherwise IntroActivity
        // gets no showLastPage value.
        if (sharedPreference.getPrefBoolean("IS_FIRST_TIME_APP_OPEN")) {
            intent.putExtra("showLastPage", true)
        }
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        // Finishing removes the splash from the back stack, so Back on the intro screen does not
        // return here.
        finish()
    }
}
