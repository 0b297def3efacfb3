package app.core;

/**
 * Both menu ids share the prefix 0x7F10, and menuSmallA is 0x7F100002.
 */
public abstract class MenuIds
{
	public static int menuSmallA = 2131755010;
	public static int menuSmallB = 2131755011;
}
