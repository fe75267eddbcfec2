/*
 * Robolectric tests of the game against the computer. start launches BriscolaActivity from a real
 * MenuActivity through startActivityForResult and an ActivityController. The tests then play with
 * synthetic MotionEvents on the GameView, while until draws frames and sleeps so the game's timer
 * threads can advance. The rules tests build a bare Match with match and card and call it without
 * an activity. start must run before any helper that needs an activity, since it sets menu,
 * started and controller; tests also write static state and both preference files.
 */
package com.zalbevio.briscola;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.zalbevio.briscola.astartup.SoundRegistry;
import com.zalbevio.briscola.astartup.framework.gdx.impl.AndroidAudio;
import com.zalbevio.briscola.main.BriscolaActivity;
import com.zalbevio.briscola.main.CardRules;
import com.zalbevio.briscola.main.GameView;
import com.zalbevio.briscola.main.MenuActivity;
import com.zalbevio.briscola.main.Settings;
import com.zalbevio.briscola.main.card.Card;
import com.zalbevio.briscola.main.card.Rank;
import com.zalbevio.briscola.main.card.RoundOutcome;
import com.zalbevio.briscola.main.card.Suit;
import com.zalbevio.briscola.main.game.GameFlow;
import com.zalbevio.briscola.main.game.GameState;
import com.zalbevio.briscola.main.game.RoundTask;
import com.zalbevio.briscola.main.match.Hand;
import com.zalbevio.briscola.main.match.Match;
import com.zalbevio.briscola.main.menu.MenuNavigator;
import com.zalbevio.briscola.main.multiplayer.RoomSession;
import com.zalbevio.briscola.main.stats.Statistics;
import com.zalbevio.briscolafree.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

