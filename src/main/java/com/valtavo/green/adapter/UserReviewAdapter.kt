/*
 * Shows user reviews in a RecyclerView, each row with a name, review text, star rating and an
 * avatar that Coil loads from userImage. setData swaps in the review list and one shared text
 * style, then redraws every row. onBindViewHolder fills each row and applies the style's colours
 * and sizes to the name and review text. Avatar loading is queued, so the picture arrives after
 * the bind returns.
 */
package com.valtavo.green.adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import coil.Coil
import coil.request.ImageRequest

import com.valtavo.green.R
import com.valtavo.green.dataClass.salesLaunchPageDataClass.UserReviewData
import com.valtavo.green.dataClass.salesLaunchPageDataClass.UserReviewTextAttributes
import com.valtavo.green.databinding.SampleUserReviewBinding
import com.valtavo.green.utils.getDimensionPixels

import java.util.ArrayList

class UserReviewAdapter(private var context: Context) :
    RecyclerView.Adapter<UserReviewAdapter.ViewHolder>() {

    class ViewHolder(val userReviewBinding: SampleUserReviewBinding) :
        RecyclerView.ViewHolder(userReviewBinding.root)


    /**
     * setData stores the caller's list by reference, so later changes the caller makes to it
     * appear here only after another notify call.
     */
    private var userReviewData = ArrayList<UserReviewData>()

    /**
     * Read on every bind, so setData must come first; the initial empty list keeps rows from
     * binding before then.
     */
    private lateinit var userReviewTextAttributes: UserReviewTextAttributes

    fun setData(
        userReview: ArrayList<UserReviewData>,
        userReviewText: UserReviewTextAttributes
    ) {
        this.userReviewData = userReview
        userReviewTextAttributes = userReviewText
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            SampleUserReviewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val userDetail = userReviewData[position]

        holder.userReviewBinding.txUserName.text = userDetail.userName
        holder.userReviewBinding.txUserReview.text = userDetail.userReviewText

        val igUserImage: ImageView = holder.userReviewBinding.igUserImage
        val loader = Coil.imageLoader(igUserImage.context)
        // With the ImageView as target, Coil sets the placeholder first, then either the loaded
        // image or the error drawable directly on the view.
        val builder = ImageRequest.Builder(igUserImage.context)
            .data(userDetail.userImage)
            .target(igUserImage)
        // The first item uses a different fallback picture than the others
        if (position == 0) {
            builder.placeholder(R.drawable.sierra)
            builder.error(R.drawable.sierra)
        } else {
            builder.placeholder(R.drawable.albarto)
            builder.error(R.drawable.albarto)
        }
        // enqueue runs the request asynchronously; because the target is a view, Coil ties the
        // request to it, so rebinding the holder replaces the earlier request for that ImageView.
        loader.enqueue(builder.build())

        holder.userReviewBinding.ratingBar.rating = userDetail.userRating

        // Color.parseColor throws IllegalArgumentException on a colour string it does not
        // recognise, so both colour fields must hold valid colours.
        holder.userReviewBinding.txUserName.setTextColor(Color.parseColor(userReviewTextAttributes.userNameTextColor))
        holder.userReviewBinding.txUserReview.setTextColor(Color.parseColor(userReviewTextAttributes.userReviewTextColor))

        // Each size is read as SP, turned into pixels, and set with PX so setTextSize does not
        // scale it a second time.
        holder.userReviewBinding.txUserName.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            userReviewTextAttributes.userNameTextSize.getDimensionPixels(
                context.resources,
                TypedValue.COMPLEX_UNIT_SP
            ).toFloat()
        )
        holder.userReviewBinding.txUserReview.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            userReviewTextAttributes.userReviewTextSize.getDimensionPixels(
                context.resources,
                TypedValue.COMPLEX_UNIT_SP
            ).toFloat()
        )
    }

    override fun getItemCount(): Int {
        return userReviewData.size
    }


}
