package app.recipes;

import com.seltaria.pancakerecipes.R;

public abstract class StyleIds {
	public static int toolbarTitle = R.style.ToolbarTitle;
}
