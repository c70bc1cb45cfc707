/*
 * Groups a server's protocol names into high, medium and low strength lists.
 */
package com.valtavo.green.dataClass

import com.google.gson.annotations.SerializedName

/**
 * Gson maps the snake_case JSON keys onto these properties through SerializedName.
 */
data class ServerStrength(
    @SerializedName("high_strength_protocols") val highStrengthProtocols: List<String>,
    @SerializedName("low_strength_protocols") val lowStrengthProtocols: List<String>,
    @SerializedName("medium_strength_protocols") val mediumStrengthProtocols: List<String>
)
