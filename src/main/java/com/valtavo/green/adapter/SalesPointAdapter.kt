/*
 * Shows a list of plan benefit points in a RecyclerView, each row an icon beside a line of text.
 * Callers hand in the points and one shared text style through setData, which replaces the list
 * and redraws every row. onBindViewHolder then applies that style to each row, showing supported
 * points with a check-style icon and plain text, and unsupported ones with a close icon and
 * struck-through text.
 */
package com.valtavo.green.adapter

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.valtavo.green.R
import com.valtavo.green.dataClass.salesLaunchPageDataClass.BenefitPoint
import com.valtavo.green.dataClass.salesLaunchPageDataClass.BenefitPointTextAttributes
import com.valtavo.green.databinding.SampleSalesPointBinding
import com.valtavo.green.utils.getDimensionPixels

class SalesPointAdapter(private val context: Context) :
    RecyclerView.Adapter<SalesPointAdapter.ViewHolder>() {

    class ViewHolder(val salesPointBinding: SampleSalesPointBinding) :
        RecyclerView.ViewHolder(salesPointBinding.root)

    private var pointList: List<BenefitPoint> = ArrayList()
    /**
     * Read on every bind, so setData must run before any row is bound; the initial empty list
     * keeps rows from binding before then.
     */
    private lateinit var benefitPointTextAttributes: BenefitPointTextAttributes

    fun setData(
        pointListData: List<BenefitPoint>,
        benefitPointText: BenefitPointTextAttributes
    ) {
        pointList = pointListData
        benefitPointTextAttributes = benefitPointText
        // Redraws the whole list, since no difference between the old and new list is worked out.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            SampleSalesPointBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val point = pointList[position]

        // Visibility is set in both branches on every bind because a recycled holder keeps
        // whatever visibility its previous row left.
        if (benefitPointTextAttributes.isShowPointImage) {
            holder.salesPointBinding.igPoint.visibility = View.VISIBLE
        } else {
            holder.salesPointBinding.igPoint.visibility = View.GONE
        }


        // Color.parseColor throws IllegalArgumentException if textColor is not a colour string it
        // recognises.
        holder.salesPointBinding.txPlanPoints.setTextColor(Color.parseColor(benefitPointTextAttributes.textColor))
        // textSize is turned into pixels treating it as SP, then passed with PX so setTextSize
        // applies it without scaling it a second time.
        holder.salesPointBinding.txPlanPoints.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            benefitPointTextAttributes.textSize.getDimensionPixels(
                context.resources,
                TypedValue.COMPLEX_UNIT_SP
            ).toFloat()
        )

        if (point.isSupported) {
            holder.salesPointBinding.igPoint.setImageResource(R.drawable.mark)
            // Assigning plain text here replaces any strike-through span a recycled holder kept
            // from an unsupported row.
            holder.salesPointBinding.txPlanPoints.text = point.text
        } else {
            holder.salesPointBinding.igPoint.setImageResource(R.drawable.point_close)
            val spannableString = SpannableString(point.text)
            // The span runs from 0 to the full length, so the whole text is struck through.
            spannableString.setSpan(
                StrikethroughSpan(),
                0,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            holder.salesPointBinding.txPlanPoints.text = spannableString
        }
    }

    override fun getItemCount(): Int {
        return pointList.size
    }
}
