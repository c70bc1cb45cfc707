/*
 * Runs the home screen of a VPN client: it shows the chosen server, connects or disconnects it,
 * and reacts to tunnel events. A connect tap passes a privacy-consent gate and a
 * notification-permission prompt, then reaches connectionOrDisConnectionHandlingByUser, which
 * calls connectingToServer or disConnectingToServer. connectingToServer sends premium servers to
 * wholesalerClass and all other servers to OVpnWrapper; both report back through the VpnListener
 * callbacks into vpnConnected or vpnDisConnected. The state is shared between the selectedServer
 * field, the preferences SELECTED_SERVER, SELECTED_SERVER_TYPE (PREMIUM, BASIC or FREE) and
 * IS_CONNECTED_TO_SERVER, and six boolean flags. The flags must be set before a disconnect is
 * issued, because the disconnect callback reads them to choose what happens next.
 */
package com.valtavo.green.ui.activity

import android.Manifest
import android.app.ActivityManager
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.DisplayMetrics
import android.view.Display
import android.view.View
import android.widget.Chronometer
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import coil.load
import coil.transform.CircleCropTransformation
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.remoteconfig.get
import com.google.gson.Gson
import com.permissionx.guolindev.PermissionX
import com.galberio.adslib.AdMobUtils
import com.valtavo.green.AppClass
import com.valtavo.green.BaseActivity
import com.valtavo.green.R
import com.valtavo.green.api.Status
import com.valtavo.green.dataClass.responseModel.BasicServer
import com.valtavo.green.dataClass.responseModel.GetCountryServerListResponse
import com.valtavo.green.dataClass.responseModel.GetSmartServerResponse
import com.valtavo.green.dataClass.responseModel.GuestLoginResponse
import com.valtavo.green.dataClass.responseModel.StoreSubscriptionDetailsAndroidResponse
import com.valtavo.green.database.VpnServerDataDB
import com.valtavo.green.databinding.ActivityHomeBinding
import com.valtavo.green.databinding.DrawerHeaderBinding
import com.valtavo.green.utils.Network
import com.valtavo.green.utils.NP
import com.valtavo.green.utils.OPENVPN
import com.valtavo.green.utils.ResolutionUtils
import com.valtavo.green.utils.RESULT_CODE_FROM_ADAPTER
import com.valtavo.green.utils.RESULT_CODE_SERVER_LOCATION_CLICK
import com.valtavo.green.utils.RESULT_CODE_VPN_CONNECTION_CLICK
import com.valtavo.green.utils.SHADOWSOCKS
import com.valtavo.green.utils.XR
import com.valtavo.green.utils.getDecryptResponse
import com.valtavo.green.utils.getDeviceID
import com.valtavo.green.utils.getDeviceName
import com.valtavo.green.utils.getVersionCode
import com.valtavo.green.utils.getVersionName
import com.valtavo.green.utils.log
import com.valtavo.green.utils.preventDoubleClick
import com.valtavo.green.utils.setMargins
import com.valtavo.lib.VpnListener
import com.valtavo.lib.ovpn.OVpnWrapper
import com.valtavo.lib.wholesaler.WholesalerServer
import de.blinkt.openvpn.OpenVpnApi
import de.blinkt.openvpn.core.OpenVPNService
import java.io.IOException

/**
 * Implements VpnListener so that appClass (through setVPNListener) and the OVpnWrapper (through
 * setOVpnListener) can both send their connection, login and server-list events to this one
 * activity.
 */
class HomeActivity: BaseActivity(), VpnListener {
    /**
     * Created and initialised in uiInitialize; onDestroy calls unregisterReceiver on it, so it
     * relies on onCreate having run uiInitialize first.
     */
    private lateinit var oVpnWrapper: OVpnWrapper
    /**
     * Inflated lazily on first access; onCreate hands its root to setContentView before any view
     * is touched, so every later access reuses the same inflated hierarchy.
     */
    val homeBinding: ActivityHomeBinding by lazy {
        ActivityHomeBinding.inflate(layoutInflater)
    }
    /**
     * In-memory copy of the server whose JSON is stored under SELECTED_SERVER. It stays null until
     * getSelectedServer, setDefaultFreeServer or a server fetch fills it, and every connect path
     * reads it.
     */
    private var selectedServer: VpnServerDataDB? = null
    /**
     * Page number sent with each fresh-server fetch after a failed free or basic connection. It is
     * post-incremented at each use, so retries ask for pages 0, 1, 2 and so on, and nothing in
     * this class resets it.
     */
    private var pageCount: Int = 0
    /**
     * Set when the user picks a different server while connected; the next disconnect event then
     * reconnects to the new selection instead of showing the idle state.
     */
    private var isConnectOtherServer: Boolean = false
    /**
     * Marks a connect attempt to a country (BASIC) server; if the tunnel then drops,
     * vpnDisConnected fetches a replacement server for the same countryId.
     */
    private var isBasicServerCall: Boolean = false
    /**
     * Fallback flag for vpnDisConnected: when no higher-priority flag is set, it makes a
     * disconnect event reset the UI. Without any flag set, a disconnect event only clears the
     * preference and loading state.
     */
    private var isDisConnect: Boolean = false
    /**
     * Set only when the user confirms a disconnect of a live tunnel; the disconnect event then
     * opens the connection report with the session start time.
     */
    private var isShowReport: Boolean = false
    /**
     * Marks a connect attempt to the smart (FREE) location; a drop then triggers a fetch with an
     * empty countryId, which getServerApiCall treats as a smart-server request.
     */
    private var isSmartServerCall: Boolean = false
    /**
     * True while a connect or a cancel is in flight. The connect-button gate treats it like a
     * subscription so the user can always cancel, and loginSuccess and loginFailed act only while
     * it is set.
     */
    private var isConnectingLoading: Boolean = false
    private var connectionRetryCount = 0
    /**
     * Bound in navigationDrawer from the drawer's first header view; setSettingsBannerUi writes to
     * it, so navigationDrawer has to run before setSubscribePlanUI, as uiInitialize orders them.
     */
    private lateinit var headerBinding: DrawerHeaderBinding
    /**
     * Read from the launching intent on first use; it is false when the extra is absent.
     */
    private val isFirstTime by lazy {
        intent.getBooleanExtra("isFirstTime", false)
    }

    var isHandlerStart = false
    val handler = Handler(Looper.getMainLooper())

    /**
     * Builds the UI and the VPN wrapper first and then attaches the click listeners, so no handler
     * can run before selectedServer and the connected state have been restored.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(homeBinding.root)

        // Back closes an open drawer first; only with the drawer closed does it finish the screen,
        // playing the slide animation in reverse to the one used on forward navigation.
        onBackPressedDispatcher.addCallback(this) {
            if (homeBinding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                homeBinding.drawerLayout.closeDrawer(GravityCompat.START)
            } else {
                finish()
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            }
        }

        setScreenOrientation()

        uiInitialize()

        // Subscribed users, a pending connect or cancel, and a live tunnel all go straight to the
        // consent check, so stopping is never blocked. Unsubscribed users who reopen the app see
        // the sales page once: IS_APP_REOPEN is cleared here, so their next tap takes the consent
        // path.
        homeBinding.homeContent.btnConnect.setOnClickListener {
            if (sharedPreference.getPrefBoolean("APP_SUBSCRIBED") || isConnectingLoading || sharedPreference.getPrefBoolean("IS_CONNECTED_TO_SERVER")) {
                if (sharedPreference.getPrefBoolean("IS_USER_AGREE_TO_DATA_PRIVACY")) {
                    // The action object runs after the permission prompt, whatever the user
                    // answers; without consent the user goes to the privacy screen, and the result
                    // code it returns replays this tap.
                    checkNotificationPermission(HomeActivityConnectAction(this))
                } else {
                    goToPrivacyPolicy(RESULT_CODE_VPN_CONNECTION_CLICK)
                }
            } else {
                if (sharedPreference.getPrefBoolean("IS_APP_REOPEN")) {
                    sharedPreference.setPrefBoolean("IS_APP_REOPEN", false)
                    goToSalesPage()
                } else {
                    if (sharedPreference.getPrefBoolean("IS_USER_AGREE_TO_DATA_PRIVACY")) {
                        checkNotificationPermission(HomeActivityConnectAction(this))
                    } else {
                        goToPrivacyPolicy(RESULT_CODE_VPN_CONNECTION_CLICK)
                    }
                }
            }
        }

        // The inner circle applies exactly the same gate as the connect button, so either view
        // starts the same flow.
        homeBinding.homeContent.clInnerLayout.setOnClickListener {
            if (sharedPreference.getPrefBoolean("APP_SUBSCRIBED") || isConnectingLoading || sharedPreference.getPrefBoolean("IS_CONNECTED_TO_SERVER")) {
                if (sharedPreference.getPrefBoolean("IS_USER_AGREE_TO_DATA_PRIVACY")) {
                    checkNotificationPermission(HomeActivityConnectAction(this))
                } else {
                    goToPrivacyPolicy(RESULT_CODE_VPN_CONNECTION_CLICK)
                }
            } else {
                if (sharedPreference.getPrefBoolean("IS_APP_REOPEN")) {
                    sharedPreference.setPrefBoolean("IS_APP_REOPEN", false)
                    goToSalesPage()
                } else {
                    if (sharedPreference.getPrefBoolean("IS_USER_AGREE_TO_DATA_PRIVACY")) {
                        checkNotificationPermission(HomeActivityConnectAction(this))
                    } else {
                        goToPrivacyPolicy(RESULT_CODE_VPN_CONNECTION_CLICK)
                    }
                }
            }
        }

        // Opening the server picker also needs consent; RESULT_CODE_SERVER_LOCATION_CLICK makes
        // getResult replay this click once consent is given.
        homeBinding.homeContent.clSelectedServer.setOnClickListener {
            if (sharedPreference.getPrefBoolean("IS_USER_AGREE_TO_DATA_PRIVACY")) {
                checkNotificationPermission(HomeActivityOpenServerAction(this))
            } else {
                goToPrivacyPolicy(RESULT_CODE_SERVER_LOCATION_CLICK)
            }
        }
        homeBinding.homeContent.igGift.setOnClickListener {
            goToSalesLaunchPage()
        }
        homeBinding.homeContent.btnReview.setOnClickListener {
            // preventDoubleClick stops a second rating flow from starting on a fast double tap;
            // the stored flag makes uiInitialize and onResume hide the button from then on.
            if (preventDoubleClick()) {
                try {
                    review()
                    sharedPreference.setPrefBoolean("IS_USER_RATING_CLICKED_HOME", true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        homeBinding.homeContent.clPremium.setOnClickListener {
            goToSalesPage()
        }
        homeBinding.homeContent.igShare.setOnClickListener {
            try {
                // Shares the localized share text followed by the store listing for this package.
                shareApp("${getString(R.string.share_app_text)}\n\nhttps://play.google.com/store/apps/details?id=$packageName")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Posting delays the ad until the banner view has been laid out, so adSize can read a real
        // width; if the width is still 0 it falls back to the window width.
        homeBinding.homeContent.adBanner.post {
            showBannerAd()
        }

        //firebase remote config
        //show the sales launch page on first launch, or each time the remote config display count is reached
        if (sharedPreference.getPrefBoolean("SHOW_SALES_LAUNCH_PAGE_AFTER_SPLASH") && !sharedPreference.getPrefBoolean("IS_PREMIUM_USER")) {
            if (isFirstTime) {
                goToSalesLaunchPage()
            } else {
                // Example: with a remote display count of 3, non-first launches store 1, then 2,
                // and at 3 the page opens and the counter returns to 0. Only exact equality
                // triggers it, so a count of 0 or less never opens the page.
                val displayCount =
                    appClass.remoteConfig["launchSalesPageDisplayCount"].asLong()
                val openCount = sharedPreference.getPrefLong("SALES_LAUNCH_PAGE_DISPLAY_COUNT") + 1L
                sharedPreference.setPrefLong("SALES_LAUNCH_PAGE_DISPLAY_COUNT", openCount)
                if (openCount == displayCount) {
                    goToSalesLaunchPage()
                    sharedPreference.setPrefLong("SALES_LAUNCH_PAGE_DISPLAY_COUNT", 0L)
                }
            }
        }
    }

    /**
     * Order matters here. Layout tweaks come first, then the drawer binding (needed by
     * setSubscribePlanUI), then listener registration and wrapper setup (needed before any
     * connect), then the saved selection, which the connection-state checks below depend on.
     */
    private fun uiInitialize() {
        if (sharedPreference.getPrefBoolean("PREFS_IS_CHROMEBOOK")) {
            homeBinding.homeContent.clOuterLayout.run {
                val params = layoutParams as ConstraintLayout.LayoutParams
                // A bias of 0.3 moves the connect circle into the upper third of its parent; small
                // screens get 0.35 instead.
                params.verticalBias = 0.3f
                layoutParams = params
            }
            homeBinding.homeContent.llConnect.setMargins(top = 25)
            homeBinding.homeContent.homeToolbar.setMargins(top = 0)
            homeBinding.homeContent.viewHomeBg.background =
                ContextCompat.getDrawable(this, R.drawable.home_bg_chromebook)
        } else {
            if (isSmallScreen(this)) {
                homeBinding.homeContent.clOuterLayout.run {
                    val params = layoutParams as ConstraintLayout.LayoutParams
                    params.verticalBias = 0.35f
                    layoutParams = params
                }
            } else {
                // On ordinary screens the toolbar is pushed down by the status bar height so it is
                // not drawn under the status bar.
                homeBinding.homeContent.homeToolbar.setMargins(top = getStatusBarHeight())
            }
        }

        when (sharedPreference.getPrefBoolean("IS_USER_RATING_CLICKED_HOME")) {
            true -> {
                homeBinding.homeContent.btnReview.visibility = View.GONE
            }
            false -> {
                homeBinding.homeContent.btnReview.visibility = View.VISIBLE
            }
        }
        hideStatusBar()
        setTabToConnect()
        navigationDrawer()

        // Both listeners are registered before getSelectedServer and the connection checks, so
        // callbacks produced by the login or status commands below already reach this activity.
        appClass.setVPNListener(this)
        oVpnWrapper = OVpnWrapper(this)
        oVpnWrapper.initOVpn(false)
        oVpnWrapper.setOVpnListener(this)

        // Loads SELECTED_SERVER into selectedServer and draws it; the type branches below read
        // SELECTED_SERVER_TYPE, which this call may set to FREE when nothing was saved.
        getSelectedServer()

        if (sharedPreference.getPrefString("SELECTED_SERVER_TYPE") == "BASIC" || sharedPreference.getPrefString(
                "SELECTED_SERVER_TYPE"
            ) == "FREE"
        ) {
            // check whether the OpenVPN service is already running
            val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
            // For OpenVPN-backed types, the connected flag is rebuilt from whether the service is
            // running, because a stored flag can be stale after the process was killed. For
            // PREMIUM, a login command is issued instead.
            if (oVpnWrapper.oVpnServerStatus(manager)) {
                sharedPreference.setPrefBoolean("IS_CONNECTED_TO_SERVER", true)
            } else {
                sharedPreference.setPrefBoolean("IS_CONNECTED_TO_SERVER", false)
            }

        } else if (sharedPreference.getPrefString("SELECTED_SERVER_TYPE") == "PREMIUM") {
            appClass.applyWholesalerLoginCommand()
        }

        // Applies the connected look when the flag is set, including a running timer based on the
        // stored start time.
        isConnectedToServer()

        // An empty premium list asks the wholesaler client for servers; its callback stores them.
        if (objectBoxHelper.getPremiumSeverForWholesalerClass().isEmpty()) {
            appClass.applyWholesalerServerCommand()
        }

        // May disconnect and switch to the smart server when the stored plan no longer allows the
        // saved selection, so it runs after the connection state has been restored.
        setSubscribePlanUI()

        // A saved selection is checked against the database and swapped if it has disappeared;
        // with no selection at all, the smart server becomes the default.
        selectedServer?.let {
            checkSelectedServerAvailable()
        } ?: run {
            setDefaultFreeServer()
        }

        // Syncs billing purchases into the plan flags and, when a purchase exists, reports it to
        // the backend.
        storeSubscriptionDetailsApiCall() //subscription plan api
    }

