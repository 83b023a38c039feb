/*
 * Collects public static int fields: a block of integer literals followed by fields copied from
 * R.drawable constants. None are final, so each value is fixed only when the class initialises.
 * Any code may reassign a field afterwards, and every later reader of that field then sees the new
 * value.
 */
package app.recipes;

import com.seltaria.pancakerecipes.R;

public abstract class IconIds {
	public static int icon_a = 2131230984;
	/**
	 * icon_A and icon_B differ from icon_a and icon_b only by letter case; Java treats them as
	 * separate fields with separate values.
	 */
	public static int icon_A = 2131231332;
	public static int icon_b = 2131231052;
	public static int icon_B = 2131231337;
	public static int ic_profile = 2131231055;
	public static int icon_d = 2131231056;
	public static int icon_e = 2131231058;
	public static int icon_f = 2131231078;
	public static int icon_g = 2131231080;
	public static int icon_h = 2131231086;
	public static int icon_i = 2131231089;
	public static int icon_j = 2131231090;
	public static int icon_k = 2131231097;
	public static int icon_l = 2131231107;
	public static int icon_m = 2131231108;
	public static int icon_n = 2131231109;
	public static int icon_o = 2131231113;
	public static int icon_p = 2131231114;
	public static int icon_q = 2131231115;
	public static int icon_r = 2131231119;
	public static int icon_s = 2131231121;
	public static int icon_t = 2131231122;
	public static int icon_u = 2131231124;
	public static int icon_v = 2131231125;
	public static int icon_w = 2131231127;
	public static int icon_x = 2131231128;
	public static int icon_y = 2131231130;
	public static int icon_z = 2131231320;
	/**
	 * From here on, values come from R.drawable rather than literals, so they follow the resource
	 * ids generated for the build.
	 */
	public static int notification_icon = R.drawable.notification_icon;
	public static int placeholder = R.drawable.placeholder;
	public static int iconShown = R.drawable.ic_notifications;
	public static int iconHidden = R.drawable.ic_notifications_off;
	public static int ic_baseline_account_circle_inside = R.drawable.ic_baseline_account_circle_inside;
	public static int ic_plan = R.drawable.ic_plan;
	public static int ic_plan_white = R.drawable.ic_plan_white;
	public static int author_placeholder = R.drawable.author_placeholder;
	public static int thumbnail_placeholder = R.drawable.thumbnail_placeholder;
	public static int checkboxChecked = R.drawable.checkbox_checked;
	public static int checkboxUnchecked = R.drawable.checkbox_unchecked;
}
