package app.recipes;

import com.seltaria.pancakerecipes.R;

public abstract class DrawableIds {
	public static int drawable_a = 2131034117;
	public static int drawable_b = 2131034118;
	public static int drawable_c = 2131034119;
	public static int avatarPlaceholder = R.drawable.avatar_placeholder;
	public static int allow_rotation = R.bool.allow_rotation;
}
