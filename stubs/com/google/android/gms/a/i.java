package com.google.android.gms.a;

/**
 * Stand-in for the Google Play services cloud save conflict between two versions of a slot.
 */
public interface i {

	/**
	 * @return the key of the slot
	 */
	int e();

	/**
	 * @return the version to resolve
	 */
	String f();

	/**
	 * @return the bytes stored on the server
	 */
	byte[] g();
}
