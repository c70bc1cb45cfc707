/*
 * Reads every page through one generic helper. Each getter pairs a preference key with a remote
 * config key and a data class, and Gson maps the chosen JSON onto that class. Nothing is cached,
 * so each call reads and parses again.
 */
package com.valtavo.green.repository

import com.google.gson.Gson
import com.valtavo.green.AppClass
import com.valtavo.green.dataClass.IntroPageData
import com.valtavo.green.dataClass.salesLaunchPageDataClass.FreeTrialPageData
import com.valtavo.green.dataClass.salesLaunchPageDataClass.LimitedOfferSalesPageData
import com.valtavo.green.dataClass.salesLaunchPageDataClass.NotificationPageData
import com.valtavo.green.dataClass.salesLaunchPageDataClass.SalesLaunchPageData
import com.valtavo.green.dataClass.salesPageData.NewSalesPageData
import com.valtavo.green.dataClass.salesPageData.SalesPageData
import com.valtavo.green.utils.*

/**
 * The pages' data: the JSON that fetchFirebase stored, or the remote config's value while none is
 * stored yet.
 */
class SalesPageRepo(private val appClass: AppClass) {

    // ifEmpty switches to the remote config only when the stored string is empty. Passing the
    // Class lets Gson build the right type. Malformed JSON makes fromJson throw
    // JsonSyntaxException, which reaches the caller.
    private fun <T> page(prefsKey: String, configKey: String, type: Class<T>): T = Gson().fromJson(
        AppClass.appClassSharedPreference.getPrefString(prefsKey).ifEmpty { appClass.remoteConfig.getString(configKey) }, type
    )

    // The getters differ only in their key pairs and target class, so adding a page means adding
    // one more line of this form.
    fun getSalesLaunchPageData() = page(PREFS_SALES_LUNCH_DATA, FBK_SALES_LAUNCH_PAGE, SalesLaunchPageData::class.java)

    fun getLimitedOfferSalePageData() =
        page(PREFS_SALES_LIMITED_OFFER_DATA, FBK_SALES_LIMITED_OFFER_PAGE, LimitedOfferSalesPageData::class.java)

    fun getSalesPageData() = page(PREFS_SALES_PAGE_DATA, FBK_SALES_PAGE, SalesPageData::class.java)

    fun getNewSalesPageData() = page(PREFS_NEW_SALES_PAGE_DATA, FBK_NEW_SALES_PAGE, NewSalesPageData::class.java)

    fun getIntroPageData() = page(PREFS_INTRO_PAGE_DATA, FBK_INTRO_PAGE, IntroPageData::class.java)

    fun getFreeTrialPageData() = page(PREFS_FREE_TRIAL_PAGE_DATA, FBK_FREE_TRIAL, FreeTrialPageData::class.java)

    fun getNotificationPageData() = page(PREFS_NOTIFICATION_PAGE_DATA, FBK_NOTIFICATION_PAGE, NotificationPageData::class.java)
}
