/*
 * Tests sign-in and statistics against a cloud save kept in the "gms_saved_state" preferences.
 * There, store and cloud write and read a player's record as Base64 of "matches,wins,losses,draws"
 * under the PLAYER key. Screens are driven by drawing a view onto a recording Canvas and tapping
 * where a label was drawn, so taps follow the text on screen rather than fixed coordinates.
 * Robolectric neither draws nor runs posted work by itself, so each tap idles the main looper, and
 * tests idle again after any call that writes the save asynchronously.
 */
package com.zalbevio.briscola.main.multiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.a.i;
import com.google.android.gms.a.k;
import com.zalbevio.briscola.main.MenuActivity;
import com.zalbevio.briscola.main.StatisticheActivity3;
import com.zalbevio.briscola.main.stats.Statistics;
import com.zalbevio.briscolafree.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 5: sign-in, cloud statistics and the statistics screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInStatsTest {

	/**
	 * store and cloud always use this key, even when a test changes the gms.player.id property.
	 */
	private static final String PLAYER = "p1";

	@Before
	public void setUp() throws Exception {
		// ServerChecker keeps the callback of its last call in a static field that outlives the
		// activities of earlier tests in this JVM; a new app process starts without one.
		Field first = ServerChecker.class.getDeclaredField("connectionListener");
		// The field is private and looked up by name, so renaming it in ServerChecker breaks this
		// setup.
		first.setAccessible(true);
		first.set(null, null);
		System.setProperty("gms.player.id", PLAYER);
		// The click sound is loaded by the startup screen, which these tests skip.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("suoni", false).commit();
	}

	@After
	public void tearDown() {
		System.clearProperty("gms.player.id");
		// Tests that call sendStats set this static flag first, and it must not leak into later
		// test classes.
		MenuActivity.matchStarting = false;
	}

	@Test
	public void loginShowsTheSignedInMenuAndWritesZeroStats() {
		// These saved name and place preferences become the signed-in player's first and second
		// name.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("nome", "Ann").putString("luogo", "Roma").commit();
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		View view = content(menu);
		tap(view, "Online");
		tap(view, "Login");
		assertEquals(Arrays.asList("Partita", "Statistiche", "Logout", "Indietro", "INFO"), texts(view));
		assertEquals("Ann", MenuActivity.matchData.firstName);
		assertEquals("Roma", MenuActivity.matchData.secondName);
		assertTrue(autoLogin());
		// The first login writes a zero record when nothing is stored for the player.
		assertEquals("0,0,0,0", cloud());
		assertTrue(MenuActivity.matchData.active);
		assertEquals(0, MenuActivity.matchData.getScore());
	}

	@Test
	public void failedSignInPutsTheLoginRowBack() {
		// An empty player id makes sign-in fail.
		System.setProperty("gms.player.id", "");
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		View view = content(menu);
		tap(view, "Online");
		tap(view, "Login");
		assertEquals(Arrays.asList("Login", "Indietro", "INFO"), texts(view));
		assertFalse(autoLogin());
	}

	@Test
	public void autoLoginSignsInOnTheNextStartAndLoadsTheStoredNumbers() {
		MenuActivity menu = signedInMenu("7,4,2,1");
		assertTrue(menu.signedIn);
		// "7,4,2,1" is read as 7 matches, 4 wins, 2 losses and 1 draw.
		assertEquals(Arrays.asList(7, 4, 2, 1, true, 57), Arrays.asList(MenuActivity.matchData.matchCount,
				MenuActivity.matchData.winCount, MenuActivity.matchData.lossCount, MenuActivity.matchData.drawCount,
				MenuActivity.matchData.active, MenuActivity.matchData.getScore()));
	}

	@Test
	public void logoutBringsTheLoginRowBackAndTurnsAutoLoginOffAndLoginSignsInAgain() {
		View view = content(signedInMenu("7,4,2,1"));
		tap(view, "Online");
		tap(view, "Logout");
		assertEquals(Arrays.asList("Login", "Indietro", "INFO"), texts(view));
		assertFalse(autoLogin());
		tap(view, "Login");
		assertEquals(Arrays.asList("Partita", "Statistiche", "Logout", "Indietro", "INFO"), texts(view));
		assertTrue(autoLogin());
	}

	@Test
	public void statisticsFromTheSignedInMenuShowTheCloudNumbers() {
		store("7,4,2,1");
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		View view = content(menu);
		tap(view, "Online");
		tap(view, "Login");
		assertEquals(Arrays.asList("7", "4", "2", "1"), numbers(content(statisticsScreen(menu))));
	}

	@Test
	public void statisticsFromTheComputerMenuShowTheLocalTallies() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		Statistics.recordMatch(menu, "Giocatore", 3, 2, 1);
		Statistics.recordTournament(menu, "Giocatore", 3, 5, 4, 0);
		// What MenuNavigator starts for the statistics row of the computer menu (4, 1).
		Intent intent = new Intent(menu, StatisticheActivity3.class).putExtra("rete", false);
		View stats = content(Robolectric.buildActivity(StatisticheActivity3.class, intent).setup().get());
		idle();
		// The first four values are the match tallies: 3 wins, 2 losses and 1 draw make 6 games.
		assertEquals(Arrays.asList("6", "3", "2", "1", "9", "5", "4"), numbers(stats));
	}

	@Test
	public void resetAsksFirstAndOnlyOkWritesZeroStats() {
		View stats = content(statisticsScreen(signedInMenu("7,4,2,1")));
		tap(stats, "Azzera");
		// Cancel leaves both the stored record and the screen unchanged.
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		assertEquals("7,4,2,1", cloud());
		assertEquals(Arrays.asList("7", "4", "2", "1"), numbers(stats));
		tap(stats, "Azzera");
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.positiveButton).performClick();
		// Only OK zeroes the save and the numbers shown, and it closes the dialog.
		assertEquals("0,0,0,0", cloud());
		assertEquals(Arrays.asList("0", "0", "0", "0"), numbers(stats));
		assertFalse(confirm.isShowing());
	}

	@Test
	public void sendStatsAddsTheMatchToTheStoredNumbers() {
		MenuActivity menu = signedInMenu("7,4,2,1");
		MenuActivity.matchStarting = true;
		ServerChecker.sendStats(menu.getApiClient(), 0, 1, 0, null);
		idle();
		// The arguments 0,1,0 add one match and one loss: 7,4,2,1 becomes 8,4,3,1.
		assertEquals("8,4,3,1", cloud());
	}

	@Test
	public void sendStatsWithNothingStoredCountsTheMatchFromZero() {
		MenuActivity menu = signedInMenu("7,4,2,1");
		cloudPrefs().edit().clear().commit();
		MenuActivity.matchStarting = true;
		ServerChecker.sendStats(menu.getApiClient(), 1, 0, 0, null);
		idle();
		// With nothing stored, the arguments 1,0,0 count one match and one win from zero: 1,1,0,0.
		assertEquals("1,1,0,0", cloud());
	}

	@Test
	public void aNewMenuLoadsTheNumbersOfItsOwnPlayer() {
		signedInMenu("7,4,2,1");
		System.setProperty("gms.player.id", "p2"); // another player, with nothing stored, signs in
		Robolectric.buildActivity(MenuActivity.class).setup();
		idle();
		// cloud() reads the first player's entry, so this shows the new menu wrote nothing over
		// it.
		assertEquals("7,4,2,1", cloud());
		assertTrue(MenuActivity.matchData.active);
	}

	@Test
	public void fewerThanFourStoredFieldsLeaveTheCloudStatsUnloaded() {
		// A record with fewer than four fields is not loaded, so matchData stays inactive.
		MenuActivity menu = signedInMenu("7,4");
		assertFalse(MenuActivity.matchData.active);
		MenuActivity.matchStarting = true;
		ServerChecker.sendStats(menu.getApiClient(), 1, 0, 0, null);
		idle();
		// With no record loaded, sendStats leaves the stored text unchanged, and the screen shows
		// "loading" for each value.
		assertEquals("7,4", cloud());
		assertEquals(Arrays.asList("loading", "loading", "loading", "loading"), numbers(content(statisticsScreen(menu))));
	}

	@Test
	public void aConflictRecordIsLoadedAndKeptWithoutTheMatch() {
		MenuActivity menu = signedInMenu("7,4,2,1");
		// The conflict's record, 9,5,3,1, becomes both the loaded numbers and the stored save.
		new ViewResultCallback(menu.getApiClient(), content(menu)).a(new k(null, conflict("9,5,3,1")));
		assertEquals(9, MenuActivity.matchData.matchCount);
		assertEquals("9,5,3,1", cloud());
		// The arguments 1,0,0 are not added to the conflict's 10,6,3,1, which is kept as received.
		new StatsResultCallback(menu.getApiClient(), 1, 0, 0, null).a(new k(null, conflict("10,6,3,1")));
		assertEquals(Arrays.asList(10, 6), Arrays.asList(MenuActivity.matchData.matchCount, MenuActivity.matchData.winCount));
		assertEquals("10,6,3,1", cloud());
	}

	/** Starts the menu with auto-login remembered and the given numbers in the cloud. */
	private static MenuActivity signedInMenu(String stored) {
		store(stored);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("key_autologin", true).commit();
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		idle();
		return menu;
	}

	/** Taps Statistiche on the signed-in online screen and starts what the menu asks for. */
	private static StatisticheActivity3 statisticsScreen(MenuActivity menu) {
		View view = content(menu);
		// The online rows may already be showing after a login; Online is tapped only when they
		// are not.
		if (!texts(view).contains("Statistiche")) {
			tap(view, "Online");
		}
		tap(view, "Statistiche");
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertNotNull(intent);
		StatisticheActivity3 stats = Robolectric.buildActivity(StatisticheActivity3.class, intent).setup().get();
		idle();
		return stats;
	}

	private static i conflict(final String server) {
		return new i() {
			// The anonymous conflict object returns 1, "v2" and the given record text as bytes.
			public int e() {
				return 1;
			}

			public String f() {
				return "v2";
			}

			public byte[] g() {
				return server.getBytes();
			}
		};
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean autoLogin() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("key_autologin", false);
	}

	private static View content(Activity activity) {
		// The activity's own view is the first child of the first child of the content frame.
		return ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	}

	/** Draws the view once (Robolectric never draws) and returns what it writes: text, x, y. */
	private static List<Object[]> draw(View view) {
		final List<Object[]> drawn = new ArrayList<>();
		// A view that has not been laid out has zero size, and createBitmap rejects that, hence
		// the minimum of 1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawn.add(new Object[] {text, x, y});
			}
		});
		return drawn;
	}

	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		for (Object[] d : draw(view)) {
			texts.add((String) d[0]);
		}
		return texts;
	}

	/** The values on the statistics screen, in the order they are drawn. */
	private static List<String> numbers(View view) {
		List<String> numbers = new ArrayList<>();
		for (String text : texts(view)) {
			// Only numbers and the "loading" placeholder count as values; labels are skipped.
			if (text.matches("\\d+|loading")) {
				numbers.add(text);
			}
		}
		return numbers;
	}

	/** Taps where the view draws the given text, as a finger would. */
	private static void tap(View view, String text) {
		for (Object[] d : draw(view)) {
			if (d[0].equals(text)) {
				// drawText's y is the baseline, so one pixel right and up lands inside the label's
				// box.
				float x = (Float) d[1] + 1, y = (Float) d[2] - 1;
				long t = SystemClock.uptimeMillis();
				view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
				view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
				idle();
				return;
			}
		}
		fail(text + " is not on screen");
	}

	private static android.content.SharedPreferences cloudPrefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("gms_saved_state", Context.MODE_PRIVATE);
	}

	private static void store(String numbers) {
		// Written in the same Base64 form, without line breaks, that cloud() decodes.
		cloudPrefs().edit().putString(PLAYER, Base64.encodeToString(numbers.getBytes(), Base64.NO_WRAP)).commit();
	}

	private static String cloud() {
		String saved = cloudPrefs().getString(PLAYER, null);
		return saved == null ? null : new String(Base64.decode(saved, Base64.NO_WRAP));
	}
}