    /**
     * Banners are skipped when PREFS_IS_CHROMEBOOK is set, on TV, and when appClass rules ads out;
     * in those cases the container is hidden so it takes no space.
     */
    private fun showBannerAd() {
        if (!sharedPreference.getPrefBoolean("PREFS_IS_CHROMEBOOK") && !isTv()) {
            if (appClass.isShowBannerAds() && appClass.isNeedToShowAds()) {
                appClass.adMobUtils?.let {
                    it.setBannerAdSize(this.adSize)
                }
                // The adaptive size is set at once, but loading waits 1.5 s; this runs from
                // onCreate and from onResume, so each call schedules its own load.
                Handler(Looper.getMainLooper()).postDelayed({ // set delay for load banner ad
                    appClass.adMobUtils?.showBannerAds(
                        homeBinding.homeContent.adBanner,
                        HomeActivityShowBannerAdCallback(this),
                        true
                    )
                }, 1500L)
            } else {
                homeBinding.homeContent.adBanner.visibility = View.GONE
            }
        } else {
            homeBinding.homeContent.adBanner.visibility = View.GONE
        }
    }

    /**
     * Turns the banner width in pixels into density-independent units for the anchored adaptive
     * size. Example: 1080 px at density 2.75 gives 392.7, truncated to 392 dp. Being lazy, it is
     * computed once, so later calls reuse the first width even after rotation.
     */
    private val adSize: AdSize by lazy {
        val density: Float
        val adWidth: Int
        var adWidthPixels: Float
        // From API 30 the window bounds come from currentWindowMetrics; older versions fill
        // DisplayMetrics from the default display. Both paths prefer the measured banner width
        // when it is not 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = windowManager.currentWindowMetrics
            val bounds = windowMetrics.bounds
            adWidthPixels = homeBinding.homeContent.adBanner.width.toFloat()

            if (adWidthPixels == 0f) {
                adWidthPixels = bounds.width().toFloat()
            }
            density = resources.displayMetrics.density
            adWidth = (adWidthPixels / density).toInt()
        } else {
            val display: Display? = windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display?.getMetrics(outMetrics)
            density = outMetrics.density
            adWidthPixels = homeBinding.homeContent.adBanner.width.toFloat()
            if (adWidthPixels == 0f) {
                adWidthPixels = outMetrics.widthPixels.toFloat()
            }
            adWidth = (adWidthPixels / density).toInt()
        }
        AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    private fun setTabToConnect() {
        // The hint hides once IS_HIDE_TAP_TO_CONNECT is set, which connectingToServer does on the
        // first connect attempt, so after that it stays hidden.
        if (sharedPreference.getPrefBoolean("IS_HIDE_TAP_TO_CONNECT")) {
            //remove graphic ui
            homeBinding.homeContent.igTabToConnect.visibility = View.GONE
        } else {
            //show graphic ui
            homeBinding.homeContent.igTabToConnect.visibility = View.VISIBLE
        }
    }

