/*
 * Holds eight literal int fields followed by three copied from R.color constants. All are public
 * static and non-final, so their values are set when the class initialises and may be reassigned
 * later.
 */
package app.recipes;

import com.seltaria.pancakerecipes.R;

public abstract class LayoutIds {
	public static int favorite_active = 2131099675;
	public static int layout_b = 2131099832;
	public static int search_hint = 2131100550;
	public static int search_text = 2131100554;
	public static int favorite_inactive = 2131100556;
	public static int layout_f = 2131100558;
	public static int search_background = 2131100563;
	public static int layout_h = 2131100564;
	public static int stripeBackground = R.color.stripeBackground;
	public static int iconTint = R.color.black;
	public static int dropdown_background = R.color.dropdown_background;
}
