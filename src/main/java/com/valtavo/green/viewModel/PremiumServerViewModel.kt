/*
 * Mirrors the basic-server view model for premium servers: loading and searching post the
 * repository's result to one observable list from any thread, and the favorite methods forward to
 * the repository without refreshing that list.
 */
package com.valtavo.green.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valtavo.green.dataClass.vpnData.MainList
import com.valtavo.green.database.VpnServerDataDB
import com.valtavo.green.repository.PremiumServerRepo

import java.util.ArrayList

class PremiumServerViewModel : ViewModel() {
    private val premiumServerRepo: PremiumServerRepo = PremiumServerRepo()
    val premiumVpnDataFromDatabase = MutableLiveData<ArrayList<MainList>>()

    fun getPremiumDataFromDatabase() {
        premiumVpnDataFromDatabase.postValue(premiumServerRepo.getPremiumServerDataFromDatabase())
    }

    fun getSearchServerFromDatabase(name: String?) {
        premiumVpnDataFromDatabase.postValue(
            premiumServerRepo.getSearchServerFromDatabase(
                name
            )
        )
    }

    /**
     * Observers see a favorite change only after a later load or search posts a fresh list.
     */
    fun addToFavorite(server: VpnServerDataDB) {
        premiumServerRepo.addToFavorite(server)
    }

    fun removeToFavorite(server: VpnServerDataDB) {
        premiumServerRepo.removeToFavorite(server)
    }
}
