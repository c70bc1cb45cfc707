/*
 * When the network is up, opens the server location list through the home screen's result
 * launcher, with a slide-from-right transition. Otherwise it shows the no-internet dialog.
 */
package com.valtavo.green.ui.activity

import android.content.Intent
import com.valtavo.green.R
import com.valtavo.green.utils.Network

internal class HomeActivityOpenServerAction(private val activity: HomeActivity) : () -> Unit {
    override fun invoke() {
        if (Network.isNetworkEnabled(activity)) {
            activity.getResult.launch(Intent(activity.activity, ServerLocationActivity::class.java))
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        } else {
            activity.noInternetConnectionDialog(HomeActivityNoInternetAction)
        }
    }
}
