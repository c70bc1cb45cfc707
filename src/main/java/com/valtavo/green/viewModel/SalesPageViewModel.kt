/*
 * Serves seven page-data objects, each loaded through one repository built from the AppClass
 * handed to the factory. postValue may run on any thread and reaches observers afterwards on the
 * main thread. An observer attached later still gets the last posted value, so the getter and the
 * load method can be called in either order.
 */
package com.valtavo.green.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.valtavo.green.AppClass
import com.valtavo.green.dataClass.IntroPageData
import com.valtavo.green.dataClass.salesLaunchPageDataClass.FreeTrialPageData
import com.valtavo.green.dataClass.salesLaunchPageDataClass.LimitedOfferSalesPageData
import com.valtavo.green.dataClass.salesLaunchPageDataClass.NotificationPageData
import com.valtavo.green.dataClass.salesLaunchPageDataClass.SalesLaunchPageData
import com.valtavo.green.dataClass.salesPageData.NewSalesPageData
import com.valtavo.green.dataClass.salesPageData.SalesPageData
import com.valtavo.green.repository.SalesPageRepo

/**
 * One holder per page: each get…Data() method loads through the repository and posts the result,
 * while the matching get…LiveData() getter returns that holder for observing.
 */
class SalesPageViewModel(appClass: AppClass) : ViewModel() {
    private val salesPageRepo: SalesPageRepo = SalesPageRepo(appClass)
    /**
     * Each holder stays empty until its own load method runs, and the holders are independent, so
     * loading one page leaves the others unset.
     */
    private val salesLaunchPageData = MutableLiveData<SalesLaunchPageData>()
    private val limitedOfferSalesPageData = MutableLiveData<LimitedOfferSalesPageData>()
    private val salesPageData = MutableLiveData<SalesPageData>()
    private val newSalesPageData = MutableLiveData<NewSalesPageData>()
    private val introPageData = MutableLiveData<IntroPageData>()
    private val freeTrialPageData = MutableLiveData<FreeTrialPageData>()
    private val notificationPageData = MutableLiveData<NotificationPageData>()

    /**
     * postValue lets this run from a background thread; if it is called twice before delivery,
     * observers see only the second result.
     */
    fun getSalesLaunchPageData() {
        salesLaunchPageData.postValue(salesPageRepo.getSalesLaunchPageData())
    }

    fun getLimitedOfferSalePageData() {
        limitedOfferSalesPageData.postValue(salesPageRepo.getLimitedOfferSalePageData())
    }

    fun getSalesPageData() {
        salesPageData.postValue(salesPageRepo.getSalesPageData())
    }

    fun getNewSalesPageData() {
        newSalesPageData.postValue(salesPageRepo.getNewSalesPageData())
    }


    fun getIntroPageData() {
        introPageData.postValue(salesPageRepo.getIntroPageData())
    }

    fun getFreeTrialPageData() {
        freeTrialPageData.postValue(salesPageRepo.getFreeTrialPageData())
    }

    fun getNotificationPageData() {
        notificationPageData.postValue(salesPageRepo.getNotificationPageData())
    }


    /**
     * Each getter hands out the mutable holder itself, so a caller can also set or post into it,
     * and whatever it writes reaches every observer of that page.
     */
    fun getNotificationPageLiveData(): MutableLiveData<NotificationPageData> {
        return notificationPageData
    }

    fun getFreeTrialPageLiveData(): MutableLiveData<FreeTrialPageData> {
        return freeTrialPageData
    }

    fun getIntroPageLiveData(): MutableLiveData<IntroPageData> {
        return introPageData
    }

    fun getNewSalesPageLiveData(): MutableLiveData<NewSalesPageData> {
        return newSalesPageData
    }

    fun getSalesPageLiveData(): MutableLiveData<SalesPageData> {
        return salesPageData
    }

    fun getSalesLaunchPageLiveData(): MutableLiveData<SalesLaunchPageData> {
        return salesLaunchPageData
    }

    fun getLimitedOfferSalesPageLiveData(): MutableLiveData<LimitedOfferSalesPageData> {
        return limitedOfferSalesPageData
    }


    companion object {
        class SalesPageViewModelFactory(private val appClass: AppClass) :
            ViewModelProvider.Factory {
            /**
             * Ignores modelClass and always builds a SalesPageViewModel, so the unchecked cast
             * holds only when this factory is asked for that class.
             */
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return SalesPageViewModel(appClass) as T
            }
        }
    }
}
