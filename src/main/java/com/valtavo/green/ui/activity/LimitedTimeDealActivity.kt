/*
 * Shows a limited-time offer page that sets the premium yearly price beside a discounted yearly
 * offer and starts a purchase. onCreate first copies store prices from the billing manager into
 * the price fields, then observes the limited-offer page data. Each emission fills any still-empty
 * price fields from the data and renders every text block, the struck-through original price and
 * the claim button. A claim tap buys selectedPlanProductId through the billing manager.
 * isPurchased then runs storeSubscriptionDetailsApiCall, which may first refresh the auth token
 * through guestLoginApiCall, and setData either retries the store call (code 100) or navigates
 * back (code 200). Shared preferences record subscription flags and login details along the way.
 */
package com.valtavo.green.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.galberio.purshaselib.ProductInApp
import com.google.gson.Gson
import com.valtavo.green.BaseActivity
import com.valtavo.green.R
import com.valtavo.green.api.Status
import com.valtavo.green.dataClass.responseModel.GuestLoginResponse
import com.valtavo.green.dataClass.responseModel.StoreSubscriptionDetailsAndroidResponse
import com.valtavo.green.dataClass.salesLaunchPageDataClass.LimitedOfferSalesPageData
import com.valtavo.green.databinding.ActivityLimitedTimeDealBinding
import com.valtavo.green.databinding.LimitedOfferBenefitsLayoutBinding
import com.valtavo.green.utils.Network
import com.valtavo.green.utils.applyFontStyle
import com.valtavo.green.utils.getDecryptResponse
import com.valtavo.green.utils.getDeviceID
import com.valtavo.green.utils.getDeviceName
import com.valtavo.green.utils.getDimensionPixels
import com.valtavo.green.utils.getVersionName
import com.valtavo.green.utils.hide
import com.valtavo.green.utils.log
import com.valtavo.green.utils.preventDoubleClick
import com.valtavo.green.utils.roundUpTo99
import com.valtavo.green.utils.setGradientRoundBackground
import com.valtavo.green.utils.setMargins
import com.valtavo.green.utils.show
import java.util.Currency

/**
 * Tag used for this class's log lines.
 */
private const val TAG = "LimitedTimeDealActivity"

class LimitedTimeDealActivity : BaseActivity(), ProductInApp {
    private val binding by lazy { ActivityLimitedTimeDealBinding.inflate(layoutInflater) }
    /**
     * Set by the LiveData observer. Any read before the first emission throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var salesLaunchPageData: LimitedOfferSalesPageData

    private var premiumFreeMonthlyDays = ""  // Only for Premium Monthly
    /**
     * Formatted store price of the premium monthly plan, written by getSKUDetails. Nothing on this
     * page reads it back.
     */
    private var premiumMonthlyPrice = ""
    private var premiumFreeYearlyDays = "" // Only for Premium Yearly
    /**
     * Formatted premium yearly price from the store. If it is still empty at render time,
     * setSalesLaunchPageData takes priceTextAttributes.originalPrice instead.
     */
    private var premiumYearlyPrice = ""
    /**
     * Premium yearly price in currency units, computed as priceAmountMicros / 1,000,000. It stays
     * 0.0 when no store data was read, and the strike-price division then starts from 0.0.
     */
    private var premiumYearlyPriceMicro = 0.0
    private var offerFreeYearlyDays = ""
    /**
     * Formatted offer price from the yrdis product. It falls back to
     * priceTextAttributes.discountedPrice when still empty at render time.
     */
    private var offerYearlyPrice = ""
    /**
     * Offer price in currency units, derived the same way as premiumYearlyPriceMicro and divided
     * by discountedDividedBy for display.
     */
    private var offerYearlyPriceMicro = 0.0
    /**
     * ISO 4217 code of the last product handled by getSKUDetails. Every product branch overwrites
     * it.
     */
    private var priceCurrencyCode = ""
    /**
     * Symbol for priceCurrencyCode. It is set to "$" at render time when still empty and is then
     * used in the strike price, the offer price and the claim text.
     */
    private var priceSymbol = ""
    /**
     * Product bought by the claim button. It is taken from buttonAttributes.productId, with the
     * yearp id used when that field is empty.
     */
    private var selectedPlanProductId = ""
    /**
     * freeDays and price are picked per selected product in setSalesLaunchPageData. An id other
     * than yearp or yrdis leaves them unchanged.
     */
    private var freeDays = ""
    private var price = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // enableEdgeToEdge lets content draw under the system bars, so the listener pads the root
        // by the bar insets. Returning the insets unchanged lets child views see them too.
        enableEdgeToEdge()
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        setScreenOrientation()
        // This is Home's sales launch page: once shown, Home does not open it again after the splash.
        sharedPreference.setPrefBoolean("SHOW_SALES_LAUNCH_PAGE_AFTER_SPLASH", false)
        // Runs before the observer is registered, so store prices are in place when the first
        // emission renders. The fallbacks in setSalesLaunchPageData only fill what it left empty.
        getSKUDetails()
        initViews()

