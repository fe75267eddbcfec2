/*
 * Hosts a game screen inside a full-screen activity. onCreate sets up the window, inflates the
 * layout, wires the ad view and builds the renderer, file, audio and input objects, then asks the
 * subclass for the screen through createGame. The lifecycle callbacks forward pause, resume and
 * dispose to the render view and that screen, and the GameHost getters expose the same objects to
 * the screen.
 */
package com.zalbevio.briscola.astartup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zalbevio.briscola.astartup.framework.gdx.GameHost;
import com.zalbevio.briscola.astartup.framework.gdx.GameScreen;
import com.zalbevio.briscola.astartup.framework.gdx.Graphics;
import com.zalbevio.briscola.astartup.framework.gdx.Input;
import com.zalbevio.briscola.astartup.framework.gdx.impl.AndroidFastRenderViewFrame;
import com.zalbevio.briscolafree.R;

/**
 * Manage an Android Activity to contain a game.
 */
public abstract class BaseGameActivity extends Activity implements GameHost {

	/** UI controller. */
	AndroidFastRenderViewFrame renderView;
	/** Renderer. */
	com.zalbevio.briscola.astartup.framework.gdx.impl.AndroidGraphics gameRenderer;
	/** Audio controller. */
	com.zalbevio.briscola.astartup.framework.gdx.Audio audio;
	/** Input controller. */
	com.zalbevio.briscola.astartup.framework.gdx.Input input;
	/** I/O controller. */
	com.zalbevio.briscola.astartup.framework.gdx.FileIO fileIO;
	/** Current game session. */
	GameScreen game;
	/** Ad. */
	public AdView adView;
	/** The vibrator manager. */
	public Vibrator vibrator = null;
	/**
	 * Created during construction on the main thread, so the no-argument Handler binds to its
	 * looper; StartupState posts messages with arg1 98 (no network) or 99 (update required), which
	 * UpdateHandler turns into dialogs.
	 */
	public final Handler handler = new UpdateHandler(this);

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zalbevio.briscola.astartup.framework.gdx.GameHost#getInput()
	 */
	@Override
	public final Input getInput() {
		return input;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zalbevio.briscola.astartup.framework.gdx.GameHost#getGraphics()
	 */
	@Override
	public final Graphics getGraphics() {
		return gameRenderer;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zalbevio.briscola.astartup.framework.gdx.GameHost#getAudio()
	 */
	@Override
	public final com.zalbevio.briscola.astartup.framework.gdx.Audio getAudio() {
		return audio;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zalbevio.briscola.astartup.framework.gdx.GameHost#getActivity()
	 */
	@Override
	public final Activity getActivity() {
		return this;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zalbevio.briscola.astartup.framework.gdx.GameHost#getGame()
	 */
	@Override
	public final GameScreen getGame() {
		return game;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zalbevio.briscola.astartup.framework.gdx.GameHost#getRenderView()
	 */
	@Override
	public final View getRenderView() {
		return renderView;
	}

	/**
	 * Returns null in this base class; onPause, onResume and onDestroy dereference the stored
	 * screen, so a subclass must override this to return a real one.
	 */
	public GameScreen createGame() {
		return null;
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// HACK questo serve per inizializzare la flag statica che controlla la pubblicazione di pubblicita'
		StartupState.adsEnabled = false;

		// Window features must be requested before setContentView below, which is why the title
		// bar is removed first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// compute the rate of the screen dimensions
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		// Each ratio divides a display dimension by a second reading of the same dimension, so a
		// 720-pixel-wide display gives 720 / 720 = 1.0; AndroidInput receives both as its scale
		// factors.
		float widthRate = (float) screenWidth
				/ getWindowManager().getDefaultDisplay().getWidth();
		float heightRate = (float) screenHeight
				/ getWindowManager().getDefaultDisplay().getHeight();

		this.setContentView(R.layout.main0);

		adView = (AdView) findViewById(R.id.adView0);
		adView.setAdListener(new AdCloseListener(this));

		// The flag was cleared at the top of this method, so the else branch runs: no ad is
		// requested and the ad view's height is zeroed so it takes no space.
		if (StartupState.adsEnabled) {
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} else {
			adView.getLayoutParams().height = 0;
		}

		renderView = (AndroidFastRenderViewFrame) findViewById(R.id.surfaceviewmain0);
		gameRenderer = new com.zalbevio.briscola.astartup.framework.gdx.impl.AndroidGraphics(getAssets(),
				getResources());
		renderView.setup(this, gameRenderer);
		fileIO = new com.zalbevio.briscola.astartup.framework.gdx.impl.AndroidFileIO(getAssets());
		audio = new com.zalbevio.briscola.astartup.framework.gdx.impl.AndroidAudio(this);
		input = new com.zalbevio.briscola.astartup.framework.gdx.impl.AndroidInput(this, renderView,
				widthRate, heightRate);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		getSystemService(Context.POWER_SERVICE);
		// The screen is created last, once every object its getters expose exists.
		game = createGame();
	}

	@Override
	protected void onDestroy() {
		if (null != adView) {
			adView.destroy();
		}

		// Views are detached before the renderer's frame buffer bitmap is recycled and the fields
		// are released; game.dispose() may already have run from onPause when the activity was
		// finishing.
		StartupState.recycleViews(findViewById(R.id.root0));
		gameRenderer.frameBuffer.recycle();
		gameRenderer.frameBuffer = null;
		renderView = null;
		gameRenderer = null;
		audio = null;
		input = null;
		fileIO = null;
		game.dispose();
		game = null;

		StartupState.releaseMemory();

		StartupState.recycleViews(findViewById(R.id.surfaceviewmain0));

		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only BACK finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
		renderView.pause();
		game.pause();
		// When finishing, the screen is disposed here, before onDestroy.
		if (isFinishing()) {
			game.dispose();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The screen resumes before the render view, the reverse of the pause order in onPause.
		game.resume();
		renderView.resume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
