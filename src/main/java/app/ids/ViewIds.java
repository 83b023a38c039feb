/*
 * Holds a flat table of named integer ids as public static fields of an abstract class, so code
 * reads them through the class without creating an instance. There are no methods or shared logic,
 * and each field is an independent value. No two fields hold the same number, so an id compared
 * against these fields matches at most one of them.
 */
package app.ids;

@SuppressWarnings ({"SpellCheckingInspection", "WeakerAccess"})
public abstract class ViewIds
{

	// The fields are not final, so any code can reassign one at runtime and later reads see the
	// new value. They are also not compile-time constants, so they cannot serve as switch case
	// labels.
	public static int viewA = 2131362438;

	public static int viewB = 2131362439;

	public static int viewC = 2131362440;

	public static int viewD = 2131362443;

	public static int viewE = 2131362444;


	public static int viewF = 2131362450;


	public static int viewG = 2131362452;

	public static int viewH = 2131362453;

	public static int viewI = 2131362454;

	public static int viewJ = 2131362455;

	public static int viewK = 2131362456;

	public static int viewL = 2131362469;

	public static int viewM = 2131362470;

	public static int viewN = 2131362471;

	public static int viewO = 2131362472;


	public static int viewP = 2131362473;


	public static int viewQ = 2131362474;


	// Values rise with declaration order up to viewZ, but with gaps, so one id cannot be derived
	// from its neighbour by adding one.
	public static int viewR = 2131362618;

	public static int viewS = 2131362635;

	public static int viewT = 2131362636;

	public static int viewU = 2131362759;

	public static int viewV = 2131362760;

	public static int viewW = 2131362762;

	public static int viewX = 2131362763;

	public static int viewY = 2131362764;

	public static int viewZ = 2131362765;


	// From here on, the Lower fields alternate with the 0-suffixed ones. Every Lower value is
	// below viewA's, while each 0-suffixed value lies above viewZ's.
	public static int viewLowerA = 2131362027;

	public static int viewA0 = 2131362766;

	public static int viewLowerB = 2131362046;

	public static int viewB0 = 2131362767;

	public static int viewLowerC = 2131362048;

	public static int viewC0 = 2131362785;

	public static int viewLowerD = 2131362067;

	public static int viewD0 = 2131362799;

	public static int viewLowerE = 2131362077;

	public static int viewLowerF = 2131362099;

	public static int viewLowerG = 2131362101;

	public static int viewLowerH = 2131362102;

	public static int viewLowerI = 2131362205;

	public static int viewLowerJ = 2131362256;

	public static int viewLowerK = 2131362342;

	public static int viewLowerL = 2131362343;

	public static int viewLowerM = 2131362344;

	public static int viewLowerN = 2131362347;

	public static int viewLowerO = 2131362400;

	public static int viewLowerP = 2131362401;

	public static int viewLowerQ = 2131362403;

	public static int viewLowerR = 2131362410;

	public static int viewLowerS = 2131362424;

	public static int viewLowerT = 2131362426;

	public static int viewLowerU = 2131362427;

	public static int viewLowerV = 2131362428;

	public static int viewLowerW = 2131362429;

	public static int viewLowerX = 2131362435;

	public static int viewLowerY = 2131362436;

	// At 2131362437 this sits exactly one below viewA.
	public static int viewLowerZ = 2131362437;
}
