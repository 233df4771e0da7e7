/*
 * Declares seven int constants, 0x7f040000 through 0x7f040006, listed out of numeric order. The
 * hex suffix of each name equals its low value.
 */
package com.meltavex.mushroomdefense2.res;

public final class ArrayIds {

	public static final int ARRAY_00 	= 0x7f040000;
    public static final int ARRAY_03 	= 0x7f040003;
    public static final int ARRAY_06 	= 0x7f040006;
    public static final int ARRAY_02 	= 0x7f040002;
    public static final int ARRAY_04 	= 0x7f040004;
    public static final int ARRAY_05 	= 0x7f040005;
    public static final int ARRAY_01 	= 0x7f040001;
}
