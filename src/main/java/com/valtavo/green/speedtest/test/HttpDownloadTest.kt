package com.valtavo.green.speedtest.test

import java.net.HttpURLConnection
import java.net.URL

/** Mbit/s for [bytes] moved in [nanos] nanoseconds. */
internal fun rateMbps(bytes: Long, nanos: Long) = if (nanos > 0) bytes * 8e3 / nanos else 0.0

/**
 * Downloads the host's download.bin from fileURL (the host's folder, ending in '/') and times it.
 * instantDownloadRate follows the transfer; finalDownloadRate, in Mbit/s, is set only when the
 * whole file came, so it stays 0.0 when the host fails or doesn't answer in time. hosts, the
 * caller's host list, is not needed for the transfer.
 */
class HttpDownloadTest(private val fileURL: String, hosts: HashMap<Int, List<String>>) : Thread() {
    @Volatile
    var instantDownloadRate = 0.0
    @Volatile
    var finalDownloadRate = 0.0
    @Volatile
    var isFinished = false

    override fun run() {
        try {
            val start = System.nanoTime()
            var bytes = 0L
            val connection = URL(fileURL + "download.bin").openConnection() as HttpURLConnection
            connection.connectTimeout = 5000
            connection.readTimeout = 5000
            connection.inputStream.use { input ->
                val buffer = ByteArray(16 * 1024)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    bytes += read
                    instantDownloadRate = rateMbps(bytes, System.nanoTime() - start)
                }
            }
            finalDownloadRate = rateMbps(bytes, System.nanoTime() - start)
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            isFinished = true
        }
    }
}
