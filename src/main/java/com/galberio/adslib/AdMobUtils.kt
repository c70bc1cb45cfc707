/*
 * Wraps the Google Mobile Ads SDK to preload, cache and display app-open, interstitial, banner,
 * medium-rectangle, native, rewarded and rewarded-interstitial ads, keyed by the ad unit ids
 * passed in admobIds. callAllAdsRequest or the per-format call* methods fill one private cache
 * field per format through a private load* method. The matching show* method then hands the cached
 * ad to an Activity or container, reports the outcome through AdCallBack, and, when isPreRequest
 * is true, starts a reload once the cache is empty or the ad is dismissed. The two loadShowOpenAds
 * overloads and loadShowInterstitialAds skip the cache: they request an ad and show it as soon as
 * it arrives. The SDK callbacks write the cache fields, isShowingAd and the loaded flags directly,
 * so this state changes after a load call has returned. isAppPurchased, set through
 * setIsAppPurchase, makes every show path report false.
 */
package com.galberio.adslib

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration.MAX_AD_CONTENT_RATING_G
import com.google.android.gms.ads.RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import com.galberio.adslib.template.TemplateView
import com.galberio.adslib.template.TemplateViewSmall

/**
 * admobIds maps the companion key constants to ad unit ids, and a format is used only when its key
 * is present. testIds become the SDK's test device ids. isDesignedForFamily adds the
 * child-directed tag and a G content rating. needToShowAds and testAdsEnable are read only by
 * callAllAdsRequest: needToShowAds false turns that method into a no-op, and testAdsEnable, which
 * defaults to true, makes it load the fixed test ids instead of the map's values.
 */
