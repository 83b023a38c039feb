/*
 * Holds one public static, non-final int field set from a literal.
 */
package app.recipes;

public abstract class ColorIds {
	public static int color_a = 2132148232;
}
