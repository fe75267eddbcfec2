package com.google.android.gms.a;

/**
 * Stand-in for the Google Play services cloud save loaded data.
 */
public final class j {

	private final byte[] data;

	j(byte[] data) {
		this.data = data;
	}

	/**
	 * @return the saved bytes, or null when nothing is stored
	 */
	public byte[] h() {
		return data;
	}
}
