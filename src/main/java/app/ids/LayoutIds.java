/*
 * Exposes named int values as public static fields of an abstract class, read through the class
 * name. They fall into three groups, layoutA to layoutZ, layoutLowerA to layoutLowerZ and layoutA0
 * to layoutQ0, and each group rises with the letter. The fields are not final, so they are read at
 * run time and may be reassigned by any caller.
 */
package app.ids;

/**
 * These IDE inspection names silence spell-check hints on the field names and warnings about
 * fields that have no references.
 */
@SuppressWarnings ({"SpellCheckingInspection", "unused"})
public abstract class LayoutIds
{
	public static int layoutA = 2130969413;

	public static int layoutB = 2130969418;

	public static int layoutC = 2130969419;

	public static int layoutD = 2130969422;

	public static int layoutE = 2130969432;

	public static int layoutF = 2130969433;

	public static int layoutG = 2130969438;

	public static int layoutH = 2130969440;

	public static int layoutI = 2130969443;


	public static int layoutJ = 2130969471;

	public static int layoutK = 2130969522;

	public static int layoutL = 2130969525;

	public static int layoutM = 2130969526;

	public static int layoutN = 2130969528;

	public static int layoutO = 2130969529;

	public static int layoutP = 2130969530;

	public static int layoutQ = 2130969531;

	public static int layoutR = 2130969532;

	public static int layoutS = 2130969537;

	public static int layoutT = 2130969538;

	public static int layoutU = 2130969540;

	public static int layoutV = 2130969541;

	public static int layoutW = 2130969543;

	public static int layoutX = 2130969544;

	public static int layoutY = 2130969571;




	public static int layoutZ = 2130969635;


	// layoutLowerA starts the lowest group, which runs 2130968661 up to 2130969246, below
	// layoutA's 2130969413; the 0 group runs 2130969716 to 2130969937, above layoutZ. As the
	// groups don't overlap, every field holds a distinct value.
	public static int layoutLowerA = 2130968661;

	public static int layoutA0 = 2130969716;

	public static int layoutLowerB = 2130968673;

	public static int layoutB0 = 2130969717;

	public static int layoutLowerC = 2130968683;

	public static int layoutC0 = 2130969718;

	public static int layoutLowerD = 2130968708;

	public static int layoutD0 = 2130969750;

	public static int layoutLowerE = 2130968743;

	public static int layoutE0 = 2130969751;

	public static int layoutLowerF = 2130968744;

	public static int layoutF0 = 2130969752;

	public static int layoutLowerG = 2130968746;

	public static int layoutG0 = 2130969753;

	public static int layoutLowerH = 2130968800;

	public static int layoutH0 = 2130969754;

	public static int layoutLowerI = 2130968830;

	public static int layoutI0 = 2130969755;

	public static int layoutLowerJ = 2130968872;

	public static int layoutJ0 = 2130969756;

	public static int layoutLowerK = 2130968873;

	public static int layoutK0 = 2130969815;

	public static int layoutLowerL = 2130968875;

	public static int layoutL0 = 2130969830;

	public static int layoutLowerM = 2130968891;

	public static int layoutM0 = 2130969848;

	public static int layoutLowerN = 2130968900;

	public static int layoutN0 = 2130969861;

	public static int layoutLowerO = 2130968907;

	public static int layoutO0 = 2130969878;

	public static int layoutLowerP = 2130968914;

	public static int layoutP0 = 2130969889;

	public static int layoutLowerQ = 2130969067;

	public static int layoutQ0 = 2130969937;


	// The pairing ends after layoutQ0, so layoutLowerR to layoutLowerZ stand alone without
	// 0-suffixed partners.
	public static int layoutLowerR = 2130969070;

	public static int layoutLowerS = 2130969072;

	public static int layoutLowerT = 2130969073;

	public static int layoutLowerU = 2130969074;

	public static int layoutLowerV = 2130969078;

	public static int layoutLowerW = 2130969115;

	public static int layoutLowerX = 2130969243;

	public static int layoutLowerY = 2130969245;

	public static int layoutLowerZ = 2130969246;
}
