/*
 * Runs a splash screen whose update() advances a phase machine one step per call: it checks the
 * network flag read at construction, then whether an update is required, and on failure messages
 * the host's handler and stops. Once checks pass it records device classes in static fields and
 * counts passes; on the second pass it loads music and sounds into SoundRegistry, starts
 * MenuActivity and finishes the host. Static helpers let the hosting activity release views and
 * memory on destroy.
 */
package com.zalbevio.briscola.astartup;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalbevio.briscola.astartup.framework.gdx.GameHost;
import com.zalbevio.briscola.astartup.framework.gdx.GameScreen;
import com.zalbevio.briscola.astartup.framework.gdx.InputKeyEvent;
import com.zalbevio.briscola.main.MenuActivity;
import com.zalbevio.briscola.main.multiplayer.ServerChecker;
import com.zalbevio.briscolafree.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Startup screen: checks the network and the app version, then opens the menu.
 */
public final class StartupState extends GameScreen {

	/**
	 * Static device capabilities filled by update() on each pass after the checks succeed.
	 */
	public static int screenSizeClass;
	public static int densityClass;
	public static long maxMemory;
	public static int memoryClass;
	public static int heapClass;
	/**
	 * Counts the completed Checked passes. The second pass, and only that one, loads audio and
	 * opens the menu.
	 */
	public static int checkedPasses;
	public static String locale;
	public static boolean adsEnabled;
	public static boolean debugFlag;
	private StartupPhase phase = StartupPhase.FirstDraw;
	private Context context;
	private boolean connected;

	/**
	 * Constructor of the <code>StartupState</code> class.
	 * @param activity
	 * @param context
	 */
	public StartupState(GameHost activity, Context context) {
		super(activity);
		this.context = context;
		// Resetting the static counter here makes each new startup screen wait again for two
		// passes before opening the menu.
		checkedPasses = 0;
		locale = context.getString(R.string.locale);
		debugFlag = false;
		// Network state is read once here; the CheckingRete phase uses this snapshot rather than a
		// fresh reading.
		connected = ServerChecker.isNetworkAvailable(activity.getActivity());
	}

