// Stand-in for the loading-button library's CircularProgressButton: a button that shows it is
// busy. startAnimation shows "…" and disables it; revertAnimation gives back its text, enables it
// and then runs the optional callback; stopAnimation leaves the look as is until
// revertAnimation.
package com.apachat.loadingbutton.core.customViews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class CircularProgressButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs) {

    private var savedText: CharSequence? = null

    fun startAnimation() {
        if (savedText == null) savedText = text
        text = BUSY_TEXT
        isEnabled = false
    }

    fun stopAnimation() {}

    fun revertAnimation(onAnimationEndListener: () -> Unit = {}) {
        savedText?.let { text = it }
        savedText = null
        isEnabled = true
        onAnimationEndListener()
    }

    private companion object {
        const val BUSY_TEXT = "…"
    }
}
