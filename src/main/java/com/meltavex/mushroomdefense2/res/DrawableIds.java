/*
 * Declares 27 int constants that share the 0x7f02 high part and take the low values 0x00 through
 * 0x1a with no gaps. The hex suffix of each name equals its low value. As static final primitives
 * they are inlined into the classes that read them, so changing a value here means recompiling
 * those classes.
 */
package com.meltavex.mushroomdefense2.res;

public final class DrawableIds {
	/**
	 * Listed first but holds the highest value. The block below runs from 0x00 to 0x19 in order.
	 */
	public static final int DRAWABLE_1A	= 0x7f02001a;	
	
    public static final int DRAWABLE_00 		= 0x7f020000;
    public static final int DRAWABLE_01 		= 0x7f020001;
    public static final int DRAWABLE_02 		= 0x7f020002;
    public static final int DRAWABLE_03 		= 0x7f020003;
    public static final int DRAWABLE_04 		= 0x7f020004;
    public static final int DRAWABLE_05 		= 0x7f020005;
    public static final int DRAWABLE_06 		= 0x7f020006;
    public static final int DRAWABLE_07 		= 0x7f020007;
    public static final int DRAWABLE_08 		= 0x7f020008;
    public static final int DRAWABLE_09 		= 0x7f020009;
    public static final int DRAWABLE_0A 		= 0x7f02000a;
    public static final int DRAWABLE_0B 		= 0x7f02000b;
    public static final int DRAWABLE_0C 		= 0x7f02000c;
    public static final int DRAWABLE_0D 		= 0x7f02000d;
    public static final int DRAWABLE_0E 		= 0x7f02000e;
    public static final int DRAWABLE_0F 		= 0x7f02000f;
    public static final int DRAWABLE_10 		= 0x7f020010;
    public static final int DRAWABLE_11 		= 0x7f020011;
    public static final int DRAWABLE_12 		= 0x7f020012;
    public static final int DRAWABLE_13 		= 0x7f020013;
    public static final int DRAWABLE_14 		= 0x7f020014;
    public static final int DRAWABLE_15 		= 0x7f020015;
    public static final int DRAWABLE_16 		= 0x7f020016;
    public static final int DRAWABLE_17 		= 0x7f020017;
    public static final int DRAWABLE_18 		= 0x7f020018;
    public static final int DRAWABLE_19 		= 0x7f020019;
}
