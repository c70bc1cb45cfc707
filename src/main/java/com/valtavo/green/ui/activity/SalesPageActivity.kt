/*
 * Shows a configurable subscription sales screen and starts the purchase of one of four
 * subscription products: a monthly and a yearly product for a premium plan and for a basic plan.
 * Layout data arrives through salesPageViewModel's LiveData, while prices and trial lengths are
 * read once from the billing manager's product details. setSalesPageData, switchPlan and
 * planSelection then restyle the screen from three flags: isPremium, isPremiumMonthlySelected and
 * isBasicMonthlySelected. These flags also decide selectedPlanProductId. A card or continue tap
 * starts billing, and the ProductInApp callbacks stop or keep the loader. After a purchase, the
 * flags are saved to preferences, the token is sent to the server, credentials are refreshed by
 * guest login, and the screen closes.
 */
package com.valtavo.green.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.util.TypedValue.COMPLEX_UNIT_DIP
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.util.TypedValue.COMPLEX_UNIT_SP
import android.view.View
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.galberio.purshaselib.ProductInApp
import com.google.gson.Gson
import com.valtavo.green.BaseActivity
import com.valtavo.green.R
import com.valtavo.green.adapter.SalesPointAdapter
import com.valtavo.green.adapter.UserReviewAdapter
import com.valtavo.green.api.ApiState
import com.valtavo.green.api.Status
import com.valtavo.green.dataClass.responseModel.GuestLoginResponse
import com.valtavo.green.dataClass.responseModel.StoreSubscriptionDetailsAndroidResponse
import com.valtavo.green.dataClass.salesLaunchPageDataClass.UserReviewData
import com.valtavo.green.dataClass.salesPageData.MonthlyPlanDetails
import com.valtavo.green.dataClass.salesPageData.SalesPageData
import com.valtavo.green.dataClass.salesPageData.SelectedPlanAttributes
import com.valtavo.green.dataClass.salesPageData.UnSelectedPlanAttributes
import com.valtavo.green.dataClass.salesPageData.YearlyPlanDetails
import com.valtavo.green.database.VpnServerDataDB
import com.valtavo.green.databinding.ActivitySalesPageBinding
import com.valtavo.green.utils.Network
import com.valtavo.green.utils.RESULT_CODE_FROM_ADAPTER
import com.valtavo.green.utils.animateHeightFromTo
import com.valtavo.green.utils.enableActivity
import com.valtavo.green.utils.getDecryptResponse
import com.valtavo.green.utils.getDeviceID
import com.valtavo.green.utils.getDeviceName
import com.valtavo.green.utils.getDimensionPixels
import com.valtavo.green.utils.getVersionName
import com.valtavo.green.utils.log
import com.valtavo.green.utils.preventDoubleClick
import com.valtavo.green.utils.setGradientRoundBackground
import com.valtavo.green.utils.setRoundBackground

// Sales screen offering the basic and premium subscription plans.
/**
 * Sales screen that implements ProductInApp. isPremium holds the plan chosen on screen, and the
 * two monthly flags hold the billing period picked for each plan.
 *
 * Sales screen that shows a monthly and a yearly premium plan, styling whichever one is selected
 * differently from the other.
 *
 * Sales screen with two plan cards, yearly and monthly, that are restyled whenever the selection
 * changes.
 *
 * Sales page that shows a basic monthly and a basic yearly plan and styles them as selected or
 * unselected.
 *
 * Sales screen that holds the subscription prices taken from the billing manager's product
 * details.
 */
class SalesPageActivity : BaseActivity(), ProductInApp {
    /**
     * Inflated on first access. setContentView in onCreate is that first access, so every later
     * view lookup reads from this one binding and its views.
     */
    private val salesPageBinding by lazy { ActivitySalesPageBinding.inflate(layoutInflater) }
    /**
     * Receives a new benefit list from switchPlan each time the plan changes, so its contents
     * always follow isPremium.
     */
    private val salesPointAdapter by lazy { SalesPointAdapter(activity) }
    /**
     * Gets the same review data in both branches of switchPlan, so a plan switch refreshes it but
     * does not change its contents.
     */
    private val userReviewAdapter by lazy { UserReviewAdapter(activity) }
    /**
     * Must be assigned before planSelection runs, otherwise reading it throws
     * UninitializedPropertyAccessException.
     *
     * Must be assigned before premiumMonthlySelected runs, or reading it throws
     * UninitializedPropertyAccessException.
     *
     * Must be assigned before premiumYearlySelected runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     *
     * Must be assigned before basicPlanSelection() runs. Reading it earlier throws
     * UninitializedPropertyAccessException.
     *
     * This is read only in the fallback branches: an empty store price, or a non-empty trial day
     * count. It must be set before basicMonthlySelected reaches those branches, or access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var salesPageData : SalesPageData


    /**
     * Holds the PASS_SERVER_CODE extra, or 0 when the extra is absent. Only the value 100 matters:
     * onCreate then reads the server extras, and setData returns them to the caller with
     * RESULT_CODE_FROM_ADAPTER after a purchase has been stored.
     */
    private var openedIntentCode = 0

    /**
     * Non-null only when the screen was opened with code 100 and the JSON parsed to a server. It
     * decides whether the country-locked chip is shown and which lock icon the chip gets.
     */
    private var selectedServer: VpnServerDataDB? = null
    /**
     * true selects the premium cards and the ids ending in monthp and yearp; false selects the
     * basic cards and the ids ending in month and year. setSalesPageData sets it from defaults,
     * server type and stored user flags, and the switch listener flips it.
     */
    private var isPremium = true
    /**
     * The billing period is remembered per plan. Switching from premium to basic and back
     * therefore restores the period that was last chosen for premium, not the basic choice.
     */
    private var isPremiumMonthlySelected = true
    private var isBasicMonthlySelected = true
    /**
     * Stays empty until planSelection or a card tap sets it. planSelection sets it on every
     * render, so the continue button buys whichever card is currently styled as selected.
     */
    private var selectedPlanProductId = ""
    /**
     * "PREMIUM" or "BASIC" fixes the plan and hides the plan selector in setSalesPageData. Any
     * other value, including the empty default, keeps the selector visible.
     */
    private var selectedServerType = ""

    // Free days and prices of different plans
    /**
     * An empty string means no free-trial days, so the subscribe text is shown instead of the
     * trial text.
     *
     * An empty value means there is no trial, and the subscribe-monthly text is shown instead of
     * the trial text.
     *
     * These stay null until a product with the matching id is read. Trial lengths are kept as day
     * counts in text form.
     */
    private var basicFreeMonthlyDays = ""
    /**
     * An empty string means no store value is known. The plan price then falls back to
     * salesPageData.
     *
     * Empty string means no value has been set, and the code falls back to salesPageData or
     * generic text.
     */
    private var basicMonthlyPrice = ""
    /**
     * Whole currency units from priceAmountMicros divided by 1,000,000 with integer division. For
     * example, 4,990,000 micros becomes 4, because the fraction is dropped.
     */
    private var basicMonthlyPriceMicro = 0L
    /**
     * Holds the day count of the basic yearly product's trial phase as text, such as "7". When it
     * is empty, the yearly card and the bottom text show the subscribe-yearly string instead of a
     * trial text.
     */
    private var basicFreeYearlyDays = ""
    /**
     * The store's formatted price for the basic yearly product. basicMonthlySelected and
     * basicYearlySelected fall back to the yearly planPrice from salesPageData while it is empty.
     */
    private var basicYearlyPrice = ""
    /**
     * Same whole-unit conversion as basicMonthlyPriceMicro, taken from the regular-price phase of
     * the basic yearly product.
     */
    private var basicYearlyPriceMicro = 0L
    /**
     * An empty string means no free trial for that billing period, and the plain subscribe text is
     * shown instead.
     *
     * An empty string means the value is not known yet. For the prices, callers fall back to the
     * price in salesPageData; for the trial days, a generic subscribe text is shown.
     */
    private var premiumFreeMonthlyDays = ""
    /**
     * Set only by getSKUDetails for the id ending in monthp. While it is empty, both premium
     * selection methods show the monthly planPrice from salesPageData.
     */
    private var premiumMonthlyPrice = ""
    /**
     * Day count of the premium yearly trial as text. premiumPlanSelection and
     * premiumYearlySelected choose between the trial text and the subscribe-yearly string on
     * whether this is empty.
     */
    private var premiumFreeYearlyDays = ""
    /**
     * The store's formatted price for the id ending in yearp. When it is empty, the premium
     * selection methods use the yearly planPrice from salesPageData.
     */
    private var premiumYearlyPrice = ""
    /**
     * Every product read in getSKUDetails overwrites this value, so after the loop it holds the
     * currency code of the last subscription product that got that far.
     */
    private var priceCurrencyCode : String? = ""

    /**
     * toggleLoader sets this to false only when it is asked to disable touch, which happens from
     * isPurchased onward. While it is false, back presses and the close icon do nothing until the
     * loader is stopped again.
     */
    private var isOnBackPressedEnable = true

    /**
     * Kept so that onDestroy can stop the shake on the continue button, which was started with an
     * infinite repeat.
     */
    private var shakeAnimation: YoYo.YoYoString? = null

