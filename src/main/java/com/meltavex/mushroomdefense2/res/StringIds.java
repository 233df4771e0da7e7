/*
 * Declares 44 int constants that share the 0x7f05 high part and together cover every low value
 * from 0x00 to 0x2b exactly once. The hex suffix of each name equals its low value. As static
 * final primitives they are inlined into the classes that read them, so changing a value here
 * means recompiling those classes, not just this one. Two groups are declared, and neither is
 * sorted.
 */
package com.meltavex.mushroomdefense2.res;

public final class StringIds {
		
	/**
	 * This first group of 18 is in no numeric order. Check a new value against both groups so that
	 * no low value is used twice.
	 */
	public static final int STRING_18 	= 0x7f050018;
	public static final int STRING_17 	= 0x7f050017;
	public static final int STRING_19 	= 0x7f050019;
	public static final int STRING_1B 	= 0x7f05001b;
	public static final int STRING_1C 	= 0x7f05001c;
	public static final int STRING_1E 	= 0x7f05001e;
	public static final int STRING_25 	= 0x7f050025;
	public static final int STRING_29 	= 0x7f050029;
	public static final int STRING_21 	= 0x7f050021;
	public static final int STRING_24 	= 0x7f050024;
	public static final int STRING_28 	= 0x7f050028;
	public static final int STRING_20 	= 0x7f050020;
	public static final int STRING_1A 	= 0x7f05001a;
	public static final int STRING_01 	= 0x7f050001;
	public static final int STRING_07 	= 0x7f050007;
	public static final int STRING_05 	= 0x7f050005;
	public static final int STRING_06 	= 0x7f050006;
	public static final int STRING_11 	= 0x7f050011;
	
    /**
     * These 26 fill every low value from 0x00 to 0x2b that the first group leaves out.
     */
    public static final int STRING_0E 		= 0x7f05000e;
    public static final int STRING_22 		= 0x7f050022;
    public static final int STRING_02 		= 0x7f050002;
    public static final int STRING_09 		= 0x7f050009;
    public static final int STRING_2B 		= 0x7f05002b;
    public static final int STRING_03 		= 0x7f050003;
    public static final int STRING_08 		= 0x7f050008;
    public static final int STRING_10 		= 0x7f050010;
    public static final int STRING_04 		= 0x7f050004;
    public static final int STRING_23 		= 0x7f050023;
    public static final int STRING_27 		= 0x7f050027;
    public static final int STRING_1F 		= 0x7f05001f;
    public static final int STRING_13 		= 0x7f050013;
    public static final int STRING_2A 		= 0x7f05002a;
    public static final int STRING_1D 		= 0x7f05001d;
    public static final int STRING_00 		= 0x7f050000;
    public static final int STRING_26 		= 0x7f050026;
    public static final int STRING_0F 		= 0x7f05000f;
    public static final int STRING_16 		= 0x7f050016;
    public static final int STRING_12 		= 0x7f050012;
    public static final int STRING_15 		= 0x7f050015;
    public static final int STRING_14 		= 0x7f050014;
    public static final int STRING_0C 		= 0x7f05000c;
    public static final int STRING_0B 		= 0x7f05000b;
    public static final int STRING_0A 		= 0x7f05000a;
    public static final int STRING_0D 		= 0x7f05000d;
}
