package com.valtavo.green

import com.renlalin.vpnsdk.stub.WholesalerApiServer

/**
 * The stand-in servers from stubs/, started once on 127.0.0.1 and pointed at through the settings
 * the app reads, before the Application starts.
 */
object StandIns {
    private val wholesaler by lazy { WholesalerApiServer().start() }

    fun start() {
        System.setProperty("wholesaler.api.domain", wholesaler.url)
    }
}
