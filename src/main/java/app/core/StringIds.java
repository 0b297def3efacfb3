package app.core;

/**
 * Every value in this class shares the prefix 0x7F13. For example, stringSmallA is 2131951643,
 * which is 0x7F13001B.
 */
public abstract class StringIds
{
	/**
	 * Groups A to X have nine names: Small through Small3, plus four without the prefix. Groups Y
	 * and Z have no Small3 entry.
	 */
	public static int stringSmallA = 2131951643;
	public static int stringSmallA0 = 2131951785;
	public static int stringSmallA1 = 2131951885;
	public static int stringSmallA2 = 2131952145;
	/**
	 * stringSmallA3 is 2131952274, which is 0x7F130192. The values in one letter group are far
	 * apart, so they cannot be derived from each other.
	 */
	public static int stringSmallA3 = 2131952274;
	/**
	 * The unprefixed names use a separate range. stringA is 0x7F13007F, while stringSmallA is
	 * 0x7F13001B.
	 */
	public static int stringA = 2131951743;
	public static int stringA0 = 2131951830;
	public static int stringA1 = 2131952088;
	public static int stringA2 = 2131952231;

	public static int stringSmallB = 2131951644;
	public static int stringSmallB0 = 2131951786;
	public static int stringSmallB1 = 2131951886;
	public static int stringSmallB2 = 2131952146;
	public static int stringSmallB3 = 2131952275;
	public static int stringB = 2131951744;
	public static int stringB0 = 2131951832;
	public static int stringB1 = 2131952091;
	public static int stringB2 = 2131952233;

	public static int stringSmallC = 2131951646;
	public static int stringSmallC0 = 2131951788;
	public static int stringSmallC1 = 2131951887;
	public static int stringSmallC2 = 2131952158;
	public static int stringSmallC3 = 2131952277;
	public static int stringC = 2131951745;
	public static int stringC0 = 2131951833;
	public static int stringC1 = 2131952092;
	public static int stringC2 = 2131952234;

	public static int stringSmallD = 2131951650;
	public static int stringSmallD0 = 2131951789;
	public static int stringSmallD1 = 2131951888;
	public static int stringSmallD2 = 2131952159;
	public static int stringSmallD3 = 2131952278;
	public static int stringD = 2131951746;
	public static int stringD0 = 2131951835;
	public static int stringD1 = 2131952093;
	public static int stringD2 = 2131952235;

	public static int stringSmallE = 2131951651;
	public static int stringSmallE0 = 2131951791;
	public static int stringSmallE1 = 2131951889;
	public static int stringSmallE2 = 2131952161;
	public static int stringSmallE3 = 2131952279;
	public static int stringE = 2131951747;
	public static int stringE0 = 2131951836;
	public static int stringE1 = 2131952094;
	public static int stringE2 = 2131952237;

	public static int stringSmallF = 2131951670;
	public static int stringSmallF0 = 2131951792;
	public static int stringSmallF1 = 2131951890;
	public static int stringSmallF2 = 2131952162;
	public static int stringSmallF3 = 2131952280;
	public static int stringF = 2131951748;
	public static int stringF0 = 2131951837;
	public static int stringF1 = 2131952096;
	public static int stringF2 = 2131952238;

	public static int stringSmallG = 2131951672;
	public static int stringSmallG0 = 2131951794;
	public static int stringSmallG1 = 2131951891;
	public static int stringSmallG2 = 2131952176;
	public static int stringSmallG3 = 2131952283;
	public static int stringG = 2131951749;
	public static int stringG0 = 2131951838;
	public static int stringG1 = 2131952097;
	public static int stringG2 = 2131952239;

	public static int stringSmallH = 2131951673;
	public static int stringSmallH0 = 2131951795;
	public static int stringSmallH1 = 2131951899;
	public static int stringSmallH2 = 2131952177;
	public static int stringSmallH3 = 2131952284;
	public static int stringH = 2131951750;
	public static int stringH0 = 2131951840;
	public static int stringH1 = 2131952098;
	public static int stringH2 = 2131952240;

