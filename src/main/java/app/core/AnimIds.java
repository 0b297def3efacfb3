/*
 * Seven public static int fields, each set from a literal and none final, read straight off the
 * abstract class with no instance needed.
 */
package app.core;

public abstract class AnimIds
{
	public static int animSmallA = 2131820544;
	public static int animSmallB = 2131820545;
	public static int animSmallC = 2131820546;
	public static int animSmallD = 2131820547;
	public static int animSmallE = 2131820549;
	public static int animSmallF = 2131820550;
	public static int animSmallG = 2131820551;
}
