package com.valtavo.green.ui.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.gson.Gson
import com.galberio.purshaselib.ProductInApp
import com.valtavo.green.BaseActivity
import com.valtavo.green.R
import com.valtavo.green.adapter.SalesPointAdapter
import com.valtavo.green.adapter.UserReviewAdapter
import com.valtavo.green.dataClass.salesPageData.SalesPageData
import com.valtavo.green.database.VpnServerDataDB
import com.valtavo.green.databinding.ActivitySalesPageBinding

// Sales screen offering the basic and premium subscription plans.
class SalesPageActivity : BaseActivity(), ProductInApp {

    private val salesPageBinding by lazy { ActivitySalesPageBinding.inflate(layoutInflater) }
    private val salesPointAdapter by lazy { SalesPointAdapter(activity) }
    private val userReviewAdapter by lazy { UserReviewAdapter(activity) }
    private lateinit var salesPageData : SalesPageData


    private var openedIntentCode = 0

    private var selectedServer: VpnServerDataDB? = null
    /**
     * Premium with monthly billing is the plan shown by default.
     */
    private var isPremium = true
    private var isPremiumMonthlySelected = true
    private var isBasicMonthlySelected = true
    private var selectedPlanProductId = ""
    private var selectedServerType = ""

    // Free days and prices of different plans
    private var basicFreeMonthlyDays = ""
    private var basicMonthlyPrice = ""
    private var basicMonthlyPriceMicro = 0L
    private var basicFreeYearlyDays = ""
    private var basicYearlyPrice = ""
    private var basicYearlyPriceMicro = 0L
    private var premiumFreeMonthlyDays = ""
    private var premiumMonthlyPrice = ""
    private var premiumFreeYearlyDays = ""
    private var premiumYearlyPrice = ""
    private var priceCurrencyCode : String? = ""

    private var isOnBackPressedEnable = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(salesPageBinding.root)

        // The callback is always enabled, so a back press is consumed and ignored while
        // isOnBackPressedEnable is false.
        onBackPressedDispatcher.addCallback(this) {
            // Close with a slide transition unless back press is disabled
            if (isOnBackPressedEnable) {
                finish()
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            }
        }

        setScreenOrientation()

        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // Set status bar color
        window.statusBarColor = ContextCompat.getColor(activity, R.color.black)

        // Set navigation bar color
        window.navigationBarColor = ContextCompat.getColor(activity, R.color.black)

        // Light status bar appearance, masked by the light navigation bar flag
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowInsetsController = window.decorView.windowInsetsController
            windowInsetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
            )
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }

        // Defaults to 0 when the extra is absent, so the server extras are skipped.
        openedIntentCode = intent.getIntExtra("PASS_SERVER_CODE", 0)

        // Code 100 means a server was passed in. SERVER_TYPE must then be present, because the !!
        // below throws if it is missing.
        if (openedIntentCode == 100) {
            // Gson returns null for a null JSON string, so selectedServer stays null when
            // SERVER_DETAILS is absent.
            selectedServer = Gson().fromJson(
                intent.getStringExtra("SERVER_DETAILS"),
                VpnServerDataDB::class.java
            )
            selectedServerType = intent.getStringExtra("SERVER_TYPE")!!
        }

        salesPageBinding.rvSalesPoint.adapter = salesPointAdapter
        salesPageBinding.rvSalesPoint.layoutManager = LinearLayoutManager(activity)

        salesPageBinding.rvReview.adapter = userReviewAdapter
        salesPageBinding.rvReview.layoutManager = LinearLayoutManager(activity)

        // One shake lasts 2000 ms and repeats for as long as the view lives.
        YoYo.with(Techniques.Shake)
            .duration(2000)
            .repeat(YoYo.INFINITE)
            .playOn(salesPageBinding.btnContinue)

        getSKUDetails()

        salesPageViewModel.getSalesPageData()

        // Each emission replaces the data and re-renders the page.
        salesPageViewModel.salesPageData.observe(this) {
            salesPageData = it
            setSalesPageData()
        }

        salesPageBinding.igClose.setOnClickListener {
            // Routed through the dispatcher so the close button gets the same transition and
            // disable rule as system back.
            onBackPressedDispatcher.onBackPressed()
        }

        salesPageBinding.switchPlan.setOnCheckedChangeListener { _, isChecked ->
            isPremium = !isChecked
            switchPlan()
        }

        // Tapping a plan row both records the choice and starts the purchase straight away.
        // Premium product ids end in "p".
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

        // Buys the last tapped plan. The id stays empty until a plan row has been tapped.
        salesPageBinding.btnContinue.setOnClickListener {
            purchasePlan(selectedPlanProductId)
        }

        salesPageBinding.txRestore.setOnClickListener {
            when {
                // Premium is checked first, so a user with both flags set sees only the premium
                // message.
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

        salesPageBinding.igPremiumQu.setOnClickListener {
            createSalesImageDialog(R.drawable.premium_sales_image)
        }
        salesPageBinding.igBasicQu.setOnClickListener {
            createSalesImageDialog(R.drawable.basic_sales_image)
        }

        salesPageBinding.txTerms.setOnClickListener {
            try {
                // salesPageData is lateinit. A tap before the observer delivers data throws, and
                // the catch opens the fixed link instead.
                goToWebView(salesPageData.termsTextAttributes.termsLink)
            } catch (e: Exception) {
                e.printStackTrace()
                goToWebView("https://legal-pages.example/terms-of-use.html")
            }
        }

        salesPageBinding.txPrivacy.setOnClickListener {
            try {
                goToWebView(salesPageData.privacyTextAttributes.privacyLink)
            } catch (e: Exception) {
                e.printStackTrace()
                goToWebView("https://legal-pages.example/privacy-policy.html")
            }
        }
    }

}
