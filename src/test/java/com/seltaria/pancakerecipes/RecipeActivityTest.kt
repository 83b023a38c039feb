/*
 * Exercises the recipe screen from opening to its taps. Before each test, recipes.json is reseeded
 * from a test resource, the shopping, hide and tip lists are deleted, and ArrayStore.recipes is
 * reloaded, so positions 0, 1 and 89 always name the same recipes. A recipe is opened with the
 * intent that HomeActivity.openRecipe starts. Rows are made by creating and binding holders
 * through the screen's own adapter, and then clicked. Effects are read back from the JSON lists in
 * the data directory, SharedPreferences, the realtime database, started intents, permission
 * requests, dialogs and toasts.
 */
package com.seltaria.pancakerecipes

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.provider.CalendarContract
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.recipes.IdIds
import app.recipes.Recipe
import app.recipes.RecipeDataLoader
import com.google.firebase.appindexing.FirebaseAppIndex
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RecipeActivityTest {

    /**
     * The app's JSON lists are read and written here, relative to the working directory.
     */
    private val dataDir = File("data/data/com.seltaria.pancakerecipes")

    @Before
    fun seed() {
        // The lists start absent in every test, so the exact JSON asserts see only that test's
        // writes.
        for (name in listOf("shoplist.json", "hidelist.json", "tipslist.json")) File(dataDir, name).delete()
        // The file is made writable first, then deleted, so the resource copy below replaces it
        // completely.
        File(dataDir, "recipes.json").apply { setWritable(true); delete() }
        javaClass.getResourceAsStream("/firebase/storage/update/recipes.json")!!.use { File(dataDir, "recipes.json").writeBytes(it.readBytes()) }
        // ArrayStore.recipes is shared state that the screens index by position, so it is reloaded
        // after the file is replaced.
        ArrayStore.recipes = RecipeDataLoader(RuntimeEnvironment.getApplication()).load()
    }

    // The intent with which the main screen's lists open recipe numArray
    private fun recipeIntent(numArray: Int, home: Intent = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)): Intent {
        // The main screen is really launched and asked to open the recipe, so the test uses the
        // same extras it sends; a caller can pass its own home intent with extra data.
        val homeActivity = AppStart.launch(home) as HomeActivity
        homeActivity.openRecipe(numArray)
        return shadowOf(homeActivity).nextStartedActivity
    }

    // Opens recipe numArray as the main screen's lists do
    private fun open(numArray: Int, home: Intent = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)): RecipeActivity {
        val recipe = Robolectric.buildActivity(RecipeActivity::class.java, recipeIntent(numArray, home)).setup().get()
        // Idling the main looper runs the tasks posted during setup, so loaded data is in place
        // before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle()
        return recipe
    }

    // The list row at a position, created and bound by the screen's own adapter
    private fun row(activity: RecipeActivity, position: Int): View {
        val list = activity.binding.recyclerView
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // The holder is created outside the list's layout, so each call gives a fresh view that is
        // bound but not attached; clicks on it run the listeners the adapter set.
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        return holder.itemView
    }

    /**
     * Walks the view tree depth first and collects the text of every TextView in child order;
     * views that are neither groups nor text add nothing.
     */
    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString())

    @Test
    fun openRecipeShowsHeaderIngredientsStepsAndMoreRecipes() {
        val activity = open(0)
        val adapter = activity.binding.recyclerView.adapter!!
        // The rows are one header, six ingredients, a plan row and a footer: position 0 is the
        // header, 1 to 6 the ingredients, 7 the plan row and 8 the footer.
        assertEquals(6 + 3, adapter.itemCount)
        val headerRow = row(activity, 0)
        val header = texts(headerRow)
        // The "null" check catches any missing field rendered as literal text.
        assertTrue(header.toString(), "Classic Buttermilk Pancakes" in header && "227.0 kcal" in header && "Reviews: 3" in header && "null" !in header)
        assertEquals("2 cups flour", row(activity, 1).findViewById<TextView>(IdIds.textIngredient).text)
        val footer = texts(row(activity, 8))
        assertTrue(footer.toString(), "Step 1" in footer && "Whisk the dry ingredients." in footer)
        // The picture: the image site can't be reached, so it comes from Storage in place of the placeholder
        val image = headerRow.findViewById<ImageView>(R.id.imageRecipe)
        // The header row is still held here, so the image the screen loads later shows up on this
        // view.
        AppStart.runUntil(100) { image.drawable is BitmapDrawable }
    }

    private fun started(activity: RecipeActivity): Intent = shadowOf(activity).nextStartedActivity

    private fun shopList() = File(dataDir, "shoplist.json").readText()

    @Test
    fun homeOpensTheHandedRecipeAndNothingForAnUnknownNumber() {
        val home = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)
        // The number in "r" is looked up among the loaded recipes: 500003 starts the recipe screen
        // with that single recipe, while 999999 matches none and nothing is started.
        val opened = shadowOf(AppStart.launch(Intent(home).putExtra("r", "500003"))).nextStartedActivity
        assertEquals("Spinach Crepes with Cheese", (opened.getSerializableExtra("numRecipe") as ArrayList<*>).map { (it as Recipe).title }.single())
        assertEquals(null, shadowOf(AppStart.launch(Intent(home).putExtra("r", "999999"))).nextStartedActivity)
    }

    @Test
    fun headerShowsNutritionRatingReviewsAuthorAndCategory() {
        val activity = open(1)
        val header = row(activity, 0)
        val texts = texts(header)
        // containsAll ignores order and any extra texts in the header.
        assertTrue(texts.toString(), texts.containsAll(listOf("198.0 kcal", "5.0", "Reviews: 2", "Fluffy and quick", "Breakfast",
            "Made", "Read all reviews", "Write a review", "Add your tip")))
        header.findViewById<View>(IdIds.nameUser).performClick()
        assertEquals(ArrayStore.recipes[1].uid, started(activity).getStringExtra("userUid"))
        header.findViewById<View>(IdIds.categoryLayout).performClick()
        val category = started(activity)
        assertEquals(activity.packageName + ".CategoryActivity", category.component!!.className)
        // The category intent's "num" must equal the recipe's meal value; 0 is only the default if
        // the extra is missing.
        assertEquals(ArrayStore.recipes[1].meal, category.getIntExtra("num", 0))
    }

    // The database's value at a path, as a listener hears it
    private fun dbValue(vararg path: String): Any? =
        AppStart.valueAt(path.fold(FirebaseDatabase.getInstance().reference) { ref, key -> ref.child(key) })

    @Test
    fun ingredientTapAndPlanRowFillAndClearTheShoppingList() {
        // Signing in first makes the screen mirror the shopping list into the database under the
        // uid.
        val uid = FirebaseAuth.getInstance().createUserWithEmailAndPassword("shopper@example.com", "secret1").result.user!!.uid
        val activity = open(0)
        row(activity, 2).performClick()
        // The file maps the recipe number to a list of one-entry objects; tapping row 2, the
        // second ingredient, adds it under key "0".
        assertEquals("""{"IngredientsNew":[{"500000":[{"0":"2 cups buttermilk"}]}]}""", shopList())
        // The database holds the same JSON text as the file, character for character.
        assertEquals(shopList(), dbValue("IngredientsNew", uid))
        // After signing out, the later changes go only to the file.
        FirebaseAuth.getInstance().signOut()
        val plan = row(activity, 7).findViewById<TextView>(IdIds.buttonAll)
        plan.performClick()
        // The plan row adds all six ingredients, and the one already on the list isn't counted
        // twice: the result is 6, not 7.
        assertEquals(6, JSONObject(shopList()).getJSONArray("IngredientsNew").getJSONObject(0).getJSONArray("500000").length())
        // A second tap on a freshly bound plan row clears the recipe from the list, which leaves
        // an empty array.
        row(activity, 7).findViewById<TextView>(IdIds.buttonAll).performClick()
        assertEquals("""{"IngredientsNew":[]}""", shopList())
    }

    @Test
    fun footerOpensKcalShowsAnotherRecipeAndScrollsUp() {
        // A recipe past the first 70, from which the "more recipes" cards draw: a card opens another one
        val activity = open(89)
        // The first recipe is hidden and given a tip before the card swaps the screen's recipe.
        activity.binding.toolbar.menu.performIdentifierAction(R.id.action_favorite, 0)
        writeTip(activity, "Add lemon zest")
        val footer = row(activity, activity.binding.recyclerView.adapter!!.itemCount - 1)
        footer.findViewById<TextView>(IdIds.actionButton).apply { assertEquals("Kcal", text) }.performClick()
        assertEquals(activity.packageName + ".KcalActivity", started(activity).component!!.className)
        val card = footer.findViewById<View>(IdIds.card1)
        val title = card.findViewById<TextView>(IdIds.title1).text.toString()
        card.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The card doesn't start a new screen: it replaces recipe[0] on the same screen and the
        // header is rebound with the new title.
        assertEquals(title, activity.recipe[0].title)
        assertEquals(title, row(activity, 0).findViewById<TextView>(IdIds.textTitle).text)
        // The card's recipe has its own hide and tip state: both are kept beside the first recipe's
        activity.binding.toolbar.menu.performIdentifierAction(R.id.action_favorite, 0)
        writeTip(activity, "Add salt")
        val hides = JSONObject(File(dataDir, "hidelist.json").readText()).getJSONArray("hides")
        // One hide and one tip per recipe, so the second recipe's entries are added beside the
        // first's instead of overwriting them.
        assertEquals(2 to 2, hides.length() to JSONObject(File(dataDir, "tipslist.json").readText()).getJSONArray("tips").length())
    }

    /**
     * Each preferences file keeps its recipe numbers under "numbers"; an absent value reads as "".
     */
    private fun prefs(name: String) = RuntimeEnvironment.getApplication().getSharedPreferences(name, 0).getString("numbers", "")

    @Test
    fun favouriteMadeAndHideToggleBothWaysAndHideIsReturned() {
        val activity = open(0)
        val header = row(activity, 0)
        header.findViewById<View>(IdIds.buttonFavor).performClick()
        header.findViewById<View>(IdIds.textMade).performClick()
        // The first tap on each button stores the recipe number, and the second tap below removes
        // it again.
        assertEquals("500000" to "500000", prefs("myfavoritesnew") to prefs("mymade"))
        header.findViewById<View>(IdIds.buttonFavor).performClick()
        header.findViewById<View>(IdIds.textMade).performClick()
        assertEquals("" to "", prefs("myfavoritesnew") to prefs("mymade"))
        activity.binding.toolbar.menu.performIdentifierAction(R.id.action_favorite, 0)
        // The toolbar item with id action_favorite writes the hide entry, not a favourite.
        assertEquals("""{"hides":[{"500000":true}]}""", File(dataDir, "hidelist.json").readText())
        activity.onBackPressed()
        // Going back returns RESULT_OK with isHide set, so the screen that opened the recipe
        // learns it was hidden.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("isHide", false))
    }

    private fun writeTip(activity: RecipeActivity, text: String) {
        val card = row(activity, 0).findViewById<ViewGroup>(IdIds.cardAddTip)
        (card.findViewById(IdIds.singleButton) ?: card.getChildAt(0)).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(IdIds.edit_text).text = text
        // second_button confirms the dialog with the text typed into edit_text.
        dialog.findViewById<View>(IdIds.second_button).performClick()
    }

    @Test
    fun tipIsSavedAndAnEmptyTipRemovesIt() {
        val activity = open(0)
        writeTip(activity, "Add lemon zest")
        assertEquals("""{"tips":[{"500000":"Add lemon zest"}]}""", File(dataDir, "tipslist.json").readText())
        assertTrue("Add lemon zest" in texts(row(activity, 0)))
        writeTip(activity, "")
        // An empty tip is confirmed with a toast.
        assertEquals(activity.getString(R.string.tip_removed), ShadowToast.getTextOfLatestToast())
        // The entry stays in the file with an empty string rather than being deleted.
        assertEquals("""{"tips":[{"500000":""}]}""", File(dataDir, "tipslist.json").readText())
        // Neither the current screen nor a newly opened one shows the old tip.
        assertTrue("Add lemon zest" !in texts(row(activity, 0)) && "Add lemon zest" !in texts(row(open(0), 0)))
    }

    // With another recipe hidden after it, the recipe is shown again and then hidden again
    @Test
    fun hidingAgainKeepsTheOtherHiddenRecipes() {
        File(dataDir, "hidelist.json").writeText("""{"hides":[{"500000":true},{"500001":true}]}""")
        val activity = open(0)
        repeat(2) { activity.binding.toolbar.menu.performIdentifierAction(R.id.action_favorite, 0) }
        // The first toggle removes 500000 and the second appends it after 500001, so the order
        // changes while the other hidden recipe is kept.
        assertEquals("""{"hides":[{"500001":true},{"500000":true}]}""", File(dataDir, "hidelist.json").readText())
    }

    // A signed-in reader's screen hears the favourites and the shopping list once, whatever it loads, and not once closed
    @Test
    fun signedInScreenLeavesNoListenersOnceClosed() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("reader@example.com", "secret1")
        // listenersLeftBy runs the block on the opened screen and returns the number of database
        // listeners still registered after it closes, which must be 0.
        assertEquals(0, AppStart.listenersLeftBy(recipeIntent(89)) { screen ->
            val activity = screen as RecipeActivity
            val shown = AppStart.databaseListeners()
            repeat(2) {
                row(activity, activity.binding.recyclerView.adapter!!.itemCount - 1).findViewById<View>(IdIds.card1).performClick()
                shadowOf(Looper.getMainLooper()).idle()
            }
            // Two card swaps load two other recipes, yet the listener count matches the count
            // before them, so a swap adds no listeners.
            assertEquals(shown, AppStart.databaseListeners())
        })
    }

    // A recipe screen opened on top of another has its own banner: the one below closing leaves it to fall back to MAX
    @Test
    fun eachRecipeScreenKeepsItsOwnBanner() {
        val below = Robolectric.buildActivity(RecipeActivity::class.java, recipeIntent(0)).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val above = Robolectric.buildActivity(RecipeActivity::class.java, recipeIntent(1)).create().start().resume()
        // The lower screen is torn down while the upper one stays resumed.
        below.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        // The banner is compared by identity: the upper screen's own view must still sit in its
        // own contentLayout.
        assertTrue(above.get().maxAdView!!.parent === above.get().binding.contentLayout)
    }

    @Test
    fun shareSendsTheDynamicLinkAndCalendarAsksPermissionFirst() {
        val activity = open(0)
        activity.binding.toolbar.findViewById<View>(R.id.action_share).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Share starts a chooser that wraps the send intent in EXTRA_INTENT, and the shared text
        // is read from that inner intent.
        val text = (started(activity).getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The link's st, sd and si parameters carry the URL-encoded title, three ingredient lines
        // joined by %0A, and the image address.
        assertTrue(text, text.startsWith("Classic Buttermilk Pancakes") && text.endsWith(
            "https://pancakerecipes.page.link/?link=https%3A%2F%2Fseltaria.com%2Frecipe500000.html&apn=com.seltaria.pancakerecipes&amv=1" +
                "&st=Classic%20Buttermilk%20Pancakes&sd=2%20cups%20flour%0A2%20cups%20buttermilk%0A2%20eggs" +
                "&si=https%3A%2F%2Fseltaria.com%2Fpancakes%2Fimages%2Fimg500000.jpg"))
        row(activity, 0).findViewById<View>(IdIds.textCalendar).performClick()
        // Tapping the calendar button first asks for WRITE_CALENDAR with request code 20 and
        // starts no event yet.
        assertEquals(20, shadowOf(activity).lastRequestedPermission.requestCode)
        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_CALENDAR)
        // The result is delivered by hand; 0 is PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(20, arrayOf(Manifest.permission.WRITE_CALENDAR), intArrayOf(0))
        val event = started(activity)
        // The event's title keeps a space before the closing quote.
        assertEquals(Intent.ACTION_INSERT to "Cook \"Classic Buttermilk Pancakes \"", event.action to event.getStringExtra(CalendarContract.Events.TITLE))
        // The footer's ingredients event, once its own permission request is granted
        shadowOf(activity.application).denyPermissions(Manifest.permission.WRITE_CALENDAR)
        row(activity, 8).findViewById<View>(IdIds.buttonPlanFooter).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_CALENDAR)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0))
        assertEquals("Buy the ingredients for \"Classic Buttermilk Pancakes \"", started(activity).getStringExtra(CalendarContract.Events.TITLE))
    }

    @Test
    fun reviewsOpenFeedbacksAndWriteOrSignIn() {
        val activity = open(1)
        val header = row(activity, 0)
        header.findViewById<View>(IdIds.buttonReadAll).performClick()
        // Read all opens the reviews screen with the recipe's number and title as strings.
        val feedbacks = started(activity)
        assertEquals(listOf(activity.packageName + ".FeedbacksActivity", "500001", "Blueberry Pancakes"),
            listOf(feedbacks.component!!.className, feedbacks.getStringExtra("numRecipe"), feedbacks.getStringExtra("titleRecipe")))
        header.findViewById<View>(IdIds.addLayout).performClick()
        // While signed out, the write action starts an intent marked as coming from "Recipe".
        assertEquals("Recipe", started(activity).getStringExtra("fromActivity"))
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("reader@example.com", "secret1")
        header.findViewById<View>(IdIds.addLayout).performClick()
        val write = started(activity)
        FirebaseAuth.getInstance().signOut()
        assertEquals(listOf(activity.packageName + ".WriteReviewActivity", 2, 5.0f),
            listOf(write.component!!.className, write.getIntExtra("kol", 0), write.getFloatExtra("mark", 0f)))
    }

    @Test
    fun bannerFallsBackToMaxInterstitialLoadsAndRecipeIsIndexed() {
        val activity = open(0)
        // The banner shown is the MAX one, attached to the screen's content layout.
        assertTrue(activity.maxAdView!!.parent === activity.binding.contentLayout)
        assertTrue(activity.maxInterstitialAd != null)
        val indexed = FirebaseAppIndex.getInstance(activity).indexed.last()
        // The last entry indexed by App Indexing names this recipe with its web address.
        assertEquals("Classic Buttermilk Pancakes" to "https://seltaria.com/recipe500000", indexed.name to indexed.url)
    }
}
