/*
 * Action that does nothing when invoked, for callers that require one.
 */
package com.valtavo.green.ui.activity

internal object HomeActivityGetResultNoOp : () -> Unit {
    override fun invoke() {}
}
