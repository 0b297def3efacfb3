package app.core;

/**
 * Static accessors over app resources. Each call reads the resource again, and nothing is cached
 * except defaultInteger.
 */
public abstract class AppConfig {
    /**
     * Default resource int.
     */
    public static final int defaultInteger;

    static {
        // Runs on first use of the class, so touching AppConfig before the application's onCreate
        // throws IllegalStateException.
        defaultInteger = AppConfig.readIntResource(DimenIds.defaultInteger);
    }

    public static boolean isOption01() {
        return readBoolResource(BoolResIds.boolRes33);
    }

    public static boolean isOption02() {
        return readBoolResource(BoolResIds.boolRes35);
    }

    public static boolean isOption03() {
        return readBoolResource(BoolResIds.boolRes39);
    }

    public static boolean isOption04() {
        return readBoolResource(BoolResIds.boolRes40);
    }

    public static boolean isOption05() {
        return readBoolResource(BoolResIds.boolRes44);
    }

    public static boolean isOption06() {
        return readBoolResource(BoolResIds.boolRes50);
    }

    /**
     * Resolves through the application context, so the value follows the current configuration.
     */
    private static boolean readBoolResource(int resId) {
        return BaseApplication.getContext()
                .getResources()
                .getBoolean(resId);
    }

    public static String[] getPresetNames() {
        return readStringArrayResource(LayoutIds.layoutSecondary);
    }

    private static int readIntResource(int resId) {
        return BaseApplication.getContext()
                .getResources()
                .getInteger(resId);
    }

    private static String readStringResource(int resId) {
        return BaseApplication.getContext()
                .getResources()
                .getString(resId);
    }

    private static String[] readStringArrayResource(int resId) {
        return BaseApplication.getContext()
                .getResources()
                .getStringArray(resId);
    }

    public static boolean isOption07() {
        return readBoolResource(BoolResIds.boolRes51);
    }

    public static boolean isOption08() {
        return readBoolResource(BoolResIds.boolRes52);
    }

    public static boolean isOption09() {
        return readBoolResource(BoolResIds.boolRes53);
    }

    public static boolean isOption10() {
        return readBoolResource(BoolResIds.boolRes54);
    }

    public static boolean isOption11() {
        return readBoolResource(BoolResIds.boolRes55);
    }

    public static boolean isOption12() {
        return readBoolResource(BoolResIds.boolRes56);
    }

    public static boolean isOption13() {
        return readBoolResource(BoolResIds.boolRes57);
    }

    public static boolean isOption14() {
        return readBoolResource(BoolResIds.boolRes58);
    }

    public static boolean isOption15() {
        return readBoolResource(BoolResIds.boolRes59);
    }

    public static boolean isOption16() {
        return readBoolResource(BoolResIds.boolRes60);
    }

    public static boolean isOption17() {
        return readBoolResource(BoolResIds.boolRes61);
    }

    public static String getStringOption01() { return readStringResource(StringIds.stringOption01); }

    public static boolean isOption18() {
        return readBoolResource(BoolResIds.boolRes62);
    }

    public static boolean isOption19() {
        return readBoolResource(BoolResIds.boolRes63);
    }

    public static boolean isOption20() {
        return readBoolResource(BoolResIds.boolRes64);
    }

    public static boolean isOption21() {
        return readBoolResource(BoolResIds.boolRes02);
    }

    public static int getIntOption01() {
        return readIntResource(DimenIds.intOption01);
    }

    public static boolean isOption22() {
        return readBoolResource(BoolResIds.boolRes03);
    }

    public static boolean isOption23() {
        return readBoolResource(BoolResIds.boolRes65);
    }

    public static boolean isOption24() {
        return readBoolResource(BoolResIds.boolRes04);
    }

    public static boolean isOption25() {
        return readBoolResource(BoolResIds.boolRes66);
    }

    public static boolean isOption26() {
        return readBoolResource(BoolResIds.boolRes05);
    }

    public static String getStringOption02() { return readStringResource(StringIds.stringOption02); }

    public static boolean isOption27() {
        return readBoolResource(BoolResIds.boolRes06);
    }

