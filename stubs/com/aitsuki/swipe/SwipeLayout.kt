// Stand-in for the swipe library's SwipeLayout: a list row with a menu behind it. The first child
// is the content; every other child is a menu, laid behind the content at the row's right edge, or
// at its left edge when its layout_gravity says left/start. Dragging the content sideways reveals
// a menu; on release it settles open (past half the menu's width) or closed. A tap on the content
// while a menu is open closes it.
//
// Swipe flags: 0 = no swiping; 1 = the content may be dragged to the left, revealing the right
// menus; 2 = dragged to the right, revealing the left menus; 3 = both.
package com.aitsuki.swipe

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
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
        val offset = content()?.translationX ?: 0f
        if ((offset < 0 && flags and FLAG_LEFT == 0) || (offset > 0 && flags and FLAG_RIGHT == 0)) {
            content()?.translationX = 0f
        }
    }

    /** Slides the content back over any open menu. */
    fun closeMenu() {
        content()?.let { if (it.translationX != 0f) it.animate().translationX(0f).setDuration(SETTLE_MILLIS).start() }
    }

    private fun content(): View? = if (childCount > 0) getChildAt(0) else null

    private fun isLeftMenu(menu: View): Boolean {
        val gravity = (menu.layoutParams as LayoutParams).gravity
        if (gravity == LayoutParams.UNSPECIFIED_GRAVITY) return false
        val absolute = Gravity.getAbsoluteGravity(gravity, layoutDirection)
        return absolute and Gravity.HORIZONTAL_GRAVITY_MASK == Gravity.LEFT
    }

    /** The widest menu on each side: (left, right). */
    private fun menuWidths(): Pair<Int, Int> {
        var left = 0
        var right = 0
        for (i in 1 until childCount) {
            val menu = getChildAt(i)
            if (menu.visibility == GONE) continue
            if (isLeftMenu(menu)) left = maxOf(left, menu.width) else right = maxOf(right, menu.width)
        }
        return left to right
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val width = right - left
        for (i in 1 until childCount) {
            val menu = getChildAt(i)
            if (menu.visibility == GONE) continue
            val lp = menu.layoutParams as LayoutParams
            val menuLeft = if (isLeftMenu(menu)) paddingLeft + lp.leftMargin
            else width - paddingRight - lp.rightMargin - menu.measuredWidth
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
                val (leftWidth, rightWidth) = menuWidths()
                val min = if (swipeFlags and FLAG_LEFT != 0) -rightWidth.toFloat() else 0f
                val max = if (swipeFlags and FLAG_RIGHT != 0) leftWidth.toFloat() else 0f
                content.translationX = (startOffset + event.x - downX).coerceIn(min, max)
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
        val (leftWidth, rightWidth) = menuWidths()
        val offset = content.translationX
        val target = when {
            offset < 0 && -offset > rightWidth / 2f -> -rightWidth.toFloat()
            offset > 0 && offset > leftWidth / 2f -> leftWidth.toFloat()
            else -> 0f
        }
        content.animate().translationX(target).setDuration(SETTLE_MILLIS).start()
    }

    private companion object {
        const val FLAG_LEFT = 1
        const val FLAG_RIGHT = 2
        const val SETTLE_MILLIS = 150L
    }
}
