/*
 * Top-level extension and helper functions for Android views, activities, numbers and strings.
 * Most view helpers either build a GradientDrawable or change layout params, then write the result
 * back to the view so the framework applies it. Dimension conversion goes through
 * getDimensionPixels, which scales dp by a device-class factor read from boolean resources before
 * converting with the system display metrics. setGradientRoundBackground uses it for corner radii.
 * preventDoubleClick keeps one process-wide timestamp shared by every caller, so an accepted click
 * anywhere blocks the next two seconds for all callers.
 */
package com.valtavo.green.utils

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.CountDownTimer
import android.os.SystemClock
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.toColorInt

import com.google.android.material.card.MaterialCardView
import com.google.gson.Gson
import com.valtavo.green.R

import tgio.rncryptor.RNCryptorNative

/**
 * Each default reads the view's current margin, so callers name only the sides to change. The body
 * casts without a fallback, so a view whose layout params are not MarginLayoutParams throws
 * ClassCastException.
 */
fun View.setMargins(
    left: Int = (this.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
    top: Int = (this.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
    right: Int = (this.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
    bottom: Int = (this.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
) {
    (layoutParams as ViewGroup.MarginLayoutParams).apply { setMargins(left, top, right, bottom) }
        .also { layoutParams = it }
}

/**
 * Changes only the start margin, which follows layout direction, and keeps the other margins; the
 * same hard cast applies.
 */
fun View.setMarginsStart(start: Int = (this.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0) {
    (layoutParams as ViewGroup.MarginLayoutParams).apply { marginStart = start }.also { layoutParams = it }
}

/**
 * Defaults keep the current padding per side. setPadding inside apply resolves to the view itself
 * because LayoutParams has no such method, and the params are then reassigned as they are.
 */
fun View.setPaddings(
    left: Int = this.paddingLeft,
    top: Int = this.paddingTop,
    right: Int = this.paddingRight,
    bottom: Int = this.paddingBottom
) {
    (layoutParams as ViewGroup.LayoutParams).apply {
        setPadding(left, top, right, bottom)
    }.also { layoutParams = it }
}


/**
 * The radius is used as raw pixels, unlike setGradientRoundBackground, which scales it through
 * getDimensionPixels. The color must be a string that toColorInt can parse, such as "#FF0000".
 */
fun View.setRoundBackground(color: String, radius: Int) {
    GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setColor(color.toColorInt())
        cornerRadius = radius.toFloat()

    }.also { background = it }
}


/**
 * Applies a rounded gradient background with flexible support for 2 or 3 colors.
 */
fun View.setGradientRoundBackground(
    gradientType: String,
    startColor: String,
    centerColor: String,
    endColor: String,
    radius: Int
) {
    // Matching ignores case, and any unknown type falls back to linear; the LEFT_RIGHT orientation
    // set below only affects the linear type.
    val type = when {
        gradientType.equals("linear", ignoreCase = true) -> GradientDrawable.LINEAR_GRADIENT
        gradientType.equals("radial", ignoreCase = true) -> GradientDrawable.RADIAL_GRADIENT
        gradientType.equals("sweep", ignoreCase = true) -> GradientDrawable.SWEEP_GRADIENT
        else -> GradientDrawable.LINEAR_GRADIENT
    }

    GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        this.gradientType = type
        orientation = GradientDrawable.Orientation.LEFT_RIGHT

        // An empty string drops that stop. Start plus end gives two stops, and a lone start is
        // doubled into a flat fill. Combinations not listed, such as only center or all empty, use
        // the two app default colors.
        when {
            startColor.isNotEmpty() && centerColor.isNotEmpty() && endColor.isNotEmpty() -> {
                setColors(intArrayOf(startColor.toColorInt(), centerColor.toColorInt(), endColor.toColorInt()))
            }

            startColor.isEmpty() && centerColor.isNotEmpty() && endColor.isNotEmpty() -> {
                setColors(intArrayOf(centerColor.toColorInt(), endColor.toColorInt()))
            }

            startColor.isNotEmpty() && centerColor.isEmpty() && endColor.isNotEmpty() -> {
                setColors(intArrayOf(startColor.toColorInt(), endColor.toColorInt()))
            }

            startColor.isNotEmpty() && centerColor.isNotEmpty() && endColor.isEmpty() -> {
                setColors(intArrayOf(startColor.toColorInt(), centerColor.toColorInt()))
            }

            startColor.isNotEmpty() && centerColor.isEmpty() && endColor.isEmpty() -> {
                setColors(intArrayOf(startColor.toColorInt(), startColor.toColorInt()))
            }

            else -> {
                // fallback to default
                setColors(
                    intArrayOf(
                        ContextCompat.getColor(context, R.color.btn_continue_start_color),
                        ContextCompat.getColor(context, R.color.btn_continue_end_color)
                    )
                )
            }
        }

        // The radius goes through device-class scaling, so 12 on a tablet becomes 15.6 dp before
        // pixel conversion.
        cornerRadius = radius.getDimensionPixels(resources).toFloat()
    }.also {
        background = it
    }
}

/**
 * Converts dp to whole pixels with the system display metrics, truncating the result; at density
 * 2.0, 8 gives 16 and 8.7 gives 17 (17.4 truncated).
 */
fun Number.getDimensionPixel(complexUnitDip: Int = TypedValue.COMPLEX_UNIT_DIP): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        toFloat(),
        Resources.getSystem().displayMetrics
    ).toInt()
}

fun Number.getDimensionPixels(
    resources: Resources,
    complexUnitDip: Int = TypedValue.COMPLEX_UNIT_DIP
): Int {
    // isTablet is checked first, so a device flagged as both tablet and TV gets 1.3. The tablet
    // and TV branches drop the fraction first, so 10.8 on a tablet becomes 13 dp, which is 26
    // pixels at density 2.0.
    val value: Float = when {
        resources.getBoolean(R.bool.isTablet) -> toInt().toFloat() * 1.3f
        resources.getBoolean(R.bool.isTV) -> toInt().toFloat() * 0.9f
        else -> toFloat()
    }

    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        value,
        Resources.getSystem().displayMetrics
    ).toInt()
}


