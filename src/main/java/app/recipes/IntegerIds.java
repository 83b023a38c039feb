/*
 * Holds three literal int fields and one copied from R.style.MenuItemText, all public static and
 * non-final.
 */
package app.recipes;

import com.seltaria.pancakerecipes.R;

public abstract class IntegerIds {
	public static int integer_a = 2132017501;
	public static int toolbarTextAppearance = 2132017552;
	public static int integer_c = 2132018003;
	public static int menuItemTextAppearance = R.style.MenuItemText;
}
