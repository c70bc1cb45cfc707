/*
 * Shows a list of pricing-plan cards in a RecyclerView and styles each card by whether it is
 * selected and whether it is premium or basic. setPlans fills the list and setAttributes stores
 * the colours, sizes and fonts that bind reads, so attributes should be set before the rows are
 * bound. setSelectedItem moves the isDefaultSelected flag and refreshes only the rows that
 * changed. A click reports the plan and its position to onClick, and that callback decides whether
 * to select it. TV devices use drawable selectors for the card border, while other devices build a
 * stroke from the attributes.
 */
package com.valtavo.green.adapter

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valtavo.green.BaseActivity
import com.valtavo.green.R
import com.valtavo.green.dataClass.salesPageData.NewSalesPageData
import com.valtavo.green.databinding.ItemPricingPlanBinding
import com.valtavo.green.utils.applyFontStyle
import com.valtavo.green.utils.getDimensionPixels
import com.valtavo.green.utils.hide
import com.valtavo.green.utils.invisible
import com.valtavo.green.utils.roundUpTo99
import com.valtavo.green.utils.setMargins
import com.valtavo.green.utils.setStroke
import com.valtavo.green.utils.show

class PlanAdapter(
    private val activity: BaseActivity,
    private val onClick: (NewSalesPageData.PlanDetail, Int) -> Unit
) : RecyclerView.Adapter<PlanAdapter.PlanViewHolder>() {

    /**
     * Holds the caller's PlanDetail objects by reference, so setSelectedItem changes their
     * isDefaultSelected flags in place.
     */
    private val plans = ArrayList<NewSalesPageData.PlanDetail>()
    /**
     * Stays null until setAttributes is called, and while it is null every styling value passed to
     * initUI is null.
     */
    private var attributes: NewSalesPageData.PlanSelectionAttributes? = null

    /**
     * Replaces the whole list and rebinds every row.
     */
    fun setPlans(plans: List<NewSalesPageData.PlanDetail>) {
        this.plans.clear()
        this.plans.addAll(plans)
        notifyDataSetChanged()
    }

    /**
     * Does nothing if the row is already selected. Otherwise it clears and refreshes every
     * selected row, then marks and refreshes the target. For example, with row 1 selected,
     * setSelectedItem(2) clears and refreshes row 1, then sets and refreshes row 2. An index
     * outside plans throws.
     */
    fun setSelectedItem(position: Int) {
        if (!plans[position].isDefaultSelected) {
            plans.forEachIndexed { index, planDetail ->
                if (planDetail.isDefaultSelected) {
                    planDetail.isDefaultSelected = false
                    notifyItemChanged(index)
                }
            }
            plans[position].isDefaultSelected = true
            notifyItemChanged(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_pricing_plan, parent, false)
        return PlanViewHolder(ItemPricingPlanBinding.bind(view))
    }

    override fun onBindViewHolder(holder: PlanViewHolder, position: Int) {
        val item = plans[position]
        holder.bind(item)

        // The listener is set again on every bind, so it reports the plan and position from the
        // latest bind.
        holder.itemView.setOnClickListener {
            onClick(item, position)
        }
    }

    override fun getItemCount(): Int = plans.size

    inner class PlanViewHolder(private val binding: ItemPricingPlanBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(plan: NewSalesPageData.PlanDetail) {
            // Converts 10 dp to pixels and uses it for the horizontal padding and the default
            // vertical padding.
            val padding = 10.getDimensionPixels(binding.root.resources, TypedValue.COMPLEX_UNIT_DIP)
            // On TV the value 13 is used directly as pixels; on other devices 15 dp is converted
            // to pixels.
            val bottomPadding = if (activity.isTv()) 13 else 15.getDimensionPixels(
                binding.root.resources, TypedValue.COMPLEX_UNIT_DIP
            )

            // The selected card takes its style from the premium or basic group's
            // selectedPlanAttributes.
            if (plan.isDefaultSelected) {
                val selectedPlanAttributes: NewSalesPageData.PlanSelectionAttributes.PlanAttributes? = if (plan.isPremium) {
                    attributes?.premiumPlanSelectionAttributes?.selectedPlanAttributes
                } else {
                    attributes?.basicPlanSelectionAttributes?.selectedPlanAttributes
                }

                initUI(selectedPlanAttributes, plan, binding)

                // A selected card with no price row beneath it gets the taller vertical padding;
                // otherwise the padding is even on all sides.
                if (!plan.showBottomText) {
                    binding.llPlanContainer.setPadding(
                        padding,
                        bottomPadding,
                        padding,
                        bottomPadding
                    )
                } else {
                    binding.llPlanContainer.setPadding(
                        padding,
                        padding,
                        padding,
                        padding
                    )
                }
            } else {
                val unSelectedPlanAttributes =
                    if (plan.isPremium) {
                        attributes?.premiumPlanSelectionAttributes?.unSelectedPlanAttributes
                    } else {
                        attributes?.basicPlanSelectionAttributes?.unSelectedPlanAttributes
                    }

                initUI(unSelectedPlanAttributes, plan, binding)

                binding.llPlanContainer.setPadding(
                    padding,
                    padding,
                    padding,
                    padding
                )
            }

            // The price row appears only when showBottomText is set, and the struck-through price
            // inside it needs showStrikePrice as well.
            if (plan.showBottomText) {
                binding.llPrice.show()
                if (plan.showStrikePrice) {
                    binding.tvOriginalPrice.show()
                } else {
                    binding.tvOriginalPrice.hide()
                }
            } else {
                binding.llPrice.hide()
            }

            // When there is no save tag, TV hides the badge and sets the card's top margin to 0;
            // other devices call invisible instead.
            if (plan.showSaveTag) {
                binding.tvSaveBadge.show()
            } else {
                if (activity.isTv()) {
                    binding.tvSaveBadge.hide()
                    binding.rlPlan.setMargins(top = 0)
                } else {
                    binding.tvSaveBadge.invisible()
                }
            }
        }
    }

    /**
     * Sets the card background, then the text, colour, size and font of each label from the given
     * attributes. Null attributes reach setTextViewTextColorSize and applyFontStyle as nulls. On
     * TV the border drawable depends only on selection and premium, not on the attributes.
     */
    private fun initUI(
        selectedPlanAttributes: NewSalesPageData.PlanSelectionAttributes.PlanAttributes?,
        plan: NewSalesPageData.PlanDetail,
        binding: ItemPricingPlanBinding
    ) {
        if (activity.isTv()) {
            binding.cvPlan.background =
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.bg_plan_selection_white_selector
                )
            binding.rlPlan.background =
                ContextCompat.getDrawable(
                    activity,
                    if (plan.isDefaultSelected) {
                        if (plan.isPremium) {
                            R.drawable.bg_plan_border_selector
                        } else {
                            R.drawable.bg_plan_border_blue_selector
                        }
                    } else {
                        R.drawable.bg_plan_border_gray_selector
                    }

                )
        } else {
            // When isGradient is false, the end colour is the start colour, so the stroke is one
            // solid colour. The width is 2 when the Chromebook preference is set and 4 otherwise.
            binding.rlPlan.setStroke(
                startColor = selectedPlanAttributes?.gradientStartColor,
                endColor = if (selectedPlanAttributes != null) {
                    if (selectedPlanAttributes.isGradient) {
                        selectedPlanAttributes.gradientEndColor
                    } else {
                        selectedPlanAttributes.gradientStartColor
                    }
                } else null,
                radius = selectedPlanAttributes?.radius,
                bgColor = selectedPlanAttributes?.bgColor,
                strokeWidth = if (activity.sharedPreference.getPrefBoolean("PREFS_IS_CHROMEBOOK")) 2 else 4
            )
        }
        activity.setTextViewTextColorSize(
            binding.tvPlanTitle,
            plan.planTitle,
            selectedPlanAttributes?.planTextColor,
            selectedPlanAttributes?.planTextSize,
            selectedPlanAttributes?.planTextSize
        )
        binding.tvPlanTitle.applyFontStyle(activity, selectedPlanAttributes?.planTextStyle)

        // Puts planPrice in place of the price_replace placeholder and draws the first occurrence
        // of that price 1.5 times larger.
        if (plan.isSpan) {
            try {
                val spannableString =
                    SpannableString(
                        plan.planPriceText.replace(
                            binding.root.context.getString(R.string.price_replace),
                            plan.planPrice
                        )
                    )
                // If planPrice does not occur in the text, indexOf returns -1 and setSpan throws.
                // The catch block below then shows the same text without the span.
                spannableString.setSpan(
                    RelativeSizeSpan(1.5f),
                    spannableString.indexOf(plan.planPrice),
                    spannableString.indexOf(plan.planPrice) + plan.planPrice.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                // Applies colour and size with the plain string first. The setText call after it
                // then puts in the spannable version so the enlarged span is kept.
                activity.setTextViewTextColorSize(
                    binding.tvDiscountedPrice,
                    spannableString.toString(),
                    selectedPlanAttributes?.priceTextColor,
                    selectedPlanAttributes?.priceTextSize,
                    selectedPlanAttributes?.priceTextSize
                )
                binding.tvDiscountedPrice.setText(spannableString, TextView.BufferType.SPANNABLE)
            } catch (e: Exception) {
                activity.setTextViewTextColorSize(
                    binding.tvDiscountedPrice,
                    plan.planPriceText.replace(
                        binding.root.context.getString(R.string.price_replace),
                        plan.planPrice
                    ),
                    selectedPlanAttributes?.priceTextColor,
                    selectedPlanAttributes?.priceTextSize,
                    selectedPlanAttributes?.priceTextSize
                )
            }
        } else {
            activity.setTextViewTextColorSize(
                binding.tvDiscountedPrice,
                plan.planPriceText.replace(
                    binding.root.context.getString(R.string.price_replace),
                    plan.planPrice
                ),
                selectedPlanAttributes?.priceTextColor,
                selectedPlanAttributes?.priceTextSize,
                selectedPlanAttributes?.priceTextSize
            )
        }
        binding.tvDiscountedPrice.applyFontStyle(activity, selectedPlanAttributes?.priceTextStyle)

        // Derives the original price from the current price and the save percentage. For example,
        // planPriceMicro 30 with savePercentage 40 gives 30 * 100 / 60 = 50 before roundUpTo99.
        // savePercentage must stay below 100 so the divisor stays positive. The "%.2f" format uses
        // the default locale's decimal separator.
        activity.setTextViewTextColorSize(
            binding.tvOriginalPrice,
            plan.priceSymbol + String.format(
                "%.2f",
                (plan.planPriceMicro * 100 / (100 - plan.savePercentage)).roundUpTo99()
            ),
            selectedPlanAttributes?.strikePriceTextColor,
            selectedPlanAttributes?.strikePriceTextSize,
            selectedPlanAttributes?.strikePriceTextSize
        )
        // This is an assignment, not a bitwise or, so strike-through is the only paint flag left
        // set.
        binding.tvOriginalPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        binding.tvOriginalPrice.applyFontStyle(
            activity,
            selectedPlanAttributes?.strikePriceTextStyle
        )

        activity.setTextViewTextColorSize(
            binding.tvSaveBadge,
            plan.saveText,
            selectedPlanAttributes?.saveTextColor,
            selectedPlanAttributes?.saveTextSize,
            selectedPlanAttributes?.saveTextSize
        )
        binding.tvSaveBadge.applyFontStyle(activity, selectedPlanAttributes?.saveTextStyle)
        // saveBgColor must be a colour string that Color.parseColor accepts. parseColor throws on
        // null or malformed input, so unlike the other attributes, a missing value is not
        // tolerated here.
        binding.tvSaveBadge.backgroundTintList =
            ColorStateList.valueOf(Color.parseColor(selectedPlanAttributes?.saveBgColor))

        // Puts a per-period price in place of the price_month_replace placeholder, with
        // priceSymbol in front. For example, planPriceMicro 60 with dividedBy 12 gives 5 before
        // roundUpTo99. dividedBy must not be zero.
        activity.setTextViewTextColorSize(
            binding.tvMonthlyRate,
            plan.dividedPriceText.replace(
                binding.root.context.getString(R.string.price_month_replace), plan.priceSymbol +
                        String.format(
                            "%.2f",
                            (plan.planPriceMicro / plan.dividedBy).roundUpTo99()
                        )
            ),
            selectedPlanAttributes?.dividedPriceTextColor,
            selectedPlanAttributes?.dividedPriceTextSize,
            selectedPlanAttributes?.dividedPriceTextSize
        )
        binding.tvMonthlyRate.applyFontStyle(
            activity,
            selectedPlanAttributes?.dividedPriceTextStyle
        )
    }

    /**
     * Only stores the attributes and does not notify the adapter, so rows already bound keep their
     * old styling until they are rebound, for example by setPlans.
     */
    fun setAttributes(attributes: NewSalesPageData.PlanSelectionAttributes) {
        this.attributes = attributes
    }
}
