/*
 * Keeps a local ObjectBox store of VPN server records and answers the app's lookups over it. Each
 * read builds a query from property conditions, runs find or findFirst, closes the query and
 * returns the matches. Records are split by isPremium into a basic set and a premium set, and most
 * listings also require isActive and isActiveChild and sort by countryName. Writes go through put,
 * which inserts a record with a zero id and overwrites one whose id is set. getSmartServer falls
 * back to a random active basic server, and getBasicServerFromDatabase also caches its result as
 * JSON in shared preferences.
 */
package com.valtavo.green.database

import com.google.gson.Gson
import com.valtavo.green.AppClass
import io.objectbox.Box

class ObjectBoxHelper {

    /**
     * The box is resolved on first use, so ObjectBox.store must be initialized before any method
     * here is called.
     */
    private val vpnDataServerBox: Box<VpnServerDataDB> by lazy {
        ObjectBox.store.boxFor(VpnServerDataDB::class.java)
    }

    fun getBasicServerForSplashActivity(): MutableList<VpnServerDataDB> {
        // Returns every non-premium record with no active filter and no ordering, so inactive
        // basic servers are included.
        val query = vpnDataServerBox.query(VpnServerDataDB_.isPremium.equal(false)).build()
        val countryList = query.find()
        query.close()
        return countryList
    }

    /**
     * Stores all records in one put call; records whose id is already set are overwritten rather
     * than duplicated.
     */
    fun addServerToDatabase(vpnServerData: ArrayList<VpnServerDataDB>) {
        vpnDataServerBox.put(vpnServerData)
    }

    fun addServerToDatabase(vpnServerData: VpnServerDataDB) {
        vpnDataServerBox.put(vpnServerData)
    }

    fun addOrUpdateServerToDatabase(vpnServerData: VpnServerDataDB) {
        // The match is limited to basic records, so if the only record with this serverId is
        // premium, the else branch is skipped and a new record is put.
        val query = vpnDataServerBox.query(VpnServerDataDB_.isPremium.equal(false)
            .and(VpnServerDataDB_.serverId.equal(vpnServerData.serverId))
        ).build()
        val countryList = query.find()
        query.close()
        if (countryList.isEmpty()) {
            addServerToDatabase(vpnServerData)
        } else {
            // Fields are copied onto the stored object instead of putting vpnServerData directly,
            // so the existing record's ObjectBox id is kept and the put below updates it rather
            // than inserting. isFavorite is not copied, so a favorite mark survives a refresh. If
            // several basic records share the serverId, only the first is updated.
            countryList[0].countryId = vpnServerData.countryId
            countryList[0].countryName = vpnServerData.countryName
            countryList[0].countryCode = vpnServerData.countryCode
            countryList[0].flag = vpnServerData.flag
            countryList[0].isActive = vpnServerData.isActive
            countryList[0].isPremium = vpnServerData.isPremium
            countryList[0].isRecommend = vpnServerData.isRecommend
            countryList[0].serverName = vpnServerData.serverName
            countryList[0].serverIp = vpnServerData.serverIp
            countryList[0].isRecommendChild = vpnServerData.isRecommendChild
            countryList[0].isActiveChild = vpnServerData.isActiveChild
            countryList[0].isStreamingServer = vpnServerData.isStreamingServer
            countryList[0].isPrivate = vpnServerData.isPrivate
            countryList[0].ovpn = vpnServerData.ovpn
            vpnDataServerBox.put(countryList[0])
        }
    }

    /**
     * Returns every basic record for the country, inactive ones included, in no set order.
     */
    fun getBasicServerListByCountryId(countryId: String): MutableList<VpnServerDataDB> {
        val query = vpnDataServerBox.query(
            VpnServerDataDB_.countryId.equal(countryId).and(
                VpnServerDataDB_.isPremium.equal(false)
            )
        ).build()
        val serverList = query.find()
        query.close()
        return serverList
    }

    fun getBasicServerListByServerId(serverId: Int): VpnServerDataDB? {
        val query = vpnDataServerBox.query(
            VpnServerDataDB_.serverId.equal(serverId).and(
                VpnServerDataDB_.isPremium.equal(false)
            )
        ).build()
        // Returns null when no basic record has this serverId.
        val server = query.findFirst()
        query.close()
        return server
    }

