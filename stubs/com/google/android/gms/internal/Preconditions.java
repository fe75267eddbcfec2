package com.google.android.gms.internal;

/**
 * Stand-in for the Google Play services argument checks.
 */
public final class Preconditions {

	/**
	 * @param condition
	 * @param message
	 * @throws IllegalArgumentException with the message, when the condition is false
	 */
	public static void checkArgument(boolean condition, Object message) {
		if (!condition) {
			throw new IllegalArgumentException(String.valueOf(message));
		}
	}
}
