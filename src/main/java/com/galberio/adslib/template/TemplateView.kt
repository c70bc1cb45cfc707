package com.galberio.adslib.template

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Medium native-ad template: icon and headline in a row, the body below, and a full-width
 * call-to-action button. With [compact] (TemplateViewSmall) everything sits in one row: the icon,
 * the headline over a one-line body, and the button. The child views are built here; setNativeAd
 * fills them from the ad.
 */
open class TemplateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, compact: Boolean = false
) : FrameLayout(context, attrs, defStyleAttr) {

    private val iconView = ImageView(context)
    private val headlineView = TextView(context).apply {
        setTypeface(typeface, Typeface.BOLD)
        if (compact) maxLines = 1
    }
    private val bodyView = TextView(context).apply { if (compact) maxLines = 1 }
    private val callToActionView = Button(context)

    init {
        val density = resources.displayMetrics.density
        val iconSize = ((if (compact) 40 else 48) * density).toInt()
        val padding = (8 * density).toInt()
        val wide = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val texts = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(headlineView)
            if (compact) addView(bodyView)
        }
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(iconView, LinearLayout.LayoutParams(iconSize, iconSize))
            addView(texts, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply {
                marginStart = padding
                marginEnd = padding
            })
            if (compact) addView(callToActionView)
        }
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(row, wide)
            if (!compact) {
                addView(bodyView, wide)
                addView(callToActionView, wide)
            }
        }
        addView(content, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** Shows the ad's headline, body, icon and call to action; a missing part is hidden. */
    fun setNativeAd(nativeAd: NativeAd) {
        headlineView.text = nativeAd.headline
        bodyView.text = nativeAd.body
        bodyView.visibility = if (nativeAd.body.isNullOrEmpty()) View.GONE else View.VISIBLE
        callToActionView.text = nativeAd.callToAction
        callToActionView.visibility = if (nativeAd.callToAction.isNullOrEmpty()) View.GONE else View.VISIBLE
        val icon = nativeAd.icon?.drawable
        iconView.setImageDrawable(icon)
        iconView.visibility = if (icon == null) View.GONE else View.VISIBLE
    }
}
