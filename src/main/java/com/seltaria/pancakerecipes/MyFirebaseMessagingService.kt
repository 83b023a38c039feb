package com.seltaria.pancakerecipes

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Bundle
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import app.recipes.IconIds
import app.recipes.StringIds

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.net.HttpURLConnection
import java.net.URL

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyFirebaseMessagingService : FirebaseMessagingService() {

    private fun isNotificationsEnabled(context: Context): Boolean {
        val sharedPrefs = context.getSharedPreferences("AppPrefs", MODE_PRIVATE)
        // A missing preference counts as enabled, so notifications are on until the user turns
        // them off.
        return sharedPrefs.getBoolean("NOTIFICATIONS_ENABLED", true)  // Default to true
    }

    /*
     We override the handleIntent() function so we have the opportunity to check it the
     notifications are enabled in the settings before allowing the process to continue
      */
    public override fun handleIntent(intent: Intent) {
        // When disabled, the base class never processes the intent, so a message is dropped before
        // onMessageReceived.
        if (isNotificationsEnabled(applicationContext)) {
            super.handleIntent(intent)  // Proceed only if notifications are enabled
        }
    }

    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token")
        // The token is written on every refresh, replacing the stored one for the same document
        // id.
        saveFcmToken(token)

    }

    /**
     * Called when a message is received from the FCM server.
     *
     * If the message carries data, we either hand it to WorkManager or handle it as a
     * short task. Then, if notifications are enabled, the notification payload is shown
     * together with its image.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            Log.d(TAG, "Message data payload: " + remoteMessage.data)
            if (shouldScheduleWork()) {
                scheduleWork()
            } else {
                // Handle message as a short task
                logShortTask()
            }
        }
         // A missing "r" key gives the text "null", not a null value, because toString is called
         // on the nullable result.
         val recipeNumber = remoteMessage.data["r"].toString()

        // Show the notification payload if notifications are enabled.
        if (isNotificationsEnabled(applicationContext)) {

            remoteMessage.notification?.let {
                // Runs off the main thread so the blocking image download does not hold up
                // onMessageReceived, which returns before the notification is posted.
                CoroutineScope(Dispatchers.Default).launch {
                    // A missing image URL becomes "", which URL() rejects. loadBitmap then returns
                    // null, so no notification appears without an image, nor without a title.
                    val iconUri = it.imageUrl?.toString() ?: ""
                    loadBitmap(iconUri)?.let { bitmap ->
                        it.title?.let { title ->
                            showNotification(
                                title,
                                it.body ?: "",
                                bitmap,
                                recipeNumber
                            )
                        }
                    }

                }

            }

        }
    }

    private fun saveFcmToken(token: String) {
        val data = hashMapOf(
            "token" to token,
            "timestamp" to FieldValue.serverTimestamp()
        )

        // Signed-in users are keyed by uid and other devices by the token itself. A later sign-in
        // writes a new document rather than moving the old one.
        val userId = if (FirebaseAuth.getInstance().currentUser != null) {
            val user = FirebaseAuth.getInstance().currentUser!!
            user.uid // Use uid if a user is authenticated
        } else {
            token // a device that nobody signed in on keeps its own token
        }

        // set() replaces the whole document, keeping only the latest token and its server time per
        // id.
        FirebaseFirestore.getInstance().collection("fcmTokens")
            .document(userId)
            .set(data)
    }

    /**
     * Should we schedule a work request or handle the message as a short task?
     */
    private fun shouldScheduleWork(): Boolean {
        // Always hand the work to WorkManager.
        return true
    }

    /**
     * Each data message enqueues a separate one-time request, and repeated messages are not
     * merged.
     */
    private fun scheduleWork() {
        val workRequest = OneTimeWorkRequestBuilder<MyWorker>()
            .build()  // Build the OneTimeWorkRequest
        WorkManager.getInstance(this)
            .beginWith(workRequest)
            .enqueue()
    }

    class MyWorker(appContext: Context, workerParams: WorkerParameters): Worker(appContext, workerParams) {

        override fun doWork(): Result {
            return Result.success()
        }
    }


    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private fun showNotification(
        messageTitle: String,
        messageBody: String,
        bitmap: Bitmap, recipeNumber : String
    ) {

        val intent = Intent(this, SplashScreenActivity::class.java)

        // Together these flags start the splash screen in a fresh task and clear any activities
        // already in it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        val data = Bundle()
        data.putString("r", recipeNumber)
        intent.putExtras(data)
        // Seconds since the epoch, cut to Int, e.g. 1,700,000,000,500 ms gives 1,700,000,000. Two
        // messages in the same second share an id, so the later one replaces the earlier
        // notification and cancels its PendingIntent.
        val notificationId = (System.currentTimeMillis() / 1000).toInt()
        // Each notification's tap keeps its own recipe
        val pendingIntent = PendingIntent.getActivity(
            this, notificationId, intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // On Android 8.0 and later the notification is only shown if a channel with this id
        // exists.
        val channelId = getString(StringIds.default_notification_channel_id)
        val defaultSoundUri =
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(IconIds.notification_icon)
            .setContentText(messageBody)
            .setContentTitle(messageTitle)
            .setLargeIcon(bitmap) //this is the object of the Bitmap, not the drawable
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
        pendingIntent.describeContents()
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(notificationId /* ID of notification */, notificationBuilder.build())
    }

    /**
     * Returns null on any failure: a malformed URL, a connection error, or data BitmapFactory
     * cannot decode.
     */
    private suspend fun loadBitmap(imageUri: String): Bitmap? = withContext(Dispatchers.IO) {
        var bitmap: Bitmap? = null
        try {
            val connection = URL(imageUri).openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            bitmap = connection.inputStream.use { BitmapFactory.decodeStream(it) }
            connection.disconnect()
        } catch (e: Exception) {
            // No notification is shown when the image can't be loaded
        }
        bitmap
    }


    /**
     * Logs that a short lived task has finished.
     */
    private fun logShortTask() {
        Log.d(TAG, "Short lived task is done.")
    }

    companion object {

        private const val TAG = "MyFirebaseMsgService"
    }
}
