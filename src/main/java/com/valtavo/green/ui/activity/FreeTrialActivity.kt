/*
 * Shows a two-step free-trial screen held in a flipper, styling every text and button from page
 * data that the shared view model publishes as LiveData. onCreate wires the views and click
 * handlers first, then asks for the free-trial and notification data and observes both, so each
 * emission is stored in a field and immediately re-applied to the views. The first page's button
 * either flips to the notification page or leaves, depending on a stored flag; the notification
 * page's button sets that flag and leaves. Leaving opens the home or sales screen, chosen by a
 * premium flag, and finishes this activity.
 */
package com.valtavo.green.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.valtavo.green.BaseActivity
import com.valtavo.green.R
import com.valtavo.green.dataClass.salesLaunchPageDataClass.FreeTrialPageData
import com.valtavo.green.dataClass.salesLaunchPageDataClass.NotificationPageData
import com.valtavo.green.databinding.ActivityFreeTrialBinding
import com.valtavo.green.utils.applyFontStyle
import com.valtavo.green.utils.getDimensionPixels
import com.valtavo.green.utils.setGradientRoundBackground
import com.valtavo.green.utils.setMargins
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

class FreeTrialActivity : BaseActivity() {

    /**
     * Latest free-trial page content from the view model; null until the first emission, and every
     * read uses safe calls so missing parts fall back to defaults.
     */
    private var freeTrialPageData: FreeTrialPageData? = null
    /**
     * Latest notification page content, handled the same way as the free-trial data.
     */
    private var notificationPageData: NotificationPageData? = null
    /**
     * Inflated on first access, which is setContentView in onCreate, so initViews and both setters
     * work on the same view instances.
     */
    private val binding by lazy {
        ActivityFreeTrialBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(binding.root)
        // enableEdgeToEdge lets content draw under the system bars, so the view with id main is
        // padded by the bar insets; the insets are returned unconsumed so child views still
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        setScreenOrientation()
        initViews()
        // The fetch is requested before observing; LiveData hands its current value to a newly
        // active observer, so data published in between is not lost.
        salesPageViewModel.getFreeTrialPageData()
        salesPageViewModel.getFreeTrialPageLiveData().observe(this) {
            freeTrialPageData = it
            setFreeTrialPageData()
        }
        salesPageViewModel.getNotificationPageData()
        salesPageViewModel.getNotificationPageLiveData().observe(this) {
            notificationPageData = it
            setNotificationPageData()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Copies the notification data onto the title, description and freeTrialButton; each text size
     * is converted with getDimensionPixels in sp and applied as raw pixels, falling back to 10px,
     * and each missing colour falls back to black.
     */
    private fun setNotificationPageData() {
        binding.apply {
            tvNotificationTitle.text = notificationPageData?.titleTextAttributes?.text
            tvNotificationTitle.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                notificationPageData?.titleTextAttributes?.textSize?.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP)?.toFloat()
                    ?: 10f
            )
            // textColor must be a string Color.parseColor accepts, such as #RRGGBB, or parseColor
            // throws; only a null colour reaches the black fallback.
            tvNotificationTitle.setTextColor(
                notificationPageData?.titleTextAttributes?.textColor?.let { Color.parseColor(it) }
                    ?: getColor(
                        R.color.black
                    )
            )
            tvNotificationTitle.applyFontStyle(
                this@FreeTrialActivity,
                notificationPageData?.titleTextAttributes?.textStyle
            )

            // The description may carry the date_replace placeholder string; every occurrence is
            // swapped for the date two days ahead, and a null description leaves the view text
            // null.
            val desc = notificationPageData?.subTitleTextAttributes?.text
            tvNotificationDesc.text = desc?.replace(
                getString(R.string.date_replace),
                getDateTwoDaysLater()
            )
            tvNotificationDesc.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                notificationPageData?.subTitleTextAttributes?.textSize?.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP)?.toFloat()
                    ?: 10f
            )
            tvNotificationDesc.setTextColor(
                notificationPageData?.subTitleTextAttributes?.textColor?.let { Color.parseColor(it) }
                    ?: getColor(
                        R.color.black
                    )
            )
            tvNotificationDesc.applyFontStyle(
                this@FreeTrialActivity,
                notificationPageData?.subTitleTextAttributes?.textStyle
            )

