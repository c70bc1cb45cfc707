package com.valtavo.green.ui.activity

/**
 * Empty action passed to the no-internet dialog; does nothing.
 */
internal object HomeActivityNoInternetAction2b : () -> Unit {
    override fun invoke() {}
}
