/*
 * Same shape as the action-bar text attributes: visibility, content, size and color string.
 */
package com.valtavo.green.dataClass

data class CommitmentTextAttributes(
    val isShowText: Boolean,
    val text: String,
    val textSize: Int,
    val textColor: String
)
