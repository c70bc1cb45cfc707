package com.valtavo.green

/**
 * Tag for log messages written from this file, matching the class name.
 */
private const val TAG = "AppClass"
