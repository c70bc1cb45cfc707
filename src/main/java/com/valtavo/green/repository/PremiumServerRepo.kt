/*
 * Builds the premium server list, one entry per country, from ObjectBox rows or from the stored
 * JSON when the database has none. Unlike the basic list, server names keep no id suffix, and the
 * US entry is moved to the top.
 */
package com.valtavo.green.repository

import com.google.gson.Gson
import com.valtavo.green.AppClass
import com.valtavo.green.dataClass.vpnData.MainList
import com.valtavo.green.database.ObjectBoxHelper
import com.valtavo.green.database.VpnServerDataDB

class PremiumServerRepo {

    private val objectBoxHelper = ObjectBoxHelper()

    /**
     * Countries keep the order of their first row, except that the US entry is placed at the top
     * after grouping.
     */
    fun getPremiumServerDataFromDatabase(): ArrayList<MainList> {
        val vpnDataList = ArrayList<MainList>()


        var getPremiumServerDataList = objectBoxHelper.getPremiumServerFromDatabase()

        // Fallback when the database has no premium servers: the stored preference holds the rows
        // as a JSON array.
        if (getPremiumServerDataList.isEmpty() && AppClass.appClassSharedPreference.getPrefString(
                "PREMIUM_COUNTRY_LIST"
            ) != ""
        ) {


            // This read has no try/catch, so a Gson parse exception goes to the caller instead of
            // leaving an empty list.
            val availableServer =
                AppClass.appClassSharedPreference.getPrefString("PREMIUM_COUNTRY_LIST")

            val storedServers = Gson().fromJson(availableServer, Array<VpnServerDataDB>::class.java)

            getPremiumServerDataList = storedServers.toMutableList()

        }


        // Grouping is by countryName, so each entry's code and flag come from the first row with
        // that name.
        val groupedData = getPremiumServerDataList.groupBy { it.countryName }

        groupedData.forEach { (countryName, servers) ->
            if (servers.isNotEmpty()) {
                val firstServer = servers.get(0)
                vpnDataList.add(
                    MainList(
                        firstServer.countryCode,
                        firstServer.countryName,
                        firstServer.flag,
                        false,
                        servers.toMutableList()
                    )
                )
            }
        }

        // move the US entry to the top of the list
        vpnDataList.firstOrNull { it.countryCode == "US" }?.let { us ->
            vpnDataList.remove(us)
            // Only the first entry with code "US" moves, and the others keep their order. For
            // example, DE, US, FR becomes US, DE, FR. If there is no US entry, the list is left as
            // it is.
            vpnDataList.add(0, us)
        }

        return vpnDataList
    }

    /**
     * Rebuilds the full list, including the US move, on every call. It matches on countryName,
     * ignoring case, and a null or empty name returns all countries.
     */
    fun getSearchServerFromDatabase(name: String?): ArrayList<MainList> {
        val vpnDataList = getPremiumServerDataFromDatabase()
        val searchList = ArrayList<MainList>()
        if (name == null || name.isEmpty()) {
            searchList.addAll(vpnDataList)
        } else {
            for (serverList in vpnDataList) {
                if (serverList.countryName.lowercase().contains(name.toString().lowercase())) {
                    searchList.add(serverList)
                }
            }
        }
        return searchList
    }

    /**
     * Both toggles pass the same row to the helper and differ only in the true or false flag.
     * Neither one returns a refreshed list.
     */
    fun addToFavorite(server: VpnServerDataDB) {
        objectBoxHelper.addAndRemoveFavorite(server, true)
    }


    fun removeToFavorite(server: VpnServerDataDB) {
        objectBoxHelper.addAndRemoveFavorite(server, false)
    }


}
