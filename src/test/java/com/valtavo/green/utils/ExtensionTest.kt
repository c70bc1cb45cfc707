/*
 * Checks the getDimensionPixels extension against plain dp conversion on phone, tablet and TV
 * configurations, and roundUpTo99 on whole and fractional values.
 */
package com.valtavo.green.utils

import android.app.Application
import android.util.TypedValue
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExtensionTest {

    /**
     * This reference converts dp to pixels with the current display metrics and truncates the
     * result to Int.
     */
    private fun dp(value: Float) = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, value, RuntimeEnvironment.getApplication().resources.displayMetrics
    ).toInt()

    private fun pixels(value: Number) = value.getDimensionPixels(RuntimeEnvironment.getApplication().resources)

    @Test
    fun phoneKeepsTheFraction() = assertEquals(dp(10.7f), pixels(10.7))

    @Test
    @Config(qualifiers = "sw600dp")
    fun tabletDropsTheFractionAndScalesUp() = assertEquals(dp(13f), pixels(10.7))

    @Test
    @Config(qualifiers = "television")
    fun tvDropsTheFractionAndScalesDown() = assertEquals(dp(9f), pixels(10.7))

    @Test
    fun roundUpTo99KeepsWholeNumbers() {
        assertEquals(12.0, 12.0.roundUpTo99(), 0.0)
        // 12.3 becomes 12.99, its whole part plus .99.
        assertEquals(12.99, 12.3.roundUpTo99(), 1e-9)
    }
}
