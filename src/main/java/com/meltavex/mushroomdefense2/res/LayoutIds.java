/*
 * Holds one int constant, 0x7f030000, which is inlined wherever it is read.
 */
package com.meltavex.mushroomdefense2.res;

public final class LayoutIds {
	public static final int LAYOUT_00 	= 0x7f030000;
}
