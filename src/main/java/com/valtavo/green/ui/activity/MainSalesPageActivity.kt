/*
 * Renders the main sales page with two plan groups behind a two-tab toggle: the tvPremium tab
 * shows basicPlanDetails, and the tvPremiumPlus tab shows premiumPlanDetails. onCreate first
 * copies store prices from the billing manager into the price fields, then initViews observes
 * NewSalesPageData, overlays those prices onto each plan and calls setSalesPageData.
 * setSalesPageData builds the PlanAdapter and picks the starting tab in manageInitialSelection.
 * isPremiumSelected tracks the current tab; switchPlan reads it before animateToggle flips it. A
 * purchase runs through the billing manager, storeSubscriptionDetailsApiCall and
 * guestLoginApiCall, ending in setData, which may hand the locked server back to the caller before
 * the page closes.
 */
package com.valtavo.green.ui.activity

import android.app.Application
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.galberio.purshaselib.ProductInApp
import com.google.gson.Gson
import com.valtavo.green.BaseActivity
import com.valtavo.green.R
import com.valtavo.green.adapter.PlanAdapter
import com.valtavo.green.api.Status
import com.valtavo.green.dataClass.responseModel.GuestLoginResponse
import com.valtavo.green.dataClass.responseModel.StoreSubscriptionDetailsAndroidResponse
import com.valtavo.green.dataClass.salesPageData.NewSalesPageData
import com.valtavo.green.dataClass.salesPageData.PlanType
import com.valtavo.green.dataClass.salesPageData.SalesFeatures
import com.valtavo.green.database.VpnServerDataDB
import com.valtavo.green.databinding.ActivityMainSalesPageBinding
import com.valtavo.green.databinding.ItemLayoutSalesPageFeaturesBinding
import com.valtavo.green.utils.Network
import com.valtavo.green.utils.RESULT_CODE_FROM_ADAPTER
import com.valtavo.green.utils.applyFontStyle
import com.valtavo.green.utils.enableActivity
import com.valtavo.green.utils.getDecryptResponse
import com.valtavo.green.utils.getDeviceID
import com.valtavo.green.utils.getDeviceName
import com.valtavo.green.utils.getDimensionPixels
import com.valtavo.green.utils.getVersionName
import com.valtavo.green.utils.hide
import com.valtavo.green.utils.log
import com.valtavo.green.utils.preventDoubleClick
import com.valtavo.green.utils.setGradientRoundBackground
import com.valtavo.green.utils.show
import java.util.Currency

/**
 * Tag used for this class's log lines.
 */
private const val TAG = "MainSalesPageActivity"

/**
 * Sales page that toggles between premium and basic plans. All plan text, colors and button
 * styling come from salesPageData.
 *
 * Sales screen that reads product prices, currency and free-trial lengths from the billing manager
 * held by AppClass into the fields below.
 */
class MainSalesPageActivity : BaseActivity(), ProductInApp {
    /**
     * Plan prices in currency units (priceAmountMicros / 1,000,000). A value of 0.0 means no store
     * price was read, and the observer then parses the plan's own price text instead.
     */
    private var basicLifetimePriceMicro = 0.0
    private var basicMonthlyPriceMicro = 0.0
    private var basicYearlyPriceMicro = 0.0
    /**
     * PASS_SERVER_CODE from the intent. 100 means a server came with the intent and must be
     * returned with the result after a purchase.
     */
    private var intentPassCode = 0
    /**
     * Created in setSalesPageData. switchPlan and manageInitialSelection call it, so they need the
     * first data emission.
     */
    private lateinit var planAdapter: PlanAdapter
    private var premiumMonthlyPriceMicro = 0.0
    private var premiumYearlyPriceMicro = 0.0
    /**
     * Deserialised from SERVER_DETAILS only when intentPassCode is 100; otherwise null, and
     * setData then skips setResult.
     */
    private var selectedServer: VpnServerDataDB? = null

    private val binding: ActivityMainSalesPageBinding by lazy {
        ActivityMainSalesPageBinding.inflate(layoutInflater)
    }

    /**
     * An empty string in these fields means not yet set; the observer keeps the data's own text
     * then.
     *
     * Stays empty when the shown plan list has no default-selected entry. Each switchPlan call
     * overwrites it.
     *
     * Both stay null until a plan is tapped.
     */
    private var selectedPlanProductId = ""
    /**
     * Formatted price of the chosen plan. It replaces the price placeholder in the continue-button
     * text, both on selection and when the loader is reverted.
     */
    private var selectedPlanPrice = ""
    /**
     * Returned unchanged as SERVER_TYPE in the result intent.
     */
    private var selectedServerType = ""
    /**
     * Trial lengths in days and formatted store prices, written by getSKUDetails. Empty means the
     * store gave nothing for that product.
     */
    private var basicFreeMonthlyDays = ""
    private var basicMonthlyPrice = ""
    private var basicFreeYearlyDays = ""
    private var basicYearlyPrice = ""
    private var basicLifetimePrice = ""
    /**
     * Feeds the day placeholder of both free-trial texts, basic and premium. When it is empty the
     * text shows 3.
     */
    private var premiumFreeMonthlyDays = ""
    private var premiumMonthlyPrice = ""
    private var premiumFreeYearlyDays = ""
    private var premiumYearlyPrice = ""
    /**
     * Code of the last product handled in getSKUDetails. Each product branch overwrites it.
     */
    private var priceCurrencyCode = ""
    /**
     * Null or empty leaves the literal "$" in the continue-button text unchanged.
     *
     * When null or empty, the plan texts keep their "$".
     */
    private var priceSymbol: String? = ""
    /**
     * True while the tvPremium tab (basic plans) is selected, false for tvPremiumPlus. switchPlan
     * renders the side opposite to the current value.
     */
    private var isPremiumSelected = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        setScreenOrientation()

        // A locked server opened this page: it is handed back with result 100 after a purchase.
        intentPassCode = intent.getIntExtra("PASS_SERVER_CODE", 0)
        // Only code 100 carries server extras. SERVER_TYPE is required then, because !! throws on
        // a missing extra.
        if (intentPassCode == 100) {
            selectedServer = Gson().fromJson(intent.getStringExtra("SERVER_DETAILS"), VpnServerDataDB::class.java)
            selectedServerType = intent.getStringExtra("SERVER_TYPE")!!
        }

