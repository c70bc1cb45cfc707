package com.valtavo.green.firebase

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.valtavo.green.AppClass
import com.valtavo.green.R

/**
 * Shows incoming push messages as system notifications and stores the refreshed push token.
 */
class FirebaseNotification : FirebaseMessagingService() {

    /**
     * Only messages with a notification payload are shown; data-only messages produce nothing
     * here.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        remoteMessage.notification?.let {
            createNotification(it.title, it.body)
        }
    }

    /**
     * Overwrites any earlier token, so the preference always holds the latest one.
     */
    override fun onNewToken(token: String) {
        AppClass.appClassSharedPreference.setPrefString("FCM_TOKEN", token)
    }

    private fun createNotification(title: String?, aMessage: String?) {
        val largeIcon = BitmapFactory.decodeResource(
            this.resources,
            R.drawable.ic_stat_name
        ) //notification icon
        //set your channel id
        val channelId = this.resources.getString(R.string.app_name)
        val notificationManager = this.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // A channel's importance and vibration cannot be changed by code after it is created, so
        // these settings apply only on first creation. The channel name is the title of whichever
        // message creates it, or the app's name when that message has no title.
        if (notificationManager.getNotificationChannel(channelId) == null) {
            //create the channel only if it does not exist yet
            val notificationChannel =
                NotificationChannel(channelId, title ?: channelId, NotificationManager.IMPORTANCE_HIGH)
            //below code is used to provide vibration when notification is coming
            notificationChannel.enableVibration(true)
            // On channel-based Android versions this pattern comes from the channel; the builder's
            // setVibrate applies only on older versions.
            notificationChannel.vibrationPattern = longArrayOf(
                100, 200, 300, 400, 500, 400, 300, 200, 400
            )
            //create a notification channel id
            notificationManager.createNotificationChannel(notificationChannel)
        }

        //generate a notification
        val builder: NotificationCompat.Builder =
            NotificationCompat.Builder(this, channelId)
                .setContentTitle(title)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setLargeIcon(largeIcon)
                .setContentText(aMessage)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setTicker(aMessage) //set ticker
                .setVibrate(
                    longArrayOf(
                        100, 200, 300, 400, 500, 400, 300, 200, 400
                    )
                ) //set vibration of the notification

        val notification = builder.build()
        // The id is always 0, so each new message replaces the one still showing.
        notificationManager.notify(
            0,
            notification
        )
    }
}
