package com.valtavo.green.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import com.galberio.purshaselib.ProductInApp
import com.valtavo.green.BaseActivity
import com.valtavo.green.R
import com.valtavo.green.adapter.PlanAdapter
import com.valtavo.green.dataClass.salesPageData.NewSalesPageData
import com.valtavo.green.dataClass.salesPageData.PlanType
import com.valtavo.green.database.VpnServerDataDB
import com.valtavo.green.databinding.ActivityMainSalesPageBinding

class MainSalesPageActivity : BaseActivity(), ProductInApp {

    /**
     * A micro price of 0.0 means no value has been set; the observer then derives one from the
     * plan text.
     */
    private var basicLifetimePriceMicro = 0.0
    private var basicMonthlyPriceMicro = 0.0
    private var basicYearlyPriceMicro = 0.0
    private var intentPassCode = 0
    private lateinit var planAdapter: PlanAdapter
    private var premiumMonthlyPriceMicro = 0.0
    private var premiumYearlyPriceMicro = 0.0
    private var selectedServer: VpnServerDataDB? = null

    private val binding: ActivityMainSalesPageBinding by lazy {
        ActivityMainSalesPageBinding.inflate(layoutInflater)
    }

    /**
     * An empty string in these fields means not yet set; the observer keeps the data's own text
     * then.
     */
    private var selectedPlanProductId = ""
    private var selectedPlanPrice = ""
    private var selectedServerType = ""
    private var basicFreeMonthlyDays = ""
    private var basicMonthlyPrice = ""
    private var basicFreeYearlyDays = ""
    private var basicYearlyPrice = ""
    private var basicLifetimePrice = ""
    private var premiumFreeMonthlyDays = ""
    private var premiumMonthlyPrice = ""
    private var premiumFreeYearlyDays = ""
    private var premiumYearlyPrice = ""
    private var priceCurrencyCode = ""
    private var priceSymbol: String? = ""
    /**
     * Premium is the default selection.
     */
    private var isPremiumSelected = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(binding.root)
        // Edge-to-edge draws under the system bars, so the root is padded by their insets;
        // returning the insets leaves them for child views.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        setScreenOrientation()

        // The callback is always enabled, so while isOnBackPressedEnable is false, back does
        // nothing at all.
        onBackPressedDispatcher.addCallback(this) {
            if (isOnBackPressedEnable) {
                // Coming from the splash there is no screen below, so HomeActivity is opened first
                // and isFirstTime is passed on.
                if (isFromSplash) {
                    val intent = Intent(this@MainSalesPageActivity, HomeActivity::class.java)
                    intent.putExtra("isFirstTime", isFirstTime)
                    startActivity(intent)
                }
                finish()
            }
        }
        getSKUDetails()
        initViews()
        clickListeners()
    }

    private fun clickListeners() {
        binding.apply {
            txClose.setOnClickListener {
                // Routed through the dispatcher so closing follows the same rules as the back key.
                onBackPressedDispatcher.onBackPressed()
            }

            txTerms.setOnClickListener {
                // salesPageData is lateinit, so a tap before the observer first runs throws; the
                // catch then opens the fixed link instead.
                try {
                    goToWebView(salesPageData.termsTextAttributes.termsLink)
                } catch (e: Exception) {
                    e.printStackTrace()
                    goToWebView("https://app-legal.example/terms-of-use.html")
                }
            }

            txPrivacy.setOnClickListener {
                // Same as terms: before data arrives, reading salesPageData throws and the fixed
                // link is used.
                try {
                    goToWebView(salesPageData.privacyTextAttributes.privacyLink)
                } catch (e: Exception) {
                    e.printStackTrace()
                    goToWebView("https://app-legal.example/privacy-policy.html")
                }
            }

            txRestore.setOnClickListener {
                // Only the stored flags are read. Premium is checked first, so a user with both
                // flags gets the premium message.
                when {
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
     * Read by the back callback; while false, back and close are ignored.
     */
    private var isOnBackPressedEnable = true

    private val isFromSplash: Boolean by lazy {
        intent.getBooleanExtra("isFromSplash", false)
    }
    private val isFirstTime: Boolean by lazy {
        intent.getBooleanExtra("isFirstTime", false)
    }

    private lateinit var salesPageData: NewSalesPageData

    private fun initViews() {
        setupToggleAnimation()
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

        salesPageViewModel.getNewSalesPageData()
        salesPageViewModel.newSalesPageData_2.observe(this) { salesPageData ->
            this.salesPageData = salesPageData
            // Items whose planType matches no branch keep their fields as they came.
            this.salesPageData.planDetails.basicPlanDetails.forEach {
                when (it.planType) {
                    PlanType.YEARLY.type -> {
                        // A null or empty symbol falls back to "$".
                        it.priceSymbol = if (!priceSymbol.isNullOrEmpty()) priceSymbol!! else "$"
                        // While the stored micro price is still 0.0, the value is parsed from the
                        // plan's own text with "$" removed: "$4.99" gives 4.99, and text that
                        // fails to parse gives 0.0.
                        it.planPriceMicro =
                            if (basicYearlyPriceMicro == 0.0) ((it.planPrice.replace("$", "")).toDoubleOrNull() ?: 0.0) else basicYearlyPriceMicro
                        // An empty string keeps the price text from the sales page data; otherwise
                        // the stored price string replaces it.
                        if (basicYearlyPrice != "") {
                            it.planPrice = basicYearlyPrice
                        }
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
            // This list has no LIFETIME branch, so a lifetime entry here is left unchanged.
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
            setSalesPageData()
        }
    }

    private fun crossFadeHeaderViews(
        headerViews: List<View>, onUpdate: () -> Unit
    ) {
        headerViews.forEach { it.animate().alpha(0f).setDuration(150).start() }

        // The delay equals the fade-out time, so onUpdate runs while the headers are hidden and
        // the change never shows half-faded.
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
        llFeatures.animate().alpha(0.0f).setDuration(150).withEndAction {
            // fade in
            llFeatures.animate().alpha(1f).setDuration(150).start()
        }.start()
    }


    private fun crossFadeRecyclerView(
        recyclerView: RecyclerView, newData: List<NewSalesPageData.PlanDetail>, adapter: PlanAdapter
    ) {
        recyclerView.animate().alpha(0.0f).setDuration(150).withEndAction {
            // The plans are swapped in the end action, while the list is fully transparent.
            adapter.setPlans(newData)
            recyclerView.animate().alpha(1f).setDuration(150).start()
        }.start()
    }
}
