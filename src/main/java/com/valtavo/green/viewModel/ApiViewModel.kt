/*
 * Builds four network calls that each return a LiveData stream of ApiState values for the UI to
 * observe. Each call serializes a request object to JSON with Gson, encrypts that JSON with
 * RNCryptor using a key read from shared preferences, and hands the encrypted text to ApiBaseRepo.
 * The HTTP status code of the reply picks a success, unauthorized or error state. The Gson
 * instance, the cipher object and the key are shared by all calls of one view model instance.
 */
package com.valtavo.green.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.google.gson.Gson
import com.valtavo.green.AppClass
import com.valtavo.green.api.ApiState
import com.valtavo.green.dataClass.requestModel.GetCountryServersListRequest
import com.valtavo.green.dataClass.requestModel.GetSmartServerRequest
import com.valtavo.green.dataClass.requestModel.GuestLoginRequest
import com.valtavo.green.dataClass.requestModel.StoreSubscriptionDetailsAndroidRequest
import com.valtavo.green.repository.ApiBaseRepo
import com.valtavo.green.utils.SUCCESS_CODE
import com.valtavo.green.utils.UNAUTHORIZED_CODE
import com.valtavo.green.utils.log
import kotlinx.coroutines.Dispatchers
import tgio.rncryptor.RNCryptorNative

/**
 * Every public method follows the same pattern: emit loading, build and encrypt the payload, call
 * the repository, then map the response code to a state. Only the request class and repository
 * method differ.
 */
class ApiViewModel : ViewModel() {

    /**
     * All four calls go through this one repository instance, which receives only the encrypted
     * string and never the plain JSON.
     */
    val apiBaseRepo = ApiBaseRepo()

    val rncryptor = RNCryptorNative()
    val gson = Gson()
    /**
     * Read once when the view model is constructed, so a key saved to preferences later is not
     * seen by this instance. The same key encrypts every request body.
     */
    private val key = AppClass.appClassSharedPreference.getPrefString("ENCRYPTION_KEY")

    /**
     * Takes the device details as plain strings, places them in a GuestLoginRequest in this
     * argument order, and returns a LiveData whose block runs on the IO dispatcher once the
     * LiveData is observed.
     */
    fun guestLogin(
        device_unique_id: String,
        device_name: String,
        device_fcm_token: String,
        app_version: String,
        device_type: String
    ): LiveData<ApiState<Any>> =
        liveData(Dispatchers.IO) {
            // Emitted before any work, so an observer can show progress while the encryption and
            // network call run.
            emit(ApiState.loading(null))

            try {
                val json = gson.toJson(
                    GuestLoginRequest(
                        device_unique_id,
                        device_name,
                        device_fcm_token,
                        app_version,
                        device_type
                    )
                )

                // RNCryptor returns the ciphertext as bytes. The next line turns them into a UTF-8
                // string because the repository method takes a String.
                val bytes = rncryptor.encrypt(json, key)
                val encrypt = String(bytes, Charsets.UTF_8)

                log("kd", "api guestLogin request encrypt : $encrypt")

                val apiResponse = apiBaseRepo.guestLogin(encrypt)

                // Only a code equal to SUCCESS_CODE counts as success, and only one equal to
                // UNAUTHORIZED_CODE gives the unauthorized state. Any other status falls through
                // to the error branch.
                if (apiResponse.code() == SUCCESS_CODE) {
                    log("kd", "api guestLogin response : ${apiResponse.body()}")
                    emit(ApiState.success(apiResponse.body()))
                } else if (apiResponse.code() == UNAUTHORIZED_CODE) {
                    log("kd", "api guestLogin response : UNAUTHORIZED_CODE : ${apiResponse.body()}")
                    // The unauthorized state carries body() rather than errorBody(), as the
                    // success branch does.
                    emit(ApiState.unauthorized(apiResponse.body()))
                } else {
                    log("kd", "api guestLogin response error : ${apiResponse.errorBody()}")
                    // For every status other than the two checked ones, the state carries the raw
                    // error body and a fixed message, so the observer gets no server text unless
                    // it reads that body.
                    emit(
                        ApiState.error(
                            apiResponse.errorBody(),
                            "something went wrong!"
                        )
                    )
                }

            } catch (e: Exception) {
                log("kd", "api guestLogin error exception: $e")
                // An exception with a null message still produces a readable error through the
                // fallback text.
                emit(ApiState.error(null, e.message ?: "Error Occurred!"))
            }
        }

