package com.valtavo.green.ui.activity

/**
 * File-private, so only code in this file can use it.
 */
private const val TAG = "SplashActivity"
