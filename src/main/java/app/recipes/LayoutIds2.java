package app.recipes;

import com.seltaria.pancakerecipes.R;

public abstract class LayoutIds2 {
	public static int activity_splash_screen = R.layout.activity_splash_screen;
	public static int drawerMain = R.layout.drawer_main;
	public static int recyclerAd = R.layout.recycler_ad;
	public static int fiveText = R.layout.five_text;
	public static int relativeToolbar = R.layout.relative_toolbar;
	public static int recycler = R.layout.recycler;
	public static int dividedDetail = R.layout.divided_detail;
	public static int ratingCard = R.layout.rating_card;
	public static int ratingForm = R.layout.rating_form;
	public static int appBarFrame = R.layout.app_bar_frame;
	public static int frame = R.layout.frame;
	public static int inputForm = R.layout.input_form;
	public static int login_scroll = R.layout.login_scroll;
	public static int categoryTab = R.layout.category_tab;
	public static int buttonBar = R.layout.button_bar;
}
