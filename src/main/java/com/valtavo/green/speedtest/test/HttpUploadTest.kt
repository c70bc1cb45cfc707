package com.valtavo.green.speedtest.test

import java.net.HttpURLConnection
import java.net.URL
import kotlin.random.Random

/**
 * POSTs 4 MB of random bytes to fileURL (the host's upload sink) and times it until the host has
 * answered. instantUploadRate follows the transfer; finalUploadRate, in Mbit/s, is set only when
 * the host accepted the whole upload, so it stays 0.0 when the host fails or doesn't answer in time.
 * hosts, the caller's host list, is not needed for the transfer.
 */
class HttpUploadTest(private val fileURL: String, hosts: HashMap<Int, List<String>>) : Thread() {
    @Volatile
    var instantUploadRate = 0.0
    @Volatile
    var finalUploadRate = 0.0
    @Volatile
    var isFinished = false

    override fun run() {
        try {
            val chunk = Random.nextBytes(64 * 1024)
            val chunks = 64
            val start = System.nanoTime()
            val connection = URL(fileURL).openConnection() as HttpURLConnection
            connection.connectTimeout = 5000
            connection.readTimeout = 5000
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setFixedLengthStreamingMode(chunk.size.toLong() * chunks)
            connection.outputStream.use { output ->
                for (sent in 1..chunks) {
                    output.write(chunk)
                    instantUploadRate = rateMbps(chunk.size.toLong() * sent, System.nanoTime() - start)
                }
            }
            if (connection.responseCode / 100 == 2) {
                finalUploadRate = rateMbps(chunk.size.toLong() * chunks, System.nanoTime() - start)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            isFinished = true
        }
    }
}
