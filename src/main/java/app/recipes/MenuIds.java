/*
 * Holds a single public static, non-final int field set from a literal.
 */
package app.recipes;

public abstract class MenuIds {
	public static int open_sans = 2131296266;
}
