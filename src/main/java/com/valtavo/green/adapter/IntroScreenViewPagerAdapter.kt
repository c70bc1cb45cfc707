/*
 * Supplies the intro pages: each page shows a title, a body text and one of four fixed images
 * picked by position. Colors, sizes and font styles for both texts come from a shared
 * IntroPointTextAttributes object. setData must set the list, attributes and preferences together,
 * because the lateinit fields are read on every bind. The list starts empty, so the item count
 * stays 0 and no bind can read those fields before setData runs.
 */
package com.valtavo.green.adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.valtavo.green.R
import com.valtavo.green.dataClass.IntroPoint
import com.valtavo.green.dataClass.IntroPointTextAttributes
import com.valtavo.green.databinding.SampleIntroScreenBinding
import com.valtavo.green.utils.SharedPreferenceClass
import com.valtavo.green.utils.applyFontStyle
import com.valtavo.green.utils.getDimensionPixels

class IntroScreenViewPagerAdapter(private val context: Context) : RecyclerView.Adapter<IntroScreenViewPagerAdapter.ViewHolder>() {

    private var introDetail: List<IntroPoint> = ArrayList()
    private lateinit var introPointTextAttributes: IntroPointTextAttributes
    private lateinit var sharedPreference : SharedPreferenceClass

    /**
     * Replaces the whole page list, so every page is redrawn with the new attributes.
     */
    fun setData(introData: List<IntroPoint>, introPointTextAttribute: IntroPointTextAttributes,sharedPreference: SharedPreferenceClass) {
        introDetail = introData
        introPointTextAttributes = introPointTextAttribute
        this.sharedPreference = sharedPreference
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = SampleIntroScreenBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val introDetailItem = introDetail[position]
        // When this stored flag is true, the image is moved toward the top (vertical bias 0.15)
        // and given a fixed height.
        if (sharedPreference.getPrefBoolean("PREFS_IS_CHROMEBOOK")) {
            holder.binding.igIntroImage.apply {
                (layoutParams as ConstraintLayout.LayoutParams).verticalBias = 0.15f
                // Setting layoutParams again, even to the same object, makes the view lay itself
                // out again, so the new bias takes effect.
                layoutParams = this.layoutParams
            }
         val imageLayoutParams = holder.binding.igIntroImage.layoutParams
         // This height is in raw pixels, not dp, so its size on screen changes with screen
         // density.
         imageLayoutParams.height = 300
         holder.binding.igIntroImage.layoutParams = imageLayoutParams
        }
        holder.binding.txIntroText.text = introDetailItem.text
        holder.binding.txIntroTitle.text = introDetailItem.title

        // Positions 0 to 3 map to images 1 to 4, and any later page falls back to image 1. For
        // example, position 5 shows intro_image1.
        when (position) {
            0 -> holder.binding.igIntroImage.setImageResource(R.drawable.intro_image1)
            1 -> holder.binding.igIntroImage.setImageResource(R.drawable.intro_image2)
            2 -> holder.binding.igIntroImage.setImageResource(R.drawable.intro_image3)
            3 -> holder.binding.igIntroImage.setImageResource(R.drawable.intro_image4)
            else -> holder.binding.igIntroImage.setImageResource(R.drawable.intro_image1)
        }

//text attribute
        if (!introPointTextAttributes.textColor.isNullOrEmpty()) {
            holder.binding.txIntroText.setTextColor(Color.parseColor(introPointTextAttributes.textColor))
        }
        // The size from getDimensionPixels, asked for in SP units, is passed with COMPLEX_UNIT_PX,
        // so setTextSize uses that figure as pixels without scaling it again.
        holder.binding.txIntroText.setTextSize(TypedValue.COMPLEX_UNIT_PX, introPointTextAttributes.textSize.getDimensionPixels(context.resources, TypedValue.COMPLEX_UNIT_SP).toFloat())
        holder.binding.txIntroText.applyFontStyle(context, introPointTextAttributes.textStyle)

        //title attribute
        if (!introPointTextAttributes.titleTextColor.isNullOrEmpty()) {
            holder.binding.txIntroTitle.setTextColor(Color.parseColor(introPointTextAttributes.titleTextColor))
        }
        holder.binding.txIntroTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, introPointTextAttributes.titleTextSize.getDimensionPixels(context.resources, TypedValue.COMPLEX_UNIT_SP).toFloat())
        holder.binding.txIntroTitle.applyFontStyle(context, introPointTextAttributes.titleTextStyle)
    }

    override fun getItemCount(): Int {
        return introDetail.size
    }

    class ViewHolder(val binding: SampleIntroScreenBinding) : RecyclerView.ViewHolder(binding.root)

}
