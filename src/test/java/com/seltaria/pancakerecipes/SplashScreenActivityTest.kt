/*
 * Runs the launcher's splash screen, which fills ArrayStore with recipes, picks a recipe of the
 * day and moves on to HomeActivity. Ratings for 90 recipes are seeded under "user-posts" to steer
 * that pick. The local recipes.json is made older or newer than the remote copy to decide whether
 * it is downloaded again.
 */
package com.seltaria.pancakerecipes

import android.content.Context
import app.recipes.StringIds
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class SplashScreenActivityTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val updateFile = File("data/data/com.seltaria.pancakerecipes/recipes.json")

    @Before
    fun clean() {
        updateFile.delete()
        // Each test starts with no local file and no loaded recipes.
        ArrayStore.recipes = ArrayList()
    }

    private fun start(): SplashScreenActivity {
        val splash = AppStart.launch() as SplashScreenActivity
        assertEquals(HomeActivity::class.java.name, AppStart.nextScreen(splash).component!!.className)
        return splash
    }

    private fun rateAll(stars: (Int) -> Int) {
        // Keys run from "000000" to "000089", one per recipe, each with a single review of the
        // given stars.
        FirebaseDatabase.getInstance().reference.child(context.getString(StringIds.database_url)).child("user-posts")
            .setValue((0 until 90).associate { "%06d".format(it) to mapOf("-review" to mapOf("starCount" to stars(it))) })
    }

    private fun savedDayIndex() = context.getSharedPreferences("dayrecipe", Context.MODE_PRIVATE).getInt("recipe", -1)

    @Test
    fun launcherOpensHomeWithTheDownloadedRecipes() {
        val splash = AppStart.launch() as SplashScreenActivity
        val home = AppStart.launch(AppStart.nextScreen(splash)) as HomeActivity
        AppStart.runUntil { home.maxAdView != null }

        assertEquals(90, ArrayStore.recipes.size)
        assertEquals("Classic Buttermilk Pancakes", ArrayStore.recipes[0].title)
        assertEquals((0 until 90).toList(), ArrayStore.recipes.map { it.numArray })
        assertTrue(updateFile.exists() && !updateFile.canWrite())
        val prefs = context.getSharedPreferences("dayrecipe", Context.MODE_PRIVATE)
        // The day of the month is saved under "time", next to the pick under "recipe".
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), prefs.getInt("time", -1))
        assertEquals(splash.dayIndex, savedDayIndex())
        assertTrue(splash.dayIndex in 0 until 70)
    }

    @Test
    fun padNumberFillsToSixDigits() {
        val splash = SplashScreenActivity()
        assertEquals("000007", splash.padNumber("7"))
        assertEquals("004321", splash.padNumber("4321"))
        assertEquals("123456", splash.padNumber("123456"))
    }

    @Test
    fun dayRecipeSettlesAfterTwentyLowRatedTries() {
        rateAll { 3 }
        val splash = start()

        // With every rating at 3 no pick qualifies, so the choice stops after 20 tries and is
        // saved anyway.
        assertEquals(20, splash.attempts)
        assertEquals(splash.dayIndex, savedDayIndex())
        // Each try heard its pick's ratings once: none is heard any more
        assertEquals(0, AppStart.databaseListeners())
    }

    @Test
    fun dayRecipeIsOneRatedFourOrMore() {
        rateAll { if (it % 2 == 0) 5 else 3 }
        val splash = start()

        // Even-numbered recipes are rated 5 and odd ones 3, so only an even index can qualify.
        assertEquals(0, splash.dayIndex % 2)
        assertEquals(splash.dayIndex, savedDayIndex())
    }

    @Test
    fun newerRemoteFileIsDownloadedAgain() {
        updateFile.writeText("[]")
        // A modification time of zero makes the local copy older than the remote one, and the file
        // is read-only just as the app leaves it.
        updateFile.setLastModified(0)
        updateFile.setReadOnly()
        start()

        assertEquals(90, ArrayStore.recipes.size)
        assertFalse(updateFile.canWrite())
    }

    @Test
    fun olderRemoteFileKeepsTheLocalCopy() {
        updateFile.writeText("""[{"title":"Local Crepes","number":3}]""")
        // A day ahead of now, so the remote file counts as older and the single local recipe
        // stays.
        updateFile.setLastModified(System.currentTimeMillis() + 86_400_000)
        updateFile.setReadOnly()
        start()

        assertEquals(listOf("Local Crepes"), ArrayStore.recipes.map { it.title })
    }
}
