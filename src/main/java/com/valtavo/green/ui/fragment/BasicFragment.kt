/*
 * Shows the stored list of basic servers and fetches them from the API when both the observed list
 * and the store are empty. If no usable auth token is saved, it logs in as a guest first.
 * onCreateView binds the adapter, starts observing basicVpnDataFromDatabase and asks the view
 * model to load. Each list it emits decides whether the shimmer, the server list or the "no
 * server" text is shown. guestLoginApiCall saves the token and user data to preferences and then
 * calls getCountryServerListApiCall, which decrypts the reply and either inserts every server or
 * merges changes through objectBoxHelper. Both database writers finish by calling
 * getBasicDataFromDatabase, so the observer fires again with the new rows.
 */
package com.valtavo.green.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.valtavo.green.BaseFragment
import com.valtavo.green.R
import com.valtavo.green.adapter.BasicServerAdapter
import com.valtavo.green.api.Status
import com.valtavo.green.dataClass.responseModel.BasicServer
import com.valtavo.green.dataClass.responseModel.GetCountryServerListResponse
import com.valtavo.green.dataClass.responseModel.GuestLoginResponse
import com.valtavo.green.database.VpnServerDataDB
import com.valtavo.green.databinding.FragmentBasicBinding
import com.valtavo.green.utils.Network
import com.valtavo.green.utils.RESULT_CODE_FROM_ADAPTER
import com.valtavo.green.utils.getDecryptResponse
import com.valtavo.green.utils.getDeviceID
import com.valtavo.green.utils.getDeviceName
import com.valtavo.green.utils.getVersionName
import com.valtavo.green.utils.log
import com.valtavo.green.utils.preventDoubleClick
import com.valtavo.green.viewModel.ApiViewModel
import com.valtavo.green.viewModel.BasicServerViewModel

/**
 * The adapter and basicServerViewModel come in through the constructor, so whoever creates the
 * fragment shares them with it; only apiViewModel is obtained here.
 */
