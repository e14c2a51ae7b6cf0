/*
 * Receives Firebase Cloud Messaging callbacks and turns the notification part of each incoming
 * message into a system notification. onMessageReceived logs any data payload through
 * handleDataPayload. When a notification part is present, it fills in placeholder text for a
 * missing title or body and passes title, body and image URL to sendNotification. sendNotification
 * makes sure the channel exists, builds a tap intent to MainActivity, downloads the image
 * synchronously with getBitmapFromURL, and posts under one fixed ID. New registration tokens are
 * logged and passed to sendTokenToServer.
 */
package com.bridenor.islamicdua.pushNotify

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.util.Log
import androidx.core.app.NotificationCompat
import com.bridenor.islamicdua.R
import com.bridenor.islamicdua.ui.main.MainActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.net.HttpURLConnection
import java.net.URL

class MyFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        private const val TAG = "MyFirebaseMessagingService"
        /**
         * The same ID is used when creating the channel and when building each notification, so
         * the two must stay equal or the notification has no channel to post to.
         */
        private const val CHANNEL_ID = "default_channel_id"
        private const val CHANNEL_NAME = "Default Channel"
        /**
         * Every notification is posted with this one ID, so a new message replaces any earlier one
         * still shown rather than stacking beside it.
         */
        private const val NOTIFICATION_ID = 1001
    }

    // Called when a new token is generated
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.e(TAG, "New Token: $token")
        sendTokenToServer(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // Handle Data Payload
        if (remoteMessage.data.isNotEmpty()) {
            Log.d(TAG, "Message data payload: ${remoteMessage.data}")
            // The data and notification parts are handled independently, so a message carrying
            // both is logged and also shown.
            handleDataPayload(remoteMessage.data)
        }

        val notification = remoteMessage.notification
        if (notification != null) {
            val title = notification.title ?: "No Title"
            val body = notification.body ?: "No Body"
            val imageUrl = notification.imageUrl?.toString()  // Get the image URL

            Log.d(TAG, "Notification: Title=$title, Body=$body, ImageURL=$imageUrl")
            sendNotification(title, body, imageUrl)
        }
    }

    private fun handleDataPayload(data: Map<String, String>) {
        // Only logs the custom data payload
        Log.d(TAG, "Handling data payload: $data")
    }

    private fun sendNotification(title: String?, messageBody: String?, imageUrl: String?) {
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Create the notification channel if necessary
        createNotificationChannelIfNeeded(notificationManager)

        // Create an Intent for redirecting to MainActivity
        val intent = Intent(this, MainActivity::class.java).apply {
            // With CLEAR_TOP, tapping the notification when MainActivity is already in the task
            // removes the activities above it instead of adding another copy on top.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        // Request code 0 with the same intent yields the same PendingIntent each time.
        // FLAG_ONE_SHOT lets it fire only once, and FLAG_IMMUTABLE is required for apps targeting
        // Android 12 and later.
        val pendingIntent = PendingIntent.getActivity(
            this, 0, intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )

        // Fetch image bitmap from URL if available
        val bitmap = imageUrl?.let { getBitmapFromURL(it) }

        // Set default sound
        val defaultSoundUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // Build the notification with or without an image
        val notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.notification_icon_100)
            .setContentTitle(title ?: "Notification")
            .setContentText(messageBody ?: "You have a new message")
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)

        // Add larger icon and image if available
        if (bitmap != null) {
            // When expanded, the downloaded image fills the big picture, and the large icon is
            // swapped for the app's own icon.
            notificationBuilder.setStyle(
                NotificationCompat.BigPictureStyle()
                    .bigPicture(bitmap)
                    .bigLargeIcon(
                        BitmapFactory.decodeResource(
                            resources,
                            R.drawable.notification_icon_100
                        )
                    )
            )
            // In the collapsed view the downloaded image itself serves as the large icon.
            notificationBuilder.setLargeIcon(bitmap)
        }

        // Show the notification
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build())
    }

    private fun createNotificationChannelIfNeeded(notificationManager: NotificationManager) {
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance).apply {
            description = "Channel for general notifications"
        }
        // Creating a channel whose ID already exists does not change its importance; only its name
        // and description are updated. This lets the call run before every notification.
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Fetches and decodes the image on the calling thread, blocking until done. It returns null on
     * any failure, such as a malformed URL or a network error, and BitmapFactory also yields null
     * when the bytes are not a decodable image.
     */
    private fun getBitmapFromURL(imageUrl: String): Bitmap? {
        return try {
            val url = URL(imageUrl)
            val connection = url.openConnection() as HttpURLConnection
            try {
                connection.doInput = true
                connection.connect()
                // use closes the stream after decoding, and the finally block disconnects even if
                // decoding throws. The outer catch then logs the error and returns null.
                connection.inputStream.use { BitmapFactory.decodeStream(it) }
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error fetching image: ${e.message}")
            null
        }
    }

    private fun sendTokenToServer(token: String?) {
    }
}
