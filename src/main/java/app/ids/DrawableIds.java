/*
 * Holds four mutable static ints, drawableA to drawableD, whose values are consecutive.
 */
package app.ids;

public abstract class DrawableIds {

    public static int drawableA = 2130837529;

    public static int drawableB = 2130837530;

    public static int drawableC = 2130837531;

    public static int drawableD = 2130837532;

}
