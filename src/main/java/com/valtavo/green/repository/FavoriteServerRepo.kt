/*
 * Gathers favorite servers into up to two labelled sections, premium first and then basic. Premium
 * favorites come straight from the database. Basic favorites are found by scanning all basic rows,
 * from ObjectBox or from the stored JSON, for isFavorite. A section is added only when it has
 * servers, so the result holds zero, one or two entries. Search and the toggles all rebuild from
 * this same method, so every call reflects the current stored state.
 */
package com.valtavo.green.repository

import com.google.gson.Gson
import com.valtavo.green.AppClass
import com.valtavo.green.R
import com.valtavo.green.dataClass.FavoriteServerData
import com.valtavo.green.database.ObjectBoxHelper
import com.valtavo.green.database.VpnServerDataDB

/**
 * The app instance is used only to read the section labels from string resources.
 */
class FavoriteServerRepo(private val appClass: AppClass) {


    private val objectBoxHelper = ObjectBoxHelper()

    fun getFavoriteServerDataFromDatabase(): ArrayList<FavoriteServerData> {

        val listOfFavorite = ArrayList<FavoriteServerData>()

        val basicFavoriteServerList = ArrayList<VpnServerDataDB>()

        // Premium favorites have no preference fallback. If the database returns none, the premium
        // section is left out.
        val premiumFavoriteServerList = objectBoxHelper.getPremiumFavoriteServerFromDatabase()

        var getBasicServerDataList = objectBoxHelper.getBasicServerFromDatabase()


        // Same fallback as the basic list. The stored preference is read as an array of rows, and a
        // parse failure leaves the basic list empty.
        if (getBasicServerDataList.isEmpty() && AppClass.appClassSharedPreference.getPrefString(
                "BASIC_COUNTRY_LIST"
            ) != ""
        ) {
            try {
                val availableServer =
                    AppClass.appClassSharedPreference.getPrefString("BASIC_COUNTRY_LIST")

                val storedServers = Gson().fromJson(availableServer, Array<VpnServerDataDB>::class.java)

                getBasicServerDataList = storedServers.toMutableList()

            } catch (e: Exception) {

                e.printStackTrace()
            }
        }

        // Favorites are chosen one row at a time, so the grouping by country only decides the
        // order in which they are scanned.
        val groupedData = getBasicServerDataList.groupBy { it.countryName }
        groupedData.forEach { (countryName, servers) ->
            if (servers.isNotEmpty()) {
                for ((index, value) in servers.withIndex()) {
                    // The " #serverId" suffix is added before filtering. Basic favorite names
                    // therefore carry it, and search can match it: "#7" finds the server with id
                    // 7. Premium names are not changed here.
                    value.serverName = "${value.serverName} #${value.serverId}"
                    if (value.isFavorite) {
                        basicFavoriteServerList.add(value)
                    }
                }
            }
        }
        if (premiumFavoriteServerList.isNotEmpty()) {
            listOfFavorite.add(
                FavoriteServerData(
                    appClass.getString(R.string.premium),
                    premiumFavoriteServerList as ArrayList<VpnServerDataDB>
                )

            )
        }

        if (basicFavoriteServerList.isNotEmpty()) {
            listOfFavorite.add(
                FavoriteServerData(
                    appClass.getString(R.string.basic),
                    basicFavoriteServerList
                )
            )
        }

        return listOfFavorite

    }

    /**
     * Matches on serverName, ignoring case, inside each section, and never on country. Each
     * section that has matches keeps its label but gets a new list of only those servers. Sections
     * with no matches are dropped. A null or empty name returns every section unchanged.
     */
    fun getSearchServerFromDatabase(name: String?): ArrayList<FavoriteServerData> {
        val listOfFavorite = getFavoriteServerDataFromDatabase()
        val searchList = ArrayList<FavoriteServerData>()
        if (name == null || name.isEmpty()) {
            searchList.addAll(listOfFavorite)

        } else {
            for (serverList in listOfFavorite) {

                val matchingServers = ArrayList<VpnServerDataDB>()

                for (subServer in serverList.vpnDataSubItemList) {

                    if (subServer.serverName.lowercase().contains(name.toString().lowercase())) {

                        matchingServers.add(subServer)
                    }
                }

                if (matchingServers.isNotEmpty()) {
                    searchList.add(
                        FavoriteServerData(
                            serverList.serverType,
                            matchingServers
                        )
                    )
                }

            }

        }



        return searchList
    }

    /**
     * Writes the change first and then returns the rebuilt sections, so the caller gets the list
     * as it is after the toggle.
     */
    fun addToFavorite(server: VpnServerDataDB): ArrayList<FavoriteServerData> {
        objectBoxHelper.addAndRemoveFavorite(server, true)
        return getFavoriteServerDataFromDatabase()
    }


    /**
     * Same as adding, with the false flag, so the removed server is missing from the returned
     * sections.
     */
    fun removeToFavorite(server: VpnServerDataDB): ArrayList<FavoriteServerData> {
        objectBoxHelper.addAndRemoveFavorite(server, false)
        return getFavoriteServerDataFromDatabase()
    }


}