/**
 * FLAG_NOT_TOUCHABLE makes the window ignore touches while the activity stays visible; passing it
 * as both value and mask leaves other window flags unchanged.
 */
fun Activity.enableActivity(isEnabled: Boolean) {
    if (isEnabled) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    } else {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }
}

/**
 * Runs a 250 ms integer animation and reassigns layout params on each frame so the new height is
 * laid out. The view becomes GONE at exactly 0 and VISIBLE at any other value, so collapsing hides
 * it and expanding from 0 shows it.
 */
fun View.animateHeightFromTo(initialHeight: Int, finalHeight: Int) {
    val valueAnimator = ValueAnimator.ofInt(initialHeight, finalHeight)
    valueAnimator.duration = 250
    valueAnimator.addUpdateListener { animator ->
        val value = animator.animatedValue as Int
        val layoutParams = this.layoutParams
        layoutParams.height = value
        this.layoutParams = layoutParams
        // Hide the view when the height is 0
        visibility = if (value == 0) View.GONE else View.VISIBLE
    }
    valueAnimator.start()
}

fun log(message: String) {
    // Logging is disabled; the message is discarded.
}

fun log(tag: String = "kd", message: String) {
    // Logging is disabled; the tag and message are discarded.
}

/**
 * Joins manufacturer, model and device code with single spaces; it reads only Build constants and
 * does not use the context.
 */
fun Context.getDeviceName(): String {
    return Build.MANUFACTURER + " " + Build.MODEL + " " + Build.DEVICE
}

/**
 * Returns the ANDROID_ID secure setting, read through this context's content resolver.
 */
fun Context.getDeviceID(): String {
    return Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)
}

fun String.getDecryptResponse(sharedPreference: SharedPreferenceClass): String {
    val stringResponse = Gson().toJson(this).replace("\\u003d", "=")
    val encryptionKey = sharedPreference.getPrefString("ENCRYPTION_KEY")
    return RNCryptorNative().decrypt(stringResponse, encryptionKey)
}

/**
 * Shared by every preventDoubleClick caller; the initial 0 lets the first click pass.
 */
private var lastClickTime: Long = 0

/**
 * Returns true and records the time only when more than 2000 ms have passed since the last
 * accepted click, measured with elapsedRealtime so wall-clock changes don't affect it. A call 1500
 * ms after an accepted click returns false and does not restart the window.
 */
fun preventDoubleClick(): Boolean {
    if (SystemClock.elapsedRealtime() - lastClickTime > 2000) {
        lastClickTime = SystemClock.elapsedRealtime()
        return true
    }
    return false

}


fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}


/**
 * Stacks a solid rounded fill under a custom drawable that strokes a two-color gradient border. A
 * null radius means 10 pixels for both layers.
 */
