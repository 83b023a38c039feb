package app.recipes

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HidesJsonLoaderTest {

    // Before the recipe screen hides a recipe there is no list; then the loader reads the list it wrote
    @Test
    fun readsTheHideListTheRecipeScreenWrites() {
        val context = RuntimeEnvironment.getApplication()
        // The path the loader reads, relative to the test's working directory. It is deleted first
        // so that a file left by another test can't answer.
        val file = File("data/data/${context.packageName}/hidelist.json")
        file.delete()
        assertFalse(HidesJsonLoader(context).load().has("hides"))
        file.writeText("""{"hides":[{"000123":true}]}""")
        try {
            assertEquals("000123", HidesJsonLoader(context).load().getJSONArray("hides").getJSONObject(0).keys().next())
        } finally {
            // Removed even when the check fails, so that later tests find no hide list.
            file.delete()
        }
    }
}
