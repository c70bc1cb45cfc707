// Stand-in for Firebase Cloud Messaging's RemoteMessage: one push message with an optional
// notification (title, body). Made with the public constructor.
package com.google.firebase.messaging

class RemoteMessage(val notification: Notification? = null) {
    class Notification(val title: String?, val body: String?)
}
