/*
 * Shows a server-configured subscription sales page and runs the purchase flow for it. onCreate
 * first copies cached Play Billing product details into the per-plan trial and price fields
 * through getSKUDetails. The sales-page LiveData then calls setSalesLaunchPageData, which styles
 * each view and picks the plan whose trial days and price fill the free-trial text and the
 * continue button. Tapping continue starts billing with this activity as the ProductInApp
 * listener, and a completed purchase leads to storeSubscriptionDetailsApiCall, which may run a
 * guest login first and ends with a second guest login that closes the page. toggleLoader links
 * the button animation, the back-press gate and screen touch state, and the failure callbacks call
 * it to restore the page.
 */
package com.valtavo.green.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.util.TypedValue
import android.view.View
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import com.galberio.purshaselib.ProductInApp
import com.valtavo.green.AppClass
import com.valtavo.green.BaseActivity
import com.valtavo.green.R
import com.valtavo.green.adapter.SalesPointAdapter
import com.valtavo.green.adapter.UserReviewAdapter
import com.valtavo.green.api.Status
import com.valtavo.green.dataClass.responseModel.GuestLoginResponse
import com.valtavo.green.dataClass.responseModel.StoreSubscriptionDetailsAndroidResponse
import com.valtavo.green.dataClass.salesLaunchPageDataClass.SalesLaunchPageData
import com.valtavo.green.dataClass.salesLaunchPageDataClass.UserReviewData
import com.valtavo.green.databinding.ActivitySalesLaunchBinding
import com.valtavo.green.utils.*

class SalesLaunchActivity : BaseActivity(), ProductInApp {
    // Lazy so the binding is inflated on first use, which is the setContentView call in onCreate;
    // every later view access goes through this same instance.
    private val salesLaunchBinding by lazy { ActivitySalesLaunchBinding.inflate(layoutInflater) }
    // Assigned only by the sales-page observer, so any read before the first emission throws
    // UninitializedPropertyAccessException; the terms and privacy handlers rely on catching that.
    private lateinit var salesLaunchPageData: SalesLaunchPageData
    // Built lazily from the base class's activity reference; it receives its rows in
    // setSalesLaunchPageData.
    private val salesPointAdapter: SalesPointAdapter by lazy {
        SalesPointAdapter(
            activity
        )
    }
    // Filled with the review list in setSalesLaunchPageData, after the list is cast to ArrayList.
    private val userReviewAdapter: UserReviewAdapter by lazy {
        UserReviewAdapter(
            activity
        )
    }

    // Product id that the continue button buys; taken from the page data, with a fixed fallback
    // when the server sends an empty id.
    private var selectedPlanProductId: String = ""
    // Trial days and display price of the selected plan, copied from one of the per-plan fields
    // below; an empty value means billing gave no trial or no price, and the text falls back
    // accordingly.
    private var freeDays:String = ""
    private var price:String = ""
    // Per-plan values written by getSKUDetails; they stay empty when the billing manager had no
    // matching details at onCreate, since nothing refreshes them later.
    private var basicFreeMonthlyDays:String = ""
    private var basicMonthlyPrice:String = ""
    private var basicFreeYearlyDays:String = ""
    private var basicYearlyPrice:String = ""
    private var premiumFreeMonthlyDays:String = ""
    private var premiumMonthlyPrice:String = ""
    private var premiumFreeYearlyDays:String = ""
    private var premiumYearlyPrice:String = ""
    // Overwritten by each subscription product that getSKUDetails processes, so it holds the code
    // of the last product handled.
    private var priceCurrencyCode:String = ""
    // Whole currency units, from micros divided by 1,000,000, set only for the two basic plans.
    private var basicMonthlyPriceMicro:Long = 0L
    private var basicYearlyPriceMicro:Long = 0L
    // Gate read by the back-press callback; toggleLoader clears it while a purchase is being
    // recorded so the page cannot be closed mid-flow.
    private var isOnBackPressedEnable = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(salesLaunchBinding.root)

        // The callback stays registered even when the gate is off, so a back press is consumed and
        // ignored rather than passed on to the system.
        onBackPressedDispatcher.addCallback(this) {
            if (isOnBackPressedEnable) {
                finish()
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            }
        }

        // Comes from the base class, like activity, isTv and the view models used below.
        setScreenOrientation()

