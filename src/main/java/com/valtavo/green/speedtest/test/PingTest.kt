package com.valtavo.green.speedtest.test

import java.net.InetSocketAddress
import java.net.Socket

/**
 * Times [count] TCP connects to addr ("host" or "host:port", port 80 when none is given).
 * instantRtt is the latest connect time in ms, avgRtt the mean of the connects that succeeded,
 * 0.0 when none did.
 */
class PingTest(addr: String, private val count: Int) : Thread() {
    private val host = addr.substringBeforeLast(":")
    private val port = addr.substringAfterLast(":", "80").toIntOrNull() ?: 80
    @Volatile
    var instantRtt = 0.0
    @Volatile
    var avgRtt = 0.0
    @Volatile
    var isFinished = false

    override fun run() {
        var total = 0.0
        var answered = 0
        try {
            repeat(count) {
                try {
                    val start = System.nanoTime()
                    Socket().use { it.connect(InetSocketAddress(host, port), 3000) }
                    instantRtt = (System.nanoTime() - start) / 1e6
                    total += instantRtt
                    answered++
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            if (answered > 0) avgRtt = total / answered
        } finally {
            isFinished = true
        }
    }
}
