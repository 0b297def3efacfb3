package app.core;

/**
 * Every field here is a mutable static int, not a final constant. Readers get the current value at
 * run time, and these fields cannot be used as switch case labels or annotation values.
 */
public abstract class ViewIds
{
	/**
	 * All values in this class share the high 16 bits 0x7F09. For example, 2131296311 is
	 * 0x7F090037, so only the low 16 bits tell the views apart.
	 */
	public static int viewSmallA = 2131296311;
	public static int viewSmallA0 = 2131296447;
	public static int viewSmallA1 = 2131296617;
	public static int viewSmallA2 = 2131296856;
	/**
	 * The unprefixed names sit in a range above the Small ones. viewA is 0x7F090077 and viewSmallA
	 * is 0x7F090037.
	 */
	public static int viewA = 2131296375;
	public static int viewA0 = 2131296527;
	public static int viewA1 = 2131296694;
	public static int viewA2 = 2131296967;

	public static int viewSmallB = 2131296312;
	public static int viewSmallB0 = 2131296458;
	public static int viewSmallB1 = 2131296621;
	public static int viewSmallB2 = 2131296866;
	public static int viewB = 2131296378;
	public static int viewB0 = 2131296528;
	public static int viewB1 = 2131296695;
	public static int viewB2 = 2131296982;

	public static int viewSmallC = 2131296319;
	public static int viewSmallC0 = 2131296459;
	public static int viewSmallC1 = 2131296622;
	public static int viewSmallC2 = 2131296870;
	public static int viewC = 2131296379;
	public static int viewC0 = 2131296539;
	public static int viewC1 = 2131296696;
	public static int viewC2 = 2131296991;

	public static int viewSmallD = 2131296324;
	public static int viewSmallD0 = 2131296462;
	public static int viewSmallD1 = 2131296623;
	public static int viewSmallD2 = 2131296872;
	public static int viewD = 2131296380;
	public static int viewD0 = 2131296548;
	public static int viewD1 = 2131296701;
	public static int viewD2 = 2131296992;

	public static int viewSmallE = 2131296326;
	public static int viewSmallE0 = 2131296463;
	public static int viewSmallE1 = 2131296635;
	public static int viewSmallE2 = 2131296873;
	public static int viewE = 2131296381;
	public static int viewE0 = 2131296551;
	public static int viewE1 = 2131296705;
	public static int viewE2 = 2131296993;

	public static int viewSmallF = 2131296327;
	public static int viewSmallF0 = 2131296464;
	public static int viewSmallF1 = 2131296645;
	public static int viewSmallF2 = 2131296886;
	public static int viewF = 2131296382;
	public static int viewF0 = 2131296552;
	public static int viewF1 = 2131296748;
	public static int viewF2 = 2131296996;

	public static int viewSmallG = 2131296330;
	public static int viewSmallG0 = 2131296469;
	public static int viewSmallG1 = 2131296646;
	public static int viewSmallG2 = 2131296889;
	public static int viewG = 2131296383;
	public static int viewG0 = 2131296554;
	public static int viewG1 = 2131296749;
	/**
	 * viewG2 is 2131297012, which is 0x7F0902F4. The Z2 entries reach 0x7F09033D and still keep
	 * the 0x7F09 prefix.
	 */
	public static int viewG2 = 2131297012;

	public static int viewSmallH = 2131296331;
	public static int viewSmallH0 = 2131296470;
	public static int viewSmallH1 = 2131296647;
	public static int viewSmallH2 = 2131296890;
	public static int viewH = 2131296384;
	public static int viewH0 = 2131296555;
	public static int viewH1 = 2131296750;
	public static int viewH2 = 2131297013;

	public static int viewSmallI = 2131296332;
	public static int viewSmallI0 = 2131296471;
	public static int viewSmallI1 = 2131296649;
	public static int viewSmallI2 = 2131296893;
	public static int viewI = 2131296391;
	public static int viewI0 = 2131296563;
	public static int viewI1 = 2131296752;
	public static int viewI2 = 2131297020;

	public static int viewSmallJ = 2131296334;
	public static int viewSmallJ0 = 2131296472;
	public static int viewSmallJ1 = 2131296654;
	public static int viewSmallJ2 = 2131296894;
	public static int viewJ = 2131296392;
	public static int viewJ0 = 2131296564;
	public static int viewJ1 = 2131296753;
	public static int viewJ2 = 2131297024;

	public static int viewSmallK = 2131296335;
	public static int viewSmallK0 = 2131296473;
	public static int viewSmallK1 = 2131296655;
	public static int viewSmallK2 = 2131296898;
	public static int viewK = 2131296393;
	public static int viewK0 = 2131296569;
	public static int viewK1 = 2131296754;
	public static int viewK2 = 2131297026;

	public static int viewSmallL = 2131296336;
	public static int viewSmallL0 = 2131296474;
	public static int viewSmallL1 = 2131296656;
	public static int viewSmallL2 = 2131296901;
	public static int viewL = 2131296401;
	public static int viewL0 = 2131296571;
	public static int viewL1 = 2131296789;
	public static int viewL2 = 2131297027;

