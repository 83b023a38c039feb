/*
 * Exposes two menu resource ids as static int fields.
 */
package app.recipes;

import com.seltaria.pancakerecipes.R;

public abstract class MenuRes {
	public static int write_review = R.menu.write_review;
	public static int search_toolbar = R.menu.search_toolbar;
}
