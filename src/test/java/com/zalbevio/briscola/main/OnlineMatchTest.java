/*
 * Plays whole online matches through a real relay socket. Each test opens the game from the menu,
 * and a Peer on the same RoomRelay plays the other device by exchanging the game's text messages,
 * whose first character picks the kind: 'M' player card, 'I' deal, '@' confirm, 'P' play, 'C'
 * chat, 'A' abandon, 'K'/'R' rematch yes/no, 'J' rematch deal and '?' heartbeat. All tests share
 * the relay from setUp and the static flags on MenuActivity and RoomSession, which tearDown
 * resets. Robolectric neither runs the main looper nor draws on its own, so every asserted message
 * or state change is preceded by waitFor (idles the looper), drawUntil (draws frames so animations
 * advance) or Peer.next (idles while polling).
 */
package com.zalbevio.briscola.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.games.RoomRelay;
import com.zalbevio.briscola.Frames;
import com.zalbevio.briscola.main.card.Card;
import com.zalbevio.briscola.main.card.RoundOutcome;
import com.zalbevio.briscola.main.chat.ChatActivity;
import com.zalbevio.briscola.main.game.GameFlow;
import com.zalbevio.briscola.main.game.GameState;
import com.zalbevio.briscola.main.match.Hand;
import com.zalbevio.briscola.main.match.Match;
import com.zalbevio.briscola.main.match.PlayCounter;
import com.zalbevio.briscola.main.match.PlayerStats;
import com.zalbevio.briscola.main.multiplayer.RoomSession;
import com.zalbevio.briscolafree.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Online matches (issue 6): the game is opened from the menu's online Partita and talks through the
 * rooms relay stand-in; the other device is a relay client driven here with the game's own message
 * formats.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineMatchTest {

	/**
	 * Both the game and every Peer connect to this in-process relay; tests that need a lost or
	 * missing connection stop it early.
	 */
	private RoomRelay relay;
	/**
	 * Set only by openOnlineGame, so it stays null when a test fails before that point; tearDown
	 * checks for this.
	 */
	private BriscolaActivity game;

	@Before
	public void setUp() throws IOException {
		// The fixed port lets the relay, the Peer sockets and the game all reach the same server
		// through RoomRelay.port().
		System.setProperty("rooms.relay.port", "47206");
		System.setProperty("gms.player.id", "me");
		relay = RoomRelay.start(RoomRelay.port());
		// The startup screen loads the sounds; these games start at the menu, so sound is off.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean(Settings.KEY_SUONI, false).commit();
	}

	@After
	public void tearDown() throws IOException {
		// The session's timer keeps ticking by itself, so it is cancelled before the relay goes
		// away rather than left running into the next test.
		if (game != null && game.gameView.opponent != null) {
			game.gameView.opponent.cancelTimer();
		}
		relay.stop();
		MenuActivity.matchStarting = false; // static flags, left off for the test classes that follow
		MenuActivity.matchReady = false;
		System.clearProperty("rooms.relay.port");
		System.clearProperty("gms.player.id");
	}

	@Test
	public void noPlayerWithinTheWaitBringsTheBotToTheFirstTrick() throws Exception {
		openOnlineGame();
		RoomSession session = game.gameView.opponent;
		// The countdown must only be shortened once the room exists, or the waiting period it ends
		// has not started yet.
		waitFor(() -> session.room != null);
		session.countdown = 1; // the 20-second wait, but for its last tick
		waitFor(() -> session.botActive);
		assertTrue(MenuActivity.matchReady && !MenuActivity.matchStarting);
		// Once the bot takes over, the session has left its room, which is why room is null.
		assertEquals(null, session.room);
		assertEquals(GameState.ATTESA_GIOCATORE_CONFERMATO_ALTRO, game.gameState.getState());
		PlayerStats bot = game.matchInfo;
		// The bot's record must add up: matches equal wins plus losses plus draws.
		assertEquals(bot.matchCount, bot.winCount + bot.lossCount + bot.drawCount);
		assertTrue(drawnText(game.gameView).contains(" Giocate: " + bot.matchCount + " Vinte: " + bot.winCount + " Perse: " + bot.lossCount));
		// A tap anywhere on the confirm screen starts the match against the bot.
		tap(10, 10);
		Frames.draw(game);
		assertEquals(2, RoomSession.statusCode);
		GameView v = game.gameView;
		// A coin flip decides who leads, so the game either leads itself (GIOCA1 as player 1) or
		// answers the bot's lead (GIOCA2); either way slot 1 is playable.
		drawUntil(() -> game.gameState.getState() == GameState.GIOCA1 && game.gameState.isPlayer1Leads()
				|| game.gameState.getState() == GameState.GIOCA2);
		tap(v.slot1X + v.cardWidth / 2, v.slot1Y + v.cardHeight / 2);
		// The deck shrinks only when both sides draw after a resolved trick, so 31 shows the first
		// trick is over.
		drawUntil(() -> game.gameState.deckSize() == 31);
		// A resolved trick clears the played cards, so playedCard1 is null again.
		assertEquals(null, game.gameState.playedCard1);
	}

	@Test
	public void theLowerSideTakesTheDealPingsAndPlays() throws Exception {
		openOnlineGame();
		Peer peer = startMatch(true);
		// The name and the match count come from the 'M' line that startMatch sends for the other
		// device.
		assertEquals("Anna", game.matchInfo.firstName);
		assertEquals(10, game.matchInfo.matchCount);
		Match deal = peer.deal;
		Hand mine = game.gameState.getHand1();
		Hand theirs = game.gameState.getHand2();
		// The sides are swapped: the dealer's hand 2 becomes this game's hand 1, and the dealer's
		// hand 1 becomes the opponent's hand 2.
		assertEquals(deal.getHand2().slot1, mine.slot1);
		assertEquals(deal.getHand2().slot3, mine.slot3);
		assertEquals(deal.getHand1().slot2, theirs.slot2);
		assertEquals(deal.getTrumpCard(), game.gameState.getTrumpCard());
		assertEquals(deal.deck, game.gameState.deck);
		// The deal says its sender leads, so player 1 here does not.
		assertFalse(game.gameState.isPlayer1Leads());
		assertEquals(2, RoomSession.statusCode);
		// The peer plays slot 2 of its own hand, which is the deal's hand 1 slot 2 and appears
		// here as playedCard2.
		peer.play(2);
		drawUntil(() -> game.gameState.getState() == GameState.GIOCA2);
		assertEquals(deal.getHand1().slot2, game.gameState.playedCard2);
		GameView v = game.gameView;
		tap(v.slot3X + v.cardWidth / 2, v.slot3Y + v.cardHeight / 2);
		// substring(1) drops the 'P' type character; counter 1 marks this side's first play of the
		// match.
		PlayCounter play = PlayCounter.fromJson(peer.next().substring(1));
		assertEquals(3, play.playedCardPosition);
		assertEquals(1, play.counter);
	}

	@Test
	public void theHigherSideDealsAndStartsOnThePing() throws Exception {
		// The peer joins before the game opens, so it waits in the room first and the game ends up
		// dealing.
		Peer peer = new Peer("other");
		String sent = dealHere(peer);
		assertEquals(GameState.ATTESA_GIOCATORE_CONFERMATO_ME, game.gameState.getState());
		assertEquals('I', sent.charAt(0));
		// Written in full because the imported GameState is the game-state class in main.game.
		com.zalbevio.briscola.main.match.GameState deal = com.zalbevio.briscola.main.match.GameState.parse(sent.substring(1));
		// The serialized deal lists hand 1's cards first, so handCard1 is hand 1 slot 1 and
		// handCard6 is hand 2 slot 3.
		assertEquals(game.gameState.getHand1().slot1, deal.handCard1);
		assertEquals(game.gameState.getHand2().slot3, deal.handCard6);
		assertEquals(game.gameState.getTrumpCard(), deal.trumpCard);
		assertEquals(game.gameState.deck, deal.deckCards);
		assertEquals(game.gameState.isPlayer1Leads(), deal.senderLeads);
		// The game starts play only when the other side's confirmation arrives.
		peer.send("@");
		waitFor(() -> RoomSession.statusCode == 2);
		assertEquals(GameState.GIOCA1, game.gameState.getState());
	}

	@Test
	public void anAnswerArrivingWhileTheOwnLeadMovesIsPlayedAfterIt() throws Exception {
		openOnlineGame();
		Peer peer = startMatch(false);
		GameView v = game.gameView;
		Card mine = game.gameState.getHand1().slot1;
		Card answer = game.gameState.getHand2().slot2;
		// otherLeads was false, so this side leads, and its slot-1 card starts moving toward the
		// table.
		tap(v.slot1X + v.cardWidth / 2, v.slot1Y + v.cardHeight / 2);
		assertEquals('P', peer.next().charAt(0));
		peer.play(2); // the answer arrives before a frame is drawn: this side's card is still moving
		// The answer is either held in payload until the lead's animation ends, or already
		// applied; both show it was received.
		waitFor(() -> v.opponent.payload != null || game.gameState.getState() != GameState.GIOCA1);
		// Taken as a lead, the answer would move the state to PRENI_ANIM1 before the trick ends.
		drawUntil(() -> game.gameState.getState() == GameState.CONTROLLAVINCITA
				|| game.gameState.getState() == GameState.PRENI_ANIM1);
		// Reaching CONTROLLAVINCITA rather than PRENI_ANIM1 proves the answer completed this trick
		// instead of opening a new one.
		assertEquals(GameState.CONTROLLAVINCITA, game.gameState.getState());
		assertEquals(mine, game.gameState.playedCard1);
		assertEquals(answer, game.gameState.playedCard2);
		drawUntil(() -> game.gameState.deckSize() == 31 && game.gameState.getState() == GameState.GIOCA1);
		Hand theirs = game.gameState.getHand2();
		assertTrue(theirs.slot1 != null && theirs.slot2 != null && theirs.slot3 != null);
		// After the draw, the opponent's hand is full again and no longer holds the card it just
		// played.
		assertFalse(answer.equals(theirs.slot1) || answer.equals(theirs.slot2) || answer.equals(theirs.slot3));
	}

	@Test
	public void backDuringAGameAsksThenAbandonsAndTellsTheOtherSide() throws Exception {
		openOnlineGame();
		Peer peer = startMatch(false);
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back alone only opens the confirmation dialog; the game stays open.
		assertFalse(game.isFinishing());
		click(R.id.positiveButton);
		assertEquals("A", peer.next());
		assertTrue(game.isFinishing());
		// The loss is recorded asynchronously. The record set in openOnlineGame goes from 10
		// matches and 3 losses to 11 and 4.
		waitFor(() -> MenuActivity.matchData.lossCount == 4);
		assertEquals(11, MenuActivity.matchData.matchCount);
	}

	@Test
	public void anAbandonmentReceivedIsShownAndCountsAsAWin() throws Exception {
		openOnlineGame();
		Peer peer = startMatch(true);
		peer.send("A");
		waitFor(() -> game.gameState.getState() == GameState.ABBANDONO);
		// A received abandonment sets statusCode to -1, unlike the 2 used during play.
		assertEquals(-1, RoomSession.statusCode);
		// An abandonment by the other side counts as a win, so wins go from 6 to 7 and matches
		// from 10 to 11.
		waitFor(() -> MenuActivity.matchData.winCount == 7);
		assertEquals(11, MenuActivity.matchData.matchCount);
		Frames.draw(game);
		// A tap on the abandonment screen closes the game, but only after the frames that follow.
		tap(10, 10);
		drawUntil(() -> game.isFinishing());
	}

	@Test
	public void theOtherSideLeavingDuringPlayIsShownAsAbandonment() throws Exception {
		openOnlineGame();
		// Closing the peer's socket makes the relay report that player gone, with no 'A' message
		// sent.
		startMatch(true).leave();
		waitFor(() -> game.gameState.getState() == GameState.ABBANDONO);
		assertEquals(null, game.gameView.opponent.room);
		// Unlike a received 'A', losing the peer this way leaves the game open.
		assertFalse(game.isFinishing());
	}

	@Test
	public void chatLinesTravelOnceAndCcqqIsAnswered() throws Exception {
		openOnlineGame();
		Peer peer = startMatch(false);
		// One line is sent with the button and one with Enter; each must reach the peer exactly
		// once, prefixed with 'C'.
		chat("ciao", false);
		assertEquals("Cciao", peer.next());
		chat("bene", true);
		assertEquals("Cbene", peer.next());
		peer.send("Csalve");
		// Incoming chat lines are kept in the static GameView.chatMessages as sender name, " : ",
		// then the text.
		waitFor(() -> GameView.chatMessages.contains("Anna : salve"));
		// This special chat line is answered at once with the fixed 'C' reply asserted below.
		peer.send("Cccqq");
		assertEquals("Ctrue false false", peer.next());
	}

	@Test
	public void anUnreachableRelayShowsTheRoomErrorAndItsOkClosesTheGame() throws Exception {
		// The relay is stopped before the game opens, so creating the room fails from the start.
		relay.stop();
		openOnlineGame();
		waitFor(() -> game.gameView.opponent.timerTask == null); // a(1, null): the bot wait stops
		TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
		assertEquals(game.getString(R.string.msg_room_create_error), message.getText().toString());
		assertEquals(null, game.gameView.opponent.timerTask);
		click(R.id.positiveButton);
		assertTrue(game.isFinishing());
		// OK on the error dialog closes the game and hands RESULT_OK back to the menu.
		assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
	}

	@Test
	public void anExpiredTurnCountdownEndsTheGameByTimeout() throws Exception {
		openOnlineGame();
		Peer peer = startMatch(true);
		// The delta of 1 allows one tick to have passed since the other side's 40-second turn
		// began.
		assertEquals(40, game.gameView.opponent.countdown, 1);
		game.gameView.opponent.countdown = 1; // the other side's 40 seconds, but for the last tick
		waitFor(() -> game.gameState.getState() == GameState.VINCI_X_TIMEOUT);
		assertEquals(1, peer.heartbeats.get()); // sent at 0, as at each seventh second
		// A timeout ends the game with statusCode -4 and counts as a win here.
		assertEquals(-4, RoomSession.statusCode);
		waitFor(() -> MenuActivity.matchData.winCount == 7);
	}

	@Test
	public void rematchYesYesDealsAgainAndNoTellsTheOtherSide() throws Exception {
		openOnlineGame();
		Peer peer = startMatch(false);
		endGame();
		assertEquals(GameState.RIVINCITA, game.gameState.getState());
		GameView v = game.gameView;
		// quarterX is the yes button; accepting sends "KN", and this side then waits for the other
		// side's new deal.
		tap(v.quarterX, v.buttonY + v.buttonHeight / 2);
		assertEquals(GameState.RIVINCITA_ACCETTATA_ME, game.gameState.getState());
		assertEquals("KN", peer.next());
		// The peer deals the rematch and sends it with 'J', using a blank PlayerStats.
		Match second = peer.deal(true);
		peer.send("J" + com.zalbevio.briscola.main.match.GameState.serialize(second, new PlayerStats()));
		waitFor(() -> game.gameState.getState() == GameState.GIOCA1);
		// The hands are swapped again, as for the first deal.
		assertEquals(second.getHand2().slot2, game.gameState.getHand1().slot2);
		assertEquals(2, RoomSession.statusCode);
		endGame();
		// threeQuarterX is the no button; refusing sends "RN" and closes the game.
		tap(v.threeQuarterX, v.buttonY + v.buttonHeight / 2);
		assertEquals("RN", peer.next());
		assertTrue(game.isFinishing());
	}

	@Test
	public void aRematchDealtHereWhereTheOtherSideLeadsTakesNoTapBeforeItsLead() throws Exception {
		Peer peer = new Peer("other");
		assertEquals('I', dealHere(peer).charAt(0));
		peer.send("@");
		waitFor(() -> RoomSession.statusCode == 2);
		endGame();
		GameView v = game.gameView;
		// When this side accepts first, it deals the rematch itself and sends it with 'J'.
		tap(v.quarterX, v.buttonY + v.buttonHeight / 2); // Si, asked first
		assertEquals('J', peer.next().charAt(0));
		// The test takes the deal the session holds and forces the other side to lead before
		// answering, so the test does not depend on the coin flip.
		Match next = v.opponent.matchState;
		next.setPlayer1Leads(false); // a deal where the other side leads; a coin flip decides it otherwise
		next.outcome = RoundOutcome.GIOCA_G2;
		peer.send("KN");
		// The game adopts this very Match object, so the check is by identity.
		waitFor(() -> game.gameState == next);
		Card first = next.getHand1().slot1;
		// A tap before the other side has led must do nothing: after 80 frames the state is still
		// GIOCA1 and the card is still in slot 1.
		tap(v.slot1X + v.cardWidth / 2, v.slot1Y + v.cardHeight / 2);
		Frames.draw(game, 80);
		assertEquals(GameState.GIOCA1, next.getState());
		assertEquals(first, next.getHand1().slot1);
		peer.play(2);
		drawUntil(() -> next.getState() == GameState.GIOCA2);
		tap(v.slot1X + v.cardWidth / 2, v.slot1Y + v.cardHeight / 2);
		// After the other side's lead, the same tap plays slot 1, and the 'P' message reports
		// position 1.
		assertEquals(1, PlayCounter.fromJson(peer.next().substring(1)).playedCardPosition);
	}

	@Test
	public void aRefusedRematchIsShownAndATapCloses() throws Exception {
		openOnlineGame();
		Peer peer = startMatch(false);
		endGame();
		peer.send("RN");
		waitFor(() -> game.gameState.getState() == GameState.RIVINCITA_RIFIUTATA_ALTRO);
		// On the refused-rematch screen, any tap closes the game.
		tap(10, 10);
		assertTrue(game.isFinishing());
	}

	@Test
	public void aFailedSendOffersTheComputerAndOkPlaysOnAgainstIt() throws Exception {
		openOnlineGame();
		startMatch(false);
		relay.stop();
		// With the relay gone the session loses its connection, and its timer is dropped.
		waitFor(() -> game.gameView.opponent.timerTask == null); // d(room): the connection is lost
		GameView v = game.gameView;
		// Playing a card tries to send the 'P' message; the send fails and opens the dialog
		// checked below.
		tap(v.slot1X + v.cardWidth / 2, v.slot1Y + v.cardHeight / 2);
		Frames.draw(game);
		TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
		assertEquals(game.getString(R.string.msg_connection_error_enable_cpu), message.getText().toString());
		click(R.id.positiveButton);
		// Accepting puts the same menu flags in place as a bot game, and play continues locally.
		assertTrue(MenuActivity.matchReady && !MenuActivity.matchStarting);
		drawUntil(() -> game.gameState.deckSize() == 31);
		endGame(); // the computer's game ends as a bot game: a rematch is offered
		assertEquals(GameState.RIVINCITA, game.gameState.getState());
	}

	@Test
	public void theStatsAndRoundEndViewsDrawInTheGame() throws Exception {
		openOnlineGame();
		View stats = new PlayerStatsView(game), end = new RoundResultView(game);
		for (View view : new View[] {stats, end}) {
			// New views have zero size, and drawnText builds its bitmap from that size, so the
			// views are laid out to the game view's size first.
			view.layout(0, 0, game.gameView.getWidth(), game.gameView.getHeight());
		}
		assertTrue(drawnText(stats).contains(game.getString(R.string.msg_attesa_avversario)));
		assertTrue(drawnText(end).contains(game.getString(R.string.msg_win_match)));
	}

	/** Opens the online screen's Partita from the menu, signed in, and starts the game it opens. */
	private void openOnlineGame() throws InterruptedException {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		Frames.draw(menu, 2);
		MenuView view = find((ViewGroup) menu.getWindow().getDecorView(), MenuView.class);
		// The centre of the first row, which the menu shows the entry to tap in on each of the
		// three screens.
		int x = (view.innerLeft + view.innerRight) / 2;
		int y = (view.row1Y + view.row1Bottom) / 2;
		for (int i = 0; i < 3; i++) { // online screen, Partita (signs in), Partita
			tap(view, x, y);
			Frames.draw(menu, 2);
		}
		Dialog notice = ShadowDialog.getLatestDialog(); // how to play, shown once
		if (notice != null && notice.isShowing()) {
			notice.findViewById(R.id.positiveButton).performClick();
		}
		// Robolectric records the menu's startActivity instead of launching it, so the game is
		// built from the recorded intent.
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(BriscolaActivity.class.getName(), intent.getComponent().getClassName());
		game = Robolectric.buildActivity(BriscolaActivity.class, intent).setup().get();
		Frames.draw(game, 2);
		assertTrue(MenuActivity.matchData.active);
		// The player's record kept in the cloud save, which each result updates.
		com.google.android.gms.a.c.a(game.getApiClient(), "10,6,3,1".getBytes());
	}

	/** Pairs the other device with the game and confirms; the other device deals. */
	private Peer startMatch(boolean otherLeads) throws Exception {
		waitFor(() -> game.gameView.opponent.room != null);
		Peer peer = new Peer("other");
		// On joining the room, the game announces its player card with an 'M' message.
		assertTrue(peer.next().startsWith("M"));
		// The reply carries device, name, place, then matches, wins, losses and draws, matching
		// the record shown on the waiting screen.
		peer.send("Mdevice,Anna,Roma,10,6,3,1");
		waitFor(() -> game.gameState.getState() == GameState.ATTESA_GIOCATORE_RETE_RICEVUTO);
		String card = drawnText(game.gameView); // the other player's card while waiting
		assertTrue(card, card.contains(" Anna\n") && card.contains(" Roma\n") && card.contains(" Giocate: 10 Vinte: 6 Perse: 3"));
		Match deal = peer.deal(otherLeads);
		PlayerStats stats = new PlayerStats();
		stats.firstName = "Anna";
		peer.send("I" + com.zalbevio.briscola.main.match.GameState.serialize(deal, stats));
		waitFor(() -> game.gameState.getState() == GameState.ATTESA_GIOCATORE_CONFERMATO_ALTRO);
		// A tap on the confirm screen sends '@' to the dealer and starts the match.
		tap(10, 10);
		assertEquals("@", peer.next());
		return peer;
	}

	/**
	 * Opens the game after the other device started waiting, so the game gets the higher
	 * participant id and deals; answers its 'M' and confirms. Returns the deal the game sends.
	 */
	private String dealHere(Peer peer) throws Exception {
		openOnlineGame();
		assertTrue(peer.next().startsWith("M"));
		peer.send("Mdevice,Anna,Roma,10,6,3,1");
		waitFor(() -> game.gameState.getState() == GameState.ATTESA_GIOCATORE_RETE_RICEVUTO);
		// The tap after the other player's card makes this side deal, so the next message is the
		// 'I' deal.
		tap(10, 10);
		return peer.next();
	}

	/** Ends the game as the last trick does: no cards left. */
	private void endGame() {
		// With the deck and both hands empty, resolveRound treats the round as the last one and
		// moves to the end-of-game state.
		game.gameState.deck.clear();
		game.gameState.getHand1().setSlots(null, null, null);
		game.gameState.getHand2().setSlots(null, null, null);
		GameFlow.resolveRound(game.gameState, game.gameView);
		Frames.draw(game);
	}

	/** The texts a view of the game (its board) draws in a frame. */
	private static String drawnText(View board) {
		StringBuilder texts = new StringBuilder();
		// Only drawText is overridden, so the result holds every label from one draw pass, one per
		// line; the bitmap needs a nonzero size.
		board.draw(new Canvas(Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.append(text).append('\n');
			}
		});
		return texts.toString();
	}

	/** Opens the chat, writes the line and sends it with the button, or with Enter and then Back. */
	private void chat(String line, boolean enter) throws InterruptedException {
		GameView v = game.gameView;
		tap((v.chatLeft + v.chatRight) / 2, (v.chatTop + v.chatBottom) / 2);
		ShadowActivity.IntentForResult open = shadowOf(game).getNextStartedActivityForResult();
		// The game opens the chat with this request code and expects its result back under the
		// same code.
		assertEquals(10003, open.requestCode);
		assertEquals(ChatActivity.class.getName(), open.intent.getComponent().getClassName());
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open.intent).setup().get();
		TextView edit = chat.findViewById(R.id.edit_text_out);
		edit.setText(line);
		if (enter) {
			edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
			edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
			// The chat list shows every line in the static GameView.chatMessages, including the
			// one just sent.
			assertEquals(GameView.chatMessages.size(), ((ListView) chat.findViewById(R.id.in)).getCount());
			chat.onBackPressed();
		} else {
			chat.findViewById(R.id.button_send).performClick();
		}
		assertTrue(chat.isFinishing());
		// Robolectric does not hand the chat's result back, so it is passed to the game by hand.
		shadowOf(game).receiveResult(open.intent, shadowOf(chat).getResultCode(), null);
	}

	private void click(int button) {
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		// Idling runs the work the click posts, such as closing the dialog and sending.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void tap(float x, float y) {
		tap(game.gameView, x, y);
	}

	private static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// A press followed 50 ms later by a release at the same point is read as a tap.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static <T extends View> T find(ViewGroup group, Class<T> type) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			// A depth-first search that returns the first view of the type found.
			T found = type.isInstance(child) ? type.cast(child)
					: child instanceof ViewGroup ? find((ViewGroup) child, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Runs the main thread until the condition holds, for at most 5 s. */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds of 10 ms allow about 5 s; the looper is idled each round so posted callbacks
		// from the relay threads run.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Draws frames (the animations move only then) until the condition holds, for at most 10 s. */
	private void drawUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// Each frame moves the animations a step, so the state machine advances only while frames
		// are drawn.
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Frames.draw(game);
			Thread.sleep(2);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** The other device: a client of the relay that reads and sends the game's messages. */
	private static final class Peer {
		private final Socket socket;
		private final DataOutputStream out;
		/**
		 * Filled by the reader thread; next() takes from it on the test thread.
		 */
		private final BlockingQueue<String> messages = new LinkedBlockingQueue<String>();
		/**
		 * Released when the relay first reports the room's players, and from then on the game's
		 * address is known.
		 */
		private final CountDownLatch paired = new CountDownLatch(1);
		/**
		 * Heartbeat '?' messages are counted here and never queued, so next() never returns them.
		 */
		final AtomicInteger heartbeats = new AtomicInteger();
		/**
		 * Written by the reader thread and read by send, hence volatile.
		 */
		private volatile String other;
		Match deal;
		/**
		 * The peer's own play count, numbered from 1 as the game expects in PlayCounter.counter.
		 */
		private int plays;

		Peer(final String player) throws IOException {
			socket = new Socket(RoomRelay.host(), RoomRelay.port());
			out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			RoomRelay.write(out, RoomRelay.JOIN, player, "1,1,0".getBytes(StandardCharsets.UTF_8));
			final DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			// Blocks on the socket and splits incoming frames by type until the socket closes.
			Thread reader = new Thread(() -> {
				try {
					while (true) {
						RoomRelay.Frame frame = new RoomRelay.Frame(in);
						String text = new String(frame.data, StandardCharsets.UTF_8);
						if (frame.type == RoomRelay.MESSAGE && text.equals("?")) {
							heartbeats.incrementAndGet();
						} else if (frame.type == RoomRelay.MESSAGE) {
							messages.add(text);
						} else if (frame.type == RoomRelay.CONNECTED) {
							// Each CONNECTED line describes one participant as tab-separated
							// fields: field 2 is the player id and field 0 the address to send to.
							// The entry whose id is not this peer's is the game.
							for (String line : text.split("\n")) {
								String[] fields = line.split("\t");
								if (!fields[2].equals(player)) {
									other = fields[0];
								}
							}
							paired.countDown();
						}
					}
				} catch (IOException closed) {
				}
			});
			// A daemon thread, so a read still blocked at the end of the run does not keep the JVM
			// alive.
			reader.setDaemon(true);
			reader.start();
		}

		Match deal(boolean leads) {
			deal = new Match(new Hand("Anna"), new Hand("x"), true);
			// startRound deals the hands, trump and deck that the 'I' or 'J' message then
			// serializes.
			deal.startRound(1, "");
			deal.setPlayer1Leads(leads);
			return deal;
		}

		void play(int slot) throws IOException, InterruptedException {
			PlayCounter play = new PlayCounter();
			// The pre-increment makes the first play carry counter 1.
			play.counter = ++plays;
			play.playedCardPosition = slot;
			send("P" + PlayCounter.toJson(play));
		}

		void send(String message) throws IOException, InterruptedException {
			// Nothing can be sent before pairing, because the game's address is unknown until
			// then.
			assertTrue(paired.await(5, TimeUnit.SECONDS));
			RoomRelay.write(out, RoomRelay.MESSAGE, other, message.getBytes(StandardCharsets.UTF_8));
		}

		void leave() throws IOException {
			// The relay sees the socket close as the player leaving, and the reader thread ends on
			// the resulting IOException.
			socket.close();
		}

		/** The next message from the game, running the game's main thread meanwhile (at most 5 s). */
		String next() throws InterruptedException {
			String message = null;
			// The main looper is idled between polls so the game can produce the message being
			// waited for.
			for (int i = 0; i < 500 && message == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				message = messages.poll(10, TimeUnit.MILLISECONDS);
			}
			assertNotNull("no message from the game", message);
			return message;
		}
	}
}
