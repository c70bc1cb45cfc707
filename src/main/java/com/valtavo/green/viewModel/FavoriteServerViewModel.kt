/*
 * Holds the observable favorites list and is built through its nested factory, since the
 * constructor needs an AppClass. Load, search and remove write the repository's result with the
 * value setter, which must run on the main thread. Add uses postValue, so its result reaches
 * observers only later.
 */
package com.valtavo.green.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.valtavo.green.AppClass
import com.valtavo.green.dataClass.FavoriteServerData
import com.valtavo.green.database.VpnServerDataDB
import com.valtavo.green.repository.FavoriteServerRepo

import java.util.ArrayList

class FavoriteServerViewModel(appClass: AppClass) : ViewModel() {
    private val favoriteServerRepo: FavoriteServerRepo = FavoriteServerRepo(appClass)
    val favoriteVpnDataFromDatabase = MutableLiveData<ArrayList<FavoriteServerData>>()

    fun getFavoriteDataFromDatabase() {
        favoriteVpnDataFromDatabase.value = favoriteServerRepo.getFavoriteServerDataFromDatabase()
    }

    fun getSearchServerFromDatabase(name: String?) {
        favoriteVpnDataFromDatabase.value =
            favoriteServerRepo.getSearchServerFromDatabase(name)
    }

    fun addToFavorite(server: VpnServerDataDB) {
        favoriteVpnDataFromDatabase.postValue(favoriteServerRepo.addToFavorite(server))
    }

    fun removeToFavorite(server: VpnServerDataDB) {
        favoriteVpnDataFromDatabase.value = favoriteServerRepo.removeToFavorite(server)
    }


    companion object {
        class FavoriteServerViewModelFactory(private val appClass: AppClass) :
            ViewModelProvider.Factory {
            /**
             * Returns a FavoriteServerViewModel whatever modelClass asks for, so the unchecked
             * cast holds only when this factory is used for that class.
             */
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return FavoriteServerViewModel(appClass) as T
            }
        }
    }
}
