/*
 * Only sliding is handled. The opened, closed and state-change events are ignored.
 */
package com.valtavo.green.ui.activity

import android.view.View
import android.view.animation.TranslateAnimation
import androidx.drawerlayout.widget.DrawerLayout
import kotlin.jvm.internal.Ref

// Moves the home content sideways along with the sliding drawer.
class HomeActivityNavigationDrawerListener(private val lastTranslate: Ref.FloatRef, private val activity: HomeActivity) : DrawerLayout.DrawerListener {
    override fun onDrawerClosed(drawerView: View) {}
    override fun onDrawerOpened(drawerView: View) {}
    override fun onDrawerStateChanged(newState: Int) {}

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        // The offset grows with how far the drawer is out: a 300 px wide drawer at slideOffset 0.5
        // gives 150 px.
        val moveFactor = drawerView.width * slideOffset
        // Starting from the offset stored in the shared FloatRef makes each frame continue from
        // where the last one left the content.
        val translateAnim = TranslateAnimation(lastTranslate.element, moveFactor, 0.0f, 0.0f)
        // With zero duration and fillAfter, the content jumps to the new offset and stays there,
        // with no visible tween.
        translateAnim.duration = 0
        translateAnim.fillAfter = true
        activity.homeBinding.homeContent.root.startAnimation(translateAnim)
        lastTranslate.element = moveFactor
    }
}
