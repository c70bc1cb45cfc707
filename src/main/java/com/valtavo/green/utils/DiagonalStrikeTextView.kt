package com.valtavo.green.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.max
import kotlin.math.min

/**
 * Draws one diagonal stroke over the first occurrence of a chosen substring, with one segment for
 * each wrapped line it spans.
 */
class DiagonalStrikeTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    private var targetStrikeText: String? = null
    private val strikePaint = Paint().apply {
        // This runs after the super constructor, so it picks up the XML text color. A later
        // setTextColor does not change it; use setStrikeColor instead.
        color = currentTextColor // Default color is the current text color
        strokeWidth = 3f
        isAntiAlias = true
    }

    fun setStrikethroughText(target: String?) {
        targetStrikeText = target
        invalidate()
    }

    fun setStrikeColor(color: Int) {
        strikePaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val layout = this.layout ?: return
        val text = this.text.toString()
        val strike = targetStrikeText ?: return

        // Only the first match is struck. With no match, or with a null target, nothing extra is
        // drawn.
        val startIndex = text.indexOf(strike)
        if (startIndex == -1) return
        val endIndex = startIndex + strike.length

        val paint = this.paint

        val startLine = layout.getLineForOffset(startIndex)
        // endIndex is exclusive, so the line of the last matched character ends the range.
        val endLine = layout.getLineForOffset(max(startIndex, endIndex - 1))

        for (line in startLine..endLine) {
            val lineStart = layout.getLineStart(line)
            val lineEnd = layout.getLineEnd(line)

            val visibleStart = max(startIndex, lineStart)
            val visibleEnd = min(endIndex, lineEnd)

            val lineText = text.substring(lineStart, lineEnd)
            val visibleText = text.substring(visibleStart, visibleEnd)

            val lineTextWidth = paint.measureText(lineText)
            val visibleTextWidth = paint.measureText(visibleText)

            // Lines are assumed to be horizontally centered
            val startX = (width - lineTextWidth) / 2f
            // Offset from the line's left edge to where the matched part starts within that line.
            val strikeStartX = startX + paint.measureText(lineText.substring(0, visibleStart - lineStart))

            // Strike from the top-right of the text down to the bottom-left, just above the baseline
            val baseline = layout.getLineBaseline(line).toFloat()
            // Ascent is negative, so baseline plus ascent gives the line top. For example,
            // baseline 40 and ascent -30 give a top of 16 and a bottom of 34. The 6f inset is in
            // raw pixels and is not scaled by density.
            val strikeTopY = baseline + layout.getLineAscent(line) + 6f // top point
            val strikeBottomY = baseline - 6f // bottom point (above baseline)


            canvas.drawLine(
                strikeStartX + visibleTextWidth,  // Start: right side
                strikeTopY,                       // Top Y
                strikeStartX,                     // End: left side
                strikeBottomY,                    // Bottom Y
                strikePaint
            )
        }
    }
}
