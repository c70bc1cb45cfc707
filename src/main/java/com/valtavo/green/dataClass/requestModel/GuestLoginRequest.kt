/*
 * Bundles five private strings describing a device and app build, all required at construction.
 */
package com.valtavo.green.dataClass.requestModel

data class GuestLoginRequest(

    private val device_unique_id: String,
    private val device_name: String,
    private val device_token: String,
    private val app_version: String,
    private val device_type: String

    )