            freeTrialButton.text = notificationPageData?.buttonAttributes?.text
            freeTrialButton.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                notificationPageData?.buttonAttributes?.textSize?.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP)?.toFloat()
                    ?: 10f
            )
            freeTrialButton.setTextColor(
                notificationPageData?.buttonAttributes?.textColor?.let { Color.parseColor(it) }
                    ?: getColor(
                        R.color.black
                    )
            )
            freeTrialButton.applyFontStyle(
                this@FreeTrialActivity,
                notificationPageData?.buttonAttributes?.textStyle
            )
            // On TV the button gets a fixed drawable resource and the server gradient fields are
            // ignored; elsewhere the gradient is built from the data.
            if (isTv()) {
                freeTrialButton.background = ContextCompat.getDrawable(
                    this@FreeTrialActivity,
                    R.drawable.bg_btn_continue_selector
                )
            } else {
                // Fallbacks give a linear gradient whose three stops are the same colour, so a
                // button with no colour data still draws as a single flat colour with radius 10.
                freeTrialButton.setGradientRoundBackground(
                    notificationPageData?.buttonAttributes?.gradientType ?: "linear",
                    notificationPageData?.buttonAttributes?.bgGradientStart ?: "#6DEB7B",
                    notificationPageData?.buttonAttributes?.bgGradientCenter ?: "#6DEB7B",
                    notificationPageData?.buttonAttributes?.bgGradientEnd ?: "#6DEB7B",
                    notificationPageData?.buttonAttributes?.radius ?: 10
                )
            }
        }
    }

    /**
     * Applies the free-trial data to the title, the three description rows and tryButton, with the
     * same 10px and black fallbacks as the notification setter; titles of all three rows share one
     * size, colour and style, as do their subtitles.
     */
    private fun setFreeTrialPageData() {
        binding.apply {
            titleText.text = freeTrialPageData?.titleAttributes?.text
            titleText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                freeTrialPageData?.titleAttributes?.textSize?.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP)?.toFloat()
                    ?: 10f
            )
            titleText.setTextColor(
                freeTrialPageData?.titleAttributes?.textColor?.let { Color.parseColor(it) }
                    ?: getColor(
                        R.color.black
                    )
            )
            titleText.applyFontStyle(
                this@FreeTrialActivity,
                freeTrialPageData?.titleAttributes?.textStyle
            )

            // The row views are nullable bindings, meaning they exist only in some layout
            // variants; safe calls skip them where absent. descPoints is read at indices 0, 1 and
            // 2, so it needs at least three entries whenever it is non-null.
            tvToday?.text = freeTrialPageData?.descriptionAttributes?.descPoints?.get(0)?.title
            tvToday?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                freeTrialPageData?.descriptionAttributes?.titleTextSize?.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP)?.toFloat()
                    ?: 10f
            )
            tvToday?.setTextColor(
                freeTrialPageData?.descriptionAttributes?.titleTextColor?.let { Color.parseColor(it) }
                    ?: getColor(
                        R.color.black
                    )
            )
            tvToday?.applyFontStyle(
                this@FreeTrialActivity,
                freeTrialPageData?.descriptionAttributes?.titleTextStyle
            )
            tvTodayDesc?.text =
                freeTrialPageData?.descriptionAttributes?.descPoints?.get(0)?.subTitle
            tvTodayDesc?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                freeTrialPageData?.descriptionAttributes?.subTitleTextSize?.getDimensionPixels(
                    resources, TypedValue.COMPLEX_UNIT_SP
                )?.toFloat() ?: 10f
            )
            tvTodayDesc?.setTextColor(
                freeTrialPageData?.descriptionAttributes?.subTitleTextColor?.let {
                    Color.parseColor(
                        it
                    )
                }
                    ?: getColor(R.color.black)
            )
            tvTodayDesc?.applyFontStyle(
                this@FreeTrialActivity,
                freeTrialPageData?.descriptionAttributes?.subTitleTextStyle

            )

            // Second row, from descPoints index 1, styled with the shared title attributes.
            tvInTwoDays?.text =
                freeTrialPageData?.descriptionAttributes?.descPoints?.get(1)?.title
            tvInTwoDays?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                freeTrialPageData?.descriptionAttributes?.titleTextSize?.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP)?.toFloat()
                    ?: 10f
            )
            tvInTwoDays?.setTextColor(
                freeTrialPageData?.descriptionAttributes?.titleTextColor?.let { Color.parseColor(it) }
                    ?: getColor(
                        R.color.black
                    )
            )
            tvInTwoDays?.applyFontStyle(
                this@FreeTrialActivity,
                freeTrialPageData?.descriptionAttributes?.titleTextStyle

            )
            tvInTwoDaysDesc?.text =
                freeTrialPageData?.descriptionAttributes?.descPoints?.get(1)?.subTitle
            tvInTwoDaysDesc?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                freeTrialPageData?.descriptionAttributes?.subTitleTextSize?.getDimensionPixels(
                    resources, TypedValue.COMPLEX_UNIT_SP
                )?.toFloat() ?: 10f
            )
            tvInTwoDaysDesc?.setTextColor(
                freeTrialPageData?.descriptionAttributes?.subTitleTextColor?.let {
                    Color.parseColor(
                        it
                    )
                }
                    ?: getColor(R.color.black)
            )
            tvInTwoDaysDesc?.applyFontStyle(
                this@FreeTrialActivity,
                freeTrialPageData?.descriptionAttributes?.subTitleTextStyle

            )
            // Third row, from descPoints index 2.
            tvInThreeDays?.text =
                freeTrialPageData?.descriptionAttributes?.descPoints?.get(2)?.title
            tvInThreeDays?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                freeTrialPageData?.descriptionAttributes?.titleTextSize?.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP)?.toFloat()
                    ?: 10f
            )
            tvInThreeDays?.setTextColor(
                freeTrialPageData?.descriptionAttributes?.titleTextColor?.let { Color.parseColor(it) }
                    ?: getColor(
                        R.color.black
                    )
            )
            tvInThreeDays?.applyFontStyle(
                this@FreeTrialActivity,
                freeTrialPageData?.descriptionAttributes?.titleTextStyle

            )
            tvInThreeDaysDesc?.text =
                freeTrialPageData?.descriptionAttributes?.descPoints?.get(2)?.subTitle
            tvInThreeDaysDesc?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                freeTrialPageData?.descriptionAttributes?.subTitleTextSize?.getDimensionPixels(
                    resources, TypedValue.COMPLEX_UNIT_SP
                )?.toFloat() ?: 10f
            )
            tvInThreeDaysDesc?.setTextColor(
                freeTrialPageData?.descriptionAttributes?.subTitleTextColor?.let {
                    Color.parseColor(
                        it
                    )
                }
                    ?: getColor(R.color.black)
            )
            tvInThreeDaysDesc?.applyFontStyle(
                this@FreeTrialActivity,
                freeTrialPageData?.descriptionAttributes?.subTitleTextStyle
            )

            tryButton.text = freeTrialPageData?.buttonAttributes?.text
            tryButton.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                freeTrialPageData?.buttonAttributes?.textSize?.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP)?.toFloat() ?: 10f
            )
            tryButton.setTextColor(
                freeTrialPageData?.buttonAttributes?.textColor?.let { Color.parseColor(it) }
                    ?: getColor(
                        R.color.black
                    )
            )
            tryButton.applyFontStyle(
                this@FreeTrialActivity,
                freeTrialPageData?.buttonAttributes?.textStyle
            )
            // Same TV versus gradient choice as the notification button, with identical fallbacks.
            if (isTv()) {
                tryButton.background = ContextCompat.getDrawable(
                    this@FreeTrialActivity,
                    R.drawable.bg_btn_continue_selector
                )
            } else {
                tryButton.setGradientRoundBackground(
                    freeTrialPageData?.buttonAttributes?.gradientType ?: "linear",
                    freeTrialPageData?.buttonAttributes?.bgGradientStart ?: "#6DEB7B",
                    freeTrialPageData?.buttonAttributes?.bgGradientCenter ?: "#6DEB7B",
                    freeTrialPageData?.buttonAttributes?.bgGradientEnd ?: "#6DEB7B",
                    freeTrialPageData?.buttonAttributes?.radius ?: 10
                )
            }
        }
    }

    /**
     * Sets up layout tweaks and the two click handlers; runs before any data arrives, so the
     * handlers only depend on stored preferences, not on page data.
     */
    private fun initViews() {
        binding.apply {
            // On a Chromebook, read from a stored preference, the title and notification image get
            // extra margins via setMargins.
            if (sharedPreference.getPrefBoolean("PREFS_IS_CHROMEBOOK")) {
                titleText.setMargins(top = 70)
                ivNotification.setMargins(left = 50, right = 50, bottom = 10)
            }
            // While the notification flag is unset, the first tap flips to the notification page
            // instead of leaving; once it is set, the tap goes straight on with isFirstTime false.
            tryButton.setOnClickListener {
                if (!sharedPreference.getPrefBoolean("IS_NOTIFICATION_SCREEN_DISPLAYED")) {
                    binding.flipper.showNext()
                } else {
                    goToSalesPage(false)
                }
            }
            // Stores the flag before navigating, so later visits skip the notification page, and
            // passes isFirstTime true.
            freeTrialButton.setOnClickListener {
                sharedPreference.setPrefBoolean("IS_NOTIFICATION_SCREEN_DISPLAYED", true)
                goToSalesPage(true)
            }
        }
    }

    /**
     * Premium users, per a stored flag, go to HomeActivity; others go to MainSalesPageActivity
     * with isFromSplash true. Both receive isFirstTime unchanged.
     */
    private fun goToSalesPage(isFirstTime: Boolean) {
        if (sharedPreference.getPrefBoolean("IS_PREMIUM_USER")) {
            startActivity(
                Intent(this, HomeActivity::class.java).putExtra(
                    "isFirstTime",
                    isFirstTime
                )
            )
        } else {
            startActivity(
                Intent(
                    this,
                    MainSalesPageActivity::class.java
                ).putExtra("isFromSplash", true)
                    .putExtra("isFirstTime", isFirstTime)
            )
        }
        // Finishing removes this screen from the back stack, so Back from the next screen does not
        // return here.
        finish()
    }

    /**
     * Formats today plus two days as a two-digit day, English short month name and four-digit
     * year; the fixed English locale keeps month names the same whatever the device language.
     */
    private fun getDateTwoDaysLater(): String {
        val futureDate = LocalDate.now().plusDays(2)
        val formatter = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)
        return futureDate.format(formatter)
    }
}
