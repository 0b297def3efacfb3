package app.core;

/**
 * Boolean resource ids read through AppConfig.readBoolResource. Each value must match the id of a
 * bool resource in the packaged app.
 */
public abstract class BoolResIds {
    /**
     * The fields are non-final, so any code can reassign them at runtime.
     */
    public static int boolRes01 = 2131034115;
    public static int boolRes02 = 2131034119;
    public static int boolRes03 = 2131034121;
    public static int boolRes04 = 2131034122;
    public static int boolRes05 = 2131034123;
    public static int boolRes06 = 2131034124;
    public static int boolRes07 = 2131034125;
    public static int boolRes08 = 2131034126;
    public static int boolRes09 = 2131034127;
    public static int boolRes10 = 2131034128;
    public static int boolRes11 = 2131034129;
    public static int boolRes12 = 2131034130;
    public static int boolRes13 = 2131034131;
    public static int boolRes14 = 2131034132;
    public static int boolRes15 = 2131034133;
    public static int boolRes16 = 2131034134;
    public static int boolRes17 = 2131034135;
    public static int boolRes18 = 2131034136;
    public static int boolRes19 = 2131034137;
    public static int boolRes20 = 2131034138;
    public static int boolRes21 = 2131034139;
    public static int boolRes22 = 2131034140;
    public static int boolRes23 = 2131034142;
    public static int boolRes24 = 2131034143;
    public static int boolRes25 = 2131034144;
    public static int boolRes26 = 2131034145;
    public static int boolRes27 = 2131034147;
    public static int boolRes28 = 2131034148;
    public static int boolRes29 = 2131034149;
    public static int boolRes30 = 2131034150;
    public static int boolRes31 = 2131034151;
    public static int boolRes32 = 2131034152;
    public static int boolRes33 = 2131034153;
    public static int boolRes34 = 2131034154;
    public static int boolRes35 = 2131034155;
    public static int boolRes36 = 2131034156;
    public static int boolRes37 = 2131034157;
    public static int boolRes38 = 2131034158;
    public static int boolRes39 = 2131034159;
    public static int boolRes40 = 2131034160;
    public static int boolRes41 = 2131034161;
    public static int boolRes42 = 2131034163;
    public static int boolRes43 = 2131034164;
    public static int boolRes44 = 2131034165;
    public static int boolRes45 = 2131034166;
    public static int boolRes46 = 2131034167;
    public static int boolRes47 = 2131034171;
    public static int boolRes48 = 2131034173;
    public static int boolRes49 = 2131034174;
    public static int boolRes50 = 2131034176;
    public static int boolRes51 = 2131034178;
    public static int boolRes52 = 2131034179;
    public static int boolRes53 = 2131034180;
    public static int boolRes54 = 2131034181;
    public static int boolRes55 = 2131034182;
    public static int boolRes56 = 2131034183;
    public static int boolRes57 = 2131034184;
    public static int boolRes58 = 2131034185;
    public static int boolRes59 = 2131034186;
    public static int boolRes60 = 2131034187;
    public static int boolRes61 = 2131034188;
    public static int boolRes62 = 2131034192;
    public static int boolRes63 = 2131034193;
    public static int boolRes64 = 2131034198;
    public static int boolRes65 = 2131034200;
    public static int boolRes66 = 2131034201;
    public static int boolRes67 = 2131034202;
    public static int boolRes68 = 2131034203;
    public static int boolRes69 = 2131034204;
    public static int boolRes70 = 2131034207;
    public static int boolRes71 = 2131034208;
    public static int boolRes72 = 2131034209;
    public static int boolRes73 = 2131034210;
    public static int boolRes74 = 2131034211;
    public static int boolRes75 = 2131034212;
    public static int boolRes76 = 2131034213;
    public static int boolRes77 = 2131034214;
    public static int boolRes78 = 2131034216;
    public static int boolRes79 = 2131034217;
    public static int boolRes80 = 2131034219;
    public static int boolRes81 = 2131034220;
    public static int boolRes82 = 2131034222;
    public static int boolRes83 = 2131034225;
    public static int boolRes84 = 2131034226;
    public static int boolRes85 = 2131034227;
    public static int boolRes86 = 2131034228;
    public static int boolRes87 = 2131034229;
    public static int boolRes88 = 2131034230;
    public static int boolRes89 = 2131034232;
    public static int boolRes90 = 2131034233;
    public static int boolRes91 = 2131034235;
    public static int boolRes92 = 2131034236;
    public static int boolRes93 = 2131034237;
    public static int boolRes94 = 2131034238;
    public static int boolRes95 = 2131034239;
    public static int boolRes96 = 2131034240;
    public static int boolRes97 = 2131034241;
    /**
     * These last entries are out of numeric order with the rest. Lookups go only by field, so the
     * order of the values does not matter.
     */
    public static int boolRes98 = 2131034194;
    public static int boolRes99 = 2131034195;
    public static int boolRes100 = 2131034196;
    public static int boolRes101 = 2131034197;
}
