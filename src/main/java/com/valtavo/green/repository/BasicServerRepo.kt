/*
 * Builds the basic server list, one entry per country, from ObjectBox rows or from the stored JSON
 * copy when the database has none. Search and the favorite toggles rebuild or write through the
 * same ObjectBox helper.
 */
package com.valtavo.green.repository

import com.google.gson.Gson
import com.valtavo.green.AppClass
import com.valtavo.green.dataClass.vpnData.MainList
import com.valtavo.green.database.ObjectBoxHelper
import com.valtavo.green.database.VpnServerDataDB

class BasicServerRepo {

    private val objectBoxHelper = ObjectBoxHelper()

    /**
     * Countries appear in the order their first server appears in the source rows. Each entry's
     * code, name and flag come from that country's first server.
     */
    fun getBasicServerDataFromDatabase(): ArrayList<MainList> {
        val vpnDataList = ArrayList<MainList>()
        var getBasicServerDataList = objectBoxHelper.getBasicServerFromDatabase()


        // Fallback when the database has no basic servers: the stored preference holds the rows as
        // a JSON array. If parsing fails, the list stays empty and an empty result is returned.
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


        // Groups by countryName, not countryCode. Two rows with the same name but different codes
        // land in one entry, and that entry takes the first row's code.
        val groupedData = getBasicServerDataList.groupBy { it.countryName }

        groupedData.forEach { (countryName, servers) ->
            if (servers.isNotEmpty()) {

                for ((index,value) in servers.withIndex()){

                    // Changes the row objects themselves. For example, serverName "Paris" with
                    // serverId 7 becomes "Paris #7".
                    value.serverName = "${value.serverName} #${value.serverId}"
                }

                val firstServer = servers.get(0)
                // The country entry holds its own copy of the list, and that copy still points to
                // the renamed row objects.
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

        return vpnDataList
    }


    /**
     * Rebuilds the full list on every call. A null or empty name returns every country. Otherwise
     * it keeps countries whose name contains the text, ignoring case, so "fra" matches "France".
     */
    fun getSearchServerFromDatabase(name: String?): ArrayList<MainList> {
        val vpnDataList = getBasicServerDataFromDatabase()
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
     */
    fun addToFavorite(server: VpnServerDataDB) {
        objectBoxHelper.addAndRemoveFavorite(server, true)
    }

    fun removeToFavorite(server: VpnServerDataDB) {
        objectBoxHelper.addAndRemoveFavorite(server, false)
    }

}
