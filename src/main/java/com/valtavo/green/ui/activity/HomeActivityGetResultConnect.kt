/*
 * Keeps a server type, the previous server and result text so that invoking it later calls
 * connectFromAdapter with them.
 */
package com.valtavo.green.ui.activity

internal class HomeActivityGetResultConnect(private val activity: HomeActivity, private val serverType: String, private val previousServer: String, private val resultData: String) : () -> Unit {
    override fun invoke() = activity.connectFromAdapter(serverType, previousServer, resultData)
}
