package com.valtavo.green.ui.activity

import android.content.Intent
import android.widget.Toast
import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import com.galberio.purshaselib.ProductInApp
import com.valtavo.green.BaseActivity
import com.valtavo.green.R
import com.valtavo.green.api.Status
import com.valtavo.green.dataClass.responseModel.GuestLoginResponse
import com.valtavo.green.dataClass.responseModel.StoreSubscriptionDetailsAndroidResponse
import com.valtavo.green.database.VpnServerDataDB
import com.valtavo.green.utils.Network
import com.valtavo.green.utils.enableActivity
import com.valtavo.green.utils.getDecryptResponse
import com.valtavo.green.utils.getDeviceID
import com.valtavo.green.utils.getDeviceName
import com.valtavo.green.utils.getVersionName
import com.valtavo.green.utils.log
import com.valtavo.green.utils.preventDoubleClick

class MainSalesPageActivity : BaseActivity(), ProductInApp {

    private var isOnBackPressedEnable = false
    private var priceSymbol: String? = null
    private var intentPassCode = 0

    private var selectedServer: VpnServerDataDB? = null
    private var selectedServerType: String? = null
    private var selectedPlanPrice: String = ""

    private fun purchasePlan(selectedPlan: String) {
        if (preventDoubleClick()) {
            when {
                Network.isNetworkEnabled(this@MainSalesPageActivity) -> {
                    toggleLoader(true, false)
                    appClass.billingManager.callPurchase(
                        this@MainSalesPageActivity, selectedPlan, this@MainSalesPageActivity, false
                    )
                }
                else -> {
                    Toast.makeText(
                        activity, getString(R.string.error_no_internet), Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    override fun productList(purchase: List<Purchase>) {}

    override fun isPurchased(sku: String) {
        storeSubscriptionDetailsApiCall()
    }

    override fun cancelByUser() {
        toggleLoader(false, false)
    }

    override fun onPurchaseError() {
        toggleLoader(false, false)
    }

    override fun onNetworkError() {
        toggleLoader(false, false)
    }

    override fun featureNotSupported() {
        toggleLoader(false, false)
    }

    override fun serviceTimeOut() {
        toggleLoader(false, false)
    }

    override fun serviceDisconnected() {
        toggleLoader(false, false)
    }

    override fun itemOwned(purchase: List<Purchase>) {
        toggleLoader(false, false)
    }

    private fun storeSubscriptionDetailsApiCall() {
        val activity = this@MainSalesPageActivity

        var subscriptionId = ""
        var productId: Any = ""
        var purchaseToken = ""

        for (purchase in appClass.billingManager.purchaseList) {
            when (purchase.products[0]) {
                "com.appvpn.super.unlimited.proxy.monthp", "com.appvpn.super.unlimited.proxy.yearp" -> {
                    purchaseToken = purchase.purchaseToken
                    subscriptionId = purchase.orderId!!
                    productId = purchase.products[0]

                    sharedPreference.setPrefBoolean("IS_PREMIUM_USER", true)
                    sharedPreference.setPrefBoolean("APP_SUBSCRIBED", true)
                    sharedPreference.setPrefBoolean("IS_BASIC_USER", false)

                    sharedPreference.setPrefString("WHOLESALER_LOGIN_ID", subscriptionId)

                    // A premium purchase takes precedence over any basic one
                    break
                }

                "com.appvpn.super.unlimited.proxy.month",
                "com.appvpn.super.unlimited.proxy.year",
                "com.appvpn.super.unlimited.proxy.lifetm" -> {
                    purchaseToken = purchase.purchaseToken
                    subscriptionId = purchase.orderId!!
                    productId = purchase.products[0]

                    sharedPreference.setPrefBoolean("IS_BASIC_USER", true)
                    sharedPreference.setPrefBoolean("APP_SUBSCRIBED", true)
                    sharedPreference.setPrefBoolean("IS_PREMIUM_USER", false)

                }
            }
        }
        if (purchaseToken.isEmpty()) {
            storeSubscriptionDetailsApiCall()
        } else {
            when {
                sharedPreference.getPrefString("AUTH_TOKEN").length < 12 -> {
                    guestLoginApiCall(100)
                }
                else -> {
                    log("kd", "productId -- $productId")
                    log("kd", "subscriptionId -- $subscriptionId")

                    when (productId as String) {
                        "com.appvpn.super.unlimited.proxy.month" -> {
                            firebaseAnalyticsEvent("Basic_Monthly_Purchased")
                        }
                        "com.appvpn.super.unlimited.proxy.year" -> {
                            firebaseAnalyticsEvent("Basic_Yearly_Purchased")
                        }
                        "com.appvpn.super.unlimited.proxy.monthp" -> {
                            firebaseAnalyticsEvent("Premium_Monthly_Purchased")
                        }
                        "com.appvpn.super.unlimited.proxy.yearp" -> {
                            firebaseAnalyticsEvent("Premium_Yearly_Purchased")
                        }

                        "com.appvpn.super.unlimited.proxy.lifetm" -> {
                            firebaseAnalyticsEvent("Basic_Lifetime_Purchased")
                        }
                    }

                    getApiViewModel().storeSubscriptionDetailsAndroid(
                        purchaseToken, productId
                    ).observe(this, {
                        when (it.status) {
                            Status.LOADING -> {
                                log("kd", "salesPage storeSubscriptionDetailsAndroid LOADING")
                            }
                            Status.SUCCESS -> {
                                val response = Gson().fromJson(
                                    getDecryptResponse(it.data as String, activity.sharedPreference),
                                    StoreSubscriptionDetailsAndroidResponse::class.java
                                )
                                log(
                                    "kd",
                                    "salesPage storeSubscriptionDetailsAndroid response : ${
                                        Gson().toJson(response)
                                    }"
                                )
                                sharedPreference.setPrefBoolean(
                                    "IS_STORE_SUBSCRIPTION_API_CALL", true
                                )
                                if (response.success) {
                                    log(
                                        "kd",
                                        "salesPage storeSubscriptionDetailsAndroid success : " + response.data
                                    )
                                    guestLoginApiCall(200)
                                }
                            }
                            Status.ERROR -> {
                                log("kd", "salesPage storeSubscriptionDetailsAndroid ERROR")
                                toggleLoader(false, false)
                            }
                            Status.UNAUTHORIZED -> {
                                log("kd", "salesPage storeSubscriptionDetailsAndroid UNAUTHORIZED")
                                toggleLoader(false, false)
                            }
                            else -> {}
                        }
                    })
                }
            }
        }
    }

    private fun guestLoginApiCall(code: Int) {
        val imei = getDeviceID(this@MainSalesPageActivity)
        val versionName = getVersionName()
        val deviceName = getDeviceName(this@MainSalesPageActivity)
        val deviceType = getString(R.string.a)
        val prefsFCMToken = sharedPreference.getPrefString("FCM_TOKEN")

        getApiViewModel().guestLogin(
            imei, deviceName, prefsFCMToken, versionName, deviceType
        ).observe(this, {
            when (it.status) {
                Status.LOADING -> {
                    log("kd", "salesPage guestLoginApiCall LOADING")
                }
                Status.SUCCESS -> {
                    val response = Gson().fromJson(
                        getDecryptResponse(it.data as String, sharedPreference),
                        GuestLoginResponse::class.java
                    )

                    if (response.success) {
                        log("kd", "salesPage guestLogin success")
                        setData(response.data, code)
                    }
                }
                Status.ERROR -> {
                    log("kd", "salesPage guestLoginApiCall ERROR")
                    toggleLoader(false, false)
                }
                Status.UNAUTHORIZED -> {
                    log("kd", "salesPage guestLoginApiCall UNAUTHORIZED")
                    toggleLoader(false, false)
                }
                else -> {}
            }
        })

    }

    private fun setData(data: GuestLoginResponse.Data, code: Int) {
        sharedPreference.setPrefString(
            "AUTH_TOKEN", "Bearer ${data.token}"
        )
        sharedPreference.setPrefString("USER_DATA", Gson().toJson(data))
        sharedPreference.setPrefString(
            "WHOLESALER_USER", data.user.wholesaler_user
        )
        sharedPreference.setPrefString(
            "WHOLESALER_PASSWORD", data.user.wholesaler_password
        )
        sharedPreference.setPrefBoolean("IS_WHOLESALER_USER_LOGIN", false)

        log("kd", "PREFS_WHOLESALER_USER " + data.user.wholesaler_user)

        when (code) {
            100 -> {
                storeSubscriptionDetailsApiCall()
            }
            200 -> {
                toggleLoader(false, false)
                if (intentPassCode == 100) {
                    val intent = Intent()
                    intent.putExtra("SERVER_DETAILS", Gson().toJson(selectedServer))
                    intent.putExtra("SERVER_TYPE", selectedServerType)
                    setResult(100, intent)
                }
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    private fun toggleLoader(isAnimation: Boolean, isTouchDisable: Boolean) {
        if (isAnimation) {
            binding.tryButton.startAnimation() // Change button state

            if (isTouchDisable) {
                isOnBackPressedEnable = false
                enableActivity(this@MainSalesPageActivity, false)
            }
        } else {
            isOnBackPressedEnable = true
            binding.tryButton.revertAnimation { // Change button revert to initial state
                binding.tryButton.text =
                    binding.tryButton.text.toString().replace(
                        "$", if (priceSymbol.isNullOrEmpty()) "$" else priceSymbol!!
                    ).replace(getString(R.string.price_replace), selectedPlanPrice)
            }
            enableActivity(this@MainSalesPageActivity, true)
        }
    }

}
