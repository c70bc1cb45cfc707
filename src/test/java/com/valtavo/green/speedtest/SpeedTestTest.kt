/*
 * Runs the speed test threads for host list, ping, download and upload, first against a local
 * SpeedTestServer and then against ports that never answer. The tests use plain JUnit with no
 * Android runtime. Each thread is started and joined with a time limit, and its results are read
 * from its fields afterwards. The host handler finds its list URL through a system property, so
 * that property is set before the handler starts.
 */
package com.valtavo.green.speedtest

import com.valtavo.green.speedtest.stub.SpeedTestServer
import com.valtavo.green.speedtest.test.HttpDownloadTest
import com.valtavo.green.speedtest.test.HttpUploadTest
import com.valtavo.green.speedtest.test.PingTest
import java.net.InetAddress
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SpeedTestTest {
    /**
     * join also returns on timeout, so the isFinished assertions that follow are what catch a
     * thread that did not end in time.
     */
    private fun <T : Thread> T.run(seconds: Long) = apply { start(); join(seconds * 1000) }

    @Test
    fun hostListPingDownloadAndUploadAgainstTheStandIn() {
        SpeedTestServer(60.17, 24.94, listOf(SpeedTestServer.Host("Helsinki", 60.17, 24.94, "Finland", "FI"))).start().use { server ->
            System.setProperty(GetSpeedTestHostsHandler.HOSTS_URL_PROPERTY, server.hostsUrl)
            val hosts = GetSpeedTestHostsHandler().run(20)
            assertTrue(hosts.isFinished)
            assertEquals(60.17, hosts.selfLat, 0.0)
            assertEquals("https://${server.hostAndPort}/speedtest/upload", hosts.mapKey[0])
            // Each value list holds latitude, longitude, name, country, country code, a fixed
            // label and the server's host and port, in that order.
            assertEquals(listOf("60.17", "24.94", "Helsinki", "Finland", "FI", "Stand-in", server.hostAndPort), hosts.mapValue[0])

            val ping = PingTest(server.hostAndPort, 3).run(20)
            assertTrue(ping.isFinished && ping.avgRtt > 0 && ping.instantRtt > 0)
            // Dropping the trailing "upload" from the upload URL gives the /speedtest/ base that
            // the download test takes.
            val download = HttpDownloadTest(hosts.mapKey[0]!!.removeSuffix("upload"), hosts.mapValue).run(20)
            assertTrue(download.isFinished && download.finalDownloadRate > 0 && download.instantDownloadRate > 0)
            val upload = HttpUploadTest(hosts.mapKey[0]!!, hosts.mapValue).run(20)
            assertTrue(upload.isFinished && upload.finalUploadRate > 0 && upload.instantUploadRate > 0)
        }
    }

    @Test
    fun downloadRateIsBitsOverTimeInMbps() {
        // 1 MB (8.4 Mbit) sent at 2 MB/s takes about half a second: some 16.8 Mbit/s, a little more when
        // the first chunk goes out at once; bytes over time would give 2, not Mbit/s.
        SpeedTestServer(0.0, 0.0, emptyList(), 1024 * 1024, 2 * 1024 * 1024).start().use { server ->
            val rate = HttpDownloadTest("https://${server.hostAndPort}/speedtest/", HashMap()).run(20).finalDownloadRate
            assertTrue("rate $rate", rate in 4.0..20.0)
        }
    }

    @Test
    fun hostsThatDoNotAnswerEndWithoutResults() {
        // The first socket is closed at once, so its port is free to refuse connections. The
        // second stays bound on loopback, but nothing reads from it or writes to it, so requests
        // sent to it get no answer.
        val closedPort = ServerSocket(0).use { it.localPort }
        ServerSocket(0, 50, InetAddress.getLoopbackAddress()).use { silent ->
            val url = "https://127.0.0.1:${silent.localPort}/speedtest/"
            System.setProperty(GetSpeedTestHostsHandler.HOSTS_URL_PROPERTY, url + "hosts")
            val threads = listOf(GetSpeedTestHostsHandler(), PingTest("127.0.0.1:$closedPort", 3),
                HttpDownloadTest(url, HashMap()), HttpUploadTest(url + "upload", HashMap()))
            threads.forEach { it.start() }
            // All four threads run in parallel with 30 seconds each. None may still be alive
            // afterwards, so each must give up on its own.
            threads.forEach { it.join(30000); assertFalse(it.isAlive) }
            val (hosts, ping, download, upload) = threads
            // The host handler is expected to end unfinished. Ping, download and upload are
            // expected to report finished with a zero result.
            assertFalse((hosts as GetSpeedTestHostsHandler).isFinished)
            assertTrue((ping as PingTest).isFinished && ping.avgRtt == 0.0)
            assertTrue((download as HttpDownloadTest).isFinished && download.finalDownloadRate == 0.0)
            assertTrue((upload as HttpUploadTest).isFinished && upload.finalUploadRate == 0.0)
        }
    }
}
