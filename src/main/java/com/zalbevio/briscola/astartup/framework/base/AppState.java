package com.zalbevio.briscola.astartup.framework.base;

/**
 * State shared by the activities of the app.
 */
public final class AppState {

	/**
	 * Whether each {@link BaseActivity} signs in by itself when it starts. MenuActivity sets it
	 * from the settings before its onCreate; Settings.setAutoLogin keeps it in step with them.
	 */
	public static boolean autoLogin;
}
