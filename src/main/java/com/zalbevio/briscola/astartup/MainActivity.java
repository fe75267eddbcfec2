/*
 * Entry activity that supplies the startup screen to the base game host, keeping the inherited
 * handler and configuration behaviour.
 */
package com.zalbevio.briscola.astartup;

import android.content.res.Configuration;
import android.os.Handler;

import com.zalbevio.briscola.astartup.framework.gdx.GameScreen;

/**
 * Entrance activity
 */
public class MainActivity extends BaseGameActivity {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zalbevio.briscola.astartup.framework.gdx.GameHost#getHandler()
	 */
	@Override
	public final Handler getHandler() {
		return super.getHandler();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zalbevio.briscola.astartup.BaseGameActivity#createGame()
	 */
	@Override
	public final GameScreen createGame() {
		// The screen gets the application context, which outlives this activity, alongside the
		// activity itself as host.
		return new StartupState(this, this.getApplicationContext());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.app.Activity#onConfigurationChanged(android.content.res.Configuration
	 * )
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
	}
}
