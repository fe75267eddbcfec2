package com.google.android.gms.a;

/**
 * Stand-in for the Google Play services cloud save load result: either the loaded data or a
 * conflict to resolve.
 */
public final class k implements com.google.android.gms.common.api.k {

	private final j loaded;
	private final i conflict;

	public k(j loaded, i conflict) {
		this.loaded = loaded;
		this.conflict = conflict;
	}

	/**
	 * @return the loaded data, or null when the load failed
	 */
	public j b() {
		return loaded;
	}

	/**
	 * @return the conflict, or null when there is none
	 */
	public i c() {
		return conflict;
	}
}