    /**
     * The timestamp is sent as a string inside GetCountryServersListRequest. The reply handling is
     * the same as in guestLogin.
     */
    fun getCountryServersList(
        last_modified_timestamp: String
    ): LiveData<ApiState<Any>> =
        liveData(Dispatchers.IO) {
            emit(ApiState.loading(null))

            try {
                val json = gson.toJson(
                    GetCountryServersListRequest(
                        last_modified_timestamp
                    )
                )

                val bytes = rncryptor.encrypt(json, key)
                val encrypt = String(bytes, Charsets.UTF_8)

                // Unlike guestLogin, this call logs the plain JSON as well as the encrypted form.
                log("kd", "api getCountryServersList request json : $json")
                log("kd", "api getCountryServersList request encrypt : $encrypt")

                val apiResponse = apiBaseRepo.getCountryServersList(encrypt)

                if (apiResponse.code() == SUCCESS_CODE) {
                    log("kd", "api getCountryServersList response : ${apiResponse.body()}")
                    emit(ApiState.success(apiResponse.body()))
                } else if (apiResponse.code() == UNAUTHORIZED_CODE) {
                    log("kd", "api getCountryServersList response : UNAUTHORIZED_CODE : ${apiResponse.body()}")
                    emit(ApiState.unauthorized(apiResponse.body()))
                } else {
                    log("kd", "api getCountryServersList response error : ${apiResponse.errorBody()}")
                    emit(
                        ApiState.error(
                            apiResponse.errorBody(),
                            "something went wrong!"
                        )
                    )
                }

            } catch (e: Exception) {
                log("kd", "api getCountryServersList error exception: $e")
                emit(ApiState.error(null, e.message ?: "Error Occurred!"))
            }
        }

    /**
     * When the caller omits lang, the request is sent with "en".
     */
    fun storeSubscriptionDetailsAndroid(
        receipt: String,
        product_id: String,
        lang: String = "en"
    ): LiveData<ApiState<Any>> =
        liveData(Dispatchers.IO) {
            emit(ApiState.loading(null))

            try {
                val json = gson.toJson(
                    StoreSubscriptionDetailsAndroidRequest(
                        receipt,
                        product_id,
                        lang
                    )
                )

                val bytes = rncryptor.encrypt(json, key)
                val encrypt = String(bytes, Charsets.UTF_8)

                log("kd", "api storeSubscriptionDetailsAndroid request encrypt : $encrypt")

                val apiResponse = apiBaseRepo.storeSubscriptionDetailsAndroid(encrypt)

                if (apiResponse.code() == SUCCESS_CODE) {
                    log("kd", "api storeSubscriptionDetailsAndroid response : ${apiResponse.body()}")
                    emit(ApiState.success(apiResponse.body()))
                } else if (apiResponse.code() == UNAUTHORIZED_CODE) {
                    log("kd", "api storeSubscriptionDetailsAndroid response : UNAUTHORIZED_CODE : ${apiResponse.body()}")
                    emit(ApiState.unauthorized(apiResponse.body()))
                } else {
                    log("kd", "api storeSubscriptionDetailsAndroid response error : ${apiResponse.errorBody()}")
                    emit(
                        ApiState.error(
                            apiResponse.errorBody(),
                            "something went wrong!"
                        )
                    )
                }

            } catch (e: Exception) {
                log("kd", "api storeSubscriptionDetailsAndroid error exception: $e")
                emit(ApiState.error(null, e.message ?: "Error Occurred!"))
            }
        }

    /**
     * The page count is kept as an Int, so Gson writes it as a JSON number. The country id is
     * written as a string. For example, countryId "5" and pageCount 2 produce the fields "5" and
     * 2.
     */
    fun getSmartServer(
        countryId: String,
        pageCount: Int,
    ): LiveData<ApiState<Any>> =
        liveData(Dispatchers.IO) {
            emit(ApiState.loading(null))

            try {
                val json = gson.toJson(
                    GetSmartServerRequest(
                        countryId,
                        pageCount
                    )
                )

                val bytes = rncryptor.encrypt(json, key)
                val encrypt = String(bytes, Charsets.UTF_8)

                log("kd", "api getSmartServer request json : $json")
                log("kd", "api getSmartServer request encrypt : $encrypt")

                val apiResponse = apiBaseRepo.getSmartServer(encrypt)

                if (apiResponse.code() == SUCCESS_CODE) {
                    log("kd", "api getSmartServer response : ${apiResponse.body()}")
                    emit(ApiState.success(apiResponse.body()))
                } else if (apiResponse.code() == UNAUTHORIZED_CODE) {
                    log("kd", "api getSmartServer response : UNAUTHORIZED_CODE : ${apiResponse.body()}")
                    emit(ApiState.unauthorized(apiResponse.body()))
                } else {
                    log("kd", "api getSmartServer response error : ${apiResponse.errorBody()}")
                    emit(
                        ApiState.error(
                            apiResponse.errorBody(),
                            "something went wrong!"
                        )
                    )
                }

            } catch (e: Exception) {
                log("kd", "api getSmartServer error exception: $e")
                emit(ApiState.error(null, e.message ?: "Error Occurred!"))
            }
        }

}