    /**
     * The order of steps matters. The binding and back callback come first, then window styling
     * and the intent extras. After the lists and shake are set up, store prices are read, and only
     * then is the page data requested and observed so that the first render can use those prices.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(salesPageBinding.root)

        // The callback is registered enabled and is never disabled. When the flag is false, the
        // press is consumed and nothing happens. The close icon and setData both send their back
        // press through this same callback.
        onBackPressedDispatcher.addCallback(this) {
            // Close with a slide transition unless back press is disabled
            if (isOnBackPressedEnable) {
                finish()
                // Played right after finish so that the closing screen slides out to the right
                // while the previous one slides in from the left.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            }
        }

        setScreenOrientation()

        val window = activity.window
        // Android applies statusBarColor and navigationBarColor only while the window draws its
        // own system bar backgrounds, so this flag is set before the two colours.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // Set status bar color
        window.statusBarColor = ContextCompat.getColor(activity, R.color.black)

        // Set navigation bar color
        window.navigationBarColor = ContextCompat.getColor(activity, R.color.black)

        // Light status bar and navigation bar appearance
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and above, the mask and the value are the same pair of flags, so both
            // light appearances are turned on and no other bar appearance bits are touched.
            val windowInsetsController = window.decorView.windowInsetsController
            windowInsetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
            )
        } else {
            // Before API 30, the first assignment replaces all system UI flags with the light
            // status bar flag. The second assignment then ORs in the light navigation bar flag, so
            // both flags end up set.
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }

        // Defaults to 0 when the extra is missing, which skips the server block below and leaves
        // selectedServer null.
        openedIntentCode = intent.getIntExtra("PASS_SERVER_CODE", 0)

        // Only code 100 carries a server. Any other code leaves selectedServer null and
        // selectedServerType empty, which keeps the plan selector visible.
        if (openedIntentCode == 100) {
            selectedServer = Gson().fromJson(
                intent.getStringExtra("SERVER_DETAILS"),
                VpnServerDataDB::class.java
            )
            // A caller that passes code 100 must also pass SERVER_TYPE. Without it, the !! throws
            // a NullPointerException during onCreate.
            selectedServerType = intent.getStringExtra("SERVER_TYPE")!!
        }

        // Both lists use a vertical LinearLayoutManager. Their data is filled later by switchPlan,
        // once the page data has arrived.
        salesPageBinding.rvSalesPoint.adapter = salesPointAdapter
        salesPageBinding.rvSalesPoint.layoutManager = LinearLayoutManager(activity)

        salesPageBinding.rvReview.adapter = userReviewAdapter
        salesPageBinding.rvReview.layoutManager = LinearLayoutManager(activity)

        // One shake lasts 2000 ms and repeats until onDestroy stops it.
        shakeAnimation = YoYo.with(Techniques.Shake)
            .duration(2000)
            .repeat(YoYo.INFINITE)
            .playOn(salesPageBinding.btnContinue)

        // Runs before the page data observer is registered, so the price and trial fields are
        // already filled when setSalesPageData first renders. This is the only call to
        // getSKUDetails, so product details that reach the billing manager later do not change the
        // prices shown here.
        getSKUDetails()

        // Starts loading the page data. The observer below receives the result.
        salesPageViewModel.getSalesPageData()

        // Each emission replaces salesPageData and runs the whole render again. That also resets
        // isPremium and both period flags from the defaults, so any selection the user made is
        // overwritten by a later emission.
        salesPageViewModel.getSalesPageLiveData().observe(this) {
            salesPageData = it
            setSalesPageData()
        }

        // Goes through the dispatcher instead of calling finish directly, so the loader flag and
        // the slide transition apply to the close icon too.
        salesPageBinding.igClose.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // A checked switch means basic. switchPlan then restyles the whole page and re-applies the
        // period that was last chosen for that plan.
        salesPageBinding.switchPlan.setOnCheckedChangeListener { _, isChecked ->
            isPremium = !isChecked
            switchPlan()
        }

        // Tapping a card both selects it and starts buying it. planSelection writes the same
        // product id again while it restyles the cards, so the id passed to purchasePlan matches
        // the card now shown as selected.
        salesPageBinding.llMonthlyPlan.setOnClickListener {
            if (isPremium) {
                isPremiumMonthlySelected = true
                selectedPlanProductId = "com.appvpn.super.unlimited.proxy.monthp"
            } else {
                isBasicMonthlySelected = true
                selectedPlanProductId = "com.appvpn.super.unlimited.proxy.month"
            }
            planSelection()
            purchasePlan(selectedPlanProductId)
        }

        // Mirrors the monthly card: the yearly flag and id are set for the current plan, the cards
        // are restyled, and a purchase starts right away.
        salesPageBinding.llYearlyPlan.setOnClickListener {
            if (isPremium) {
                isPremiumMonthlySelected = false
                selectedPlanProductId = "com.appvpn.super.unlimited.proxy.yearp"
            } else {
                isBasicMonthlySelected = false
                selectedPlanProductId = "com.appvpn.super.unlimited.proxy.year"
            }
            planSelection()
            purchasePlan(selectedPlanProductId)
        }

        // Buys whatever selectedPlanProductId holds, which is the last id written by planSelection
        // or by a card tap.
        salesPageBinding.btnContinue.setOnClickListener {
            purchasePlan(selectedPlanProductId)
        }

        // Restore does not query the billing library. It only reports the flags stored in
        // preferences, and the premium flag is checked first, so a user with both flags set is
        // told about premium.
        salesPageBinding.txRestore.setOnClickListener {
            when {
                sharedPreference.getPrefBoolean("IS_PREMIUM_USER") -> {
                    Toast.makeText(
                        activity,
                        getString(R.string.you_have_premium_subscription),
                        Toast.LENGTH_SHORT
                    ).show()
                }

                sharedPreference.getPrefBoolean("IS_BASIC_USER") -> {
                    Toast.makeText(
                        activity,
                        getString(R.string.you_have_basic_subscription),
                        Toast.LENGTH_SHORT
                    ).show()
                }

                else -> {
                    Toast.makeText(
                        activity,
                        getString(R.string.you_dont_have_any_subscription),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

        // Each question icon opens createSalesImageDialog with the image for its own plan.
        salesPageBinding.igPremiumQu.setOnClickListener {
            createSalesImageDialog(R.drawable.premium_sales_image)
        }
        salesPageBinding.igBasicQu.setOnClickListener {
            createSalesImageDialog(R.drawable.basic_sales_image)
        }

        // Reading salesPageData before the first emission throws
        // UninitializedPropertyAccessException. The catch then opens a fixed terms page, so the
        // link works even when no page data has arrived.
        salesPageBinding.txTerms.setOnClickListener {
            try {
                goToWebView(salesPageData.termsTextAttributes.termsLink)
            } catch (e: Exception) {
                e.printStackTrace()
                goToWebView("https://legal-pages.example/terms-of-use.html")
            }
        }

        // Uses the same fallback as the terms link: a missing salesPageData leads to a fixed
        // privacy page instead of a crash.
        salesPageBinding.txPrivacy.setOnClickListener {
            try {
                goToWebView(salesPageData.privacyTextAttributes.privacyLink)
            } catch (e: Exception) {
                e.printStackTrace()
                goToWebView("https://legal-pages.example/privacy-policy.html")
            }
        }
    }

    // Applies the loaded sales page data to the screen: visibility, text, colors and text sizes
    // of each section, then chooses the plan selection state.
    private fun setSalesPageData() {
        // Each section below follows the same pattern: hide it when its isShow flag is false,
        // otherwise show it and apply its text, colour and size. Color.parseColor throws for
        // colour strings it cannot parse, such as an empty string, and these calls are not wrapped
        // in a try.
        if (salesPageData.isShowCloseIcon) {
            salesPageBinding.igClose.visibility = View.VISIBLE
        } else {
            salesPageBinding.igClose.visibility = View.GONE
        }
        if (salesPageData.isShowPageImage) {
            salesPageBinding.igPageImage.visibility = View.VISIBLE
        } else {
            salesPageBinding.igPageImage.visibility = View.GONE
        }
        // The chip needs both the attribute flag and a server passed in through the intent. If
        // either is missing, the chip stays hidden.
        if (salesPageData.actionBarCountryLockedTextAttributes.isShowText) {
            selectedServer?.let {
                salesPageBinding.txCountryLocked.visibility = View.VISIBLE
                salesPageBinding.txCountryLocked.text = selectedServer?.countryName
                salesPageBinding.txCountryLocked.setTextColor(
                    Color.parseColor(salesPageData.actionBarCountryLockedTextAttributes.textColor)
                )
                // The size from the page data is turned into pixels with the sp unit and then
                // passed as COMPLEX_UNIT_PX, so setTextSize applies no second scaling. The same
                // conversion is used for every text size on this screen.
                salesPageBinding.txCountryLocked.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    salesPageData.actionBarCountryLockedTextAttributes.textSize.getDimensionPixels(
                        resources,
                        TypedValue.COMPLEX_UNIT_SP
                    ).toFloat()
                )
                salesPageBinding.txCountryLocked.setRoundBackground(
                    salesPageData.actionBarCountryLockedTextAttributes.backgroundColor,
                    salesPageData.actionBarCountryLockedTextAttributes.backgroundRadius
                )
                // Here the lock colour follows the server's own isPremium: green for a premium
                // server, blue otherwise. switchPlan later sets the icon again from the chosen
                // plan instead.
                if (it.isPremium) {
                    salesPageBinding.txCountryLocked
                        .setCompoundDrawablesWithIntrinsicBounds(R.drawable.green_lock, 0, 0, 0)
                } else {
                    salesPageBinding.txCountryLocked
                        .setCompoundDrawablesWithIntrinsicBounds(R.drawable.blue_lock, 0, 0, 0)
                }
            } ?: kotlin.run {
                salesPageBinding.txCountryLocked.visibility = View.GONE
            }
        } else {
            salesPageBinding.txCountryLocked.visibility = View.GONE
        }
        if (salesPageData.actionBarRestoreTextAttributes.isShowText) {
            salesPageBinding.txRestore.visibility = View.VISIBLE
            salesPageBinding.txRestore.text = salesPageData.actionBarRestoreTextAttributes.text
            salesPageBinding.txRestore.setTextColor(
                Color.parseColor(salesPageData.actionBarRestoreTextAttributes.textColor)
            )
            salesPageBinding.txRestore.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesPageData.actionBarRestoreTextAttributes.textSize.getDimensionPixels(
                    resources,
                    TypedValue.COMPLEX_UNIT_SP
                ).toFloat()
            )
        } else {
            salesPageBinding.txRestore.visibility = View.GONE
        }
        // Only the title's visibility and size are set here. The coloured title text itself is
        // built in switchPlan, because it depends on the chosen plan.
        if (salesPageData.pageTitleAttributes.isShowText) {
            salesPageBinding.txPageTitle.visibility = View.VISIBLE
            salesPageBinding.txPageTitle.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesPageData.pageTitleAttributes.textSize.getDimensionPixels(
                    resources,
                    TypedValue.COMPLEX_UNIT_SP
                ).toFloat()
            )
        } else {
            salesPageBinding.txPageTitle.visibility = View.GONE
        }
        if (salesPageData.continueButtonAttributes.isShowButton) {
            salesPageBinding.btnContinue.visibility = View.VISIBLE
            salesPageBinding.btnContinue.text = salesPageData.continueButtonAttributes.text
            salesPageBinding.btnContinue.setTextColor(
                Color.parseColor(salesPageData.continueButtonAttributes.textColor)
            )
            salesPageBinding.btnContinue.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesPageData.continueButtonAttributes.textSize.getDimensionPixels(
                    resources,
                    TypedValue.COMPLEX_UNIT_SP
                ).toFloat()
            )
        } else {
            salesPageBinding.btnContinue.visibility = View.GONE
        }
        // The free-trial text's content is not set here. Each of the four selection methods writes
        // it, using the trial days of the period that is selected.
        if (salesPageData.freeTrialTextAttributes.isShowText) {
            salesPageBinding.txFreeTrial.visibility = View.VISIBLE
            salesPageBinding.txFreeTrial.setTextColor(
                Color.parseColor(salesPageData.freeTrialTextAttributes.textColor)
            )
            salesPageBinding.txFreeTrial.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesPageData.freeTrialTextAttributes.textSize.getDimensionPixels(
                    resources,
                    TypedValue.COMPLEX_UNIT_SP
                ).toFloat()
            )
        } else {
            salesPageBinding.txFreeTrial.visibility = View.GONE
        }
        // The premium and basic blocks both write isPremium, and the basic block runs second, so
        // the basic isDefaultSelected value wins. For example, premium default true and basic
        // default true give isPremium false.
        if (salesPageData.switchPlanAttributes.premiumTextAttributes.isShowText) {
            salesPageBinding.txPremium.visibility = View.VISIBLE
            salesPageBinding.switchPlan.visibility = View.VISIBLE
            salesPageBinding.igPremiumQu.visibility = View.VISIBLE
            salesPageBinding.txPremium.text =
                salesPageData.switchPlanAttributes.premiumTextAttributes.text
            // Both branches assign isPremium in the same way. Only the visibility of the premium
            // label, switch and question icon differs between them.
            isPremium = salesPageData.switchPlanAttributes.premiumTextAttributes.isDefaultSelected
        } else {
            isPremium = salesPageData.switchPlanAttributes.premiumTextAttributes.isDefaultSelected
            salesPageBinding.txPremium.visibility = View.GONE
            salesPageBinding.switchPlan.visibility = View.GONE
            salesPageBinding.igPremiumQu.visibility = View.GONE
        }
        // Because this block runs after the premium block, it also decides the switch's
        // visibility. A hidden basic label hides the switch even when the premium label is shown.
        if (salesPageData.switchPlanAttributes.basicTextAttributes.isShowText) {
            salesPageBinding.txBasic.visibility = View.VISIBLE
            salesPageBinding.switchPlan.visibility = View.VISIBLE
            salesPageBinding.igBasicQu.visibility = View.VISIBLE
            salesPageBinding.txBasic.text =
                salesPageData.switchPlanAttributes.basicTextAttributes.text
            isPremium = !salesPageData.switchPlanAttributes.basicTextAttributes.isDefaultSelected
        } else {
            isPremium = !salesPageData.switchPlanAttributes.basicTextAttributes.isDefaultSelected
            salesPageBinding.txBasic.visibility = View.GONE
            salesPageBinding.switchPlan.visibility = View.GONE
            salesPageBinding.igBasicQu.visibility = View.GONE
        }
        if (salesPageData.termsTextAttributes.isShowText) {
            salesPageBinding.txTerms.visibility = View.VISIBLE
            salesPageBinding.txTerms.text = salesPageData.termsTextAttributes.text
            salesPageBinding.txTerms.setTextColor(
                Color.parseColor(salesPageData.termsTextAttributes.textColor)
            )
            salesPageBinding.txTerms.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesPageData.termsTextAttributes.textSize.getDimensionPixels(
                    resources,
                    TypedValue.COMPLEX_UNIT_SP
                ).toFloat()
            )
        } else {
            salesPageBinding.txTerms.visibility = View.GONE
        }
        if (salesPageData.privacyTextAttributes.isShowText) {
            salesPageBinding.txPrivacy.visibility = View.VISIBLE
            salesPageBinding.txPrivacy.text = salesPageData.privacyTextAttributes.text
            salesPageBinding.txPrivacy.setTextColor(
                Color.parseColor(salesPageData.privacyTextAttributes.textColor)
            )
            salesPageBinding.txPrivacy.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesPageData.privacyTextAttributes.textSize.getDimensionPixels(
                    resources,
                    TypedValue.COMPLEX_UNIT_SP
                ).toFloat()
            )
        } else {
            salesPageBinding.txPrivacy.visibility = View.GONE
        }
        // On devices flagged as Chromebook in preferences, the plan detail area is animated from
        // its current height to 150 dp.
        if (sharedPreference.getPrefBoolean("PREFS_IS_CHROMEBOOK")) {
            salesPageBinding.clPlanDetail.animateHeightFromTo(
                salesPageBinding.clPlanDetail.layoutParams.height,
                150.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_DIP)
            )
        }
        // The shared plan background takes its colour and corner radius from
        // planSelectionAttributes and is always animated to 115 dp, whatever the device.
        salesPageBinding.planBackground.setRoundBackground(
            salesPageData.planSelectionAttributes.background,
            salesPageData.planSelectionAttributes.radius
        )
        salesPageBinding.planBackground.animateHeightFromTo(
            salesPageBinding.planBackground.layoutParams.height,
            115.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_DIP)
        )
        if (salesPageData.autoRenewTextAttributes.isShowText) {
            salesPageBinding.txAutoRenewCancel.visibility = View.VISIBLE
            salesPageBinding.txAutoRenewCancel.text = salesPageData.autoRenewTextAttributes.text
            salesPageBinding.txAutoRenewCancel.setTextColor(
                Color.parseColor(salesPageData.autoRenewTextAttributes.textColor)
            )
            salesPageBinding.txAutoRenewCancel.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesPageData.autoRenewTextAttributes.textSize.getDimensionPixels(
                    resources,
                    TypedValue.COMPLEX_UNIT_SP
                ).toFloat()
            )
        } else {
            salesPageBinding.txAutoRenewCancel.visibility = View.GONE
        }
        // A fixed server type decides the plan and hides the plan selection.
        if (selectedServerType == "PREMIUM") {
            // A premium server fixes the plan to premium. The period flags keep their current
            // values, which start as monthly.
            isPremium = true
            salesPageBinding.clPlanSelection.visibility = View.GONE
        } else if (selectedServerType == "BASIC") {
            salesPageBinding.clPlanSelection.visibility = View.GONE
            isPremium = false
        } else {
            salesPageBinding.clPlanSelection.visibility = View.VISIBLE
            // The yearly default is assigned last, so it decides the premium period. For example,
            // monthly default true with yearly default true gives false, which selects yearly.
            isPremiumMonthlySelected =
                salesPageData.planDetails.premiumPlanDetails.monthlyPlanDetails.isDefaultSelected
            isPremiumMonthlySelected =
                !salesPageData.planDetails.premiumPlanDetails.yearlyPlanDetails.isDefaultSelected
            // The basic period follows the same rule: the negated yearly default overwrites the
            // monthly default.
            isBasicMonthlySelected =
                salesPageData.planDetails.basicPlanDetails.monthlyPlanDetails.isDefaultSelected
            isBasicMonthlySelected =
                !salesPageData.planDetails.basicPlanDetails.yearlyPlanDetails.isDefaultSelected
        }
        // Basic users, or a free basic server, only get the premium plan offered.
        if (sharedPreference.getPrefBoolean("IS_BASIC_USER") ||
            sharedPreference.getPrefBoolean("IS_BASIC_SERVER_FREE")
        ) {
            // This runs after the server-type checks, so these preference flags override a "BASIC"
            // server type and force premium.
            salesPageBinding.clPlanSelection.visibility = View.GONE
            isPremium = true
        }
        // The first full plan-dependent render happens here. switchPlan ends by calling
        // planSelection, which fills the two cards and the selected product id.
        switchPlan()
    }

    /**
     * Restyles everything that depends on isPremium: the slide animation, page image, coloured
     * title, benefit list, continue button, switch tint, the bold or regular labels, the review
     * list and the lock icon. It then re-applies the period selection through planSelection.
     */
    private fun switchPlan() {
        if (isPremium) {
            setPremiumAnimation()
            salesPageBinding.igPageImage.setImageResource(R.drawable.premium_page_image)

            val text = salesPageData.pageTitleAttributes.premiumText
            // For example, premiumText "Go Premium Today" with premiumSpanText "Premium" gives
            // indexOf 3 and end 10, so characters 3 to 9 are coloured.
            val premiumSpannableString = SpannableString(text)
            val colorSpan = ForegroundColorSpan(Color.parseColor(salesPageData.pageTitleAttributes.premiumSpanColor))
            // A span text missing from the title text leaves it uncoloured. Only the first
            // occurrence is coloured.
            if (text.contains(salesPageData.pageTitleAttributes.premiumSpanText)) premiumSpannableString.setSpan(
                colorSpan,
                text.indexOf(salesPageData.pageTitleAttributes.premiumSpanText),
                text.indexOf(salesPageData.pageTitleAttributes.premiumSpanText) + salesPageData.pageTitleAttributes.premiumSpanText.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            // A second span with the same premium colour is applied to secondSpanText. The basic
            // branch colours that same secondSpanText, but with the basic colour.
            val colorSpanforSecond = ForegroundColorSpan(Color.parseColor(salesPageData.pageTitleAttributes.premiumSpanColor))
            if (text.contains(salesPageData.pageTitleAttributes.secondSpanText)) premiumSpannableString.setSpan(
                colorSpanforSecond,
                text.indexOf(salesPageData.pageTitleAttributes.secondSpanText),
                text.indexOf(salesPageData.pageTitleAttributes.secondSpanText) + salesPageData.pageTitleAttributes.secondSpanText.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            salesPageBinding.txPageTitle.setText(premiumSpannableString)

            // The benefit points come from the premium list, while the text attributes for the
            // points are shared by both plans.
            salesPointAdapter.setData(
                salesPageData.planBenefitAttributes.premiumBenefitPoint,
                salesPageData.planBenefitAttributes.benefitPointTextAttributes
            )

            // On TV, a fixed selector drawable replaces the gradient built from the page data, so
            // the gradient colours only apply on other devices.
            if (isTv()) {
                salesPageBinding.btnContinue.background =
                    ContextCompat.getDrawable(this@SalesPageActivity, R.drawable.bg_btn_continue_selector)

            } else {
                salesPageBinding.btnContinue.setGradientRoundBackground(
                    salesPageData.continueButtonAttributes.gradientType,
                    salesPageData.continueButtonAttributes.premiumGradientStartColor,
                    salesPageData.continueButtonAttributes.premiumGradientCenterColor,
                    salesPageData.continueButtonAttributes.premiumGradientEndColor,
                    salesPageData.continueButtonAttributes.radius
                )
            }

            // The premium track is green and the basic branch uses the title blue. The thumb is
            // white in both branches.
            salesPageBinding.switchPlan.trackTintList =
                ContextCompat.getColorStateList(activity, R.color.green)
            salesPageBinding.switchPlan.thumbTintList =
                ContextCompat.getColorStateList(activity, R.color.white)
            // The label of the chosen plan gets the bold font and the selected colour and size.
            // The other label gets the regular font and its normal colour and size.
            salesPageBinding.txPremium.typeface = ResourcesCompat.getFont(activity, R.font.sfpro_display_bold)
            salesPageBinding.txPremium.setTextColor(Color.parseColor(salesPageData.switchPlanAttributes.premiumTextAttributes.selectedTextColor))
            salesPageBinding.txPremium.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesPageData.switchPlanAttributes.premiumTextAttributes.selectedTextSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat()
            )
            salesPageBinding.txBasic.typeface = ResourcesCompat.getFont(activity, R.font.sfpro_display_regular)
            salesPageBinding.txBasic.setTextColor(Color.parseColor(salesPageData.switchPlanAttributes.basicTextAttributes.textColor))
            salesPageBinding.txBasic.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesPageData.switchPlanAttributes.basicTextAttributes.textSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat()
            )

            userReviewAdapter.setData(
                salesPageData.userReviewAttributes.userReviewData as ArrayList<UserReviewData>,
                salesPageData.userReviewAttributes.userReviewTextAttributes
            )

            // The lock icon now follows the chosen plan, not the server. With no server, the chip
            // is hidden.
            if (selectedServer != null) {
                salesPageBinding.txCountryLocked.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.green_lock,
                    0,
                    0,
                    0
                )
            } else {
                salesPageBinding.txCountryLocked.visibility = View.GONE
            }

        } else {
            // The basic branch mirrors the premium one, using the basic image, title text, span
            // colour, benefits, gradient colours and tint.
            setBasicAnimation()

            salesPageBinding.igPageImage.setImageResource(R.drawable.basic_page_image)
            val text = salesPageData.pageTitleAttributes.basicText
            val basicSpannableString = SpannableString(text)
            if (text.contains(salesPageData.pageTitleAttributes.basicSpanText)) basicSpannableString.setSpan(
                ForegroundColorSpan(Color.parseColor(salesPageData.pageTitleAttributes.basicSpanColor)),
                text.indexOf(salesPageData.pageTitleAttributes.basicSpanText),
                text.indexOf(salesPageData.pageTitleAttributes.basicSpanText) + salesPageData.pageTitleAttributes.basicSpanText.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )

            val colorSpanforSecond = ForegroundColorSpan(Color.parseColor(salesPageData.pageTitleAttributes.basicSpanColor))
            if (text.contains(salesPageData.pageTitleAttributes.secondSpanText)) basicSpannableString.setSpan(
                colorSpanforSecond,
                text.indexOf(salesPageData.pageTitleAttributes.secondSpanText),
                text.indexOf(salesPageData.pageTitleAttributes.secondSpanText) + salesPageData.pageTitleAttributes.secondSpanText.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            salesPageBinding.txPageTitle.setText(basicSpannableString)

            salesPointAdapter.setData(
                salesPageData.planBenefitAttributes.basicBenefitPoint,
                salesPageData.planBenefitAttributes.benefitPointTextAttributes
            )

            if (isTv()) {
                salesPageBinding.btnContinue.background = ContextCompat.getDrawable(
                    this,
                    R.drawable.bg_basic_btn_continue_selector
                )
            } else {
                salesPageBinding.btnContinue.setGradientRoundBackground(
                    salesPageData.continueButtonAttributes.gradientType,
                    salesPageData.continueButtonAttributes.basicGradientStartColor,
                    salesPageData.continueButtonAttributes.basicGradientCenterColor,
                    salesPageData.continueButtonAttributes.basicGradientEndColor,
                    salesPageData.continueButtonAttributes.radius
                )
            }

            salesPageBinding.switchPlan.trackTintList =
                ContextCompat.getColorStateList(activity, R.color.sales_page_title_blue)
            salesPageBinding.switchPlan.thumbTintList =
                ContextCompat.getColorStateList(activity, R.color.white)
            salesPageBinding.txBasic.typeface = ResourcesCompat.getFont(activity, R.font.sfpro_display_bold)
            salesPageBinding.txBasic.setTextColor(Color.parseColor(salesPageData.switchPlanAttributes.basicTextAttributes.selectedTextColor))
            salesPageBinding.txBasic.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesPageData.switchPlanAttributes.basicTextAttributes.selectedTextSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat()
            )
            salesPageBinding.txPremium.typeface = ResourcesCompat.getFont(activity, R.font.sfpro_display_regular)
            salesPageBinding.txPremium.setTextColor(Color.parseColor(salesPageData.switchPlanAttributes.premiumTextAttributes.textColor))
            salesPageBinding.txPremium.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesPageData.switchPlanAttributes.premiumTextAttributes.textSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat()
            )

