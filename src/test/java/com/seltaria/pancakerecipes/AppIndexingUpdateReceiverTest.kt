/*
 * Checks the path from the index-update broadcast to indexed recipes: the test writes a two-recipe
 * data file, sends the broadcast, takes the job that the receiver queued with JobScheduler and
 * runs its work on a built service. The recipe file is shared with the service. The @After step
 * deletes it, so later tests start without it.
 */
package com.seltaria.pancakerecipes

import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.core.app.JobIntentService
import app.recipes.StringIds
import com.google.firebase.appindexing.FirebaseAppIndex
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppIndexingUpdateReceiverTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The file name comes from a string resource, so the test writes under the same name the
     * resource gives the app.
     */
    private val updateFile = File("data/data/${context.packageName}/${context.getString(StringIds.update_name)}")

    @After
    fun clean() {
        updateFile.delete()
    }

    @Test
    fun updateIndexBroadcastIndexesEveryRecipeTitleAtItsLink() {
        updateFile.apply {
            delete()
            writeText("""[{"title":"Lemon Crepes","number":1},{"title":"Banana Pancakes","number":2}]""")
        }
        context.sendBroadcast(Intent("com.google.firebase.appindexing.UPDATE_INDEX").setPackage(context.packageName))
        // Idling delivers the broadcast, so the receiver has queued job 42 before the scheduler is
        // asked for it.
        shadowOf(Looper.getMainLooper()).idle()

        // JobScheduler's part: it starts the queued job's service, which handles the queued work
        val job = shadowOf(context.getSystemService(JobScheduler::class.java)).getPendingJob(42)!!
        assertEquals(AppIndexingUpdateService::class.java.name, job.service.className)
        val service = Robolectric.buildService(AppIndexingUpdateService::class.java).create().get()
        // onHandleWork is protected, so reflection calls it with an empty intent; the assert below
        // shows the work reads the file, not the intent.
        JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }.invoke(service, Intent())

        // Recipe numbers are zero-padded to six digits in the link: number 1 becomes recipe000001.
        assertEquals(listOf("Lemon Crepes" to "https://seltaria.com/recipe000001", "Banana Pancakes" to "https://seltaria.com/recipe000002"),
            FirebaseAppIndex.getInstance().indexed.map { it.name to it.url })
    }
}
