/*
 * Exposes one observable list of basic servers: the load and search methods fetch from the
 * repository and post the result with postValue, which can be called off the main thread and
 * reaches observers later. The favorite methods only forward to the repository and leave the list
 * untouched.
 */
package com.valtavo.green.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valtavo.green.dataClass.vpnData.MainList
import com.valtavo.green.database.VpnServerDataDB
import com.valtavo.green.repository.BasicServerRepo

import java.util.ArrayList

class BasicServerViewModel : ViewModel() {
    private val basicServerRepo: BasicServerRepo = BasicServerRepo()
    val basicVpnDataFromDatabase = MutableLiveData<ArrayList<MainList>>()

    fun getBasicDataFromDatabase() {
        basicVpnDataFromDatabase.postValue(basicServerRepo.getBasicServerDataFromDatabase())
    }

    fun getSearchServerFromDatabase(name: String?) {
        basicVpnDataFromDatabase.postValue(
            basicServerRepo.getSearchServerFromDatabase(
                name
            )
        )
    }

    fun addToFavorite(server: VpnServerDataDB) {
        basicServerRepo.addToFavorite(server)
    }

    fun removeToFavorite(server: VpnServerDataDB) {
        basicServerRepo.removeToFavorite(server)
    }

}