/**
 * The game against the computer (issue 3), started behind the free version's lock the way
 * MatchStartListener starts it, played by taps and drags on the GameView with frames drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ComputerGameTest {

	/**
	 * Set by start: the launching menu, the intent it recorded, and the controller driving the
	 * game's lifecycle. started is reused later to build a fresh game from the same intent.
	 */
	private MenuActivity menu;
	private Intent started;
	private ActivityController<BriscolaActivity> controller;

	@Test
	public void playsAWholeSingleGameByTaps() throws Exception {
		// Written before start, so it is already stored when the activity is created.
		prefs().edit().putString("key_vel", "Veloce").commit();
		BriscolaActivity game = start(1);
		Match m = game.gameState;
		GameView v = game.gameView;
		assertEquals(400, RoundTask.DELAY_AFTER_TRICK);
		// the deal: three cards each, the trump across the deck, the computer plays at once if it leads
		assertEquals(33, m.deckSize());
		// face gives a string such as _denari_5. In LEGACY mode the shadow canvas describes each
		// drawn bitmap, so finding that string followed by ' at ' shows the trump was drawn.
		assertTrue(shadowOf(Frames.draw(game)).getDescription().contains(face(m.getTrumpCard()) + " at "));
		assertEquals(3, count(m.getHand1()));
		// If the computer led, its card is already on the table: it holds two cards and the turn
		// is GIOCA2.
		assertEquals(m.playedCard2 == null ? 3 : 2, count(m.getHand2()));
		assertEquals(m.playedCard2 == null ? GameState.GIOCA1 : GameState.GIOCA2, m.getState());
		// Twenty tricks use all 40 cards at two per trick. Each trick waits for touchEnabled, then
		// taps the leftmost slot still holding a card.
		for (int trick = 1; trick <= 20; trick++) {
			assertTrue("trick " + trick, until(game, () -> v.touchEnabled));
			// Halfway through, a pause must write the save key into the briscola preferences, and
			// resume carries on the same game.
			if (trick == 10) {
				controller.pause().resume();
				assertTrue(game.getSharedPreferences("briscola", 0).contains("save"));
			}
			tap(v, m.getHand1().getCard(1) != null ? 1 : m.getHand1().getCard(2) != null ? 2 : 3);
		}
		assertTrue(until(game, () -> m.getState() == GameState.FINE_ROUND));
		int p1 = m.getHand1().getPoints();
		int p2 = m.getHand2().getPoints();
		// Under standard Briscola scoring the card points of a deck sum to 120, whoever takes
		// them.
		assertEquals(120, p1 + p2);
		// Every card has been played: nothing is left in either hand or in the deck.
		assertEquals(0, count(m.getHand1()) + count(m.getHand2()) + m.deckSize());
		// Exactly one of the three is 1; it selects the expected outcome, message and statistics
		// row.
		int won = p1 > p2 ? 1 : 0, lost = p1 < p2 ? 1 : 0, drawn = p1 == p2 ? 1 : 0;
		assertEquals(won == 1 ? RoundOutcome.FINE_PARTITA_VINCE_G1 : lost == 1 ? RoundOutcome.FINE_PARTITA_VINCE_G2
				: RoundOutcome.FINE_PARTITA_PATTA, m.getOutcome());
		assertTrue(texts(game).contains(game.getString(won == 1 ? R.string.msg_won_round
				: lost == 1 ? R.string.msg_lost_round : R.string.msg_draw_round)));
		// parseCounts reads the stored row as games, won, lost, drawn; here one game is counted
		// once.
		assertArrayEquals(new int[] {1, won, lost, drawn}, Statistics.parseCounts(
				game.getSharedPreferences("briscola", 0).getString("StatTotalePartite", "")));
		// After the end, a tap anywhere finishes the activity with RESULT_OK.
		touch(v, MotionEvent.ACTION_DOWN, 10, 10);
		touch(v, MotionEvent.ACTION_UP, 10, 10);
		assertTrue(until(game, game::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
		controller.pause();
		// The menu receives the result as it would from the system; after that the save key is
		// gone.
		shadowOf(menu).receiveResult(started, Activity.RESULT_OK, null);
		assertFalse(game.getSharedPreferences("briscola", 0).contains("save"));
		// Activity.onDestroy runs: it is what tells the application that the game is gone
		ArrayList<Activity> destroyed = new ArrayList<>();
		// Because the callback is registered on the application, it sees the game's
		// onActivityDestroyed even though it is added after the game was created.
		game.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) {}
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			public void onActivityDestroyed(Activity a) {
				destroyed.add(a);
			}
		});
		// stop then destroy completes the lifecycle; destroy is the step the callback checks.
		controller.stop().destroy();
		assertTrue(destroyed.contains(game));
	}

	@Test
	public void aDragTowardsTheTablePlaysTheCardAndADragBackKeepsIt() throws Exception {
		BriscolaActivity game = start(1);
		GameView v = game.gameView;
		Card card = game.gameState.getHand1().getCard(2);
		// a touch in the top right corner, where the chat opens online, does nothing here
		touch(v, MotionEvent.ACTION_DOWN, v.getWidth() - 5, 5);
		touch(v, MotionEvent.ACTION_UP, v.getWidth() - 5, 5);
		// Centre of the card in slot 2; all slots share slot1Y as their row.
		int x = field(v, "slot2X") + field(v, "cardWidth") / 2;
		int y = field(v, "slot1Y") + field(v, "cardHeight") / 2;
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		// The release point decides, not the farthest point: this drag passes y - 40 but lets go
		// at y - 20, so the card stays in hand.
		touch(v, MotionEvent.ACTION_MOVE, x, y - 40);
		touch(v, MotionEvent.ACTION_MOVE, x, y - 20);
		touch(v, MotionEvent.ACTION_UP, x, y - 20);
		assertSame(card, game.gameState.getHand1().getCard(2));
		assertNull(game.gameState.playedCard1);
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		// Rising to y - 40 and letting go there plays the card.
		touch(v, MotionEvent.ACTION_MOVE, x, y - 20);
		touch(v, MotionEvent.ACTION_MOVE, x, y - 40);
		touch(v, MotionEvent.ACTION_UP, x, y - 40);
		assertNull(game.gameState.getHand1().getCard(2));
		assertSame(card, game.gameState.playedCard1);
		// A second corner touch, with a card now on the table, still starts nothing.
		touch(v, MotionEvent.ACTION_DOWN, v.getWidth() - 5, 5);
		assertNull(shadowOf(game).getNextStartedActivity());
		// the computer answers and the trick is collected: both draw
		assertTrue(until(game, () -> game.gameState.deckSize() == 31 && v.touchEnabled));
	}

	@Test
	public void theTrickGoesToTheRightPlayer() {
		// The trump suit is DENARI, taken from the trump card; beats(a, b) is true when a takes b.
		Match m = match(new Card(Suit.DENARI, Rank.CINQUE));
		// a trump beats any other suit, whoever leads
		assertTrue(m.beats(new Card(Suit.DENARI, Rank.DUE), new Card(Suit.SPADE, Rank.UNO)));
		assertFalse(m.beats(new Card(Suit.COPPE, Rank.UNO), new Card(Suit.DENARI, Rank.DUE)));
		// same suit, trump or not: 2, 4, 5, 6, 7, 8, 9, 10, 3, ace
		int[] order = {2, 4, 5, 6, 7, 8, 9, 10, 3, 1};
		// Checked for the trump suit and for a plain one, each neighbouring pair both ways: 4
		// beats 2 and 2 does not beat 4, up to the ace over the three.
		for (Suit suit : new Suit[] {Suit.DENARI, Suit.BASTONI}) {
			for (int i = 1; i < order.length; i++) {
				assertTrue(m.beats(card(suit, order[i]), card(suit, order[i - 1])));
				assertFalse(m.beats(card(suit, order[i - 1]), card(suit, order[i])));
			}
		}
		// different suits, no trump: the card led wins, and the winner collects and leads next
		for (int leader = 1; leader <= 2; leader++) {
			m = match(new Card(Suit.DENARI, Rank.CINQUE));
			// With leader 1, the 2 of SPADE leads against the ace of COPPE, and the lower card
			// still wins because its suit was led.
			m.getHand1().setSlots(card(Suit.SPADE, leader == 1 ? 2 : 1), null, null);
			m.getHand2().setSlots(card(Suit.COPPE, leader == 1 ? 1 : 2), null, null);
			m.playCard(leader, 1);
			// 3 - leader is the other player, so the two play in lead order.
			m.playCard(3 - leader, 1);
			assertEquals(leader == 1 ? RoundOutcome.VINCE_G1 : RoundOutcome.VINCE_G2, m.getOutcome());
			m.resolveTrick();
			// The winner of the trick leads the next one.
			assertEquals(leader == 1, m.isPlayer1Leads());
		}
	}

	@Test
	public void theWinnerDrawsTheLastDeckCardAndTheOtherTheTrump() {
		// One card is left in the deck under an ace of BASTONI trump. After the trick the winner
		// draws that card and the loser takes the trump card.
		Card trump = new Card(Suit.BASTONI, Rank.UNO);
		Card last = new Card(Suit.SPADE, Rank.SETTE);
		for (int winner = 1; winner <= 2; winner++) {
			Match m = match(trump);
			m.deck = new ArrayList<>(java.util.List.of(last));
			// The COPPE ace against the COPPE 2 decides the trick, and the ace's holder takes it.
			m.getHand1().setSlots(card(Suit.COPPE, winner == 1 ? 1 : 2), null, null);
			m.getHand2().setSlots(card(Suit.COPPE, winner == 1 ? 2 : 1), null, null);
			m.playCard(1, 1);
			m.playCard(2, 1);
			m.resolveTrick();
			m.dealHands();
			assertEquals(0, m.deckSize());
			assertEquals(winner == 1 ? last : trump, m.getHand1().getCard(1));
			assertEquals(winner == 1 ? trump : last, m.getHand2().getCard(1));
		}
	}

	@Test
	public void theComputerLevelChangesItsChoices() {
		Card trump = new Card(Suit.DENARI, Rank.DUE);
		int[] chosen = new int[3];
		for (String level : new String[] {"Principiante", "Esperto"}) {
			prefs().edit().putString("key_livello_computer", level).commit();
			// The stored level reaches the game through applyGameSettings, before the Matches
			// below are built.
			Settings.applyGameSettings(RuntimeEnvironment.getApplication());
			// leading with aces and threes only: the novice leads its highest, the expert a three
			// whose ace the player does not hold
			Match m = match(trump);
			m.getHand1().setSlots(card(Suit.SPADE, 1), card(Suit.BASTONI, 2), card(Suit.BASTONI, 5));
			// The player holds the SPADE ace, so the COPPE three in slot 3 is the only three safe
			// from an ace.
			m.getHand2().setSlots(card(Suit.BASTONI, 1), card(Suit.SPADE, 3), card(Suit.COPPE, 3));
			m.chooseCard();
			// chosenIndex is the slot, 1 to 3, of the chosen card in the computer's hand2.
			chosen[0] = m.chosenIndex;
			// leading with a three whose ace is gone and two trumps: the novice leads its lowest trump,
			// the expert the highest trump the player cannot take with an ace or a three
			m = match(trump);
			m.suitCounts[Suit.SPADE.ordinal()] = 1;
			m.getHand1().setSlots(card(Suit.COPPE, 2), card(Suit.COPPE, 4), card(Suit.BASTONI, 4));
			// Slot 2 holds DENARI 4, the lowest trump, and slot 3 holds DENARI 6; the player holds
			// no DENARI at all.
			m.getHand2().setSlots(card(Suit.SPADE, 3), card(Suit.DENARI, 4), card(Suit.DENARI, 6));
			m.chooseCard();
			chosen[1] = m.chosenIndex;
			// one card left in the deck under a high trump, only trumps in hand: the lowest is led
			m = match(new Card(Suit.DENARI, Rank.UNO));
			// Keeps just the first deck card.
			m.deck.subList(1, m.deck.size()).clear();
			// By strength 4 is below 7 and 7 is below the three, so the lowest is slot 2 at both
			// levels.
			m.getHand2().setSlots(card(Suit.DENARI, 7), card(Suit.DENARI, 4), card(Suit.DENARI, 3));
			m.chooseCard();
			chosen[2] = m.chosenIndex;
			if (level.equals("Principiante")) {
				// The novice leads the ace in slot 1 and the low trump; the expert leads the safe
				// three and the higher trump.
				assertArrayEquals(new int[] {1, 2, 2}, chosen);
			} else {
				assertArrayEquals(new int[] {3, 3, 2}, chosen);
			}
		}
	}

	@Test
	public void theComputersDiscardPrefersASuitSeenTwiceInAnySlotButNotItsAceOrThree() {
		Card trump = new Card(Suit.COPPE, Rank.DUE);
		int[] seen = new int[4];
		// COPPE is trumps and no card here is COPPE; seen marks SPADE as seen twice.
		seen[Suit.SPADE.ordinal()] = 2;
		Card four = card(Suit.DENARI, 4), two = card(Suit.BASTONI, 2), five = card(Suit.SPADE, 5), ace = card(Suit.SPADE, 1);
		// Among DENARI 4, SPADE 5 and BASTONI 2, the SPADE card is discarded although it sits in
		// the middle slot.
		assertSame(five, CardRules.pickWinningCard(four, five, two, trump, seen));
		// When the only SPADE card is the ace, the BASTONI 2 goes instead.
		assertSame(two, CardRules.pickWinningCard(four, two, ace, trump, seen));
	}

	@Test
	public void aTournamentDealsAgainUntilOneSideHasMoreThanHalf() throws Exception {
		BriscolaActivity game = start(3);
		// Pairs of value lists, the player's then the computer's. Under standard Briscola points,
		// {1, 10} gives 11 + 4 = 15 per suit and {3, 9, 8} gives 10 + 3 + 2 = 15, so 60-60 over
		// four suits; {1, 3} against {10, 9} is 84 to 28.
		int[][] games = {{1, 10}, {3, 9, 8}, {1, 3}, {10, 9}, {1, 3}, {10, 9}};
		for (int g = 0; g < 2; g++) {
			// a 60-60 draw, then a win: neither side has more than half of 3, the next game is dealt
			endGame(game, games[2 * g], games[2 * g + 1]);
			assertEquals(GameState.FINE_ROUND, game.gameState.getState());
			assertTrue(texts(game).contains(game.getString(g == 0 ? R.string.msg_draw_round : R.string.msg_won_round)));
			// A release dismisses the round result, and the next game is dealt.
			touch(game.gameView, MotionEvent.ACTION_UP, 10, 10);
			assertTrue(until(game, () -> game.gameState.deckSize() == 33 && game.gameView.touchEnabled));
			assertTrue(until(game, () -> !stepping())); // the timer thread that dealt ends its last steps
			// score1 counts games won by the player: 0 after the draw, 1 after the win.
			assertEquals(g, game.gameState.score1);
		}
		// A second win makes 2 of 3, more than half, so the match ends instead of a new deal.
		endGame(game, games[4], games[5]);
		touch(game.gameView, MotionEvent.ACTION_UP, 10, 10);
		// The end of the match installs exitTouchListener rather than dealing again.
		assertTrue(until(game, () -> shadowOf(game.gameView).getOnTouchListener() == game.gameView.exitTouchListener));
		assertEquals(RoundOutcome.FINE_MATCH_VINCE_G1, game.gameState.getOutcome());
		assertTrue(texts(game).contains(game.getString(R.string.msg_win_match)));
		SharedPreferences stats = game.getSharedPreferences("briscola", 0);
		// Three games: two won, none lost, one drawn; one tournament, won.
		assertArrayEquals(new int[] {3, 2, 0, 1}, Statistics.parseCounts(stats.getString("StatTotalePartite", "")));
		assertArrayEquals(new int[] {1, 1, 0, 0}, Statistics.parseCounts(stats.getString("StatTotaleTornei", "")));
		// The next release leaves the activity.
		touch(game.gameView, MotionEvent.ACTION_UP, 10, 10);
		assertTrue(until(game, game::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
	}

	@Test
	public void leavingAGameSavesItAndTheNextStartResumesIt() throws Exception {
		BriscolaActivity game = start(1);
		assertTrue(until(game, () -> game.gameView.touchEnabled));
		// One trick is played and both players draw: 33 - 2 = 31.
		tap(game.gameView, 1);
		assertTrue(until(game, () -> game.gameState.deckSize() == 31 && game.gameView.touchEnabled));
		Match before = game.gameState;
		// pause then stop, as leaving the app does; the save exists before the restart below.
		controller.pause().stop();
		// The menu choice makes the menu start the game again, and its recorded intent builds the
		// second activity.
		MenuNavigator.handleMenuChoice(menu, 1, 1);
		BriscolaActivity resumed = Robolectric.buildActivity(BriscolaActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		Match after = resumed.gameState;
		assertEquals(before.getTrumpCard(), after.getTrumpCard());
		assertEquals(before.deck, after.deck);
		// toString compares the whole state, beyond the fields checked one by one.
		assertEquals(before.toString(), after.toString());
		assertEquals(before.getHand1().getPoints(), after.getHand1().getPoints());
		assertEquals(before.getHand2().getPoints(), after.getHand2().getPoints());
		assertEquals(before.playedCard2, after.playedCard2);
		assertTrue(resumed.gameView.touchEnabled);
		tap(resumed.gameView, 1);
		// Another trick in the restored game draws two more cards: 31 - 2 = 29.
		assertTrue(until(resumed, () -> after.deckSize() == 29 && resumed.gameView.touchEnabled));
		// a save that cannot be read: a new game is dealt, and it can be left
		menu.getSharedPreferences("briscola", 0).edit().putString("save", "x").commit();
		// Built from the start intent with the unreadable save, it gets a full fresh deal of 33.
		BriscolaActivity fresh = Robolectric.buildActivity(BriscolaActivity.class, started).setup().pause().get();
		assertEquals(33, fresh.gameState.deckSize());
	}

	@Test
	public void theOpponentsHandAndTheScoreFollowTheSettings() throws Exception {
		BriscolaActivity game = start(1);
		Match m = game.gameState;
		String board = shadowOf(Frames.draw(game)).getDescription();
		// split with limit -1 keeps empty trailing pieces, so pieces minus one is the count: two
		// backs give three pieces.
		assertEquals(count(m.getHand2()), board.split("dorso_half", -1).length - 1);
		// A card still in the computer's hand, from slot 3 or else slot 2, whose face must stay
		// hidden while backs are shown.
		Card held = m.getHand2().getCard(3) != null ? m.getHand2().getCard(3) : m.getHand2().getCard(2);
		assertFalse(drawn(board, held));
		assertTrue(texts(game).contains(game.getString(R.string.msg_punti_hi) + " "));
		prefs().edit().putBoolean("key_mostra_dorso", false).putBoolean("key_carte_scoperte", true)
				.putBoolean("key_mostra_punteggio", false).commit();
		// The new settings take effect on resume, so the board is drawn again to see them.
		controller.pause().resume();
		board = shadowOf(Frames.draw(game)).getDescription();
		assertFalse(board.contains("dorso_half"));
		assertTrue(drawn(board, held));
		assertFalse(texts(game).contains(game.getString(R.string.msg_punti_hi) + " "));
	}

	@Test
	public void quittingAGameWithNoRoomSessionClosesIt() throws Exception {
		BriscolaActivity game = start(1);
		MenuActivity.matchReady = true; // as a game that fell back to the bot leaves them
		RoomSession.statusCode = 2;
		// Back opens the quit dialog, and its positive button confirms.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// Cleared right away, so the static flag does not stay set.
		MenuActivity.matchReady = false;
		assertTrue(game.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
	}

	/** Builds the menu (screen scale, sounds as the startup loads them) and starts the game as MatchStartListener does. */
	private BriscolaActivity start(int games) {
		// setup runs the menu through create, start and resume.
		menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		AndroidAudio audio = new AndroidAudio(menu);
		// The game plays these sounds, so they are loaded before it starts.
		SoundRegistry.unoSound = audio.newSound("uno.mp3");
		SoundRegistry.dueSound = audio.newSound("due.mp3");
		SoundRegistry.buttonSound = audio.newSound("button.mp3");
		// Static flags are reset, since an earlier test can leave them set.
		MenuActivity.matchStarting = false;
		MenuActivity.matchReady = false;
		Intent intent = new Intent(menu, BriscolaActivity.class);
		Bundle extras = new Bundle();
		// One game is labelled Partita and more than one Torneo; partitaNum carries the count.
		extras.putString("partitaDesc", games == 1 ? "Partita" : "Torneo");
		extras.putInt("partitaNum", games);
		extras.putString("nomeGiocatore", MenuActivity.playerName);
		intent.putExtras(extras);
		// Robolectric records the intent instead of launching it. It is taken back and built by
		// hand, so the menu's result handling can be driven later.
		menu.startActivityForResult(intent, 0);
		started = shadowOf(menu).getNextStartedActivity();
		controller = Robolectric.buildActivity(BriscolaActivity.class, started).setup();
		return controller.get();
	}

	/** Ends the game in play as its last trick would: empty hands and deck, each side holding the cards of the values given, of every suit. */
	private static void endGame(BriscolaActivity game, int[] player, int[] computer) {
		Match m = game.gameState;
		// An empty deck, table and hands make the game over, so the trick piles alone set the
		// points.
		m.deck.clear();
		m.playedCard1 = null;
		m.playedCard2 = null;
		m.getHand1().setSlots(null, null, null);
		m.getHand2().setSlots(null, null, null);
		for (Suit suit : Suit.values()) {
			for (int value : player) {
				// Each value comes with a zero-point 2 of the same suit, so only the listed values
				// count.
				m.getHand1().addTrickCards(card(suit, value), card(suit, 2));
			}
			for (int value : computer) {
				m.getHand2().addTrickCards(card(suit, value), card(suit, 2));
			}
		}
		// resolveRound settles the game as if its last trick had just been collected.
		GameFlow.resolveRound(m, game.gameView);
	}

	private static Match match(Card trump) {
		Match m = new Match(new Hand("Giocatore"), new Hand("CPU"), false);
		// startRound sets up the round, then the trump card is replaced and the turn is GIOCA1.
		m.startRound(1, "");
		m.setTrumpCard(trump);
		m.setState(GameState.GIOCA1);
		return m;
	}

	private static Card card(Suit suit, int value) {
		// Linear search of Rank by value; a value no rank has throws IllegalArgumentException.
		for (Rank rank : Rank.values()) {
			if (rank.getValue() == value) {
				return new Card(suit, rank);
			}
		}
		throw new IllegalArgumentException();
	}

	private static String face(Card c) {
		// For the 5 of DENARI this gives _denari_5, the tail of the card drawable names that
		// BoardAssets builds.
		return "_" + c.getSuit().name().toLowerCase() + "_" + c.getRank().getValue();
	}

	/** Whether the face of the card was drawn, unturned, on the board. */
	private static boolean drawn(String board, Card c) {
		// The face must end a line, so _coppe_1 does not match _coppe_10; the appended newline
		// lets the last line match too.
		return java.util.regex.Pattern.compile(face(c) + "\\n").matcher(board + "\n").find();
	}

	private static int count(Hand h) {
		// 0 to 3, the cards still in the hand's slots.
		return (h.getCard(1) != null ? 1 : 0) + (h.getCard(2) != null ? 1 : 0) + (h.getCard(3) != null ? 1 : 0);
	}

	private static SharedPreferences prefs() {
		// The default preferences file, separate from the briscola file the game saves into.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Draws frames, waiting for the game's timers in real time, until the condition holds (at most ~20 s). */
	private static boolean until(Activity activity, BooleanSupplier condition) throws InterruptedException {
		// The condition is tested before each frame, for up to 3000 rounds of a draw plus a 2 ms
		// sleep. The final result is returned for the caller to assert.
		for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
			Frames.draw(activity);
			Thread.sleep(2);
		}
		return condition.getAsBoolean();
	}

	/** Whether a timer thread is still in a RoundTask step (it may yet install a touch listener). */
	private static boolean stepping() {
		// Scans every live thread's stack for a RoundTask frame.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().equals(RoundTask.class.getName())) {
					return true;
				}
			}
		}
		return false;
	}

	/** The texts drawn on the screen. */
	private static String texts(Activity activity) {
		View root = activity.getWindow().getDecorView();
		// Needs a laid-out window: createBitmap rejects a zero width or height.
		Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		root.draw(canvas);
		ShadowCanvas shadow = shadowOf(canvas);
		StringBuilder texts = new StringBuilder();
		// The shadow canvas keeps every drawText call, read back in order.
		for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
			texts.append(shadow.getDrawnTextEvent(i).text).append('\n');
		}
		return texts.toString();
	}

	/** Taps the middle of a card of the player's hand (slot 1 to 3). */
	private static void tap(GameView v, int slot) throws Exception {
		int x = field(v, "slot" + slot + "X") + field(v, "cardWidth") / 2;
		// All three slots share slot1Y as their row.
		int y = field(v, "slot1Y") + field(v, "cardHeight") / 2;
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_UP, x, y);
	}

	private static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with metaState 0; the event is recycled after
		// dispatch.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(event);
		event.recycle();
	}

	private static int field(GameView v, String name) throws Exception {
		// Reads a private int field of GameView by reflection; a wrong name throws
		// NoSuchFieldException.
		Field f = GameView.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(v);
	}
}
