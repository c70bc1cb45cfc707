/*
 * Runs a background chain: an optional FCM token fetch, then the guest login call, then the
 * server-list call. Each step is started from the previous step's callback rather than in
 * sequence. Every outcome flows into one CompletableDeferred that doWork waits on. The first
 * branch to complete it decides the Result, and later completions are ignored. Steps pass state to
 * each other through shared preferences (FCM_TOKEN, AUTH_TOKEN, LAST_TIMESTAMP) and the ObjectBox
 * helper, and the view model must be stored in the companion before the worker runs.
 */
package com.valtavo.green.api

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.valtavo.green.AppClass
import com.valtavo.green.R
import com.valtavo.green.dataClass.responseModel.BasicServer
import com.valtavo.green.dataClass.responseModel.GetCountryServerListResponse
import com.valtavo.green.dataClass.responseModel.GuestLoginResponse
import com.valtavo.green.database.VpnServerDataDB
import com.valtavo.green.utils.SharedPreferenceClass
import com.valtavo.green.utils.getDecryptResponse
import com.valtavo.green.utils.getDeviceID
import com.valtavo.green.utils.getDeviceName
import com.valtavo.green.utils.getVersionName
import com.valtavo.green.utils.log
import com.valtavo.green.viewModel.ApiViewModel
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * One-off worker that refreshes the FCM token if needed, logs in as a guest, then syncs the basic
 * server list into ObjectBox. Each step starts only after the previous one succeeds. The run ends
 * with the last step's outcome: a network error or a failed token fetch is retried, any other
 * failure fails the run.
 */
