// Stand-in for the swipe library's SwipeMenuRecyclerView: a RecyclerView whose rows are
// SwipeLayouts. Touching the list closes any row menu left open, other than the touched row's.
package com.aitsuki.swipe

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class SwipeMenuRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        if (e.actionMasked == MotionEvent.ACTION_DOWN) {
            val touched = findChildViewUnder(e.x, e.y)
            for (i in 0 until childCount) {
                val row = getChildAt(i)
                if (row !== touched && row is SwipeLayout) row.closeMenu()
            }
        }
        return super.onInterceptTouchEvent(e)
    }
}
