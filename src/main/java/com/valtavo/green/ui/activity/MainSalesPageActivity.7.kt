package com.valtavo.green.ui.activity

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.galberio.purshaselib.ProductInApp
import com.valtavo.green.BaseActivity
import com.valtavo.green.dataClass.salesPageData.NewSalesPageData
import com.valtavo.green.utils.applyFontStyle
import com.valtavo.green.utils.hide
import com.valtavo.green.utils.show

class MainSalesPageActivity : BaseActivity(), ProductInApp {

    /**
     * Must be assigned before setTitleTexts runs, or the first read throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var salesPageData: NewSalesPageData

    // Sets the title and subtitle text views from the sales page data, applying colour spans and font styles.
    private fun setTitleTexts(
        isPremium: Boolean
    ) {

        val binding = getBinding()

        if (salesPageData.pageTitleAttributes.isShowText) {

            binding.tvTitle.show()
            if (salesPageData.pageTitleAttributes.isSpan) {

                val titleSpannable: Spannable = if (isPremium) {
                    SpannableString(salesPageData.pageTitleAttributes.premiumText).apply {
                        // premiumSpanText must occur in premiumText: otherwise indexOf gives -1
                        // and setSpan throws. Only the first occurrence is coloured. For example,
                        // "Go Premium Now" with span text "Premium" gives start 3 and end 10.
                        // Color.parseColor throws on a colour string it cannot parse.
                        setSpan(
                            ForegroundColorSpan(Color.parseColor(salesPageData.pageTitleAttributes.premiumSpanColor)),
                            indexOf(salesPageData.pageTitleAttributes.premiumSpanText),
                            indexOf(salesPageData.pageTitleAttributes.premiumSpanText) + salesPageData.pageTitleAttributes.premiumSpanText.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                } else {

                    SpannableString(salesPageData.pageTitleAttributes.basicText).apply {
                        // The basic pair follows the same rule: basicSpanText must occur in
                        // basicText, and basicSpanColor must parse.
                        setSpan(
                            ForegroundColorSpan(Color.parseColor(salesPageData.pageTitleAttributes.basicSpanColor)),
                            indexOf(salesPageData.pageTitleAttributes.basicSpanText),
                            indexOf(salesPageData.pageTitleAttributes.basicSpanText) + salesPageData.pageTitleAttributes.basicSpanText.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                }
                // Only colour and size matter here, so an empty string is passed as the text.
                setTextViewTextColorSize(
                    binding.tvTitle,
                    "",
                    salesPageData.pageTitleAttributes.textColor,
                    salesPageData.pageTitleAttributes.textSize,
                    salesPageData.pageTitleAttributes.textSize
                )

                // Assigned after the helper call so the spannable, not the empty string, is the
                // text left on the view.
                binding.tvTitle.text = titleSpannable
            } else {
                // When isPremium is false this holds basicText despite its name.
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

            // Font style is applied in both span and plain branches, but only while the title is
            // shown.
            applyFontStyle(binding.tvTitle, this, salesPageData.pageTitleAttributes.textStyle)
        } else {
            binding.tvTitle.hide()
        }

        if (salesPageData.pageSubTitleAttributes.isShowText) {

            binding.tvSubtitle.show()

            if (salesPageData.pageSubTitleAttributes.isSpan) {

                val subtitleSpannable: Spannable = if (isPremium) {
                    SpannableString(salesPageData.pageSubTitleAttributes.premiumText).apply {
                        // Same precondition as the title: the span text must be found in the
                        // chosen text, and the colour must parse.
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

                // Must follow setTextViewTextColorSize for the same reason as the title.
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

            applyFontStyle(binding.tvSubtitle, this, salesPageData.pageSubTitleAttributes.textStyle)
        } else {
            binding.tvSubtitle.hide()
        }
    }

}
