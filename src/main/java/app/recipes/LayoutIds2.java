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
	public static int recyclerToolbar = R.layout.recycler_toolbar;
	public static int dashboard = R.layout.dashboard;
	public static int constraintTwoText = R.layout.constraint_two_text;
	public static int constraintImageText = R.layout.constraint_image_text;
	public static int containerButton = R.layout.container_button;
	public static int form = R.layout.form;
	public static int recipe_header = R.layout.recipe_header;
	public static int footer_recipe = R.layout.footer_recipe;
	public static int recipe_first = R.layout.recipe_first;
	public static int recipe_ing = R.layout.recipe_ing;
	public static int kcal_layout = R.layout.kcal_layout;
	public static int buttonLabel = R.layout.button_label;
	public static int textInputForm = R.layout.text_input_form;
	public static int buttonPair = R.layout.button_pair;
	public static int recyclerScreen = R.layout.recycler_screen;
	public static int dropdown_item = R.layout.dropdown_item;
	public static int fab_list = R.layout.fab_list;
	public static int J = R.layout.my_recipes_header;
	public static int K = R.layout.my_recipes_empty;
	public static int W = R.layout.my_recipe_item;
	public static int w = R.layout.list_spacer;
	public static int shoppingList = R.layout.shopping_list;
	public static int imageItem = R.layout.image_item;
	public static int relativeItem = R.layout.relative_item;
	public static int listFooter = R.layout.list_footer;
	public static int lottieCard = R.layout.lottie_card;
}