        // Paints both system bars black and requests the light-bar appearance, through
        // WindowInsetsController on API 30 and later and through the older systemUiVisibility
        // flags below that.
        activity.window.let {
            it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            it.statusBarColor = ContextCompat.getColor(activity, R.color.black)
            it.navigationBarColor = ContextCompat.getColor(activity, R.color.black)
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                val wic = it.decorView.windowInsetsController
                wic?.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                )
            } else {
                // The second assignment ORs onto the first so both light flags are kept; a plain
                // assignment would drop the status-bar flag.
                it.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                it.decorView.systemUiVisibility = it.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }
        }

        // Clears this flag each time the page is opened.
        AppClass.appClassSharedPreference.setPrefBoolean(
            "SHOW_SALES_LAUNCH_PAGE_AFTER_SPLASH",
            false
        )
        // Runs before the page data arrives so the per-plan fields are already filled when
        // setSalesLaunchPageData picks the selected plan.
        getSKUDetails()

        salesLaunchBinding.rvSalesPoint.adapter = salesPointAdapter
        salesLaunchBinding.rvSalesPoint.layoutManager = LinearLayoutManager(activity)

        salesLaunchBinding.rvReview.adapter = userReviewAdapter
        salesLaunchBinding.rvReview.layoutManager = LinearLayoutManager(activity)

        // Requests the page data; the observer below may fire more than once, and each emission
        // restyles the whole page.
        salesPageViewModel.getSalesLaunchPageData()
        salesPageViewModel.getSalesLaunchPageLiveData().observe(this) { data ->
            salesLaunchPageData = data
            setSalesLaunchPageData()
        }

        // Goes through the dispatcher, not finish, so the close icon respects the same
        // isOnBackPressedEnable gate as the system back button.
        salesLaunchBinding.igClose.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // Uses whichever id setSalesLaunchPageData last stored; before any data arrives this is
        // the empty string.
        salesLaunchBinding.btnContinue.setOnClickListener {
            purchasePlan(selectedPlanProductId)
        }

        // Reads only the locally stored subscription flags, with premium checked before basic; it
        // does not query the billing library.
        salesLaunchBinding.txRestore.setOnClickListener {
            if (sharedPreference.getPrefBoolean("IS_PREMIUM_USER")) {
                Toast.makeText(
                    activity,
                    getString(R.string.you_have_premium_subscription),
                    Toast.LENGTH_SHORT
                ).show()
            } else if(sharedPreference.getPrefBoolean("IS_BASIC_USER")) {
                Toast.makeText(
                    activity,
                    getString(R.string.you_have_basic_subscription),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    activity,
                    getString(R.string.you_dont_have_any_subscription),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // If the page data has not arrived yet, the lateinit read throws and the catch opens a
        // fixed terms page instead.
        salesLaunchBinding.txTerms.setOnClickListener {
            try {
                goToWebView(salesLaunchPageData.termsTextAttributes.termsLink)
            } catch (e:Exception) {
                e.printStackTrace()
                goToWebView("https://app-vendor.example/terms-of-use.html")
            }
        }

        salesLaunchBinding.txPrivacy.setOnClickListener {
            try {
                goToWebView(salesLaunchPageData.privacyTextAttributes.privacyLink)
            } catch (e:Exception) {
                e.printStackTrace()
                goToWebView("https://app-vendor.example/privacy-policy.html")
            }
        }
    }

    // Applies one SalesLaunchPageData to every view. Each optional block either shows its view
    // with the server text, colour and sp size or hides it with GONE. Color.parseColor throws on
    // an unparseable colour string, and the exception is not caught here. The order matters:
    // selectedPlanProductId, freeDays and price must be set before the free-trial text and
    // setContinueButtonSpan read them.
    private fun setSalesLaunchPageData() {
        if (salesLaunchPageData.isShowCloseIcon) {
            salesLaunchBinding.igClose.visibility = View.VISIBLE
        } else {
            salesLaunchBinding.igClose.visibility = View.GONE
        }

        // Size is converted from sp to pixels by getDimensionPixels and applied with
        // COMPLEX_UNIT_PX, so the view does not scale it a second time; the same pattern repeats
        // for each text block below.
        if (salesLaunchPageData.actionBarLimitedOfferTextAttributes.isShowText) {
            salesLaunchBinding.txLimitedOffer.visibility = View.VISIBLE
            salesLaunchBinding.txLimitedOffer.text =
                salesLaunchPageData.actionBarLimitedOfferTextAttributes.text
            salesLaunchBinding.txLimitedOffer.setTextColor(Color.parseColor(salesLaunchPageData.actionBarLimitedOfferTextAttributes.textColor))
            salesLaunchBinding.txLimitedOffer.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesLaunchPageData.actionBarLimitedOfferTextAttributes.textSize
                    .getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat()
            )
            salesLaunchBinding.txLimitedOffer.setRoundBackground(
                color = salesLaunchPageData.actionBarLimitedOfferTextAttributes.backgroundColor,
                radius = salesLaunchPageData.actionBarLimitedOfferTextAttributes.backgroundRadius
            )
        } else {
            salesLaunchBinding.txLimitedOffer.visibility = View.GONE
        }

        // The benefit list and its text styling go to the adapter as a pair; the adapter decides
        // how to render them.
        salesPointAdapter.setData(
            pointListData = salesLaunchPageData.planBenefitAttributes.benefitPoint,
            benefitPointText = salesLaunchPageData.planBenefitAttributes.benefitPointTextAttributes
        )

        if (salesLaunchPageData.actionBarRestoreTextAttributes.isShowText) {
            salesLaunchBinding.txRestore.visibility = View.VISIBLE
            salesLaunchBinding.txRestore.text =
                salesLaunchPageData.actionBarRestoreTextAttributes.text
            salesLaunchBinding.txRestore.setTextColor(Color.parseColor(salesLaunchPageData.actionBarRestoreTextAttributes.textColor))
            salesLaunchBinding.txRestore.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesLaunchPageData.actionBarRestoreTextAttributes.textSize
                    .getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat()
            )
        } else {
            salesLaunchBinding.txRestore.visibility = View.GONE
        }

        // The title is coloured in up to two places: each span text, if found, gets spanColor over
        // its first occurrence only.
        if (salesLaunchPageData.pageTitleAttributes.isShowText) {
            salesLaunchBinding.txPageTitle.visibility = View.VISIBLE
            val textSpan = salesLaunchPageData.pageTitleAttributes.text
            val builderSpan = SpannableString(textSpan)
            // indexOf returns the first match, so for the title "Go Pro Now" with firstSpanText
            // "Pro" the span covers indices 3 to 6.
            if (textSpan.contains(salesLaunchPageData.pageTitleAttributes.firstSpanText)) builderSpan.setSpan(
                ForegroundColorSpan(
                    Color.parseColor(
                        salesLaunchPageData.pageTitleAttributes.spanColor
                    )
                ),
                textSpan.indexOf(salesLaunchPageData.pageTitleAttributes.firstSpanText),
                textSpan.indexOf(salesLaunchPageData.pageTitleAttributes.firstSpanText) + salesLaunchPageData.pageTitleAttributes.firstSpanText.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            if (textSpan.contains(salesLaunchPageData.pageTitleAttributes.secondSpanText)) builderSpan.setSpan(
                ForegroundColorSpan(
                    Color.parseColor(
                        salesLaunchPageData.pageTitleAttributes.spanColor
                    )
                ),
                textSpan.indexOf(salesLaunchPageData.pageTitleAttributes.secondSpanText),
                textSpan.indexOf(salesLaunchPageData.pageTitleAttributes.secondSpanText) + salesLaunchPageData.pageTitleAttributes.secondSpanText.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            salesLaunchBinding.txPageTitle.text = builderSpan
            salesLaunchBinding.txPageTitle.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesLaunchPageData.pageTitleAttributes.textSize
                    .getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat()
            )
        } else {
            salesLaunchBinding.txPageTitle.visibility = View.GONE
        }

        // Only visibility is driven by the data; the image itself comes from the layout.
        if (salesLaunchPageData.isShowPageImage) {
            salesLaunchBinding.igPageImage.visibility = View.VISIBLE
        } else {
            salesLaunchBinding.igPageImage.visibility = View.GONE
        }

        selectedPlanProductId = salesLaunchPageData.continueButtonAttributes.productId
        // An empty id from the server falls back to the product id whose case below reads the
        // premium monthly fields.
        if (selectedPlanProductId.isEmpty()) {
            selectedPlanProductId = "com.appvpn.super.unlimited.proxy.monthp"
        }

        // Copies the trial days and price of the chosen plan; an id that matches no case leaves
        // freeDays and price as they were, which on the first call are empty strings.
        when (selectedPlanProductId) {
            "com.appvpn.super.unlimited.proxy.month" -> {
                freeDays = basicFreeMonthlyDays
                price = basicMonthlyPrice
            }
            "com.appvpn.super.unlimited.proxy.year" -> {
                freeDays = basicFreeYearlyDays
                price = basicYearlyPrice
            }
            "com.appvpn.super.unlimited.proxy.monthp" -> {
                freeDays = premiumFreeMonthlyDays
                price = premiumMonthlyPrice
            }
            "com.appvpn.super.unlimited.proxy.yearp" -> {
                freeDays = premiumFreeYearlyDays
                price = premiumYearlyPrice
            }
        }

        // Builds the trial line from a template containing the day and price placeholders from
        // R.string.day_replace and R.string.price_replace, replaced case-insensitively.
        if (salesLaunchPageData.freeTrialTextAttributes.isShowText) {
            salesLaunchBinding.txPlanFreeTrial.visibility = View.VISIBLE
            val text = salesLaunchPageData.freeTrialTextAttributes.text

            if (freeDays.isNotEmpty()) {
                // With freeDays "7" and price "$4.99", the day placeholder becomes "7" and the
                // price placeholder becomes " $4.99", including the leading space.
                var planTextSplitData = text.replace(getString(R.string.day_replace), freeDays, true)
                // When billing gave no price, the planPrice text from the page data is used in its
                // place.
                planTextSplitData = if (price.isNotEmpty()) {
                    planTextSplitData.replace(getString(R.string.price_replace), " $price",true)
                } else {
                    planTextSplitData.replace(getString(R.string.price_replace), salesLaunchPageData.freeTrialTextAttributes.planPrice,true)
                }
                salesLaunchBinding.txPlanFreeTrial.text = planTextSplitData
            } else {
                // With no trial, only the part after the price placeholder is kept and the price
                // is put in front of it; if the placeholder is missing, substringAfter returns the
                // whole template, so the price is prefixed to the full text.
                val priceSplitData = text.substringAfter(getString(R.string.price_replace))
                salesLaunchBinding.txPlanFreeTrial.text = if (price.isNotEmpty()) {
                    "$price$priceSplitData"
                } else {
                    "${salesLaunchPageData.freeTrialTextAttributes.planPrice}$priceSplitData"
                }
            }

            salesLaunchBinding.txPlanFreeTrial.setTextColor(Color.parseColor(salesLaunchPageData.freeTrialTextAttributes.textColor))
            salesLaunchBinding.txPlanFreeTrial.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesLaunchPageData.freeTrialTextAttributes.textSize
                    .getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat()
            )
        } else {
            salesLaunchBinding.txPlanFreeTrial.visibility = View.GONE
        }

        // Must run after freeDays is set above, because the button shows the subtext line only
        // when a trial exists.
        setContinueButtonSpan()

        if (salesLaunchPageData.autoRenewTextAttributes.isShowText) {
            salesLaunchBinding.txAutoRenewCancel.visibility = View.VISIBLE
            salesLaunchBinding.txAutoRenewCancel.text =
                salesLaunchPageData.autoRenewTextAttributes.text
            salesLaunchBinding.txAutoRenewCancel.setTextColor(Color.parseColor(salesLaunchPageData.autoRenewTextAttributes.textColor))
            salesLaunchBinding.txAutoRenewCancel.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesLaunchPageData.autoRenewTextAttributes.textSize
                    .getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat()
            )
        } else {
            salesLaunchBinding.txAutoRenewCancel.visibility = View.GONE
        }

        // The cast throws ClassCastException unless the parsed list is really an ArrayList.
        userReviewAdapter.setData(
            userReview = salesLaunchPageData.userReviewAttributes.userReviewData as ArrayList<UserReviewData>,
            userReviewText = salesLaunchPageData.userReviewAttributes.userReviewTextAttributes
        )

        if (salesLaunchPageData.termsTextAttributes.isShowText) {
            salesLaunchBinding.txTerms.visibility = View.VISIBLE
            salesLaunchBinding.txTerms.text = salesLaunchPageData.termsTextAttributes.text
            salesLaunchBinding.txTerms.setTextColor(Color.parseColor(salesLaunchPageData.termsTextAttributes.textColor))
            salesLaunchBinding.txTerms.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesLaunchPageData.termsTextAttributes.textSize
                    .getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat()
            )
        } else {
            salesLaunchBinding.txTerms.visibility = View.GONE
        }

        if (salesLaunchPageData.privacyTextAttributes.isShowText) {
            salesLaunchBinding.txPrivacy.visibility = View.VISIBLE
            salesLaunchBinding.txPrivacy.text = salesLaunchPageData.privacyTextAttributes.text
            salesLaunchBinding.txPrivacy.setTextColor(Color.parseColor(salesLaunchPageData.privacyTextAttributes.textColor))
            salesLaunchBinding.txPrivacy.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesLaunchPageData.privacyTextAttributes.textSize
                    .getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat()
            )
        } else {
            salesLaunchBinding.txPrivacy.visibility = View.GONE
        }
    }

    // Builds the continue button label as one SpannableString. With a trial the label is text, a
    // newline and subText with the day placeholder replaced, and the two parts get separate size,
    // colour and font spans; without a trial only the main text is used and extra vertical padding
    // is added. toggleLoader calls this again to restore the label after the loading animation, so
    // salesLaunchPageData must already be set.
    private fun setContinueButtonSpan() {
        if (salesLaunchPageData.continueButtonAttributes.isShowButton) {
            salesLaunchBinding.btnContinue.visibility = View.VISIBLE
            var text = ""
            var subText = ""

            // freeDays is the value chosen in setSalesLaunchPageData; reading it here keeps the
            // button and the trial text on the same plan.
            if (freeDays.isNotEmpty()) {
                subText = salesLaunchPageData.continueButtonAttributes.subText.replace(
                    getString(R.string.day_replace),
                    freeDays,
                    true
                )
                // For text "Continue" and subText "7 days free" the label is "Continue\n7 days
                // free", 20 characters, and the first three spans run from index 0 to 20.
                text = "${salesLaunchPageData.continueButtonAttributes.text}\n$subText"
            } else {
                text = salesLaunchPageData.continueButtonAttributes.text
                // Both padding values are 10 passed through getDimensionPixels with its default
                // unit.
                salesLaunchBinding.btnContinue.setPaddings(top = 10.getDimensionPixels(resources), bottom = 10.getDimensionPixels(resources))
            }

            val spanBuilder = SpannableString(text)

            // indexOf(text) on the string built from text is 0, so the size, colour and heavy-font
            // spans cover the whole label, including the subtext, until the subtext spans below
            // override it.
            spanBuilder.setSpan(
                AbsoluteSizeSpan(
                    salesLaunchPageData.continueButtonAttributes.textSize
                        .getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP), false
                ), spanBuilder.indexOf(text),
                (spanBuilder.indexOf(text) + text.length),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )

            spanBuilder.setSpan(
                ForegroundColorSpan(
                    Color.parseColor(
                        salesLaunchPageData.continueButtonAttributes.textColor
                    )
                ),
                spanBuilder.indexOf(text),
                (spanBuilder.indexOf(text) + text.length),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )

            spanBuilder.setSpan(
                TypefaceSpan(
                    ResourcesCompat.getFont(
                        activity,
                        R.font.sf_pro_display_heavy
                    )!!
                ),
                spanBuilder.indexOf(text),
                (spanBuilder.indexOf(text) + text.length),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )

            // The subtext spans are added after the whole-label spans, so for the overlapping
            // range the later size, colour and font are the ones drawn.
            if (freeDays.isNotEmpty()) {
                spanBuilder.setSpan(
                    AbsoluteSizeSpan(
                        salesLaunchPageData.continueButtonAttributes.subTextSize
                            .getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP), false
                    ), spanBuilder.indexOf(subText),
                    (spanBuilder.indexOf(subText) + subText.length),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )

                spanBuilder.setSpan(
                    ForegroundColorSpan(
                        Color.parseColor(
                            salesLaunchPageData.continueButtonAttributes.subTextColor
                        )
                    ),
                    spanBuilder.indexOf(subText),
                    (spanBuilder.indexOf(subText) + subText.length),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )

                spanBuilder.setSpan(
                    TypefaceSpan(
                        ResourcesCompat.getFont(
                            activity,
                            R.font.sf_pro_display_semibold
                        )!!
                    ),
                    spanBuilder.indexOf(subText),
                    (spanBuilder.indexOf(subText) + subText.length),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }

            salesLaunchBinding.btnContinue.text = spanBuilder
            // TV devices get a fixed selector drawable so the button shows a focus state; other
            // devices get the gradient and radius from the page data.
            if (isTv()) salesLaunchBinding.btnContinue.background = ContextCompat.getDrawable(this@SalesLaunchActivity, R.drawable.bg_btn_continue_selector)
            else {
                salesLaunchBinding.btnContinue.setGradientRoundBackground(
                    salesLaunchPageData.continueButtonAttributes.gradientType,
                    salesLaunchPageData.continueButtonAttributes.gradientStartColor,
                    salesLaunchPageData.continueButtonAttributes.gradientCenterColor,
                    salesLaunchPageData.continueButtonAttributes.gradientEndColor,
                    salesLaunchPageData.continueButtonAttributes.radius
                )
            }
        } else {
            salesLaunchBinding.btnContinue.visibility = View.GONE
        }
    }

    // Moves the page into or out of the busy state. With isAnimation true the button starts its
    // loading animation, and only when isTouchDisable is also true are back presses and screen
    // input blocked; purchasePlan starts the animation without the block, isPurchased adds it.
    // With isAnimation false the back gate and input are always restored, and the button label is
    // rebuilt once the revert animation finishes.
    private fun toggleLoader(isAnimation: Boolean, isTouchDisable: Boolean) {
        if (isAnimation) {
            salesLaunchBinding.btnContinue.startAnimation()
            if (isTouchDisable) {
                isOnBackPressedEnable = false
                enableActivity(false)
            }
        } else {
            isOnBackPressedEnable = true
            // setContinueButtonSpan runs in the revert callback, after the animation has ended.
            salesLaunchBinding.btnContinue.revertAnimation {
                setContinueButtonSpan()
            }
            enableActivity(true)
        }
    }

    // Copies trial days and prices from the billing manager's cached product details into the
    // per-plan fields. Only SUBS products are read, and only offer 0 of each. When that offer has
    // more than one pricing phase, phase 0 is treated as the trial, whose billingPeriod gives the
    // free days, and phase 1 as the recurring price; with a single phase, phase 0 is the price. A
    // product whose data throws is printed and skipped, and the loop moves on to the next.
    private fun getSKUDetails() {
        // If billing has not loaded details yet the list is empty, nothing is set, and the page
        // falls back to the server texts.
        if (appClass.billingManager.productDetails.isNotEmpty()) {
            for (productDetails in appClass.billingManager.productDetails) {
                if (productDetails.productType == BillingClient.ProductType.SUBS) {
                    // The try sits inside the loop, so an exception from a !! on a null phase, a
                    // bad index or a non-numeric period affects only the current product.
                    try {
                        when (productDetails.productId) {
                            "com.appvpn.super.unlimited.proxy.month" -> {
                                // The !! turns a missing offer or phase list into an exception,
                                // which the catch below absorbs.
                                if (productDetails
                                        .subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList
                                        ?.size!! > 1
                                ) {
                                    // Trial period such as "P3D" or "P1W", turned into a number of days
                                    productDetails.subscriptionOfferDetails?.get(
                                        0
                                    )?.pricingPhases?.pricingPhaseList?.get(0)?.billingPeriod?.let {
                                        if (it.isNotEmpty()) {
                                            val duration =
                                                it.replace("P", "", true).replace("D", "", true)
                                                    .let {
                                                        if (it.contains("W", true)) {
                                                            (it.replace(
                                                                "W",
                                                                "",
                                                                true
                                                            ).toInt() * 7).toString()
                                                        } else {
                                                            it
                                                        }
                                                    }
                                            basicFreeMonthlyDays = duration
                                        }
                                    }
                                    // Integer division truncates: 4,990,000 micros gives 4, not
                                    // 4.99.
                                    basicMonthlyPriceMicro =
                                        (productDetails.subscriptionOfferDetails?.get(
                                            0
                                        )?.pricingPhases?.pricingPhaseList?.get(1)?.priceAmountMicros!! / 1000000)
                                    // formattedPrice is the store's display string with its
                                    // currency symbol, and it is what the page shows.
                                    basicMonthlyPrice =
                                        productDetails.subscriptionOfferDetails?.get(
                                            0
                                        )?.pricingPhases?.pricingPhaseList?.get(1)?.formattedPrice!!
                                    // In the trial case the currency comes from phase 0, the trial
                                    // phase, not from the price phase.
                                    priceCurrencyCode =
                                        productDetails.subscriptionOfferDetails?.get(
                                            0
                                        )?.pricingPhases?.pricingPhaseList?.get(0)?.priceCurrencyCode!!
                                } else {
                                    // Single-phase offer: no trial, so the free-days field keeps
                                    // its earlier value, which is empty unless set before.
                                    basicMonthlyPrice =
                                        productDetails.subscriptionOfferDetails?.get(
                                            0
                                        )?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice!!
                                    priceCurrencyCode =
                                        productDetails.subscriptionOfferDetails?.get(
                                            0
                                        )?.pricingPhases?.pricingPhaseList?.get(0)?.priceCurrencyCode!!
                                    basicMonthlyPriceMicro =
                                        (productDetails.subscriptionOfferDetails?.get(
                                            0
                                        )?.pricingPhases?.pricingPhaseList?.get(0)?.priceAmountMicros!! / 1000000)
                                }
                            }

                            "com.appvpn.super.unlimited.proxy.year" -> {
                                if (productDetails
                                        .subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList
                                        ?.size!! > 1
                                ) {
                                    productDetails.subscriptionOfferDetails?.get(
                                        0
                                    )?.pricingPhases?.pricingPhaseList?.get(0)?.billingPeriod?.let {
                                        if (it.isNotEmpty()) {
                                            // Worked trace of the period parsing: "P3D" loses P
                                            // and D and gives "3"; "P1W" becomes "1W", contains W,
                                            // so 1 × 7 gives "7".
                                            val duration =
                                                it.replace("P", "", true).replace("D", "", true)
                                                    .let {
                                                        if (it.contains("W", true)) {
                                                            (it.replace(
                                                                "W",
                                                                "",
                                                                true
                                                            ).toInt() * 7).toString()
                                                        } else {
                                                            it
                                                        }
                                                    }
                                            basicFreeYearlyDays = duration
                                        }
                                    }
                                    // Same truncation as the monthly case: 29,990,000 micros gives
                                    // 29.
                                    basicYearlyPriceMicro =
                                        (productDetails.subscriptionOfferDetails?.get(
                                            0
                                        )?.pricingPhases?.pricingPhaseList?.get(1)?.priceAmountMicros!! / 1000000)
                                    basicYearlyPrice =
                                        productDetails.subscriptionOfferDetails?.get(
                                            0
                                        )?.pricingPhases?.pricingPhaseList?.get(1)?.formattedPrice!!
                                    priceCurrencyCode =
                                        productDetails.subscriptionOfferDetails?.get(
                                            0
                                        )?.pricingPhases?.pricingPhaseList?.get(0)?.priceCurrencyCode!!
                                } else {
                                    basicYearlyPrice =
                                        productDetails.subscriptionOfferDetails?.get(
                                            0
                                        )?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice!!
                                    priceCurrencyCode =
                                        productDetails.subscriptionOfferDetails?.get(
                                            0
                                        )?.pricingPhases?.pricingPhaseList?.get(0)?.priceCurrencyCode!!
                                    basicYearlyPriceMicro =
                                        (productDetails.subscriptionOfferDetails?.get(
                                            0
                                        )?.pricingPhases?.pricingPhaseList?.get(0)?.priceAmountMicros!! / 1000000)
                                }
                            }

                            "com.appvpn.super.unlimited.proxy.monthp" -> {
                                // Premium plans follow the same phase rules as the basic ones but
                                // store no micros value.
                                if (productDetails
                                        .subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList
                                        ?.size!! > 1
                                ) {
                                    productDetails.subscriptionOfferDetails?.get(
                                        0
                                    )?.pricingPhases?.pricingPhaseList?.get(0)?.billingPeriod?.let {
                                        if (it.isNotEmpty()) {
                                            val duration =
                                                it.replace("P", "", true).replace("D", "", true)
                                                    .let {
                                                        if (it.contains("W", true)) {
                                                            (it.replace(
                                                                "W",
                                                                "",
                                                                true
                                                            ).toInt() * 7).toString()
                                                        } else {
                                                            it
                                                        }
                                                    }
                                            premiumFreeMonthlyDays = duration
                                        }
                                    }
                                    premiumMonthlyPrice =
                                        productDetails.subscriptionOfferDetails?.get(
                                            0
                                        )?.pricingPhases?.pricingPhaseList?.get(1)?.formattedPrice!!
                                    // Building the value with a string template means a null code
                                    // becomes the text "null" rather than throwing, unlike the !!
                                    // used for the basic plans.
                                    priceCurrencyCode =
                                        "${
                                            productDetails.subscriptionOfferDetails?.get(
                                                0
                                            )?.pricingPhases?.pricingPhaseList?.get(0)?.priceCurrencyCode
                                        }"
                                } else {
                                    premiumMonthlyPrice =
                                        productDetails.subscriptionOfferDetails?.get(
                                            0
                                        )?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice!!
                                    priceCurrencyCode =
                                        "${
                                            productDetails.subscriptionOfferDetails?.get(
                                                0
                                            )?.pricingPhases?.pricingPhaseList?.get(0)?.priceCurrencyCode
                                        }"
                                }
                            }

                            "com.appvpn.super.unlimited.proxy.yearp" -> {
                                if (productDetails
                                        .subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList
                                        ?.size!! > 1
                                ) {
                                    productDetails.subscriptionOfferDetails?.get(
                                        0
                                    )?.pricingPhases?.pricingPhaseList?.get(0)?.billingPeriod?.let {
                                        if (it.isNotEmpty()) {
                                            val duration =
                                                it.replace("P", "", true).replace("D", "", true)
                                                    .let {
                                                        if (it.contains("W", true)) {
                                                            (it.replace(
                                                                "W",
                                                                "",
                                                                true
                                                            ).toInt() * 7).toString()
                                                        } else {
                                                            it
                                                        }
                                                    }
                                            premiumFreeYearlyDays = duration
                                        }
                                    }
                                    premiumYearlyPrice =
                                        productDetails.subscriptionOfferDetails?.get(
                                            0
                                        )?.pricingPhases?.pricingPhaseList?.get(1)?.formattedPrice!!
                                    priceCurrencyCode =
                                        "${
                                            productDetails.subscriptionOfferDetails?.get(
                                                0
                                            )?.pricingPhases?.pricingPhaseList?.get(0)?.priceCurrencyCode
                                        }"
                                } else {
                                    premiumYearlyPrice =
                                        productDetails.subscriptionOfferDetails?.get(
                                            0
                                        )?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice!!
                                    priceCurrencyCode =
                                        "${
                                            productDetails.subscriptionOfferDetails?.get(
                                                0
                                            )?.pricingPhases?.pricingPhaseList?.get(0)?.priceCurrencyCode
                                        }"
                                }
                            }
                        }
                    } catch (
                        e: Exception,
                    ) {
                        // Prints the stack trace only; fields already written for this product
                        // before the failure keep their new values.
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    // Starts a purchase for the given product id. preventDoubleClick filters repeated taps, and
    // without a network only a toast is shown. The loader starts without blocking input, and the
    // billing result comes back through the ProductInApp callbacks below, with this activity
    // passed as the listener.
    private fun purchasePlan(selectedPlan: String) {
        if (preventDoubleClick()) {
            if (Network.isNetworkEnabled(this@SalesLaunchActivity)) {
                toggleLoader(isAnimation = true, isTouchDisable = false)
                appClass.billingManager.callPurchase(
                    this@SalesLaunchActivity,
                    selectedPlan,
                    this@SalesLaunchActivity,
                    false
                )
            } else {
                Toast.makeText(
                    activity,
                    getString(R.string.error_no_internet),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    // Required by ProductInApp; this page does not use the purchase list passed here.
    override fun productList(purchase: List<Purchase>?) {}

    // Purchase completed: the screen is locked before the server calls so the user cannot leave
    // while the purchase is recorded; storeSubscriptionDetailsApiCall decides what happens next.
    override fun isPurchased(sku: String) {
        toggleLoader(isAnimation = true, isTouchDisable = true)
        storeSubscriptionDetailsApiCall()
    }

    // Every failure or cancel callback below only restores the page, so the user can try again.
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

    // An already-owned product is handled like a failure here: the loader stops and nothing is
    // recorded.
    override fun itemOwned(purchase: List<Purchase>?) {
        toggleLoader(isAnimation = false, isTouchDisable = false)
    }

    // Finds the purchase to record in the billing manager's purchase list, sets the local
    // subscription flags, and sends the token and product id to the server. Without a stored auth
    // token it runs a guest login with code 100, whose handler calls this method again. A
    // successful server reply leads to a guest login with code 200, which ends the flow and closes
    // the page.
    private fun storeSubscriptionDetailsApiCall() {
        var googlePurchaseToken = ""
        var productId = ""
        var subscriptionId = ""

        if (appClass.billingManager.purchaseList.isNotEmpty()) {
            for (purchase in appClass.billingManager.purchaseList) {
                // Only the first product of each purchase is checked; a basic match does not stop
                // the loop, so a premium purchase later in the list still replaces it.
                if (purchase.products[0] == "com.appvpn.super.unlimited.proxy.month" || purchase.products[0] == "com.appvpn.super.unlimited.proxy.year") {
                    googlePurchaseToken = purchase.purchaseToken
                    productId = purchase.products[0]
                    subscriptionId = purchase.orderId!!
                    // The three flags are written as a set so basic and premium are never both
                    // true after this loop.
                    sharedPreference.setPrefBoolean("IS_BASIC_USER", true)
                    sharedPreference.setPrefBoolean("APP_SUBSCRIBED", true)
                    sharedPreference.setPrefBoolean("IS_PREMIUM_USER", false)
                } else if (purchase.products[0] == "com.appvpn.super.unlimited.proxy.monthp" || purchase.products[0] == "com.appvpn.super.unlimited.proxy.yearp") {
                    googlePurchaseToken = purchase.purchaseToken
                    productId = purchase.products[0]
                    subscriptionId = purchase.orderId!!
                    sharedPreference.setPrefBoolean("IS_PREMIUM_USER", true)
                    sharedPreference.setPrefBoolean("APP_SUBSCRIBED", true)
                    sharedPreference.setPrefBoolean("IS_BASIC_USER", false)
                    // Stores the order id under this key for premium purchases only.
                    sharedPreference.setPrefString("WHOLESALER_LOGIN_ID", subscriptionId)
                    // Premium wins once found: for a list of basic then premium the values end up
                    // premium, and for premium then basic the loop stops before the basic entry.
                    break
                }
            }
        }

        if (googlePurchaseToken.isNotEmpty()) {
            // setData stores "Bearer " plus the token, seven characters plus the token, so a
            // length under 12 is treated as having no usable token.
            if (sharedPreference.getPrefString("AUTH_TOKEN").length < 12) {
                guestLoginApiCall(100)
            } else {
                log("kd", "productId -- $productId")
                log("kd", "subscriptionId -- $subscriptionId")

                // One analytics event per product id; an unmatched id sends none.
                when (productId) {
                    "com.appvpn.super.unlimited.proxy.month" -> firebaseAnalyticsEvent("Basic_Monthly_Purchased")
                    "com.appvpn.super.unlimited.proxy.year" -> firebaseAnalyticsEvent("Basic_Yearly_Purchased")
                    "com.appvpn.super.unlimited.proxy.monthp" -> firebaseAnalyticsEvent("Premium_Monthly_Purchased")
                    "com.appvpn.super.unlimited.proxy.yearp" -> firebaseAnalyticsEvent("Premium_Yearly_Purchased")
                }

                // The LiveData observer is tied to this activity's lifecycle; LOADING only logs,
                // and ERROR or UNAUTHORIZED restore the page.
                apiViewModel.storeSubscriptionDetailsAndroid(
                    googlePurchaseToken,
                    productId
                ).observe(this@SalesLaunchActivity) {
                    when (it.status) {
                        Status.LOADING -> {
                            log("kd", "salesLaunch storeSubscriptionDetailsAndroid LOADING")
                        }

                        Status.SUCCESS -> {
                            // The body arrives as an encrypted string and must be decrypted with
                            // the stored preferences before Gson can parse it.
                            val response = (it.data as String).getDecryptResponse(
                                sharedPreference = this.sharedPreference
                            )
                            val googleData = Gson().fromJson(
                                response,
                                StoreSubscriptionDetailsAndroidResponse::class.java
                            )
                            log(
                                "kd",
                                "salesLaunch storeSubscriptionDetailsAndroid response : ${
                                    Gson().toJson(googleData)
                                }"
                            )
                            // Marked as called once a reply is parsed, whether or not success is
                            // true.
                            sharedPreference.setPrefBoolean("IS_STORE_SUBSCRIPTION_API_CALL", true)
                            if (googleData.success) {
                                log(
                                    "kd", "salesLaunch storeSubscriptionDetailsAndroid success " +
                                            "${googleData.data}"
                                )
                                // Code 200 tells setData to finish the flow after refreshing the
                                // user data.
                                guestLoginApiCall(200)
                            }
                        }

                        Status.ERROR -> {
                            log("kd", "salesLaunch storeSubscriptionDetailsAndroid ERROR")
                            toggleLoader(isAnimation = false, isTouchDisable = false)
                        }

                        Status.UNAUTHORIZED -> {
                            log("kd", "salesLaunch storeSubscriptionDetailsAndroid UNAUTHORIZED")
                            toggleLoader(isAnimation = false, isTouchDisable = false)
                        }
                    }
                }
            }
        } else {
            storeSubscriptionDetailsApiCall()
        }
    }

    // Registers the device as a guest and passes the result, together with code, to setData; code
    // picks the next step there. Only a SUCCESS reply whose success flag is true moves the flow
    // on, and ERROR or UNAUTHORIZED restore the page.
    private fun guestLoginApiCall(code: Int) {
        apiViewModel.guestLogin(
            device_unique_id = getDeviceID(),
            device_name = getDeviceName(),
            device_fcm_token = sharedPreference.getPrefString("FCM_TOKEN"),
            app_version = getVersionName(),
            device_type = getString(R.string.a)
        ).observe(this@SalesLaunchActivity) {
            when (it.status) {
                Status.LOADING -> {
                    log("kd", "salesLaunch guestLoginApiCall LOADING")
                }

                Status.SUCCESS -> {
                    val response = (it.data as String).getDecryptResponse(
                        sharedPreference = this.sharedPreference
                    )
                    val guestLoginResponse =
                        Gson().fromJson(response, GuestLoginResponse::class.java)
                    // A parsed reply with success false neither continues nor stops the loader.
                    if (guestLoginResponse.success) {
                        log("kd", "salesLaunch guestLogin success")
                        setData(guestLoginResponse.data, code)
                    }
                }

                Status.ERROR -> {
                    log("kd", "salesLaunch guestLoginApiCall ERROR")
                    toggleLoader(isAnimation = false, isTouchDisable = false)
                }

                Status.UNAUTHORIZED -> {
                    log("kd", "salesLaunch guestLoginApiCall UNAUTHORIZED")
                    toggleLoader(isAnimation = false, isTouchDisable = false)
                }
            }
        }
    }

    // Saves the guest session, then continues according to code. The auth value is stored with its
    // "Bearer " prefix so it can be sent as is, and the whole data object is kept as JSON. Code
    // 100 retries the subscription store call now that a token exists; code 200 ends the flow. Any
    // other code only saves.
    private fun setData(data: GuestLoginResponse.Data, code: Int) {
        sharedPreference.setPrefString("AUTH_TOKEN", "Bearer ${data.token}")
        sharedPreference.setPrefString("USER_DATA", Gson().toJson(data))

        sharedPreference.setPrefString("WHOLESALER_USER", data.user.wholesaler_user)
        sharedPreference.setPrefString("WHOLESALER_PASSWORD", data.user.wholesaler_password)
        // Resets this login flag on every guest login.
        sharedPreference.setPrefBoolean("IS_WHOLESALER_USER_LOGIN", false)

        log("kd", "PREFS_WHOLESALER_USER ${data.user.wholesaler_user}")

        when (code) {
            100 -> {
                storeSubscriptionDetailsApiCall()
            }

            // toggleLoader must run before the back press: it turns isOnBackPressedEnable back on,
            // and the back callback would otherwise ignore the press and leave the page open.
            200 -> {
                toggleLoader(isAnimation = false, isTouchDisable = false)
                // Goes through the dispatcher so the registered callback finishes the activity
                // with the slide-out animation.
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }
}
