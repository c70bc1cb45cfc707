/*
 * Acts as the launch screen: it requires a network connection, then asks Google Play for an in-app
 * update before moving on through nextFlow. The update is immediate when a stored force flag is
 * set, and otherwise flexible, offered at most once per three days. nextFlow resets version-bound
 * prefs, fetches remote config, enqueues one unique background API work and, after a positive
 * subscription check, schedules showOpenAds. showOpenAds chooses between an app-open ad, Home or
 * Intro, or SplashLaunch, and every navigation finishes this activity. The install-state listener
 * is registered in checkUpdate, and each update path that leads to nextFlow unregisters it first.
 */
package com.valtavo.green.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import android.widget.ImageView
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.work.ExistingWorkPolicy
import coil.request.ImageRequest
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType.FLEXIBLE
import com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.galberio.adslib.AdMobUtils
import com.valtavo.green.BaseActivity
import com.valtavo.green.R
import com.valtavo.green.api.ApiCallingWorkManager
import com.valtavo.green.databinding.ActivitySplashBinding
import com.valtavo.green.utils.Network
import com.valtavo.green.utils.OPEN_ADS_LOADING_TIME_OUT
import com.valtavo.green.utils.log
import com.valtavo.green.utils.getVersionCode

private const val TAG = "SplashActivity"

class SplashActivity : BaseActivity() {

    /**
     * Inflated lazily on first access, which is the setContentView call, so later uses share the
     * same view tree.
     */
    private val splashBinding by lazy { ActivitySplashBinding.inflate(layoutInflater) }
    /**
     * Stays null when onCreate returns early for lack of network, so every use goes through a safe
     * call.
     */
    private var appUpdateManager: AppUpdateManager? = null
    /**
     * Chooses IMMEDIATE or FLEXIBLE in checkUpdate retries and decides whether a cancelled update
     * finishes the activity or continues.
     */
    private var isForceUpdate = false
    /**
     * Request code passed to every startUpdateFlowForResult call and matched in onActivityResult.
     */
    private val REQUEST_UPDATE = 100
    /**
     * Limits the downloading snackbar to one showing per download; checkUpdate and the DOWNLOADED,
     * INSTALLED and FAILED states set it back to true.
     */
    private var isShowDownloadingBar = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(splashBinding.root)

        //App in foreground work
        appClass.isAppInForeground = true

        // Back press is consumed and ignored on the splash screen
        onBackPressedDispatcher.addCallback(this) {

        }

        //ScreenOrientation change work
        setScreenOrientation()

        // ChromeBook check work
        sharedPreference.setPrefBoolean(
            "PREFS_IS_CHROMEBOOK",
            packageManager.hasSystemFeature("org.chromium.arc.device_management")
        )

