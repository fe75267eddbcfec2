/*
 * Tests the menu by starting the app through MainActivity, then tapping computed row positions on
 * MenuView and reading its public fields and the statics that MenuActivity and BoardAssets keep.
 * Dialogs are found through ShadowDialog.getLatestDialog and started activities through the
 * shadow's next started intent, which each read consumes. Because settings live in static fields,
 * every test ends by clearing the default preferences and applying them again, so one test's
 * choices do not reach the next.
 */
package com.zalbevio.briscola.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalbevio.briscola.Frames;
import com.zalbevio.briscola.astartup.MainActivity;
import com.zalbevio.briscola.main.game.RoundTask;
import com.zalbevio.briscola.main.stats.BoardAssets;
import com.zalbevio.briscolafree.R;

import example.VersionServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The menu, its dialogs, the settings screen and the card-deck chooser. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/** Starts the app as a phone does and returns the menu its startup opens. */
	private static ActivityController<MenuActivity> openMenu() throws Exception {
		// The version server answers 1 so the startup goes on to the menu; it is stopped once the
		// menu has been built and drawn.
		HttpServer server = VersionServer.start(80, "1");
		try {
			MainActivity startup = Robolectric.buildActivity(MainActivity.class).setup().get();
			Frames.draw(startup, 20);
			ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class,
					shadowOf(startup).getNextStartedActivity()).setup();
			Frames.draw(menu.get(), 2);
			return menu;
		} finally {
			server.stop(0);
		}
	}

	private static MenuView menuView(MenuActivity menu) {
		// The content view's first child is the menu's layout, and that layout's first child is
		// the MenuView; a change in the layout's order breaks this lookup.
		ViewGroup layout = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
		return (MenuView) layout.getChildAt(0);
	}

	/** Touches the menu at x, y and lifts the finger there, as a tap does; then draws a frame. */
	private static void tap(MenuActivity menu, int x, int y) {
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			// Both events use the same coordinates, so the view sees a tap without movement; each
			// is recycled once dispatched.
			MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
			menuView(menu).dispatchTouchEvent(event);
			event.recycle();
		}
		// The drawn frame lets the view act on the tap, since screen changes only progress while
		// drawn.
		Frames.draw(menu);
	}

	/** Taps the middle of a row (1 to 5) of the menu. */
	private static void tapRow(MenuActivity menu, int row) {
		MenuView view = menuView(menu);
		int[] tops = {view.row1Y, view.row2Y, view.row3Y, view.row4Y, view.row5Y};
		int[] bottoms = {view.row1Bottom, view.row2Bottom, view.row3Bottom, view.row4Bottom, view.row5Bottom};
		// Row is 1-based: row 3 takes tops[2] and bottoms[2], and the tap lands at the midpoint of
		// the inner width and of that row's height.
		tap(menu, (view.innerLeft + view.innerRight) / 2, (tops[row - 1] + bottoms[row - 1]) / 2);
	}

	private static void back(MenuActivity menu) {
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static String started(MenuActivity menu) {
		Intent next = shadowOf(menu).getNextStartedActivity();
		// An explicit intent gives its class name, one with no component (such as the store link)
		// its data string, and no intent gives null.
		return next == null ? null : next.getComponent() == null ? next.getDataString() : next.getComponent().getClassName();
	}

	/** The game reads the settings from static fields: leave them at their defaults for other tests. */
	@After
	public void restoreDefaultSettings() {
		Context app = RuntimeEnvironment.getApplication();
		// commit rather than apply writes synchronously, so the settings applied next read the
		// cleared preferences.
		PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
		Settings.applyGameSettings(app);
		Settings.applyTableBackground(app);
	}

	@Test
	public void menuRowsAndBackKey() throws Exception {
		MenuActivity menu = openMenu().get();
		MenuView view = menuView(menu);
		// Row 1 on the main screen switches to screenState 2, and Back returns to 0 without
		// finishing.
		tapRow(menu, 1);
		assertEquals(2, view.screenState);
		back(menu);
		assertEquals(0, view.screenState);
		assertFalse(menu.isFinishing());
		tapRow(menu, 1);
		// From screenState 2, row 2 returns to 0.
		tapRow(menu, 2);
		assertEquals(0, view.screenState);
		tapRow(menu, 4);
		assertEquals(Settings.class.getName(), started(menu));
		// Row 4 and the options menu's settings item both open Settings.
		shadowOf(menu).clickMenuItem(R.id.settings);
		assertEquals(Settings.class.getName(), started(menu));
		// The center of the info button opens the info dialog.
		tap(menu, view.infoButtonLeft + view.infoButtonWidth / 2, view.infoButtonTop + view.infoButtonHeight / 2);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(menu.getString(R.string.info_title), text(dialog, R.id.title));
		assertTrue(text(dialog, R.id.message).contains(menu.getString(R.string.versione_completa_corpo)));
		dialog.findViewById(R.id.negativeButton).performClick();
		assertFalse(dialog.isShowing());
		// Back on the main screen finishes the menu.
		back(menu);
		assertTrue(menu.isFinishing());

		// A menu built without the startup's intent still works; row 5 finishes it.
		MenuActivity again = Robolectric.buildActivity(MenuActivity.class).setup().get();
		tapRow(again, 5);
		assertTrue(again.isFinishing());
	}

	@Test
	public void fullVersionDialogOpensTheStoreAndKeepsTheComputerModeLocked() throws Exception {
		MenuActivity menu = openMenu().get();
		// Row 2 on the main screen shows the full-version dialog.
		tapRow(menu, 2);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(menu.getString(R.string.versione_completa_titolo), text(dialog, R.id.title));
		dialog.findViewById(R.id.positiveButton).performClick();
		assertEquals("market://details?id=com.zalbevio.briscolafree", started(menu));
		dialog.findViewById(R.id.negativeButton).performClick();
		assertFalse(dialog.isShowing());
		tapRow(menu, 2);
		Dialog second = ShadowDialog.getLatestDialog();
		// Back dismisses the dialog too, leaving the menu on screenState 0 with nothing started.
		second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(second.isShowing());
		assertEquals(0, menuView(menu).screenState);
		assertNull(started(menu));
	}

	@Test
	public void playerDialogSavesNameAndPlaceAndTheyComeBack() throws Exception {
		ActivityController<MenuActivity> controller = openMenu();
		MenuActivity menu = controller.get();
		tapRow(menu, 3);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.username_edit)).setText("mario");
		((EditText) dialog.findViewById(R.id.country_edit)).setText("");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs work the button posted before the dialog's state is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// The menu is torn down and a new one built, so the values must come back from storage
		// through the statics.
		controller.pause().stop().destroy();

		menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		// The name comes back capitalized as Mario, and the empty place is saved as Anonima.
		assertEquals("Mario", MenuActivity.playerName);
		assertEquals("Anonima", MenuActivity.playerLocation);
		tapRow(menu, 3);
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText name = (EditText) dialog.findViewById(R.id.username_edit);
		assertEquals("Mario", name.getText().toString());
		CheckBox anon = (CheckBox) dialog.findViewById(R.id.anon);
		// Ticking anon disables the name field; saving then stores the name Giocatore and the anon
		// flag.
		anon.performClick();
		assertFalse(name.isEnabled());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(menu);
		assertEquals("Giocatore", prefs.getString("nome", null));
		assertEquals("Anonima", prefs.getString("luogo", null));
		assertTrue(prefs.getBoolean("anon", false));
	}

	@Test
	public void howToPlayNoticeAppearsOnceBeforeTheFirstOnlineMatch() throws Exception {
		ActivityController<MenuActivity> controller = openMenu();
		MenuActivity menu = controller.get();
		// The first tap opens the online screen, the second signs in once the looper has idled.
		tapRow(menu, 1);
		tapRow(menu, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.signedIn);
		// The third tap shows the how-to-play notice before the game starts.
		tapRow(menu, 1);
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals("Modalita' di gioco", text(notice, R.id.title));
		notice.findViewById(R.id.positiveButton).performClick();
		assertEquals(BriscolaActivity.class.getName(), started(menu));
		controller.pause().stop().destroy();

		// In a new menu the same two taps start the game directly; the latest dialog is still the
		// first notice, so none was shown again.
		menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		tapRow(menu, 1);
		tapRow(menu, 1);
		assertEquals(BriscolaActivity.class.getName(), started(menu));
		assertSame(notice, ShadowDialog.getLatestDialog());
	}

	@Test
	public void settingsChangesTakeEffectWhereTheyAreRead() throws Exception {
		ActivityController<MenuActivity> menuController = openMenu();
		MenuActivity menu = menuController.get();
		tapRow(menu, 4);
		Intent intent = shadowOf(menu).getNextStartedActivity();
		menuController.pause();
		ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class, intent).setup();
		Settings settings = controller.get();
		// each entry: key, the value shown before any change (the code's default), the value picked
		String[][] lists = {{"key_vel", "Normale", "Veloce"}, {"key_colore_tavolo_gioco", "Verde", "Rosso"},
				{"key_livello_computer", "Principiante", "Esperto"}};
		for (String[] item : lists) {
			ListPreference list = (ListPreference) settings.findPreference(item[0]);
			assertEquals(item[1], list.getValue());
			// Each picked value must be one of the list's values.
			assertTrue(item[2], list.findIndexOfValue(item[2]) >= 0);
			list.setValue(item[2]);
		}
		// Each entry: key, the expected default state, the state set.
		String[][] checks = {{"suoni", "true", "false"}, {"musica", "true", "true"}, {"key_mostra_dorso", "true", "false"},
				{"key_carte_scoperte", "false", "true"}, {"key_mostra_punteggio", "true", "false"}};
		for (String[] item : checks) {
			CheckBoxPreference check = (CheckBoxPreference) settings.findPreference(item[0]);
			assertEquals(item[0], Boolean.parseBoolean(item[1]), check.isChecked());
			check.setChecked(Boolean.parseBoolean(item[2]));
		}
		shadowOf(Looper.getMainLooper()).idle();
		int index = 0;
		// Finds the position of the card-deck entry in the screen's adapter; the loop relies on
		// that entry being present.
		while (settings.getPreferenceScreen().getRootAdapter().getItem(index) != settings.findPreference("key_scelta_carte")) {
			index++;
		}
		settings.getListView().performItemClick(null, index, 0);
		assertEquals(CarteActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		controller.pause().stop().destroy();
		// Once Settings is destroyed, the table background is the red drawable picked above.
		assertEquals(menu.getResources().getDrawable(R.drawable.bg_red).getConstantState(), BoardAssets.background.getConstantState());

		// The remaining settings are checked after the menu resumes: Veloce gives 700 for
		// DELAY_AFTER_PLAY, Esperto gives COMPUTER_EXPERT, and the check boxes map onto the flags.
		menuController.resume();
		assertEquals(700, RoundTask.DELAY_AFTER_PLAY);
		assertFalse(MenuActivity.soundEnabled);
		assertFalse(MenuActivity.musicEnabled);
		assertEquals(MenuActivity.COMPUTER_EXPERT, MenuActivity.computerLevel);
		assertFalse(MenuActivity.showCardBack);
		assertTrue(MenuActivity.revealCards);
		assertFalse(MenuActivity.showScore);
	}

	@Test
	public void chosenDeckIsPreviewedSavedAndDrawnByTheGame() throws Exception {
		MenuActivity menu = openMenu().get();
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("briscola", Context.MODE_PRIVATE);
		prefs.edit().putString("carte", "nap").commit();
		CarteActivity carte = Robolectric.buildActivity(CarteActivity.class).setup().get();
		ListView list = carte.list;
		// A saved deck of nap selects list position 4 of the 14 entries when the chooser opens.
		assertEquals(14, list.getCount());
		assertEquals(4, list.getCheckedItemPosition());
		Frames.draw(carte);
		// Picking the first entry saves ber and, over the following frames, swaps the list for a
		// preview picture; clicking the picture swaps back.
		list.performItemClick(null, 0, 0);
		assertEquals("ber", prefs.getString("carte", null));
		Frames.draw(carte, 80);
		assertEquals(View.VISIBLE, carte.picture.getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		carte.picture.performClick();
		Frames.draw(carte, 80);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, carte.picture.getVisibility());

		tapRow(menu, 1); // Online, Partita (signs in), Partita
		tapRow(menu, 1);
		shadowOf(Looper.getMainLooper()).idle();
		tapRow(menu, 1);
		Dialog notice = ShadowDialog.getLatestDialog(); // how to play, shown once
		if (notice != null && notice.isShowing()) {
			notice.findViewById(R.id.positiveButton).performClick();
		}
		Intent intent = shadowOf(menu).getNextStartedActivity();
		// The game is built from the menu's intent; its opponent's timer is cancelled and
		// matchStarting cleared so nothing carries into later tests.
		BriscolaActivity game = Robolectric.buildActivity(BriscolaActivity.class, intent).setup().get();
		game.gameView.opponent.cancelTimer();
		MenuActivity.matchStarting = false;
		// The deck saved as ber makes the game use BoardAssets.bergamasche.
		assertSame(BoardAssets.bergamasche, BoardAssets.cardResIds);
	}
}
