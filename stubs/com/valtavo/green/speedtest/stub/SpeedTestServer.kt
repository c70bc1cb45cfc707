// Stands in for the speed-test host-list service and its test hosts: an HTTPS server on 127.0.0.1
// that serves the host list and the client's position, a download file and an upload sink. Every
// listed host is this server, placed at the coordinates given. Its certificate is made at run time
// and trusted by this JVM's default HTTPS connections.
package com.valtavo.green.speedtest.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.Closeable
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.Executors
import javax.net.ssl.HttpsURLConnection
import kotlin.random.Random
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate

/**
 * [selfLat]/[selfLon] is the client's position the list reports, [hosts] the listed hosts,
 * [downloadBytes] the size of download.bin, sent at [bytesPerSecond] (0: as fast as it goes),
 * [uploadReplyMillis] how long an upload's answer waits after its last byte came.
 * hostsUrl is the value for the host-list setting (`speedtest.hosts.url`).
 */
class SpeedTestServer(
    private val selfLat: Double,
    private val selfLon: Double,
    private val hosts: List<Host>,
    private val downloadBytes: Int = 4 * 1024 * 1024,
    private val bytesPerSecond: Int = 0,
    private val uploadReplyMillis: Long = 0,
) : Closeable {
    class Host(val name: String, val lat: Double, val lon: Double, val country: String = "", val cc: String = "", val sponsor: String = "Stand-in")

    private val server = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val executor = Executors.newCachedThreadPool()
    val hostAndPort get() = "127.0.0.1:${server.address.port}"
    val hostsUrl get() = "https://$hostAndPort/speedtest/hosts"

    init {
        server.httpsConfigurator = HttpsConfigurator(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslContext())
        server.executor = executor
        server.createContext("/speedtest/hosts") { exchange ->
            val lines = listOf("$selfLat|$selfLon") + hosts.map {
                "https://$hostAndPort/speedtest/upload|${it.lat}|${it.lon}|${it.name}|${it.country}|${it.cc}|${it.sponsor}|$hostAndPort"
            }
            reply(exchange, lines.joinToString("\n").toByteArray())
        }
        server.createContext("/speedtest/download.bin") { exchange ->
            exchange.sendResponseHeaders(200, downloadBytes.toLong())
            val chunk = Random.nextBytes(16 * 1024)
            val start = System.nanoTime()
            exchange.responseBody.use { body ->
                var sent = 0
                while (sent < downloadBytes) {
                    val size = minOf(chunk.size, downloadBytes - sent)
                    body.write(chunk, 0, size)
                    sent += size
                    if (bytesPerSecond > 0) {
                        val due = start + sent * 1_000_000_000L / bytesPerSecond
                        Thread.sleep(maxOf(0L, (due - System.nanoTime()) / 1_000_000))
                    }
                }
            }
        }
        server.createContext("/speedtest/upload") { exchange ->
            val received = exchange.requestBody.use { it.copyTo(java.io.OutputStream.nullOutputStream()) }
            Thread.sleep(uploadReplyMillis)
            reply(exchange, "size=$received".toByteArray())
        }
    }

    fun start() = apply { server.start() }

    override fun close() {
        server.stop(0)
        executor.shutdownNow()
    }

    private fun reply(exchange: HttpExchange, body: ByteArray) {
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    companion object {
        // One certificate per JVM, kept as PEM in the system properties so that every class loader
        // (plain and Robolectric tests) serves and trusts the same one.
        private val certificate: HeldCertificate by lazy {
            val pem = System.getProperties().computeIfAbsent("speedtest.stub.certificate") {
                HeldCertificate.Builder().addSubjectAlternativeName("127.0.0.1").build()
                    .run { certificatePem() + privateKeyPkcs8Pem() }
            } as String
            HeldCertificate.decode(pem).also {
                HttpsURLConnection.setDefaultSSLSocketFactory(
                    HandshakeCertificates.Builder().addTrustedCertificate(it.certificate).addPlatformTrustedCertificates()
                        .build().sslSocketFactory()
                )
            }
        }
    }
}
