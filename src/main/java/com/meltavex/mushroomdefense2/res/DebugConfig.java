/*
 * Holds one compile-time constant flag set to false, which the compiler inlines into every class
 * that reads it.
 */
package com.meltavex.mushroomdefense2.res;

public final class DebugConfig {
	public static final boolean DEBUG = false;
}
