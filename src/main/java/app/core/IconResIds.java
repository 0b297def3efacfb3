package app.core;

/**
 * Drawable icon ids. The fields are non-final, so reassigning one changes which icon every later
 * lookup loads. A wrong value throws Resources.NotFoundException when it is resolved.
 */
public abstract class IconResIds {

    public static int iconRes01 = 2131230876;
    public static int iconRes02 = 2131230878;
    public static int iconRes03 = 2131230884;
    public static int iconRes04 = 2131230895;
    public static int iconRes05 = 2131230896;
    public static int iconRes06 = 2131230901;
    public static int iconRes07 = 2131230904;
    public static int iconRes08 = 2131230911;
    public static int iconRes09 = 2131230912;
    public static int iconRes10 = 2131230913;
    public static int iconRes11 = 2131230915;
    public static int iconRes12 = 2131230918;
    public static int iconRes13 = 2131230919;
    public static int iconRes14 = 2131230920;
    public static int iconRes15 = 2131230923;
    public static int iconRes16 = 2131230935;
    public static int iconRes17 = 2131230936;
    public static int iconRes18 = 2131230937;
    public static int iconRes19 = 2131230940;
    public static int iconRes20 = 2131230941;
    public static int iconRes21 = 2131230942;
    public static int iconRes22 = 2131230946;
    public static int iconRes23 = 2131230947;
    public static int iconRes24 = 2131230948;
    public static int iconRes25 = 2131230949;
    public static int iconRes26 = 2131230951;
    public static int iconRes27 = 2131230952;
    public static int iconRes28 = 2131230953;
    public static int iconRes29 = 2131230955;
    public static int iconRes30 = 2131230956;
    public static int iconRes31 = 2131230973;
    public static int iconRes32 = 2131230984;
    public static int iconRes33 = 2131230986;
    public static int iconRes34 = 2131230993;
    public static int iconRes35 = 2131230997;
    public static int iconRes36 = 2131230998;
    public static int iconRes37 = 2131231107;
    public static int iconRes38 = 2131231108;

}
