/*
 * Exposes the app's boolean resource ids as static int fields, one per resource.
 */
package app.recipes;

import com.seltaria.pancakerecipes.R;

public abstract class BoolIds {
	public static int allow_rotation = R.bool.allow_rotation;
	public static int largeImages = R.bool.large_images;
	public static int isTablet = R.bool.is_tablet;
	public static int hideExtras = R.bool.hideExtras;
}