        // Back is ignored while isOnBackPressedEnable is false. When the page was opened from the
        // splash, HomeActivity is started with isFirstTime before this page finishes.
        onBackPressedDispatcher.addCallback(this) {
            if (isOnBackPressedEnable) {
                if (isFromSplash) {
                    val intent = Intent(this@MainSalesPageActivity, HomeActivity::class.java)
                    intent.putExtra("isFirstTime", isFirstTime)
                    startActivity(intent)
                }
                finish()
            }
        }
        // Order matters: store prices are read before initViews registers the observer that
        // overlays them on the plans, and the click listeners are attached last.
        getSKUDetails()
        initViews()
        clickListeners()
    }

    private fun clickListeners() {
        binding.apply {
            // Close goes through the dispatcher, so it obeys the same enable flag and splash
            // handling as the back key.
            txClose.setOnClickListener {
                onBackPressedDispatcher.onBackPressed()
            }

            txTerms.setOnClickListener {
                try {
                    // salesPageData is lateinit. A tap before the first emission throws, and the
                    // catch opens a fixed terms page; privacy below works the same way.
                    goToWebView(salesPageData.termsTextAttributes.termsLink)
                } catch (e: Exception) {
                    e.printStackTrace()
                    goToWebView("https://app-legal.example/terms-of-use.html")
                }
            }

            txPrivacy.setOnClickListener {
                try {
                    goToWebView(salesPageData.privacyTextAttributes.privacyLink)
                } catch (e: Exception) {
                    e.printStackTrace()
                    goToWebView("https://app-legal.example/privacy-policy.html")
                }
            }

            txRestore.setOnClickListener {
                when {
                    // Premium is checked first, so its message wins when both flags are set.
                    sharedPreference.getPrefBoolean("IS_PREMIUM_USER") -> {
                        Toast.makeText(activity, getString(R.string.you_have_premium_subscription), Toast.LENGTH_SHORT).show()
                    }

                    sharedPreference.getPrefBoolean("IS_BASIC_USER") -> {
                        Toast.makeText(activity, getString(R.string.you_have_basic_subscription), Toast.LENGTH_SHORT).show()
                    }

                    else -> {
                        Toast.makeText(activity, getString(R.string.you_dont_have_any_subscription), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * Cleared only by toggleLoader when touch disabling is requested, and set back to true
     * whenever the loader stops.
     */
    private var isOnBackPressedEnable = true

    /**
     * Read lazily from the launching intent on first use, which happens inside the back callback.
     */
    private val isFromSplash: Boolean by lazy {
        intent.getBooleanExtra("isFromSplash", false)
    }
    private val isFirstTime: Boolean by lazy {
        intent.getBooleanExtra("isFirstTime", false)
    }

    /**
     * Must be assigned before setSelectionTabText runs; reading a lateinit property earlier throws
     * UninitializedPropertyAccessException.
     *
     * Must be assigned before setTitleTexts runs, or the first read throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var salesPageData: NewSalesPageData

    private fun initViews() {
        // Sizes the toggle background after layout and wires both tab clicks.
        setupToggleAnimation()
        // Reads selectedPlanProductId at tap time, so it buys whichever plan was set last by the
        // adapter click, switchPlan or manageInitialSelection. An empty id is passed on as is.
        binding.tryButton.setOnClickListener {
            purchasePlan(selectedPlanProductId)
        }
        if (isTv()) {
            binding.apply {
                txTerms.background = ContextCompat.getDrawable(this@MainSalesPageActivity, R.drawable.bg_plan_selection_white_selector)
                txPrivacy.background = ContextCompat.getDrawable(this@MainSalesPageActivity, R.drawable.bg_plan_selection_white_selector)
                txRestore.background = ContextCompat.getDrawable(this@MainSalesPageActivity, R.drawable.bg_plan_selection_white_selector)
                txClose.background = ContextCompat.getDrawable(this@MainSalesPageActivity, R.drawable.bg_plan_selection_white_selector)
            }
        }

        // The fetch starts before observing. LiveData delivers only once the activity is started,
        // after getSKUDetails has already run.
        salesPageViewModel.getNewSalesPageData()
        salesPageViewModel.getNewSalesPageLiveData().observe(this) { salesPageData ->
            this.salesPageData = salesPageData
            // Overlays store data on each basic plan. The symbol falls back to "$". planPriceMicro
            // uses the store value unless it is 0.0, in which case it parses planPrice with "$"
            // removed: "$39.99" gives 39.99, while "€39.99" fails to parse and gives 0.0.
            this.salesPageData.planDetails.basicPlanDetails.forEach {
                when (it.planType) {
                    PlanType.YEARLY.type -> {
                        it.priceSymbol = if (!priceSymbol.isNullOrEmpty()) priceSymbol!! else "$"
                        it.planPriceMicro =
                            if (basicYearlyPriceMicro == 0.0) ((it.planPrice.replace("$", "")).toDoubleOrNull() ?: 0.0) else basicYearlyPriceMicro
                        // planPrice is replaced only when the store returned a formatted price;
                        // otherwise the data text stays.
                        if (basicYearlyPrice != "") {
                            it.planPrice = basicYearlyPrice
                        }
                        // isPremium decides which continue-text template the adapter click uses
                        // for this plan.
                        it.isPremium = false
                    }

                    PlanType.MONTHLY.type -> {
                        it.priceSymbol = if (!priceSymbol.isNullOrEmpty()) priceSymbol!! else "$"
                        it.planPriceMicro =
                            if (basicMonthlyPriceMicro == 0.0) ((it.planPrice.replace("$", "")).toDoubleOrNull() ?: 0.0) else basicMonthlyPriceMicro
                        if (basicMonthlyPrice != "") {
                            it.planPrice = basicMonthlyPrice
                        }
                        it.isPremium = false
                    }

                    PlanType.LIFETIME.type -> {
                        it.priceSymbol = if (!priceSymbol.isNullOrEmpty()) priceSymbol!! else "$"
                        it.planPriceMicro =
                            if (basicLifetimePriceMicro == 0.0) ((it.planPrice.replace("$", "")).toDoubleOrNull() ?: 0.0) else basicLifetimePriceMicro
                        if (basicLifetimePrice != "") {
                            it.planPrice = basicLifetimePrice
                        }
                        it.isPremium = false
                    }
                }
            }
            // Premium plans get the same overlay. Only yearly and monthly types are matched, so
            // other plan types keep their data values and isPremium as delivered.
            this.salesPageData.planDetails.premiumPlanDetails.forEach {
                when (it.planType) {
                    PlanType.YEARLY.type -> {
                        it.priceSymbol = if (!priceSymbol.isNullOrEmpty()) priceSymbol!! else "$"
                        it.planPriceMicro =
                            if (premiumYearlyPriceMicro == 0.0) ((it.planPrice.replace("$", "")).toDoubleOrNull() ?: 0.0) else premiumYearlyPriceMicro
                        if (premiumYearlyPrice != "") {
                            it.planPrice = premiumYearlyPrice
                        }
                        it.isPremium = true
                    }

                    PlanType.MONTHLY.type -> {
                        it.priceSymbol = if (!priceSymbol.isNullOrEmpty()) priceSymbol!! else "$"
                        it.planPriceMicro =
                            if (premiumMonthlyPriceMicro == 0.0) ((it.planPrice.replace("$", "")).toDoubleOrNull() ?: 0.0) else premiumMonthlyPriceMicro
                        if (premiumMonthlyPrice != "") {
                            it.planPrice = premiumMonthlyPrice
                        }
                        it.isPremium = true
                    }
                }
            }
            // Runs on every emission and builds a new adapter each time, replacing the previous
            // selection state.
            setSalesPageData()
        }
    }

    /**
     * Fades every view to alpha 0 over 150 ms, runs onUpdate after a 150 ms main-looper delay,
     * then fades back in. The delay equals the fade length, so the update happens while the views
     * are transparent.
     */
    private fun crossFadeHeaderViews(
        headerViews: List<View>, onUpdate: () -> Unit
    ) {
        headerViews.forEach { it.animate().alpha(0f).setDuration(150).start() }

        Handler(Looper.getMainLooper()).postDelayed(
            {
                onUpdate()
                headerViews.forEach {
                    it.animate().alpha(1f).setDuration(150).start()
                }
            },
            150
        )
    }

    private fun crossFadeFeatures(
        llFeatures: LinearLayout, newFeatures: List<NewSalesPageData.PlanBenefitAttributes.BenefitPoint>
    ) {
        // Fades llFeatures to 0 and back to 1, 150 ms each. The fade-in is started from the
        // fade-out's end action, so the two never overlap.
        llFeatures.animate().alpha(0.0f).setDuration(150).withEndAction {
            // fade in
            llFeatures.animate().alpha(1f).setDuration(150).start()
        }.start()
    }


    private fun crossFadeRecyclerView(
        recyclerView: RecyclerView, newData: List<NewSalesPageData.PlanDetail>, adapter: PlanAdapter
    ) {
        // setPlans runs in the end action, while the list is fully transparent, and only then does
        // the fade-in start.
        recyclerView.animate().alpha(0.0f).setDuration(150).withEndAction {
            adapter.setPlans(newData)
            recyclerView.animate().alpha(1f).setDuration(150).start()
        }.start()
    }

    /**
     * Branches on the tab state before the click. The tab handlers call it ahead of animateToggle,
     * so with isPremiumSelected true it draws the premium+ side and animateToggle then sets the
     * flag to false.
     */
    private fun switchPlan() {
        binding.apply {
            if (isPremiumSelected) {
                ivWorld.setImageResource(R.drawable.img_premium_plus)
                setSelectionTabText(true)
                setTitleTexts(true)
                setSalesFeatures(salesPageData.planBenefitAttributes.premiumBenefitPoint,true)
                // planAdapter must already exist, so this path needs setSalesPageData to have run.
                planAdapter.setPlans(salesPageData.planDetails.premiumPlanDetails)

                // TV uses a fixed selector drawable for the button; other devices get the premium
                // gradient from the data.
                if (this@MainSalesPageActivity.isTv())
                    tryButton.background =
                        ContextCompat.getDrawable(
                            this@MainSalesPageActivity,
                            R.drawable.bg_btn_continue_selector
                        )
                else
                    tryButton.setGradientRoundBackground(
                        salesPageData.continueButtonAttributes.gradientType,
                        salesPageData.continueButtonAttributes.premiumGradientStartColor,
                        salesPageData.continueButtonAttributes.premiumGradientCenterColor,
                        salesPageData.continueButtonAttributes.premiumGradientEndColor,
                        salesPageData.continueButtonAttributes.radius
                    )

                // The default-selected premium plan supplies the id and price. With none marked,
                // both become empty strings.
                selectedPlanProductId =
                    salesPageData.planDetails.premiumPlanDetails.find { it.isDefaultSelected }?.productId
                        ?: ""
                selectedPlanPrice =
                    salesPageData.planDetails.premiumPlanDetails.find { it.isDefaultSelected }?.planPrice
                        ?: ""

                // The toggle background receives an empty string for the centre colour, and the
                // side's start and end colours.
                viewToggleBg.setGradientRoundBackground(
                    salesPageData.switchPlanAttributes.gradientType,
                    salesPageData.switchPlanAttributes.premiumTextAttributes.gradientStartColor,
                    "",
                    salesPageData.switchPlanAttributes.premiumTextAttributes.gradientEndColor,
                    salesPageData.switchPlanAttributes.radius
                )

                // When the data hides the button, its text and style are left as they were.
                if (salesPageData.continueButtonAttributes.isShowButton) {
                    tryButton.show()
                    // Swap the default "$" for the store currency symbol, then insert the plan price
                    val continueText = salesPageData.continueButtonAttributes.premiumText
                        .replace("$", if (priceSymbol.isNullOrEmpty()) "$" else priceSymbol!!)
                        .replace(getString(R.string.price_replace), selectedPlanPrice)
                    // String.replace is literal, so every "$" becomes the store symbol before the
                    // placeholder receives the plan price. With symbol "€", "$" turns into "€".
                    tryButton.text = continueText
                    tryButton.setTextColor(
                        Color.parseColor(
                            salesPageData.continueButtonAttributes.premiumTextColor
                        )
                    )
                    tryButton.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        salesPageData.continueButtonAttributes.premiumTextSize.getDimensionPixels(
                            resources,
                            TypedValue.COMPLEX_UNIT_SP
                        ).toFloat()
                    )
                    tryButton.applyFontStyle(
                        this@MainSalesPageActivity,
                        salesPageData.continueButtonAttributes.premiumTextStyle
                    )
                } else
                    tryButton.hide()

                // The replace ignores case (true). The day count falls back to "3" when no premium
                // monthly trial was read.
                txFreeTrial.text =
                    salesPageData.freeTrialTextAttributes.premiumText
                        .replace(
                            getString(R.string.day_replace),
                            premiumFreeMonthlyDays.ifEmpty { "3" },
                            true
                        )
            } else {
                // Basic side: the features are rebuilt first, then the image, tab labels, titles
                // and plan list switch.
                setSalesFeatures(salesPageData.planBenefitAttributes.basicBenefitPoint,false)
                ivWorld.setImageResource(R.drawable.img_premium)
                setSelectionTabText(false)
                setTitleTexts(false)
                planAdapter.setPlans(salesPageData.planDetails.basicPlanDetails)

                // On Chromebook the basic side scrolls the view to y = 70 px. scrollView is
                // nullable in the binding, so layouts without it skip this.
                if (sharedPreference.getPrefBoolean("PREFS_IS_CHROMEBOOK"))
                    scrollView?.scrollTo(0, 70)

                if (this@MainSalesPageActivity.isTv())
                    tryButton.background =
                        ContextCompat.getDrawable(
                            this@MainSalesPageActivity,
                            R.drawable.bg_btn_basic_continue_selector
                        )
                else
                    tryButton.setGradientRoundBackground(
                        salesPageData.continueButtonAttributes.gradientType,
                        salesPageData.continueButtonAttributes.basicGradientStartColor,
                        salesPageData.continueButtonAttributes.basicGradientCenterColor,
                        salesPageData.continueButtonAttributes.basicGradientEndColor,
                        salesPageData.continueButtonAttributes.radius
                    )
                // Same default-selected lookup as the premium side, over the basic plan list.
                selectedPlanProductId =
                    salesPageData.planDetails.basicPlanDetails.find { it.isDefaultSelected }?.productId
                        ?: ""
                selectedPlanPrice =
                    salesPageData.planDetails.basicPlanDetails.find { it.isDefaultSelected }?.planPrice
                        ?: ""

                viewToggleBg.setGradientRoundBackground(
                    salesPageData.switchPlanAttributes.gradientType,
                    salesPageData.switchPlanAttributes.basicTextAttributes.gradientStartColor,
                    "",
                    salesPageData.switchPlanAttributes.basicTextAttributes.gradientEndColor,
                    salesPageData.switchPlanAttributes.radius
                )

                if (salesPageData.continueButtonAttributes.isShowButton) {
                    tryButton.show()
                    val continueText = salesPageData.continueButtonAttributes.basicText
                        .replace("$", if (priceSymbol.isNullOrEmpty()) "$" else priceSymbol!!)
                        .replace(getString(R.string.price_replace), selectedPlanPrice)
                    tryButton.text = continueText
                    tryButton.setTextColor(
                        Color.parseColor(
                            salesPageData.continueButtonAttributes.basicTextColor
                        )
                    )
                    tryButton.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        salesPageData.continueButtonAttributes.basicTextSize.getDimensionPixels(
                            resources,
                            TypedValue.COMPLEX_UNIT_SP
                        ).toFloat()
                    )
                    tryButton.applyFontStyle(
                        this@MainSalesPageActivity,
                        salesPageData.continueButtonAttributes.basicTextStyle
                    )
                } else
                    tryButton.hide()

                // The basic free-trial text also takes the premium monthly trial length, with the
                // same "3" fallback.
                txFreeTrial.text = salesPageData.freeTrialTextAttributes.basicText
                    .replace(
                        getString(R.string.day_replace),
                        premiumFreeMonthlyDays.ifEmpty { "3" },
                        true
                    )
            }
        }
    }

    // Styles the premium and premium-plus tab labels according to whether the premium tab is selected.
    private fun setSelectionTabText(isPremium: Boolean) {
        // The selected tab gets the medium font plus its selected colour, size and style; the
        // other tab gets the regular font and its plain attributes.
        val typeface =
            ResourcesCompat.getFont(this, R.font.sfpro_display_medium)
        val typefaceRegular =
            ResourcesCompat.getFont(this, R.font.sfpro_display_regular)
        // isPremium true means the premium+ tab is selected: tvPremium gets the basic plain
        // attributes and tvPremiumPlus the premium selected ones.
        if (isPremium) {
            binding.tvPremium.typeface =
                typefaceRegular
            binding.tvPremium.setTextColor(
                Color.parseColor(
                    salesPageData.switchPlanAttributes.basicTextAttributes.textColor
                )
            )
            binding.tvPremium.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesPageData.switchPlanAttributes.basicTextAttributes.textSize.getDimensionPixels(
                    resources,
                    TypedValue.COMPLEX_UNIT_SP
                ).toFloat()
            )
            binding.tvPremium.applyFontStyle(
                this,
                salesPageData.switchPlanAttributes.basicTextAttributes.textStyle
            )
            binding.tvPremiumPlus.typeface =
                typeface
            binding.tvPremiumPlus.setTextColor(
                Color.parseColor(
                    salesPageData.switchPlanAttributes.premiumTextAttributes.selectedTextColor
                )
            )
            binding.tvPremiumPlus.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesPageData.switchPlanAttributes.premiumTextAttributes.selectedTextSize.getDimensionPixels(
                    resources,
                    TypedValue.COMPLEX_UNIT_SP
                ).toFloat()
            )
            binding.tvPremiumPlus.applyFontStyle(
                this,
                salesPageData.switchPlanAttributes.premiumTextAttributes.selectedTextStyle
            )
        } else {
            // Mirror of the branch above with the basic tab selected.
            binding.tvPremium.typeface =
                typeface
            binding.tvPremium.setTextColor(
                Color.parseColor(
                    salesPageData.switchPlanAttributes.basicTextAttributes.selectedTextColor
                )
            )
            binding.tvPremium.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesPageData.switchPlanAttributes.basicTextAttributes.selectedTextSize.getDimensionPixels(
                    resources,
                    TypedValue.COMPLEX_UNIT_SP
                ).toFloat()
            )
            binding.tvPremium.applyFontStyle(
                this,
                salesPageData.switchPlanAttributes.basicTextAttributes.selectedTextStyle
            )
            binding.tvPremiumPlus.typeface =
                typefaceRegular
            binding.tvPremiumPlus.setTextColor(
                Color.parseColor(
                    salesPageData.switchPlanAttributes.premiumTextAttributes.textColor
                )
            )
            binding.tvPremiumPlus.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesPageData.switchPlanAttributes.premiumTextAttributes.textSize.getDimensionPixels(
                    resources,
                    TypedValue.COMPLEX_UNIT_SP
                ).toFloat()
            )
            binding.tvPremiumPlus.applyFontStyle(
                this,
                salesPageData.switchPlanAttributes.premiumTextAttributes.textStyle
            )
        }
    }

    // Applies the loaded sales page configuration to the plan list, the page texts and the plan toggle.
    private fun setSalesPageData() {
        planAdapter = PlanAdapter(this) { plan, position ->
            selectedPlanProductId = plan.productId
            // The adapter callback records the tapped plan's id and price and moves the adapter's
            // selection to its position. It then rebuilds the button text from that plan's premium
            // or basic template, replacing "$" with the store symbol and the placeholder with the
            // plan price.
            selectedPlanPrice = plan.planPrice
            planAdapter.setSelectedItem(position)
            // Swap the default currency sign for the store's symbol, then insert the plan price.
            val initialText =
                if (plan.isPremium) salesPageData.continueButtonAttributes.premiumText.replace(
                    "$",
                    if (priceSymbol.isNullOrEmpty()) "$" else priceSymbol.toString()
                )
                else salesPageData.continueButtonAttributes.basicText.replace(
                    "$",
                    if (priceSymbol.isNullOrEmpty()) "$" else priceSymbol.toString()
                )

            binding.tryButton.text =
                initialText.replace(getString(R.string.price_replace), selectedPlanPrice)

        }
        // The adapter is attached and given its attributes before manageInitialSelection supplies
        // the first plan list.
        binding.rvPlans.adapter = planAdapter
        planAdapter.setAttributes(salesPageData.planSelectionAttributes)
        manageInitialSelection()


        // The free-trial colour, size and style are applied once here; its text is set per tab
        // elsewhere.
        binding.txFreeTrial.setTextColor(Color.parseColor(salesPageData.freeTrialTextAttributes.textColor))
        binding.txFreeTrial.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, salesPageData.freeTrialTextAttributes.textSize.getDimensionPixels(
                resources, TypedValue.COMPLEX_UNIT_SP
            ).toFloat()
        )
        binding.txFreeTrial.applyFontStyle(
            this, salesPageData.freeTrialTextAttributes.textStyle
        )

        // Terms, privacy, restore and close follow one pattern: when the show flag is set they get
        // text, parsed colour and sp-to-pixel size; otherwise they are gone. Color.parseColor
        // throws IllegalArgumentException on an unparsable colour.
        if (salesPageData.termsTextAttributes.isShowText) {
            binding.txTerms.visibility = View.VISIBLE
            binding.txTerms.text = salesPageData.termsTextAttributes.text
            binding.txTerms.setTextColor(
                Color.parseColor(
                    salesPageData.termsTextAttributes.textColor
                )
            )
            binding.txTerms.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesPageData.termsTextAttributes.textSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP)
                    .toFloat()
            )
        } else {
            binding.txTerms.visibility = View.GONE
        }

        if (salesPageData.privacyTextAttributes.isShowText) {
            binding.txPrivacy.visibility = View.VISIBLE
            binding.txPrivacy.text = salesPageData.privacyTextAttributes.text
            binding.txPrivacy.setTextColor(
                Color.parseColor(
                    salesPageData.privacyTextAttributes.textColor
                )
            )
            binding.txPrivacy.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesPageData.privacyTextAttributes.textSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP)
                    .toFloat()
            )
        } else {
            binding.txPrivacy.visibility = View.GONE
        }

        if (salesPageData.restoreTextAttributes.isShowText) {
            binding.txRestore.visibility = View.VISIBLE
            binding.txRestore.text = salesPageData.restoreTextAttributes.text
            binding.txRestore.setTextColor(
                Color.parseColor(
                    salesPageData.restoreTextAttributes.textColor
                )
            )
            binding.txRestore.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesPageData.restoreTextAttributes.textSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP)
                    .toFloat()
            )
        } else {
            binding.txRestore.visibility = View.GONE
        }

        if (salesPageData.closeTextAttributes.isShowText) {
            binding.txClose.visibility = View.VISIBLE
            binding.txClose.text = salesPageData.closeTextAttributes.text
            binding.txClose.setTextColor(
                Color.parseColor(
                    salesPageData.closeTextAttributes.textColor
                )
            )
            binding.txClose.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesPageData.closeTextAttributes.textSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP)
                    .toFloat()
            )
        } else {
            binding.txClose.visibility = View.GONE
        }


        // A hidden tab label forces the flag toward the remaining tab: hiding tvPremium sets
        // false, and hiding tvPremiumPlus sets true. These lines run after manageInitialSelection;
        // in its premium+ branch, the posted animateToggle still runs later and sets false.
        if (salesPageData.switchPlanAttributes.basicTextAttributes.isShowText) {
            binding.tvPremium.show()
        } else {
            binding.tvPremium.hide()
            isPremiumSelected = false
        }

        if (salesPageData.switchPlanAttributes.premiumTextAttributes.isShowText) {
            binding.tvPremiumPlus.show()
        } else {
            binding.tvPremiumPlus.hide()
            isPremiumSelected = true
        }
        // The card corner radius comes from the data in dp and is converted to pixels.
        binding.mcvToggleContainer.radius = salesPageData.switchPlanAttributes.radius
            .getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_DIP).toFloat()
    }

    /**
     * Chooses the starting tab and applies its image, plans, texts, features, button and toggle
     * styling directly, without going through switchPlan.
     */
    private fun manageInitialSelection() {

        log(TAG, "PREFS_IS_BASIC_USER -> ${sharedPreference.getPrefBoolean(
            "IS_BASIC_USER")}")

        // Basic users get premium+ selected by default
        if (sharedPreference.getPrefBoolean("IS_BASIC_USER")) {
            // Mutates the held data, so a basic user always starts on premium+. Together with the
            // guard on the tvPremium click, such a user cannot switch back.
            salesPageData.switchPlanAttributes.premiumTextAttributes.isDefaultSelected = true
            salesPageData.switchPlanAttributes.basicTextAttributes.isDefaultSelected = false
        }

        if (salesPageData.switchPlanAttributes.premiumTextAttributes.isDefaultSelected) {
            log(TAG, "premium+ default selected")
            binding.ivWorld.setImageResource(R.drawable.img_premium_plus)
            // firstOrNull behaves like find in switchPlan. With no default plan, both values
            // become empty strings.
            selectedPlanProductId = salesPageData.planDetails.premiumPlanDetails.firstOrNull {
                it.isDefaultSelected
            }?.productId ?: ""
            selectedPlanPrice = salesPageData.planDetails.premiumPlanDetails.firstOrNull {
                it.isDefaultSelected
            }?.planPrice ?: ""
            planAdapter.setPlans(salesPageData.planDetails.premiumPlanDetails)
            setTitleTexts(true)
            setSalesFeatures(salesPageData.planBenefitAttributes.premiumBenefitPoint, true)
            // Set directly here and again by the posted animateToggle(false, false). The posted
            // call runs after layout, when tvPremium has a width to move the background to.
            isPremiumSelected = false

            binding.tvPremium.post {
                animateToggle(false, false) // Positions the toggle without animation
            }

            // On TV, focus starts on the premium+ tab and both tabs get the transparent selector.
            if (isTv()) {
                binding.tvPremiumPlus.requestFocus()
                binding.tvPremium.background = ContextCompat.getDrawable(
                    this,
                    R.drawable.bg_plan_transparent_selector
                )
                binding.tvPremiumPlus.background = ContextCompat.getDrawable(
                    this,
                    R.drawable.bg_plan_transparent_selector
                )
            }


            setSelectionTabText(true)
            if (isTv()) {
                binding.tryButton.background = ContextCompat.getDrawable(
                    this,
                    R.drawable.bg_btn_continue_selector
                )
            } else {
                binding.tryButton.setGradientRoundBackground(
                    salesPageData.continueButtonAttributes.gradientType,
                    salesPageData.continueButtonAttributes.premiumGradientStartColor,
                    salesPageData.continueButtonAttributes.premiumGradientCenterColor,
                    salesPageData.continueButtonAttributes.premiumGradientEndColor,
                    salesPageData.continueButtonAttributes.radius,
                )
            }

            binding.viewToggleBg.setGradientRoundBackground(
                salesPageData.switchPlanAttributes.gradientType,
                salesPageData.switchPlanAttributes.premiumTextAttributes.gradientStartColor,
                "",
                salesPageData.switchPlanAttributes.premiumTextAttributes.gradientEndColor,
                salesPageData.switchPlanAttributes.radius
            )
            if (salesPageData.continueButtonAttributes.isShowButton) {
                binding.tryButton.show()
                // The takeIf form equals the isNullOrEmpty checks used in switchPlan: the store
                // symbol when present, otherwise "$".
                binding.tryButton.text =
                    salesPageData.continueButtonAttributes.premiumText.replace(
                        "$",
                        priceSymbol.takeIf { priceSymbol.isNullOrEmpty().not() } ?: "$"
                    ).replace(getString(R.string.price_replace), selectedPlanPrice)
                binding.tryButton.setTextColor(Color.parseColor(salesPageData.continueButtonAttributes.premiumTextColor))
                binding.tryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    salesPageData.continueButtonAttributes.premiumTextSize.getDimensionPixels(
                        resources,
                        TypedValue.COMPLEX_UNIT_SP
                    ).toFloat()
                )
                binding.tryButton.applyFontStyle(this,
                    salesPageData.continueButtonAttributes.premiumTextStyle)
            } else {
                binding.tryButton.hide()
            }
            // Same fallback to "3" days as in switchPlan.
            binding.txFreeTrial.text =
                salesPageData.freeTrialTextAttributes.premiumText.replace(getString(R.string.day_replace),
                    premiumFreeMonthlyDays.takeIf { it.isNotEmpty() } ?: "3",
                    true)

        } else {
            log(TAG, "premium default selected")
            binding.ivWorld.setImageResource(R.drawable.img_premium)
            // Basic default: the same lookup over basic plans. Focus goes to tvPremium on every
            // device, not only TV.
            selectedPlanProductId = salesPageData.planDetails.basicPlanDetails.firstOrNull {
                it.isDefaultSelected
            }?.productId ?: ""
            selectedPlanPrice = salesPageData.planDetails.basicPlanDetails.firstOrNull {
                it.isDefaultSelected
            }?.planPrice ?: ""
            binding.tvPremium.requestFocus()
            planAdapter.setPlans(salesPageData.planDetails.basicPlanDetails)
            setTitleTexts(false)
            setSalesFeatures(salesPageData.planBenefitAttributes.basicBenefitPoint, false)
            // true keeps the toggle background at x = 0, its untranslated position, so no
            // positioning call is needed.
            isPremiumSelected = true
            if (isTv()) {
                binding.tvPremium.background = ContextCompat.getDrawable(
                    this,
                    R.drawable.bg_plan_transparent_selector
                )
                binding.tvPremiumPlus.background = ContextCompat.getDrawable(
                    this,
                    R.drawable.bg_plan_transparent_selector
                )
            } else {
                if(sharedPreference.getPrefBoolean("PREFS_IS_CHROMEBOOK")){
                    // Posted so the scroll happens after layout, moving the Chromebook view down
                    // 70 px.
                    binding.scrollView?.post {
                        binding.scrollView?.scrollTo(0,70)
                    }
                }
            }

            if (isTv()) {
                binding.tryButton.background = ContextCompat.getDrawable(
                    this,
                    R.drawable.bg_btn_basic_continue_selector
                )
            } else {
                binding.tryButton.setGradientRoundBackground(
                    salesPageData.continueButtonAttributes.gradientType,
                    salesPageData.continueButtonAttributes.basicGradientStartColor,
                    salesPageData.continueButtonAttributes.basicGradientCenterColor,
                    salesPageData.continueButtonAttributes.basicGradientEndColor,
                    salesPageData.continueButtonAttributes.radius,
                )
            }
            setSelectionTabText(false)
            binding.viewToggleBg.setGradientRoundBackground(
                salesPageData.switchPlanAttributes.gradientType,
                salesPageData.switchPlanAttributes.basicTextAttributes.gradientStartColor,
                "",
                salesPageData.switchPlanAttributes.basicTextAttributes.gradientEndColor,
                salesPageData.switchPlanAttributes.radius
            )
            if (salesPageData.continueButtonAttributes.isShowButton) {
                binding.tryButton.show()
                binding.tryButton.text =
                    salesPageData.continueButtonAttributes.basicText.replace(
                        "$",
                        priceSymbol.takeIf { priceSymbol.isNullOrEmpty().not() } ?: "$"
                    ).replace(getString(R.string.price_replace), selectedPlanPrice)
                binding.tryButton.setTextColor(Color.parseColor(salesPageData.continueButtonAttributes.basicTextColor))
                binding.tryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    salesPageData.continueButtonAttributes.basicTextSize.getDimensionPixels(
                        resources,
                        TypedValue.COMPLEX_UNIT_SP
                    ).toFloat()
                )
                binding.tryButton.applyFontStyle(this,
                    salesPageData.continueButtonAttributes.basicTextStyle)
            } else {
                binding.tryButton.hide()
            }

            binding.txFreeTrial.text =
                salesPageData.freeTrialTextAttributes.basicText.replace(getString(R.string.day_replace),
                    premiumFreeMonthlyDays.takeIf { it.isNotEmpty() }
                        ?: "3",
                    true)
        }
    }

    // Sets the title and subtitle text views from the sales page data, applying colour spans and font styles.
    private fun setTitleTexts(
        isPremium: Boolean
    ) {

        // Title and subtitle are built the same way. The isPremium argument picks the premium or
        // basic text and span fields, while colour, size and style are shared.
        if (salesPageData.pageTitleAttributes.isShowText) {

            binding.tvTitle.show()
            // The span covers the first occurrence of the span text. With text "Go Premium Plus"
            // and span "Plus", start is 11 and end is 15. If the span text is absent, indexOf
            // returns -1 and setSpan throws IndexOutOfBoundsException, so the span text must
            // appear in the chosen text.
            if (salesPageData.pageTitleAttributes.isSpan) {

                val titleSpannable: Spannable = if (isPremium) {
                    SpannableString(salesPageData.pageTitleAttributes.premiumText).apply {
                        setSpan(
                            ForegroundColorSpan(Color.parseColor(salesPageData.pageTitleAttributes.premiumSpanColor)),
                            indexOf(salesPageData.pageTitleAttributes.premiumSpanText),
                            indexOf(salesPageData.pageTitleAttributes.premiumSpanText) + salesPageData.pageTitleAttributes.premiumSpanText.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                } else {

                    SpannableString(salesPageData.pageTitleAttributes.basicText).apply {
                        setSpan(
                            ForegroundColorSpan(Color.parseColor(salesPageData.pageTitleAttributes.basicSpanColor)),
                            indexOf(salesPageData.pageTitleAttributes.basicSpanText),
                            indexOf(salesPageData.pageTitleAttributes.basicSpanText) + salesPageData.pageTitleAttributes.basicSpanText.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                }
                // Receives an empty text; the spannable is assigned right after, so it is the text
                // the view keeps.
                setTextViewTextColorSize(
                    binding.tvTitle,
                    "",
                    salesPageData.pageTitleAttributes.textColor,
                    salesPageData.pageTitleAttributes.textSize,
                    salesPageData.pageTitleAttributes.textSize
                )

                binding.tvTitle.text = titleSpannable
            } else {
                // Without spans, the chosen plain text goes straight into
                // setTextViewTextColorSize.
                val premiumText = if (isPremium) salesPageData.pageTitleAttributes.premiumText
                else salesPageData.pageTitleAttributes.basicText
                setTextViewTextColorSize(
                    binding.tvTitle,
                    premiumText,
                    salesPageData.pageTitleAttributes.textColor,
                    salesPageData.pageTitleAttributes.textSize,
                    salesPageData.pageTitleAttributes.textSize
                )
            }

            // The font style is applied after both paths, so it covers spanned and plain titles
            // alike.
            binding.tvTitle.applyFontStyle(this, salesPageData.pageTitleAttributes.textStyle)
        } else {
            binding.tvTitle.hide()
        }

        if (salesPageData.pageSubTitleAttributes.isShowText) {

            binding.tvSubtitle.show()

            // Subtitle mirror of the title logic, with the same rule that the span text must
            // appear in the chosen text.
            if (salesPageData.pageSubTitleAttributes.isSpan) {

                val subtitleSpannable: Spannable = if (isPremium) {
                    SpannableString(salesPageData.pageSubTitleAttributes.premiumText).apply {
                        setSpan(
                            ForegroundColorSpan(Color.parseColor(salesPageData.pageSubTitleAttributes.premiumSpanColor)),
                            indexOf(salesPageData.pageSubTitleAttributes.premiumSpanText),
                            indexOf(salesPageData.pageSubTitleAttributes.premiumSpanText) + salesPageData.pageSubTitleAttributes.premiumSpanText.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                } else {

                    SpannableString(salesPageData.pageSubTitleAttributes.basicText).apply {
                        setSpan(
                            ForegroundColorSpan(Color.parseColor(salesPageData.pageSubTitleAttributes.basicSpanColor)),
                            indexOf(salesPageData.pageSubTitleAttributes.basicSpanText),
                            indexOf(salesPageData.pageSubTitleAttributes.basicSpanText) + salesPageData.pageSubTitleAttributes.basicSpanText.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                }

                setTextViewTextColorSize(
                    binding.tvSubtitle,
                    "",
                    salesPageData.pageSubTitleAttributes.textColor,
                    salesPageData.pageSubTitleAttributes.textSize,
                    salesPageData.pageSubTitleAttributes.textSize
                )

                binding.tvSubtitle.text = subtitleSpannable
            } else {

                val premiumText = if (isPremium) salesPageData.pageSubTitleAttributes.premiumText
                else salesPageData.pageSubTitleAttributes.basicText
                setTextViewTextColorSize(
                    binding.tvSubtitle,
                    premiumText,
                    salesPageData.pageSubTitleAttributes.textColor,
                    salesPageData.pageSubTitleAttributes.textSize,
                    salesPageData.pageSubTitleAttributes.textSize
                )
            }

            binding.tvSubtitle.applyFontStyle(this, salesPageData.pageSubTitleAttributes.textStyle)
        } else {
            binding.tvSubtitle.hide()
        }
    }

    private fun setSalesFeatures(
        list: List<NewSalesPageData.PlanBenefitAttributes.BenefitPoint>,
        isPremiumPlus: Boolean,
    ) {

        binding.apply {
            // Rows are cleared first, so every call rebuilds the list for the side being shown.
            llFeatures.removeAllViews()

            // Six local icons are assigned by position. Index 6 and beyond fall back to ic_shield,
            // so the seventh point gets the shield.
            val featureIcons = listOf(
                R.drawable.ic_rocket_gray,
                R.drawable.ic_video,
                R.drawable.ic_shield,
                R.drawable.ic_meter,
                R.drawable.ic_earth,
                R.drawable.ic_heart
            )

            // Maps each benefit point to its text, remote image URL, local icon and support flag.
            val featureList = list.mapIndexed { index, point ->
                SalesFeatures(
                    feature = point.text,
                    dynamicIcon = point.imgURL,
                    icon = featureIcons.getOrNull(index)
                        ?: R.drawable.ic_shield, // local icon or default
                    showTick = point.isSupported
                )
            }

            for (features in featureList) {
                val binding = ItemLayoutSalesPageFeaturesBinding.bind(
                    LayoutInflater.from(this@MainSalesPageActivity)
                        .inflate(R.layout.item_layout_sales_page_features, llFeatures, false)
                )

                // Styling uses the shared benefit attributes, with the text size passed twice;
                // tvFeature.text is set again right after.
                setTextViewTextColorSize(binding.tvFeature,
                    features.feature,
                    salesPageData.planBenefitAttributes.benefitPointTextAttributes.textColor,
                    salesPageData.planBenefitAttributes.benefitPointTextAttributes.textSize,
                    salesPageData.planBenefitAttributes.benefitPointTextAttributes.textSize
                )

                binding.tvFeature.text = features.feature
                binding.tvFeature.applyFontStyle(
                    this@MainSalesPageActivity,
                    salesPageData.planBenefitAttributes.benefitPointTextAttributes.textStyle
                )

                // A non-empty imgURL is loaded with Coil, showing the local icon as the
                // placeholder. Otherwise the local icon is set directly.
                if (features.dynamicIcon.isNotEmpty()) {
                    binding.ivLeading.load(features.dynamicIcon) {
                        placeholder(features.icon)
                    }
                } else {
                    binding.ivLeading.setImageResource(features.icon)
                }

                // Tick / Close icon
                if (features.showTick) {
                    // Supported points get the green tick, tinted with the premium or basic colour
                    // from the data. Unsupported points get the red close icon.
                    binding.ivTick.setImageResource(R.drawable.ic_tick_green)
                    if (isPremiumPlus) {
                        binding.ivTick.imageTintList =
                            ColorStateList.valueOf(
                                Color.parseColor(
                                    salesPageData.planBenefitAttributes.benefitPointTextAttributes.tickTintColorPremium
                                )
                            )
                    } else {
                        binding.ivTick.imageTintList =
                            ColorStateList.valueOf(
                                Color.parseColor(
                                    salesPageData.planBenefitAttributes.benefitPointTextAttributes.tickTintColorBasic
                                )
                            )
                    }

                } else binding.ivTick.setImageResource(R.drawable.ic_close_red)
                // Rows are inflated with attachToParent false and added here in list order.
                llFeatures.addView(binding.root)
            }
        }
    }

    private fun setupToggleAnimation() {
        with(binding) {
            // The width is read after layout. The background is made 2 px narrower than the tab,
            // so a 300 px tab gives 298 px.
            tvPremium.post {
                val tabWidth = tvPremium.width
                viewToggleBg.layoutParams.width = tabWidth - 2
                viewToggleBg.requestLayout()
            }

            tvPremium.setOnClickListener {
                if (!isPremiumSelected) {
                    // Basic users cannot move back to the tvPremium tab; the click is ignored for
                    // them.
                    if (!sharedPreference.getPrefBoolean("IS_BASIC_USER")) {
                        // switchPlan runs before animateToggle because it branches on the old flag
                        // value.
                        switchPlan()
                        animateToggle(true)
                    }
                }
            }
            // Clicks on the already-selected tab do nothing, since each handler first checks the
            // flag.
            tvPremiumPlus.setOnClickListener {
                if (isPremiumSelected) {
                    switchPlan()
                    animateToggle(false)
                }
            }
        }
    }

    private fun animateToggle(selectPremium: Boolean, showAnimation: Boolean = true) {
        val targetX =
            if (selectPremium) 0f else binding.tvPremium.width.toFloat()
        binding.viewToggleBg.animate()
            .translationX(targetX)
            .setDuration(if (showAnimation) 200 else 100)
            .start()
        // The flag changes immediately, not when the animation ends.
        isPremiumSelected = selectPremium
    }

    // Reads prices, currency and free-period lengths of the known products from the billing manager.
    // When an offer has more than one pricing phase, phase 0 is the free period and phase 1 the paid price.
    private fun getSKUDetails() {
        // Each recognised product overwrites priceCurrencyCode and priceSymbol, so the last one in
        // the billing list sets the symbol used for every plan.
        if (appClass.billingManager.productDetails.isNotEmpty()) {
            for (details in appClass.billingManager.productDetails) {
                // Every product has its own try, so an exception skips only that product and
                // leaves the fields it had not yet reached as they were.
                try {
                    if (details.productType == BillingClient.ProductType.SUBS) {
                        when (details.productId) {
                            "com.appvpn.super.unlimited.proxy.yearp" -> {
                                // !! on the size throws NullPointerException when the offer or
                                // phase list is missing; the catch then skips this product.
                                if (details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.size!! > 1) {
                                    val billingPeriod =
                                        details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                            0
                                        )?.billingPeriod
                                    // Turns the ISO 8601 trial period into days. "P3D" becomes
                                    // "3"; "P2W" becomes "2", then 2 × 7 gives "14". Other units
                                    // stay in the string.
                                    billingPeriod?.takeIf { it.isNotEmpty() }?.let {
                                        var pDays = it.replace("P", "", true).replace("D", "", true)
                                        if (pDays.contains("W", true)) pDays =
                                            (pDays.replace("W", "", true).toInt() * 7).toString()
                                        premiumFreeYearlyDays = pDays
                                    }
                                    // Phase 1 is taken as the paid price. For example, 59,990,000
                                    // micros / 1,000,000.0 = 59.99.
                                    premiumYearlyPriceMicro =
                                        (details.subscriptionOfferDetails?.get(
                                            0
                                        )?.pricingPhases?.pricingPhaseList?.get(1)?.priceAmountMicros!! / 1000000.0)
                                    premiumYearlyPrice =
                                        details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                            1
                                        )?.formattedPrice!!
                                    // The currency code comes from phase 0, even though the price
                                    // came from phase 1.
                                    priceCurrencyCode =
                                        details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                            0
                                        )?.priceCurrencyCode.toString()
                                } else {
                                    // With a single phase there is no trial, and phase 0 is the
                                    // price.
                                    premiumYearlyPriceMicro =
                                        (details.subscriptionOfferDetails?.get(
                                            0
                                        )?.pricingPhases?.pricingPhaseList?.get(
                                            0
                                        )?.priceAmountMicros!! / 1000000.0)
                                    premiumYearlyPrice =
                                        details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                            0
                                        )?.formattedPrice!!
                                    priceCurrencyCode = details.subscriptionOfferDetails?.get(
                                        0
                                    )?.pricingPhases?.pricingPhaseList?.get(0)?.priceCurrencyCode.toString()
                                }
                                // Currency.getInstance throws IllegalArgumentException for an
                                // unsupported code; the catch below absorbs it, and the previous
                                // symbol stays.
                                priceSymbol =
                                    Currency.getInstance(priceCurrencyCode).symbol

                            }
                            "com.appvpn.super.unlimited.proxy.year" -> {
                                // The basic yearly product follows the same phase rules as yearp,
                                // writing the basic fields.
                                if (details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.size!! > 1) {
                                    val billingPeriod =
                                        details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                            0
                                        )?.billingPeriod
                                    billingPeriod?.takeIf { it.isNotEmpty() }?.let {
                                        var pDays = it.replace("P", "", true).replace("D", "", true)
                                        if (pDays.contains("W", true)) pDays =
                                            (pDays.replace("W", "", true).toInt() * 7).toString()
                                        basicFreeYearlyDays = pDays
                                    }
                                    basicYearlyPriceMicro =
                                        (details.subscriptionOfferDetails?.get(
                                            0
                                        )?.pricingPhases?.pricingPhaseList?.get(1)?.priceAmountMicros!! / 1000000.0)
                                    basicYearlyPrice =
                                        details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                            1
                                        )!!.formattedPrice
                                    priceCurrencyCode =
                                        details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                            0
                                        )!!.priceCurrencyCode
                                } else {
                                    basicYearlyPrice =
                                        details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                            0
                                        )?.formattedPrice!!
                                    priceCurrencyCode = details.subscriptionOfferDetails?.get(
                                        0
                                    )?.pricingPhases?.pricingPhaseList?.get(0)!!.priceCurrencyCode
                                    basicYearlyPriceMicro =
                                        (details.subscriptionOfferDetails?.get(
                                            0
                                        )?.pricingPhases?.pricingPhaseList?.get(0)?.priceAmountMicros!! / 1000000.0)
                                }
                                priceSymbol =
                                    Currency.getInstance(priceCurrencyCode).symbol
                            }
                            "com.appvpn.super.unlimited.proxy.monthp" -> {
                                // The premium monthly product sets premiumFreeMonthlyDays, which
                                // the free-trial texts display.
                                if (details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.size!! > 1) {
                                    val billingPeriod =
                                        details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                            0
                                        )?.billingPeriod
                                    billingPeriod?.takeIf { it.isNotEmpty() }?.let {
                                        var pDays = it.replace("P", "", true).replace("D", "", true)
                                        if (pDays.contains("W", true)) pDays =
                                            (pDays.replace("W", "", true).toInt() * 7).toString()
                                        premiumFreeMonthlyDays = pDays
                                    }
                                    premiumMonthlyPriceMicro =
                                        (details.subscriptionOfferDetails?.get(
                                            0
                                        )?.pricingPhases?.pricingPhaseList?.get(1)?.priceAmountMicros!! / 1000000.0)
                                    premiumMonthlyPrice =
                                        details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                            1
                                        )?.formattedPrice!!
                                    priceCurrencyCode =
                                        details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                            0
                                        )?.priceCurrencyCode.toString()
                                } else {
                                    premiumMonthlyPriceMicro =
                                        (details.subscriptionOfferDetails?.get(
                                            0
                                        )?.pricingPhases?.pricingPhaseList?.get(
                                            0
                                        )?.priceAmountMicros!! / 1000000.0)
                                    premiumMonthlyPrice =
                                        details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                            0
                                        )?.formattedPrice!!
                                    priceCurrencyCode = details.subscriptionOfferDetails?.get(
                                        0
                                    )?.pricingPhases?.pricingPhaseList?.get(0)?.priceCurrencyCode.toString()
                                }
                                priceSymbol =
                                    Currency.getInstance(priceCurrencyCode).symbol
                            }
                            "com.appvpn.super.unlimited.proxy.month" -> {
                                // The basic monthly product follows the same phase rules, writing
                                // the basic monthly fields.
                                if (details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.size!! > 1) {
                                    val billingPeriod =
                                        details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                            0
                                        )?.billingPeriod
                                    billingPeriod?.takeIf { it.isNotEmpty() }?.let {
                                        var pDays = it.replace("P", "", true).replace("D", "", true)
                                        if (pDays.contains("W", true)) pDays =
                                            (pDays.replace("W", "", true).toInt() * 7).toString()
                                        basicFreeMonthlyDays = pDays
                                    }
                                    basicMonthlyPriceMicro =
                                        (details.subscriptionOfferDetails?.get(
                                            0
                                        )?.pricingPhases?.pricingPhaseList?.get(1)?.priceAmountMicros!! / 1000000.0)
                                    basicMonthlyPrice =
                                        details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                            1
                                        )!!.formattedPrice
                                    priceCurrencyCode =
                                        details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                            0
                                        )!!.priceCurrencyCode
                                } else {
                                    basicMonthlyPrice =
                                        details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                                            0
                                        )!!.formattedPrice
                                    priceCurrencyCode = details.subscriptionOfferDetails?.get(
                                        0
                                    )?.pricingPhases?.pricingPhaseList?.get(0)!!.priceCurrencyCode
                                    basicMonthlyPriceMicro =
                                        (details.subscriptionOfferDetails?.get(
                                            0
                                        )?.pricingPhases?.pricingPhaseList?.get(0)?.priceAmountMicros!! / 1000000.0)
                                }
                                priceSymbol =
                                    Currency.getInstance(priceCurrencyCode).symbol
                            }
                        }
                    } else if (details.productType == BillingClient.ProductType.INAPP && details.productId == "com.appvpn.super.unlimited.proxy.lifetm") {
                        // The lifetime plan is a one-time product, so it uses
                        // oneTimePurchaseOfferDetails. A missing offer sets basicLifetimePrice to
                        // "" and then makes !! throw, leaving the micro value at 0.0. An empty
                        // currency code likewise makes getInstance throw.
                        basicLifetimePrice =
                            details.oneTimePurchaseOfferDetails?.formattedPrice ?: ""

                        basicLifetimePriceMicro =
                            (details.oneTimePurchaseOfferDetails?.priceAmountMicros!! / 1000000.0)
                        priceCurrencyCode =
                            details.oneTimePurchaseOfferDetails?.priceCurrencyCode ?: ""
                        priceSymbol =
                            Currency.getInstance(priceCurrencyCode).symbol
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun purchasePlan(selectedPlan: String) {
        // preventDoubleClick gates the purchase. The button's loading animation starts with touch
        // left enabled, and each failure callback below reverts it with toggleLoader(false,
        // false).
        if (preventDoubleClick()) {
            when {
                Network.isNetworkEnabled(this@MainSalesPageActivity) -> {
                    toggleLoader(true, false)
                    // This activity implements ProductInApp, and its overrides below receive the
                    // purchase results.
                    appClass.billingManager.callPurchase(
                        this@MainSalesPageActivity, selectedPlan, this@MainSalesPageActivity, false
                    )
                }
                else -> {
                    // Without a network connection only a long toast is shown, and no loader
                    // starts.
                    Toast.makeText(
                        activity, getString(R.string.error_no_internet), Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    override fun productList(purchase: List<Purchase>) {}

    override fun isPurchased(sku: String) {
        // Success continues to the server store call; the loader keeps running until setData or an
        // error status stops it.
        storeSubscriptionDetailsApiCall()
    }

    override fun cancelByUser() {
        toggleLoader(false, false)
    }

    override fun onPurchaseError() {
        toggleLoader(false, false)
    }

    override fun onNetworkError() {
        toggleLoader(false, false)
    }

    override fun featureNotSupported() {
        toggleLoader(false, false)
    }

    override fun serviceTimeOut() {
        toggleLoader(false, false)
    }

    override fun serviceDisconnected() {
        toggleLoader(false, false)
    }

    /**
     * itemOwned only stops the loader; the owned purchases are not reported from here.
     */
    override fun itemOwned(purchase: List<Purchase>) {
        toggleLoader(false, false)
    }

    private fun storeSubscriptionDetailsApiCall() {
        // Captured so the observer can read this activity's sharedPreference explicitly.
        val activity = this@MainSalesPageActivity

        var subscriptionId = ""
        // Declared as Any, but it only ever holds a String; the cast in the when below relies on
        // that.
        var productId: Any = ""
        var purchaseToken = ""

        // Scans purchases in list order. monthp and yearp end the scan at once, while month, year
        // and lifetm are recorded and overwritten by later matches. So [month, yearp] ends as
        // premium, and so does [yearp, month], since the scan stops at yearp. Unlisted ids are
        // skipped.
        for (purchase in appClass.billingManager.purchaseList) {
            when (purchase.products[0]) {
                "com.appvpn.super.unlimited.proxy.monthp", "com.appvpn.super.unlimited.proxy.yearp" -> {
                    purchaseToken = purchase.purchaseToken
                    subscriptionId = purchase.orderId!!
                    productId = purchase.products[0]

                    // Premium sets both subscription flags, clears basic and stores the order id
                    // as WHOLESALER_LOGIN_ID.
                    sharedPreference.setPrefBoolean("IS_PREMIUM_USER", true)
                    sharedPreference.setPrefBoolean("APP_SUBSCRIBED", true)
                    sharedPreference.setPrefBoolean("IS_BASIC_USER", false)

                    sharedPreference.setPrefString("WHOLESALER_LOGIN_ID", subscriptionId)

                    // A premium purchase takes precedence over any basic one
                    break
                }

                "com.appvpn.super.unlimited.proxy.month",
                "com.appvpn.super.unlimited.proxy.year",
                "com.appvpn.super.unlimited.proxy.lifetm" -> {
                    purchaseToken = purchase.purchaseToken
                    subscriptionId = purchase.orderId!!
                    productId = purchase.products[0]

                    // Basic sets both subscription flags and clears premium, but stores no order
                    // id.
                    sharedPreference.setPrefBoolean("IS_BASIC_USER", true)
                    sharedPreference.setPrefBoolean("APP_SUBSCRIBED", true)
                    sharedPreference.setPrefBoolean("IS_PREMIUM_USER", false)

                }
            }
        }
        // With no matching purchase the method calls itself again.
        if (purchaseToken.isEmpty()) {
            storeSubscriptionDetailsApiCall()
        } else {
            when {
                // The stored token starts with "Bearer " (7 characters), so it passes the
                // 12-character check only when the token has at least 5 characters. Shorter values
                // trigger guest login with code 100, which calls back into this method.
                sharedPreference.getPrefString("AUTH_TOKEN").length < 12 -> {
                    guestLoginApiCall(100)
                }
                else -> {
                    log("kd", "productId -- $productId")
                    log("kd", "subscriptionId -- $subscriptionId")

                    // Only the five listed ids record an analytics event.
                    when (productId as String) {
                        "com.appvpn.super.unlimited.proxy.month" -> {
                            firebaseAnalyticsEvent("Basic_Monthly_Purchased")
                        }
                        "com.appvpn.super.unlimited.proxy.year" -> {
                            firebaseAnalyticsEvent("Basic_Yearly_Purchased")
                        }
                        "com.appvpn.super.unlimited.proxy.monthp" -> {
                            firebaseAnalyticsEvent("Premium_Monthly_Purchased")
                        }
                        "com.appvpn.super.unlimited.proxy.yearp" -> {
                            firebaseAnalyticsEvent("Premium_Yearly_Purchased")
                        }

                        "com.appvpn.super.unlimited.proxy.lifetm" -> {
                            firebaseAnalyticsEvent("Basic_Lifetime_Purchased")
                        }
                    }

                    // The server receives the purchase token and product id; the observer decrypts
                    // the string payload and parses it with Gson.
                    apiViewModel.storeSubscriptionDetailsAndroid(
                        purchaseToken, productId
                    ).observe(this, {
                        when (it.status) {
                            Status.LOADING -> {
                                log("kd", "salesPage storeSubscriptionDetailsAndroid LOADING")
                            }
                            Status.SUCCESS -> {
                                val response = Gson().fromJson(
                                    (it.data as String).getDecryptResponse(activity.sharedPreference),
                                    StoreSubscriptionDetailsAndroidResponse::class.java
                                )
                                log(
                                    "kd",
                                    "salesPage storeSubscriptionDetailsAndroid response : ${
                                        Gson().toJson(response)
                                    }"
                                )
                                // Set on every SUCCESS status, whatever response.success says.
                                sharedPreference.setPrefBoolean(
                                    "IS_STORE_SUBSCRIPTION_API_CALL", true
                                )
                                if (response.success) {
                                    log(
                                        "kd",
                                        "salesPage storeSubscriptionDetailsAndroid success : " + response.data
                                    )
                                    // Code 200 makes setData stop the loader, set any server
                                    // result and close the page.
                                    guestLoginApiCall(200)
                                }
                            }
                            // ERROR and UNAUTHORIZED stop the loader so the button can be used
                            // again.
                            Status.ERROR -> {
                                log("kd", "salesPage storeSubscriptionDetailsAndroid ERROR")
                                toggleLoader(false, false)
                            }
                            Status.UNAUTHORIZED -> {
                                log("kd", "salesPage storeSubscriptionDetailsAndroid UNAUTHORIZED")
                                toggleLoader(false, false)
                            }
                            else -> {}
                        }
                    })
                }
            }
        }
    }

    private fun guestLoginApiCall(code: Int) {
        val imei = getDeviceID()
        val versionName = getVersionName()
        val deviceName = getDeviceName()
        val deviceType = getString(R.string.a)
        // The FCM token is read from shared preferences and sent as stored.
        val prefsFCMToken = sharedPreference.getPrefString("FCM_TOKEN")

        apiViewModel.guestLogin(
            imei, deviceName, prefsFCMToken, versionName, deviceType
        ).observe(this, {
            when (it.status) {
                Status.LOADING -> {
                    log("kd", "salesPage guestLoginApiCall LOADING")
                }
                Status.SUCCESS -> {
                    val response = Gson().fromJson(
                        (it.data as String).getDecryptResponse(sharedPreference),
                        GuestLoginResponse::class.java
                    )

                    // Only a successful response continues to setData with the same code.
                    if (response.success) {
                        log("kd", "salesPage guestLogin success")
                        setData(response.data, code)
                    }
                }
                Status.ERROR -> {
                    log("kd", "salesPage guestLoginApiCall ERROR")
                    toggleLoader(false, false)
                }
                Status.UNAUTHORIZED -> {
                    log("kd", "salesPage guestLoginApiCall UNAUTHORIZED")
                    toggleLoader(false, false)
                }
                else -> {}
            }
        })

    }

    private fun setData(data: GuestLoginResponse.Data, code: Int) {
        // Stored with the "Bearer " prefix, which the length check in
        // storeSubscriptionDetailsApiCall counts.
        sharedPreference.setPrefString(
            "AUTH_TOKEN", "Bearer ${data.token}"
        )
        sharedPreference.setPrefString("USER_DATA", Gson().toJson(data))
        sharedPreference.setPrefString(
            "WHOLESALER_USER", data.user.wholesaler_user
        )
        sharedPreference.setPrefString(
            "WHOLESALER_PASSWORD", data.user.wholesaler_password
        )
        // Reset to false on every guest login, next to the user JSON and wholesaler credentials
        // stored above.
        sharedPreference.setPrefBoolean("IS_WHOLESALER_USER_LOGIN", false)

        log("kd", "PREFS_WHOLESALER_USER " + data.user.wholesaler_user)

        // 100 re-runs the store call now that a token is stored; 200 completes the purchase flow.
        when (code) {
            100 -> {
                storeSubscriptionDetailsApiCall()
            }
            200 -> {
                // The loader is stopped first because it sets isOnBackPressedEnable back to true,
                // which the back callback needs before it finishes the page.
                toggleLoader(false, false)
                // The result must be set before the back callback calls finish. The caller
                // receives RESULT_CODE_FROM_ADAPTER with the server JSON and type it passed in.
                if (intentPassCode == 100) {
                    val intent = Intent()
                    intent.putExtra("SERVER_DETAILS", Gson().toJson(selectedServer))
                    intent.putExtra("SERVER_TYPE", selectedServerType)
                    setResult(RESULT_CODE_FROM_ADAPTER, intent)
                }
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    /**
     * isAnimation starts or reverts the button's loading state. Every call in this class passes
     * false for isTouchDisable, so back and touch stay enabled while it animates.
     */
    private fun toggleLoader(isAnimation: Boolean, isTouchDisable: Boolean) {
        if (isAnimation) {
            binding.tryButton.startAnimation() // Change button state

            if (isTouchDisable) {
                isOnBackPressedEnable = false
                enableActivity(false)
            }
        } else {
            isOnBackPressedEnable = true
            // After reverting, the symbol and price substitutions are applied again to the current
            // button text. Text that already had them replaced is unchanged.
            binding.tryButton.revertAnimation { // Change button revert to initial state
                binding.tryButton.text =
                    binding.tryButton.text.toString().replace(
                        "$", if (priceSymbol.isNullOrEmpty()) "$" else priceSymbol!!
                    ).replace(getString(R.string.price_replace), selectedPlanPrice)
            }
            // Re-enables the activity on every stop, even though no call here disabled it.
            enableActivity(true)
        }
    }
}