	public static int stringSmallI = 2131951674;
	public static int stringSmallI0 = 2131951796;
	public static int stringSmallI1 = 2131951908;
	public static int stringSmallI2 = 2131952178;
	public static int stringSmallI3 = 2131952285;
	public static int stringI = 2131951751;
	public static int stringI0 = 2131951841;
	public static int stringI1 = 2131952101;
	public static int stringI2 = 2131952241;

	public static int stringSmallJ = 2131951679;
	public static int stringSmallJ0 = 2131951797;
	public static int stringSmallJ1 = 2131951909;
	public static int stringSmallJ2 = 2131952179;
	public static int stringSmallJ3 = 2131952287;
	public static int stringJ = 2131951752;
	public static int stringJ0 = 2131951853;
	public static int stringJ1 = 2131952102;
	public static int stringJ2 = 2131952243;

	public static int stringSmallK = 2131951680;
	public static int stringSmallK0 = 2131951798;
	public static int stringSmallK1 = 2131951911;
	public static int stringSmallK2 = 2131952180;
	public static int stringSmallK3 = 2131952289;
	public static int stringK = 2131951753;
	public static int stringK0 = 2131951854;
	public static int stringK1 = 2131952110;
	public static int stringK2 = 2131952244;

	public static int stringSmallL = 2131951682;
	public static int stringSmallL0 = 2131951799;
	public static int stringSmallL1 = 2131951912;
	public static int stringSmallL2 = 2131952182;
	public static int stringSmallL3 = 2131952290;
	public static int stringL = 2131951754;
	public static int stringL0 = 2131951855;
	public static int stringL1 = 2131952111;
	public static int stringL2 = 2131952245;

	public static int stringSmallM = 2131951684;
	public static int stringSmallM0 = 2131951800;
	public static int stringSmallM1 = 2131951913;
	public static int stringSmallM2 = 2131952184;
	public static int stringSmallM3 = 2131952291;
	public static int stringM = 2131951761;
	public static int stringM0 = 2131951864;
	public static int stringM1 = 2131952112;
	public static int stringM2 = 2131952246;

	public static int stringSmallN = 2131951685;
	public static int stringSmallN0 = 2131951804;
	public static int stringSmallN1 = 2131951914;
	public static int stringSmallN2 = 2131952192;
	public static int stringSmallN3 = 2131952292;
	public static int stringN = 2131951766;
	public static int stringN0 = 2131951865;
	public static int stringN1 = 2131952113;
	public static int stringN2 = 2131952247;

	public static int stringSmallO = 2131951691;
	public static int stringSmallO0 = 2131951805;
	public static int stringSmallO1 = 2131951940;
	public static int stringSmallO2 = 2131952193;
	public static int stringSmallO3 = 2131952293;
	public static int stringO = 2131951767;
	public static int stringO0 = 2131951872;
	public static int stringO1 = 2131952114;
	public static int stringO2 = 2131952250;

	public static int stringSmallP = 2131951693;
	public static int stringSmallP0 = 2131951806;
	public static int stringSmallP1 = 2131951941;
	public static int stringSmallP2 = 2131952194;
	public static int stringSmallP3 = 2131952294;
	public static int stringP = 2131951768;
	public static int stringP0 = 2131951873;
	public static int stringP1 = 2131952115;
	public static int stringP2 = 2131952252;

	public static int stringSmallQ = 2131951694;
	public static int stringSmallQ0 = 2131951807;
	public static int stringSmallQ1 = 2131951983;
	public static int stringSmallQ2 = 2131952195;
	public static int stringSmallQ3 = 2131952296;
	public static int stringQ = 2131951771;
	public static int stringQ0 = 2131951874;
	public static int stringQ1 = 2131952119;
	public static int stringQ2 = 2131952253;

