package com.valtavo.green.ui.activity

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import coil.load
import com.galberio.purshaselib.ProductInApp
import com.valtavo.green.BaseActivity
import com.valtavo.green.R
import com.valtavo.green.dataClass.salesPageData.NewSalesPageData
import com.valtavo.green.dataClass.salesPageData.SalesFeatures
import com.valtavo.green.databinding.ItemLayoutSalesPageFeaturesBinding
import com.valtavo.green.utils.applyFontStyle

class MainSalesPageActivity : BaseActivity(), ProductInApp {

    //region Declarations
    private lateinit var salesPageData: NewSalesPageData

    private var isPremiumSelected: Boolean = false
    //endregion

    //region Helper Functions

    private fun setSalesFeatures(
        list: List<NewSalesPageData.PlanBenefitAttributes.BenefitPoint>,
        isPremiumPlus: Boolean,
    ) {

        getBinding().apply {
            // Clear earlier rows so calling this again replaces the list instead of stacking a
            // second copy.
            llFeatures.removeAllViews()

            //region Feature icons
            val featureIcons = listOf(
                R.drawable.ic_rocket_gray,
                R.drawable.ic_video,
                R.drawable.ic_shield,
                R.drawable.ic_meter,
                R.drawable.ic_earth,
                R.drawable.ic_heart
            )
            //endregion

            val featureList = list.mapIndexed { index, point ->
                SalesFeatures(
                    feature = point.text,
                    dynamicIcon = point.imgURL,
                    icon = featureIcons.getOrNull(index)
                        ?: R.drawable.ic_shield, // local icon or default
                    showTick = point.isSupported
                )
            }

            // The first six points get the local icons in order; a seventh or later point falls
            // back to ic_shield.
            for (features in featureList) {
                val binding = ItemLayoutSalesPageFeaturesBinding.bind(
                    LayoutInflater.from(this@MainSalesPageActivity)
                        .inflate(R.layout.item_layout_sales_page_features, llFeatures, false)
                )

                binding.tvFeature.setTextViewTextColorSize(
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

                //region leading Image
                if (features.dynamicIcon.isNotEmpty()) {
                    // The local icon is shown while the remote image loads.
                    binding.ivLeading.load(features.dynamicIcon) {
                        placeholder(features.icon)
                    }
                } else {
                    binding.ivLeading.setImageResource(features.icon)
                }
                //endregion

                // Tick / Close icon
                if (features.showTick) {
                    binding.ivTick.setImageResource(R.drawable.ic_tick_green)
                    if (isPremiumPlus) {
                        // Color.parseColor throws IllegalArgumentException when the tint string is
                        // not a parsable color.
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
                llFeatures.addView(binding.root)
            }
        }
    }

    // ─── Toggle Animation ─────────────────────────────────────────────────────

    private fun setupToggleAnimation() {
        with(getBinding()) {
            // Posted so the width is read after layout; before the first layout pass it is 0.
            tvPremium.post {
                val tabWidth = tvPremium.width
                // The highlight is kept 2 px narrower than the tab, e.g. a 300 px tab gives a 298
                // px background.
                viewToggleBg.layoutParams.width = tabWidth - 2
                viewToggleBg.requestLayout()
            }

            tvPremium.setOnClickListener {
                // Only switch when the selection actually changes, so repeated taps do not call
                // switchPlan again.
                if (!isPremiumSelected) {
                    // Users flagged IS_BASIC_USER cannot switch to the Premium tab.
                    if (!getSharedPreference().getPrefBoolean("IS_BASIC_USER")) {
                        switchPlan()
                        animateToggle(true)
                    }
                }
            }
            tvPremiumPlus.setOnClickListener {
                if (isPremiumSelected) {
                    switchPlan()
                    animateToggle(false)
                }
            }
        }
    }

    private fun animateToggle(selectPremium: Boolean, showAnimation: Boolean = true) {
        // Premium sits at offset 0 and Premium Plus one tab width to the right, e.g. a 300 px tab
        // slides to 300f.
        val targetX =
            if (selectPremium) 0f else getBinding().tvPremium.width.toFloat()
        getBinding().viewToggleBg.animate()
            .translationX(targetX)
            .setDuration(if (showAnimation) 200 else 100)
            .start()
        // The flag changes at once, not when the animation ends, so a quick second tap already
        // sees the new plan.
        isPremiumSelected = selectPremium
    }
    //endregion
}
