/*
 * Collects named int values as public static, non-final fields of an abstract class, read by name
 * without creating an instance. Three naming groups sit side by side: dimenA to dimenZ,
 * dimenLowerA to dimenLowerZ, and dimenA0 to dimenW0, with the last two declared interleaved.
 * Because nothing is final, the values aren't compile-time constants: other classes read the
 * current field value at run time, and an assignment anywhere changes it for every later reader.
 */
package app.ids;

public abstract class DimenIds {

    /**
     * dimenA to dimenZ rise with the letter, from 2131165672 up to 2131166153, and the whole group
     * sits between the dimenLower values and the 0-suffixed values.
     */
    public static int dimenA = 2131165672;

    public static int dimenB = 2131165786;

    public static int dimenC = 2131165918;

    public static int dimenD = 2131165919;

    public static int dimenE = 2131165920;

    public static int dimenF = 2131165926;

    public static int dimenG = 2131165929;

    public static int dimenH = 2131165997;


    public static int dimenI = 2131165998;

    public static int dimenJ = 2131165999;

    public static int dimenK = 2131166000;

    public static int dimenL = 2131166001;

    public static int dimenM = 2131166002;

    public static int dimenN = 2131166003;

    public static int dimenO = 2131166004;

    public static int dimenP = 2131166005;


    public static int dimenQ = 2131166006;

    public static int dimenR = 2131166017;

    public static int dimenS = 2131166018;


    public static int dimenT = 2131166145;

    public static int dimenU = 2131166146;

    public static int dimenV = 2131166147;

    public static int dimenW = 2131166148;

    public static int dimenX = 2131166150;

    public static int dimenY = 2131166151;

    public static int dimenZ = 2131166153;


    /**
     * Each dimenLower field is followed by the 0-suffixed field of the same letter; the lower
     * group runs 2131165361 to 2131165581 and the 0 group 2131166191 to 2131166332. Since these
     * ranges and the dimenA to dimenZ range don't overlap and each rises with the letter, no two
     * fields here share a value.
     */
    public static int dimenLowerA = 2131165361;

    public static int dimenA0 = 2131166191;

    public static int dimenLowerB = 2131165362;

    public static int dimenB0 = 2131166192;

    public static int dimenLowerC = 2131165363;

    public static int dimenC0 = 2131166194;

    public static int dimenLowerD = 2131165368;

    public static int dimenD0 = 2131166198;

    public static int dimenLowerE = 2131165369;

    public static int dimenE0 = 2131166199;

    public static int dimenLowerF = 2131165371;

    public static int dimenF0 = 2131166200;

    public static int dimenLowerG = 2131165372;

    public static int dimenG0 = 2131166211;

    public static int dimenLowerH = 2131165376;

    public static int dimenH0 = 2131166212;

    public static int dimenLowerI = 2131165386;

    public static int dimenI0 = 2131166213;

    public static int dimenLowerJ = 2131165401;

    public static int dimenJ0 = 2131166214;

    public static int dimenLowerK = 2131165402;

    public static int dimenK0 = 2131166215;

    public static int dimenLowerL = 2131165405;

    public static int dimenL0 = 2131166216;

    public static int dimenLowerM = 2131165407;

    public static int dimenM0 = 2131166238;

    public static int dimenLowerN = 2131165408;

    public static int dimenN0 = 2131166240;

    public static int dimenLowerO = 2131165511;

    public static int dimenO0 = 2131166269;

    public static int dimenLowerP = 2131165512;

    public static int dimenP0 = 2131166270;

    public static int dimenLowerQ = 2131165515;

    public static int dimenQ0 = 2131166271;

    public static int dimenLowerR = 2131165516;

    public static int dimenR0 = 2131166303;

    public static int dimenLowerS = 2131165517;

    public static int dimenS0 = 2131166316;

    public static int dimenLowerT = 2131165520;

    public static int dimenT0 = 2131166329;

    public static int dimenLowerU = 2131165524;

    public static int dimenU0 = 2131166330;

    public static int dimenLowerV = 2131165526;

    public static int dimenV0 = 2131166331;

    public static int dimenLowerW = 2131165576;

    public static int dimenW0 = 2131166332;

    /**
     * The interleaving stops here: dimenLowerX, dimenLowerY and dimenLowerZ have no 0-suffixed
     * partner, since dimenW0 is the last of that group.
     */
    public static int dimenLowerX = 2131165578;

    public static int dimenLowerY = 2131165580;

    public static int dimenLowerZ = 2131165581;


}
