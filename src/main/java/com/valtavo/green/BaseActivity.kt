/*
 * BaseActivity is a shared base for the app's activities: it exposes application-wide objects and
 * activity-scoped view models, mostly through lazy properties. It also shows common dialogs, logs
 * analytics events, syncs subscription state into preferences and opens the web view and share
 * sheet. Before any of that, attachBaseContext rebuilds the context with a capped density, a font
 * scale of at most 1.0 and the stored language. On each resume it works with AppClass's
 * isAppInForeground flag and openAdsBackgroundCount to decide whether an open ad is loaded over a
 * loading view.
 */
package com.valtavo.green

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import com.google.android.material.textview.MaterialTextView
import com.galberio.adslib.AdMobUtils
import com.valtavo.green.databinding.DialogDisconnectBinding
import com.valtavo.green.databinding.DialogSalesImageBinding
import com.valtavo.green.databinding.DialogServerChangedBinding
import com.valtavo.green.ui.activity.HomeActivity
import com.valtavo.green.ui.activity.WebViewActivity
import com.valtavo.green.utils.MyContextWrapper
import com.valtavo.green.utils.OPEN_ADS_LOADING_TIME_OUT
import com.valtavo.green.utils.getDimensionPixels
import com.valtavo.green.utils.log
import com.valtavo.green.viewModel.ApiViewModel
import com.valtavo.green.viewModel.BasicServerViewModel
import com.valtavo.green.viewModel.FavoriteServerViewModel
import com.valtavo.green.viewModel.FavoriteServerViewModel.Companion.FavoriteServerViewModelFactory
import com.valtavo.green.viewModel.PremiumServerViewModel
import com.valtavo.green.viewModel.SalesPageViewModel
import com.valtavo.green.viewModel.SalesPageViewModel.Companion.SalesPageViewModelFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Gives listeners and lambdas an explicit Activity reference, since "this" inside an object or
     * lambda would refer to something else.
     */
    val activity: Activity by lazy { this }
    /**
     * The cast throws ClassCastException if the manifest's application class is not AppClass.
     */
    val appClass by lazy { application as AppClass }
    val sharedPreference by lazy { AppClass.appClassSharedPreference }
    val wholesalerClass by lazy { appClass.wholesalerClass }
    val objectBoxHelper by lazy { appClass.objectBoxHelper }
    private val firebaseAnalytics by lazy { appClass.firebaseAnalytics }
    /**
     * Holds the names of every entry in the root assets folder, not only images. The fixed list is
     * used when list("") returns null or throws.
     */
    val flagList by lazy {
        arrayListOf<String>().apply {
            try {
                activity.assets.list("")?.let {
                    this.addAll(it)
                } ?: kotlin.run {
                    this.addAll(arrayOf("AE.png", "AR.png", "AT.png", "AU.png", "BE.png", "BG.png", "BR.png", "CA.png", "CH.png", "CL.png", "CN.png", "CO.png", "CY.png", "CZ.png","DE.png", "DK.png", "ES.png", "FI.png", "FR.png", "GB.png", "GR.png", "HK.png", "HU.png", "ID.png", "IE.png", "IL.png", "IN.png", "IT.png", "JP.png", "KR.png", "LT.png", "LU.png", "LV.png", "MD.png", "MX.png", "MY.png", "NL.png", "NO.png", "NZ.png", "PL.png", "PT.png", "RO.png", "RS.png", "RU.png", "SA.png", "SE.png", "SG.png", "TR.png", "TW.png", "UA.png", "UA_1.png", "US.png", "ZA.png"))
                }
            } catch (e: Exception) {
                // On any failure the trace is printed and the same fixed names are used, so
                // callers always get a non-empty list.
                e.printStackTrace()
                this.addAll(arrayOf("AE.png", "AR.png", "AT.png", "AU.png", "BE.png", "BG.png", "BR.png", "CA.png", "CH.png", "CL.png", "CN.png", "CO.png", "CY.png", "CZ.png","DE.png", "DK.png", "ES.png", "FI.png", "FR.png", "GB.png", "GR.png", "HK.png", "HU.png", "ID.png", "IE.png", "IL.png", "IN.png", "IT.png", "JP.png", "KR.png", "LT.png", "LU.png", "LV.png", "MD.png", "MX.png", "MY.png", "NL.png", "NO.png", "NZ.png", "PL.png", "PT.png", "RO.png", "RS.png", "RU.png", "SA.png", "SE.png", "SG.png", "TR.png", "TW.png", "UA.png", "UA_1.png", "US.png", "ZA.png"))
            }
        }
    }
    /**
     * The ImageDecoderDecoder factory lets Coil decode animated images through the platform
     * ImageDecoder; onResume uses it for the animated loading image.
     */
    val imageLoader by lazy {
        ImageLoader.Builder(activity).components(ComponentRegistry.Builder().apply {
            add(ImageDecoderDecoder.Factory())
        }.build()).build()
    }
    /**
     * ViewModelProvider(this) scopes each view model to this activity, so one instance survives
     * configuration changes. Only the sales-page and favourite models need a factory that receives
     * appClass.
     */
    val salesPageViewModel by lazy {
        ViewModelProvider(
            this, SalesPageViewModelFactory(appClass)
        )[SalesPageViewModel::class.java]
    }
    val apiViewModel by lazy {
        ViewModelProvider(this)[ApiViewModel::class.java]
    }
    val premiumServerViewModel by lazy {
        ViewModelProvider(this)[PremiumServerViewModel::class.java]
    }
    val basicServerViewModel by lazy {
        ViewModelProvider(this)[BasicServerViewModel::class.java]
    }
    val favoriteServerViewModel by lazy {
        ViewModelProvider(
            this, FavoriteServerViewModelFactory(appClass)
        )[FavoriteServerViewModel::class.java]
    }

    /**
     * Density converts pixels to dp, and only height decides the result. For example, 1080x2340 px
     * at density 2.75 gives about 392.7x850.9 dp, which returns false.
     */
    fun isSmallScreen(context: Context): Boolean {
        val displayMetrics = context.resources.displayMetrics
        val widthDp = displayMetrics.widthPixels / displayMetrics.density
        val heightDp = displayMetrics.heightPixels / displayMetrics.density
        log("getScreenDimensionsInDp $widthDp, $heightDp")

        return heightDp < 750
    }

    /**
     * The name is sanitised in a fixed order: spaces, "#", "." and "-" are removed, then "("
     * becomes "_" and ")" is removed. For example, "Connect (Fast) #1" becomes "Connect_Fast1".
     * Any exception is printed and swallowed.
     */
    fun firebaseAnalyticsEvent(event: String, bundle: Bundle? = null) {
        try {
            val eventName =
                event.replace(" ", "").replace("#", "").replace(".", "").replace("-", "")
                    .replace("(", "_").replace(")", "")
            firebaseAnalytics.logEvent(eventName, bundle)
            log(eventName + bundle)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The layout is inflated with no parent and bound, then set as the dialog's view. The dialog
     * is shown before the native-ad slot is filled.
     */
    fun showDisconnectDialog(onYesClick: () -> Unit) {
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_disconnect, null)
        val dialogDisconnectBinding = DialogDisconnectBinding.bind(dialogView)
        val alertDialog = AlertDialog.Builder(activity).create()
        alertDialog.setView(dialogView)
        alertDialog.window?.apply {
            setBackgroundDrawable(
                ContextCompat.getDrawable(
                    activity, R.drawable.bg_dialog
                )
            )
        }
        alertDialog.show()
        // The native-ad slot is filled when an ad is ready; the loading text goes either way.
        val nativeAdCallBack = object : AdMobUtils.AdCallBack {
            override fun onAdsCallBack(isSuccess: Boolean) {
                dialogDisconnectBinding.txLoading.visibility = View.GONE
            }

            override fun adRewarded() {}
        }
        // When no ads are needed, the callback runs at once so the loading text is hidden
        // immediately.
        if (appClass.isNeedToShowAds()) {
            appClass.adMobUtils?.showNativeAds(dialogDisconnectBinding.adNative, nativeAdCallBack)
        } else {
            nativeAdCallBack.onAdsCallBack(false)
        }

        // Both buttons act only when the activity is a HomeActivity; in any other subclass a tap
        // leaves the dialog open.
        dialogDisconnectBinding.btnNo.setOnClickListener {
            when (activity) {
                is HomeActivity -> {
                    alertDialog.dismiss()
                }
            }
        }

        dialogDisconnectBinding.btnYes.setOnClickListener {
            when (activity) {
                is HomeActivity -> {
                    // The caller's action runs before the dismiss.
                    onYesClick.invoke()
                    alertDialog.dismiss()
                }
            }
        }
    }

    /**
     * The dialog has a transparent background, so the layout supplies its own shape.
     */
    fun showServerChangedDialog(onYesClick: () -> Unit, onNoClick: () -> Unit) {
        val dialogView =
            LayoutInflater.from(activity).inflate(R.layout.dialog_server_changed, null)
        val dialogServerChangedBinding = DialogServerChangedBinding.bind(dialogView)
        val alertDialog = AlertDialog.Builder(activity).create()
        alertDialog.setView(dialogView)
        alertDialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        alertDialog.show()

        dialogServerChangedBinding.btnConnectToNewServer.setOnClickListener {
            // The preference is only ever set to true here; leaving the box unchecked does not
            // clear an earlier true.
            if (dialogServerChangedBinding.checkBox.isChecked) {
                sharedPreference.setPrefBoolean("IS_DIRECT_SERVER_CHANGED", true)
            }
            onYesClick.invoke()
            alertDialog.dismiss()
        }
        // Each button runs its callback and then dismisses the dialog.
        dialogServerChangedBinding.btnWillDoItLater.setOnClickListener {
            onNoClick.invoke()
            alertDialog.dismiss()
        }
    }

    /**
     * salesImage is a drawable resource id. The dialog has no buttons and is cancelable, so back
     * or an outside tap closes it.
     */
    fun createSalesImageDialog(salesImage: Int) {
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_sales_image, null)
        val dialogSalesImageBinding = DialogSalesImageBinding.bind(dialogView)
        val alertDialog =
            AlertDialog.Builder(activity, R.style.DialogOverlay).create()
        alertDialog.setView(dialogView)
        alertDialog.setCancelable(true)
        alertDialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        alertDialog.show()

        dialogSalesImageBinding.igSalesImage.setImageResource(salesImage)
    }

    /**
     * The positive button runs onOkClick; AlertDialog dismisses itself after a button click.
     */
    fun noInternetConnectionDialog(onOkClick: () -> Unit) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(getString(R.string.noInternetTitle))
        builder.setMessage(getString(R.string.noInternetMessage))
        builder.setCancelable(true)
        builder.setPositiveButton(
            getString(R.string.ok)
        ) { dialog, which ->
            onOkClick.invoke()
        }

        val alertDialog = builder.create()
        if (!alertDialog.isShowing) {
            alertDialog.show()
        }
    }

    /**
     * Assigning systemUiVisibility replaces every flag set earlier, leaving only
     * LAYOUT_FULLSCREEN, which lays content out behind the status bar.
     */
    fun hideStatusBar() {
        val decorView = window.decorView
        val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        decorView.systemUiVisibility = uiOptions
    }

    /**
     * The URL travels under the "WEBSITE_URL" extra. The transition override follows startActivity
     * so that it applies to this launch.
     */
    fun goToWebView(url: String) {
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra("WEBSITE_URL", url)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * A chooser wraps the send intent. Failures such as having no app to handle it are printed and
     * ignored.
     */
    fun shareApp(text: String) {
        try {
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_vpn))
                putExtra(Intent.EXTRA_TEXT, text)
            }
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_via)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs in a new IO scope that is not tied to the activity lifecycle, so the work continues
     * after the activity finishes. isBasic is tested first, so if both flags are true, only the
     * first branch runs.
     */
    fun checkSubscription(isSubscriptionChecked: ((Boolean) -> Unit)? = null) {
        CoroutineScope(Dispatchers.IO).launch {
            appClass.checkPurchasedSubscription { isBasic, isPremium ->
                if (isBasic) {
                    // Each branch writes all three keys so no earlier value survives.
                    // APP_SUBSCRIBED is true whenever either flag is true.
                    AppClass.appClassSharedPreference.setPrefBoolean(
                        "IS_PREMIUM_USER", true
                    )
                    AppClass.appClassSharedPreference.setPrefBoolean(
                        "APP_SUBSCRIBED", true
                    )
                    AppClass.appClassSharedPreference.setPrefBoolean(
                        "IS_BASIC_USER", false
                    )
                } else if (isPremium) {
                    AppClass.appClassSharedPreference.setPrefBoolean(
                        "IS_BASIC_USER", true
                    )
                    AppClass.appClassSharedPreference.setPrefBoolean(
                        "APP_SUBSCRIBED", true
                    )
                    AppClass.appClassSharedPreference.setPrefBoolean(
                        "IS_PREMIUM_USER", false
                    )
                } else {
                    AppClass.appClassSharedPreference.setPrefBoolean(
                        "IS_BASIC_USER", false
                    )
                    AppClass.appClassSharedPreference.setPrefBoolean(
                        "IS_PREMIUM_USER", false
                    )
                    AppClass.appClassSharedPreference.setPrefBoolean(
                        "APP_SUBSCRIBED", false
                    )
                }
                // The callback always receives true once the preferences are written, whatever the
                // outcome; it runs on whatever thread delivers checkPurchasedSubscription's
                // result.
                isSubscriptionChecked?.invoke(true)
                log(
                    "kd",
                    "PREFS_IS_BASIC_USER ${
                        AppClass.appClassSharedPreference.getPrefBoolean(
                            "IS_BASIC_USER"
                        )
                    }"
                )
                log(
                    "kd",
                    "PREFS_IS_PREMIUM_USER ${
                        AppClass.appClassSharedPreference.getPrefBoolean(
                            "IS_PREMIUM_USER"
                        )
                    }"
                )

                log(
                    "kd",
                    "PREFS_APP_SUBSCRIBED ${
                        AppClass.appClassSharedPreference.getPrefBoolean(
                            "APP_SUBSCRIBED"
                        )
                    }"
                )
            }
        }
    }

    /**
     * This runs before onCreate. It reads the language through AppClass's companion preference
     * rather than through appClass.
     */
    override fun attachBaseContext(newBase: Context) {
        // Get current density
        val metrics = newBase.resources.displayMetrics
        val configuration = newBase.resources.configuration

        // Cap density at the device's stable density
        if (metrics.densityDpi > DisplayMetrics.DENSITY_DEVICE_STABLE) {
            configuration.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE
        }

        // Larger system font scales are clamped, for example 1.3 becomes 1.0, while 0.85 is kept.
        if (configuration.fontScale > 1.0f)
            configuration.fontScale = 1.0f

        val context = newBase.createConfigurationContext(configuration)

        // Set language
        val wrapper = MyContextWrapper.wrap(context, sharedPreference.getPrefString("APP_LANGUAGE"))
        // The base activity is attached to the language wrapper around the adjusted configuration
        // context.
        super.attachBaseContext(wrapper)
    }

    /**
     * The answer comes from the R.bool.isTV resource, so it follows the resource qualifiers chosen
     * for the device.
     */
    fun isTv(): Boolean {
        return resources.getBoolean(R.bool.isTV)
    }

    fun setScreenOrientation() {
        log("setScreenOrientation " + isTv())
        // TVs are locked to landscape and every other device to portrait.
        requestedOrientation =
            if (!isTv()) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    fun setTextViewTextColorSize(textView: MaterialTextView,
                                         text: String,
                                         textColor: String?,
                                         textSize: Int?,
                                         textSizeTab: Int?
    ) {
        textView.text = text
        // textColor must be a string Color.parseColor accepts, such as "#RRGGBB"; anything else
        // makes it throw.
        textView.setTextColor(Color.parseColor(textColor))
        if (activity.resources.getBoolean(R.bool.isTablet)) {
            // On tablets, textSizeTab converted through getDimensionPixels with the SP unit is
            // applied in pixels. If it is null, 10 px is used, a raw pixel value that is not
            // scaled by density.
            val tabTextSizePx = textSizeTab?.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP)?.toFloat() ?: 10f
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSizePx)
        } else {
            // On other devices textSize is used, with a 12 px fallback under the same rule.
            val textSizePx = textSize?.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP)?.toFloat() ?: 12f
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // openAdsBackgroundCount is incremented on every resume while isAppInForeground is
            // false; this method only ever sets that flag to true.
            if (!appClass.isAppInForeground) appClass.openAdsBackgroundCount += 1
            if (!appClass.isAppInForeground && appClass.showOpenAdsBackground()) {
                // The flag is set before the ad loads, so a second resume while the ad is up does
                // not start another.
                appClass.isAppInForeground = true
                val progressView =
                    layoutInflater.inflate(R.layout.layout_ads_loading, null, false)
                 // The rotating image is loaded through the Coil loader above, so its animation
                 // plays inside the loading view.
                 val imageView = progressView.findViewById<ImageView>(R.id.iv_progress)
                 imageLoader.enqueue(
                     ImageRequest.Builder(imageView.context).data(R.raw.wrold_rotate).target(imageView).build()
                 )
                // The ad helper shows progressView while loading and gives up after
                // OPEN_ADS_LOADING_TIME_OUT ms. Its callback resets the background count whether
                // or not an ad was shown.
                appClass.adMobUtils?.loadShowOpenAds(this,
                    listener = object : AdMobUtils.AdCallBack {
                        override fun onAdsCallBack(value: Boolean) {
                            appClass.openAdsBackgroundCount = 0
                        }

                        override fun adRewarded() {
                        }
                    },
                    isShowLoading = true,
                    loadingView = progressView,
                    adTimeOutInMillis = OPEN_ADS_LOADING_TIME_OUT
                )
            } else {
                // When no ad is due, the flag is simply restored.
                if (!appClass.isAppInForeground) appClass.isAppInForeground = true
            }
        } catch (e: Exception) {
            // If anything above throws, the app is still marked as in the foreground, so the next
            // resume is not treated as a return.
            appClass.isAppInForeground = true
        }
    }
}
