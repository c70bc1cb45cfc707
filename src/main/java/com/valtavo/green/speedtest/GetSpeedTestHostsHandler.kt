package com.valtavo.green.speedtest

import java.net.HttpURLConnection
import java.net.URL

/**
 * Fetches the speed-test host list and the client's position from the URL in the system property
 * [HOSTS_URL_PROPERTY]. The list is plain text: the first line is the client's `lat|lon`, each
 * further line a host `uploadUrl|lat|lon|name|country|cc|sponsor|host:port`. Host i's upload URL
 * goes to mapKey[i] and its other fields, in that order, to mapValue[i]. isFinished turns true only
 * when the list was read; after a failure it stays false and the caller's wait times out.
 */
class GetSpeedTestHostsHandler : Thread() {
    val mapKey = HashMap<Int, String>()
    val mapValue = HashMap<Int, List<String>>()
    var selfLat = 0.0
    var selfLon = 0.0
    @Volatile
    var isFinished = false

    override fun run() {
        try {
            val connection = URL(System.getProperty(HOSTS_URL_PROPERTY)).openConnection() as HttpURLConnection
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            val lines = connection.inputStream.bufferedReader().use { it.readLines() }.filter { it.isNotBlank() }
            val self = lines.first().split("|")
            selfLat = self[0].trim().toDouble()
            selfLon = self[1].trim().toDouble()
            lines.drop(1).forEachIndexed { index, line ->
                val fields = line.split("|").map { it.trim() }
                mapKey[index] = fields[0]
                mapValue[index] = fields.drop(1)
            }
            isFinished = true
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    companion object {
        /** The one setting for where the host list comes from; runs and tests point it at 127.0.0.1. */
        const val HOSTS_URL_PROPERTY = "speedtest.hosts.url"
    }
}