    private fun isMyServiceRunning(serviceClass: Class<*>): Boolean {
        val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                if (OpenVPNService.getUpload()
                        .isNullOrEmpty() && OpenVPNService.getDownload().isNullOrEmpty()
                ) {
                    isConnectingLoading = true
                    connectingToServer()
                    log("kd", "serviceClass false")
                    return false
                } else {
                    log("kd", "serviceClass true")
                    return true
                }
            }
        }
        return false
    }

    //Notification Permission
    private fun checkNotificationPermission(onDone: () -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionX.init(this)
                .permissions(Manifest.permission.POST_NOTIFICATIONS)
                .onExplainRequestReason { scope, deniedList ->
                    val message = getString(R.string.notification_denied_massage)
                    val positiveText = getString(R.string.ok)
                    val negativeText = getString(R.string.cancel)
                    scope.showRequestReasonDialog(
                        deniedList,
                        message,
                        positiveText,
                        negativeText
                    )
                }
                .onForwardToSettings { scope, deniedList ->
                }
                .request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        onDone.invoke()
                    } else {
                        onDone.invoke()
                    }
                }
        } else {
            onDone.invoke()
        }
    }

    /**
     * Looks up the framework dimension by name and returns its pixel size, or 0 when the platform
     * defines no such resource.
     */
    private fun getStatusBarHeight(): Int {
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    private fun getNavigationBarHeight(): Int {
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    /**
     * Wires the side drawer: the toggle state, header binding, focus order for D-pad use, the
     * slide animation of the content and the premium card, and every header entry's click handler.
     */
    private fun navigationDrawer() {
        val toggle = ActionBarDrawerToggle(
            this,
            homeBinding.drawerLayout,
            null,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        // The toggle has no toolbar and acts only as a drawer listener; syncState aligns it with
        // the drawer's current open state.
        homeBinding.drawerLayout.addDrawerListener(toggle)
        toggle.syncState()

        headerBinding = DrawerHeaderBinding.bind(homeBinding.nvDrawer.getHeaderView(0))
        homeBinding.nvDrawer.setWillNotDraw(true) //remove background black
        // A transparent scrim keeps the content visible while it slides sideways with the drawer.
        homeBinding.drawerLayout.setScrimColor(ContextCompat.getColor(activity, android.R.color.transparent))

        if (sharedPreference.getPrefBoolean("PREFS_IS_CHROMEBOOK")) {
            headerBinding.llClose.setMargins(top = 0)
        } else {
            headerBinding.llClose.setMargins(top = getStatusBarHeight())
        }
        // set navigation version name
        homeBinding.txVersionName.text = "${getVersionName()}" + " (" + "${getVersionCode()}" + ")"


        // Captured by the listener below and compared with each new offset: a smaller offset means
        // the drawer is closing, a larger or equal one means it is opening or holding still.
        var lastSlideOffset = 0f
        homeBinding.drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // While closing, non-Chromebook layouts reposition the premium card through
                // ResolutionUtils; while opening with PREFS_IS_CHROMEBOOK set, the card's y
                // follows offset times card width, so offset 0.5 on a 300 px card gives y = 150.
                if (lastSlideOffset > slideOffset) {
                    if (!sharedPreference.getPrefBoolean("PREFS_IS_CHROMEBOOK")) {
                        ResolutionUtils.setCardLayoutParams(
                            drawerView.top,
                            drawerView.left, slideOffset, drawerView.width,
                            this@HomeActivity.headerBinding.cvPremiumBanner,
                        )
                    }
                } else {
                    if (sharedPreference.getPrefBoolean("PREFS_IS_CHROMEBOOK")) {
                        this@HomeActivity.headerBinding.cvPremiumBanner.y =
                            slideOffset * (this@HomeActivity.headerBinding.cvPremiumBanner.width)
                    }
                }
                lastSlideOffset = slideOffset
                // The home content moves in step with the drawer: a 320 px drawer at offset 0.25
                // shifts it 80 px right, and at 0 it returns to its place.
                val moving = drawerView.width * slideOffset
                homeBinding.homeContent.root.translationX = moving
            }

            override fun onDrawerOpened(drawerView: View) {}
            // Puts the card back into its resting position after a close; with PREFS_IS_CHROMEBOOK
            // set it is simply moved back to y = 0.
            override fun onDrawerClosed(drawerView: View) {
                if (!sharedPreference.getPrefBoolean("PREFS_IS_CHROMEBOOK")) {
                    if (this@HomeActivity.headerBinding.cvPremiumBanner.top < drawerView.height) {
                        ResolutionUtils.setCardLayoutParams(
                            drawerView.top,
                            drawerView.left,
                            1f,
                            drawerView.width,
                            this@HomeActivity.headerBinding.cvPremiumBanner,
                            0,
                        )
                    }
                } else {
                    this@HomeActivity.headerBinding.cvPremiumBanner.y = 0f
                }
            }

            override fun onDrawerStateChanged(newState: Int) {}
        })


        // The menu icon toggles the drawer and changes its left focus target, so a left D-pad
        // press goes to the close icon while the drawer is open and to the share icon once it is
        // closed.
        homeBinding.homeContent.igMenu.setOnClickListener {
            if (homeBinding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                homeBinding.homeContent.igMenu.nextFocusLeftId = R.id.igShare
                homeBinding.drawerLayout.closeDrawer(GravityCompat.START)
            } else {
                homeBinding.homeContent.igMenu.nextFocusLeftId = R.id.igClose
                homeBinding.drawerLayout.openDrawer(GravityCompat.START)
                headerBinding.igClose.requestFocus()
            }
        }

        headerBinding.igClose.setOnClickListener {
            homeBinding.homeContent.igMenu.nextFocusLeftId = R.id.igShare
            homeBinding.drawerLayout.closeDrawer(GravityCompat.START)
        }

        headerBinding.clSpeedTest.setOnClickListener {
            val intent = Intent(this@HomeActivity, SpeedTestActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }

        // Users with premium get no action; users with the basic plan go to the sales page; with
        // neither flag the tap does nothing, and setSettingsBannerUi hides this card for them
        // anyway.
        headerBinding.cvPremiumBanner.setOnClickListener {
            if (sharedPreference.getPrefBoolean("IS_PREMIUM_USER")) {
                return@setOnClickListener
            } else if (sharedPreference.getPrefBoolean("IS_BASIC_USER")) {
                goToSalesPage()
            }
        }

        headerBinding.llGetPremiumButton.setOnClickListener {
            if (sharedPreference.getPrefBoolean("IS_PREMIUM_USER")) {
                return@setOnClickListener
            } else if (sharedPreference.getPrefBoolean("IS_BASIC_USER")) {
                goToSalesPage()
            }
        }

        headerBinding.clFeedback.setOnClickListener {
            try {
                // TV devices open a fixed support page; other devices open a support page whose
                // query carries the OS level, version name and code, and the device id.
                val url: String = if (isTv()) {
                    "https://helpdesk.example/support/tickets/new"
                } else {
                    "https://app-site.example/support_widget.html?DeviceType=Android&osVersion=${Build.VERSION.SDK_INT}&appVersion=${getVersionName()}-${getVersionCode()}&id=${activity.getDeviceID()}"
                }
                goToWebView(url)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        headerBinding.clRateUs.setOnClickListener {
            if (preventDoubleClick()) {
                try {
                    review()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Reports only the plan held in the preference flags; the drawer is closed first so the
        // toast is not covered.
        headerBinding.clRestorePurchase.setOnClickListener {
            closeNavigationDrawer()
            if (sharedPreference.getPrefBoolean("IS_PREMIUM_USER")) {
                Toast.makeText(activity, getString(R.string.you_have_premium_subscription), Toast.LENGTH_SHORT).show()
            } else if (sharedPreference.getPrefBoolean("IS_BASIC_USER")) {
                Toast.makeText(activity, getString(R.string.you_have_basic_subscription), Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(activity, getString(R.string.you_dont_have_any_subscription), Toast.LENGTH_SHORT).show()
            }
        }
        headerBinding.clShare.setOnClickListener {
            try {
                shareApp("${getString(R.string.share_app_text)}\n\nhttps://play.google.com/store/apps/details?id=$packageName")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        headerBinding.clTryPremium.setOnClickListener {
            goToSalesPage()
        }

        headerBinding.igRightArrow.setOnClickListener {
            goToSalesPage()
        }
    }

    //review api call
    private fun review() {
        if (!Network.isNetworkEnabled(this)) {
            Toast.makeText(this, getResources().getString(R.string.check_internet), Toast.LENGTH_SHORT).show()
            return
        }

        try {
            if (isTv()) {
                homeBinding.homeContent.btnReview.visibility = View.GONE
                // TV marks the rating as done before leaving, because the store page opens outside
                // the app and no result comes back.
                sharedPreference.setPrefBoolean("PREFS_IS_USER_RATING_DONE", true)
                try {
                    val uri = Uri.parse("market://details?id=" + applicationContext.packageName)
                    val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                    // To count with Play market backstack, After pressing back button, to taken back to our application, we need to add following flags to intent.
                    goToMarket.addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                    )
                    // If no app handles the market scheme, startActivity throws; the catch then
                    // opens the https listing instead.
                    startActivity(goToMarket)
                } catch (e: Exception) {
                    e.printStackTrace()
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                        )
                    )
                }
            } else {
                // The in-app flow first asks for a ReviewInfo and, when that request succeeds,
                // launches the dialog with it.
                val manager = ReviewManagerFactory.create(activity)
                val request = manager.requestReviewFlow()
                request.addOnCompleteListener { task: Task<ReviewInfo> ->
                    if (task.isSuccessful) {
                        val reviewInfo = task.result
                        val flow = manager.launchReviewFlow(activity, reviewInfo!!)
                        flow.addOnCompleteListener {
                            if (it.isSuccessful) {
                                log("ReviewManager -- isSuccessful")
                                homeBinding.homeContent.btnReview.visibility = View.GONE
                                // After the first successful flow only PREFS_IS_USER_RATING_DONE
                                // is set; after any later successful flow, with that flag already
                                // set, the store page opens as well.
                                if (sharedPreference.getPrefBoolean("PREFS_IS_USER_RATING_DONE")) {
                                    try {
                                        val uri =
                                            Uri.parse("market://details?id=" + applicationContext.packageName)
                                        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                                        // To count with Play market backstack, After pressing back button, to taken back to our application, we need to add following flags to intent.
                                        goToMarket.addFlags(
                                            Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                                        )
                                        startActivity(goToMarket)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        startActivity(
                                            Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                                            )
                                        )
                                    }
                                } else {
                                    sharedPreference.setPrefBoolean("PREFS_IS_USER_RATING_DONE", true)
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }

    private fun goToSalesPage() {
        startActivity(Intent(this@HomeActivity, MainSalesPageActivity::class.java))
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    private fun goToSalesLaunchPage() {
        startActivity(Intent(this@HomeActivity, LimitedTimeDealActivity::class.java))
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * Registered as a field initializer, so it exists before the activity starts, as the activity
     * result API requires. It handles three result codes: a server picked in the list, and the two
     * consent codes, which replay the tap that was interrupted.
     */
    val getResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_CODE_FROM_ADAPTER) {
                log("RESULT_CODE_FROM_ADAPTER 100")
                val serverDetails = it.data?.getStringExtra("SERVER_DETAILS")
                // The extra holds a serialized VpnServerDataDB; the server type extra tells which
                // list it came from.
                val serverObject = Gson().fromJson(serverDetails, VpnServerDataDB::class.java)
                val previousServer = sharedPreference.getPrefString("SELECTED_SERVER_TYPE")
                val serverType = it.data?.getStringExtra("SERVER_TYPE")

                // While connected, unless IS_DIRECT_SERVER_CHANGED is set, picking a server that
                // differs in IP, name, premium flag or type asks for confirmation first; picking
                // the same server, or any server while disconnected, goes straight on.
                if (sharedPreference.getPrefBoolean("IS_CONNECTED_TO_SERVER") && !sharedPreference.getPrefBoolean(
                        "IS_DIRECT_SERVER_CHANGED"
                    )
                ) {
                    if (!(selectedServer?.serverIp == serverObject.serverIp && selectedServer?.serverName == serverObject.serverName && selectedServer?.isPremium == serverObject.isPremium && previousServer == serverType)) {
                        showServerChangedDialog(
                            HomeActivityGetResultConnect(this, serverType!!, previousServer, serverDetails!!),
                            HomeActivityGetResultNoOp
                        )
                        return@registerForActivityResult
                    }
                }

                // Both extras are dereferenced with !!, so this path relies on the list screen
                // always sending SERVER_TYPE and SERVER_DETAILS with this result code.
                connectFromAdapter(serverType!!, previousServer, serverDetails!!)

            } else if (it.resultCode == RESULT_CODE_VPN_CONNECTION_CLICK) {
                log("RESULT_CODE_VPN_CONNECTION_CLICK 103")
                // Replays the interrupted tap; consent is now stored, so the gate lets it through
                // to the permission step.
                homeBinding.homeContent.btnConnect.performClick()
            } else if (it.resultCode == RESULT_CODE_SERVER_LOCATION_CLICK) {
                log("RESULT_CODE_SERVER_LOCATION_CLICK 104")
                homeBinding.homeContent.clSelectedServer.performClick()
            }
        }

    private val getResultForConfiguration =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                Handler(Looper.getMainLooper()).postDelayed({
                    if (sharedPreference.getPrefString("SELECTED_SERVER_TYPE") == "FREE") {
                        isSmartServerCall = true
                        OpenVpnApi.startVpn(
                            this,
                            selectedServer?.ovpn,
                            getString(R.string.txt_smart_location),
                            "",
                            ""
                        )
                    } else {
                        isBasicServerCall = true
                        OpenVpnApi.startVpn(
                            this,
                            selectedServer?.ovpn,
                            selectedServer?.countryName,
                            "",
                            ""
                        )
                    }
                }, 500L)
                log("kd", "Basic vpn Connect ${selectedServer?.countryId}, ${selectedServer?.serverName} , ${selectedServer?.serverIp}")
            } else {
                isDisConnect = true
                vpnDisConnected()
            }
        }

    /**
     * The click code travels as PASS_CODE, and getResult replays the matching click when that code
     * comes back as the result code.
     */
    private fun goToPrivacyPolicy(clickCode: Int) {
        val intent = Intent(activity, DataPrivacyActivity::class.java)
        intent.putExtra("PASS_CODE", clickCode)
        getResult.launch(
            intent,
            ActivityOptionsCompat.makeCustomAnimation(
                activity,
                R.anim.slide_in_right,
                R.anim.slide_out_left
            )
        )
    }

    /**
     * Closes the drawer only if it is open, and restores the share icon as the menu's left focus
     * target to match the closed state.
     */
    private fun closeNavigationDrawer() {
        homeBinding.drawerLayout.run {
            if (isDrawerOpen(GravityCompat.START)) {
                homeBinding.homeContent.igMenu.nextFocusLeftId = R.id.igShare

                closeDrawer(GravityCompat.START)
            }
        }
    }

    /**
     * Applies the connected look only; the disconnected look is already the layout default, so
     * there is no else branch.
     */
    private fun isConnectedToServer() {
        if (sharedPreference.getPrefBoolean("IS_CONNECTED_TO_SERVER")) {
            connectedUI()
        }
    }

    /**
     * Applies the plan rules in three tiers. Premium hides upsell views. Basic, or basic-free,
     * shows upsell and drops a PREMIUM selection. Free users keep a PREMIUM or BASIC selection
     * only if its stored server has isBasicPremium false; otherwise they are disconnected and
     * moved to the smart server.
     */
    private fun setSubscribePlanUI() {
        try {
            setSettingsBannerUi()
            if (sharedPreference.getPrefBoolean("IS_PREMIUM_USER")) { // premium subscribers
                homeBinding.homeContent.igGift.visibility = View.GONE
                homeBinding.homeContent.clPremium.visibility = View.GONE
            } else if (sharedPreference.getPrefBoolean("IS_BASIC_USER") || sharedPreference.getPrefBoolean("IS_BASIC_SERVER_FREE")) { //basic subscribers
                homeBinding.homeContent.igGift.visibility = View.VISIBLE
                homeBinding.homeContent.clPremium.visibility = View.VISIBLE

                if (sharedPreference.getPrefString("SELECTED_SERVER_TYPE") == "PREMIUM") {
                    if (sharedPreference.getPrefBoolean("IS_CONNECTED_TO_SERVER")) {
                        // isDisConnect is set before the disconnect command so that the callback
                        // only resets the UI and does not open a report or fetch a new server.
                        isDisConnect = true
                        disConnectingToServer(sharedPreference.getPrefString("SELECTED_SERVER_TYPE"))
                    }

                    setDefaultFreeServer()
                }
            } else {  //free subscribers
                homeBinding.homeContent.igGift.visibility = View.VISIBLE
                homeBinding.homeContent.clPremium.visibility = View.VISIBLE

                if (sharedPreference.getPrefString("SELECTED_SERVER_TYPE") == "PREMIUM" || sharedPreference.getPrefString("SELECTED_SERVER_TYPE") == "BASIC") {
                    if (sharedPreference.getPrefString("SELECTED_SERVER") != "") {
                        selectedServer = Gson().fromJson(
                            sharedPreference.getPrefString("SELECTED_SERVER"),
                            VpnServerDataDB::class.java
                        )
                        // a server that is free to use stays selected
                        if (selectedServer != null && !selectedServer!!.isBasicPremium) {
                            // Returning early keeps both the tunnel and the selection;
                            // selectedServer has just been reloaded from the preference.
                            return
                        }
                    }
                    if (sharedPreference.getPrefBoolean("IS_CONNECTED_TO_SERVER")) {
                        isDisConnect = true
                        disConnectingToServer(sharedPreference.getPrefString("SELECTED_SERVER_TYPE"))
                    }
                    setDefaultFreeServer()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Colours and enlarges the plan name inside the header sentence by finding the span text with
     * indexOf. Example: in "You are on Premium", "Premium" starts at index 11, so the span covers
     * 11 to 18. If the span text is not found, indexOf gives -1, setSpan throws, and the catch
     * leaves the header unchanged.
     */
    private fun setSettingsBannerUi() {
        try {
            if (sharedPreference.getPrefBoolean("IS_PREMIUM_USER")) {

                val spannableString =
                    SpannableString(getString(R.string.currently_on_vpn_premium_plan))
                val span =
                    ForegroundColorSpan(getColor(R.color.green))
                spannableString.setSpan(
                    span,
                    spannableString.indexOf(getString(R.string.currently_on_vpn_premium_plan_span)),
                    spannableString.indexOf(getString(R.string.currently_on_vpn_premium_plan_span)) + getString(
                        R.string.currently_on_vpn_premium_plan_span
                    ).length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )

                val relativeSpan =
                    RelativeSizeSpan(1.2f)
                spannableString.setSpan(
                    relativeSpan,
                    spannableString.indexOf(getString(R.string.currently_on_vpn_premium_plan_span)),
                    spannableString.indexOf(getString(R.string.currently_on_vpn_premium_plan_span)) + getString(
                        R.string.currently_on_vpn_premium_plan_span
                    ).length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )

                headerBinding.txPremiumUser.text = spannableString
                headerBinding.txEnjoyPremiumFeatures.text = getString(R.string.enjoy_premium_features)
                headerBinding.ivPremiumIcon.visibility = View.VISIBLE
                headerBinding.ivBasicIcon.visibility = View.GONE
                headerBinding.llGetPremiumButton.visibility = View.GONE
                headerBinding.clTryPremium.visibility = View.GONE
                headerBinding.cvPremiumBanner.visibility = View.VISIBLE
                // Premium hides the get-premium button, so D-pad focus moves from the close icon
                // straight to feedback; the other tiers point focus at whichever upsell control
                // they show.
                headerBinding.igClose.nextFocusDownId = R.id.clFeedback
                headerBinding.igClose.nextFocusRightId = R.id.clFeedback
                headerBinding.clFeedback.nextFocusUpId = R.id.igClose

            } else if (sharedPreference.getPrefBoolean("IS_BASIC_USER")) {

                val spannableString = SpannableString(getString(R.string.currently_on_vpn_basic_plan))
                val span =
                    ForegroundColorSpan(getColor(R.color.sales_page_title_blue))
                spannableString.setSpan(
                    span,
                    spannableString.indexOf(getString(R.string.currently_on_vpn_basic_plan_span)),
                    spannableString.indexOf(getString(R.string.currently_on_vpn_basic_plan_span)) + getString(
                        R.string.currently_on_vpn_basic_plan_span
                    ).length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )

                val relativeSpan =
                    RelativeSizeSpan(1.2f)
                spannableString.setSpan(
                    relativeSpan,
                    spannableString.indexOf(getString(R.string.currently_on_vpn_basic_plan_span)),
                    spannableString.indexOf(getString(R.string.currently_on_vpn_basic_plan_span)) + getString(
                        R.string.currently_on_vpn_basic_plan_span
                    ).length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )

                headerBinding.txPremiumUser.text = spannableString
                headerBinding.txEnjoyPremiumFeatures.text = getString(R.string.upgrade_to_vpn_premium)
                headerBinding.ivPremiumIcon.visibility = View.GONE
                headerBinding.ivBasicIcon.visibility = View.VISIBLE
                headerBinding.llGetPremiumButton.visibility = View.VISIBLE
                headerBinding.clTryPremium.visibility = View.GONE
                headerBinding.cvPremiumBanner.visibility = View.VISIBLE
                headerBinding.igClose.nextFocusDownId = R.id.llGetPremiumButton
                headerBinding.igClose.nextFocusRightId = R.id.llGetPremiumButton
                headerBinding.clFeedback.nextFocusUpId = R.id.llGetPremiumButton

            } else {
                headerBinding.clTryPremium.visibility = View.VISIBLE
                headerBinding.cvPremiumBanner.visibility = View.GONE
                headerBinding.igClose.nextFocusDownId = R.id.igRightArrow
                headerBinding.igClose.nextFocusRightId = R.id.igRightArrow
                headerBinding.clFeedback.nextFocusUpId = R.id.igRightArrow
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Checks that the saved server still exists. If it does not, any server of the same country
     * and premium kind replaces it; if the country is gone too, the smart server is used. The !!
     * calls expect a stored server to carry all four identifying fields.
     */
    private fun checkSelectedServerAvailable() {
        selectedServer?.let { server ->
            if (!objectBoxHelper.isServerAvailable(
                    server.serverName!!,
                    server.serverId!!,
                    server.serverIp!!,
                    server.isPremium!!
                )
            ) {
                log("isServerAvailable true ${server.serverIp}  ${server.serverName}")

                if (objectBoxHelper.isServerAvailableByCountry(
                        server.countryName!!,
                        server.countryCode!!,
                        server.isPremium!!
                    )
                ) {
                    val smartServer =
                        objectBoxHelper.getRandomSmartServerByCountry(
                            server.countryName!!,
                            server.countryCode!!,
                            server.isPremium!!
                        )
                    // The replacement is stored before getSelectedServer runs, because that method
                    // re-reads SELECTED_SERVER and would otherwise restore the old server.
                    smartServer?.let {
                        sharedPreference.setPrefString(
                            "SELECTED_SERVER",
                            Gson().toJson(smartServer)
                        )
                        selectedServer = smartServer
                        getSelectedServer()

                        log("getRandomSmartServerByCountry ${selectedServer!!.serverIp}  ${selectedServer!!.serverName}")
                    }
                } else {
                    setDefaultFreeServer()
                }
            }
        }
    }

    /**
     * Reads SELECTED_SERVER into selectedServer and draws name, badge and flag for its type. With
     * an empty preference it stores the smart server as FREE but draws nothing;
     * setDefaultFreeServer is the path that also redraws.
     */
    private fun getSelectedServer() {
        if (sharedPreference.getPrefString("SELECTED_SERVER") != "") {
            selectedServer = Gson().fromJson(
                sharedPreference.getPrefString("SELECTED_SERVER"),
                VpnServerDataDB::class.java
            )

            if (sharedPreference.getPrefString("SELECTED_SERVER_TYPE") == "PREMIUM") {
                selectedServer?.let { server ->
                    homeBinding.homeContent.txSelectedServerName.text = server.countryName
                    homeBinding.homeContent.txSelectedServerName.isSelected = true

                    homeBinding.homeContent.llFree.visibility = View.GONE
                    homeBinding.homeContent.llStreaming.visibility = View.VISIBLE
                    homeBinding.homeContent.txStreaming.text = getString(R.string.tab_premium)
                    homeBinding.homeContent.txStreaming.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.green
                        )
                    )
                    try {
                        // A flag shipped as an asset named after the country code, for example
                        // "de.png", is loaded from the assets folder; otherwise the flag URL from
                        // the server record is loaded, with a placeholder on failure.
                        if (flagList.contains("${server.countryCode}.png")) {
                            homeBinding.homeContent.igSelectedServer.load(Uri.parse("file:///android_asset/${server.countryCode}.png")) {
                                placeholder(R.drawable.place_holder)
                                error(R.drawable.place_holder)
                                transformations(CircleCropTransformation())
                            }
                        } else {
                            homeBinding.homeContent.igSelectedServer.load(server.flag) {
                                placeholder(R.drawable.place_holder)
                                transformations(CircleCropTransformation())
                                error(R.drawable.place_holder)
                            }
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            } else if (sharedPreference.getPrefString("SELECTED_SERVER_TYPE") == "BASIC") {
                selectedServer?.let { server ->
                    homeBinding.homeContent.txSelectedServerName.text = server.countryName
                    homeBinding.homeContent.txSelectedServerName.isSelected = true
                    // Users with no plan flag see a premium badge only on servers marked
                    // isBasicPremium and a free badge on the rest; any plan holder sees the
                    // premium badge on every basic server.
                    if (!sharedPreference.getPrefBoolean("IS_PREMIUM_USER") && !sharedPreference.getPrefBoolean(
                            "IS_BASIC_USER"
                        ) && !sharedPreference.getPrefBoolean("IS_BASIC_SERVER_FREE")
                    ) {
                        if (server.isBasicPremium) {
                            homeBinding.homeContent.llFree.visibility = View.GONE
                            homeBinding.homeContent.llStreaming.visibility = View.VISIBLE
                            homeBinding.homeContent.txStreaming.text = getString(R.string.premium)
                            homeBinding.homeContent.txStreaming.setTextColor(
                                ContextCompat.getColor(
                                    activity,
                                    R.color.blue
                                )
                            )
                        } else {
                            homeBinding.homeContent.llFree.visibility = View.VISIBLE
                            homeBinding.homeContent.llStreaming.visibility = View.GONE
                        }
                    } else {
                        homeBinding.homeContent.llFree.visibility = View.GONE
                        homeBinding.homeContent.llStreaming.visibility = View.VISIBLE
                        homeBinding.homeContent.txStreaming.text = getString(R.string.premium)
                        homeBinding.homeContent.txStreaming.setTextColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.blue
                            )
                        )
                    }
                    try {
                        if (flagList.contains("${server.countryCode}.png")) {
                            // Unlike the premium branch, flags from assets are shown here without
                            // a circle crop; remote flags are still cropped.
                            homeBinding.homeContent.igSelectedServer.load(Uri.parse("file:///android_asset/${server.countryCode}.png")) {
                                placeholder(R.drawable.place_holder)
                                error(R.drawable.place_holder)
                            }
                        } else {
                            homeBinding.homeContent.igSelectedServer.load(server.flag) {
                                placeholder(R.drawable.place_holder)
                                transformations(CircleCropTransformation())
                                error(R.drawable.place_holder)
                            }
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            } else if (sharedPreference.getPrefString("SELECTED_SERVER_TYPE") == "FREE") {
                // The smart location has no country, so it shows the boost icon and the localized
                // smart-location label instead of a flag.
                homeBinding.homeContent.igSelectedServer.run {
                    setImageResource(R.drawable.boost)
                    load(R.drawable.boost) {
                        placeholder(R.drawable.place_holder)
                        error(R.drawable.place_holder)
                    }
                }
                homeBinding.homeContent.txSelectedServerName.text = getString(R.string.txt_smart_location)
                homeBinding.homeContent.txSelectedServerName.isSelected = true
                homeBinding.homeContent.llFree.visibility = View.VISIBLE
                homeBinding.homeContent.llStreaming.visibility = View.GONE
            }
        } else {
            // With no saved selection, a smart server from the database becomes the FREE
            // selection; if the database has none, selectedServer stays null.
            val smartServer = objectBoxHelper.getSmartServer()
            smartServer?.let {
                sharedPreference.setPrefString(
                    "SELECTED_SERVER_TYPE",
                    "FREE"
                )
                sharedPreference.setPrefString(
                    "SELECTED_SERVER",
                    Gson().toJson(smartServer)
                )
                selectedServer = smartServer
            }
        }
    }

    /**
     * Replaces the selection with the database's smart server and redraws it; when there is no
     * smart server, the selection, the preferences and the UI all stay as they were.
     */
    private fun setDefaultFreeServer() {
        val smartServer = objectBoxHelper.getSmartServer()
        smartServer?.let {
            sharedPreference.setPrefString(
                "SELECTED_SERVER_TYPE",
                "FREE"
            )
            sharedPreference.setPrefString(
                "SELECTED_SERVER",
                Gson().toJson(smartServer)
            )
            selectedServer = smartServer
            getSelectedServer()

            log("setDefaultFreeServer ${selectedServer!!.serverIp}  ${selectedServer!!.serverName}")
        }
    }

    /**
     * Decides whether a tap may connect. PREMIUM needs a premium server and IS_PREMIUM_USER. BASIC
     * needs a non-premium server and either a plan flag or a server without isBasicPremium. FREE
     * always proceeds. If the type and the server's premium flag disagree, nothing happens. Anyone
     * else is sent to the sales page.
     */
    fun connectByUser() {
        selectedServer?.let {
            if (sharedPreference.getPrefString("SELECTED_SERVER_TYPE") == "PREMIUM" && (selectedServer != null) && selectedServer!!.isPremium
            ) {
                if (sharedPreference.getPrefBoolean("IS_PREMIUM_USER")) {
                    connectionOrDisConnectionHandlingByUser("PREMIUM")
                } else {
                    goToSalesPage()
                }
            } else if (sharedPreference.getPrefString("SELECTED_SERVER_TYPE") == "BASIC" && (selectedServer != null) && !selectedServer!!.isPremium
            ) {
                if (sharedPreference.getPrefBoolean("IS_BASIC_USER") || sharedPreference.getPrefBoolean(
                        "IS_PREMIUM_USER"
                    ) || sharedPreference.getPrefBoolean("IS_BASIC_SERVER_FREE") || selectedServer != null && !selectedServer!!.isBasicPremium
                ) {
                    connectionOrDisConnectionHandlingByUser("BASIC")
                } else {
                    goToSalesPage()
                }
            } else if (sharedPreference.getPrefString("SELECTED_SERVER_TYPE") == "FREE") {
                connectionOrDisConnectionHandlingByUser("BASIC")
            }
        } ?: run {
            // With no selection, it reloads one and tries to connect; if it is still null,
            // connectingToServer clears the loading flag and redraws the idle state.
            getSelectedServer()

            this@HomeActivity.isConnectingLoading = true
            connectingToServer()
        }
    }

    private fun connectionOrDisConnectionHandlingByUser(serverType: String) {
        // Without a pending attempt, a live tunnel is disconnected after confirmation and an idle
        // one is connected; with a pending attempt, the dialog cancels it.
        if (!isConnectingLoading) { // not connecting: disconnect when connected, otherwise connect
            if (sharedPreference.getPrefBoolean("IS_CONNECTED_TO_SERVER")) {
                showDisconnectDialog {
                    this@HomeActivity.isConnectingLoading = true
                    // isShowReport is set and the other follow-ups cleared, so the disconnect
                    // event opens the connection report; isConnectingLoading stays true until that
                    // event arrives.
                    this@HomeActivity.isShowReport = true
                    this@HomeActivity.isDisConnect = false
                    this@HomeActivity.isConnectOtherServer = false
                    this@HomeActivity.isBasicServerCall = false
                    this@HomeActivity.isSmartServerCall = false
                    disConnectingToServer(
                        serverType
                    )
                }
            } else {
                this@HomeActivity.isConnectingLoading = true
                connectingToServer()
            }
        } else { // connecting in progress: cancel with a disconnect request
            showDisconnectDialog {
                this@HomeActivity.isConnectingLoading = true
                // Cancelling a pending attempt sets only isDisConnect, so the resulting event
                // resets the UI with no report and no fresh-server fetch.
                this@HomeActivity.isDisConnect = true
                this@HomeActivity.isConnectOtherServer = false
                this@HomeActivity.isBasicServerCall = false
                this@HomeActivity.isShowReport = false
                this@HomeActivity.isSmartServerCall = false
                disConnectingToServer(
                    serverType
                )
            }
        }
    }

    /**
     * Handles a server chosen from the list. The new type is stored at once; a pending attempt is
     * cancelled on the previous type; then, 500 ms later, the choice is compared with
     * selectedServer. The same server connects only if idle and allowed; a different one is saved
     * and drawn, then either connected directly or reached through a disconnect first.
     */
    fun connectFromAdapter(serverType: String, previousServer: String, result: String) {
        sharedPreference.setPrefString("SELECTED_SERVER_TYPE", serverType)
        val data = Gson().fromJson(result, VpnServerDataDB::class.java)

        if (isConnectingLoading) { // connecting in progress: cancel with a disconnect request
            this@HomeActivity.isDisConnect = true
            this@HomeActivity.isBasicServerCall = false
            this@HomeActivity.isShowReport = false
            this@HomeActivity.isSmartServerCall = false
            this@HomeActivity.isConnectOtherServer = false
            // The cancel uses previousServer because the type preference has already been
            // overwritten above and the running tunnel belongs to the old type.
            disConnectingToServer(previousServer)
        }

        Handler(Looper.getMainLooper()).postDelayed({

            this@HomeActivity.isConnectingLoading = true
            //Nothing Changed
            if (selectedServer != null) {
                // Example: tapping the active FREE entry again while connected matches on every
                // field, so only the loading flag is cleared and the tunnel is left alone.
                if (selectedServer?.serverIp == data.serverIp && selectedServer?.serverName == data.serverName && selectedServer?.isPremium == data.isPremium && previousServer == serverType
                ) {
                   if (!sharedPreference.getPrefBoolean("IS_CONNECTED_TO_SERVER")) {
                        if (sharedPreference.getPrefString("SELECTED_SERVER_TYPE") == "PREMIUM" && selectedServer != null && selectedServer!!.isPremium
                        ) {
                            if (sharedPreference.getPrefBoolean("IS_PREMIUM_USER")) {
                                connectingToServer()
                            } else {
                                this@HomeActivity.isConnectingLoading = false
                            }
                        } else if (sharedPreference.getPrefString("SELECTED_SERVER_TYPE") == "BASIC" && selectedServer != null && !selectedServer!!.isPremium
                        ) {
                            if (sharedPreference.getPrefBoolean("IS_BASIC_USER") || sharedPreference.getPrefBoolean(
                                    "IS_PREMIUM_USER"
                                ) || sharedPreference.getPrefBoolean("IS_BASIC_SERVER_FREE") || !data.isBasicPremium
                            ) {
                                connectingToServer()
                            } else {
                                this@HomeActivity.isConnectingLoading = false
                            }
                        } else if (sharedPreference.getPrefString("SELECTED_SERVER_TYPE") == "FREE"
                        ) {
                            connectingToServer()
                        }
                    } else {
                        this@HomeActivity.isConnectingLoading = false
                    }
                    return@postDelayed
                }
            }

            sharedPreference.setPrefString("SELECTED_SERVER", result)
            getSelectedServer()
            // While connected, isConnectOtherServer makes the disconnect event call
            // connectingToServer with the selection that was just saved.
            if (sharedPreference.getPrefBoolean("IS_CONNECTED_TO_SERVER")) {
                this@HomeActivity.isConnectOtherServer = true
                disConnectingToServer(
                    previousServer
                )
            } else { // not connected: connect directly
                if (sharedPreference.getPrefString("SELECTED_SERVER_TYPE") == "PREMIUM" && selectedServer != null && selectedServer!!.isPremium) {
                    if (sharedPreference.getPrefBoolean("IS_PREMIUM_USER")) {
                        connectingToServer()
                    } else {
                        this@HomeActivity.isConnectingLoading = false
                    }
                } else if (sharedPreference.getPrefString("SELECTED_SERVER_TYPE") == "BASIC" && selectedServer != null && !selectedServer!!.isPremium) {
                    if (sharedPreference.getPrefBoolean("IS_BASIC_USER") || sharedPreference.getPrefBoolean(
                            "IS_PREMIUM_USER"
                        ) || sharedPreference.getPrefBoolean("IS_BASIC_SERVER_FREE") || !data.isBasicPremium
                    ) {
                        connectingToServer()
                    } else {
                        this@HomeActivity.isConnectingLoading = false
                    }
                } else if (sharedPreference.getPrefString("SELECTED_SERVER_TYPE") == "FREE"
                ) {
                    connectingToServer()
                }
            }
        }, 500)
    }

    /**
     * Hides the tap hint and starts a tunnel. Premium servers use wholesalerClass once the
     * wholesaler login is done, or trigger that login first; others use OVpnWrapper with the
     * stored ovpn config. With no selection it falls back to the idle state.
     */
    private fun connectingToServer() {
        selectedServer?.let {
            sharedPreference.setPrefBoolean("IS_HIDE_TAP_TO_CONNECT", true)
            setTabToConnect()
            if (selectedServer!!.isPremium) {
                if (sharedPreference.getPrefBoolean("IS_WHOLESALER_USER_LOGIN")) {
                    connectingUI()
                    // isDisConnect is set so that a failure or a drop during a premium attempt
                    // comes back as a plain reset of the UI.
                    this@HomeActivity.isDisConnect = true

                    // pass protocol
                    // 3. Shadow Socks
                    // 4. Naive Proxy
                    // 5. XRay
                    val wsvProtocol: Int = if (selectedServer?.protocols != null && sharedPreference.getPrefBoolean(
                            "PREFS_IS_RUSSIAN_USER"
                        )
                    ) {
                        if (selectedServer?.protocols!!["naive_proxy"] == true) { //naive proxy
                            NP
                        } else if (selectedServer?.protocols!!["xray"] == true) { //xray
                            XR
                        } else if (selectedServer?.protocols!!["ss2"] == true) { //shadow socks
                            SHADOWSOCKS
                        } else {
                            OPENVPN
                        }
                    } else {
                        OPENVPN
                    }

                    wholesalerClass.wholesalerVpnConnectWithProtocol(
                        wsvProtocol,
                        selectedServer!!.serverIp,
                        selectedServer?.hostName ?: "",
                    )
                    log("kd", "Premium Connect Command ${selectedServer!!.serverName}  Ip: ${selectedServer!!.serverIp}")
                } else {
                    connectingUI()
                    this@HomeActivity.isDisConnect = true
                    // Without a wholesaler session the login is requested instead; loginSuccess
                    // calls this method again while isConnectingLoading is still true.
                    appClass.applyWholesalerLoginCommand()
                }
            } else {
                //Smart Server or Basic Server
                connectingUI()
                if (sharedPreference.getPrefString("SELECTED_SERVER_TYPE") == "FREE") {
                    // The flag is set before the connect so that a failure makes vpnDisConnected
                    // fetch a fresh smart server instead of only resetting.
                    this@HomeActivity.isSmartServerCall = true
                    wholesalerClass.setIsPremium(false)
                    oVpnWrapper.oVpnServerConnect(
                        selectedServer?.ovpn!!,
                        getString(R.string.txt_smart_location),
                        this,
                        this@HomeActivity
                    )
                } else {
                    this@HomeActivity.isBasicServerCall = true
                    wholesalerClass.setIsPremium(false)
                    // A basic server needs its ovpn config and country name here; the country name
                    // labels the tunnel.
                    oVpnWrapper.oVpnServerConnect(
                        selectedServer?.ovpn!!,
                        selectedServer?.countryName!!,
                        this,
                        this@HomeActivity
                    )//connecting to basic server
                }
            }
        } ?: run {
            this@HomeActivity.isConnectingLoading = false
            disConnectedUI()
            log("kd", "selected server is empty")
        }
    }

    /**
     * Sends the stop command to the engine that owns the type given. BASIC and FREE both stop the
     * OpenVPN tunnel; any other string sends nothing, so no disconnect event follows and the flags
     * stay as set.
     */
    private fun disConnectingToServer(previousServer: String) {
        when (previousServer) {
            "PREMIUM" -> {
                wholesalerClass.wholesalerServerDisConnect()
                log("kd", "Premium Disconnect Command")
            }

            "BASIC" -> {
                wholesalerClass.setIsPremium(false)
                oVpnWrapper.oVpnServerDisConnect(this@HomeActivity)
                log("kd", "Basic Disconnect Command")
            }

            "FREE" -> {
                wholesalerClass.setIsPremium(false)
                oVpnWrapper.oVpnServerDisConnect(this@HomeActivity)
                log("kd", "Basic Free Disconnect Command")
            }
        }
    }

    /**
     * Logs an analytics event named after the type and the server, stores the start time, clears
     * every follow-up flag, then shows the connected UI and the report screen.
     */
    private fun vpnConnected() {
        when (sharedPreference.getPrefString("SELECTED_SERVER_TYPE")) {
            "PREMIUM" -> {
                firebaseAnalyticsEvent(
                    "Premium_${selectedServer?.serverName}_Connected"
                )
            }

            "BASIC" -> {
                firebaseAnalyticsEvent(
                    "Basic_${selectedServer?.serverName}_Connected"
                )
            }

            "FREE" -> {
                firebaseAnalyticsEvent(
                    "SmartLocation_Connected"
                )
            }
        }

        // elapsedRealtime is the same clock the Chronometer uses, so the stored value can serve
        // directly as its base.
        sharedPreference.setPrefLong(
            "CONNECTION_START_TIME",
            SystemClock.elapsedRealtime()
        )
        sharedPreference.setPrefBoolean("IS_CONNECTED_TO_SERVER", true)
        this@HomeActivity.run {
            isConnectingLoading = false
            isConnectOtherServer = false
            isShowReport = false
            isDisConnect = false
            isBasicServerCall = false
            isSmartServerCall = false
        }

        log("kd", "Home vpnConnected ${selectedServer?.serverName}")
        connectedUI()
        goToConnectionReportActivity()
    }

    /**
     * Chooses one follow-up by priority: report, reconnect to another server, fetch a smart
     * server, fetch a country server, then a plain reset. Example: a failed FREE attempt has only
     * isSmartServerCall set, so it fetches page pageCount and retries.
     */
    private fun vpnDisConnected() {
        sharedPreference.setPrefBoolean("IS_CONNECTED_TO_SERVER", false)
        this@HomeActivity.isConnectingLoading = false

        // Read before disConnectedUI, which writes 0 to this preference, so the report still gets
        // the real session start.
        val time = sharedPreference.getPrefLong("CONNECTION_START_TIME")
        if (isShowReport) {
            disConnectedUI()
            this@HomeActivity.run {
                isConnectOtherServer = false
                isShowReport = false
                isDisConnect = false
                isBasicServerCall = false
                isSmartServerCall = false
            }
            log("kd", "Home vpnDisConnected isShowReport $time")
            goToConnectionReportActivity(time)
        } else if (isConnectOtherServer) {
            this@HomeActivity.run {
                isConnectOtherServer = false
                isShowReport = false
                isDisConnect = false
                isBasicServerCall = false
                isSmartServerCall = false
            }
            log("kd", "Home vpnDisConnected isConnectOtherServer")
            this@HomeActivity.isConnectingLoading = true
            // The new selection was saved by connectFromAdapter before the disconnect, so this
            // connects to it.
            connectingToServer()

        } else if (isSmartServerCall) {
            this@HomeActivity.run {
                isConnectOtherServer = false
                isShowReport = false
                isDisConnect = false
                isBasicServerCall = false
                isSmartServerCall = false
            }
            log("kd", "Home vpnDisConnected isSmartServerCall")
            // Post-increment passes the current page and then raises the counter for the next
            // retry.
            getServerApiCall("", pageCount++)
        } else if (isBasicServerCall) {
            this@HomeActivity.run {
                isConnectOtherServer = false
                isShowReport = false
                isDisConnect = false
                isBasicServerCall = false
                isSmartServerCall = false
            }
            selectedServer?.let { server ->
                getServerApiCall(server.countryId, pageCount++)
            }
            log("kd", "Home vpnDisConnected isBasicServerCall countryId: ${selectedServer?.countryId!!} pageCount: $pageCount ")
        } else if (isDisConnect) {
            disConnectedUI()
            this@HomeActivity.run {
                isConnectOtherServer = false
                isShowReport = false
                isDisConnect = false
                isBasicServerCall = false
                isSmartServerCall = false
            }
            log("kd", "Home vpnDisConnected isDisConnect")
        }
    }

    /**
     * The start time defaults to the stored one; the report opens only while appClass says the app
     * is in the foreground, so background events do not start a screen.
     */
    private fun goToConnectionReportActivity(time: Long = sharedPreference.getPrefLong("CONNECTION_START_TIME")) {
        if (appClass.isAppInForeground) {
            val reportIntent = Intent(this, ConnectionReportActivity::class.java)
            reportIntent.run {
                putExtra("START_TIME", time)
                putExtra("PASS_SERVER_CODE", selectedServer?.countryCode)
                putExtra("PASS_SERVER_FLAG", selectedServer?.flag)
                if (sharedPreference.getPrefString("SELECTED_SERVER_TYPE") == "FREE") {
                    putExtra("SERVER_NAME", getString(R.string.txt_smart_location))
                } else {
                    putExtra("SERVER_NAME", selectedServer?.countryName)
                }
            }
            startActivity(reportIntent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    //Connected UI
    private fun connectedUI() {
        if ((sharedPreference.getPrefLong("CONNECTION_START_TIME").toInt()) == 0) {
            val time = SystemClock.elapsedRealtime()
            sharedPreference.setPrefLong("CONNECTION_START_TIME", time)
        }

        homeBinding.homeContent.run {
            ConnectingProgressIndicator.visibility = View.GONE
            btnConnect.text = getString(R.string.txt_disconnect)
            if (isTv()) {
                btnConnect.background = ContextCompat.getDrawable(
                    activity,
                    R.drawable.disconnect_server_button_border_selector
                )
            } else {
                btnConnect.background =
                    ContextCompat.getDrawable(activity, R.drawable.disconnect_server_button_border)
            }
            btnConnect.setTextColor(ContextCompat.getColor(activity, R.color.black))
            igOnOff.setImageResource(R.drawable.right_sign)
            txOnOff.text = getString(R.string.txt_on)
            txOnOff.setTextColor(ContextCompat.getColor(activity, R.color.white))
            clInnerLayout.background =
                ContextCompat.getDrawable(activity, R.drawable.connected_inner_bg)
            clInnerLayout.outlineSpotShadowColor = ContextCompat.getColor(activity, R.color.white)
            clOuterLayout.background =
                ContextCompat.getDrawable(activity, R.drawable.connected_outer_bg)

            chronometer.visibility = View.VISIBLE
            chronometer.onChronometerTickListener =
                Chronometer.OnChronometerTickListener { chrono: Chronometer ->
                    val time: Long = SystemClock.elapsedRealtime() - chrono.base
                    // Below one hour the default format gives MM:SS, so "00:" is added in front,
                    // for example 05:07 shown as 00:05:07; after an hour the default already
                    // includes hours.
                    if (time > 3600000L) { //milliseconds
                        chrono.format = "%s"
                    } else {
                        chrono.format = "00:%s"
                    }
                }
            // The base comes from the stored start time, so the timer keeps counting across
            // activity restarts instead of starting again.
            chronometer.base = sharedPreference.getPrefLong("CONNECTION_START_TIME")
            chronometer.start()
        }
    }

    /**
     * Shows the progress indicator and the connecting label but keeps the off styling and hides
     * the timer until the tunnel comes up.
     */
    private fun connectingUI() {
        homeBinding.homeContent.run {
            ConnectingProgressIndicator.visibility = View.VISIBLE
            btnConnect.text = getString(R.string.txt_connecting)
            if (isTv()) {
                btnConnect.background = ContextCompat.getDrawable(
                    activity,
                    R.drawable.connect_server_button_border_selector
                )
            } else {
                btnConnect.background =
                    ContextCompat.getDrawable(activity, R.drawable.connect_server_button_border)
            }
            btnConnect.setTextColor(ContextCompat.getColor(activity, R.color.green))
            igOnOff.setImageResource(R.drawable.off_button)
            txOnOff.text = getString(R.string.tx_home_off)
            txOnOff.setTextColor(ContextCompat.getColor(activity, R.color.off_color))
            clInnerLayout.background =
                ContextCompat.getDrawable(activity, R.drawable.connect_inner_bg)
            clInnerLayout.outlineSpotShadowColor =
                ContextCompat.getColor(activity, R.color.connect_button_shadow_color)
            clOuterLayout.background =
                ContextCompat.getDrawable(activity, R.drawable.connect_outer_bg)

            chronometer.visibility = View.GONE
        }
    }

    /**
     * Restores the idle look and clears the stored start time, which is why vpnDisConnected reads
     * that value first.
     */
    private fun disConnectedUI() {
        homeBinding.homeContent.run {
            ConnectingProgressIndicator.visibility = View.GONE
            btnConnect.text = getString(R.string.btn_home_connect)
            if (isTv()) {
                btnConnect.background =
                    ContextCompat.getDrawable(
                        activity,
                        R.drawable.connect_server_button_border_selector
                    )
            } else {
                btnConnect.background =
                    ContextCompat.getDrawable(activity, R.drawable.connect_server_button_border)
            }
            btnConnect.setTextColor(ContextCompat.getColor(activity, R.color.green))
            igOnOff.setImageResource(R.drawable.off_button)
            txOnOff.text = getString(R.string.tx_home_off)
            txOnOff.setTextColor(ContextCompat.getColor(activity, R.color.off_color))
            clInnerLayout.background =
                ContextCompat.getDrawable(activity, R.drawable.connect_inner_bg)
            clInnerLayout.outlineSpotShadowColor =
                ContextCompat.getColor(activity, R.color.connect_button_shadow_color)
            clOuterLayout.background =
                ContextCompat.getDrawable(activity, R.drawable.connect_outer_bg)
            chronometer.visibility = View.GONE
            sharedPreference.setPrefLong("CONNECTION_START_TIME", 0L)
            chronometer.resetPivot()
            chronometer.stop()
        }
    }

    /**
     * Fetches a server for a country, or for the smart location when countryId is empty, and
     * connects to it. Each call adds a new observer bound to this activity. On success the first
     * server of optimal_server becomes the selection, is saved to the preference and the database,
     * and gets the matching follow-up flag.
     */
    private fun getServerApiCall(countryId: String, pageCount: Int) {
        apiViewModel.getSmartServer(
            countryId,
            pageCount
        ).observe(this@HomeActivity) { state ->
            when (state.status) {
                Status.LOADING -> {
                    log("kd", "getSmartServerApiCall LOADING")
                }

                Status.SUCCESS -> {
                    log("kd", "getSmartServerApiCall SUCCESS")
                    val decryptData =
                        (state.data as String).getDecryptResponse(sharedPreference)
                    val response = Gson().fromJson(
                        decryptData,
                        GetSmartServerResponse::class.java
                    )
                    log("kd", "Home getSmartServerApiCall response : ${Gson().toJson(response)}")
                    if (response.success) {
                        selectedServer = VpnServerDataDB(
                            countryId = response.data.optimal_server.country_id,
                            countryName = response.data.optimal_server.country,
                            countryCode = response.data.optimal_server.country_code,
                            flag = response.data.optimal_server.flag,
                            isActive = response.data.optimal_server.is_active,
                            isPremium = false,
                            isRecommend = response.data.optimal_server.recommend,
                            isBasicPremium = response.data.optimal_server.premium,
                            serverName = response.data.optimal_server.country,
                            serverId = response.data.optimal_server.servers[0].server_id,
                            serverIp = response.data.optimal_server.servers[0].ip_address,
                            isRecommendChild = response.data.optimal_server.servers[0].recommend,
                            isActiveChild = response.data.optimal_server.servers[0].is_active,
                            ovpn = response.data.optimal_server.servers[0].ovpn
                        )

                        sharedPreference.setPrefString(
                            "SELECTED_SERVER",
                            Gson().toJson(selectedServer)
                        )
                        objectBoxHelper.addOrUpdateServerToDatabase(selectedServer!!)

                        this@HomeActivity.isConnectingLoading = true
                        if (countryId == "") { //SmartServer
                            this@HomeActivity.isSmartServerCall = true
                        } else { //Basic Server by country id
                            this@HomeActivity.isBasicServerCall = true
                        }
                        connectingToServer()
                        log("kd", "getSmartServerApiCall isSuccess : $selectedServer")
                    } else {
                        // An unsuccessful response shows its message and clears every flag, which
                        // ends the chain of retries.
                        Toast.makeText(activity, response.message, Toast.LENGTH_SHORT).show()
                        disConnectedUI()
                        this@HomeActivity.run {
                            isConnectingLoading = false
                            isConnectOtherServer = false
                            isBasicServerCall = false
                            isShowReport = false
                            isDisConnect = false
                            isSmartServerCall = false
                        }
                        log("kd", "getSmartServerApiCall isFail : ${response.message}")
                    }
                }

                Status.ERROR -> {
                    disConnectedUI()
                    this@HomeActivity.run {
                        isConnectingLoading = false
                        isConnectOtherServer = false
                        isBasicServerCall = false
                        isShowReport = false
                        isDisConnect = false
                        isSmartServerCall = false
                    }
                    log("kd", "getSmartServerApiCall ERROR")
                }

                Status.UNAUTHORIZED -> {
                    disConnectedUI()
                    this@HomeActivity.run {
                        isConnectingLoading = false
                        isConnectOtherServer = false
                        isBasicServerCall = false
                        isShowReport = false
                        isDisConnect = false
                        isSmartServerCall = false
                    }
                    log("kd", "getSmartServerApiCall unauthorised")
                }
            }
        }
    }

    /**
     * Registers the device and saves the returned token, user data and wholesaler credentials.
     * IS_WHOLESALER_USER_LOGIN is reset to false so the next premium connect logs in again with
     * the new credentials.
     */
    private fun guestLoginApiCall(code: Int = 0) {
        apiViewModel.guestLogin(
            this@HomeActivity.getDeviceID(),
            this@HomeActivity.getDeviceName(),
            sharedPreference.getPrefString("FCM_TOKEN"),
            getVersionName(),
            getString(R.string.a)
        ).observe(this@HomeActivity) { state ->
            when (state.status) {
                Status.LOADING -> {
                    log("kd", "Home guestLogin LOADING")
                }

                Status.SUCCESS -> {
                    val decryptedData =
                        (state.data as String).getDecryptResponse(sharedPreference)
                    val response = Gson().fromJson(
                        decryptedData,
                        GuestLoginResponse::class.java
                    )
                    log("kd", "Home guestLogin response : success=${response.success}")
                    if (response.success) {
                        if (response.data.token.isNotEmpty()) {

                            /*wholesaler api */
                            sharedPreference.setPrefString(
                                "AUTH_TOKEN", "Bearer ${response.data.token}"
                            )
                            sharedPreference.setPrefString(
                                "USER_DATA", Gson().toJson(response.data)
                            )
                            sharedPreference.setPrefString(
                                "WHOLESALER_USER",
                                response.data.user.wholesaler_user
                            )
                            sharedPreference.setPrefString(
                                "WHOLESALER_PASSWORD",
                                response.data.user.wholesaler_password
                            )
                            // Forcing a new login matters because the stored credentials have just
                            // changed.
                            sharedPreference.setPrefBoolean("IS_WHOLESALER_USER_LOGIN", false)
                            log("kd", "Home PREFS_WHOLESALER_USER ${response.data.user.wholesaler_user}")
                            log("kd", "Home PREFS_WHOLESALER_PASSWORD saved")
                            log("kd", "Home PREFS_USER_DATA saved")
                        }
                        log("kd", "Home guestLogin Save Auth Token")
                    } else {
                        log("kd", "Home guestLogin ${response.message}")
                    }
                }

                Status.ERROR -> {
                    log("kd", "Home guestLogin ERROR")
                }

                Status.UNAUTHORIZED -> {
                    log("kd", "Home guestLogin unauthorised")
                }
            }
        }
    }

    /**
     * Syncs the country server list in steps, using a timestamp in seconds. A stored timestamp is
     * sent only when both it and the basic server table exist; otherwise "0" asks for the full
     * list. The time taken before the request is saved on success, so changes made during the call
     * are picked up next time.
     */
    private fun getCountryServerListApiCall() {
        val lastTimeStamp = sharedPreference.getPrefString("LAST_TIMESTAMP")
        val currentTime = (System.currentTimeMillis() / 1000).toString()
        val basicCountryList = objectBoxHelper.getBasicServerForSplashActivity()

        val mLastTimeStamp = if (lastTimeStamp == "" || basicCountryList.isEmpty()) {
            "0"
        } else {
            lastTimeStamp
        }

        log("Home lastTimeStamp --> $mLastTimeStamp")
        log("Home currentTime --> $currentTime")

        apiViewModel.getCountryServersList(
            mLastTimeStamp
        ).observe(this@HomeActivity) { state ->
            when (state.status) {

                Status.LOADING -> {
                    log("kd", "Home getCountryServersList LOADING")
                }

                Status.SUCCESS -> {
                    val decryptedData =
                        (state.data as String).getDecryptResponse(sharedPreference)
                    val response = Gson().fromJson(
                        decryptedData,
                        GetCountryServerListResponse::class.java
                    )

                    log("kd", "Home getCountryServerListApiCall response : ${Gson().toJson(response)}")

                    if (response.success) {
                        sharedPreference.setPrefString("LAST_TIMESTAMP", currentTime)
                        log("kd", "Home getCountryServerListApiCall success : ${response.data.basicServer_list.size}")

                        // An empty table gets a bulk insert; otherwise the existing rows are
                        // updated and new servers are added.
                        if (response.data.basicServer_list.isNotEmpty()) {
                            if (basicCountryList.isEmpty()) {
                                addBasicServerDataToDatabase(response.data.basicServer_list)
                            } else {
                                updateBasicServerDataToDatabase(
                                    response.data.basicServer_list
                                )
                            }
                        }
                    } else {
                        log("kd", "Home getCountryServerListApiCall fail : ${response.message}")
                    }
                }

                Status.ERROR -> {
                    log("kd", "Home getCountryServersList ERROR")
                }

                Status.UNAUTHORIZED -> {
                    log("kd", "Home getCountryServersList UNAUTHORIZED")
                    // An unauthorized answer clears the bearer token.
                    sharedPreference.setPrefString("AUTH_TOKEN", "")
                }
            }
        }
    }

    //Basic Server Add
    private fun addBasicServerDataToDatabase(basicServerList: List<BasicServer>) {
        val basicServerData: ArrayList<VpnServerDataDB> = ArrayList()
        log("kd", "Home addBasicServerDataToDatabase")
        basicServerList.forEach { basicServer ->
            if (basicServer.servers.isNotEmpty()) {
                basicServer.servers.forEach { server ->
                    basicServerData.add(
                        VpnServerDataDB(
                            countryId = basicServer.country_id,
                            countryName = basicServer.country,
                            countryCode = basicServer.country_code,
                            flag = basicServer.flag,
                            isActive = basicServer.is_active,
                            isPremium = false,
                            isRecommend = basicServer.recommend,
                            isBasicPremium = basicServer.premium,
                            serverName = basicServer.country,
                            serverId = server.server_id,
                            serverIp = server.ip_address,
                            isRecommendChild = server.recommend,
                            isActiveChild = server.is_active,
                            ovpn = server.ovpn
                        )
                    )
                }
            }
        }
        //save shared preference
        sharedPreference.setPrefString(
            "BASIC_COUNTRY_LIST",
            Gson().toJson(basicServerData)
        )
        //save object box
        objectBoxHelper.addServerToDatabase(basicServerData)
    }

    //Basic Server Update
    private fun updateBasicServerDataToDatabase(basicServerList: List<BasicServer>) {
        val basicServerData: ArrayList<VpnServerDataDB> = ArrayList()
        log("kd", "Home updateBasicServerDataToDatabase")
        basicServerList.forEach { server ->

            val databaseCountryList =
                objectBoxHelper.getBasicServerListByCountryId(server.country_id)
            databaseCountryList.forEach {
                it.isActive = server.is_active
                it.isRecommend = server.recommend
                it.isBasicPremium = server.premium
            }
            // This save pushes the country-level activity, recommendation and premium flags to
            // every stored row of the country, including servers the response no longer lists.
            objectBoxHelper.addServerToDatabase(databaseCountryList as ArrayList<VpnServerDataDB>)

            server.servers.forEach {
                val storedServer = objectBoxHelper.getBasicServerListByServerId(it.server_id)
                storedServer?.let { basicServer ->
                    basicServer.countryId = server.country_id
                    basicServer.countryName = server.country
                    basicServer.countryCode = it.country_code
                    basicServer.flag = server.flag
                    basicServer.isActive = server.is_active
                    basicServer.isPremium = false
                    basicServer.isRecommend = server.recommend
                    basicServer.isBasicPremium = server.premium
                    basicServer.serverName = server.country
                    basicServer.serverIp = it.ip_address
                    basicServer.isRecommendChild = it.recommend
                    basicServer.isActiveChild = it.is_active
                    basicServer.ovpn = it.ovpn

                    objectBoxHelper.addServerToDatabase(basicServer)
                    log("kd", "Home updated server ${server.country} #${it.server_id}")
                } ?: run {
                    // Servers not yet stored are collected here and saved in one batch after the
                    // loop.
                    basicServerData.add(
                        VpnServerDataDB(
                            countryId = server.country_id,
                            countryName = server.country,
                            countryCode = server.country_code,
                            flag = server.flag,
                            isActive = server.is_active,
                            isPremium = false,
                            isRecommend = server.recommend,
                            isBasicPremium = server.premium,
                            serverName = server.country,
                            serverId = it.server_id,
                            serverIp = it.ip_address,
                            isRecommendChild = it.recommend,
                            isActiveChild = it.is_active,
                            ovpn = it.ovpn
                        )
                    )
                    log("kd", "Home new server ${server.country} #${it.server_id}")
                }
            }
        }
        //save object box
        objectBoxHelper.addServerToDatabase(basicServerData)

        checkSelectedServerAvailable()
    }

    /**
     * Turns billing purchases into plan flags. A product from the first id group sets premium and
     * stops the loop; one from the second group sets basic but keeps scanning, so a later
     * first-group purchase overrides it. With no match it returns and leaves the flags untouched;
     * otherwise the token goes to the backend.
     */
    private fun storeSubscriptionDetailsApiCall() {
        var purchaseToken = ""
        var productId: String? = ""
        var subscriptionId = ""
        for (it in appClass.billingManager.purchaseList) {
            if (it.products[0] == "com.appvpn.super.unlimited.proxy.monthp" || it.products[0] == "com.appvpn.super.unlimited.proxy.yearp" || it.products[0] == "com.appvpn.super.unlimited.proxy.yrdis") {
                purchaseToken = it.purchaseToken
                productId = it.products[0]
                subscriptionId = it.orderId!!
                sharedPreference.setPrefBoolean("IS_PREMIUM_USER", true)
                sharedPreference.setPrefBoolean(
                    "APP_SUBSCRIBED", true
                )
                sharedPreference.setPrefBoolean("IS_BASIC_USER", false)
                sharedPreference.setPrefString(
                    "WHOLESALER_LOGIN_ID",
                    subscriptionId
                )
                break
            } else if (it.products[0] == "com.appvpn.super.unlimited.proxy.month" || it.products[0] == "com.appvpn.super.unlimited.proxy.year") {
                purchaseToken = it.purchaseToken
                productId = it.products[0]
                subscriptionId = it.orderId!!
                sharedPreference.setPrefBoolean("IS_BASIC_USER", true)
                sharedPreference.setPrefBoolean(
                    "APP_SUBSCRIBED", true
                )
                sharedPreference.setPrefBoolean("IS_PREMIUM_USER", false)
            }
        }

        // No matching purchase means nothing to report.
        if (purchaseToken.isEmpty() || productId!!.isEmpty()) {
            return
        }

        log("kd", "TOKEN -- present")
        log("kd", "purchaseToken -- present")
        log("kd", "productId -- $productId")
        log("kd", "subscriptionId -- $subscriptionId")

        if (sharedPreference.getPrefBoolean("APP_SUBSCRIBED")) {
            apiViewModel.storeSubscriptionDetailsAndroid(
                purchaseToken, productId!!
            ).observe(this) { state ->
                when (state.status) {
                    Status.LOADING -> {
                        log("kd", "Home storeSubscriptionDetailsAndroid LOADING")
                    }

                    Status.SUCCESS -> {
                        val decryptedData =
                            (state.data as String).getDecryptResponse(sharedPreference)
                        val response =
                            Gson().fromJson(
                                decryptedData,
                                StoreSubscriptionDetailsAndroidResponse::class.java
                            )
                        log("kd", "Home storeSubscriptionDetailsAndroid response : ${Gson().toJson(response)}")

                        sharedPreference.setPrefBoolean(
                            "IS_STORE_SUBSCRIPTION_API_CALL",
                            true
                        )
                        if (response.success) {
                            log("kd", "Home storeSubscriptionDetailsAndroid SUCCESS success")
                            // A successful report triggers a guest login, which renews the token
                            // and wholesaler credentials for the new plan.
                            guestLoginApiCall()
                        } else {
                            log("kd", "Home storeSubscriptionDetailsAndroid failed ${response.message}")
                        }
                    }

                    Status.ERROR -> {
                        log("kd", "Home storeSubscriptionDetailsAndroid ERROR")
                    }

                    Status.UNAUTHORIZED -> {
                        log("kd", "Home storeSubscriptionDetailsAndroid UNAUTHORIZED")
                    }
                }
            }
        }
    }

    /**
     * Refreshes the views that change while other screens are open. checkSubscription reports
     * through a callback, so the plan UI and banner updates are posted to the main thread. The
     * country list is re-synced only when appClass says the app is not in the foreground, read
     * before super.onResume runs.
     */
    override fun onResume() {
        if (sharedPreference.getPrefBoolean("IS_USER_RATING_CLICKED_HOME")) {
            homeBinding.homeContent.btnReview.visibility = View.GONE
        } else {
            homeBinding.homeContent.btnReview.visibility = View.VISIBLE
        }

        setTabToConnect()
        closeNavigationDrawer()

        // refresh the subscription state from Google Play billing
        checkSubscription {
            if (it) {
                this@HomeActivity.runOnUiThread {
                    setSubscribePlanUI()
                    showBannerAd()
                }
            }
        }

        if (!appClass.isAppInForeground) {
            getCountryServerListApiCall() //Update Basic Server Data
        }

        super.onResume()
    }

    override fun onDestroy() {
        oVpnWrapper.unregisterReceiver()
        super.onDestroy()
    }

    //VPN SPEED
    override fun oVpnUlDlSpeed(uploadSpeed: String, downloadSpeed: String) {
        log("kd", "Home oVpnUlDlSpeed $uploadSpeed : $downloadSpeed")
    }

    /**
     * Premium servers from the wholesaler client are filtered and saved; the selection is not
     * touched here.
     */
    override fun wholesalerServerList(wholesalerServerList: ArrayList<WholesalerServer>) {
        log("kd", "Home wholesalerServerList : ${wholesalerServerList.size}")
        filterWholesalerServer(wholesalerServerList)
    }

    override fun wholesalerApiDomain(isSuccess: Boolean) {
        //Do nothing for Wholesaler
    }

    /**
     * Marks the session as logged in and continues a premium connect that was waiting for the
     * login.
     */
    override fun loginSuccess() {
        log("kd", "Home loginSuccess")
        sharedPreference.setPrefBoolean("IS_WHOLESALER_USER_LOGIN", true)
        if (isConnectingLoading) {
            connectingToServer()
        }
    }

    override fun loginFailed() {
        log("kd", "Home loginFailed")
        sharedPreference.setPrefBoolean("IS_WHOLESALER_USER_LOGIN", false)
        // While an attempt is pending, a failed login is handled like a disconnect; isDisConnect,
        // set by connectingToServer, makes that a plain reset.
        if (isConnectingLoading) {
            vpnDisConnected()
        }
    }

    override fun onUserCreated() {
        log("kd", "Home onUserCreated")
    }

    override fun onUserCreatedFailed() {
        log("kd", "Home onUserCreatedFailed")
    }

    /**
     * Both tunnel engines report through these callbacks, so connect, drop and failure follow the
     * same handlers whatever the protocol.
     */
    override fun onServerConnected() {
        log("kd", "Home onServerConnected")
        vpnConnected()
    }

    override fun onServerDisconnected() {
        log("kd", "Home onServerDisconnected")
        vpnDisConnected()
    }

    override fun onServerConnecting() {
        log("kd", "Home onServerConnecting")
        connectingUI()
    }

    /**
     * A failed connect goes through the disconnect logic, so the flags decide whether to fetch a
     * new server or just reset.
     */
    override fun onServerConnectFailed() {
        log("kd", "Home onServerConnectFailed")
        vpnDisConnected()
    }

    /**
     * Turns wholesaler servers into premium rows. An empty list is ignored, leaving stored data as
     * it is. The raw list is also saved under ALL_PREMIUM_COUNTRY_LIST, and the rows are ordered
     * by country name.
     */
    private fun filterWholesalerServer(wholesalerServerList: ArrayList<WholesalerServer>) {
        if (wholesalerServerList.size == 0) {
            return

        }
        AppClass.appClassSharedPreference.setPrefString(
            "ALL_PREMIUM_COUNTRY_LIST",
            Gson().toJson(wholesalerServerList)
        )
        val premiumServers = ArrayList<VpnServerDataDB>()

        wholesalerServerList.sortedBy { it.countryName }.groupBy { it.countryName }.forEach { it ->
            it.value.forEach {
                // With PREFS_IS_RUSSIAN_USER set, a server is kept if naive_proxy, xray or ss2 is
                // enabled; otherwise only servers with openvpn enabled are kept. This matches the
                // protocol choice in connectingToServer.
                if (sharedPreference.getPrefBoolean("PREFS_IS_RUSSIAN_USER")) {
                    if ((it.protocols?.get("naive_proxy") == true || it.protocols?.get("xray") == true || it.protocols?.get(
                            "ss2"
                        ) == true)
                    ) {
                        // Premium rows have an empty countryId and ovpn; the IP address and host
                        // name are what the wholesaler connect command uses.
                        val serverObj = VpnServerDataDB(
                            isActive = true,
                            isPremium = true,
                            countryId = "",
                            countryName = "${it.countryName}",
                            countryCode = "${it.countryCode}",
                            serverName = "${it.serverName}",
                            serverIp = "${it.serverIp}",
                            isRecommend = false,
                            flag = "${it.flag}",
                            isActiveChild = true,
                            ovpn = "",
                            hostName = "${it.hostname}",
                            isRecommendChild = false,
                            protocols = it.protocols
                        )
                        premiumServers.add(serverObj)
                    }
                } else {
                    if (it.protocols?.get("openvpn") == true) {
                        val serverObj = VpnServerDataDB(
                            isActive = true,
                            isPremium = true,
                            countryId = "",
                            countryName = "${it.countryName}",
                            countryCode = "${it.countryCode}",
                            serverName = "${it.serverName}",
                            serverIp = "${it.serverIp}",
                            isRecommend = false,
                            flag = "${it.flag}",
                            isActiveChild = true,
                            ovpn = "",
                            hostName = "${it.hostname}",
                            isRecommendChild = false,
                            protocols = it.protocols
                        )
                        premiumServers.add(serverObj)
                    }
                }
            }
        }
        addOrUpdatePremiumData(premiumServers)
    }

    /**
     * Merges fresh premium rows with stored ones. An empty table takes the new list as it is.
     * Otherwise each new server reuses the first stored row with the same name, country and IP,
     * and servers no longer offered are dropped, because the table is cleared and rebuilt.
     * Example: stored A and B, new A and C, gives stored A plus new C.
     */
    private fun addOrUpdatePremiumData(serverList: ArrayList<VpnServerDataDB>) {

        val savedList = objectBoxHelper.getPremiumSeverForWholesalerClass()
        if (savedList.isEmpty()) {
            objectBoxHelper.addServerToDatabase(serverList)
            sharedPreference.setPrefString("PREMIUM_COUNTRY_LIST", "")
            sharedPreference.setPrefString("PREMIUM_COUNTRY_LIST", Gson().toJson(serverList))
        } else {
            val list = arrayListOf<VpnServerDataDB>()
            serverList.forEach { serverListItem ->

                val savedMatches =
                    savedList.filter { savedItem -> savedItem.serverName == serverListItem.serverName && savedItem.countryName == serverListItem.countryName && savedItem.serverIp == serverListItem.serverIp }

                if (savedMatches.isEmpty()) {
                    list.add(serverListItem)

                } else {
                    list.add(savedMatches[0])
                }
            }
            // If filtering left nothing, the stored list and the preference copy are left
            // unchanged.
            if (list.isNotEmpty()) {
                objectBoxHelper.removePremiumSeverForWholesalerClass()
                objectBoxHelper.addServerToDatabase(list)
                sharedPreference.setPrefString("PREMIUM_COUNTRY_LIST", "")
                sharedPreference.setPrefString("PREMIUM_COUNTRY_LIST", Gson().toJson(list))
            }
        }
    }
}
