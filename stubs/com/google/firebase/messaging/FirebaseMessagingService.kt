// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: the Service an app extends to
// receive push messages and token changes. No push service delivers here; both hooks do nothing
// unless overridden.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {

    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null
}
