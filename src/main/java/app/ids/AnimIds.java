/*
 * Holds one mutable static int, animA, read through the class name.
 */
package app.ids;

public abstract class AnimIds {

    public static int animA = 2131820546;

}
