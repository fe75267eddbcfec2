/*
 * Drives MainActivity's startup against a local version server on port 80 and checks where it
 * leads: the menu when the answer is not newer or cannot be used, an update dialog for a newer
 * version, a no-network alert, and an early exit on Back. Each case draws 20 frames so the
 * startup's checks can finish before the next started activity and the latest dialog are
 * inspected.
 */
package com.zalbevio.briscola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalbevio.briscola.astartup.MainActivity;
import com.zalbevio.briscola.main.MenuActivity;
import com.zalbevio.briscolafree.R;

import example.VersionServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	@Test
	public void startupOpensTheMenuWhenTheServerVersionIsNotNewer() throws Exception {
		HttpServer server = VersionServer.start(80, "1");
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			Frames.draw(activity, 20);
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
			// The activity is finishing but still drawn; these frames must not start the menu a
			// second time.
			for (int i = 0; i < 3; i++) { // frames still drawn while the finishing screen is on view
				Frames.draw(activity);
			}
			assertNull(shadowOf(activity).getNextStartedActivity());
		} finally {
			server.stop(0);
		}
	}

	/** Starts the app with the version server answering the given text (null: no server). */
	private static MainActivity start(String answer) throws Exception {
		// With null no server listens, so the version request fails.
		HttpServer server = answer == null ? null : VersionServer.start(80, answer);
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			Frames.draw(activity, 20);
			return activity;
		} finally {
			// The server is stopped only after the 20 frames, by which point the startup has read
			// its answer.
			if (server != null) {
				server.stop(0);
			}
		}
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void withoutNetworkTheAlertShowsAndItsButtonClosesTheApp() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the startup see no connection, whatever the version server
		// would say.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity activity = start("1");
		assertNull(shadowOf(activity).getNextStartedActivity());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Attenzione", text(dialog, R.id.title));
		assertTrue(text(dialog, R.id.message).contains("abilitare la connessione Internet"));
		// A volume key neither closes the alert nor finishes the activity; only the positive
		// button does.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertTrue(dialog.isShowing());
		assertFalse(activity.isFinishing());
		dialog.findViewById(R.id.positiveButton).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aNewerVersionAsksForTheUpdate() throws Exception {
		MainActivity activity = start("2");
		assertNull(shadowOf(activity).getNextStartedActivity());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Aggiornamento applicazione", text(dialog, R.id.title));
		dialog.findViewById(R.id.positiveButton).performClick();
		// The update button opens the store page as an ACTION_VIEW intent on a market URI but
		// leaves the activity running.
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.zalbevio.briscolafree", store.getDataString());
		assertFalse(activity.isFinishing());
		// The negative button dismisses the dialog and finishes the activity.
		dialog.findViewById(R.id.negativeButton).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void vcloseEmptyOrFailedAnswersLetTheCheckPass() throws Exception {
		// VCLOSE, an empty body and a missing server all let the startup open the menu;
		// String.valueOf labels the null case as "null" in a failure message.
		for (String answer : new String[] {"VCLOSE", "", null}) {
			Intent next = shadowOf(start(answer)).getNextStartedActivity();
			assertEquals(String.valueOf(answer), MenuActivity.class.getName(), next.getComponent().getClassName());
		}
	}

	@Test
	public void backDuringTheStartupClosesTheApp() throws Exception {
		HttpServer server = VersionServer.start(80, "1");
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			Frames.draw(activity);
			// A key other than Back is ignored.
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
			assertFalse(activity.isFinishing());
			// Back is sent as a down then an up, the pair a device delivers; the activity finishes
			// once both are sent.
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertTrue(activity.isFinishing());
			// Frames drawn after finishing must not start the menu.
			Frames.draw(activity, 20);
			assertNull(shadowOf(activity).getNextStartedActivity());
		} finally {
			server.stop(0);
		}
	}
}
