package app.recipes;

import com.seltaria.pancakerecipes.R;

public abstract class MenuRes {
	public static int write_review = R.menu.write_review;
	public static int a = R.menu.search_toolbar;
}