class BasicFragment(
    private val basicServerAdapter: BasicServerAdapter,
    private val basicServerViewModel: BasicServerViewModel
) : BaseFragment() {
    /**
     * Inflated on first access and then reused, so every later onCreateView returns the same root
     * view.
     */
    private val basicBinding by lazy { FragmentBasicBinding.inflate(layoutInflater) }

    private val apiViewModel: ApiViewModel by lazy {
        // Scoped to this fragment, so the LiveData returned by guestLogin and
        // getCountryServersList belongs to this fragment's ViewModel.
        ViewModelProvider(this)[ApiViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val gson = Gson()
        // The previously chosen server is kept as JSON; Gson's fromJson gives null for null or
        // empty input, so selectedServer is null until something has been saved.
        val json: String? = sharedPreference.getPrefString("SELECTED_SERVER")
        val selectedServer: VpnServerDataDB? = gson.fromJson(json, VpnServerDataDB::class.java)
        // The checkmark goes on the free-server row only when the saved type is exactly "FREE".
        if (sharedPreference.getPrefString("SELECTED_SERVER_TYPE") == "FREE") {
            basicBinding.igServerSelection.setImageResource(R.drawable.mark)
        } else {
            basicBinding.igServerSelection.setImageResource(R.drawable.unselected_server)
        }
        basicBinding.rvBasic.adapter = basicServerAdapter
        basicBinding.rvBasic.layoutManager = LinearLayoutManager(context)
        // Results arrive through the observer below, not from this call's return value.
        basicServerViewModel.getBasicDataFromDatabase()

        // Three outcomes: an empty list with an empty store shows the shimmer and may fetch, an
        // empty list with stored basic servers shows txNoServer, and a non-empty list is
        // displayed.
        basicServerViewModel.basicVpnDataFromDatabase.observe(viewLifecycleOwner) { list ->
            if (list.isEmpty()) {
                // The store is checked directly, so an empty emission while objectBoxHelper still
                // holds basic servers shows the no-server text instead of starting a fetch.
                if (objectBoxHelper.getBasicServerForSplashActivity().isEmpty()) {
                    basicBinding.shimmerFrameLayout.isVisible = true
                    basicBinding.clServerLayout.isVisible = false
                    basicBinding.txNoServer.isVisible = false
                    // Offline, the shimmer stays up and nothing is requested until a later
                    // emission, for example the reload in onResume, finds the network enabled.
                    if (Network.isNetworkEnabled(requireContext())) {
                        log("BasicFragment ApiCall")
                        // This observer can fire on every load, including the one from onResume,
                        // so the fetch only goes ahead when preventDoubleClick() returns true.
                        if (preventDoubleClick()) {
                            // A token shorter than 12 characters means no guest login has happened yet
                            if (sharedPreference.getPrefString("AUTH_TOKEN")
                                    .toString().length < 12
                            ) {
                                log("BasicFragment guestLoginApiCall")
                                guestLoginApiCall()
                            } else {
                                log("BasicFragment getCountryServerListApiCall")
                                getCountryServerListApiCall()
                            }
                        }
                    }
                } else {
                    basicBinding.shimmerFrameLayout.isVisible = false
                    basicBinding.clServerLayout.isVisible = false
                    basicBinding.txNoServer.isVisible = true
                }
            } else {
                basicBinding.shimmerFrameLayout.isVisible = false
                basicBinding.txNoServer.isVisible = false
                basicBinding.clServerLayout.isVisible = true
                // The adapter receives the whole list on each emission.
                basicServerAdapter.setData(list)
                // Auto-scrolling only happens when the saved type is "BASIC" and a previously
                // selected server could be parsed.
                if (sharedPreference.getPrefString("SELECTED_SERVER_TYPE") == "BASIC") {
                    if (list.isNotEmpty()) {
                        if (selectedServer!= null) {
                            // Scroll a little past the selected server so it is not left at the bottom edge
                            for((index,value) in list.withIndex()){
                                if(value.countryName==selectedServer.countryName){
                                    // Matching uses countryName and stops at the first hit. With
                                    // 10 rows, a match at index 9 scrolls to 9, at 8 to 9 and at 3
                                    // to 5, so the target never goes past size-1.
                                    if(index==(list.size-1)){
                                        basicBinding.rvBasic.smoothScrollToPosition(index)
                                    }else if(index==(list.size-2)){
                                        basicBinding.rvBasic.smoothScrollToPosition(index+1)
                                    }else{
                                        basicBinding.rvBasic.smoothScrollToPosition(index+2)
                                    }
                                    break
                                }
                            }
                        }
                    }
                }
            }
        }
        // Passes the smart server back as JSON under SERVER_DETAILS with SERVER_TYPE "FREE" and
        // then goes back. If there is no smart server, only a toast is shown and the screen stays
        // open.
        basicBinding.clFreeServer.setOnClickListener {
            val smartServer = objectBoxHelper.getSmartServer()
            if (smartServer != null) {
                val intent = Intent()
                intent.putExtra("SERVER_DETAILS", Gson().toJson(smartServer))
                intent.putExtra("SERVER_TYPE", "FREE")
                requireActivity().setResult(RESULT_CODE_FROM_ADAPTER, intent)
                requireActivity().onBackPressedDispatcher.onBackPressed()
            } else {
                Toast.makeText(
                    activity,
                    getString(R.string.server_not_available),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        return basicBinding.root
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume so that rows written while paused appear; this fires the
        // observer again and can start another fetch when it is still empty.
        basicServerViewModel.getBasicDataFromDatabase()
    }

    /**
     * Sends the device id, model, FCM token, version name and platform string to guestLogin. The
     * observer reacts to each status the returned LiveData emits.
     */
    private fun guestLoginApiCall() {
        val deviceId = requireContext().getDeviceID()
        val deviceVersion: String = getVersionName()
        val deviceModel = requireContext().getDeviceName()
        val platform = getString(R.string.a)
        val fcmToken: String = sharedPreference.getPrefString("FCM_TOKEN")

        apiViewModel.guestLogin(deviceId, deviceModel, fcmToken, deviceVersion, platform)
            .observe(viewLifecycleOwner) {
                when (it.status) {
                    Status.SUCCESS -> {
                        // it.data must be a String here; it is decrypted with getDecryptResponse
                        // before Gson parses it.
                        val responseData = (it.data as String).getDecryptResponse(sharedPreference)
                        val response: GuestLoginResponse = Gson().fromJson(
                            responseData, GuestLoginResponse::class.java
                        )
                        log("kd","BasicFragment guestLogin response : success=${response.success}")
                        if (response.success) {
                            // Nothing is saved and no server fetch follows when the token is
                            // empty. A stored value is "Bearer " (7 characters) plus the token, so
                            // it passes the length-12 check in onCreateView only when the token
                            // has at least 5 characters.
                            if (response.data.token.length > 0) {
                                sharedPreference.setPrefString(
                                    "AUTH_TOKEN",
                                    "Bearer ${response.data.token}"
                                )
                                sharedPreference.setPrefString(
                                    "USER_DATA",
                                    Gson().toJson(response.data)
                                )
                                sharedPreference.setPrefString(
                                    "WHOLESALER_USER",
                                    response.data.user.wholesaler_user
                                )
                                sharedPreference.setPrefString(
                                    "WHOLESALER_PASSWORD",
                                    response.data.user.wholesaler_password
                                )
                                // Set to false each time a guest login succeeds.
                                sharedPreference.setPrefBoolean(
                                    "IS_WHOLESALER_USER_LOGIN",
                                    false
                                )
                                log(
                                    "kd","BasicFragment PREFS_WHOLESALER_USER ${response.data.user.wholesaler_user}")
                                log(
                                    "kd","BasicFragment PREFS_WHOLESALER_PASSWORD saved")
                                log("kd","BasicFragment PREFS_USER_DATA saved")
                                // The server list is requested only after the token is stored. A
                                // failed or token-less login leaves the shimmer showing and
                                // fetches nothing further.
                                getCountryServerListApiCall()
                            }
                            log(
                                "kd","BasicFragment guestLogin Save Auth Token : ${sharedPreference.getPrefString("AUTH_TOKEN").isNotEmpty()}")
                        } else {
                            log("kd","BasicFragment guestLogin ${response.message}")
                        }
                    }

                    // ERROR, UNAUTHORIZED and LOADING are only logged, and no retry is scheduled
                    // here.
                    Status.ERROR -> {
                        log("kd","BasicFragment guestLogin ERROR")
                    }

                    Status.UNAUTHORIZED -> {
                        log("kd","BasicFragment guestLogin unauthorised")
                    }

                    Status.LOADING -> {
                        log("kd","BasicFragment guestLogin LOADING")
                    }
                }
            }
    }

    private fun getCountryServerListApiCall() {
        // The saved timestamp is sent as the "since" value. It becomes "0" when none was ever
        // saved or no basic servers are stored, so an empty store always asks from zero.
        var lastTimeStamp = sharedPreference.getPrefString("LAST_TIMESTAMP")
        // Seconds since the epoch, taken before the request; for example 12,345,678 ms becomes
        // "12345".
        val currentTimeStamp: String = ((System.currentTimeMillis()) / 1000).toString()
        val storedBasicServers: List<VpnServerDataDB> =
            objectBoxHelper.getBasicServerForSplashActivity()
        if (lastTimeStamp == "" ||
            storedBasicServers.isEmpty()
        ) {
            lastTimeStamp = "0"
        }
        log("BasicFragment lastTimeStamp --> $lastTimeStamp")
        log("BasicFragment currentTime --> $currentTimeStamp")
        apiViewModel.getCountryServersList(lastTimeStamp)
            .observe(viewLifecycleOwner) {
                when (it.status) {
                    Status.SUCCESS -> {
                        val responseData = (it.data as String).getDecryptResponse(sharedPreference)
                        val response: GetCountryServerListResponse =
                            Gson().fromJson(
                                responseData,
                                GetCountryServerListResponse::class.java
                            )
                        log("kd","BasicFragment getCountryServerListApiCall response : ${Gson().toJson(response)}")
                        if (response.success) {

                            // Saved on every successful reply, even one with no servers. It uses
                            // the time captured before the request, so the next call asks for
                            // changes since this request began.
                            sharedPreference.setPrefString(
                                "LAST_TIMESTAMP",
                                currentTimeStamp
                            )
                            log("kd","BasicFragment getCountryServerListApiCall success : ${response.data.basicServer_list.size}")
                            // An empty server list writes nothing. The store is checked again when
                            // the reply arrives: if it is empty every server is inserted,
                            // otherwise the servers are merged.
                            if (response.data.basicServer_list.isNotEmpty()) {
                                if (objectBoxHelper.getBasicServerForSplashActivity().isEmpty()) {
                                    addBasicServerDataToDatabase(response.data.basicServer_list)
                                } else {
                                    updateBasicServerDataToDatabase(response.data.basicServer_list)
                                }
                            }
                        } else {
                            log("kd","BasicFragment getCountryServerListApiCall fail : ${response.message}")
                        }
                    }

                    Status.ERROR -> {
                        log("kd","BasicFragment getCountryServersList ERROR")
                    }

                    Status.UNAUTHORIZED -> {
                        log("kd","BasicFragment getCountryServersList UNAUTHORIZED")
                        // Clearing the token makes the length check in onCreateView choose
                        // guestLoginApiCall the next time a fetch is allowed.
                        sharedPreference.setPrefString("AUTH_TOKEN", "")
                    }

                    Status.LOADING -> {
                        log("kd","BasicFragment getCountryServersList LOADING")
                    }
                }
            }
    }

    /**
     * Flattens the reply into one row per server, copying its country's fields onto each row. A
     * country with no servers adds no rows, and every row is built with id 0L.
     */
    private fun addBasicServerDataToDatabase(basicServerList: List<BasicServer>) {
        val serverToBeInsertedTODB: ArrayList<VpnServerDataDB> = ArrayList()
        log("kd","BasicFragment addBasicServerDataToDatabase")
        for (server in basicServerList) {
            if (server.servers.isNotEmpty()) {
                for (serverBasic in server.servers) {
                    serverToBeInsertedTODB.add(
                        VpnServerDataDB(
                            0L,
                            server.country_id,
                            server.country,
                            server.country_code,
                            server.flag,
                            server.is_active,
                            false,
                            server.recommend,
                            server.premium,
                            serverBasic.server_id,
                            server.country,
                            serverBasic.ip_address,
                            serverBasic.recommend,
                            serverBasic.is_active,
                            false,
                            false,
                            false,
                            serverBasic.ovpn
                        )
                    )
                }
            }
        }
        // Only this insert path writes BASIC_COUNTRY_LIST; the update path leaves that preference
        // as it was.
        sharedPreference.setPrefString(
            "BASIC_COUNTRY_LIST",
            Gson().toJson(serverToBeInsertedTODB)
        )
        objectBoxHelper.addServerToDatabase(serverToBeInsertedTODB)
        // Reloading makes the observer receive the inserted rows and switch from the shimmer to
        // the list.
        basicServerViewModel.getBasicDataFromDatabase()
    }

    /**
     * Merges the reply into existing rows. Country-level flags are copied onto every stored row
     * with that country_id, and each server is then updated by server_id or queued for insert.
     * Stored servers missing from the reply are left untouched.
     */
    private fun updateBasicServerDataToDatabase(basicServerList: List<BasicServer>) {
        val serverToBeInsertedTODB: ArrayList<VpnServerDataDB> = ArrayList()
        log("kd","BasicFragment updateBasicServerDataToDatabase")
        for (server in basicServerList) {
            val countryListFromDb =
                objectBoxHelper.getBasicServerListByCountryId(server.country_id)
            for (country in countryListFromDb) {
                country.isActive = server.is_active
                country.isRecommend = server.recommend
                country.isBasicPremium = server.premium
            }
            // The cast requires getBasicServerListByCountryId to return an ArrayList; an empty
            // result simply writes nothing.
            objectBoxHelper.addServerToDatabase(countryListFromDb as ArrayList<VpnServerDataDB>)

            for (serverBasic in server.servers) {
                val serverFromDb =
                    objectBoxHelper.getBasicServerListByServerId(serverBasic.server_id)
                // A server id not yet stored is built like the insert path and saved in one batch
                // after the loop.
                if (serverFromDb != null) {
                    serverFromDb.apply {
                        countryId = server.country_id
                        countryName = server.country
                        // The update path takes countryCode from the server entry, while new rows
                        // take it from the country entry.
                        countryCode = serverBasic.country_code
                        flag = server.flag
                        isActive = server.is_active
                        // Every updated row is written with isPremium false, whatever it held
                        // before.
                        isPremium = false
                        isRecommend = server.recommend
                        isBasicPremium = server.premium
                        serverName = server.country
                        serverIp = serverBasic.ip_address
                        isRecommendChild = serverBasic.recommend
                        isActiveChild = serverBasic.is_active
                        ovpn = serverBasic.ovpn
                    }
                    objectBoxHelper.addServerToDatabase(serverFromDb)
                    log("kd","BasicFragment updated server ${server.country} #${serverBasic.server_id}")
                } else {
                    serverToBeInsertedTODB.add(
                        VpnServerDataDB(
                            0L,
                            server.country_id,
                            server.country,
                            server.country_code,
                            server.flag,
                            server.is_active,
                            false,
                            server.recommend,
                            server.premium,
                            serverBasic.server_id,
                            server.country,
                            serverBasic.ip_address,
                            serverBasic.recommend,
                            serverBasic.is_active,
                            false,
                            false,
                            false,
                            serverBasic.ovpn
                        )
                    )
                    log("kd","BasicFragment new server ${server.country} #${serverBasic.server_id}")
                }
            }
        }
        // Queued new servers are written together after all countries are processed, then the list
        // reloads so the observer shows the merged result.
        objectBoxHelper.addServerToDatabase(serverToBeInsertedTODB)
        basicServerViewModel.getBasicDataFromDatabase()
    }
}
