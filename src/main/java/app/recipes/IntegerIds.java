package app.recipes;

public abstract class IntegerIds {
	public static int integer_a = 2132017501;
	public static int integer_b = 2132017552;
	public static int integer_c = 2132018003;
}