        // Status bar change work
        activity.window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(activity, R.color.splash_system_bar)
        }

        // Hide Status bar work
        hideStatusBar()

        //Check network available or not
        if (!Network.isNetworkEnabled(this)) {
            // Without network, nothing else runs: the dialog's callback removes the task, and the
            // return skips the update check and nextFlow.
            noInternetConnectionDialog {
                finishAndRemoveTask()
            }
            return
        }


        appUpdateManager = AppUpdateManagerFactory.create(applicationContext)
        // A stored force flag skips the three-day throttle and always starts an immediate update
        // check.
        if (sharedPreference.getPrefBoolean("IS_FORCE_IN_APP_UPDATE")) {
            log("kp", "PREFS_IS_FORCE_IN_APP_UPDATE -- true")
            isForceUpdate = true
            checkUpdate(true)
        } else {
            log("kp", "PREFS_IS_FORCE_IN_APP_UPDATE -- false")
            // Flexible update is offered at most once every 3 days
            val lastShowTime =
                sharedPreference.getPrefLong("FLEXIBLE_UPDATE_LAST_SHOW_TIME") + 3 * 24 * 60 * 60
            // Times are in seconds. For example, a stored 1,000,000 gives 1,259,200, so the
            // flexible check runs only once the current epoch second is past that. The time is
            // saved before checkUpdate runs, so a failed or cancelled check still counts as shown.
            if (lastShowTime < System.currentTimeMillis() / 1000) {
                log("kp", "lastShowTime call show flexible update")
                sharedPreference.setPrefLong(
                    "FLEXIBLE_UPDATE_LAST_SHOW_TIME",
                    System.currentTimeMillis() / 1000
                )
                isForceUpdate = false
                checkUpdate(false)
            } else {
                log("kp", "nextFlow call lastShowTime call else not show flexible update call nextFlow")
                nextFlow()
            }
        }
    }


    private fun nextFlow() {

        // On the first run, or after the installed version code changes, it stores the new code
        // and clears LAST_TIMESTAMP and INTRO_PAGE_DATA so they are rebuilt for this version.
        if (sharedPreference.getPrefInt("APP_VERSION_CODE") == 0 ||
            sharedPreference.getPrefInt("APP_VERSION_CODE") != getVersionCode()
        ) {
            sharedPreference.setPrefInt("APP_VERSION_CODE", getVersionCode())
            sharedPreference.setPrefString("LAST_TIMESTAMP", "0")
            sharedPreference.setPrefString("INTRO_PAGE_DATA", "")
        }


        //Initialize firebase remote config for getting remote data
        appClass.fetchFirebase()


        // showOpenAds is scheduled only when the callback reports true. With its own inner 1000 ms
        // delay, the ad step starts about 5 seconds after the callback.
        checkSubscription {
            if (it) {
                val mHandler = Handler(Looper.getMainLooper())
                mHandler.postDelayed({ showOpenAds() }, 4000)
            }
        }
        //Check and set Russian Site user
        appClass.setRussianUser()


        //Start API calling work
        val enqueueWork = ApiCallingWorkManager.buildWorkRequest(apiViewModel)
        // KEEP means that if work named ApiCallWorkManager is already pending or running, this new
        // request is dropped, so repeated launches do not stack API calls.
        appClass.workManager.enqueueUniqueWork(
            "ApiCallWorkManager",
            ExistingWorkPolicy.KEEP,
            enqueueWork
        )
    }

    private fun showOpenAds() {
        log("SplashActivity showOpenAds")
        val mHandler = Handler(Looper.getMainLooper())
        mHandler.postDelayed({
            try {
                // Both the second-open flag and isNeedToShowAds must be true to consider an ad.
                // Otherwise the flow goes to goToSplashLaunch.
                if (sharedPreference.getPrefBoolean("IS_APP_OPEN_SECOND_TIME") && appClass.isNeedToShowAds()) {
                    log("SplashActivity showOpenAds PREFS_IS_APP_OPEN_SECOND_TIME true")
                    // When showOpenAdsAppLaunch is false, the launch counter is bumped by one and
                    // the condition is checked again. The counter goes back to 0 only after an ad
                    // callback.
                    if (!appClass.showOpenAdsAppLaunch()) {
                        appClass.setOpenAdsAppLaunchCount((appClass.getOpenAdsAppLaunchCount() + 1))
                    }

                    if (appClass.showOpenAdsAppLaunch()) {
                        log("SplashActivity showOpenAds showOpenAdsAppLaunch true")

                        // This loading view, with its animated progress image, is handed to
                        // loadShowOpenAds and shown while the ad loads, up to
                        // OPEN_ADS_LOADING_TIME_OUT.
                        val loadingView = layoutInflater.inflate(R.layout.layout_ads_loading, null, false)
                        val ivProgress = loadingView.findViewById<ImageView>(R.id.iv_progress)
                        imageLoader.enqueue(
                            ImageRequest.Builder(ivProgress.context)
                                .data(R.raw.wrold_rotate).target(ivProgress).build()
                        )

                        if (appClass.adMobUtils != null) {

                            appClass.adMobUtils?.loadShowOpenAds(
                                this,
                                object : AdMobUtils.AdCallBack {
                                    // Called whether or not the ad was shown (isShow), so
                                    // navigation to Home always follows once the ad attempt ends.
                                    override fun onAdsCallBack(isShow: Boolean) {
                                        log("SplashActivity showOpenAds onAdsCallBack $isShow")
                                        appClass.setOpenAdsAppLaunchCount(0)
                                        goToHome()
                                    }

                                    override fun adRewarded() {
                                        log("SplashActivity showOpenAds adRewarded")
                                    }
                                },
                                true, loadingView, OPEN_ADS_LOADING_TIME_OUT
                            )

                        } else {
                            goToHome()
                        }

                    } else {
                        log("SplashActivity showOpenAds showOpenAdsAppLaunch false")
                        goToHome()
                    }
                } else {
                    log("SplashActivity showOpenAds PREFS_IS_APP_OPEN_SECOND_TIME false")
                    goToSplashLaunch()
                }
            } catch (e: Exception) {
                // Any exception in the ad decision still leads to goToHome, so the splash screen
                // is never left without navigation.
                log("SplashActivity showOpenAds Exception $e")
                goToHome()
            }
        }, 1000)
    }

    private fun goToIntro() {
        log("SplashActivity goToIntro")
        val intent = Intent(activity, IntroActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        finish()
    }

    /**
     * Premium users go straight to Home. Others go to Intro, with showLastPage set when the
     * first-time flag is true. finish keeps back navigation from returning to the splash.
     */
    fun goToHome() {
        log("SplashActivity goToHome")
        if (sharedPreference.getPrefBoolean("IS_PREMIUM_USER")){
            val intent = Intent(activity, HomeActivity::class.java)
            startActivity(intent)
        }else{
            val intent = Intent(activity, IntroActivity::class.java)
            if (sharedPreference.getPrefBoolean("IS_FIRST_TIME_APP_OPEN")){
                intent.putExtra("showLastPage",true)
            }
            startActivity(intent)
        }

        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        finish()
    }

    /**
     * Used when no ad is considered. Premium users still go to Home, and everyone else goes to
     * SplashLaunchActivity.
     */
    private fun goToSplashLaunch() {
        log("SplashActivity goToSplashLaunch")
        if (sharedPreference.getPrefBoolean("IS_PREMIUM_USER")){
            val intent = Intent(activity, HomeActivity::class.java)
            startActivity(intent)
        }else{
            val intent = Intent(activity, SplashLaunchActivity::class.java)
            startActivity(intent)
        }
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        finish()
    }

    /**
     * When returning to the activity while an update this app started is still in progress, the
     * update flow is launched again.
     */
    override fun onResume() {
        super.onResume()

        // Resume an update that was already started
        appUpdateManager?.appUpdateInfo?.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                try {
                    // Priority 5 resumes as IMMEDIATE and anything lower as FLEXIBLE. This choice
                    // ignores isForceUpdate.
                    appUpdateManager?.startUpdateFlowForResult(appUpdateInfo,
                        if (appUpdateInfo.updatePriority() > 4) IMMEDIATE else FLEXIBLE,
                        this@SplashActivity, REQUEST_UPDATE)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }

    /**
     * The snackbar is indefinite so the prompt stays until the user acts. The action calls
     * completeUpdate to install the downloaded flexible update.
     */
    private fun popupSnackBarForCompleteUpdate() {
        val snackbar =
            Snackbar.make(splashBinding.igSplashImage,
                getString(R.string.app_is_ready),
                Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction(getString(R.string.install_now)) {
            appUpdateManager?.completeUpdate()
        }
        snackbar.show()
    }

    /**
     * Receives install progress from Play while registered. Only the INSTALLED and FAILED states
     * unregister it and continue to nextFlow.
     */
    private val listener =
        InstallStateUpdatedListener { state ->
            when (state.installStatus()) {
                InstallStatus.DOWNLOADING -> {
                    log("kp", "else ==>  InstallStatus.DOWNLOADING")
                    // The downloading notice is shown only for flexible updates, since an
                    // immediate update shows Play's own screen. The flag keeps repeated
                    // DOWNLOADING events from stacking snackbars.
                    if (!isForceUpdate && isShowDownloadingBar) {
                        isShowDownloadingBar = false
                        Snackbar.make(splashBinding.igSplashImage,
                            getString(R.string.app_downloading),
                            Snackbar.LENGTH_INDEFINITE).show()
                    }
                }
                InstallStatus.INSTALLED -> run {
                    isShowDownloadingBar = true
                    removeInstallStateUpdateListener()
                    log("kp", "nextFlow call INSTALLED Done")
                    nextFlow()
                }
                // The listener stays registered after DOWNLOADED, so INSTALLED or FAILED can still
                // be received once the user taps install.
                InstallStatus.DOWNLOADED -> {
                    isShowDownloadingBar = true
                    popupSnackBarForCompleteUpdate()
                }
                // A failed install shows a retry message but does not block: it unregisters and
                // continues the normal flow.
                InstallStatus.FAILED -> {
                    log("kp", "else ==>  InstallStatus.FAILED")
                    isShowDownloadingBar = true
                    Snackbar.make(splashBinding.igSplashImage,
                        getString(R.string.please_try_again),
                        Snackbar.LENGTH_INDEFINITE).show()
                    removeInstallStateUpdateListener()
                    nextFlow()
                }
                else -> {
                    log("kp", "else ==> ${state.installStatus()}")
                }
            }
        }

    /**
     * Does nothing when the manager was never created, as on the no-network path.
     */
    private fun removeInstallStateUpdateListener() {
        appUpdateManager?.let {
            appUpdateManager?.unregisterListener(listener)
        }
    }

    /**
     * The parameter shadows the field of the same name, so callers must set the field first for
     * later retries and cancellation handling to match. The listener is registered before the info
     * request so that no state change from the flow is missed.
     */
    private fun checkUpdate(isForceUpdate: Boolean) {
        isShowDownloadingBar = true
        appUpdateManager?.registerListener(listener)
        appUpdateManager?.appUpdateInfo?.addOnCompleteListener { task: Task<AppUpdateInfo> ->
            if (task.isSuccessful) {
                val appUpdateInfo = task.result
                // An available update starts the flow in the mode requested, and the rest of the
                // flow then waits for the listener or onActivityResult.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    log("kp", "Update available")
                    try {
                        if (isForceUpdate) {
                            appUpdateManager?.startUpdateFlowForResult(appUpdateInfo,
                                IMMEDIATE, this@SplashActivity, REQUEST_UPDATE)

                        } else {
                            appUpdateManager?.startUpdateFlowForResult(appUpdateInfo,
                                FLEXIBLE, this@SplashActivity, REQUEST_UPDATE)
                        }
                    } catch (e: Exception) {
                        // If the flow cannot be launched, the update is abandoned and the app
                        // continues as if none were available.
                        e.printStackTrace()
                        removeInstallStateUpdateListener()
                        nextFlow()
                    }
                } else if (appUpdateInfo.updateAvailability() ==
                    UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
                ) {
                    try {
                        if (isForceUpdate) {
                            appUpdateManager?.startUpdateFlowForResult(appUpdateInfo,
                                IMMEDIATE, this@SplashActivity, REQUEST_UPDATE)

                        } else {
                            appUpdateManager?.startUpdateFlowForResult(appUpdateInfo,
                                FLEXIBLE, this@SplashActivity, REQUEST_UPDATE)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        removeInstallStateUpdateListener()
                        nextFlow()
                    }
                } else {
                    // With no update to apply, the listener is removed and the flow moves on right
                    // away.
                    log("kp", "nextFlow call No Update available")
                    removeInstallStateUpdateListener()
                    nextFlow()
                }
            } else {
                // A failed info request does not block startup; the flow goes on without updating.
                log("kp", "nextFlow call appUpdateManager.appUpdateInfo task failed")
                removeInstallStateUpdateListener()
                nextFlow()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregisters so the listener, which holds this activity's binding, gets no more callbacks
        // after destruction.
        removeInstallStateUpdateListener()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_UPDATE) {
            when (resultCode) {
                // Approval only logs here; progress then arrives through the listener.
                RESULT_OK -> {
                    //handle user's approval
                    log("kp", "handle user's approval ")
                }
                // For a forced update, cancelling closes the splash without entering the app. A
                // flexible update just continues to nextFlow.
                RESULT_CANCELED -> {
                    //handle user's cancellation
                    log("kp", "User Cancel Update")
                    removeInstallStateUpdateListener()
                    if (isForceUpdate) {
                        finish()
                    } else {
                        log("kp", "nextFlow call flexible update user cancel")
                        nextFlow()
                    }
                }
                // A failure retries the whole check in the same mode, which re-registers the
                // listener and resets the snackbar flag.
                ActivityResult.RESULT_IN_APP_UPDATE_FAILED -> {
                    //handle update's failure
                    checkUpdate(isForceUpdate)
                }
            }
        }
    }


}
