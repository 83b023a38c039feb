/*
 * Drives the app's messaging service by building it with the intents that Firebase Messaging would
 * hand it, a received message or a new token, then checks the results. For messages it checks the
 * notifications posted to the shadowed NotificationManager, the work queued under the worker's
 * class name, and the screens a tap opens. For new tokens it checks the documents written to the
 * fcmTokens collection. Each test instance starts its own local HTTP server, which serves an 8×8
 * PNG for the message's image URL so the large icon has something to fetch; the server is stopped
 * after every test.
 */
package com.seltaria.pancakerecipes

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.work.WorkManager
import app.recipes.Recipe
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Every notification the service posts during a test is recorded here, so the tests read them
     * back instead of looking at the system UI.
     */
    private val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))

    // The image site that the message's picture comes from
    private val images = HttpServer.create(InetSocketAddress(0), 0).apply {
        // The PNG is encoded once, and every path gets the same bytes, so the ".webp" URL in the
        // message still receives a PNG body.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        // The declared length matches the byte count exactly, and closing the body ends the
        // exchange, so the client sees a complete image.
        createContext("/") { it.sendResponseHeaders(200, png.size.toLong()); it.responseBody.use { body -> body.write(png) } }
        start()
    }

    /**
     * Each test gets a new instance and a new server bound to a free port, so stopping it here
     * keeps servers from piling up across tests.
     */
    @After
    fun stopImages() = images.stop(0)

    // Firebase Messaging's part: it starts the app's service with the message or the new token
    private fun deliver(intent: Intent) =
        Robolectric.buildService(MyFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)

    /**
     * The gcm.n extras carry the notification's title, body and image, and "r" carries the recipe
     * number that should reach the opening intent. The image URL takes the port the server
     * actually bound, because port 0 lets the system pick one.
     */
    private fun recipeMessage() = Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("r", "500042")
        .putExtra("gcm.n.title", "Pancakes of the week").putExtra("gcm.n.body", "Try them")
        .putExtra("gcm.n.image", "http://localhost:${images.address.port}/images/img500042.webp")

    @Test
    fun recipeMessageShowsNotificationThatOpensTheRecipe() {
        deliver(recipeMessage())
        AppStart.runUntil { notifications.allNotifications.isNotEmpty() }

        // single() fails if the message produced more than one notification, not only if it
        // produced none.
        val notification = notifications.allNotifications.single()
        assertEquals(context.getString(R.string.default_notification_channel_id), notification.channelId)
        assertEquals("Pancakes of the week", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Try them", notification.extras.getString(Notification.EXTRA_TEXT))
        assertNotNull(notification.getLargeIcon())
        // The PendingIntent's saved intent shows what a tap would start without starting it.
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashScreenActivity::class.java.name, opened.component!!.className)
        assertEquals("500042", opened.getStringExtra("r"))
        val work = WorkManager.getInstance(context).getWorkInfosByTag(MyFirebaseMessagingService.MyWorker::class.java.name)
        // A message with the "r" data gives exactly one work request.
        assertEquals(1, work.get().size)

        // The tap: the splash, then the main screen, which opens the recipe
        val home = AppStart.launch(AppStart.nextScreen(AppStart.launch(opened)))
        // The second nextScreen is the intent the main screen starts, and its "numRecipe" extra is
        // a list of Recipe, so the number 500042 from "r" must survive the splash and the main
        // screen.
        @Suppress("UNCHECKED_CAST")
        val recipe = AppStart.nextScreen(home).getSerializableExtra("numRecipe") as ArrayList<Recipe>
        assertEquals("Pancakes No. 42", recipe.single().title)
    }

    @Test
    fun messageWithATitleAndNoTextStillShowsItsNotification() {
        // A notification only, with no data for the work library
        deliver(recipeMessage().apply { removeExtra("gcm.n.body"); removeExtra("r") })
        AppStart.runUntil { notifications.allNotifications.isNotEmpty() }

        // Without "r" no work is requested, yet the title alone is still enough for a
        // notification.
        assertEquals("Pancakes of the week", notifications.allNotifications.single().extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun noNotificationWhenNotificationsAreTurnedOff() {
        // commit() writes synchronously, so the switch is already off when the service reads it.
        context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit().putBoolean("NOTIFICATIONS_ENABLED", false).commit()
        deliver(recipeMessage())
        // A notification that never arrives can't be waited for by condition, so a fixed pause
        // gives any late path time to post one before the emptiness check.
        Thread.sleep(1000)

        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun newTokenIsSavedUnderItselfSignedOutAndUnderTheUidSignedIn() {
        val tokens = FirebaseFirestore.getInstance().collection("fcmTokens")
        // Two devices that nobody signed in on
        deliver(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-1"))
        deliver(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-0"))
        // Creating the user also signs it in, so the next token goes to a document named by its
        // uid instead of by the token.
        val uid = FirebaseAuth.getInstance().createUserWithEmailAndPassword("cook@example.com", "pancake1").result.user!!.uid
        deliver(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-2"))

        val signedOut = tokens.document("token-1").get().result.data!!
        assertEquals("token-1", signedOut["token"])
        // The save also stamps the document with a timestamp field, which comes back as a Date.
        assertTrue(signedOut["timestamp"] is Date)
        assertEquals("token-0", tokens.document("token-0").get().result.data!!["token"])
        assertEquals("token-2", tokens.document(uid).get().result.data!!["token"])
    }
}
