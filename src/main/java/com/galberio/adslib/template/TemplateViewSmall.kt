package com.galberio.adslib.template

import android.content.Context
import android.util.AttributeSet

/** Small native-ad template: the compact form of [TemplateView], in one row. */
class TemplateViewSmall @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TemplateView(context, attrs, defStyleAttr, compact = true)