    public static String getStringOption03() {
        return readStringResource(StringIds.stringOption03);
    }

    public static String getStringOption04() {
        return readStringResource(StringIds.stringOption04);
    }

    public static String getStringOption05() {
        return readStringResource(StringIds.stringOption05);
    }

    public static boolean isOption28() {
        return readBoolResource(BoolResIds.boolRes07);
    }

    public static boolean isOption29() {
        return readBoolResource(BoolResIds.boolRes76);
    }

    public static boolean isOption30() {
        return readBoolResource(BoolResIds.boolRes09);
    }

    public static boolean isOption31() {
        return readBoolResource(BoolResIds.boolRes77);
    }

    public static boolean isOption32() {
        return readBoolResource(BoolResIds.boolRes10);
    }

    public static boolean isOption33() {
        // Always false and reads no resource.
        return false;
    }

    public static boolean isOption34() {
        return readBoolResource(BoolResIds.boolRes11);
    }

    public static boolean isOption35() {
        return readBoolResource(BoolResIds.boolRes78);
    }

    public static boolean isOption36() {
        return readBoolResource(BoolResIds.boolRes12);
    }

    public static boolean isOption37() {
        return readBoolResource(BoolResIds.boolRes79);
    }

    public static boolean isOption38() {
        return readBoolResource(BoolResIds.boolRes13);
    }

    public static boolean isOption39() {
        return readBoolResource(BoolResIds.boolRes84);
    }

    public static boolean isOption40() {
        return readBoolResource(BoolResIds.boolRes14);
    }

    public static int getIntOption02() {
        return readIntResource(DimenIds.intOption02);
    }

    public static boolean isOption41() {
        return readBoolResource(BoolResIds.boolRes15);
    }

    public static boolean isOption42() {
        return readBoolResource(BoolResIds.boolRes86);
    }

    public static boolean isOption43() {
        return readBoolResource(BoolResIds.boolRes16);
    }

    public static String getStringOption06() {
        return readStringResource(StringIds.stringOption06);
    }

    public static boolean isOption44() {
        return readBoolResource(BoolResIds.boolRes17);
    }

    public static boolean isOption45() {
        return readBoolResource(BoolResIds.boolRes87);
    }

    public static boolean isOption46() {
        return readBoolResource(BoolResIds.boolRes18);
    }

    public static boolean isOption47() {
        return readBoolResource(BoolResIds.boolRes88);
    }

    public static boolean isOption48() {
        return readBoolResource(BoolResIds.boolRes19);
    }

    public static boolean isOption49() {
        return readBoolResource(BoolResIds.boolRes85);
    }

    public static boolean isOption50() {
        return readBoolResource(BoolResIds.boolRes21);
    }

    public static boolean isOption51() {
        return readBoolResource(BoolResIds.boolRes89);
    }

    public static boolean isOption52() {
        return readBoolResource(BoolResIds.boolRes22);
    }

    public static boolean isOption53() {
        return readBoolResource(BoolResIds.boolRes90);
    }

    public static boolean isOption54() {
        return readBoolResource(BoolResIds.boolRes23);
    }

    public static boolean isOption55() {
        return readBoolResource(BoolResIds.boolRes92);
    }

    public static boolean isOption56() {
        return readBoolResource(BoolResIds.boolRes24);
    }

    public static boolean isOption57() {
        return readBoolResource(BoolResIds.boolRes93);
    }

    public static boolean isOption58() {
        return readBoolResource(BoolResIds.boolRes25);
    }

    public static boolean isOption59() {
        return readBoolResource(BoolResIds.boolRes94);
    }

    public static boolean isOption60() {
        return readBoolResource(BoolResIds.boolRes28);
    }

    public static boolean isOption61() {
        return readBoolResource(BoolResIds.boolRes95);
    }

    public static boolean isOption62() {
        return readBoolResource(BoolResIds.boolRes30);
    }

    public static boolean isOption63() {
        return readBoolResource(BoolResIds.boolRes96);
    }

    public static boolean isOption64() {
        return readBoolResource(BoolResIds.boolRes31);
    }

    public static boolean isOption65() {
        return readBoolResource(BoolResIds.boolRes97);
    }
}