    fun getBasicServerListByCountryIdAndServerId(countryId: String, serverId: Int): VpnServerDataDB? {
        // Returns null unless one basic record matches both countryId and serverId.
        val query = vpnDataServerBox.query(
            VpnServerDataDB_.countryId.equal(countryId).and(
                VpnServerDataDB_.serverId.equal(serverId).and(
                    VpnServerDataDB_.isPremium.equal(
                        false
                    )
                )
            )
        ).build()
        val server = query.findFirst()
        query.close()
        return server
    }

    fun getPremiumServerFromDatabase(): MutableList<VpnServerDataDB> {
        // A premium record is listed only if isActive and isActiveChild are both true; results are
        // sorted by countryName.
        val query = vpnDataServerBox.query(
            VpnServerDataDB_.isPremium.equal(true).and(VpnServerDataDB_.isActive.equal(true))
                .and(VpnServerDataDB_.isActiveChild.equal(true))
        ).order(VpnServerDataDB_.countryName).build()
        val countryList = query.find()
        query.close()
        return countryList
    }

    fun getPremiumFavoriteServerFromDatabase(): MutableList<VpnServerDataDB> {
        val query = vpnDataServerBox.query(
            VpnServerDataDB_.isFavorite.equal(true).and(VpnServerDataDB_.isPremium.equal(true)
                    .and(VpnServerDataDB_.isActive.equal(true))
                    .and(VpnServerDataDB_.isActiveChild.equal(true)))
        ).order(VpnServerDataDB_.countryName).build()
        val countryList = query.find()
        query.close()
        return countryList
    }

    fun removePremiumSeverForWholesalerClass() {
        // Deletes every premium record, active or not. Only the found objects are needed, so the
        // query is closed before remove.
        val query = vpnDataServerBox.query(VpnServerDataDB_.isPremium.equal(true)).build()
        val countryList = query.find()
        query.close()
        vpnDataServerBox.remove(countryList)
    }

    fun getPremiumSeverForWholesalerClass(): MutableList<VpnServerDataDB> {
        // Unlike getPremiumServerFromDatabase, this has no active filters and no ordering.
        val query = vpnDataServerBox.query(VpnServerDataDB_.isPremium.equal(true)).build()
        val serverList = query.find()
        query.close()
        return serverList
    }

    fun getBasicServerFromDatabase(): MutableList<VpnServerDataDB> {
        val query = vpnDataServerBox.query(
            VpnServerDataDB_.isPremium.equal(false).and(
                VpnServerDataDB_.isActive.equal(
                    true
                ).and(VpnServerDataDB_.isActiveChild.equal(true))
            )
        ).order(VpnServerDataDB_.countryName).build()
        val countryList = query.find()
        query.close()
        // Each call overwrites the BASIC_COUNTRY_LIST preference with the JSON of the returned
        // list. An empty result stores an empty JSON array.
        AppClass.appClassSharedPreference.setPrefString("BASIC_COUNTRY_LIST", Gson().toJson(countryList))
        return countryList
    }

    fun getBasicFavoriteServerFromDatabase(): MutableList<VpnServerDataDB> {
        val query = vpnDataServerBox.query(
            VpnServerDataDB_.isFavorite.equal(true)
                .and(VpnServerDataDB_.isPremium.equal(false))
                .and(VpnServerDataDB_.isActive.equal(true))
                .and(VpnServerDataDB_.isActiveChild.equal(true))
        ).order(VpnServerDataDB_.countryName).build()
        val countryList = query.find()
        query.close()
        return countryList
    }

    fun addAndRemoveFavorite(server: VpnServerDataDB, isFavorite: Boolean) {
        // Premium records are matched by serverName and basic records by serverId. Both branches
        // also require countryName, serverIp and isPremium to match.
        val query = if (server.isPremium) {
            vpnDataServerBox.query(
                VpnServerDataDB_.countryName.equal(server.countryName)
                    .and(VpnServerDataDB_.serverIp.equal(server.serverIp)).and(VpnServerDataDB_.serverName.equal(server.serverName))
                    .and(VpnServerDataDB_.isPremium.equal(server.isPremium))
            ).build()
        } else {
            vpnDataServerBox.query(
                VpnServerDataDB_.countryName.equal(server.countryName)
                    .and(VpnServerDataDB_.serverIp.equal(server.serverIp)).and(VpnServerDataDB_.serverId.equal(server.serverId))
                    .and(VpnServerDataDB_.isPremium.equal(server.isPremium))
            ).build()
        }
        val data: VpnServerDataDB? = query.findFirst()
        query.close()

        // If no stored record matches, data is null, nothing is written and the call has no
        // effect.
        data?.isFavorite = isFavorite
        data?.let { vpnDataServerBox.put(it) }
    }

