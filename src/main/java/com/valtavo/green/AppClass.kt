package com.valtavo.green

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.telephony.TelephonyManager
import androidx.work.Configuration
import androidx.work.WorkManager
import com.android.billingclient.api.BillingClient.ProductType
import com.galberio.adslib.AdMobUtils
import com.galberio.purshaselib.BillingManager
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.valtavo.green.dataClass.AdsStrategyData
import com.valtavo.green.database.ObjectBox
import com.valtavo.green.database.ObjectBoxHelper
import com.valtavo.green.utils.*
import com.valtavo.lib.VpnListener
import com.valtavo.lib.wholesaler.WholesalerServer
import com.valtavo.lib.wholesaler.WholesalerWrapper
import java.util.Locale
import x.y.zc.sdv.sd.sv.sdv.sv.rb.wseg.b.t.sv.x.y.z.IsPurchasedLambda

/**
 * Tag for log messages written from this file, matching the class name.
 */
private const val TAG = "AppClass"

/**
 * The Application: the app-wide settings, database, work manager, remote config, ads and the
 * wholesaler (premium server) client that every screen reads through `appClass`.
 */
class AppClass : Application(), Configuration.Provider {

    companion object {
        lateinit var appClassSharedPreference: SharedPreferenceClass
    }

    lateinit var objectBoxHelper: ObjectBoxHelper
    val workManager: WorkManager by lazy { WorkManager.getInstance(this) }
    /** Names the default process, so work runs also where the host leaves its name unset (Robolectric). */
    override val workManagerConfiguration: Configuration get() = Configuration.Builder().setDefaultProcessName(packageName).build()
    val wholesalerClass = WholesalerWrapper()
    var adMobUtils: AdMobUtils? = null
    lateinit var firebaseAnalytics: FirebaseAnalytics
    lateinit var remoteConfig: FirebaseRemoteConfig

    /** False while no activity of the app is started, i.e. the app is in the background. */
    var isAppInForeground = false
    private var startedActivities = 0

    var openAdsBackgroundCount: Int
        get() = appClassSharedPreference.getPrefInt(PREFS_OPEN_ADS_BACKGROUND_COUNT)
        set(value) = appClassSharedPreference.setPrefInt(PREFS_OPEN_ADS_BACKGROUND_COUNT, value)

    override fun onCreate() {
        super.onCreate()
        appClassSharedPreference = SharedPreferenceClass(this)
        appClassSharedPreference.setPrefString(PREFS_ENCRYPTION_KEY, API_ENCRYPTION_KEY)
        ObjectBox.init(this)
        objectBoxHelper = ObjectBoxHelper()
        FirebaseApp.initializeApp(this)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

        adMobUtils = AdMobUtils(
            this, hashMapOf(
                AdMobUtils.OPEN_AD_ID to AD_APP_OPEN_TESTING,
                AdMobUtils.BANNER_AD_ID to AD_BANNER_TESTING,
                AdMobUtils.INTERSTITIAL_AD_ID to AD_INTERSTITIAL_TESTING,
                AdMobUtils.NATIVE_ADVANCE_AD_ID to AD_NATIVE_TESTING
            )
        )
        adMobUtils?.setIsAppPurchase(appClassSharedPreference.getPrefBoolean(PREFS_APP_SUBSCRIBED))

        wholesalerClass.setWholesalerListener(forwardingListener)
        wholesalerClass.initWholesalerSDK(this, WHOLESALER_API_DOMAIN, WHOLESALER_API_KEY, false)

        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                startedActivities++
            }