class AdMobUtils(
    private val mContext: Context,
    val admobIds: HashMap<String, String>,
    private val testIds: ArrayList<String>? = null,
    private val isDesignedForFamily: Boolean = false,
    private val needToShowAds: Boolean = true,
    private val testAdsEnable: Boolean = true
) {
    /**
     * Cached app-open ad. It is filled by loadOpenAds or loadShowOpenAds, consumed by showOpenAds,
     * and reset to null on dismissal, show failure, load failure or timeout.
     */
    private var appOpenAd: AppOpenAd? = null
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * Banner view kept between loading and showing. showBannerAds attaches it only when
     * bannerAdLoaded is true.
     */
    private var mAdView: AdView? = null
    /**
     * Medium-rectangle view, paired with rectangleAdLoaded the same way mAdView is paired with
     * bannerAdLoaded.
     */
    private var mAdRectangleView: AdView? = null
    /**
     * Cached native ad. It is only cleared on a load failure, never after showing, so
     * showNativeAds keeps reusing the same ad and loadNativeAdvancedAds skips new requests while
     * it is set.
     */
    private var mNativeAd: NativeAd? = null
    private var mRewardedAd: RewardedAd? = null
    private var rewardedInterstitialAd: RewardedInterstitialAd? = null
    /**
     * Set only by the AdListener callbacks of the view most recently created, and reset by
     * loadBannerAds before the new view starts loading.
     */
    private var bannerAdLoaded: Boolean = false
    private var rectangleAdLoaded: Boolean = false
    /**
     * Read only when loadBannerAds creates a view, so a new size takes effect from the next banner
     * load, not on a view that already exists.
     */
    private var bannerAdSize: AdSize = AdSize.FULL_BANNER
    /**
     * When true, every show and loadShow method reports false at once, and callAllAdsRequest
     * returns without loading.
     */
    private var isAppPurchased: Boolean = false
    /**
     * Shared by all full-screen formats. It is true while a loadShowOpenAds or
     * loadShowInterstitialAds request is pending or while a full-screen ad is on screen.
     * loadShowOpenAds and showOpenAds report false instead of starting while it is true.
     */
    var isShowingAd = false
        private set
    /**
     * Fixed ad unit ids that callAllAdsRequest substitutes, one per format, when testAdsEnable is
     * true. No other method reads them.
     */
    private val testOpenId = "ca-app-pub-3940256099942544/9257395921"
    private val testBannerId = "ca-app-pub-3940256099942544/6300978111"
    private val testRectangleId = "ca-app-pub-3940256099942544/6300978111"
    private val testInterstitialId = "ca-app-pub-3940256099942544/1033173712"
    private val testRewardInterstitialId = "ca-app-pub-3940256099942544/5354046379"
    private val testRewardedId = "ca-app-pub-3940256099942544/5224354917"
    private val testNativeAdvancedId = "ca-app-pub-3940256099942544/2247696110"


    /**
     * Keys that callers must use in admobIds. Each show method reports false when its key is
     * missing.
     */
    companion object {
        const val OPEN_AD_ID = "OpenAdID"
        const val BANNER_AD_ID = "BannerOpenAdID"
        const val RECTANGLE_AD_ID = "RectangleOpenAdID"
        const val INTERSTITIAL_AD_ID = "InterstitialAdID"
        const val NATIVE_ADVANCE_AD_ID = "NativeAdvanceID"
        const val REWARD_INTERSTITIAL_AD_ID = "RewardInterstitialAdID"
        const val REWARD_AD_ID = "RewardAdID"
    }

    /**
     * onAdsCallBack(true) means a full-screen ad was shown and dismissed, a banner or rectangle
     * was attached, or a native ad was handed to a template. false covers a missing key, a
     * purchase, no cached ad, a load or show failure, and a timeout. adRewarded is a separate
     * signal that rewarded formats send when the user earns the reward.
     */
    interface AdCallBack {
        fun onAdsCallBack(isSuccess: Boolean)
        fun adRewarded()
    }

    /**
     * The SDK is initialized as soon as the object is built. callAllAdsRequest initializes it
     * again so that it can run its requests in the completion callback.
     */
    init {
        MobileAds.initialize(mContext)
    }

    /**
     * Only affects banners created after this call, because the size is applied in loadBannerAds.
     */
    fun setBannerAdSize(size: AdSize) {
        bannerAdSize = size
    }


    /**
     * Entry point for preloading every configured format. For example, with admobIds =
     * {InterstitialAdID to "x"} and testAdsEnable true, only
     * loadInterstitialAds(testInterstitialId) runs. The other call* methods and the show reload
     * paths always pass the map's values unchanged.
     */
    fun callAllAdsRequest() {
        if (!needToShowAds || isAppPurchased) {
            return
        }

        // The request configuration and all loads run inside the completion callback, so they
        // start only after the SDK reports that initialization is done. Loads started earlier
        // through the call* methods do not get this configuration.
        MobileAds.initialize(mContext) {
            val requestConfiguration = MobileAds.getRequestConfiguration()
            val requestConfigBuilder = requestConfiguration.toBuilder()

            if (isDesignedForFamily) {
                log("is Designed For Family")
                requestConfigBuilder.setTagForChildDirectedTreatment(TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                requestConfigBuilder.setMaxAdContentRating(MAX_AD_CONTENT_RATING_G)
            }

            // A null testIds leaves the test devices already present in the SDK's configuration
            // unchanged.
            testIds?.let { ids ->
                requestConfigBuilder.setTestDeviceIds(ids)
            }

            // The configuration is set globally in MobileAds, so it also applies to every later
            // request made by any method here.
            MobileAds.setRequestConfiguration(requestConfigBuilder.build())

            // containsKey followed by ?.let means a key mapped to null is skipped silently rather
            // than throwing.
            if (admobIds.containsKey(OPEN_AD_ID)) {
                admobIds[OPEN_AD_ID]?.let { id -> loadOpenAds(if (testAdsEnable) testOpenId else id) }
            }

            if (admobIds.containsKey(INTERSTITIAL_AD_ID)) {
                admobIds[INTERSTITIAL_AD_ID]?.let { id -> loadInterstitialAds(if (testAdsEnable) testInterstitialId else id) }
            }

            if (admobIds.containsKey(BANNER_AD_ID)) {
                admobIds[BANNER_AD_ID]?.let { id -> loadBannerAds(if (testAdsEnable) testBannerId else id) }
            }



            if (admobIds.containsKey(NATIVE_ADVANCE_AD_ID)) {
                admobIds[NATIVE_ADVANCE_AD_ID]?.let { id -> loadNativeAdvancedAds(if (testAdsEnable) testNativeAdvancedId else id) }
            }

            if (admobIds.containsKey(RECTANGLE_AD_ID)) {
                admobIds[RECTANGLE_AD_ID]?.let { id -> loadRectangleAds(if (testAdsEnable) testRectangleId else id) }
            }

            if (admobIds.containsKey(REWARD_INTERSTITIAL_AD_ID)) {
                admobIds[REWARD_INTERSTITIAL_AD_ID]?.let { id ->
                    loadRewardInterstitialAds(
                        if (testAdsEnable) testRewardInterstitialId else id
                    )
                }
            }
            if (admobIds.containsKey(REWARD_AD_ID)) {
                admobIds[REWARD_AD_ID]?.let { id -> loadRewardAds(if (testAdsEnable) testRewardedId else id) }
            }


        }
    }


    /**
     * Every request is a fresh, default AdRequest with no extras. All loaders share it except
     * loadRewardInterstitialAds, which builds the same thing inline.
     */
    private fun getAdRequest(): AdRequest {
        return AdRequest.Builder().build()
    }


    /**
     * Uses the map's id directly, without test id substitution. Nothing happens if an open ad is
     * already cached.
     */
    fun callOpenAds() {
        if (admobIds.containsKey(OPEN_AD_ID)) {
            loadOpenAds(admobIds[OPEN_AD_ID]!!)
        }
    }

    /**
     * Keeps at most one cached open ad: the early return skips the request while one is held. A
     * failed load leaves the cache null, so the next call retries.
     */
    private fun loadOpenAds(id: String) {
        if (appOpenAd != null) return
        AppOpenAd.load(
            mContext, id,
            getAdRequest(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    appOpenAd = null
                }

                override fun onAdLoaded(ad: AppOpenAd) {
                    super.onAdLoaded(ad)
                    appOpenAd = ad
                }
            }
        )
    }

    /**
     * Loads a fresh open ad and shows it immediately, optionally over a full-screen loading dialog
     * built from layoutRes. With isShowLoading true and layoutRes 0, which are the defaults, it
     * throws, so callers pass a layout or set isShowLoading false. The listener receives exactly
     * one result from load failure, dismissal, show failure, a null ad or timeout, whichever
     * happens first.
     */
    @Throws(Exception::class)
    fun loadShowOpenAds(
        activity: Activity,
        listener: AdCallBack,
        isShowLoading: Boolean = true,
        layoutRes: Int = 0,
        adTimeOutInMillis: Long = 5000,
    ) {
        if (!admobIds.containsKey(OPEN_AD_ID)) {
            listener.onAdsCallBack(false)
            return
        }

        if (isAppPurchased) {
            listener.onAdsCallBack(false)
            return
        }

        if (isShowingAd) {
            listener.onAdsCallBack(false)
            return
        }
        // Each path calls this local copy and then sets it to null. That gives at most one
        // callback, and lets the timeout runnable see that a result was already delivered.
        var mListener: AdCallBack? = listener
        var dialog: Dialog? = null
        // The dialog is non-cancelable and has a transparent window background, so only the given
        // layout is visible and the user cannot back out of the wait.
        if (isShowLoading) {
            dialog = Dialog(activity, R.style.Custom_Dialog)

            if (layoutRes != 0) {
                dialog.setContentView(layoutRes)
            } else {
                throw Exception("You have to pass either layout resource file or view to show loading")
            }
            dialog.setCancelable(false)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        if (admobIds.containsKey(OPEN_AD_ID)) {
            // The window attributes are copied, widened to MATCH_PARENT, and applied after show()
            // and again through setLayout, so the dialog fills the screen with its content
            // centered.
            if (dialog != null && !dialog.isShowing) {
                val layoutParams = WindowManager.LayoutParams()
                layoutParams.copyFrom(dialog.window?.attributes)
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
                dialog.show()
                dialog.window?.attributes = layoutParams
                dialog.window?.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT
                )
                dialog.window?.setGravity(Gravity.CENTER)
            }
            // Set before the load starts, so a second loadShowOpenAds or showOpenAds call made
            // while this request is pending bails out at the isShowingAd check.
            isShowingAd = true
            // Local flags captured by the load callbacks and the timeout runnable. They coordinate
            // these two asynchronous paths for this call only.
            var isTimedOut = false
            var isAdShown = false
            AppOpenAd.load(
                mContext, admobIds[OPEN_AD_ID]!!,
                getAdRequest(),
                object : AppOpenAd.AppOpenAdLoadCallback() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        appOpenAd = null
                        isShowingAd = false
                        if (dialog != null && dialog.isShowing) {
                            dialog.dismiss()
                        }

                        log("loadShowOpenAds onAdFailedToLoad $loadAdError")
                        mListener?.onAdsCallBack(false)
                        mListener = null
                    }

                    override fun onAdLoaded(ad: AppOpenAd) {
                        super.onAdLoaded(ad)

                        log("loadShowOpenAds onAdLoaded $ad")
                        // An ad that arrives after the timeout has already reported failure is
                        // dropped: it is neither stored in appOpenAd nor shown.
                        if (!isTimedOut) {
                            log("loadShowOpenAds onAdLoaded isTimedOut : $isTimedOut")
                            isTimedOut = false
                            appOpenAd = ad
                            appOpenAd?.let {
                                // The callback is attached before show() so that it receives the
                                // shown, failed and dismissed events of this ad.
                                it.fullScreenContentCallback =
                                    object : FullScreenContentCallback() {
                                        override fun onAdDismissedFullScreenContent() {
                                            appOpenAd = null
                                            isShowingAd = false
                                            if (dialog != null && dialog.isShowing) {
                                                dialog.dismiss()
                                            }
                                            log("loadShowOpenAds onAdDismissedFullScreenContent")
                                            mListener?.onAdsCallBack(true)
                                            mListener = null
                                        }

                                        override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                                            if (dialog != null && dialog.isShowing) {
                                                dialog.dismiss()
                                            }

                                            log("loadShowOpenAds onAdFailedToShowFullScreenContent $adError")
                                            mListener?.onAdsCallBack(false)
                                            mListener = null
                                            isShowingAd = false
                                        }

                                        // Marking the ad as shown keeps the timeout runnable from
                                        // reporting failure while the ad is on screen.
                                        override fun onAdShowedFullScreenContent() {
                                            isShowingAd = true
                                            isAdShown = true
                                            log("loadShowOpenAds onAdShowedFullScreenContent")
                                        }
                                    }
                                it.show(activity)
                            } ?: run {
                                log("loadShowOpenAds appOpenAd is null")
                                mListener?.onAdsCallBack(false)
                                mListener = null
                            }
                        }
                    }
                })
            // A timeout of 0 disables the limit. Otherwise, with the default 5000, if nothing has
            // been shown 5 s after the call, the dialog is dismissed, false is reported and any
            // later load result is ignored.
            if (adTimeOutInMillis != 0L) {
                // Give up on the ad if it has not been shown when the timeout elapses
                Handler(Looper.getMainLooper()).postDelayed({
                    // Does nothing when the listener was already answered, for example after a
                    // load failure, or when the ad reached the screen.
                    if (mListener != null && !isAdShown) {
                        appOpenAd = null
                        isShowingAd = false
                        if (dialog != null && dialog.isShowing) {
                            dialog.dismiss()
                        }
                        mListener?.onAdsCallBack(false)
                        mListener = null
                        isTimedOut = true
                    }
                }, adTimeOutInMillis)

            }
        } else {
            mListener?.onAdsCallBack(false)
            mListener = null
        }
    }

    /**
     * Same flow as the layoutRes overload, but the loading dialog shows the given View and throws
     * when isShowLoading is true and loadingView is null. Every dialog dismissal is wrapped so
     * that an exception from dismiss cannot stop the listener from being called.
     */
    @Throws(Exception::class)
    fun loadShowOpenAds(
        activity: Activity,
        listener: AdCallBack,
        isShowLoading: Boolean = true,
        loadingView: View? = null,
        adTimeOutInMillis: Long = 5000,
    ) {
        if (!admobIds.containsKey(OPEN_AD_ID)) {
            listener.onAdsCallBack(false)
            return
        }

        if (isAppPurchased) {
            listener.onAdsCallBack(false)
            return
        }

        if (isShowingAd) {
            listener.onAdsCallBack(false)
            return
        }
        var mListener: AdCallBack? = listener
        var dialog: Dialog? = null
        if (isShowLoading) {
            dialog = Dialog(activity, R.style.Custom_Dialog)
            if (loadingView != null) {
                dialog.setContentView(loadingView)
            } else {
                throw Exception("You have to pass either layout resource file or view to show loading")
            }
            dialog.setCancelable(false)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        if (admobIds.containsKey(OPEN_AD_ID)) {
            if (dialog != null && !dialog.isShowing) {
                val layoutParams = WindowManager.LayoutParams()
                layoutParams.copyFrom(dialog.window?.attributes)
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
                dialog.show()
                dialog.window?.attributes = layoutParams
                dialog.window?.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT
                )
                dialog.window?.setGravity(Gravity.CENTER)
            }
            isShowingAd = true
            var isTimedOut = false
            var isAdShown = false
            AppOpenAd.load(mContext,
                admobIds[OPEN_AD_ID]!!,
                getAdRequest(),
                object : AppOpenAd.AppOpenAdLoadCallback() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        appOpenAd = null
                        isShowingAd = false
                        // Any exception from dismiss is printed and ignored, so the cached ad and
                        // the flags are still reset and the listener still gets false.
                        try {
                            if (dialog?.isShowing == true)
                                dialog.dismiss()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        log("loadShowOpenAds onAdFailedToLoad $loadAdError")
                        mListener?.onAdsCallBack(false)
                        mListener = null
                    }

                    override fun onAdLoaded(ad: AppOpenAd) {
                        super.onAdLoaded(ad)
                        log("loadShowOpenAds onAdLoaded $ad")
                        if (!isTimedOut) {
                            log("loadShowOpenAds onAdLoaded isTimedOut : $isTimedOut")
                            isTimedOut = false
                            appOpenAd = ad
                            appOpenAd?.let {
                                it.fullScreenContentCallback = object : FullScreenContentCallback() {
                                    override fun onAdDismissedFullScreenContent() {
                                        appOpenAd = null
                                        isShowingAd = false
                                        try {
                                            if (dialog?.isShowing == true)
                                                dialog.dismiss()
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                        log("loadShowOpenAds onAdDismissedFullScreenContent")
                                        mListener?.onAdsCallBack(true)
                                        mListener = null
                                    }

                                    override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                                        try {
                                            if (dialog?.isShowing == true)
                                                dialog.dismiss()
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                        log("loadShowOpenAds onAdFailedToShowFullScreenContent $adError")
                                        mListener?.onAdsCallBack(false)
                                        mListener = null
                                        isShowingAd = false
                                    }

                                    override fun onAdShowedFullScreenContent() {
                                        isShowingAd = true
                                        isAdShown = true
                                        log("loadShowOpenAds onAdShowedFullScreenContent")
                                    }
                                }
                                it.show(activity)
                            } ?: run {
                                log("loadShowOpenAds appOpenAd is null")
                                mListener?.onAdsCallBack(false)
                                mListener = null
                            }
                        }
                    }
                })
            // Timeout handling matches the other overload: 0 disables it, and otherwise it fires
            // once on the main looper after adTimeOutInMillis.
            if (adTimeOutInMillis != 0L) {
                // Give up on the ad if it has not been shown when the timeout elapses
                Handler(Looper.getMainLooper()).postDelayed({
                    if (mListener != null && !isAdShown) {
                        appOpenAd = null
                        isShowingAd = false
                        try {
                            if (dialog?.isShowing == true)
                                dialog.dismiss()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        log("loadShowOpenAds adTimeOutInMillis")
                        mListener?.onAdsCallBack(false)
                        mListener = null
                        isTimedOut = true
                    }
                }, adTimeOutInMillis)

            }
        } else {
            listener.onAdsCallBack(false)
            mListener = null
        }
    }

    /**
     * Shows the open ad cached by loadOpenAds. With no cached ad it reports false at once and, if
     * isPreRequest is true, starts a load for a later call. It reports false without reloading
     * when an ad is cached but another full-screen ad is already showing.
     */
    fun showOpenAds(activity: Activity, listener: AdCallBack, isPreRequest: Boolean = true) {
        if (!admobIds.containsKey(OPEN_AD_ID)) {
            listener.onAdsCallBack(false)
            return
        }

        if (isAppPurchased) {
            listener.onAdsCallBack(false)
            return
        }

        if (appOpenAd != null) {
            if (!isShowingAd) {

                // The content callback is replaced on every call, so the listener passed most
                // recently is the one that gets the result.
                appOpenAd?.let { ad ->
                    ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            appOpenAd = null
                            isShowingAd = false
                            listener.onAdsCallBack(true)

                            // After dismissal the cache is empty, so the reload prepares the next
                            // open ad. It is skipped when isPreRequest is false.
                            if (admobIds.containsKey(OPEN_AD_ID) && isPreRequest)
                                loadOpenAds(admobIds[OPEN_AD_ID]!!)
                        }

                        // Unlike dismissal, a failed show does not start a reload.
                        override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                            appOpenAd = null
                            listener.onAdsCallBack(false)
                            isShowingAd = false
                        }

                        override fun onAdShowedFullScreenContent() {
                            isShowingAd = true
                        }
                    }

                    ad.show(activity)
                }
            } else {
                listener.onAdsCallBack(false)
            }
        } else {
            listener.onAdsCallBack(false)

            if (admobIds.containsKey(OPEN_AD_ID) && isPreRequest) {
                loadOpenAds(admobIds[OPEN_AD_ID]!!)
            }
        }
    }

    /**
     * Preloads an interstitial with the map's id. Does nothing if the key is missing or an
     * interstitial is already cached.
     */
    fun callInterstitialAds() {
        if (admobIds.containsKey(INTERSTITIAL_AD_ID)) {
            loadInterstitialAds(admobIds[INTERSTITIAL_AD_ID]!!)
        }
    }

    /**
     * One cached interstitial at most. A failure leaves the cache empty so a later call can retry.
     */
    private fun loadInterstitialAds(id: String) {
        if (mInterstitialAd != null) return

        InterstitialAd.load(mContext, id,
            getAdRequest(),
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    mInterstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                }
            })
    }

    /**
     * Requests a new interstitial and shows it as soon as it loads. It has no loading dialog and
     * no timeout, and it does not check isShowingAd before starting. The listener gets false on a
     * load or show failure and true after dismissal.
     */
    fun loadShowInterstitialAds(activity: Activity, listener: AdCallBack) {
        if (!admobIds.containsKey(INTERSTITIAL_AD_ID)) {
            listener.onAdsCallBack(false)
            return
        }

        if (isAppPurchased) {
            listener.onAdsCallBack(false)
            return
        }
        // Marks a full-screen ad as in progress during the load, so loadShowOpenAds and
        // showOpenAds refuse to start until this one finishes.
        isShowingAd = true

        InterstitialAd.load(mContext, admobIds[INTERSTITIAL_AD_ID]!!,
            getAdRequest(),
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    mInterstitialAd = null
                    isShowingAd = false
                    listener.onAdsCallBack(false)
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    // The loaded ad also replaces the cached interstitial until it is dismissed or
                    // fails to show, so showInterstitialAds could pick it up in the meantime.
                    mInterstitialAd = interstitialAd

                    mInterstitialAd?.let { ad ->
                        ad.fullScreenContentCallback =
                            object : FullScreenContentCallback() {

                                override fun onAdDismissedFullScreenContent() {
                                    mInterstitialAd = null
                                    isShowingAd = false
                                    listener.onAdsCallBack(true)
                                }

                                override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                                    super.onAdFailedToShowFullScreenContent(adError)
                                    mInterstitialAd = null
                                    isShowingAd = false
                                    listener.onAdsCallBack(false)
                                }

                                override fun onAdShowedFullScreenContent() {
                                    super.onAdShowedFullScreenContent()
                                    isShowingAd = true
                                }
                            }

                        ad.show(activity)
                    } ?: run {
                        listener.onAdsCallBack(false)
                    }
                }
            })
    }

    /**
     * Shows the cached interstitial. If none is cached it reports false and, with isPreRequest
     * true, loads one for a later call. It does not check isShowingAd.
     */
    fun showInterstitialAds(
        activity: Activity,
        listener: AdCallBack,
        isPreRequest: Boolean = true,
    ) {
        if (!admobIds.containsKey(INTERSTITIAL_AD_ID)) {
            listener.onAdsCallBack(false)
            return
        }

        if (isAppPurchased) {
            listener.onAdsCallBack(false)
            return
        }

        // The callback is reassigned on each call before show(), so only this call's listener
        // receives the outcome.
        if (mInterstitialAd != null) {
            mInterstitialAd?.fullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        mInterstitialAd = null
                        isShowingAd = false
                        listener.onAdsCallBack(true)
                        // A successful dismissal refills the cache for the next call. A show
                        // failure does not.
                        if (isPreRequest && admobIds.containsKey(INTERSTITIAL_AD_ID)) loadInterstitialAds(
                            admobIds[INTERSTITIAL_AD_ID]!!
                        )
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                        super.onAdFailedToShowFullScreenContent(adError)
                        mInterstitialAd = null
                        isShowingAd = false

                        listener.onAdsCallBack(false)
                    }

                    override fun onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent()
                        isShowingAd = true
                    }
                }
            mInterstitialAd?.show(activity)
        } else {
            listener.onAdsCallBack(false)
            if (isPreRequest && admobIds.containsKey(INTERSTITIAL_AD_ID)) loadInterstitialAds(
                admobIds[INTERSTITIAL_AD_ID]!!
            )
        }
    }

    /**
     * Starts a banner load with the map's id. Because loadBannerAds always builds a new view,
     * calling this again replaces any banner loaded earlier.
     */
    fun callBannerAds() {
        if (admobIds.containsKey(BANNER_AD_ID)) {
            loadBannerAds(admobIds[BANNER_AD_ID]!!)
        }
    }

    /**
     * Always builds a new AdView, destroying the previous one even if it is loaded or attached
     * somewhere. bannerAdLoaded is then set by the newest view's listener.
     */
    private fun loadBannerAds(id: String) {
        mAdView?.destroy()
        bannerAdLoaded = false
        mAdView = AdView(mContext)
        mAdView?.let {
            it.setAdSize(bannerAdSize)
            it.adUnitId = id
            it.loadAd(getAdRequest())
            it.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    bannerAdLoaded = true
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    bannerAdLoaded = false
                }

                // When the banner's overlay closes, a new banner is loaded through loadBannerAds,
                // which replaces mAdView.
                override fun onAdClosed() {
                    bannerAdLoaded = false
                    if (admobIds.containsKey(BANNER_AD_ID)) loadBannerAds(admobIds[BANNER_AD_ID]!!)
                }

                override fun onAdClicked() {
                }

                override fun onAdOpened() {
                }
            }
        }
    }

    /**
     * Attaches the loaded banner to viewContainer and reports true. If it is not loaded yet, it
     * reports false and, with isPreRequest true, starts a new banner load, which replaces the
     * pending view.
     */
    fun showBannerAds(
        viewContainer: ViewGroup,
        listener: AdCallBack,
        isPreRequest: Boolean = true,
    ) {
        if (!admobIds.containsKey(BANNER_AD_ID)) {
            listener.onAdsCallBack(false)
            return
        }

        if (isAppPurchased) {
            listener.onAdsCallBack(false)
            return
        }

        if (mAdView != null && bannerAdLoaded) {
            mAdView?.let {
                // A View can have only one parent, so the banner is removed from its previous
                // container first. This lets the same banner move between screens.
                if (it.parent != null) (it.parent as ViewGroup).removeView(it)
                viewContainer.addView(it)
                listener.onAdsCallBack(true)
            }
        } else {
            listener.onAdsCallBack(false)
            if (isPreRequest && admobIds.containsKey(BANNER_AD_ID)) loadBannerAds(admobIds[BANNER_AD_ID]!!)
        }
    }


    /**
     * Preloads a native ad with the map's id. Nothing is requested while one is cached.
     */
    fun callNativeAds() {
        if (admobIds.containsKey(NATIVE_ADVANCE_AD_ID)) {
            loadNativeAdvancedAds(admobIds[NATIVE_ADVANCE_AD_ID]!!)
        }
    }

    /**
     * forNativeAd stores each delivered ad. The listener clears the cache only on failure, and
     * that cache guard is the only thing limiting requests.
     */
    private fun loadNativeAdvancedAds(id: String) {
        if (mNativeAd != null) return
        val adLoader = AdLoader.Builder(mContext, id)
            .forNativeAd { ad ->
                mNativeAd = ad
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    mNativeAd = null
                }
            })
            .withNativeAdOptions(NativeAdOptions.Builder().build())
            .build()
        adLoader.loadAd(getAdRequest())

    }

    /**
     * Puts the cached native ad into the given template and reports true. With no cached ad it
     * reports false and, when isPreRequest is true, requests one. The cached ad is not consumed,
     * so repeated calls display the same ad.
     */
    fun showNativeAds(
        view: FrameLayout,
        listener: AdCallBack,
        isPreRequest: Boolean = true,
    ) {
        if (!admobIds.containsKey(NATIVE_ADVANCE_AD_ID)) {
            listener.onAdsCallBack(false)
            return
        }

        if (isAppPurchased) {
            listener.onAdsCallBack(false)
            return
        }

        // Copying the field into a local val gives a stable non-null reference, even if a load
        // callback changes mNativeAd meanwhile.
        val nativeAd = mNativeAd
        if (nativeAd != null) {
            // setNativeAd is called only on TemplateView or TemplateViewSmall, and the view is
            // made visible first.
            if (view is TemplateView) {
                view.visibility = View.VISIBLE
                view.setNativeAd(nativeAd)
            } else if (view is TemplateViewSmall) {
                view.visibility = View.VISIBLE
                view.setNativeAd(nativeAd)
            }
            listener.onAdsCallBack(true)
        } else {
            listener.onAdsCallBack(false)

            if (isPreRequest && admobIds.containsKey(NATIVE_ADVANCE_AD_ID)) loadNativeAdvancedAds(
                admobIds[NATIVE_ADVANCE_AD_ID]!!
            )
        }
    }


    /**
     * Starts a medium-rectangle load with the map's id, replacing the current rectangle view.
     */
    fun callRectangleAds() {
        if (admobIds.containsKey(RECTANGLE_AD_ID)) {
            loadRectangleAds(admobIds[RECTANGLE_AD_ID]!!)
        }


    }

    /**
     * Unlike loadBannerAds, this has no early return and does not destroy the previous view: each
     * call creates a new MEDIUM_RECTANGLE AdView and drops the reference to the old one.
     */
    private fun loadRectangleAds(id: String) {
        mAdRectangleView = AdView(mContext)
        mAdRectangleView?.let {
            it.setAdSize(AdSize.MEDIUM_RECTANGLE)
            it.adUnitId = id
            it.loadAd(getAdRequest())
            it.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    rectangleAdLoaded = true
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    rectangleAdLoaded = false
                }

                // After the overlay closes a new rectangle is loaded, which replaces
                // mAdRectangleView.
                override fun onAdClosed() {
                    rectangleAdLoaded = false
                    if (admobIds.containsKey(RECTANGLE_AD_ID)) loadRectangleAds(admobIds[RECTANGLE_AD_ID]!!)
                }

                override fun onAdClicked() {
                }

                override fun onAdOpened() {
                }
            }
        }
    }

    /**
     * Mirrors showBannerAds for the rectangle view. It detaches the view from any earlier parent,
     * adds it to viewContainer and reports true once rectangleAdLoaded is set, and otherwise
     * reports false and optionally reloads.
     */
    fun showRectangleAds(
        viewContainer: ViewGroup,
        listener: AdCallBack,
        isPreRequest: Boolean = true,
    ) {
        if (!admobIds.containsKey(RECTANGLE_AD_ID)) {
            listener.onAdsCallBack(false)
            return
        }

        if (isAppPurchased) {
            listener.onAdsCallBack(false)

            return
        }

        if (mAdRectangleView != null && rectangleAdLoaded) {
            mAdRectangleView?.let {
                if (it.parent != null) (it.parent as ViewGroup).removeView(it)
                viewContainer.addView(it)
                listener.onAdsCallBack(true)
            }
        } else {
            listener.onAdsCallBack(false)
            if (isPreRequest && admobIds.containsKey(RECTANGLE_AD_ID)) loadRectangleAds(
                admobIds[RECTANGLE_AD_ID]!!
            )
        }
    }

    /**
     * Preloads a rewarded interstitial with the map's id, unless one is already cached.
     */
    fun callLoadRewardInterstitialAds() {
        if (admobIds.containsKey(REWARD_INTERSTITIAL_AD_ID)) {
            loadRewardInterstitialAds(admobIds[REWARD_INTERSTITIAL_AD_ID]!!)
        }
    }


    /**
     * One cached rewarded interstitial at most. A failed load is logged and leaves the cache empty
     * for a later retry.
     */
    private fun loadRewardInterstitialAds(id: String) {
        if (rewardedInterstitialAd != null) return
        val adRequest = AdRequest.Builder().build()
        RewardedInterstitialAd.load(mContext, id, adRequest,
            object : RewardedInterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedInterstitialAd) {
                    log("Ad was loaded.")
                    rewardedInterstitialAd = ad
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    log(adError.toString())
                    rewardedInterstitialAd = null
                }
            }
        )
    }

    /**
     * Shows the cached rewarded interstitial. Its outcome reaches the listener through
     * onAdsCallBack, and the reward arrives separately through adRewarded. With no cached ad it
     * reports false and, with isPreRequest true, loads one.
     */
    fun showRewardInterstitialAds(
        activity: Activity,
        listener: AdCallBack,
        isPreRequest: Boolean = true,
    ) {

        if (!admobIds.containsKey(REWARD_INTERSTITIAL_AD_ID)) {
            listener.onAdsCallBack(false)
            return
        }

        if (isAppPurchased) {
            listener.onAdsCallBack(false)
            return
        }

        if (rewardedInterstitialAd != null) {
            rewardedInterstitialAd?.fullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdClicked() {
                        // Called when a click is recorded for an ad.
                        log("Ad was clicked.")
                    }

                    override fun onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                        log("Ad dismissed fullscreen content.")
                        // The cache is cleared before the listener is told, so the reload below is
                        // not skipped by the cache check in loadRewardInterstitialAds.
                        rewardedInterstitialAd = null
                        isShowingAd = false
                        listener.onAdsCallBack(true)

                        if (isPreRequest && admobIds.containsKey(REWARD_INTERSTITIAL_AD_ID)) loadRewardInterstitialAds(
                            admobIds[REWARD_INTERSTITIAL_AD_ID]!!
                        )

                    }

                    override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                        // Called when ad fails to show.
                        log("Ad failed to show fullscreen content.")

                        rewardedInterstitialAd = null
                        listener.onAdsCallBack(false)
                        isShowingAd = false
                    }

                    override fun onAdImpression() {
                        // Called when an impression is recorded for an ad.
                        log("Ad recorded an impression.")
                    }

                    override fun onAdShowedFullScreenContent() {
                        isShowingAd = true
                        // Called when ad is shown.
                        log("Ad showed fullscreen content.")
                    }
                }
            // The lambda is the SDK's reward listener. It calls adRewarded only when the user
            // earns the reward, independently of the true or false passed to onAdsCallBack.
            rewardedInterstitialAd?.show(activity) {
                // Handle the reward.
                listener.adRewarded()
            }
        } else {
            listener.onAdsCallBack(false)
            if (isPreRequest && admobIds.containsKey(REWARD_INTERSTITIAL_AD_ID)) loadRewardInterstitialAds(
                admobIds[REWARD_INTERSTITIAL_AD_ID]!!
            )
        }
    }

    /**
     * Preloads a rewarded ad with the map's id, unless one is already cached.
     */
    fun callLoadRewardAds() {
        if (admobIds.containsKey(REWARD_AD_ID)) {
            loadRewardAds(admobIds[REWARD_AD_ID]!!)
        }
    }

    /**
     * Same single-slot caching as the other full-screen loaders: return early when cached, and
     * clear the cache on failure so the next call can retry.
     */
    private fun loadRewardAds(id: String) {
        if (mRewardedAd != null) return
        RewardedAd.load(mContext, id, getAdRequest(),
            object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    mRewardedAd = null
                }

                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    mRewardedAd = rewardedAd
                }

            })
    }

    /**
     * Shows the cached rewarded ad. onAdsCallBack(true) follows dismissal, and adRewarded fires
     * from the reward lambda when the reward is earned. With no cached ad it reports false and,
     * with isPreRequest true, starts a load.
     */
    fun showRewardAd(activity: Activity, listener: AdCallBack, isPreRequest: Boolean = true) {

        if (!admobIds.containsKey(REWARD_AD_ID)) {
            listener.onAdsCallBack(false)
            return
        }

        if (isAppPurchased) {
            listener.onAdsCallBack(false)
            return
        }

        if (mRewardedAd != null) {
            mRewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdShowedFullScreenContent() {
                    isShowingAd = true
                }

                override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                    mRewardedAd = null
                    listener.onAdsCallBack(false)
                    isShowingAd = false
                }

                // The cache is cleared before the reload so that loadRewardAds does not return
                // early.
                override fun onAdDismissedFullScreenContent() {
                    mRewardedAd = null
                    isShowingAd = false
                    listener.onAdsCallBack(true)
                    if (isPreRequest && admobIds.containsKey(REWARD_AD_ID)) loadRewardAds(
                        admobIds[REWARD_AD_ID]!!
                    )
                }
            }
            mRewardedAd?.show(activity) {
                listener.adRewarded()
            }
        } else {
            mRewardedAd = null
            listener.onAdsCallBack(false)

            if (isPreRequest && admobIds.containsKey(REWARD_AD_ID)) loadRewardAds(admobIds[REWARD_AD_ID]!!)
        }
    }

    fun log(message: String) {
        // Logging is intentionally a no-op.
    }

    /**
     * Passing true blocks every show and loadShow method and makes callAllAdsRequest do nothing.
     * Ads that are already cached stay in memory, and the call* methods still load new ones.
     */
    fun setIsAppPurchase(showAds: Boolean) {
        isAppPurchased = showAds
    }


}