class ApiCallingWorkManager(val context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    companion object {
        const val UNIQUE_WORK_NAME = "ApiCallWorkManager"
        /**
         * Held statically, so it outlives any one worker instance and is shared by every run until
         * buildWorkRequest replaces it.
         */
        private var apiViewModel: ApiViewModel? = null

        /**
         * Must be called before the worker runs. The view model is kept in the companion, and if
         * it is null both API calls are skipped through the safe calls and the run fails.
         */
        fun buildWorkRequest(apiViewModel: ApiViewModel): OneTimeWorkRequest {
            this.apiViewModel = apiViewModel
            return OneTimeWorkRequest.Builder(ApiCallingWorkManager::class.java).build()
        }
    }

    val sharedPreference: SharedPreferenceClass by lazy {
        AppClass.appClassSharedPreference
    }
    val objectBoxHelper by lazy { (context.applicationContext as AppClass).objectBoxHelper }
    /**
     * Only the first completion counts. An exceptional completion makes await throw inside
     * runBlocking, so doWork's catch turns it into Result.failure().
     */
    private val result = CompletableDeferred<Result>()

    override fun doWork(): Result {
        return try {
            // Runs on Main because LiveData.observeForever must be called on the main thread, and
            // doWork itself runs on a background thread, which waits here for the outcome.
            runBlocking(Dispatchers.Main) {
                if (sharedPreference.getPrefString("FCM_TOKEN") == "") { // token generate
                    // The Play services task listener runs on the main thread, so
                    // guestLoginApiCall and its observeForever are still called on Main while the
                    // await below is suspended.
                    FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                        if (!task.isSuccessful) {
                            result.complete(Result.retry())
                            return@addOnCompleteListener
                        }

                        val token = task.result
                        // Stored before login because guestLoginApiCall reads the token back from
                        // preferences rather than taking it as an argument.
                        sharedPreference.setPrefString("FCM_TOKEN", token)
                        log("workManager token --> $token")
                        guestLoginApiCall()
                    }
                } else {
                    guestLoginApiCall() // api call
                }
                // Suspends without blocking Main, so the token listener and LiveData callbacks can
                // still run there; resumes with whatever Result the chain completes first.
                result.await()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure()
        }
    }


    private fun generateFirebaseToken() { // firebase token generate
        if (sharedPreference.getPrefString("FCM_TOKEN") == "") {
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    return@addOnCompleteListener
                }

                val token = task.result
                sharedPreference.setPrefString("FCM_TOKEN", token)
                log("workManager token --> $token")
            }
        }
    }

    //>--> Api 1
    private fun guestLoginApiCall() {
        val deviceID = context.getDeviceID()
        val appVersion = getVersionName()
        val deviceName = context.getDeviceName()
        val deviceType = context.getString(R.string.a)
        val deviceFCMToken = sharedPreference.getPrefString("FCM_TOKEN")
        log("workManager deviceId --> $deviceID")
        log("workManager appVersion --> $appVersion")
        log("workManager deviceName --> $deviceName")
        log("workManager deviceType --> $deviceType")
        log("workManager deviceFCMToken --> $deviceFCMToken")

        // The LiveData can emit several states in turn: LOADING only logs, while each of the other
        // three either ends the run or hands off to the next call. There is no lifecycle owner in
        // a Worker, so the observer is attached with observeForever.
        apiViewModel?.guestLogin(deviceID, deviceName, deviceFCMToken,appVersion, deviceType)
            ?.observeForever { apiState ->
                try {
                    when (apiState.status) {
                        Status.LOADING -> {
                            log("kd","workManager guestLogin LOADING")
                        }
                        Status.SUCCESS -> {
                            // A payload that is not a String throws here, and the catch below
                            // turns that into completeExceptionally, which doWork reports as
                            // failure.
                            val response = apiState.data as String
                            val data = response.getDecryptResponse(sharedPreference)
                            val mData: GuestLoginResponse = Gson().fromJson(data, GuestLoginResponse::class.java)
                            log("kd", "workManager guestLogin response : success=${mData.success}")

                            if (mData.success) {
                                // A successful response with an empty token still fails the run,
                                // and the server list is never requested.
                                if (mData.data.token.isNotEmpty()) {
                                    log("kd", "workManager guestLogin success : $mData")
                                    // Stored with the scheme prefix, e.g. a token abc is saved as
                                    // "Bearer abc".
                                    sharedPreference.setPrefString("AUTH_TOKEN", "Bearer ${mData.data.token}")

                                    sharedPreference.setPrefString("USER_DATA", Gson().toJson(mData.data))

                                    sharedPreference.setPrefString("WHOLESALER_USER", mData.data.user.wholesaler_user)
                                    sharedPreference.setPrefString("WHOLESALER_PASSWORD", mData.data.user.wholesaler_password)
                                    // Reset to false on every successful guest login, whatever its
                                    // previous value.
                                    sharedPreference.setPrefBoolean("IS_WHOLESALER_USER_LOGIN", false)
                                    log("kd", "PREFS_WHOLESALER_USER ${mData.data.user.wholesaler_user}")
                                    log("kd", "PREFS_WHOLESALER_PASSWORD saved")
                                    log("kd", "PREFS_USER_DATA saved")
                                    // Reached only after all the preferences above are written, so
                                    // the new AUTH_TOKEN is already stored when the second call
                                    // starts.
                                    getCountryServerListApiCall() // getCountryServerListApiCall
                                } else result.complete(Result.failure())
                            } else {
                                log("kd", "workManager guestLogin fail : ${mData.message}")
                                result.complete(Result.failure())
                            }
                        }
                        Status.ERROR -> {
                            log("kd","workManager guestLogin ERROR")
                            // Errors hand the run back to WorkManager for a retry, while
                            // UNAUTHORIZED below ends it as a failure.
                            result.complete(Result.retry())
                        }
                        Status.UNAUTHORIZED -> {
                            log("kd", "workManager unauthorised")
                            // Clearing the token here means a later run starts with no stored
                            // authorization.
                            sharedPreference.setPrefString("AUTH_TOKEN", "") // token clear
                            result.complete(Result.failure())
                        }
                    }
                } catch (e: Exception) {
                    result.completeExceptionally(e)
                }
            } ?: result.complete(Result.failure())
    }

    //>--> Api: 2
    private fun getCountryServerListApiCall() {
        // Read once, before the request, so the timestamp fallback below and the add-versus-update
        // choice on success both see the database as it was before this sync.
        val basicServerListFromDatabase = objectBoxHelper.getBasicServerForSplashActivity()
        var lastTimeStamp = sharedPreference.getPrefString("LAST_TIMESTAMP")
        // Falls back to "0" when no timestamp is stored or the database has no basic servers, so
        // an emptied database never sends an older stored stamp.
        if (lastTimeStamp == "" || basicServerListFromDatabase.isEmpty()) {
            lastTimeStamp = "0"
        }
        // Unix seconds taken before the request, e.g. 1234567890123 ms becomes "1234567890". It is
        // saved only on success, so a failed sync sends the previous stamp again next time.
        var currentTimeStamp = (System.currentTimeMillis() / 1000).toString()
        log("workManager lastTimeStamp --> $lastTimeStamp")

        apiViewModel?.getCountryServersList(lastTimeStamp)?.observeForever { apiState ->
            try {
                when (apiState.status) {
                    Status.LOADING -> {
                        log("kd","workManager getCountryServersList LOADING")
                    }
                    Status.SUCCESS -> {
                        val response = apiState.data as String
                        val data = response.getDecryptResponse(sharedPreference)
                        val mData: GetCountryServerListResponse = Gson().fromJson(data, GetCountryServerListResponse::class.java)
                        log("kd", "workManager getCountryServerListApiCall response : ${Gson().toJson(mData)}")

                        if (mData.success) {
                            // Advanced even when the returned list is empty, in which case the
                            // database is left untouched but the run still succeeds.
                            sharedPreference.setPrefString("LAST_TIMESTAMP", currentTimeStamp)
                            log("kd", "workManager getCountryServerListApiCall success : ${mData.data.basicServer_list.size}")
                            if (mData.data.basicServer_list.isNotEmpty()) {
                                // Insert-only when the database was empty at the start, otherwise
                                // a merge against the stored rows.
                                if (basicServerListFromDatabase.isEmpty()) {
                                    addBasicServerDataToDatabase(mData.data.basicServer_list)
                                }else {
                                    updateBasicServerDataToDatabase(mData.data.basicServer_list)
                                }
                            }
                            result.complete(Result.success())
                        } else {
                            log("kd", "workManager getCountryServerListApiCall fail : ${mData.message}")
                            result.complete(Result.failure())
                        }
                    }
                    Status.ERROR -> {
                        log("kd","workManager getCountryServersList ERROR")
                        result.complete(Result.retry())
                    }
                    Status.UNAUTHORIZED -> {
                        log("kd","workManager getCountryServersList UNAUTHORIZED")
                        sharedPreference.setPrefString("AUTH_TOKEN", "") // token clear
                        result.complete(Result.failure())
                    }
                }
            } catch (e: Exception) {
                result.completeExceptionally(e)
            }
        } ?: result.complete(Result.failure())
    }

    /**
     * Flattens the response into one row per server, copying the country-level fields onto each
     * row and using the country name as serverName. A country with no servers adds no rows, so
     * countries with 3 and 0 servers yield 3 rows.
     */
    private fun addBasicServerDataToDatabase(serverList: List<BasicServer>) {
        val listShowOnUI: ArrayList<VpnServerDataDB> = arrayListOf<VpnServerDataDB>()
        log("kd", "workManager addBasicServerDataToDatabase")
        serverList.forEach {
            if (it.servers.isNotEmpty()) {
                for (i in it.servers) {
                    listShowOnUI.add(
                        VpnServerDataDB(
                            countryId = it.country_id,
                            countryName = it.country,
                            countryCode = it.country_code,
                            flag = it.flag,
                            isActive = it.is_active,
                            isPremium = false,
                            isRecommend = it.recommend,
                            isBasicPremium = it.premium,
                            serverId = i.server_id,
                            serverName = it.country,
                            serverIp = i.ip_address,
                            isRecommendChild = i.recommend,
                            isActiveChild = i.is_active,
                            ovpn = i.ovpn
                        )
                    )
                }
            }
        }

        // The same flattened list is kept as JSON in preferences as well as written to ObjectBox.
        sharedPreference.setPrefString("BASIC_COUNTRY_LIST", Gson().toJson(listShowOnUI))
        objectBoxHelper.addServerToDatabase(listShowOnUI) // add server data
    }

    /**
     * Merges without deleting: rows whose server is absent from the response stay in the database.
     * Country flags are first pushed onto every stored row of that country, then each server is
     * matched by server_id and either updated in place or collected as new.
     */
    private fun updateBasicServerDataToDatabase(serverList: List<BasicServer>) {
        val listShowOnUI: ArrayList<VpnServerDataDB> = arrayListOf<VpnServerDataDB>()
        log("kd", "workManager updateBasicServerDataToDatabase")

        serverList.forEach { serverListItem -> // fetch parents data
            objectBoxHelper.getBasicServerListByCountryId(serverListItem.country_id).onEach {
                it.isActive = serverListItem.is_active
                it.isRecommend = serverListItem.recommend
                it.isBasicPremium = serverListItem.premium
            }.also { basicServerFetchFromDatabaseForFillParentData ->
                objectBoxHelper.addServerToDatabase(basicServerFetchFromDatabaseForFillParentData as ArrayList<VpnServerDataDB>) // fill to parent
            }

            serverListItem.servers.forEach { serverItem ->
                val serverFetchFromDatabase = objectBoxHelper.getBasicServerListByServerId(serverItem.server_id)

                // Existing rows are saved one at a time inside the loop, while new rows wait for
                // the single batch save at the end.
                if (serverFetchFromDatabase != null) {
                    // update server data
                    serverFetchFromDatabase.countryId = serverListItem.country_id
                    serverFetchFromDatabase.countryName = serverListItem.country
                    serverFetchFromDatabase.countryCode = serverItem.country_code
                    serverFetchFromDatabase.flag = serverListItem.flag
                    serverFetchFromDatabase.isActive = serverListItem.is_active
                    // isPremium is forced to false here, just as on the insert path.
                    serverFetchFromDatabase.isPremium = false
                    serverFetchFromDatabase.isRecommend = serverListItem.recommend
                    serverFetchFromDatabase.isBasicPremium = serverListItem.premium
                    serverFetchFromDatabase.serverName = serverListItem.country
                    serverFetchFromDatabase.serverIp = serverItem.ip_address
                    serverFetchFromDatabase.isRecommendChild = serverItem.recommend
                    serverFetchFromDatabase.isActiveChild = serverItem.is_active
                    serverFetchFromDatabase.ovpn = serverItem.ovpn
                    objectBoxHelper.addServerToDatabase(serverFetchFromDatabase) // add item one by one
                }else {
                    listShowOnUI.add(
                        VpnServerDataDB(
                            countryId = serverListItem.country_id,
                            countryName = serverListItem.country,
                            countryCode = serverListItem.country_code,
                            flag = serverListItem.flag,
                            isActive = serverListItem.is_active,
                            isPremium = false,
                            isRecommend = serverListItem.recommend,
                            isBasicPremium = serverListItem.premium,
                            serverId = serverItem.server_id,
                            serverName = serverListItem.country,
                            serverIp = serverItem.ip_address,
                            isRecommendChild = serverItem.recommend,
                            isActiveChild = serverItem.is_active,
                            ovpn = serverItem.ovpn
                        )
                    )
                }
            }
        }

        // The list is empty when every returned server already had a stored row.
        objectBoxHelper.addServerToDatabase(listShowOnUI) // add all server data
    }
}
