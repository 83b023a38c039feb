/*
 * Keeps named int values as public static, non-final fields of an abstract class, read by class
 * name; stringA to stringW form one group and stringLowerA to stringLowerZ another. The lower
 * group ends at 2131100402 and stringA begins at 2131100403, so the two ranges meet without
 * overlapping.
 */
package app.ids;

@SuppressWarnings ({"unused", "SpellCheckingInspection"})
public abstract class StringIds
{

	public static int stringA = 2131100403;


	public static int stringB = 2131100406;


	// stringC through stringR take consecutive values, 2131100407 to 2131100422, one per letter;
	// after that the gaps widen, beginning with stringS at 2131100436.
	public static int stringC = 2131100407;
	public static int stringD = 2131100408;
	public static int stringE = 2131100409;
	public static int stringF = 2131100410;
	public static int stringG = 2131100411;
	public static int stringH = 2131100412;
	public static int stringI = 2131100413;
	public static int stringJ = 2131100414;
	public static int stringK = 2131100415;
	public static int stringL = 2131100416;
	public static int stringM = 2131100417;
	public static int stringN = 2131100418;
	public static int stringO = 2131100419;
	public static int stringP = 2131100420;
	public static int stringQ = 2131100421;
	public static int stringR = 2131100422;
	public static int stringS = 2131100436;

	public static int stringT = 2131100490;

	public static int stringU = 2131100517;
	public static int stringV = 2131100518;

	public static int stringW = 2131100521;


	public static int stringLowerA = 2131099775;

	public static int stringLowerB = 2131099803;


	// stringLowerC through stringLowerY likewise run one apart, 2131100377 to 2131100399, while
	// stringLowerA and stringLowerB sit far below and stringLowerZ skips to 2131100402.
	public static int stringLowerC = 2131100377;

	public static int stringLowerD = 2131100378;

	public static int stringLowerE = 2131100379;

	public static int stringLowerF = 2131100380;

	public static int stringLowerG = 2131100381;

	public static int stringLowerH = 2131100382;

	public static int stringLowerI = 2131100383;

	public static int stringLowerJ = 2131100384;

	public static int stringLowerK = 2131100385;

	public static int stringLowerL = 2131100386;

	public static int stringLowerM = 2131100387;

	public static int stringLowerN = 2131100388;

	public static int stringLowerO = 2131100389;

	public static int stringLowerP = 2131100390;

	public static int stringLowerQ = 2131100391;

	public static int stringLowerR = 2131100392;

	public static int stringLowerS = 2131100393;

	public static int stringLowerT = 2131100394;

	public static int stringLowerU = 2131100395;

	public static int stringLowerV = 2131100396;

	public static int stringLowerW = 2131100397;

	public static int stringLowerX = 2131100398;

	public static int stringLowerY = 2131100399;

	public static int stringLowerZ = 2131100402;

}
