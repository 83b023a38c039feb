package app.recipes;

import com.seltaria.pancakerecipes.R;

public abstract class ColorIds {
	public static int color_a = 2132148232;
}
