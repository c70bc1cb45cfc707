/*
 * Empty action handed to the home screen's no-internet dialog; invoking it does nothing.
 */
package com.valtavo.green.ui.activity

internal object HomeActivityNoInternetAction : () -> Unit {
    override fun invoke() {}
}
