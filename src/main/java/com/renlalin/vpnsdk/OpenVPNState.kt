package com.renlalin.vpnsdk

/**
 * A tunnel's state, named as the tunnel engines name it. level 0 is down, 1 and 2 are the
 * connecting steps, 3 is connected.
 */
enum class OpenVPNState(val level: Int) {
    DISCONNECTED(0), WAIT(1), AUTH(2), GET_CONFIG(2), ASSIGN_IP(2), CONNECTED(3)
}
