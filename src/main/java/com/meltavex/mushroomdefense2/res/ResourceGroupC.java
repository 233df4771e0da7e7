/*
 * Declares an empty final class with no fields or methods, so it holds nothing.
 */
package com.meltavex.mushroomdefense2.res;

public final class ResourceGroupC {
}