        salesPageViewModel.getLimitedOfferSalePageData()
        // Every emission replaces salesLaunchPageData and re-renders the whole page, including the
        // benefit rows.
        salesPageViewModel.getLimitedOfferSalesPageLiveData().observe(this) { response ->
            salesLaunchPageData = response
            setSalesLaunchPageData()
        }
    }

    private fun setSalesLaunchPageData() {

        // Store values win once present: the data's originalPrice and discountedPrice are used
        // only when getSKUDetails found no formatted price.
        if (premiumYearlyPrice.isEmpty()){
            premiumYearlyPrice = salesLaunchPageData.priceTextAttributes.originalPrice.toString()
        }

        if (offerYearlyPrice.isEmpty()){
            offerYearlyPrice = salesLaunchPageData.priceTextAttributes.discountedPrice.toString()
        }

        if (priceSymbol.isEmpty()){
            priceSymbol = "$"
        }

        // The data decides which product the button buys. An empty productId falls back to the
        // yearp id on the next line.
        selectedPlanProductId = salesLaunchPageData.buttonAttributes.productId

        if (selectedPlanProductId.isEmpty()) selectedPlanProductId = "com.appvpn.super.unlimited.proxy.yearp"

        // Only two ids set a trial length and price: yearp uses the premium yearly values, and
        // yrdis uses the offer values.
        if (selectedPlanProductId == "com.appvpn.super.unlimited.proxy.yearp") {
            freeDays = premiumFreeYearlyDays
            price = premiumYearlyPrice
        } else if (selectedPlanProductId == "com.appvpn.super.unlimited.proxy.yrdis") {
            freeDays = offerFreeYearlyDays
            price = offerYearlyPrice
        }

        // The close icon is shown only when the data allows it; otherwise the page has no
        // on-screen close control.
        if (salesLaunchPageData.isShowCloseIcon) binding.igCancel.visibility = View.VISIBLE
        else binding.igCancel.visibility = View.GONE

        binding.apply {
            txVpnServerLocation.text = salesLaunchPageData.pageTitleAttributes.text
            txVpnServerLocation.setTextColor(Color.parseColor(salesLaunchPageData.pageTitleAttributes.textColor))
            txVpnServerLocation.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesLaunchPageData.pageTitleAttributes.textSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat()
            )
            txVpnServerLocation.applyFontStyle(
                this@LimitedTimeDealActivity,
                salesLaunchPageData.pageTitleAttributes.textStyle
            )

            // Each optional block follows one pattern: when its show flag is true it is shown and
            // gets text, parsed colour, sp-to-pixel size and font style; otherwise it is hidden.
            // Color.parseColor throws IllegalArgumentException on an unparsable colour string.
            if (salesLaunchPageData.limitedTagTextAttributes.showText) {

                tvLimitedTag.show()
                tvLimitedTag.text = salesLaunchPageData.limitedTagTextAttributes.text
                tvLimitedTag.setTextColor(Color.parseColor(salesLaunchPageData.limitedTagTextAttributes.textColor))
                tvLimitedTag.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    salesLaunchPageData.limitedTagTextAttributes.textSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat()
                )
                tvLimitedTag.applyFontStyle(
                    this@LimitedTimeDealActivity,
                    salesLaunchPageData.limitedTagTextAttributes.textStyle
                )

            } else tvLimitedTag.hide()

            if (salesLaunchPageData.offerTitleAttributes.showText) {
                tvOffer.show()
                tvOffer.text = salesLaunchPageData.offerTitleAttributes.text
                tvOffer.setTextColor(Color.parseColor(salesLaunchPageData.offerTitleAttributes.textColor))
                tvOffer.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    salesLaunchPageData.offerTitleAttributes.textSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat()
                )
                tvOffer.applyFontStyle(
                    this@LimitedTimeDealActivity,
                    salesLaunchPageData.offerTitleAttributes.textStyle
                )
            } else tvOffer.hide()

            if (salesLaunchPageData.offerSubTitleAttributes.showText) {
                tvUnlimitedAccess.show()
                tvUnlimitedAccess.text =
                    salesLaunchPageData.offerSubTitleAttributes.text
                tvUnlimitedAccess.setTextColor(Color.parseColor(salesLaunchPageData.offerSubTitleAttributes.textColor))
                tvUnlimitedAccess.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    salesLaunchPageData.offerSubTitleAttributes.textSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat()
                )
                tvUnlimitedAccess.applyFontStyle(
                    this@LimitedTimeDealActivity,
                    salesLaunchPageData.offerSubTitleAttributes.textStyle
                )
            } else tvUnlimitedAccess.hide()

            // The benefits heading is styled on every render; it has no show flag.
            tvBenefits.text = salesLaunchPageData.benefitsAttributes.text
            tvBenefits.setTextColor(Color.parseColor(salesLaunchPageData.benefitsAttributes.textColor))
            tvBenefits.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesLaunchPageData.benefitsAttributes.textSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat()
            )
            tvBenefits.applyFontStyle(
                this@LimitedTimeDealActivity,
                salesLaunchPageData.benefitsAttributes.textStyle
            )
            // Clearing first keeps repeated emissions from stacking duplicate rows.
            llBenefits.removeAllViews()
            for (point in salesLaunchPageData.benefitsAttributes.benefitPoints) {
                // This local binding shadows the activity's binding inside the loop, so tvBenefits
                // here is the row's text view, not the heading. Rows are inflated with
                // attachToParent false and added explicitly at the end of each pass.
                val binding: LimitedOfferBenefitsLayoutBinding =
                    LimitedOfferBenefitsLayoutBinding.inflate(
                        LayoutInflater.from(this@LimitedTimeDealActivity),
                        llBenefits,
                        false
                    )
                binding.tvBenefits.text = point
                binding.tvBenefits.setTextColor(Color.parseColor(salesLaunchPageData.benefitsAttributes.pointsTextColor))
                binding.tvBenefits.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    salesLaunchPageData.benefitsAttributes.pointsTextSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat()
                )
                binding.tvBenefits.applyFontStyle(
                    this@LimitedTimeDealActivity,
                    salesLaunchPageData.benefitsAttributes.pointsTextStyle
                )

                llBenefits.addView(binding.root)
            }

            // Divide yearly price by the value of `originalDividedBy`
            val strikePrice = premiumYearlyPriceMicro / salesLaunchPageData.priceTextAttributes.originalDividedBy

            // roundUpTo99 receives the per-period quotient. For example, a 59.99 yearly price with
            // originalDividedBy 12 gives 4.99916… before rounding.
            val roundedStrikePrice = strikePrice.roundUpTo99()

            // String.format uses the default locale, so the decimal separator follows the device.
            // For example, 4.5 becomes "4.50" in an English locale, prefixed by priceSymbol.
            val strikePriceString = "${priceSymbol}${String.format("%.2f", roundedStrikePrice)}"

            // The price placeholder string resource inside originalPriceText is replaced with the
            // formatted strike price.
            val fullOriginalPriceText =
                salesLaunchPageData.priceTextAttributes.originalPriceText.replace(
                    getString(R.string.price_replace), strikePriceString
                )

            // Extract and handle the strikethrough part
            val regex = "<strike>(.*?)</strike>".toRegex(RegexOption.DOT_MATCHES_ALL)
            // The pattern is non-greedy and dot-all, so only the first <strike>…</strike> pair is
            // captured, even across line breaks. With "Was <strike>$9.99</strike> yearly" the
            // group is "$9.99"; with no tags, extractedText is null.
            val matchResult = regex.find(fullOriginalPriceText)
            val extractedText = matchResult?.groups?.get(1)?.value // Extracts the text inside <strike>

            // Remove the strikethrough tags from the original text for normal display
            val cleanedOriginalPriceText =
                fullOriginalPriceText.replace("<strike>", "").replace("</strike>", "")

            log(TAG, "originalPriceText : $cleanedOriginalPriceText")
            log(TAG, "extractedText : $extractedText")

            if (salesLaunchPageData.priceTextAttributes.showOriginalPrice) {
                tvStrikePrice.show()
                ivArrow.show()
                // The view gets the tag-free text first, and setStrikethroughText then receives
                // the captured part.
                tvStrikePrice.text = cleanedOriginalPriceText

                tvStrikePrice.setStrikethroughText(extractedText)
                tvStrikePrice.setStrikeColor(resources.getColor(R.color.black, null))

                tvStrikePrice.setTextColor(Color.parseColor(salesLaunchPageData.priceTextAttributes.originalPriceTextColor))
                tvStrikePrice.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    salesLaunchPageData.priceTextAttributes.originalPriceTextSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat()
                )
                tvStrikePrice.applyFontStyle(
                    this@LimitedTimeDealActivity,
                    salesLaunchPageData.priceTextAttributes.originalPriceTextStyle
                )
            } else {
                ivArrow.hide()
                tvStrikePrice.hide()
            }

            // Same derivation as the strike price, but from the offer price and
            // discountedDividedBy. Double division by zero yields Infinity, or NaN when the price
            // is also 0.0.
            val offerPrice = offerYearlyPriceMicro / salesLaunchPageData.priceTextAttributes.discountedDividedBy

            val roundedPrice = offerPrice.roundUpTo99()

            val priceString = "${priceSymbol}${String.format("%.2f", roundedPrice)}"

            // This local price shadows the field of the same name until the end of the apply
            // block; the field keeps the value chosen earlier.
            val price = salesLaunchPageData.priceTextAttributes.discountedPriceText.replace(
                getString(R.string.price_replace), priceString
            )
            tvPrice.text = price
            tvPrice.setTextColor(Color.parseColor(salesLaunchPageData.priceTextAttributes.discountedPriceTextColor))
            tvPrice.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesLaunchPageData.priceTextAttributes.discountedPriceTextSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat()
            )
            tvPrice.applyFontStyle(
                this@LimitedTimeDealActivity,
                salesLaunchPageData.priceTextAttributes.discountedPriceTextStyle
            )
            // String.replace with a String argument is literal, so every "$" in the button text
            // becomes priceSymbol. For example, "Claim for $4.99" becomes "Claim for €4.99" when
            // the symbol is "€".
            val claimText = salesLaunchPageData.buttonAttributes.text.replace("$", priceSymbol)
            tvClaimNow.text = claimText
            tvClaimNow.setTextColor(Color.parseColor(salesLaunchPageData.buttonAttributes.textColor))
            tvClaimNow.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesLaunchPageData.buttonAttributes.textSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat()
            )

            // A non-gradient button copies the start colour into the centre and end colours. This
            // mutates the held data, so later renders see the same values.
            if (!salesLaunchPageData.buttonAttributes.isGradient) {
                salesLaunchPageData.buttonAttributes.bgCenterColor =
                    salesLaunchPageData.buttonAttributes.bgStartColor
                salesLaunchPageData.buttonAttributes.bgEndColor =
                    salesLaunchPageData.buttonAttributes.bgStartColor
            }

            // TV uses a fixed selector drawable and ignores the data colours; other devices get
            // the gradient built from the data.
            if (isTv()) binding.llClaimNow.background =
                ContextCompat.getDrawable(this@LimitedTimeDealActivity, R.drawable.bg_rounded_black_selector)
            else binding.llClaimNow.setGradientRoundBackground(
                gradientType = salesLaunchPageData.buttonAttributes.gradientType,
                startColor = salesLaunchPageData.buttonAttributes.bgStartColor,
                centerColor = salesLaunchPageData.buttonAttributes.bgCenterColor,
                endColor = salesLaunchPageData.buttonAttributes.bgEndColor,
                radius = salesLaunchPageData.buttonAttributes.radius
            )

            if (salesLaunchPageData.bottomTextAttributes.showText) {
                tvDontSee.show()
                tvDontSee.text = salesLaunchPageData.bottomTextAttributes.text
                tvDontSee.setTextColor(Color.parseColor(salesLaunchPageData.bottomTextAttributes.textColor))
                tvDontSee.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    salesLaunchPageData.bottomTextAttributes.textSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat()
                )
                tvDontSee.applyFontStyle(
                    this@LimitedTimeDealActivity,
                    salesLaunchPageData.bottomTextAttributes.textStyle
                )
            } else tvDontSee.hide()


            if (salesLaunchPageData.bottomPriceTextAttributes.showText) {
                tvOfferDetail.show()
                // The price placeholder receives offerYearlyPrice, and the offer-price placeholder
                // receives premiumYearlyPrice. Both are the formatted store or data strings, not
                // the divided and rounded values shown above.
                tvOfferDetail.text = salesLaunchPageData.bottomPriceTextAttributes.text.replace(
                    getString(R.string.price_replace), offerYearlyPrice
                ).replace(getString(R.string.offer_price_replace), premiumYearlyPrice)
                tvOfferDetail.setTextColor(Color.parseColor(salesLaunchPageData.bottomPriceTextAttributes.textColor))
                tvOfferDetail.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    salesLaunchPageData.bottomPriceTextAttributes.textSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat()
                )
                tvOfferDetail.applyFontStyle(
                    this@LimitedTimeDealActivity,
                    salesLaunchPageData.bottomPriceTextAttributes.textStyle
                )
            } else tvOfferDetail.hide()

            // Terms, privacy and restore get only text, colour and size; no font style is applied
            // to them.
            if (salesLaunchPageData.termsTextAttributes.isShowText) {
                txTerms.visibility = View.VISIBLE
                txTerms.text = salesLaunchPageData.termsTextAttributes.text
                txTerms.setTextColor(Color.parseColor(salesLaunchPageData.termsTextAttributes.textColor))
                txTerms.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    salesLaunchPageData.termsTextAttributes.textSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat()
                )
            } else txTerms.visibility = View.GONE

            if (salesLaunchPageData.privacyTextAttributes.isShowText) {
                txPrivacy.visibility = View.VISIBLE
                txPrivacy.text = salesLaunchPageData.privacyTextAttributes.text
                txPrivacy.setTextColor(Color.parseColor(salesLaunchPageData.privacyTextAttributes.textColor))
                txPrivacy.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    salesLaunchPageData.privacyTextAttributes.textSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat()
                )
            } else txPrivacy.visibility = View.GONE

            if (salesLaunchPageData.restoreTextAttributes.isShowText) {
                txRestore.visibility = View.VISIBLE
                txRestore.text = salesLaunchPageData.restoreTextAttributes.text
                txRestore.setTextColor(Color.parseColor(salesLaunchPageData.restoreTextAttributes.textColor))
                txRestore.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    salesLaunchPageData.restoreTextAttributes.textSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat()
                )
            } else txRestore.visibility = View.GONE
        }
    }

    private fun initViews() {

        // On TV the links and the close icon get the plan-selection selector drawable as their
        // background.
        if (isTv()) {
            binding.txTerms.background =
                ContextCompat.getDrawable(this, R.drawable.bg_plan_selection_white_selector)

            binding.txPrivacy.background =
                ContextCompat.getDrawable(this, R.drawable.bg_plan_selection_white_selector)

            binding.txRestore.background =
                ContextCompat.getDrawable(this, R.drawable.bg_plan_selection_white_selector)

            binding.igCancel.background =
                ContextCompat.getDrawable(this, R.drawable.bg_plan_selection_white_selector)

        } else if (sharedPreference.getPrefBoolean("PREFS_IS_CHROMEBOOK")) {
            // Chromebook layouts get tighter margins. flTag is nullable in the binding, so it is
            // absent from at least one layout variant and is skipped there.
            binding.tvBenefits.setMargins(top = 10)
            binding.flTag?.setMargins(top = 18)
            binding.clToolbar.setMargins(top = 0)
            binding.tvDontSee.setMargins(bottom = 4)
            binding.tvOfferDetail.setMargins(bottom = 2)
        }

        binding.igCancel.setOnClickListener { finish() }

        // The product id is read at tap time, so it reflects the latest emission.
        binding.llClaimNow.setOnClickListener {
            purchasePlan(selectedPlanProductId)
        }

        binding.txTerms.setOnClickListener {
            // salesLaunchPageData is lateinit. A tap before the first emission throws, and the
            // catch then opens a fixed terms page; privacy below works the same way.
            try {
                goToWebView(salesLaunchPageData.termsTextAttributes.termsLink)
            } catch (e: Exception) {
                e.printStackTrace()
                goToWebView("https://provider.example/terms-of-use.html")
            }
        }
        binding.txPrivacy.setOnClickListener {
            try {
                goToWebView(salesLaunchPageData.privacyTextAttributes.privacyLink)
            } catch (e: Exception) {
                e.printStackTrace()
                goToWebView("https://provider.example/privacy-policy.html")
            }
        }

        binding.txRestore.setOnClickListener {
            // The same premium-before-basic check as on the other sales pages, so premium wins
            // when both flags are set.
            if (sharedPreference.getPrefBoolean("IS_PREMIUM_USER")) Toast.makeText(
                activity,
                getString(R.string.you_have_premium_subscription),
                Toast.LENGTH_SHORT
            ).show()
            else if (sharedPreference.getPrefBoolean("IS_BASIC_USER")) Toast.makeText(
                activity,
                getString(R.string.you_have_basic_subscription),
                Toast.LENGTH_SHORT
            ).show()
            else Toast.makeText(
                activity,
                getString(R.string.you_dont_have_any_subscription),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Reads the known subscription products from the billing manager. Each product is wrapped in
     * its own try, so a null phase list hitting !!, an unparsable trial length or an unsupported
     * currency code skips only that product.
     */
    private fun getSKUDetails() {
        if (appClass.billingManager.productDetails.isNotEmpty()) {
            for (productDetails in appClass.billingManager.productDetails) {
                try {
                    if (productDetails.productType == BillingClient.ProductType.SUBS) {
                        when (productDetails.productId) {
                            "com.appvpn.super.unlimited.proxy.monthp" -> {

                                // Only the first subscription offer's pricing phases are read;
                                // other offers are ignored.
                                val pricingPhases =
                                    productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList
                                // With more than one phase, phase 0 is treated as the free trial
                                // and phase 1 as the paid price.
                                if (pricingPhases!!.size > 1) {
                                    val freeTrial = pricingPhases[0].billingPeriod
                                    if (freeTrial != null && freeTrial.isNotEmpty()) {

                                        // Turns the ISO 8601 billing period into a day count.
                                        // "P3D" becomes "3"; "P1W" becomes "1W", then 1 × 7 gives
                                        // "7". Other units stay in the string, so "P1M" gives
                                        // "1M".
                                        var formattedDays =
                                            freeTrial.replace("P", "", true)
                                                .replace("D", "", true)
                                        if (formattedDays.contains("W", true)) {
                                            val weeks = formattedDays.replace("W", "", true)
                                                .toInt() // Extract number of weeks
                                            formattedDays =
                                                (weeks * 7).toString() // Convert weeks to days
                                        }

                                        premiumFreeMonthlyDays = formattedDays

                                    }

                                    premiumMonthlyPrice = pricingPhases[1].formattedPrice!!
                                    // The currency code comes from phase 0 even though the price
                                    // comes from phase 1.
                                    priceCurrencyCode =
                                        pricingPhases[0].priceCurrencyCode.toString()
                                } else {
                                    premiumMonthlyPrice = pricingPhases[0].formattedPrice!!
                                    priceCurrencyCode =
                                        pricingPhases[0].priceCurrencyCode.toString()
                                }
                                // Currency.getInstance throws IllegalArgumentException for an
                                // unsupported code. The catch absorbs it, and priceSymbol keeps
                                // its previous value.
                                priceSymbol =
                                    Currency.getInstance(priceCurrencyCode).symbol

                            }


                            "com.appvpn.super.unlimited.proxy.yearp" -> {
                                val pricingPhases =
                                    productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList

                                if (pricingPhases!!.size > 1) {
                                    val freeTrial = pricingPhases[0].billingPeriod
                                    if (freeTrial != null && freeTrial.isNotEmpty()) {

                                        var formattedDays =
                                            freeTrial.replace("P", "", true)
                                                .replace("D", "", true)

                                        if (formattedDays.contains("W", true)) {
                                            val weeks = formattedDays.replace("W", "", true)
                                                .toInt() // Extract number of weeks
                                            formattedDays =
                                                (weeks * 7).toString() // Convert weeks to days
                                        }

                                        premiumFreeYearlyDays = formattedDays
                                    }

                                    premiumYearlyPrice =
                                        pricingPhases[1].formattedPrice!!

                                    if (premiumYearlyPrice.isEmpty()) {
                                        premiumYearlyPrice =
                                            salesLaunchPageData.priceTextAttributes.originalPrice.toString()
                                    }

                                    // For example, 59,990,000 micros / 1,000,000.0 = 59.99.
                                    premiumYearlyPriceMicro =
                                        (pricingPhases[1].priceAmountMicros / 1_000_000.0)

                                    priceCurrencyCode =
                                        pricingPhases[0].priceCurrencyCode.toString()

                                } else {
                                    premiumYearlyPrice = pricingPhases[0].formattedPrice!!

                                    if (premiumYearlyPrice.isEmpty()) {
                                        premiumYearlyPrice =
                                            salesLaunchPageData.priceTextAttributes.originalPrice.toString()
                                    }

                                    premiumYearlyPriceMicro =
                                        (pricingPhases[0].priceAmountMicros / 1_000_000.0)

                                    priceCurrencyCode =
                                        pricingPhases[0].priceCurrencyCode.toString()
                                }
                                priceSymbol =
                                    Currency.getInstance(priceCurrencyCode).symbol
                            }


                            "com.appvpn.super.unlimited.proxy.yrdis" -> {
                                val pricingPhases =
                                    productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList

                                val pricingPhaseListSize = pricingPhases!!.size

                                log(
                                    TAG,
                                    "pricingPhaseList -> $pricingPhases"
                                )

                                // For yrdis, phase 0 is taken as the offer price and phase 1 as
                                // the regular yearly price. premiumYearlyPrice and
                                // premiumYearlyPriceMicro are therefore overwritten here, so the
                                // result depends on whether yearp or yrdis comes later in the
                                // billing list.
                                if (pricingPhaseListSize > 1) {
                                    val freeTrial = pricingPhases[0].billingPeriod
                                    if (freeTrial != null && freeTrial.isNotEmpty()) {

                                        var formattedDays =
                                            freeTrial.replace("P", "", true)
                                                .replace("D", "", true)

                                        if (formattedDays.contains("W", true)) {
                                            // Extract number of weeks
                                            val weeks =
                                                formattedDays.replace("W", "", true).toInt()
                                            formattedDays =
                                                (weeks * 7).toString() // Convert weeks to days
                                        }

                                        offerFreeYearlyDays = formattedDays
                                    }


                                    // Phase 0 supplies the offer price even when it also carried a
                                    // trial billing period above.
                                    offerYearlyPrice = pricingPhases[0].formattedPrice!!

                                    if (offerYearlyPrice.isEmpty()) {
                                        offerYearlyPrice =
                                            salesLaunchPageData.priceTextAttributes.discountedPrice.toString()
                                    }

                                    offerYearlyPriceMicro =
                                        (pricingPhases[0].priceAmountMicros / 1_000_000.0)


                                    premiumYearlyPrice = pricingPhases[1].formattedPrice!!
                                    premiumYearlyPriceMicro =
                                        (pricingPhases[1].priceAmountMicros / 1_000_000.0)
                                    priceCurrencyCode =
                                        pricingPhases[0].priceCurrencyCode.toString()
                                } else {
                                    offerYearlyPrice = pricingPhases[0].formattedPrice!!

                                    if (offerYearlyPrice.isEmpty()) {
                                        offerYearlyPrice =
                                            salesLaunchPageData.priceTextAttributes.discountedPrice.toString()
                                    }

                                    offerYearlyPriceMicro =
                                        (pricingPhases[0].priceAmountMicros / 1_000_000.0)
                                    priceCurrencyCode =
                                        pricingPhases[0].priceCurrencyCode.toString()
                                }
                                priceSymbol =
                                    Currency.getInstance(priceCurrencyCode).symbol
                            }

                            else -> {}
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * preventDoubleClick gates the purchase. Without a network connection only a long toast is
     * shown; otherwise the billing manager gets this activity, the product id, this activity again
     * and false. This activity implements ProductInApp, and its isPurchased override continues to
     * the store call.
     */
    private fun purchasePlan(plan: String) {
        if (preventDoubleClick()) {
            if (Network.isNetworkEnabled(this@LimitedTimeDealActivity))
                appClass.billingManager.callPurchase(this, plan, this, false)
            else Toast.makeText(activity, getString(R.string.error_no_internet), Toast.LENGTH_LONG)
                .show()
        }
    }

    /**
     * Picks the purchase to report, updates the subscription flags, makes sure a usable auth token
     * exists and then sends the purchase token to the server.
     */
    private fun storeSubscriptionDetailsApiCall() {
        var subscriptionToken = ""
        var products = ""
        var orderId = ""

        // Scans purchases in list order. Premium ids (monthp, yearp, yrdis) end the scan at once,
        // while basic ids (month, year) are recorded and the scan goes on, so a later premium
        // purchase replaces them. For example, [year, yearp] ends as premium with the yearp token.
        for (i in appClass.billingManager.purchaseList.indices) {
            if (appClass.billingManager.purchaseList[i].products[0] == "com.appvpn.super.unlimited.proxy.monthp" || appClass.billingManager.purchaseList[i].products[0] == "com.appvpn.super.unlimited.proxy.yearp" || appClass.billingManager.purchaseList[i].products[0] == "com.appvpn.super.unlimited.proxy.yrdis") {
                subscriptionToken = appClass.billingManager.purchaseList[i].purchaseToken
                products = appClass.billingManager.purchaseList[i].products[0]
                orderId = appClass.billingManager.purchaseList[i].orderId!!

                // Premium sets both subscription flags, clears the basic flag and stores the order
                // id as WHOLESALER_LOGIN_ID. The basic branch does not store the order id.
                sharedPreference.setPrefBoolean("IS_PREMIUM_USER", true)
                sharedPreference.setPrefBoolean("APP_SUBSCRIBED", true)
                sharedPreference.setPrefBoolean("IS_BASIC_USER", false)
                sharedPreference.setPrefString(
                    "WHOLESALER_LOGIN_ID",
                    orderId
                )
                break
            } else if (appClass.billingManager.purchaseList[i].products[0] == "com.appvpn.super.unlimited.proxy.month" || appClass.billingManager.purchaseList[i].products[0] == "com.appvpn.super.unlimited.proxy.year") {
                subscriptionToken = appClass.billingManager.purchaseList[i].purchaseToken
                products = appClass.billingManager.purchaseList[i].products[0]
                orderId = appClass.billingManager.purchaseList[i].orderId!!

                sharedPreference.setPrefBoolean("IS_BASIC_USER", true)
                sharedPreference.setPrefBoolean("APP_SUBSCRIBED", true)
                sharedPreference.setPrefBoolean("IS_PREMIUM_USER", false)
            }
        }

        // With no matching purchase the method calls itself again. A stored AUTH_TOKEN shorter
        // than 12 characters leads to guest login with code 100 first. The stored value starts
        // with "Bearer " (7 characters), so it reaches 12 only when the token has at least 5
        // characters.
        if (subscriptionToken.isEmpty()) storeSubscriptionDetailsApiCall()
        else if (sharedPreference.getPrefString("AUTH_TOKEN").length < 12)
            guestLoginApiCall(100)
        else {

            log("kd", "TOKEN -- ***")
            log("kd", "purchaseToken -- ***")
            log("kd", "productId -- $products")
            log("kd", "subscriptionId -- $orderId")
            // Only the five listed ids record an analytics event; any other id records none.
            when (products) {
                "com.appvpn.super.unlimited.proxy.month" -> {
                    firebaseAnalyticsEvent("Basic_Monthly_Purchased")
                }

                "com.appvpn.super.unlimited.proxy.yearp" -> {
                    firebaseAnalyticsEvent("Premium_Yearly_Purchased")
                }

                "com.appvpn.super.unlimited.proxy.yrdis" -> {
                    firebaseAnalyticsEvent("Offer_Yearly_Purchased")
                }

                "com.appvpn.super.unlimited.proxy.year" -> {
                    firebaseAnalyticsEvent("Basic_Yearly_Purchased")
                }

                "com.appvpn.super.unlimited.proxy.monthp" -> {
                    firebaseAnalyticsEvent("Premium_Monthly_Purchased")
                }

            }


            // The observer decrypts the string payload with getDecryptResponse using the shared
            // preferences, then parses it with Gson.
            apiViewModel.storeSubscriptionDetailsAndroid(subscriptionToken, products)
                .observe(this) { state ->
                    when (state.status) {
                        Status.LOADING -> {
                            log("kd", "salesLaunch storeSubscriptionDetailsAndroid LOADING")
                        }

                        Status.SUCCESS -> {
                            val data = state.data as String
                            val decryptedData = data.getDecryptResponse(sharedPreference)
                            val response = Gson().fromJson(
                                decryptedData, StoreSubscriptionDetailsAndroidResponse::class.java
                            )

                            log(
                                "kd",
                                "salesLaunch storeSubscriptionDetailsAndroid response : ${
                                    Gson().toJson(response)
                                }"
                            )

                            // Set on every SUCCESS status, even when response.success is false.
                            sharedPreference.setPrefBoolean(
                                "IS_STORE_SUBSCRIPTION_API_CALL", true
                            )

                            if (response.success) {
                                log(
                                    "kd",
                                    "salesLaunch storeSubscriptionDetailsAndroid success ${response.data}"
                                )

                                // Code 200 tells setData to navigate back after the login data is
                                // refreshed.
                                guestLoginApiCall(200)
                            }
                        }

                        // ERROR and UNAUTHORIZED only log here; no retry is scheduled.
                        Status.ERROR -> {
                            log("kd", "salesLaunch storeSubscriptionDetailsAndroid ERROR")
                        }

                        Status.UNAUTHORIZED -> {
                            log("kd", "salesLaunch storeSubscriptionDetailsAndroid UNAUTHORIZED")
                        }

                        else -> {}
                    }
                }
        }
    }

    // API Call for Guest Login API
    private fun guestLoginApiCall(code: Int) {
        // code is passed through to setData unchanged; only 100 and 200 lead to further action
        // there.
        val deviceId = getDeviceID()
        val versionName = getVersionName()
        val deviceName = getDeviceName()
        val deviceType = getString(R.string.a)

        // The FCM token is read from shared preferences and sent as stored.
        val fcmToken =
            sharedPreference.getPrefString("FCM_TOKEN")

        apiViewModel.guestLogin(deviceId, deviceName, fcmToken, versionName, deviceType)
            .observe(this) { state ->
                when (state.status) {
                    Status.LOADING -> {
                        log("kd", "salesLaunch guestLoginApiCall LOADING")
                    }

                    Status.SUCCESS -> {
                        val data = state.data as String
                        val decryptedData: String =
                            data.getDecryptResponse(sharedPreference)
                        val response =
                            Gson().fromJson(decryptedData, GuestLoginResponse::class.java)

                        log(
                            "kd",
                            "salesLaunch guestLogin response : ***"
                        )

                        // Only a successful response stores login data and continues the flow;
                        // otherwise nothing further happens.
                        if (response.success) {
                            log(
                                "kd",
                                "salesLaunch guestLogin success"
                            )
                            setData(response.data, code)
                        }
                    }

                    Status.ERROR -> {
                        log("kd", "salesLaunch guestLoginApiCall ERROR")
                    }

                    Status.UNAUTHORIZED -> {
                        log("kd", "salesLaunch guestLoginApiCall UNAUTHORIZED")
                    }

                    else -> {}
                }
            }
    }

    private fun setData(data: GuestLoginResponse.Data, code: Int) {

        // Stored with the "Bearer " prefix, which the length check in
        // storeSubscriptionDetailsApiCall counts.
        sharedPreference.setPrefString(
            "AUTH_TOKEN",
            "Bearer ${data.token}"
        )

        // The whole login data object is kept as JSON, alongside the wholesaler user and password
        // fields stored separately below.
        val userData = Gson().toJson(data)
        sharedPreference.setPrefString(
            "USER_DATA",
            userData
        )

        sharedPreference.setPrefString(
            "WHOLESALER_USER",
            data.user.wholesaler_user
        )

        sharedPreference.setPrefString(
            "WHOLESALER_PASSWORD",
            data.user.wholesaler_password
        )

        // Reset to false on every guest login.
        sharedPreference.setPrefBoolean("IS_WHOLESALER_USER_LOGIN", false)

        log("kd", "PREFS_WHOLESALER_USER ${data.user.wholesaler_user}")
        log("kd", "PREFS_WHOLESALER_PASSWORD ***")
        log("kd", "PREFS_USER_DATA ***")

        // 100 re-runs the store call now that a token is stored; 200 sends a back press through
        // the dispatcher.
        when (code) {
            100 -> {
                storeSubscriptionDetailsApiCall()
            }

            200 -> {
                onBackPressedDispatcher.onBackPressed()
            }

        }
    }

    override fun productList(purchase: List<Purchase>) {
    }

    override fun itemOwned(purchase: List<Purchase>) {
    }

    /**
     * isPurchased is the only billing callback here that acts; the other overrides leave the page
     * unchanged.
     */
    override fun isPurchased(product: String) {
        storeSubscriptionDetailsApiCall()
    }

    override fun cancelByUser() {
    }

    override fun serviceTimeOut() {
    }

    override fun serviceDisconnected() {
    }

    override fun onNetworkError() {
    }

    override fun onPurchaseError() {
    }

    override fun featureNotSupported() {
    }
}
