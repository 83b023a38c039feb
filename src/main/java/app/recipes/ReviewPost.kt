package app.recipes

// A reader's review of a recipe, as the database keeps it under user-posts/<recipe>/<uid>
class ReviewPost(
    private val uid: String?,
    private val author: String?,
    private val body: String?,
    private val starCount: Int,
    private val photoUser: String?,
    private val date: Long
) {

    fun toMap(): Map<String, Any?> = mapOf(
        "uid" to uid, "author" to author, "body" to body,
        "starCount" to starCount, "photoUser" to photoUser, "date" to date
    )
}