    fun getSmartServer(): VpnServerDataDB? {
        // Prefers the first active basic record flagged isRecommendChild. No ordering is set, so
        // which one comes first among several is not defined here.
        val query = vpnDataServerBox.query(VpnServerDataDB_.isPremium.equal(false)
            .and(VpnServerDataDB_.isActive.equal(true))
            .and(VpnServerDataDB_.isActiveChild.equal(true))
            .and(VpnServerDataDB_.isRecommendChild.equal(true))
        ).build()
        val recommendedServer = query.findFirst()
        query.close()
        // If no server is recommended, this falls back to a random active basic server. That
        // result is null when there are none.
        return recommendedServer ?: getRandomSmartServer()
    }

    fun getRandomSmartServer(): VpnServerDataDB? {
        val query = vpnDataServerBox.query(VpnServerDataDB_.isPremium.equal(false)
            .and(VpnServerDataDB_.isActive.equal(true))
            .and(VpnServerDataDB_.isActiveChild.equal(true))
        ).build()
        val serverList = query.find()
        query.close()
        // random() throws on an empty list, so the empty case returns null first.
        return if (serverList.isNotEmpty()) serverList.random() else null
    }

    fun isServerAvailable(
        serverName: String,
        serverId: Int,
        serverIp: String,
        isPremium: Boolean
    ): Boolean {
        // The premium branch checks only serverName, and serverId and serverIp are ignored. The
        // basic branch checks serverId and serverIp and ignores serverName. Both branches require
        // isActive and isActiveChild.
        return if (isPremium) {
            val query = vpnDataServerBox.query(
                VpnServerDataDB_.serverName.equal(serverName).and(VpnServerDataDB_.isPremium.equal(isPremium))
                    .and(VpnServerDataDB_.isActive.equal(true)).and(VpnServerDataDB_.isActiveChild.equal(true))
            ).build()
            val serverList = query.find()
            query.close()
            serverList.isNotEmpty()
        } else {
            val query = vpnDataServerBox.query(
                VpnServerDataDB_.serverId.equal(serverId).and(VpnServerDataDB_.serverIp.equal(serverIp))
                    .and(VpnServerDataDB_.isPremium.equal(isPremium)).and(VpnServerDataDB_.isActive.equal(true))
                    .and(VpnServerDataDB_.isActiveChild.equal(true))
            ).build()
            val serverList = query.find()
            query.close()
            serverList.isNotEmpty()
        }
    }

    fun isServerAvailableByCountry(
        countryName: String,
        countryCode: String,
        isPremium: Boolean
    ): Boolean {
        return run {
            // True when at least one active record exists for this country name and code within
            // the given tier.
            val query = vpnDataServerBox.query(
                VpnServerDataDB_.countryName.equal(countryName)
                    .and(VpnServerDataDB_.countryCode.equal(countryCode))
                    .and(VpnServerDataDB_.isPremium.equal(isPremium))
                    .and(VpnServerDataDB_.isActive.equal(true))
                    .and(VpnServerDataDB_.isActiveChild.equal(true))
            ).build()
            val serverList = query.find()
            query.close()
            serverList.isNotEmpty()
        }
    }

    fun getRandomSmartServerByCountry(
        countryName: String,
        countryCode: String,
        isPremium: Boolean
    ): VpnServerDataDB {
        return run {
            val query = vpnDataServerBox.query(
                VpnServerDataDB_.countryName.equal(countryName)
                    .and(VpnServerDataDB_.countryCode.equal(countryCode))
                    .and(VpnServerDataDB_.isPremium.equal(isPremium))
                    .and(VpnServerDataDB_.isActive.equal(true))
                    .and(VpnServerDataDB_.isActiveChild.equal(true))
            ).build()
            val serverList = query.find()
            query.close()
            // Returns the first match, not a random one. With no match, serverList[0] throws
            // IndexOutOfBoundsException, so calling isServerAvailableByCountry with the same
            // arguments first avoids the throw.
            serverList[0]
        }
    }
}
