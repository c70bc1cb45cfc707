// Stand-in for Firebase Cloud Messaging's RemoteMessage: one push message, with its data pairs and
// an optional notification (title, body). Made with the public constructor.
package com.google.firebase.messaging

class RemoteMessage(
    val data: Map<String, String> = emptyMap(),
    val notification: Notification? = null,
) {
    class Notification(val title: String?, val body: String?)
}
