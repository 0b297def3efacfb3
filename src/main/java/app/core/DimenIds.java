package app.core;

/**
 * These fields are mutable static ints, like the other id tables. Their values share the prefix
 * 0x7F0A, and dimenSmallA is 0x7F0A0007.
 */
public abstract class DimenIds
{
	public static int dimenSmallA = 2131361799;
	public static int dimenSmallB = 2131361802;
	public static int dimenSmallC = 2131361803;
	public static int dimenSmallD = 2131361805;
	public static int dimenSmallE = 2131361806;
	public static int dimenSmallF = 2131361809;
	public static int dimenSmallG = 2131361810;
	public static int dimenSmallH = 2131361811;
	public static int dimenSmallI = 2131361812;
	/**
	 * There is a gap in the sequence here. dimenSmallI is 0x7F0A0014 and dimenSmallJ jumps to
	 * 0x7F0A0050.
	 */
	public static int dimenSmallJ = 2131361872;
	public static int dimenSmallK = 2131361873;
	public static int dimenSmallL = 2131361874;
	public static int dimenSmallM = 2131361875;
	public static int dimenSmallN = 2131361876;
	public static int dimenSmallO = 2131361877;
	public static int dimenSmallP = 2131361879;
	public static int dimenSmallQ = 2131361881;
	public static int dimenSmallR = 2131361882;
	public static int dimenSmallS = 2131361883;
}