	public static int viewSmallM = 2131296337;
	public static int viewSmallM0 = 2131296475;
	public static int viewSmallM1 = 2131296661;
	public static int viewSmallM2 = 2131296916;
	public static int viewM = 2131296402;
	public static int viewM0 = 2131296572;
	public static int viewM1 = 2131296790;
	public static int viewM2 = 2131297028;

	public static int viewSmallN = 2131296343;
	public static int viewSmallN0 = 2131296476;
	public static int viewSmallN1 = 2131296662;
	public static int viewSmallN2 = 2131296918;
	public static int viewN = 2131296403;
	public static int viewN0 = 2131296581;
	public static int viewN1 = 2131296791;
	public static int viewN2 = 2131297038;

	public static int viewSmallO = 2131296344;
	public static int viewSmallO0 = 2131296477;
	public static int viewSmallO1 = 2131296663;
	public static int viewSmallO2 = 2131296930;
	public static int viewO = 2131296404;
	public static int viewO0 = 2131296582;
	public static int viewO1 = 2131296802;
	public static int viewO2 = 2131297039;

	public static int viewSmallP = 2131296345;
	public static int viewSmallP0 = 2131296479;
	public static int viewSmallP1 = 2131296665;
	public static int viewSmallP2 = 2131296933;
	public static int viewP = 2131296414;
	public static int viewP0 = 2131296584;
	public static int viewP1 = 2131296806;
	public static int viewP2 = 2131297041;

	public static int viewSmallQ = 2131296346;
	public static int viewSmallQ0 = 2131296481;
	public static int viewSmallQ1 = 2131296668;
	public static int viewSmallQ2 = 2131296934;
	public static int viewQ = 2131296422;
	public static int viewQ0 = 2131296585;
	public static int viewQ1 = 2131296816;
	public static int viewQ2 = 2131297042;

	public static int viewSmallR = 2131296347;
	public static int viewSmallR0 = 2131296483;
	public static int viewSmallR1 = 2131296673;
	public static int viewSmallR2 = 2131296935;
	public static int viewR = 2131296423;
	public static int viewR0 = 2131296592;
	public static int viewR1 = 2131296837;
	public static int viewR2 = 2131297043;

	public static int viewSmallS = 2131296348;
	public static int viewSmallS0 = 2131296485;
	public static int viewSmallS1 = 2131296674;
	public static int viewSmallS2 = 2131296939;
	public static int viewS = 2131296424;
	public static int viewS0 = 2131296594;
	public static int viewS1 = 2131296838;
	public static int viewS2 = 2131297045;

	public static int viewSmallT = 2131296349;
	public static int viewSmallT0 = 2131296493;
	public static int viewSmallT1 = 2131296680;
	public static int viewSmallT2 = 2131296941;
	public static int viewT = 2131296425;
	public static int viewT0 = 2131296597;
	public static int viewT1 = 2131296839;
	public static int viewT2 = 2131297046;

	public static int viewSmallU = 2131296350;
	public static int viewSmallU0 = 2131296500;
	public static int viewSmallU1 = 2131296684;
	public static int viewSmallU2 = 2131296948;
	public static int viewU = 2131296426;
	public static int viewU0 = 2131296598;
	public static int viewU1 = 2131296843;
	public static int viewU2 = 2131297047;

	public static int viewSmallV = 2131296351;
	public static int viewSmallV0 = 2131296514;
	public static int viewSmallV1 = 2131296685;
	public static int viewSmallV2 = 2131296952;
	public static int viewV = 2131296427;
	public static int viewV0 = 2131296599;
	public static int viewV1 = 2131296844;
	public static int viewV2 = 2131297063;

	public static int viewSmallW = 2131296354;
	public static int viewSmallW0 = 2131296522;
	public static int viewSmallW1 = 2131296687;
	public static int viewSmallW2 = 2131296956;
	public static int viewW = 2131296429;
	public static int viewW0 = 2131296601;
	public static int viewW1 = 2131296847;
	public static int viewW2 = 2131297075;

	public static int viewSmallX = 2131296358;
	public static int viewSmallX0 = 2131296523;
	public static int viewSmallX1 = 2131296689;
	public static int viewSmallX2 = 2131296963;
	public static int viewX = 2131296432;
	public static int viewX0 = 2131296605;
	public static int viewX1 = 2131296848;
	public static int viewX2 = 2131297083;

	public static int viewSmallY = 2131296373;
	public static int viewSmallY0 = 2131296524;
	public static int viewSmallY1 = 2131296692;
	public static int viewSmallY2 = 2131296965;
	public static int viewY = 2131296435;
	public static int viewY0 = 2131296606;
	public static int viewY1 = 2131296849;
	public static int viewY2 = 2131297084;

	public static int viewSmallZ = 2131296374;
	public static int viewSmallZ0 = 2131296525;
	public static int viewSmallZ1 = 2131296693;
	public static int viewSmallZ2 = 2131296966;
	public static int viewZ = 2131296436;
	public static int viewZ0 = 2131296615;
	public static int viewZ1 = 2131296854;
	/**
	 * The largest value in this class is 2131297085, which is well under Integer.MAX_VALUE, so
	 * every id is a positive int.
	 */
	public static int viewZ2 = 2131297085;
}
