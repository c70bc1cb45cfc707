package com.valtavo.green.ui.activity

import android.graphics.Color
import android.util.TypedValue
import androidx.core.content.res.ResourcesCompat
import com.galberio.purshaselib.ProductInApp
import com.valtavo.green.BaseActivity
import com.valtavo.green.R
import com.valtavo.green.dataClass.salesPageData.NewSalesPageData
import com.valtavo.green.utils.applyFontStyle
import com.valtavo.green.utils.getDimensionPixels

class MainSalesPageActivity : BaseActivity(), ProductInApp {
    /**
     * Must be assigned before setSelectionTabText runs; reading a lateinit property earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var salesPageData: NewSalesPageData

    // Styles the premium and premium-plus tab labels according to whether the premium tab is selected.
    private fun setSelectionTabText(isPremium: Boolean) {
        // Medium marks the highlighted label and regular marks the other one, so the two tabs
        // always get different weights.
        val typeface =
            ResourcesCompat.getFont(this, R.font.sfpro_display_medium)
        val typefaceRegular =
            ResourcesCompat.getFont(this, R.font.sfpro_display_regular)
        // When isPremium is true, tvPremiumPlus gets the selected* attributes and tvPremium the
        // plain ones; the else branch swaps them, so exactly one tab shows the selected style.
        if (isPremium) {
            binding.tvPremium.typeface =
                typefaceRegular
            // Color.parseColor throws IllegalArgumentException if a color string from
            // salesPageData cannot be parsed.
            binding.tvPremium.setTextColor(
                Color.parseColor(
                    salesPageData.switchPlanAttributes.basicTextAttributes.textColor
                )
            )
            // The size is already converted from sp to pixels, so it is applied in COMPLEX_UNIT_PX
            // to keep it from being scaled a second time.
            binding.tvPremium.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                salesPageData.switchPlanAttributes.basicTextAttributes.textSize.getDimensionPixels(
                    resources,
                    TypedValue.COMPLEX_UNIT_SP
                )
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
                )
            )
            binding.tvPremiumPlus.applyFontStyle(
                this,
                salesPageData.switchPlanAttributes.premiumTextAttributes.selectedTextStyle
            )
        } else {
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
                )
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
                )
            )
            binding.tvPremiumPlus.applyFontStyle(
                this,
                salesPageData.switchPlanAttributes.premiumTextAttributes.textStyle
            )
        }
    }
}
