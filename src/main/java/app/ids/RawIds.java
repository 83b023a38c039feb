/*
 * Holds eleven mutable static ints, rawA to rawK, in ascending value order from 2131231050 to
 * 2131231304; being non-final, they can be reassigned.
 */
package app.ids;

public abstract class RawIds {

    public static int rawA = 2131231050;

    public static int rawB = 2131231154;

    public static int rawC = 2131231156;

    public static int rawD = 2131231267;

    public static int rawE = 2131231268;

    public static int rawF = 2131231269;

    public static int rawG = 2131231278;

    public static int rawH = 2131231279;

    public static int rawI = 2131231281;

    public static int rawJ = 2131231287;

    public static int rawK = 2131231304;

}