            override fun onActivityStopped(activity: Activity) {
                if (--startedActivities == 0) isAppInForeground = false
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /** The wholesaler client's events go to the given screen. */
    fun setVPNListener(listener: VpnListener) {
        vpnListener = listener
    }

    private var vpnListener: VpnListener? = null

    /** Set before the client starts, so its events are never sent to no listener. */
    private val forwardingListener = object : VpnListener {
        override fun wholesalerApiDomain(isSuccess: Boolean) { vpnListener?.wholesalerApiDomain(isSuccess) }
        override fun wholesalerServerList(wholesalerServerList: ArrayList<WholesalerServer>) {
            vpnListener?.wholesalerServerList(wholesalerServerList)
        }
        override fun onUserCreated() { vpnListener?.onUserCreated() }
        override fun onUserCreatedFailed() { vpnListener?.onUserCreatedFailed() }
        override fun loginSuccess() { vpnListener?.loginSuccess() }
        override fun loginFailed() { vpnListener?.loginFailed() }
        override fun onServerConnected() { vpnListener?.onServerConnected() }
        override fun onServerDisconnected() { vpnListener?.onServerDisconnected() }
        override fun onServerConnecting() { vpnListener?.onServerConnecting() }
        override fun onServerConnectFailed() { vpnListener?.onServerConnectFailed() }
        override fun oVpnUlDlSpeed(uploadSpeed: String, downloadSpeed: String) { vpnListener?.oVpnUlDlSpeed(uploadSpeed, downloadSpeed) }
    }

    /** Logs the wholesaler client in with the credentials that guest login stored. */
    fun applyWholesalerLoginCommand() {
        wholesalerClass.wholesalerUserLogin(
            appClassSharedPreference.getPrefString(PREFS_WHOLESALER_USER),
            appClassSharedPreference.getPrefString(PREFS_WHOLESALER_PASSWORD)
        )
    }

    /** Asks the wholesaler client for its premium servers (Home groups them by country). */
    fun applyWholesalerServerCommand() {
        wholesalerClass.wholesalerServerByGeo()
    }

    /**
     * Activates the fetched remote config and stores the flags and page data where the screens
     * read them.
     */
    fun fetchFirebase() {
        remoteConfig.fetchAndActivate().addOnCompleteListener {
            appClassSharedPreference.setPrefBoolean(PREFS_IS_FORCE_IN_APP_UPDATE, remoteConfig.getBoolean(FBK_IS_FORCE_IN_APP_UPDATE))
            appClassSharedPreference.setPrefBoolean(PREFS_IS_BASIC_SERVER_FREE, remoteConfig.getBoolean(FBK_IS_BASIC_SERVER_FREE))
            appClassSharedPreference.setPrefBoolean(
                PREFS_SHOW_SALES_LAUNCH_PAGE_AFTER_SPLASH, remoteConfig.getBoolean(FBK_SHOW_SALES_LAUNCH_PAGE_AFTER_SPLASH)
            )
            appClassSharedPreference.setPrefString(PREFS_SERVER_STRENGTH, remoteConfig.getString(FBK_SERVER_STRENGTH))
            appClassSharedPreference.setPrefString(PREFS_INTRO_PAGE_DATA, remoteConfig.getString(FBK_INTRO_PAGE))
            appClassSharedPreference.setPrefString(PREFS_FREE_TRIAL_PAGE_DATA, remoteConfig.getString(FBK_FREE_TRIAL))
            appClassSharedPreference.setPrefString(PREFS_NOTIFICATION_PAGE_DATA, remoteConfig.getString(FBK_NOTIFICATION_PAGE))
            appClassSharedPreference.setPrefString(PREFS_SALES_PAGE_DATA, remoteConfig.getString(FBK_SALES_PAGE))
            appClassSharedPreference.setPrefString(PREFS_NEW_SALES_PAGE_DATA, remoteConfig.getString(FBK_NEW_SALES_PAGE))
            appClassSharedPreference.setPrefString(PREFS_SALES_LUNCH_DATA, remoteConfig.getString(FBK_SALES_LAUNCH_PAGE))
            appClassSharedPreference.setPrefString(PREFS_SALES_LIMITED_OFFER_DATA, remoteConfig.getString(FBK_SALES_LIMITED_OFFER_PAGE))
        }
    }

    /** Marks users whose network (or, without one, whose locale) is in Russia. */
    fun setRussianUser() {
        val telephony = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        val country = telephony.networkCountryIso.ifEmpty { Locale.getDefault().country }
        appClassSharedPreference.setPrefBoolean(PREFS_IS_RUSSIAN_USER, country.equals("ru", ignoreCase = true))
    }

    private fun adsStrategy(): AdsStrategyData.AdsStrategy =
        Gson().fromJson(remoteConfig.getString(FBK_ADS_STRATEGY), AdsStrategyData::class.java).adsStrategy

    /** Ads are shown at all: the strategy allows them and the user has no subscription. */
    fun isNeedToShowAds(): Boolean =
        adsStrategy().isShowAllAds && !appClassSharedPreference.getPrefBoolean(PREFS_APP_SUBSCRIBED)

    fun isShowBannerAds(): Boolean = adsStrategy().isShowBannerAds

    /** An app-open ad is due at launch once the launch count reaches the strategy's count. */
    fun showOpenAdsAppLaunch(): Boolean =
        adsStrategy().isShowOpenAds && getOpenAdsAppLaunchCount() >= adsStrategy().openAdsCountLaunch

    /** An app-open ad is due on return from the background once that count reaches the strategy's. */
    fun showOpenAdsBackground(): Boolean =
        isNeedToShowAds() && adsStrategy().isShowOpenAds && openAdsBackgroundCount >= adsStrategy().openAdsCount

    fun getOpenAdsAppLaunchCount(): Int = appClassSharedPreference.getPrefInt(PREFS_OPEN_ADS_APP_LAUNCH_COUNT)

    fun setOpenAdsAppLaunchCount(count: Int) =
        appClassSharedPreference.setPrefInt(PREFS_OPEN_ADS_APP_LAUNCH_COUNT, count)

    /** Play Billing for the product ids of utils/Constant.kt; it connects on first use. */
    val billingManager by lazy {
        BillingManager(this, arrayListOf(basicMonthly, basicYearly, premiumMonthly, premiumYearly, offerYearly), arrayListOf(basicLifetime))
    }

    /** Whether the account owns a premium and a basic plan, premium first as checkSubscription reads them. */
    suspend fun checkPurchasedSubscription(onChecked: (Boolean, Boolean) -> Unit) {
        suspend fun owns(type: String, vararg ids: String) = ids.any { IsPurchasedLambda(billingManager, type, it)() }
        onChecked(owns(ProductType.SUBS, premiumMonthly, premiumYearly, offerYearly), owns(ProductType.SUBS, basicMonthly, basicYearly) || owns(ProductType.INAPP, basicLifetime))
    }
}
