/*
 * Holds named int values as public static fields of an abstract class; they aren't final, so other
 * code reads their current value at run time and may reassign them.
 */
package app.ids;

public abstract class StyleIds {
    /**
     * styleA and styleB, 2131558653 and 2131558654, lie above every styleLower field, which tops
     * out at styleLowerZ's 2131558647.
     */
    public static int styleA = 2131558653;

    public static int styleB = 2131558654;

    /**
     * styleLowerA to styleLowerZ rise with the letter, consecutive from A to F (2131558472 to
     * 2131558477) and then with gaps.
     */
    public static int styleLowerA = 2131558472;

    public static int styleLowerB = 2131558473;

    public static int styleLowerC = 2131558474;

    public static int styleLowerD = 2131558475;

    public static int styleLowerE = 2131558476;

    public static int styleLowerF = 2131558477;


    public static int styleLowerG = 2131558484;

    public static int styleLowerH = 2131558485;

    public static int styleLowerI = 2131558486;

    public static int styleLowerJ = 2131558550;

    public static int styleLowerK = 2131558551;

    public static int styleLowerL = 2131558573;

    public static int styleLowerM = 2131558575;

    public static int styleLowerN = 2131558576;

    public static int styleLowerO = 2131558577;

    public static int styleLowerP = 2131558631;

    public static int styleLowerQ = 2131558632;

    public static int styleLowerR = 2131558633;

    public static int styleLowerS = 2131558635;

    public static int styleLowerT = 2131558637;

    public static int styleLowerU = 2131558640;

    public static int styleLowerV = 2131558641;

    public static int styleLowerW = 2131558642;

    public static int styleLowerX = 2131558643;

    public static int styleLowerY = 2131558646;

    public static int styleLowerZ = 2131558647;
}
