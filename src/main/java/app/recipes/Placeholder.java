/*
 * Abstract holder for a static method that does nothing.
 */
package app.recipes;

public abstract class Placeholder {
	public static void noOp() {};
}
