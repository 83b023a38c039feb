/*
 * Holds three literal int fields and one copied from R.drawable.avatar_placeholder; none of them
 * are final.
 */
package app.recipes;

import com.seltaria.pancakerecipes.R;

public abstract class DrawableIds {
	public static int isTablet = 2131034117;
	public static int large_layout = 2131034118;
	public static int hide_banner = 2131034119;
	public static int avatarPlaceholder = R.drawable.avatar_placeholder;
}
