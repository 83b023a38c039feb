/*
 * Holds named int values as public static, non-final fields of an abstract class, reached by class
 * name with no instance. themeLowerA to themeLowerZ run from 2131951750 to 2131952048, and themeA
 * to themeS pick up at 2131952049, so both groups rise with the letter and no value repeats.
 */
package app.ids;

/**
 * The suppressed inspections are the IDE's unused-field warning and its hint that these public
 * fields could have narrower access.
 */
@SuppressWarnings ({"unused", "WeakerAccess"})
public abstract class ThemeIds
{
	// themeA to themeG are consecutive, 2131952049 to 2131952055, as are themeJ to themeQ,
	// 2131952063 to 2131952070.
	public static int themeA = 2131952049;

	public static int themeB = 2131952050;

	public static int themeC = 2131952051;

	public static int themeD = 2131952052;

	public static int themeE = 2131952053;

	public static int themeF = 2131952054;

	public static int themeG = 2131952055;

	public static int themeH = 2131952057;

	public static int themeI = 2131952059;

	public static int themeJ = 2131952063;

	public static int themeK = 2131952064;

	public static int themeL = 2131952065;

	public static int themeM = 2131952066;

	public static int themeN = 2131952067;

	public static int themeO = 2131952068;

	public static int themeP = 2131952069;

	public static int themeQ = 2131952070;

	public static int themeR = 2131952110;

	public static int themeS = 2131952166;

	public static int themeLowerA = 2131951750;

	public static int themeLowerB = 2131951765;

	public static int themeLowerC = 2131951766;

	public static int themeLowerD = 2131951767;


	public static int themeLowerE = 2131951773;

	public static int themeLowerF = 2131951853;


	public static int themeLowerG = 2131951854;

	public static int themeLowerH = 2131951917;


	public static int themeLowerI = 2131951944;


	public static int themeLowerJ = 2131952019;

	public static int themeLowerK = 2131952028;

	public static int themeLowerL = 2131952029;

	public static int themeLowerM = 2131952030;

	public static int themeLowerN = 2131952031;

	public static int themeLowerO = 2131952032;

	public static int themeLowerP = 2131952033;


	public static int themeLowerQ = 2131952036;

	public static int themeLowerR = 2131952037;

	public static int themeLowerS = 2131952038;


	public static int themeLowerT = 2131952041;

	// themeLowerU to themeLowerZ are consecutive, 2131952043 to 2131952048, ending just below
	// themeA.
	public static int themeLowerU = 2131952043;

	public static int themeLowerV = 2131952044;

	public static int themeLowerW = 2131952045;

	public static int themeLowerX = 2131952046;

	public static int themeLowerY = 2131952047;

	public static int themeLowerZ = 2131952048;

}
