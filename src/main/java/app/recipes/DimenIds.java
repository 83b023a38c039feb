/*
 * Groups public static int fields: five are integer literals, and one copies
 * R.dimen.recipe_image_radius, read once when the class initialises.
 */
package app.recipes;

import com.seltaria.pancakerecipes.R;

public abstract class DimenIds {
	public static int banner_height = 2131165311;
	public static int list_edge_margin = 2131165894;
	public static int list_gap_margin = 2131165895;
	public static int dimen_d = 2131166361;
	public static int imageCornerRadius = 2131166362;
	public static int recipeImageRadius = R.dimen.recipe_image_radius;
}
