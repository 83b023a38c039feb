package app.recipes;

import com.seltaria.pancakerecipes.R;

public abstract class ColorIds {
	public static int color_a = 2132148232;
	public static int favorite_active = R.color.favorite_active;
	public static int favorite_inactive = R.color.favorite_inactive;
	public static int iconActive = R.color.favorite_active;
	public static int iconInactive = R.color.favorite_inactive;
	public static int favoriteOn = R.color.favorite_active;
	public static int favoriteOff = R.color.favorite_inactive;
}
