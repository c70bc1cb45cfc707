package com.valtavo.green.ui.activity

/**
 * Private to this file, so each file can declare its own TAG.
 */
private const val TAG = "MainSalesPageActivity"
