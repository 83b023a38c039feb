/*
 * Groups named int values as public static fields of an abstract class, so callers read them as
 * ArrayIds.arrayA and so on without making an instance. The fields aren't final, so any code may
 * reassign them, and they can't serve as switch case labels or annotation values.
 */
package app.ids;

@SuppressWarnings ("unused")
public abstract class ArrayIds {

    public static int arrayA = 2132018344;

    public static int arrayB = 2132018379;

    public static int arrayC = 2132018387;


    public static int arrayLowerA = 2132017480;


    public static int arrayLowerB = 2132017513;

    public static int arrayLowerC = 2132017605;

    public static int arrayLowerD = 2132017652;


    public static int arrayLowerE = 2132017716;

    public static int arrayLowerF = 2132017754;

    public static int arrayLowerG = 2132017950;


    // Letter order isn't value order here: arrayLowerG is 2132017950 but arrayLowerH is
    // 2132017800, so don't assume these fields are sorted by value.
    public static int arrayLowerH = 2132017800;

    public static int arrayLowerI = 2132018018;


    public static int arrayLowerJ = 2132018083;
    public static int arrayLowerK = 2132018084;
    public static int arrayLowerL = 2132018085;

    public static int arrayLowerM = 2132018091;
    public static int arrayLowerN = 2132018092;
    public static int arrayLowerO = 2132018093;

    public static int arrayLowerP = 2132018236;

    public static int arrayLowerQ = 2132018278;

    public static int arrayLowerR = 2132018279;

    public static int arrayLowerS = 2132018287;

    public static int arrayLowerT = 2132018299;
    public static int arrayLowerU = 2132018301;


    public static int arrayLowerV = 2132018311;

    public static int arrayLowerW = 2132018312;
    public static int arrayLowerX = 2132018315;

    public static int arrayLowerY = 2132018319;
    public static int arrayLowerZ = 2132018320;
}