	/**
	 * Detaches the background callbacks of a view and its children and
	 * removes the children.
	 * @param view
	 */
	public static void recycleViews(View view) {
		// A null view returns at once and any exception during the walk is swallowed, so callers
		// may pass findViewById results unchecked.
		try {
			if (view != null) {
				if (view.getBackground() != null) {
					view.getBackground().setCallback(null);
				}
				if (view instanceof ViewGroup) {
					// Children are recursed into before removeAllViews, since removing them first
					// would leave getChildCount at zero and skip them.
					for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
						recycleViews(((ViewGroup) view).getChildAt(i));
					}
					((ViewGroup) view).removeAllViews();
				}
			}
		} catch (Exception ignored) {
		}
	}

	public static void releaseMemory() {
		logMemoryUsage();

		// Force garbage collection
		System.gc();

		Runtime r = Runtime.getRuntime();
		r.gc();
		r.runFinalization();

		logMemoryUsage();
	}

	private static void logMemoryUsage() {
		Double allocated = new Double(Debug.getNativeHeapAllocatedSize()) / 1048576.0;
		Double available = new Double(Debug.getNativeHeapSize()) / 1048576.0;
		Double free = new Double(Debug.getNativeHeapFreeSize()) / 1048576.0;

		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zalbevio.briscola.astartup.framework.gdx.GameScreen#update()
	 */
	@Override
	public final void update() {

		// A BACK release among this frame's key events finishes the activity and skips all phase
		// work, even in the Failed phase.
		List<InputKeyEvent> keyEvents = host.getInput().getKeyEvents();
		// Pressione del tasto BACK
		for (int i = 0, len = keyEvents.size(); i < len; i++) {
			InputKeyEvent event = keyEvents.get(i);
			if (event.keyCode == KeyEvent.KEYCODE_BACK) {
				if (event.action == KeyEvent.ACTION_UP) {
					host.getActivity().finish();
					return;
				}
			}
		}

		// Trace when connected and no update is needed: call 1 moves FirstDraw to CheckingRete;
		// call 2 moves to CheckingVersion; call 3 reaches Checked, falls through and counts pass
		// 1; call 4 falls through again and, with checkedPasses at 1, opens the menu. Once Failed,
		// calls only check BACK.
		if (this.phase != StartupPhase.Failed) {
			if (this.phase == StartupPhase.FirstDraw) {
				this.phase = StartupPhase.CheckingRete;
				ServerChecker.isNetworkAvailable(host.getActivity());
				return;
			} else if (this.phase == StartupPhase.CheckingRete) {
				if (!connected) {
					this.phase = StartupPhase.Failed;
					Handler handler = host.getHandler();
					Message lMsg = handler.obtainMessage();
					lMsg.arg1 = 98;
					handler.sendMessage(lMsg);
					return;
				} else if (connected) {
					this.phase = StartupPhase.CheckingVersion;
					// From here on connected holds the update check's result, not network state:
					// true means an update is required.
					connected = ServerChecker.isUpdateRequired(host.getActivity());
					return;
				}
			} else if (this.phase == StartupPhase.CheckingVersion) {
				if (!connected) {
					this.phase = StartupPhase.Checked;
				} else {
					this.phase = StartupPhase.Failed;
					Handler handler = host.getHandler();
					Message lMsg = handler.obtainMessage();
					lMsg.arg1 = 99;
					handler.sendMessage(lMsg);
					return;
				}
			}

			// Only the pass where the counter is 1 runs this block; the counter grows at the end
			// of every pass, so it matches again only if a new StartupState resets it.
			if (checkedPasses == 1) {
				SoundRegistry.introMusic = host.getAudio().newMusic("briscola_intro.mp3");
				if (null != SoundRegistry.introMusic) {
					SoundRegistry.introMusic.prepare();
				}
				if (null != SoundRegistry.introMusic) {
					SoundRegistry.introMusic.play();
				}
				SoundRegistry.backgroundMusic = host.getAudio().newMusic("briscola_sfondo_soft.mp3");
				if (null != SoundRegistry.backgroundMusic) {
					SoundRegistry.backgroundMusic.prepare();
				}
				if (null != SoundRegistry.backgroundMusic) {
					SoundRegistry.backgroundMusic.play();
				}
				SoundRegistry.unoSound = host.getAudio().newSound("uno.mp3");
				SoundRegistry.dueSound = host.getAudio().newSound("due.mp3");
				SoundRegistry.treSound = host.getAudio().newSound("tre.mp3");
				SoundRegistry.clickSound = host.getAudio().newSound("click.mp3");
				SoundRegistry.buttonSound = host.getAudio().newSound("button.mp3");
				// The method does not return after starting the menu, so this pass still records
				// the device classes and increments the counter.
				Intent i = new Intent(host.getActivity(), MenuActivity.class);
				host.getActivity().startActivity(i);
				host.getActivity().finish();
			}

			// calculate the different capability classes between different
			// screen types
			if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
				screenSizeClass = 2;
			} else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
				screenSizeClass = 1;
			} else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
				screenSizeClass = 0;
			} else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				screenSizeClass = 4;
			} else {
				screenSizeClass = 9;
			}

			{// HACK questo serve per controllare la densità utilizzata per il
				// layout
				DisplayMetrics metrics = new DisplayMetrics();
				host.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
				int density = metrics.densityDpi;
				// Density buckets follow the same scheme: low 0, medium 1, high 2, xhigh 4; a 480
				// dpi screen matches none and gets 9.
				if (density == DisplayMetrics.DENSITY_HIGH) {
					densityClass = 2;
				} else if (density == DisplayMetrics.DENSITY_MEDIUM) {
					densityClass = 1;
				} else if (density == DisplayMetrics.DENSITY_LOW) {
					densityClass = 0;
				} else if (density == DisplayMetrics.DENSITY_XHIGH) {
					densityClass = 4;
				} else {
					densityClass = 9;
				}
			}

			maxMemory = Runtime.getRuntime().maxMemory();
			memoryClass = ((ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
			// Integer division by one million: a 16,777,216-byte heap gives 16, so heapClass is 0;
			// 25,165,824 bytes gives 25, so 1.
			if (maxMemory / 1000000l <= 16) {
				heapClass = 0;
			} else {
				heapClass = 1;
			}

			checkedPasses++;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zalbevio.briscola.astartup.framework.gdx.GameScreen#present()
	 */
	@Override
	public final void present() {
		// Draws the logo at the render view's current width and height on each present call.
		host.getGraphics().drawDrawable(host.getActivity().getResources().getDrawable(R.drawable.logo), host.getRenderView().getWidth(),
				host.getRenderView().getHeight());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zalbevio.briscola.astartup.framework.gdx.GameScreen#pause()
	 */
	@Override
	public final void pause() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zalbevio.briscola.astartup.framework.gdx.GameScreen#resume()
	 */
	@Override
	public final void resume() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zalbevio.briscola.astartup.framework.gdx.GameScreen#dispose()
	 */
	@Override
	public final void dispose() {
	}
}