            userReviewAdapter.setData(
                salesPageData.userReviewAttributes.userReviewData as ArrayList<UserReviewData>,
                salesPageData.userReviewAttributes.userReviewTextAttributes
            )

            if (selectedServer != null) {
                salesPageBinding.txCountryLocked.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.blue_lock,
                    0,
                    0,
                    0
                )
            } else {
                salesPageBinding.txCountryLocked.visibility = View.GONE
            }

        }
        // Runs last so that the two cards, the bottom trial text and selectedPlanProductId are set
        // for the plan that was just chosen.
        planSelection()
    }

    /**
     * Slides the animated container in from the right over 400 ms. setBasicAnimation slides it in
     * from the left, so the motion direction tells the two plans apart.
     */
    private fun setPremiumAnimation() {
        YoYo.with(Techniques.SlideInRight).duration(400).playOn(salesPageBinding.clAnimation)
    }

    private fun setBasicAnimation() {
        YoYo.with(Techniques.SlideInLeft).duration(400).playOn(salesPageBinding.clAnimation)
    }

    /**
     * Called from switchPlan and from both card taps, so changing either the plan or the period
     * goes through the same styling path.
     */
    private fun planSelection() {
        if (isPremium) {
            premiumPlanSelection()
        } else {
            basicPlanSelection()
        }
    }

    // Fills in the premium plan texts, then applies the selection for the chosen billing period.
    private fun premiumPlanSelection() {

        // Best-seller badges are set per card from the premium plan details. Their colours and
        // sizes come later from the selected or unselected attributes.
        if (salesPageData.planDetails.premiumPlanDetails.monthlyPlanDetails.isBestSellerShow) {
            salesPageBinding.txMonthlyBestSeller.visibility = View.VISIBLE
            salesPageBinding.txMonthlyBestSeller.text =
                salesPageData.planDetails.premiumPlanDetails.monthlyPlanDetails.bestSellerText
        } else {
            salesPageBinding.txMonthlyBestSeller.visibility = View.GONE
        }

        // With no trial days, the card shows the subscribe-monthly string. Otherwise the day
        // placeholder from R.string.day_replace is replaced, ignoring case, by the day count: with
        // days "7", the placeholder in freeTrialText becomes 7.
        if (premiumFreeMonthlyDays == "") {
            salesPageBinding.txMonthlyPlanFreeTrial.visibility = View.VISIBLE
            salesPageBinding.txMonthlyPlanFreeTrial.text = getString(R.string.subscribe_monthly)
        } else {
            salesPageBinding.txMonthlyPlanFreeTrial.text = salesPageData.planDetails.premiumPlanDetails.monthlyPlanDetails.freeTrialText.replace(
                    getString(R.string.day_replace), premiumFreeMonthlyDays, true)
        }

        salesPageBinding.txMonthlyThen.text = salesPageData.planDetails.premiumPlanDetails.monthlyPlanDetails.thenText

        if (salesPageData.planDetails.premiumPlanDetails.yearlyPlanDetails.isBestSellerShow) {
            salesPageBinding.txYearlyBestSeller.visibility = View.VISIBLE
            salesPageBinding.txYearlyBestSeller.text =
                salesPageData.planDetails.premiumPlanDetails.yearlyPlanDetails.bestSellerText
        } else {
            salesPageBinding.txYearlyBestSeller.visibility = View.GONE
        }


        if (premiumFreeYearlyDays == "") {
            salesPageBinding.txYearlyPlanFreeTrial.visibility = View.VISIBLE
            salesPageBinding.txYearlyPlanFreeTrial.text = getString(R.string.subscribe_yearly)
        } else {
            salesPageBinding.txYearlyPlanFreeTrial.text = salesPageData.planDetails.premiumPlanDetails.yearlyPlanDetails.freeTrialText.replace(
                    getString(R.string.day_replace), premiumFreeYearlyDays, true)
        }

        salesPageBinding.txYearlyThen.text = salesPageData.planDetails.premiumPlanDetails.yearlyPlanDetails.thenText

        // The product id is chosen together with the styling, so the continue button always buys
        // the card that is drawn as selected.
        if (isPremiumMonthlySelected) {
            selectedPlanProductId = "com.appvpn.super.unlimited.proxy.monthp"
            premiumMonthlySelected(salesPageData.planSelectionAttributes.premiumPlanSelectionAttributes.selectedPlanAttributes,
                    salesPageData.planSelectionAttributes.premiumPlanSelectionAttributes.unSelectedPlanAttributes,
                    salesPageData.planDetails.premiumPlanDetails.monthlyPlanDetails,
                    salesPageData.planDetails.premiumPlanDetails.yearlyPlanDetails)
        } else {
            selectedPlanProductId = "com.appvpn.super.unlimited.proxy.yearp"
            premiumYearlySelected(salesPageData.planSelectionAttributes.premiumPlanSelectionAttributes.selectedPlanAttributes,
                    salesPageData.planSelectionAttributes.premiumPlanSelectionAttributes.unSelectedPlanAttributes,
                    salesPageData.planDetails.premiumPlanDetails.monthlyPlanDetails,
                    salesPageData.planDetails.premiumPlanDetails.yearlyPlanDetails)
        }

    }

    /**
     * Draws the monthly card as selected and the yearly card as unselected. Each card gets its
     * background, heights, text colours and sizes and price text, and the bottom free-trial text
     * uses the monthly trial days. premiumYearlySelected does the mirror image, and the two must
     * be changed together to keep the cards consistent.
     */
    private fun premiumMonthlySelected(
        selectedPlanAttributes: SelectedPlanAttributes,
        unSelectedPlanAttributes: UnSelectedPlanAttributes,
        monthlyPlanDetails: MonthlyPlanDetails,
        yearlyPlanDetails: YearlyPlanDetails
    ) {

        // The selected card grows to 125 dp while the other shrinks to 100 dp. The animation
        // starts from the current layout height, so repeated taps just move between these two
        // sizes.
        salesPageBinding.llMonthlyPlan.animateHeightFromTo(
            salesPageBinding.llMonthlyPlan.layoutParams.height,
            125.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_DIP)
        )

        // On TV, a selector drawable replaces the gradient. The unselected card below gets the
        // white selector instead.
        if (isTv()) {
            salesPageBinding.llMonthlyPlan.background =
                ContextCompat.getDrawable(this, R.drawable.bg_plan_selection_selector)
        } else {
            salesPageBinding.llMonthlyPlan.setGradientRoundBackground(
                selectedPlanAttributes.gradientType,
                selectedPlanAttributes.gradientStartColor,
                selectedPlanAttributes.gradientCenterColor,
                selectedPlanAttributes.gradientEndColor,
                selectedPlanAttributes.radius
            )
        }

        // The badge, trial, then-text and price sizes and colours all come from
        // selectedPlanAttributes here. The unselected yearly card takes the same fields from
        // unSelectedPlanAttributes.
        salesPageBinding.txMonthlyBestSeller.setRoundBackground(
            selectedPlanAttributes.bestSellerBackgroundColor,
            selectedPlanAttributes.bestSellerBackgroundRadius
        )

        salesPageBinding.txMonthlyBestSeller.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            selectedPlanAttributes.bestSellerTextSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat()
        )
        salesPageBinding.txMonthlyBestSeller.setTextColor(
            Color.parseColor(
                selectedPlanAttributes.bestSellerTextColor
            )
        )

        salesPageBinding.txMonthlyPlanFreeTrial.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            selectedPlanAttributes.freeTrialTextSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat()
        )
        salesPageBinding.txMonthlyPlanFreeTrial.setTextColor(
            Color.parseColor(
                selectedPlanAttributes.freeTrialTextColor
            )
        )

        salesPageBinding.txMonthlyThen.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            selectedPlanAttributes.thenTextSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat()
        )
        salesPageBinding.txMonthlyThen.setTextColor(
            Color.parseColor(
                selectedPlanAttributes.thenTextColor
            )
        )

        salesPageBinding.txMonthlyPlanPrice.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            selectedPlanAttributes.planTextSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat()
        )
        salesPageBinding.txMonthlyPlanPrice.setTextColor(
            Color.parseColor(
                selectedPlanAttributes.planTextColor
            )
        )



        // The store price wins. When getSKUDetails found none, the price from the page data is
        // used instead.
        val monthlyPlanPrice = premiumMonthlyPrice.ifEmpty {
            salesPageData.planDetails.premiumPlanDetails.monthlyPlanDetails.planPrice
        }

        // With isSpan, the price inside the plan text is drawn at 1.5 times its size. Without it,
        // plain text is set.
        if (monthlyPlanDetails.isSpan) {
            try {
                val monthlyPlanText = monthlyPlanDetails.planPriceText.replace(
                    getString(R.string.price_replace),
                    monthlyPlanPrice
                )
                val spannableString: Spannable = SpannableString(monthlyPlanText)
                // For example, "Just $4.99 / month" with price "$4.99" gives indexOf 5 and end 10,
                // so those five characters are enlarged. If the price text is not found, indexOf
                // returns -1 and setSpan throws, which sends control to the catch.
                spannableString.setSpan(
                    RelativeSizeSpan(1.5f),
                    spannableString.indexOf(monthlyPlanPrice),
                    spannableString.indexOf(monthlyPlanPrice) + monthlyPlanPrice.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                salesPageBinding.txMonthlyPlanPrice.setText(
                    spannableString,
                    TextView.BufferType.SPANNABLE
                )
            } catch (e: Exception) {
                // The fallback still shows the price, only without the enlarged span.
                salesPageBinding.txMonthlyPlanPrice.text =
                    monthlyPlanDetails.planPriceText.replace(
                        getString(R.string.price_replace),
                        monthlyPlanPrice
                    )
            }
        } else {
            salesPageBinding.txMonthlyPlanPrice.text =
                monthlyPlanDetails.planPriceText.replace(
                    getString(R.string.price_replace),
                    monthlyPlanPrice
                )
        }

        // The bottom trial text follows the selected period, so it uses the monthly trial days.
        // The placeholder in freeTrialTextAttributes is replaced without regard to case.
        if (premiumFreeMonthlyDays == "") {
            salesPageBinding.txFreeTrial.text =
                getString(R.string.subscribe_monthly)
        } else {
            salesPageBinding.txFreeTrial.text =
                salesPageData.freeTrialTextAttributes.text.replace(
                    getString(R.string.day_replace),
                    premiumFreeMonthlyDays,
                    true
                )
        }





        // Now the yearly card is drawn as unselected, with the white selector on TV or the
        // unselected gradient elsewhere.
        if (isTv()) {
            salesPageBinding.llYearlyPlan.background =
                ContextCompat.getDrawable(this, R.drawable.bg_plan_selection_white_selector)
        } else {
            salesPageBinding.llYearlyPlan.setGradientRoundBackground(
                unSelectedPlanAttributes.gradientType,
                unSelectedPlanAttributes.gradientStartColor,
                unSelectedPlanAttributes.gradientCenterColor,
                unSelectedPlanAttributes.gradientEndColor,
                unSelectedPlanAttributes.radius
            )
        }


        // The unselected card is animated from its current height to 100 dp.
        salesPageBinding.llYearlyPlan.animateHeightFromTo(
            salesPageBinding.llYearlyPlan.layoutParams.height,
            100.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_DIP)
        )


        salesPageBinding.txYearlyBestSeller.setRoundBackground(
            unSelectedPlanAttributes.bestSellerBackgroundColor,
            unSelectedPlanAttributes.bestSellerBackgroundRadius
        )

        salesPageBinding.txYearlyBestSeller.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            unSelectedPlanAttributes.bestSellerTextSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat()
        )
        salesPageBinding.txYearlyBestSeller.setTextColor(
            Color.parseColor(
                unSelectedPlanAttributes.bestSellerTextColor
            )
        )

        salesPageBinding.txYearlyPlanFreeTrial.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            unSelectedPlanAttributes.freeTrialTextSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat()
        )
        salesPageBinding.txYearlyPlanFreeTrial.setTextColor(
            Color.parseColor(
                unSelectedPlanAttributes.freeTrialTextColor
            )
        )

        salesPageBinding.txYearlyThen.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            unSelectedPlanAttributes.thenTextSize.getDimensionPixels(
                resources,
                TypedValue.COMPLEX_UNIT_SP
            ).toFloat()
        )
        salesPageBinding.txYearlyThen.setTextColor(
            Color.parseColor(
                unSelectedPlanAttributes.thenTextColor
            )
        )

        salesPageBinding.txYearlyPlanPrice.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            unSelectedPlanAttributes.planTextSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat()
        )
        salesPageBinding.txYearlyPlanPrice.setTextColor(
            Color.parseColor(
                unSelectedPlanAttributes.planTextColor
            )
        )

        // Same fallback for the yearly card: the store price, or the page data's yearly planPrice
        // when it is empty.
        val yearlyPlanPrice = premiumYearlyPrice.ifEmpty {
            salesPageData.planDetails.premiumPlanDetails.yearlyPlanDetails.planPrice
        }

        if (yearlyPlanDetails.isSpan) {
            try {
                val yearlyPlanText = yearlyPlanDetails.planPriceText.replace(
                    getString(R.string.price_replace),
                    yearlyPlanPrice
                )
                val spannableString: Spannable = SpannableString(yearlyPlanText)

                spannableString.setSpan(
                    RelativeSizeSpan(1.5f),
                    spannableString.indexOf(yearlyPlanPrice),
                    spannableString.indexOf(yearlyPlanPrice) + yearlyPlanPrice.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                salesPageBinding.txYearlyPlanPrice.setText(
                    spannableString,
                    TextView.BufferType.SPANNABLE
                )

            } catch (e: Exception) {
                salesPageBinding.txYearlyPlanPrice.text =
                    yearlyPlanDetails.planPriceText.replace(
                        getString(R.string.price_replace),
                        yearlyPlanPrice
                    )
            }
        } else {
            salesPageBinding.txYearlyPlanPrice.text =
                yearlyPlanDetails.planPriceText.replace(
                    getString(R.string.price_replace),
                    yearlyPlanPrice
                )
        }

    }

    /**
     * The mirror of premiumMonthlySelected. The yearly card is drawn as selected at 125 dp, the
     * monthly card as unselected at 100 dp, both prices are filled, and the bottom trial text uses
     * the yearly trial days.
     */
    private fun premiumYearlySelected(
        selectedAttribute: SelectedPlanAttributes,
        unSelectedAttribute: UnSelectedPlanAttributes,
        monthlyDetails: MonthlyPlanDetails,
        yearlyDetails: YearlyPlanDetails,
    ) {

        // The yearly card grows to 125 dp from its current layout height.
        salesPageBinding.llYearlyPlan.animateHeightFromTo(
            salesPageBinding.llYearlyPlan.layoutParams.height,
            125.getDimensionPixels(resources, COMPLEX_UNIT_DIP)
        )


        if (isTv()) {
            salesPageBinding.llYearlyPlan.background = ContextCompat.getDrawable(
                this@SalesPageActivity,
                R.drawable.bg_plan_selection_selector
            )

        } else {
            salesPageBinding.llYearlyPlan.setGradientRoundBackground(
                selectedAttribute.gradientType,
                selectedAttribute.gradientStartColor,
                selectedAttribute.gradientCenterColor,
                selectedAttribute.gradientEndColor,
                selectedAttribute.radius
            )
        }

        salesPageBinding.txYearlyBestSeller.setRoundBackground(
            selectedAttribute.bestSellerBackgroundColor,
            selectedAttribute.bestSellerBackgroundRadius
        )

        salesPageBinding.txYearlyBestSeller.setTextSize(
            COMPLEX_UNIT_PX,
            selectedAttribute.bestSellerTextSize.getDimensionPixels(
                resources,
                COMPLEX_UNIT_SP
            ).toFloat()
        )
        salesPageBinding.txYearlyBestSeller.setTextColor(Color.parseColor(selectedAttribute.bestSellerTextColor))

        salesPageBinding.txYearlyPlanFreeTrial.setTextSize(
            COMPLEX_UNIT_PX,
            selectedAttribute.freeTrialTextSize.getDimensionPixels(
                resources,
                COMPLEX_UNIT_SP
            ).toFloat()
        )
        salesPageBinding.txYearlyPlanFreeTrial.setTextColor(Color.parseColor(selectedAttribute.freeTrialTextColor))

        salesPageBinding.txYearlyThen.setTextSize(
            COMPLEX_UNIT_PX,
            selectedAttribute.thenTextSize.getDimensionPixels(
                resources,
                COMPLEX_UNIT_SP
            ).toFloat()
        )
        salesPageBinding.txYearlyThen.setTextColor(Color.parseColor(selectedAttribute.thenTextColor))

        salesPageBinding.txYearlyPlanPrice.setTextSize(
            COMPLEX_UNIT_PX,
            selectedAttribute.planTextSize.getDimensionPixels(
                resources,
                COMPLEX_UNIT_SP
            ).toFloat()
        )
        salesPageBinding.txYearlyPlanPrice.setTextColor(Color.parseColor(selectedAttribute.planTextColor))



        // An empty store price falls back to the yearly planPrice from the page data. This is the
        // same rule that premiumMonthlySelected writes with ifEmpty.
        val price = if(premiumYearlyPrice==""){
            salesPageData.planDetails.premiumPlanDetails.yearlyPlanDetails.planPrice
        }else{
            premiumYearlyPrice
        }

        if (yearlyDetails.isSpan){
            try {
                val text = yearlyDetails.planPriceText.replace(
                    getString(R.string.price_replace),
                    price
                )
                val span: Spannable = SpannableString(text)

                // The price found inside the replaced text is enlarged 1.5 times. If indexOf
                // returns -1, setSpan throws and the catch sets plain text instead.
                span.setSpan(
                    RelativeSizeSpan(1.50f),
                    span.indexOf(price),
                    span.indexOf(price) + price.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )

                salesPageBinding.txYearlyPlanPrice.setText(span, TextView.BufferType.SPANNABLE)
            } catch (e: java.lang.Exception) {
                salesPageBinding.txYearlyPlanPrice.text = yearlyDetails.planPriceText.replace(
                    getString(R.string.price_replace),
                    price
                )
            }
        }else{
            salesPageBinding.txYearlyPlanPrice.text = yearlyDetails.planPriceText.replace(
                getString(R.string.price_replace),
                price
            )
        }




        // With no yearly trial days, the bottom line reads subscribe-yearly. Otherwise the day
        // placeholder is replaced by the count, for example "14".
        val freeTrialDay = if(premiumFreeYearlyDays==""){
            getString(R.string.subscribe_yearly)
        }else{
            salesPageData.freeTrialTextAttributes.text.replace(
                getString(R.string.day_replace),
                premiumFreeYearlyDays,
                ignoreCase = true
            )
        }
        salesPageBinding.txFreeTrial.text = freeTrialDay


        // The monthly card shrinks to 100 dp and gets the unselected attributes from here on.
        salesPageBinding.llMonthlyPlan.animateHeightFromTo(
            salesPageBinding.llMonthlyPlan.layoutParams.height,
            100.getDimensionPixels(resources, COMPLEX_UNIT_DIP)
        )


        if (isTv()) {
            salesPageBinding.llMonthlyPlan.background =
                ContextCompat.getDrawable(this, R.drawable.bg_plan_selection_white_selector)
        } else {
            salesPageBinding.llMonthlyPlan.setGradientRoundBackground(
                unSelectedAttribute.gradientType,
                unSelectedAttribute.gradientStartColor,
                unSelectedAttribute.gradientCenterColor,
                unSelectedAttribute.gradientEndColor,
                unSelectedAttribute.radius
            )
        }

        salesPageBinding.txMonthlyBestSeller.setRoundBackground(
            unSelectedAttribute.bestSellerBackgroundColor,
            unSelectedAttribute.bestSellerBackgroundRadius
        )

        salesPageBinding.txMonthlyBestSeller.setTextSize(
            COMPLEX_UNIT_PX,
            unSelectedAttribute.bestSellerTextSize.getDimensionPixels(
                resources,
                COMPLEX_UNIT_SP
            ).toFloat()
        )
        salesPageBinding.txMonthlyBestSeller.setTextColor(Color.parseColor(unSelectedAttribute.bestSellerTextColor))

        salesPageBinding.txMonthlyPlanFreeTrial.setTextSize(
            COMPLEX_UNIT_PX,
            unSelectedAttribute.freeTrialTextSize.getDimensionPixels(
                resources,
                COMPLEX_UNIT_SP
            ).toFloat()
        )
        salesPageBinding.txMonthlyPlanFreeTrial.setTextColor(Color.parseColor(unSelectedAttribute.freeTrialTextColor))

        salesPageBinding.txMonthlyThen.setTextSize(
            COMPLEX_UNIT_PX,
            unSelectedAttribute.thenTextSize.getDimensionPixels(
                resources,
                COMPLEX_UNIT_SP
            ).toFloat()
        )
        salesPageBinding.txMonthlyThen.setTextColor(Color.parseColor(unSelectedAttribute.thenTextColor))

        salesPageBinding.txMonthlyPlanPrice.setTextSize(
            COMPLEX_UNIT_PX,
            unSelectedAttribute.planTextSize.getDimensionPixels(
                resources,
                COMPLEX_UNIT_SP
            ).toFloat()
        )
        salesPageBinding.txMonthlyPlanPrice.setTextColor(Color.parseColor(unSelectedAttribute.planTextColor))

        // The monthly price for the unselected card follows the same store-first rule as the
        // yearly price above.
        val salesMonthlyPrice = if(premiumMonthlyPrice==""){
            salesPageData.planDetails.premiumPlanDetails.monthlyPlanDetails.planPrice
        }else{
            premiumMonthlyPrice
        }

        if (monthlyDetails.isSpan){
            try {
                val text = monthlyDetails.planPriceText.replace(
                    getString(R.string.price_replace),
                    salesMonthlyPrice
                )
                val span: Spannable = SpannableString(text)

                span.setSpan(
                    RelativeSizeSpan(1.50f),
                    span.indexOf(salesMonthlyPrice),
                    span.indexOf(salesMonthlyPrice) + salesMonthlyPrice.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )

                salesPageBinding.txMonthlyPlanPrice.setText(span, TextView.BufferType.SPANNABLE)
            } catch (e: java.lang.Exception) {
                salesPageBinding.txMonthlyPlanPrice.text = monthlyDetails.planPriceText.replace(
                    getString(R.string.price_replace),
                    salesMonthlyPrice
                )
            }
        }else{
            salesPageBinding.txMonthlyPlanPrice.text = monthlyDetails.planPriceText.replace(
                getString(R.string.price_replace),
                salesMonthlyPrice
            )
        }

    }

    /*
     * Fills in the best-seller, free-trial and "then" texts for the monthly and yearly
     * basic plans, then passes the chosen plan's attributes on to the selection handlers.
     */
    private fun basicPlanSelection() {
        /* BASIC PLAN AREA */

        //Set data for monthly plans
        if (salesPageData.planDetails.basicPlanDetails.monthlyPlanDetails.isBestSellerShow) {

            //show textView
            salesPageBinding.txMonthlyBestSeller.visibility = View.VISIBLE
            //Set best seller
            salesPageBinding.txMonthlyBestSeller.text =
                salesPageData.planDetails.basicPlanDetails.monthlyPlanDetails.bestSellerText

        } else {

            //hide textView
            salesPageBinding.txMonthlyBestSeller.visibility = View.GONE

        }
        if (basicFreeMonthlyDays == "") {
            //No free trial days: show the monthly subscribe text
            salesPageBinding.txMonthlyPlanFreeTrial.visibility = View.VISIBLE
            salesPageBinding.txMonthlyPlanFreeTrial.text =
                getString(R.string.subscribe_monthly)
        } else {
            //set free trial
            salesPageBinding.txMonthlyPlanFreeTrial.text =
                salesPageData.planDetails.premiumPlanDetails.yearlyPlanDetails.freeTrialText.replace(
                    getString(R.string.day_replace),
                    basicFreeMonthlyDays,
                    true
                )

        }

        //set selected then text
        salesPageBinding.txMonthlyThen.text =
            salesPageData.planDetails.basicPlanDetails.monthlyPlanDetails.thenText

        //Set data for yearly plans
        if (salesPageData.planDetails.basicPlanDetails.yearlyPlanDetails.isBestSellerShow) {

            //show textView
            salesPageBinding.txYearlyBestSeller.visibility = View.VISIBLE
            //Set best seller
            salesPageBinding.txYearlyBestSeller.text =
                salesPageData.planDetails.basicPlanDetails.yearlyPlanDetails.bestSellerText

        } else {

            //hide textView
            salesPageBinding.txYearlyBestSeller.visibility = View.GONE

        }
        if (basicFreeYearlyDays == "") {
            //No free trial days: show the yearly subscribe text
            salesPageBinding.txYearlyPlanFreeTrial.visibility = View.VISIBLE
            salesPageBinding.txYearlyPlanFreeTrial.text =
                getString(R.string.subscribe_yearly)
        } else {

            //set free trial
            salesPageBinding.txYearlyPlanFreeTrial.text =
                salesPageData.planDetails.premiumPlanDetails.yearlyPlanDetails.freeTrialText.replace(
                    getString(R.string.day_replace),
                    basicFreeYearlyDays,
                    true
                )
        }

        //set selected then text
        salesPageBinding.txYearlyThen.text =
            salesPageData.planDetails.basicPlanDetails.yearlyPlanDetails.thenText

        //Check if monthlyPlan is selected or not
        if (isBasicMonthlySelected) {

            //Set monthly plan product id
            selectedPlanProductId = "com.appvpn.super.unlimited.proxy.month"

            //Monthly is selected
            basicMonthlySelected(
                selectedAttributes = salesPageData.planSelectionAttributes.basicPlanSelectionAttributes.selectedPlanAttributes,
                unSelectedAttributes = salesPageData.planSelectionAttributes.basicPlanSelectionAttributes.unSelectedPlanAttributes,
                monthlyDetails = salesPageData.planDetails.basicPlanDetails.monthlyPlanDetails,
                yearlyDetails = salesPageData.planDetails.basicPlanDetails.yearlyPlanDetails
            )

        } else {

            //Set yearly plan product id
            selectedPlanProductId = "com.appvpn.super.unlimited.proxy.year"

            //Yearly Is Selected
            basicYearlySelected(
                selectedAttributes = salesPageData.planSelectionAttributes.basicPlanSelectionAttributes.selectedPlanAttributes,
                unSelectedAttributes = salesPageData.planSelectionAttributes.basicPlanSelectionAttributes.unSelectedPlanAttributes,
                monthlyDetails = salesPageData.planDetails.basicPlanDetails.monthlyPlanDetails,
                yearlyDetails = salesPageData.planDetails.basicPlanDetails.yearlyPlanDetails
            )
        }
    }

    //Basic Sale Page
    private fun basicMonthlySelected(
        selectedAttributes: SelectedPlanAttributes,
        unSelectedAttributes: UnSelectedPlanAttributes,
        monthlyDetails: MonthlyPlanDetails,
        yearlyDetails: YearlyPlanDetails
    ) {
        //Monthly
        salesPageBinding.llMonthlyPlan.animateHeightFromTo(
            salesPageBinding.llMonthlyPlan.layoutParams.height, 125.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_DIP),
        )
        // On TV, the selected basic card uses its own basic selector drawable. The unselected card
        // uses the same white selector as on the premium page.
        if (isTv()) {
            salesPageBinding.llMonthlyPlan.background =
                ContextCompat.getDrawable(this, R.drawable.bg_basic_plan_selection_selector)
        } else {
            salesPageBinding.llMonthlyPlan.setGradientRoundBackground(
                selectedAttributes.gradientType,
                selectedAttributes.gradientStartColor,
                selectedAttributes.gradientCenterColor,
                selectedAttributes.gradientEndColor,
                selectedAttributes.radius
            )
        }
        // The badge, trial, then-text and price styles come from the basic selected attributes,
        // which are separate from the premium ones.
        salesPageBinding.txMonthlyBestSeller.setRoundBackground(
            selectedAttributes.bestSellerBackgroundColor,
            selectedAttributes.bestSellerBackgroundRadius
        )
        salesPageBinding.txMonthlyBestSeller.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            selectedAttributes.bestSellerTextSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat()
        )
        salesPageBinding.txMonthlyBestSeller.setTextColor(Color.parseColor(selectedAttributes.bestSellerTextColor))

        //Text Properties
        salesPageBinding.txMonthlyPlanFreeTrial.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            selectedAttributes.freeTrialTextSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat()
        )
        salesPageBinding.txMonthlyPlanFreeTrial.setTextColor(Color.parseColor(selectedAttributes.freeTrialTextColor))
        salesPageBinding.txMonthlyThen.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            selectedAttributes.thenTextSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat()
        )
        salesPageBinding.txMonthlyThen.setTextColor(Color.parseColor(selectedAttributes.thenTextColor))

        //Plan Properties
        salesPageBinding.txMonthlyPlanPrice.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            selectedAttributes.planTextSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat()
        )
        salesPageBinding.txMonthlyPlanPrice.setTextColor(Color.parseColor(selectedAttributes.planTextColor))

        // Starts with the store price and switches to the page data's monthly planPrice only when
        // getSKUDetails left the store price empty.
        var productPrice = basicMonthlyPrice
        if (basicMonthlyPrice == "") {
            productPrice = salesPageData.planDetails.basicPlanDetails.monthlyPlanDetails.planPrice
        }

        // For example, with a store price "€3,99", the first place where "€3,99" appears in the
        // replaced text is enlarged 1.5 times. A missing match makes setSpan throw, and the catch
        // shows the plain text instead.
        if (monthlyDetails.isSpan) {
            try {
                val span = SpannableString(
                    monthlyDetails.planPriceText.replace(
                        getString(R.string.price_replace),
                        productPrice
                    )
                )
                // Enlarge the price inside the plan text
                span.setSpan(
                    RelativeSizeSpan(1.5f),
                    span.indexOf(productPrice),
                    span.indexOf(productPrice) + productPrice.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )

                salesPageBinding.txMonthlyPlanPrice.setText(
                    span,
                    TextView.BufferType.SPANNABLE
                )
            } catch (e: Exception) {
                salesPageBinding.txMonthlyPlanPrice.text = monthlyDetails.planPriceText.replace(
                    getString(R.string.price_replace),
                    productPrice
                )
            }
        } else {
            salesPageBinding.txMonthlyPlanPrice.text = monthlyDetails.planPriceText.replace(
                getString(R.string.price_replace),
                productPrice,
            )
        }

        // The bottom trial line follows the basic monthly trial days. When there are none, it
        // shows the subscribe-monthly string.
        if (basicFreeMonthlyDays == "") {
            salesPageBinding.txFreeTrial.text = getString(R.string.subscribe_monthly)
        } else {
            salesPageBinding.txFreeTrial.text =
                salesPageData.freeTrialTextAttributes.text.replace(
                    getString(R.string.day_replace), basicFreeMonthlyDays,
                    true
                )
        }
        //Yearly
        salesPageBinding.llYearlyPlan.animateHeightFromTo(
            salesPageBinding.llYearlyPlan.layoutParams.height, 100.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_DIP),
        )

        // The yearly card is drawn as unselected with the basic unselected attributes and shrinks
        // to 100 dp.
        if (isTv()) {
            salesPageBinding.llYearlyPlan.background =
                ContextCompat.getDrawable(this, R.drawable.bg_plan_selection_white_selector)
        } else {
            salesPageBinding.llYearlyPlan.setGradientRoundBackground(
                unSelectedAttributes.gradientType,
                unSelectedAttributes.gradientStartColor,
                unSelectedAttributes.gradientCenterColor,
                unSelectedAttributes.gradientEndColor,
                unSelectedAttributes.radius
            )
        }
        salesPageBinding.txYearlyBestSeller.setRoundBackground(
            unSelectedAttributes.bestSellerBackgroundColor,
            unSelectedAttributes.bestSellerBackgroundRadius
        )
        salesPageBinding.txYearlyBestSeller.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            unSelectedAttributes.bestSellerTextSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat()
        )
        salesPageBinding.txYearlyBestSeller.setTextColor(Color.parseColor(unSelectedAttributes.bestSellerTextColor))
        //Text Properties
        salesPageBinding.txYearlyPlanFreeTrial.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            unSelectedAttributes.freeTrialTextSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat()
        )
        salesPageBinding.txYearlyPlanFreeTrial.setTextColor(Color.parseColor(unSelectedAttributes.freeTrialTextColor))
        salesPageBinding.txYearlyThen.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            unSelectedAttributes.thenTextSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat()
        )
        salesPageBinding.txYearlyThen.setTextColor(Color.parseColor(unSelectedAttributes.thenTextColor))
        //Plan Properties
        salesPageBinding.txYearlyPlanPrice.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            unSelectedAttributes.planTextSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat()
        )
        salesPageBinding.txYearlyPlanPrice.setTextColor(Color.parseColor(unSelectedAttributes.planTextColor))
        // The yearly price follows the same fallback as the monthly one: the store price, or
        // planPrice from the page data.
        var yearlyProductPrice = basicYearlyPrice
        if (basicYearlyPrice == "") {
            yearlyProductPrice = salesPageData.planDetails.basicPlanDetails.yearlyPlanDetails.planPrice
        }
        if (yearlyDetails.isSpan) {
            try {
                val span = SpannableString(
                    yearlyDetails.planPriceText.replace(
                        getString(R.string.price_replace),
                        yearlyProductPrice,
                    )
                )
                // The span covers the yearly price from its first index to that index plus its
                // length. For example, index 6 with a 6-character price covers 6 to 12.
                span.setSpan(
                    RelativeSizeSpan(1.5f),
                    span.indexOf(yearlyProductPrice),
                    span.indexOf(yearlyProductPrice) + yearlyProductPrice.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )

                salesPageBinding.txYearlyPlanPrice.setText(
                    span,
                    TextView.BufferType.SPANNABLE,
                )
            } catch (e: Exception) {
                // The plain-text fallback keeps the price visible when the span cannot be placed.
                salesPageBinding.txYearlyPlanPrice.text = yearlyDetails.planPriceText.replace(
                    getString(R.string.price_replace),
                    yearlyProductPrice,
                )
            }
        } else {
            salesPageBinding.txYearlyPlanPrice.text = yearlyDetails.planPriceText.replace(
                getString(R.string.price_replace),
                yearlyProductPrice,
            )
        }
    }

    // Highlights the basic yearly plan as selected and shows the monthly plan as unselected
    private fun basicYearlySelected(
        selectedAttributes: SelectedPlanAttributes,
        unSelectedAttributes: UnSelectedPlanAttributes,
        monthlyDetails: MonthlyPlanDetails,
        yearlyDetails: YearlyPlanDetails
    ) {
        // Selects the basic yearly card by growing it to 125 dp. The monthly card is shrunk to 100
        // dp further down.
        salesPageBinding.llYearlyPlan.animateHeightFromTo(
            salesPageBinding.llYearlyPlan.layoutParams.height,
            125.getDimensionPixels(resources, COMPLEX_UNIT_DIP)
        )
        // On TV, the basic selector drawable replaces the gradient on the selected yearly card.
        if (isTv()) {
            salesPageBinding.llYearlyPlan.background =
                ContextCompat.getDrawable(this@SalesPageActivity, R.drawable.bg_basic_plan_selection_selector)

        } else {
            salesPageBinding.llYearlyPlan.setGradientRoundBackground(
                selectedAttributes.gradientType,
                selectedAttributes.gradientStartColor,
                selectedAttributes.gradientCenterColor,
                selectedAttributes.gradientEndColor,
                selectedAttributes.radius
            )
        }

        salesPageBinding.txYearlyBestSeller.setRoundBackground(
            selectedAttributes.bestSellerBackgroundColor,
            selectedAttributes.bestSellerBackgroundRadius
        )
        salesPageBinding.txYearlyBestSeller.setTextSize(
            COMPLEX_UNIT_PX,
            selectedAttributes.bestSellerTextSize.getDimensionPixels(resources, COMPLEX_UNIT_SP).toFloat()
        )
        salesPageBinding.txYearlyBestSeller.setTextColor(
            Color.parseColor(
                selectedAttributes.bestSellerTextColor
            )
        )
        salesPageBinding.txYearlyPlanFreeTrial.setTextSize(
            COMPLEX_UNIT_PX,
            selectedAttributes.freeTrialTextSize.getDimensionPixels(resources, COMPLEX_UNIT_SP).toFloat()
        )
        salesPageBinding.txYearlyPlanFreeTrial.setTextColor(
            Color.parseColor(
                selectedAttributes.freeTrialTextColor
            )
        )
        salesPageBinding.txYearlyThen.setTextSize(
            COMPLEX_UNIT_PX,
            selectedAttributes.thenTextSize.getDimensionPixels(resources, COMPLEX_UNIT_SP).toFloat()
        )
        salesPageBinding.txYearlyThen.setTextColor(
            Color.parseColor(
                selectedAttributes.thenTextColor
            )
        )
        salesPageBinding.txYearlyPlanPrice.setTextSize(
            COMPLEX_UNIT_PX,
            selectedAttributes.planTextSize.getDimensionPixels(resources, COMPLEX_UNIT_SP).toFloat()
        )
        salesPageBinding.txYearlyPlanPrice.setTextColor(
            Color.parseColor(
                selectedAttributes.planTextColor
            )
        )
        // An empty store price means getSKUDetails did not find the basic yearly product, so the
        // page data's price is shown.
        val planPrice = if (basicYearlyPrice == "") {
            salesPageData.planDetails.basicPlanDetails.yearlyPlanDetails.planPrice
        } else {
            basicYearlyPrice
        }
        if (yearlyDetails.isSpan) {
            try {
                val spanData : Spannable = SpannableString(
                    yearlyDetails.planPriceText.replace(
                        getString(R.string.price_replace),
                        planPrice
                    )
                )

                // Enlarges the yearly price 1.5 times. Any exception from a missing match leads to
                // the plain-text branch below.
                spanData.setSpan(
                    RelativeSizeSpan(1.5f),
                    spanData.indexOf(planPrice),
                    spanData.indexOf(planPrice) + planPrice.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )

                salesPageBinding.txYearlyPlanPrice.setText(spanData, TextView.BufferType.SPANNABLE);



            } catch (e: Exception) {
                salesPageBinding.txYearlyPlanPrice.text =
                    yearlyDetails.planPriceText.replace(
                        getString(R.string.price_replace),
                        planPrice
                    )
            }
        } else {
            salesPageBinding.txYearlyPlanPrice.text =
                yearlyDetails.planPriceText.replace(
                    getString(R.string.price_replace),
                    planPrice
                )
        }

        // The bottom line uses the basic yearly trial days. An empty value gives the
        // subscribe-yearly string.
        if (basicFreeYearlyDays == "") {
            salesPageBinding.txFreeTrial.text =
                getString(R.string.subscribe_yearly)
        } else {
            salesPageBinding.txFreeTrial.text =
                salesPageData.freeTrialTextAttributes.text.replace(
                    getString(R.string.day_replace),
                    basicFreeYearlyDays,
                    true
                )
        }

        // The monthly card becomes the unselected one: it shrinks to 100 dp and takes the white
        // selector or the unselected gradient.
        salesPageBinding.llMonthlyPlan.animateHeightFromTo(
            salesPageBinding.llMonthlyPlan.layoutParams.height,
            100.getDimensionPixels(resources, COMPLEX_UNIT_DIP)
        )
        if (isTv()) {
            salesPageBinding.llMonthlyPlan.background =
                ContextCompat.getDrawable(this@SalesPageActivity, R.drawable.bg_plan_selection_white_selector)

        } else {
            salesPageBinding.llMonthlyPlan.setGradientRoundBackground(
                unSelectedAttributes.gradientType,
                unSelectedAttributes.gradientStartColor,
                unSelectedAttributes.gradientCenterColor,
                unSelectedAttributes.gradientEndColor,
                unSelectedAttributes.radius
            )
        }
        salesPageBinding.txMonthlyBestSeller.setRoundBackground(
            unSelectedAttributes.bestSellerBackgroundColor,
            unSelectedAttributes.bestSellerBackgroundRadius
        )
        salesPageBinding.txMonthlyBestSeller.setTextSize(
            COMPLEX_UNIT_PX,
            unSelectedAttributes.bestSellerTextSize.getDimensionPixels(resources, COMPLEX_UNIT_SP).toFloat()
        )
        salesPageBinding.txMonthlyBestSeller.setTextColor(
            Color.parseColor(
                unSelectedAttributes.bestSellerTextColor
            )
        )


        salesPageBinding.txMonthlyPlanFreeTrial.setTextSize(
            COMPLEX_UNIT_PX,
            unSelectedAttributes.freeTrialTextSize.getDimensionPixels(resources, COMPLEX_UNIT_SP).toFloat()
        )
        salesPageBinding.txMonthlyPlanFreeTrial.setTextColor(
            Color.parseColor(
                unSelectedAttributes.freeTrialTextColor
            )
        )
        salesPageBinding.txMonthlyThen.setTextSize(
            COMPLEX_UNIT_PX,
            unSelectedAttributes.thenTextSize.getDimensionPixels(resources, COMPLEX_UNIT_SP).toFloat()
        )
        salesPageBinding.txMonthlyThen.setTextColor(
            Color.parseColor(
                unSelectedAttributes.thenTextColor
            )
        )
        salesPageBinding.txMonthlyPlanPrice.setTextSize(
            COMPLEX_UNIT_PX,
            unSelectedAttributes.planTextSize.getDimensionPixels(resources, COMPLEX_UNIT_SP).toFloat()
        )
        salesPageBinding.txMonthlyPlanPrice.setTextColor(
            Color.parseColor(
                unSelectedAttributes.planTextColor
            )
        )

        // Store price first, then the page data's monthly planPrice when the store price is empty.
        val planPriceMonthly = if (basicMonthlyPrice == "") {
            salesPageData.planDetails.basicPlanDetails.monthlyPlanDetails.planPrice
        } else {
            basicMonthlyPrice
        }
        if (monthlyDetails.isSpan) {
            try {
                val spanData : Spannable = SpannableString(
                    monthlyDetails.planPriceText.replace(
                        getString(R.string.price_replace),
                        planPriceMonthly
                    )
                )

                // The price is enlarged only where it first appears in the monthly plan text.
                spanData.setSpan(
                    RelativeSizeSpan(1.5f),
                    spanData.indexOf(planPriceMonthly),
                    spanData.indexOf(planPriceMonthly) + planPriceMonthly.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )

                salesPageBinding.txMonthlyPlanPrice.setText(spanData, TextView.BufferType.SPANNABLE);



            } catch (e: Exception) {
                salesPageBinding.txMonthlyPlanPrice.text =
                    monthlyDetails.planPriceText.replace(
                        getString(R.string.price_replace),
                        planPriceMonthly
                    )
            }
        } else {
            salesPageBinding.txMonthlyPlanPrice.text =
                monthlyDetails.planPriceText.replace(
                    getString(R.string.price_replace),
                    planPriceMonthly
                )
        }


    }

    /**
     * Shows or hides the progress state of the continue button. The button's startAnimation and
     * revertAnimation calls drive that state. Only when isTouchDisable is true does it also block
     * back presses and disable the screen through enableActivity.
     */
    private fun toggleLoader(isAnimation: Boolean, isTouchDisable: Boolean) {

        if (isAnimation) {
            salesPageBinding.btnContinue.startAnimation()
            // purchasePlan passes false, so the user can still leave while the billing sheet is
            // open. isPurchased passes true, so the screen stays locked while the purchase is sent
            // to the server.
            if (isTouchDisable) {
                isOnBackPressedEnable = false
                enableActivity(false)
            }

        } else {
            // Stopping the loader always re-enables back presses and the screen, whatever
            // isTouchDisable was when it started.
            isOnBackPressedEnable = true
            salesPageBinding.btnContinue.revertAnimation()
            enableActivity(true)

        }

    }

    // Reads the subscription product details from the billing manager and stores the monthly and
    // yearly prices, free trial lengths and currency code for each known product.
    // A pricing phase list with more than one entry starts with a free trial phase; its billing
    // period (e.g. "P3D" or "P1W") is turned into a number of days.
    private fun getSKUDetails() {
        // With no product details loaded, nothing is written. The price and trial fields stay
        // empty, so the page shows the page data's prices and the plain subscribe texts.
        if (appClass.billingManager.productDetails.isNotEmpty()) {
            for (productDetails in appClass.billingManager.productDetails) {

            // The try is inside the loop, so an exception from one product skips only the rest of
            // that product. Fields already assigned for it before the exception, such as trial
            // days, keep their values.
            try {

                // Only subscription products are read. In-app products with the same ids would be
                // ignored.
                if (productDetails.productType == BillingClient.ProductType.SUBS) {


                    when(productDetails.productId){



                        "com.appvpn.super.unlimited.proxy.month" ->{
                            // The first offer is used. With more than one pricing phase, phase 0
                            // is the trial phase and phase 1 the regular price. A null offer list
                            // makes the !! throw, which is caught below.
                            if (productDetails.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList.size!! > 1) {
                               if (productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.billingPeriod?.isNotEmpty() == true) {
                                    productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.billingPeriod?.apply {
                                        // For example, "P14D" becomes "14" once P and D are
                                        // removed. "P2W" becomes "2W", contains W, and so becomes
                                        // 2 × 7 = "14".
                                        var  freeTrialDays =replace("P", "", true)
                                            .replace("D", "", true)
                                        if (freeTrialDays.contains("W", true))
                                            freeTrialDays = ((freeTrialDays.replace("W", "", true).toInt()) * 7).toString()

                                        basicFreeMonthlyDays = freeTrialDays
                                    }
                                }
                                // The shown price comes from phase 1, the regular price after the
                                // trial.
                                basicMonthlyPrice =
                                    productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                        1
                                    )!!.formattedPrice //formattedPrice
                                // For example, 9,990,000 micros divided by 1,000,000 gives 9,
                                // because the fraction is dropped by integer division.
                                basicMonthlyPriceMicro = productDetails.subscriptionOfferDetails!![0].pricingPhases?.pricingPhaseList?.get(
                                    1
                                )?.priceAmountMicros!!/1000000
                                // The currency code is read from phase 0, the trial phase, not
                                // from the phase that supplies the price.
                                priceCurrencyCode = productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)!!.priceCurrencyCode

                            } else {
                                     // A single phase means there is no trial, so phase 0 gives
                                     // both the price and the currency, and the trial days stay
                                     // empty.
                                     basicMonthlyPrice =
                                         productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                            0
                                        )!!.formattedPrice //formattedPrice
                                    priceCurrencyCode = productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)!!.priceCurrencyCode


                                basicMonthlyPriceMicro = productDetails.subscriptionOfferDetails?.get(
                                    0
                                )?.pricingPhases?.pricingPhaseList?.get(0)?.priceAmountMicros!!/1000000    //priceAmountMicros

                            }
                        }

                    "com.appvpn.super.unlimited.proxy.year" ->
                    {
                            // The basic yearly product is read with the same rule: two or more
                            // phases mean phase 0 is the trial and phase 1 the price.
                            if (productDetails.subscriptionOfferDetails!![0].pricingPhases?.pricingPhaseList?.size!! > 1) {
                                if (productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.billingPeriod?.isNotEmpty() == true) {
                                    productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.billingPeriod?.apply {
                                        var freeTrialDays =replace("P", "", true)
                                            .replace("D", "", true)
                                        if (freeTrialDays.contains("W", true))
                                            freeTrialDays = ((freeTrialDays.replace("W", "", true).toInt()) * 7).toString()

                                        // For example, a trial period "P1W" stores "7" here, which
                                        // the yearly card's free-trial text then shows.
                                        basicFreeYearlyDays = freeTrialDays
                                    }
                                }

                                basicYearlyPrice =
                                    productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                        1
                                    )!!.formattedPrice //formattedPrice
                                // Stored in whole units, with the fraction dropped by the
                                // division.
                                basicYearlyPriceMicro = productDetails.subscriptionOfferDetails!![0].pricingPhases?.pricingPhaseList!![
                                    1
                                ].priceAmountMicros!!/1000000
                                priceCurrencyCode = productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)!!.priceCurrencyCode
                            } else {
                                // Without a trial phase, the basic yearly price and currency both
                                // come from phase 0.
                                basicYearlyPrice =
                                    productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                        0
                                    )?.formattedPrice!! //formattedPrice
                                priceCurrencyCode = productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)!!.priceCurrencyCode
                                basicYearlyPriceMicro = productDetails.subscriptionOfferDetails!![0].pricingPhases?.pricingPhaseList!![0].priceAmountMicros!!/1000000     //priceAmountMicros
                            }
                        }


                        "com.appvpn.super.unlimited.proxy.monthp" ->
                        {
                            // Premium products follow the same phase rules as the basic ones, but
                            // no micro amount is stored for them.
                            if (productDetails.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList.size!! > 1) {
                                if (productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.billingPeriod?.isNotEmpty() == true) {
                                    productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.billingPeriod?.apply {
                                        var freeTrialDays =replace("P", "", true)
                                            .replace("D", "", true)
                                        if (freeTrialDays.contains("W", true))
                                            freeTrialDays = ((freeTrialDays.replace("W", "", true).toInt()) * 7).toString()

                                        // For example, "P3D" stores "3". The monthly premium card
                                        // and the bottom line then replace the day placeholder
                                        // with 3.
                                        premiumFreeMonthlyDays = freeTrialDays
                                    }
                                }
                                premiumMonthlyPrice =
                                    productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                        1
                                    )?.formattedPrice!! //formattedPrice
                                // The currency code is converted with toString, unlike the basic
                                // branches, which use !!.
                                priceCurrencyCode = productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.priceCurrencyCode.toString()
                            } else {
                                // Without a trial phase, the formatted price of the only phase is
                                // shown for premium monthly.
                                premiumMonthlyPrice =
                                    productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                        0
                                    )?.formattedPrice!! //formattedPrice
                                priceCurrencyCode = productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.priceCurrencyCode.toString()
                            }
                        }
                        "com.appvpn.super.unlimited.proxy.yearp" ->
                        {
                            if (productDetails.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList.size!! > 1) {
                                if (productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.billingPeriod?.isNotEmpty() == true) {
                                    productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.billingPeriod?.apply {
                                        var freeTrialDays =replace("P", "", true)
                                            .replace("D", "", true)
                                        if (freeTrialDays.contains("W", true))
                                            freeTrialDays = ((freeTrialDays.replace("W", "", true).toInt()) * 7).toString()

                                        // Filled only when the first phase has a non-empty billing
                                        // period. Otherwise the subscribe-yearly text is shown.
                                        premiumFreeYearlyDays = freeTrialDays
                                    }
                                }
                                premiumYearlyPrice =
                                    productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                        1
                                    )?.formattedPrice!! //formattedPrice
                                priceCurrencyCode = productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.priceCurrencyCode.toString()
                            } else {
                                // The single-phase price for premium yearly. The currency code is
                                // taken from the same phase.
                                premiumYearlyPrice =
                                    productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                        0
                                    )?.formattedPrice!! //formattedPrice
                                priceCurrencyCode = productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.priceCurrencyCode.toString()
                            }
                        }
                    }
                }


            } catch (e: Exception) {
                // Errors are only printed. The loop carries on with the next product, and the
                // fields of this product keep whatever was assigned before the throw.
                e.printStackTrace()
            }
        }
    }

    }

    /**
     * Starts a purchase only when preventDoubleClick allows it and Network.isNetworkEnabled
     * reports a connection. Without a connection, it shows a toast and the loader never starts.
     */
    private fun purchasePlan(product: String) {
        if (preventDoubleClick()) {
            if (Network.isNetworkEnabled(this)) {
                // The loader runs without disabling touch, so back still works while the billing
                // flow is open. The ProductInApp callbacks below decide what happens next.
                toggleLoader(isAnimation = true, isTouchDisable = false)
                // This activity is passed twice: once as the activity the billing flow runs on,
                // and once as the ProductInApp listener that receives the result callbacks.
                appClass.billingManager.callPurchase(this, product, this, false)
            } else {
                Toast.makeText(activity, getString(R.string.error_no_internet), Toast.LENGTH_LONG).show()
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the infinite shake started in onCreate once the button's screen has been destroyed.
        shakeAnimation?.stop()
    }

    /**
     * Purchase lists delivered through this callback are ignored by this screen.
     */
    override fun productList(purchase: List<Purchase>) {
    }

    /**
     * The sku argument is not read. storeSubscriptionDetailsApiCall finds the purchase itself in
     * billingManager.purchaseList. The loader now disables touch and back presses until the server
     * flow ends.
     */
    override fun isPurchased(sku: String) {
        toggleLoader(isAnimation = true, isTouchDisable = true)
        storeSubscriptionDetailsApiCall()
    }

    /**
     * Cancellation and every error callback below only stop the loader and re-enable the screen,
     * so the user can pick a plan again.
     */
    override fun cancelByUser() {
        toggleLoader(isAnimation = false, isTouchDisable = false)
    }

    override fun onPurchaseError() {
        toggleLoader(isAnimation = false, isTouchDisable = false)
    }

    override fun onNetworkError() {
        toggleLoader(isAnimation = false, isTouchDisable = false)
    }

    override fun featureNotSupported() {
        toggleLoader(isAnimation = false, isTouchDisable = false)
    }

    override fun serviceTimeOut() {
        toggleLoader(isAnimation = false, isTouchDisable = false)
    }

    override fun serviceDisconnected() {
        toggleLoader(isAnimation = false, isTouchDisable = false)
    }

    /**
     * An already-owned item is not recorded here. The loader is only stopped, just as for the
     * failure callbacks.
     */
    override fun itemOwned(purchase: List<Purchase>) {
        toggleLoader(isAnimation = false, isTouchDisable = false)
    }


    /*StoreSubscriptionDetailsAndroid API Call*/
    private fun storeSubscriptionDetailsApiCall() {
        // Sends the newest matching purchase to the server and then refreshes the login. When no
        // usable auth token is stored, a guest login comes first and setData calls this method
        // again once the token has been saved.
        var purchaseToken = ""
        // Declared as Any but only ever given strings, which is why the cast to String in the API
        // call succeeds.
        var productId: Any = ""
        var subscriptionId = ""
        for (purchasesList in appClass.billingManager.purchaseList) {
            // Only the first product of each purchase is looked at. Purchases with other ids match
            // neither branch and leave the fields unchanged.
            when (purchasesList.products[0]) {
                "com.appvpn.super.unlimited.proxy.yearp", "com.appvpn.super.unlimited.proxy.monthp" -> {
                    purchaseToken = purchasesList.purchaseToken
                    productId = purchasesList.products[0]
                    // A purchase without an order id makes the !! throw here, before any
                    // preference is written for that purchase.
                    subscriptionId = purchasesList.orderId!!
                    // The subscription flags are written locally before the server call. A later
                    // server error leaves them set, because the error branches only stop the
                    // loader.
                    sharedPreference.setPrefBoolean("IS_PREMIUM_USER", true)
                    sharedPreference.setPrefBoolean("APP_SUBSCRIBED", true)
                    sharedPreference.setPrefBoolean("IS_BASIC_USER", false)
                    sharedPreference.setPrefString("WHOLESALER_LOGIN_ID", subscriptionId)
                    // A premium purchase ends the search at once. A basic purchase does not, so a
                    // premium purchase later in the list still replaces it.
                    break
                }

                "com.appvpn.super.unlimited.proxy.year", "com.appvpn.super.unlimited.proxy.month" -> {
                    // Basic purchases set the basic flag and clear the premium one. Unlike
                    // premium, they do not store the order id as WHOLESALER_LOGIN_ID.
                    purchaseToken = purchasesList.purchaseToken
                    productId = purchasesList.products[0]
                    subscriptionId = purchasesList.orderId!!
                    sharedPreference.setPrefBoolean("IS_BASIC_USER", true)
                    sharedPreference.setPrefBoolean("APP_SUBSCRIBED", true)
                    sharedPreference.setPrefBoolean("IS_PREMIUM_USER", false)
                }
            }
        }

        if (purchaseToken.isEmpty()) {
            storeSubscriptionDetailsApiCall()
        } else  {
            // setData stores the token as "Bearer " plus the token, which is 7 characters. A
            // stored value under 12 characters, for example an empty one or "Bearer abcd" with 11
            // characters, is treated as having no login.
            if (sharedPreference.getPrefString("AUTH_TOKEN").length < 12){
                // Code 100 makes setData call this method again once the new token has been
                // stored, and the upload then proceeds.
                guestLoginApiCall(100)
            }else{
                log("kd", "purchaseToken -- $purchaseToken")
                log("kd", "productId -- $productId")
                log("kd", "subscriptionId -- $subscriptionId")

                // One analytics event is sent per product id, naming the plan and the period that
                // were bought.
                when (productId) {
                    "com.appvpn.super.unlimited.proxy.monthp" -> {
                        firebaseAnalyticsEvent("Premium_Monthly_Purchased")
                    }

                    "com.appvpn.super.unlimited.proxy.yearp" -> {
                        firebaseAnalyticsEvent("Premium_Yearly_Purchased")
                    }
                    "com.appvpn.super.unlimited.proxy.month" -> {
                        firebaseAnalyticsEvent("Basic_Monthly_Purchased")
                    }
                    "com.appvpn.super.unlimited.proxy.year" -> {
                        firebaseAnalyticsEvent("Basic_Yearly_Purchased")
                    }

                }

                // productId holds one of the four ids matched above, so the String cast holds. A
                // new observer is attached on each call.
                val apiCall: LiveData<ApiState<Any>> = apiViewModel.storeSubscriptionDetailsAndroid(purchaseToken, productId as String)
                apiCall.observe(this) {
                    when (it.status) {
                        Status.LOADING -> {
                            log("kd", "salesPage storeSubscriptionDetailsAndroid LOADING")
                        }

                        Status.SUCCESS -> {
                            val encryptedString = it.data as String
                            // The response body is decrypted with getDecryptResponse using
                            // sharedPreference and then parsed by Gson into the response model.
                            val response: StoreSubscriptionDetailsAndroidResponse = Gson().fromJson(encryptedString.getDecryptResponse(sharedPreference) , StoreSubscriptionDetailsAndroidResponse::class.java)
                            log("kd", "salesPage storeSubscriptionDetailsAndroid response : "+Gson().toJson(response))
                            // This flag is set for every successful HTTP response, before
                            // response.success is checked.
                            sharedPreference.setPrefBoolean("IS_STORE_SUBSCRIPTION_API_CALL", true)
                            response.let {
                                if (response.success){
                                    log("kd", "salesPage storeSubscriptionDetailsAndroid success : "+response.data)
                                    // Code 200 makes setData stop the loader and close the screen
                                    // once the refreshed login has been stored.
                                    guestLoginApiCall(200)
                                }
                            }
                        }

                        // Server errors and unauthorized replies both unlock the screen so the
                        // user can leave. The subscription flags written earlier stay as they are.
                        Status.ERROR -> {
                            log("kd", "salesPage storeSubscriptionDetailsAndroid ERROR")
                            toggleLoader(isAnimation = false, isTouchDisable = false)
                        }

                        Status.UNAUTHORIZED -> {
                            log("kd", "salesPage storeSubscriptionDetailsAndroid UNAUTHORIZED")
                            toggleLoader(isAnimation = false, isTouchDisable = false)
                        }
                    }
                }
            }
        }
    }

    /*Guest Login API Call*/
    private fun guestLoginApiCall(code:Int) {
        // Logs in with the device id, device name, stored FCM token and app version. The observer
        // passes the code on to setData, which decides whether to upload the purchase or close.
        apiViewModel.guestLogin(this.getDeviceID(), getDeviceName(), sharedPreference.getPrefString("FCM_TOKEN"), getVersionName(), getString(R.string.a)).observe(this) { response ->
            when (response.status) {
                Status.LOADING -> { log("kd", "salesPage guestLoginApiCall LOADING") }
                Status.SUCCESS -> {
                    val encryptedString = response.data as String
                    // The decrypted body replaces the outer response name inside this branch.
                    // Inside let, it refers to this parsed GuestLoginResponse.
                    val response: GuestLoginResponse = Gson().fromJson(encryptedString.getDecryptResponse(sharedPreference) , GuestLoginResponse::class.java)
                    log("kd", "salesPage guestLogin response : "+ Gson().toJson(response))
                    response.let {
                        if (response.success) {
                            log("kd", "salesPage guestLogin success : $response")
                            // Only a response with success true reaches setData. When success is
                            // false, nothing further happens and the loader keeps running.
                            setData(it.data,code)
                        }
                    }
                }
                // A failed guest login stops the loader. The purchase upload that was waiting on
                // it does not run.
                Status.ERROR -> {
                    log("kd", "salesPage guestLoginApiCall ERROR")
                    toggleLoader(isAnimation = false, isTouchDisable = false)
                }
                Status.UNAUTHORIZED -> {
                    log("kd", "salesPage guestLoginApiCall UNAUTHORIZED")
                    toggleLoader(isAnimation = false, isTouchDisable = false)
                }
            }
        }
    }

    /**
     * Saves the new login and then continues the flow named by code: 100 goes back to uploading
     * the purchase, and 200 finishes the screen.
     */
    private fun setData(data: GuestLoginResponse.Data,code:Int) {
        // The "Bearer " prefix is part of the stored value, and the 12-character check in
        // storeSubscriptionDetailsApiCall relies on it.
        sharedPreference.setPrefString("AUTH_TOKEN", "Bearer " + data.token)
        sharedPreference.setPrefString("USER_DATA", Gson().toJson(data))
        sharedPreference.setPrefString("WHOLESALER_USER", data.user.wholesaler_user)
        sharedPreference.setPrefString("WHOLESALER_PASSWORD", data.user.wholesaler_password)
        // A guest login replaces any wholesaler login, so this flag is cleared each time.
        sharedPreference.setPrefBoolean("IS_WHOLESALER_USER_LOGIN", false)
        log("kd", "PREFS_WHOLESALER_USER " + data.user.wholesaler_user)
        when(code){
            100->{
                storeSubscriptionDetailsApiCall()
            }
            200->{
               // The loader must stop before onBackPressed. Stopping it sets isOnBackPressedEnable
               // back to true; otherwise the back callback would swallow the press and the screen
               // would stay open.
               toggleLoader(isAnimation = false, isTouchDisable = false)
                // Only a screen opened with code 100 returns the server and its type, as JSON and
                // text, so the caller can act on the server that was locked before.
                if (openedIntentCode == 100){
                    val intent = Intent()
                    intent.putExtra("SERVER_DETAILS", Gson().toJson(selectedServer))
                    intent.putExtra("SERVER_TYPE", selectedServerType)
                    setResult(RESULT_CODE_FROM_ADAPTER,intent)
                }
                // Closes through the back callback, so the slide transition plays and the result
                // set above is delivered.
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }
}
