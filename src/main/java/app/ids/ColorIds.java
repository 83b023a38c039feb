/*
 * Holds three mutable static ints, colorA to colorC, declared in ascending value order.
 */
package app.ids;

public abstract class ColorIds {

    public static int colorA = 2131427332;

    public static int colorB = 2131427369;

    public static int colorC = 2131427395;
}
