package com.valtavo.green.ui.activity

import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.LiveData
import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import com.galberio.purshaselib.ProductInApp
import com.valtavo.green.BaseActivity
import com.valtavo.green.R
import com.valtavo.green.api.ApiState
import com.valtavo.green.api.Status
import com.valtavo.green.dataClass.responseModel.GuestLoginResponse
import com.valtavo.green.dataClass.responseModel.StoreSubscriptionDetailsAndroidResponse
import com.valtavo.green.database.VpnServerDataDB
import com.valtavo.green.utils.Network
import com.valtavo.green.utils.getDecryptResponse
import com.valtavo.green.utils.getDeviceID
import com.valtavo.green.utils.getDeviceName
import com.valtavo.green.utils.getVersionName
import com.valtavo.green.utils.log
import com.valtavo.green.utils.preventDoubleClick

class SalesPageActivity : BaseActivity(), ProductInApp {

    private var intentPassCode = 0
    private var selectedServerType: String? = null
    private var selectedServer: VpnServerDataDB? = null


    private fun purchasePlan(product: String) {
        if (preventDoubleClick()) {
            if (Network.isNetworkEnabled(this)) {
                toggleLoader(isAnimation = true, isTouchDisable = false)
                appClass.billingManager.callPurchase(this, product, this, false)
            } else {
                Toast.makeText(activity, getString(R.string.error_no_internet), Toast.LENGTH_LONG).show()
            }
        }

    }

    override fun productList(purchase: List<Purchase>) {
    }

    override fun isPurchased(sku: String) {
        toggleLoader(isAnimation = true, isTouchDisable = true)
        storeSubscriptionDetailsApiCall()
    }

    override fun cancelByUser() {
        toggleLoader(isAnimation = false, isTouchDisable = false)
    }

    override fun onPurchaseError() {
        toggleLoader(isAnimation = false, isTouchDisable = false)
    }

    override fun onNetworkError() {
        toggleLoader(isAnimation = false, isTouchDisable = false)
    }

    override fun featureNotSupported() {
        toggleLoader(isAnimation = false, isTouchDisable = false)
    }

    override fun serviceTimeOut() {
        toggleLoader(isAnimation = false, isTouchDisable = false)
    }

    override fun serviceDisconnected() {
        toggleLoader(isAnimation = false, isTouchDisable = false)
    }

    override fun itemOwned(purchase: List<Purchase>) {
        toggleLoader(isAnimation = false, isTouchDisable = false)
    }


