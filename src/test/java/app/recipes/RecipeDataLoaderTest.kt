/*
 * Checks that RecipeDataLoader gives an empty list when its data file is missing. It also checks
 * that a file mixing recipes with an entry that is not an object gives only the recipes, numbered
 * by their place in the result.
 */
package app.recipes

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RecipeDataLoaderTest {

    @Test
    fun loadSkipsBadEntriesAndNumbersRecipesByPlace() {
        val context = RuntimeEnvironment.getApplication()
        val file = File("data/data/com.seltaria.pancakerecipes/recipes.json")
        file.delete()
        assertTrue(RecipeDataLoader(context).load().isEmpty())

        // Crepes carries numArray 7 in the file but load sets it to 0, and the string entry is
        // dropped, so Blini becomes 1.
        file.writeText("""[{"title":"Crepes","number":12,"meal":100,"numArray":7}, "not a recipe", {"title":"Blini","number":30}]""")
        val recipes = RecipeDataLoader(context).load()
        file.delete()

        assertEquals(listOf("Crepes", "Blini"), recipes.map { it.title })
        assertEquals(listOf(12, 30), recipes.map { it.number })
        assertEquals(listOf(0, 1), recipes.map { it.numArray })
    }
}
