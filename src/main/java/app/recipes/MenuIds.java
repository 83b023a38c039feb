package app.recipes;

public abstract class MenuIds {
	public static int menu_a = 2131296266;
}
