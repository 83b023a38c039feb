package app.recipes;

import com.seltaria.pancakerecipes.R;

public abstract class DimenIds {
	public static int dimen_a = 2131165311;
	public static int dimen_b = 2131165894;
	public static int dimen_c = 2131165895;
	public static int dimen_d = 2131166361;
	public static int dimen_e = 2131166362;
	public static int banner_height = R.dimen.banner_height;
	public static int recipeImageRadius = R.dimen.recipe_image_radius;
}