	public static int stringSmallR = 2131951696;
	public static int stringSmallR0 = 2131951808;
	public static int stringSmallR1 = 2131952049;
	public static int stringSmallR2 = 2131952204;
	public static int stringSmallR3 = 2131952297;
	public static int stringR = 2131951772;
	public static int stringR0 = 2131951875;
	public static int stringR1 = 2131952123;
	public static int stringR2 = 2131952254;

	public static int stringSmallS = 2131951697;
	public static int stringSmallS0 = 2131951809;
	public static int stringSmallS1 = 2131952052;
	public static int stringSmallS2 = 2131952208;
	public static int stringSmallS3 = 2131952300;
	public static int stringS = 2131951773;
	public static int stringS0 = 2131951876;
	public static int stringS1 = 2131952128;
	public static int stringS2 = 2131952256;

	public static int stringSmallT = 2131951698;
	public static int stringSmallT0 = 2131951810;
	public static int stringSmallT1 = 2131952053;
	public static int stringSmallT2 = 2131952209;
	public static int stringSmallT3 = 2131952301;
	public static int stringT = 2131951774;
	public static int stringT0 = 2131951878;
	public static int stringT1 = 2131952133;
	public static int stringT2 = 2131952259;

	public static int stringSmallU = 2131951700;
	public static int stringSmallU0 = 2131951811;
	public static int stringSmallU1 = 2131952054;
	public static int stringSmallU2 = 2131952210;
	public static int stringSmallU3 = 2131952303;
	public static int stringU = 2131951775;
	public static int stringU0 = 2131951879;
	public static int stringU1 = 2131952135;
	public static int stringU2 = 2131952260;

	public static int stringSmallV = 2131951702;
	public static int stringSmallV0 = 2131951817;
	public static int stringSmallV1 = 2131952055;
	public static int stringSmallV2 = 2131952211;
	public static int stringSmallV3 = 2131952305;
	public static int stringV = 2131951776;
	public static int stringV0 = 2131951880;
	public static int stringV1 = 2131952138;
	public static int stringV2 = 2131952266;

	public static int stringSmallW = 2131951706;
	public static int stringSmallW0 = 2131951822;
	public static int stringSmallW1 = 2131952056;
	public static int stringSmallW2 = 2131952212;
	public static int stringSmallW3 = 2131952306;
	public static int stringW = 2131951777;
	public static int stringW0 = 2131951881;
	public static int stringW1 = 2131952140;
	public static int stringW2 = 2131952268;

	public static int stringSmallX = 2131951708;
	public static int stringSmallX0 = 2131951823;
	public static int stringSmallX1 = 2131952059;
	public static int stringSmallX2 = 2131952214;
	public static int stringSmallX3 = 2131952307;
	public static int stringX = 2131951779;
	public static int stringX0 = 2131951882;
	public static int stringX1 = 2131952141;
	public static int stringX2 = 2131952269;

	/**
	 * This group has eight names. Code that looks up a Small3 field for every letter will not find
	 * one for Y or Z.
	 */
	public static int stringSmallY = 2131951718;
	public static int stringSmallY0 = 2131951828;
	public static int stringSmallY1 = 2131952065;
	public static int stringSmallY2 = 2131952215;
	public static int stringY = 2131951782;
	public static int stringY0 = 2131951883;
	public static int stringY1 = 2131952142;
	public static int stringY2 = 2131952271;

	/**
	 * stringSmallZ is 0x7F13007E, just below stringA at 0x7F13007F.
	 */
	public static int stringSmallZ = 2131951742;
	public static int stringSmallZ0 = 2131951829;
	public static int stringSmallZ1 = 2131952087;
	public static int stringSmallZ2 = 2131952223;
	public static int stringZ = 2131951784;
	public static int stringZ0 = 2131951884;
	public static int stringZ1 = 2131952143;
	/**
	 * The largest value here is 2131952307, which is 0x7F1301B3. It is positive and fits in an
	 * int.
	 */
	public static int stringZ2 = 2131952273;
}
