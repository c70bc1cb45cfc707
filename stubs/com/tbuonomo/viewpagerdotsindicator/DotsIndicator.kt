// Stand-in for the dots-indicator library's DotsIndicator: a row of dots, one per page of the
// ViewPager2 it is attached to, the current page's dot larger and in the accent colour. It follows
// page changes and changes in the adapter's page count.
package com.tbuonomo.viewpagerdotsindicator

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

class DotsIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var pager: ViewPager2? = null
    private var observedAdapter: RecyclerView.Adapter<*>? = null

    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) = markCurrent()
    }

    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = rebuild()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = rebuild()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = rebuild()
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun attachTo(viewPager2: ViewPager2) {
        pager?.unregisterOnPageChangeCallback(pageCallback)
        observedAdapter?.unregisterAdapterDataObserver(dataObserver)
        pager = viewPager2
        // With no adapter set, this stub shows no dots; the library throws instead.
        observedAdapter = viewPager2.adapter
        observedAdapter?.registerAdapterDataObserver(dataObserver)
        viewPager2.registerOnPageChangeCallback(pageCallback)
        rebuild()
    }

    private fun rebuild() {
        removeAllViews()
        val count = pager?.adapter?.itemCount ?: 0
        repeat(count) { addView(View(context)) }
        markCurrent()
    }

    private fun markCurrent() {
        val current = pager?.currentItem ?: 0
        val density = resources.displayMetrics.density
        for (i in 0 until childCount) {
            val selected = i == current
            // Dot size, spacing and colours are fixed here, and XML attributes such as dotsColor
            // and dotsSize are ignored, unlike the library, which reads them.
            val size = ((if (selected) 10 else 8) * density).toInt()
            val dot = getChildAt(i)
            dot.layoutParams = LayoutParams(size, size).apply {
                val margin = (4 * density).toInt()
                setMargins(margin, 0, margin, 0)
            }
            dot.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (selected) SELECTED_COLOR else UNSELECTED_COLOR)
            }
            dot.isSelected = selected
        }
    }

    private companion object {
        val SELECTED_COLOR = Color.parseColor("#2E7D32")
        val UNSELECTED_COLOR = Color.parseColor("#BDBDBD")
    }
}
