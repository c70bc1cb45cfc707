/*
 * Display settings for one text: visibility flag, content, size and color string.
 */
package com.valtavo.green.dataClass

data class ActionBarSkipForNowTextAttributes(
    val isShowText: Boolean,
    val text: String,
    val textSize: Int,
    val textColor: String
)
