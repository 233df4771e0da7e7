/*
 * Declares an empty final class with no fields or methods, so it holds nothing.
 */
package com.meltavex.mushroomdefense2.notifier;

public final class NotifierStub {
}
