package com.valtavo.green.utils

import android.view.View
import android.view.ViewGroup

object ResolutionUtils {
    /**
     * Places the drawer header's card for a drawer at [top]/[left] that is [slideOffset] open: the
     * card sits [topMargin] below the drawer's top, by default the part of the drawer [width] that
     * is still closed, so it slides up into place as the drawer opens.
     */
    fun setCardLayoutParams(
        top: Int, left: Int, slideOffset: Float, width: Int, card: View,
        topMargin: Int = (width * (1 - slideOffset)).toInt()
    ) {
        val params = card.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = top + topMargin
        params.leftMargin = left
        card.layoutParams = params
    }
}