    /*StoreSubscriptionDetailsAndroid API Call*/
    private fun storeSubscriptionDetailsApiCall() {
        var purchaseToken = ""
        var productId: Any = ""
        var subscriptionId = ""
        for (purchasesList in appClass.billingManager.purchaseList) {
            when (purchasesList.products[0]) {
                "com.appvpn.super.unlimited.proxy.yearp", "com.appvpn.super.unlimited.proxy.monthp" -> {
                    purchaseToken = purchasesList.purchaseToken
                    productId = purchasesList.products[0]
                    subscriptionId = purchasesList.orderId!!
                    sharedPreference.setPrefBoolean("IS_PREMIUM_USER", true)
                    sharedPreference.setPrefBoolean("APP_SUBSCRIBED", true)
                    sharedPreference.setPrefBoolean("IS_BASIC_USER", false)
                    sharedPreference.setPrefString("WHOLESALER_LOGIN_ID", subscriptionId)
                    break
                }

                "com.appvpn.super.unlimited.proxy.year", "com.appvpn.super.unlimited.proxy.month" -> {
                    purchaseToken = purchasesList.purchaseToken
                    productId = purchasesList.products[0]
                    subscriptionId = purchasesList.orderId!!
                    sharedPreference.setPrefBoolean("IS_BASIC_USER", true)
                    sharedPreference.setPrefBoolean("APP_SUBSCRIBED", true)
                    sharedPreference.setPrefBoolean("IS_PREMIUM_USER", false)
                }
            }
        }

        if (purchaseToken.isEmpty()) {
            storeSubscriptionDetailsApiCall()
        } else  {
            if (sharedPreference.getPrefString("AUTH_TOKEN").length < 12){
                guestLoginApiCall(100)
            }else{
                log("kd", "purchaseToken -- $purchaseToken")
                log("kd", "productId -- $productId")
                log("kd", "subscriptionId -- $subscriptionId")

                when (productId) {
                    "com.appvpn.super.unlimited.proxy.monthp" -> {
                        firebaseAnalyticsEvent("Premium_Monthly_Purchased")
                    }

                    "com.appvpn.super.unlimited.proxy.yearp" -> {
                        firebaseAnalyticsEvent("Premium_Yearly_Purchased")
                    }
                    "com.appvpn.super.unlimited.proxy.month" -> {
                        firebaseAnalyticsEvent("Basic_Monthly_Purchased")
                    }
                    "com.appvpn.super.unlimited.proxy.year" -> {
                        firebaseAnalyticsEvent("Basic_Yearly_Purchased")
                    }

                }

                val apiCall: LiveData<ApiState<Any>> = apiViewModel.storeSubscriptionDetailsAndroid(purchaseToken, productId as String)
                apiCall.observe(this) {
                    when (it.status) {
                        Status.LOADING -> {
                            log("kd", "salesPage storeSubscriptionDetailsAndroid LOADING")
                        }

                        Status.SUCCESS -> {
                            val encryptedString = it.data as String
                            val response: StoreSubscriptionDetailsAndroidResponse = Gson().fromJson(getDecryptResponse(encryptedString, sharedPreference) , StoreSubscriptionDetailsAndroidResponse::class.java)
                            log("kd", "salesPage storeSubscriptionDetailsAndroid response : "+Gson().toJson(response))
                            sharedPreference.setPrefBoolean("IS_STORE_SUBSCRIPTION_API_CALL", true)
                            response.let {
                                if (response.success){
                                    log("kd", "salesPage storeSubscriptionDetailsAndroid success : "+response.data)
                                    guestLoginApiCall(200)
                                }
                            }
                        }

                        Status.ERROR -> {
                            log("kd", "salesPage storeSubscriptionDetailsAndroid ERROR")
                            toggleLoader(isAnimation = false, isTouchDisable = false)
                        }

                        Status.UNAUTHORIZED -> {
                            log("kd", "salesPage storeSubscriptionDetailsAndroid UNAUTHORIZED")
                            toggleLoader(isAnimation = false, isTouchDisable = false)
                        }
                    }
                }
            }
        }
    }

    /*Guest Login API Call*/
    private fun guestLoginApiCall(code:Int) {
        apiViewModel.guestLogin(this.getDeviceID(), getDeviceName(), sharedPreference.getPrefString("FCM_TOKEN"), getVersionName(), getString(R.string.a)).observe(this) { response ->
            when (response.status) {
                Status.LOADING -> { log("kd", "salesPage guestLoginApiCall LOADING") }
                Status.SUCCESS -> {
                    val encryptedString = response.data as String
                    val response: GuestLoginResponse = Gson().fromJson(getDecryptResponse(encryptedString, sharedPreference) , GuestLoginResponse::class.java)
                    log("kd", "salesPage guestLogin response : "+ Gson().toJson(response))
                    response.let {
                        if (response.success) {
                            log("kd", "salesPage guestLogin success : $response")
                            setData(it.data,code)
                        }
                    }
                }
                Status.ERROR -> {
                    log("kd", "salesPage guestLoginApiCall ERROR")
                    toggleLoader(isAnimation = false, isTouchDisable = false)
                }
                Status.UNAUTHORIZED -> {
                    log("kd", "salesPage guestLoginApiCall UNAUTHORIZED")
                    toggleLoader(isAnimation = false, isTouchDisable = false)
                }
            }
        }
    }

    private fun setData(data: GuestLoginResponse.Data,code:Int) {
        sharedPreference.setPrefString("AUTH_TOKEN", "Bearer " + data.token)
        sharedPreference.setPrefString("USER_DATA", Gson().toJson(data))
        sharedPreference.setPrefString("WHOLESALER_USER", data.user.wholesaler_user)
        sharedPreference.setPrefString("WHOLESALER_PASSWORD", data.user.wholesaler_password)
        sharedPreference.setPrefBoolean("IS_WHOLESALER_USER_LOGIN", false)
        log("kd", "PREFS_WHOLESALER_USER " + data.user.wholesaler_user)
        when(code){
            100->{
                storeSubscriptionDetailsApiCall()
            }
            200->{
               toggleLoader(isAnimation = false, isTouchDisable = false)
                if (intentPassCode == 100){
                    val intent = Intent()
                    intent.putExtra("SERVER_DETAILS", Gson().toJson(selectedServer))
                    intent.putExtra("SERVER_TYPE", selectedServerType)
                    setResult(100,intent)
                }
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }



}
