// Stand-in for the swipe library's SwipeLayout: a list row with a menu behind it. The first child
// is the content; every other child is a menu, laid behind the content at the row's right edge.
// Dragging the content to the left reveals the menu; on release it settles open (past half the
// menu's width) or closed. A tap on the content while the menu is open closes it.
//
// Swipe flags: 0 = no swiping; 1 = the content may be dragged to the left, revealing the menu.
package com.aitsuki.swipe

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

class SwipeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var swipeFlags = FLAG_LEFT
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var startOffset = 0f
    private var dragging = false

    init {
        isChildrenDrawingOrderEnabled = true
    }

    /** The content takes every touch over it, so a closed menu under it can't be touched through it. */
    override fun onFinishInflate() {
        super.onFinishInflate()
        content()?.isClickable = true
    }

    fun setSwipeFlags(flags: Int) {
        swipeFlags = flags
        if (flags and FLAG_LEFT == 0) content()?.translationX = 0f
    }

    /** Slides the content back over any open menu. */
    fun closeMenu() {
        content()?.let { if (it.translationX != 0f) it.animate().translationX(0f).setDuration(SETTLE_MILLIS).start() }
    }

    private fun content(): View? = if (childCount > 0) getChildAt(0) else null

    /** The widest menu. */
    private fun menuWidth() = (1 until childCount).map { getChildAt(it) }.filter { it.visibility != GONE }.maxOfOrNull { it.width } ?: 0

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val width = right - left
        for (i in 1 until childCount) {
            val menu = getChildAt(i)
            if (menu.visibility == GONE) continue
            val lp = menu.layoutParams as LayoutParams
            val menuLeft = width - paddingRight - lp.rightMargin - menu.measuredWidth
            menu.layout(menuLeft, menu.top, menuLeft + menu.measuredWidth, menu.bottom)
        }
    }

    /** The content is drawn, and so touched, above the menus. */
    override fun getChildDrawingOrder(childCount: Int, drawingPosition: Int): Int =
        if (drawingPosition == childCount - 1) 0 else drawingPosition + 1

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val content = content() ?: return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                startOffset = content.translationX
                dragging = false
                // A touch on the content of an open row closes the menu instead of clicking.
                if (startOffset != 0f && ev.x >= content.left + startOffset && ev.x < content.right + startOffset) {
                    return true
                }
            }
            MotionEvent.ACTION_MOVE -> if (startDrag(ev)) return true
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val content = content() ?: return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                startOffset = content.translationX
                dragging = false
                return swipeFlags != 0 || startOffset != 0f
            }
            MotionEvent.ACTION_MOVE -> {
                if (!dragging && !startDrag(event)) return true
                val min = if (swipeFlags and FLAG_LEFT != 0) -menuWidth().toFloat() else 0f
                content.translationX = (startOffset + event.x - downX).coerceIn(min, 0f)
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) settle(content) else if (startOffset != 0f) closeMenu()
                dragging = false
                parent?.requestDisallowInterceptTouchEvent(false)
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    /** Starts a drag once the finger has moved sideways past the touch slop, more than up/down. */
    private fun startDrag(ev: MotionEvent): Boolean {
        if (swipeFlags == 0) return false
        val dx = ev.x - downX
        val dy = ev.y - downY
        if (abs(dx) <= touchSlop || abs(dx) <= abs(dy)) return false
        dragging = true
        parent?.requestDisallowInterceptTouchEvent(true)
        return true
    }

    private fun settle(content: View) {
        val menuWidth = menuWidth()
        val target = if (-content.translationX > menuWidth / 2f) -menuWidth.toFloat() else 0f
        content.animate().translationX(target).setDuration(SETTLE_MILLIS).start()
    }

    private companion object {
        const val FLAG_LEFT = 1
        const val SETTLE_MILLIS = 150L
    }
}
