/*
 * Ad callback for the home banner. A true status shows the banner view, and false sets it to GONE
 * so it takes no layout space. Both cases and rewards are logged under "kd".
 */
package com.valtavo.green.ui.activity

import android.view.View
import com.galberio.adslib.AdMobUtils
import com.valtavo.green.utils.log

class HomeActivityShowBannerAdCallback(private val activity: HomeActivity) : AdMobUtils.AdCallBack {
    override fun onAdsCallBack(status: Boolean) {
        if (status) {
            activity.homeBinding.homeContent.adBanner.visibility = View.VISIBLE
        } else {
            activity.homeBinding.homeContent.adBanner.visibility = View.GONE
        }
        log("kd", "showBannerAds $status")
    }

    override fun adRewarded() {
        log("kd", "showBannerAds adRewarded")
    }
}