fun MaterialCardView.setStroke(
    startColor: String?,
    endColor: String?,
    radius: Float?,
    bgColor: String?,
    strokeWidth: Int
) {
    // Background shape (solid fill)
    val backgroundDrawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setColor(Color.parseColor(bgColor))  // Use solid background color
        cornerRadius = radius ?: 10f  // Apply corner radius to background
    }

    // Stroke (gradient border)
    val strokeDrawable = object : android.graphics.drawable.Drawable() {
        private val paint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
            style = android.graphics.Paint.Style.STROKE
            this.strokeWidth = strokeWidth.toFloat()
            shader = gradient()
        }

        // width and height here are the card's, so the gradient runs from the bottom left to the
        // top right of the card; onBoundsChange makes it again once the card is sized.
        private fun gradient() = android.graphics.LinearGradient(
            0f, height.toFloat(), width.toFloat(), 0f,
            intArrayOf(Color.parseColor(startColor), Color.parseColor(endColor)),
            null,
            android.graphics.Shader.TileMode.CLAMP
        )

        // The rectangle is inset by half the stroke width because a stroke is centered on its
        // path, which keeps the whole line inside the card's size.
        override fun draw(canvas: android.graphics.Canvas) {
            val rect = android.graphics.RectF(
                strokeWidth / 2f, strokeWidth / 2f,
                width - strokeWidth / 2f, height - strokeWidth / 2f
            )
            canvas.drawRoundRect(rect, radius ?: 10f, radius ?: 10f, paint)
        }

        // Rebuilds the shader so the gradient spans the card's current size, not its size when the
        // paint was created.
        override fun onBoundsChange(bounds: android.graphics.Rect) {
            paint.shader = gradient()
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: android.graphics.ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int {
            // Reported as translucent because the area inside the border and outside the rounded
            // corners is left transparent.
            return android.graphics.PixelFormat.TRANSLUCENT
        }
    }

    // Layer Drawable to combine background and stroke
    val layerDrawable = LayerDrawable(arrayOf(backgroundDrawable, strokeDrawable)).apply {
        // Insets the border layer by strokeWidth on every side within the card background.
        setLayerInset(1, strokeWidth, strokeWidth, strokeWidth, strokeWidth)
    }

    // Set the background of MaterialCardView
    background = layerDrawable
}

/**
 * Whole numbers are returned unchanged, and any fraction becomes .99, so 4.2 gives 4.99.
 * coerceAtLeast keeps values whose fraction is already above .99, so 4.995 stays 4.995.
 */
fun Double.roundUpTo99(): Double {
    return if (this % 1.0 == 0.0) {
        this
    } else {
        // Return value.99
        (this.toInt() + 0.99).coerceAtLeast(this)
    }
}

fun TextView.applyFontStyle(context: Context, fontWeight: String?) {
    // Lowercases the weight so "Bold" and "bold" match. Null or unknown weights use the regular
    // font, and three spellings are accepted for semi-bold.
    val normalizedWeight = when (fontWeight?.lowercase()) {
        "italic" -> "sfpro_display_light_italic"
        "bold" -> "sfpro_display_bold"
        "medium" -> "sfpro_display_medium"
        "semi-bold","semibold" , "semi_bold" -> "sf_pro_display_semibold"
        else -> "sfpro_display_regular"
    }

    // Resolves the font by name at runtime. getIdentifier returns 0 when no font resource has that
    // name, which falls back to Typeface.DEFAULT.
    val fontRes = context.resources.getIdentifier(
        normalizedWeight,
        "font",
        context.packageName
    )

    val typeface = if (fontRes != 0) {
        ResourcesCompat.getFont(context, fontRes)
    } else {
        Typeface.DEFAULT
    }

    setTypeface(typeface)
}


/**
 * Disables the button and dims it to half alpha, counts down in one-second ticks, then re-enables
 * it at full alpha with finalText.
 */
fun Button.startCountdownAndEnable(seconds: Int = 3, finalText: String) {
    this.isEnabled = false
    this.alpha = 0.5f

    object : CountDownTimer((seconds * 1000).toLong(), 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division floors the remaining time, so adding 1 shows the whole seconds
            // left. With 3 seconds, the first tick comes just under 3000 ms and shows 3.
            val secondsLeft = millisUntilFinished / 1000
            this@startCountdownAndEnable.text = "$finalText (${secondsLeft + 1})"
        }

        override fun onFinish() {
            this@startCountdownAndEnable.isEnabled = true
            this@startCountdownAndEnable.alpha = 1.0f
            this@startCountdownAndEnable.text = finalText
        }
    }.start()
}

/**
 * The version code and name are returned as fixed constants.
 */
fun getVersionCode() = 19
fun getVersionName() = "1.1.1"
