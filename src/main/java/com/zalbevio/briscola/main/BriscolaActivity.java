/*
 * Runs one Briscola game screen, either against the computer or against another player in a
 * real-time room. onCreate builds the board view with a bottom banner and restores a Match from
 * the "briscola" preferences when a readable save exists; onPause writes the match back there, but
 * only outside online play. In online play, room callbacks first go through handleRoom, and
 * incoming messages are dispatched by their first character to change the shared gameState, the
 * view and RoomSession.statusCode. cleanupRoom is the common teardown used before leaving: it
 * drops keep-screen-on, cancels the opponent timer and leaves the room.
 */
package com.zalbevio.briscola.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.b;
import com.zalbevio.briscola.astartup.framework.base.BaseActivity;
import com.zalbevio.briscola.astartup.SoundRegistry;
import com.zalbevio.briscola.main.game.GameState;
import com.zalbevio.briscola.main.game.GameFlow;
import com.zalbevio.briscola.main.match.GameException;
import com.zalbevio.briscola.main.match.Hand;
import com.zalbevio.briscola.main.match.Match;
import com.zalbevio.briscola.main.match.PlayCounter;
import com.zalbevio.briscola.main.match.PlayerStats;
import com.zalbevio.briscola.main.card.Card;
import com.zalbevio.briscola.main.card.RoundOutcome;
import com.zalbevio.briscola.main.multiplayer.RoomSession;
import com.zalbevio.briscola.main.multiplayer.ServerChecker;
import com.zalbevio.briscola.main.stats.BoardAssets;
import com.zalbevio.briscola.main.stats.SaveCodec;
import com.zalbevio.briscolafree.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Each override below that receives a Room calls handleRoom first and returns at once when it
 * reports true.
 */
public class BriscolaActivity extends BaseActivity implements b,
		com.google.android.gms.games.multiplayer.realtime.i,
		com.google.android.gms.games.multiplayer.realtime.j {

	/**
	 * Filled from the telephony service in onCreate, and only in online play; sendPlayerInfo sends
	 * it to the other side.
	 */
	public static String deviceId = null;
	public static void reset(){
	}

	public GameView gameView;

	public AdView adView;

	/**
	 * The match being played; onCreate may replace it with a restored save, and a 'K' message may
	 * replace it with the stored rematch match.
	 */
	public Match gameState = null;
	
	/**
	 * Read with matchDesc from the launching intent's "partitaNum" and "partitaDesc" extras; both
	 * are passed to Match.startRound.
	 */
	public int matchNumber;


	public String matchDesc;
	private Handler handler = new Handler();
	/**
	 * The other player's profile, filled by an 'M' message; its firstName prefixes incoming chat
	 * lines.
	 */
	public PlayerStats matchInfo;

	private	Runnable pendingRunnable;
	
	public BriscolaActivity() {
		super(5);
	}

	@Override
	public void startMatch() {
		RoomSession.statusCode = 1;
		if (MenuActivity.matchStarting) {
			Bundle autoMatchCriteria = com.google.android.gms.games.multiplayer.realtime.f
					.a(1, 1, 0L);
			com.google.android.gms.games.multiplayer.realtime.g roomConfigBuilder = new com.google.android.gms.games.multiplayer.realtime.g(
					this, (byte) 0);
			roomConfigBuilder.c = this;
			roomConfigBuilder.b = this;
			roomConfigBuilder.g = autoMatchCriteria;
			// Keeping the screen on lasts until cleanupRoom clears the flag.
			BriscolaActivity.this.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			com.google.android.gms.games.c.k.a(getApiClient(),
					new com.google.android.gms.games.multiplayer.realtime.f(roomConfigBuilder, (byte) 0));
			gameView.opponent.startBotCountdown();
		}

		
	}
	
	
	@Override
	public void leaveGame() {
		// The finished flag is cleared before the room is left, so later room callbacks see no
		// ready opponent.
		gameView.opponent.finished = false;
		cleanupRoom();
		finish();
	}

	private boolean sendPlayerInfo() {
		// The confirm listener goes in first, so the next touch confirms even when sending fails.
		gameView.settaListenerGioco(gameView.confirmTouchListener);
		try {
			if (MenuActivity.matchStarting) {
				gameView.opponent
						.sendPlayerInfo(deviceId,MenuActivity.matchData);
			}
		} catch (GameException pe) {
			// A failed send records connection error code 3 and redraws without a further
			// invalidate.
			gameView.connectionErrors = 3;
			gameView.postInvalidate();
			return false;
		}

		gameView.postInvalidate();
		gameView.invalidate();
		return false;
	}

	

	@Override
	public void a(int statusCode, Room room) {
		// After handleRoom, status 0 or 2 needs nothing more. Any other status cancels the
		// opponent timer and shows the network alert when no network is available, or the room
		// creation error dialog otherwise.
		if (handleRoom(room))
			return;
		if (statusCode != 0
				&& statusCode != 2) {
			if (gameView.opponent != null)
				gameView.opponent.cancelTimer();
			if (!ServerChecker.isNetworkAvailable(this)) {
				DialogHelper.showNetworkAlert(this);
			} else {
				DialogHelper.createMessageDialog(this,
						getString(R.string.msg_attenzione),
						getString(R.string.msg_room_create_error)).show();
			}
		}
		
	}
	
	/**
	 * Gives the match fresh hands named after the player and the localized opponent label, starts
	 * the round, makes sure matchInfo exists, then sends this side's info. h(Room) and a RESULT_OK
	 * for request 10002 call it.
	 */
	public void setOpponentInfo(int gameCount, String desc) {

		Hand playerHand = new Hand(MenuActivity.playerName);
		Hand opponentHand = new Hand(
				getString(R.string.msg_avversario));

		gameState.setHand1(playerHand);
		gameState.setHand2(opponentHand);

		gameState.startRound(gameCount, desc);
		if (matchInfo == null) {
			matchInfo = new PlayerStats();
		}

		sendPlayerInfo();

	}

	@Override
	public void a(RealTimeMessage rtm) {
		final byte[] buf = rtm.a();
		// The bytes are decoded with the platform default charset; an empty message is dropped.
		String messageData = new String(buf);
		if (messageData.isEmpty()) {
			return;
		}
		// The first character tells the message type, the rest is its payload.
		char messageType = messageData.charAt(0);
		messageData = messageData.substring(1);
		// Outside online play every message is ignored, as is type '?' in any mode.
		if (!MenuActivity.matchStarting || messageType == '?') {
			return;
		}
		if (messageType == '@') {
			// Type '@' is the other side's confirmation. It is ignored once play runs (status 2).
			// While this side still waits, the confirmation is only recorded; if this side has
			// already confirmed, the round starts at once.
			if (RoomSession.statusCode != 2) {
				if (gameState.getState() == GameState.ATTESA_GIOCATORE_RETE
						|| gameState.getState() == GameState.ATTESA_GIOCATORE_RETE_RICEVUTO) {
					gameState
							.setState(GameState.ATTESA_GIOCATORE_CONFERMATO_ALTRO);
					gameView.invalidate();
				} else if (gameState.getState() == GameState.ATTESA_GIOCATORE_CONFERMATO_ME) {
					gameView.startRound();
					gameView.opponent.startTurnCountdown(gameState);
					RoomSession.statusCode = 2;
					gameView.invalidate();
				}
			}
		} else if (messageType == 'A') {
			// Type 'A' is an abandonment: the countdown stops, touches lead to exit, status
			// becomes -1 and stats are sent.
			gameView.hideCountdown();
			gameView.opponent.cancelTimer();
			gameView.settaListenerGioco(gameView.exitTouchListener);
			gameState.setState(GameState.ABBANDONO);
			RoomSession.statusCode = -1;
			ServerChecker.sendStats(getApiClient(), 1,
					0, 0, gameView.opponent);
			gameView.postInvalidate();
		} else if (messageType == 'M') {
			// Type 'M' is ignored once play runs; otherwise status returns to 1 before the profile
			// is parsed.
			if (RoomSession.statusCode != 2) {
				RoomSession.statusCode = 1;
				// The payload is at least seven comma-separated fields: device id, first name,
				// second name, then match, win, loss and draw counts. For example "d,A,B,10,6,3,1"
				// gives matchCount 10, winCount 6, lossCount 3 and drawCount 1. Fields past the
				// seventh are ignored.
				final String[] matchInfoValues = messageData.split(",");
				if (matchInfoValues.length < 7) {
					return;
				}
				if (matchInfo == null) {
					matchInfo = new PlayerStats();
				}
				matchInfo.deviceId = matchInfoValues[0];
				matchInfo.firstName = matchInfoValues[1];
				matchInfo.secondName = matchInfoValues[2];
				matchInfo.matchCount = PlayerStats.parseIntOrZero(matchInfoValues[3]);
				matchInfo.winCount = PlayerStats.parseIntOrZero(matchInfoValues[4]);
				matchInfo.lossCount = PlayerStats.parseIntOrZero(matchInfoValues[5]);
				matchInfo.drawCount = PlayerStats.parseIntOrZero(matchInfoValues[6]);
				matchInfo.score = matchInfo.getScore();

				// Only the first wait state moves on to RETE_RICEVUTO, so a confirmation already
				// recorded by '@' is kept.
				if(gameState.getState() == GameState.ATTESA_GIOCATORE_RETE){
					gameState
					.setState(GameState.ATTESA_GIOCATORE_RETE_RICEVUTO);
				}
				gameView.invalidate();
			}
		} else if (messageType == 'P') {
			// Type 'P' carries a JSON play; the countdown is stopped only when a timer task is
			// running.
			PlayCounter cnt = PlayCounter.fromJson(messageData);
			if (gameView.opponent.timerTask != null) {
				gameView.hideCountdown();
				gameView.opponent.cancelTimer();
			}
			// In GIOCA1 the card is the other side's lead only when the other side leads. When this
			// side leads, its own card is still moving: the answer is kept for GameFlow.startRound.
			if (gameState.getState() == GameState.GIOCA2
					|| gameState.getState() == GameState.GIOCA1 && !gameState.isPlayer1Leads()) {
				GameFlow.applyRemoteCard(gameView, cnt.playedCardPosition);
			} else {
				// A card that arrives early waits in opponent.payload for GameFlow to pick it up.
				gameView.opponent.payload = cnt;
			}
		} else if (messageType == 'J' || messageType == 'I') {
			
					// Types 'J' and 'I' carry a state snapshot. They are ignored after this side
					// refused a rematch or after an abandonment, which sets status -1.
					if (gameState.getState() != GameState.RIVINCITA_RIFIUTATA_ME) {
						if (RoomSession.statusCode >= 0) {
							com.zalbevio.briscola.main.match.GameState snapshot = com.zalbevio.briscola.main.match.GameState
									.parse(messageData);
							// When this side has already accepted or confirmed, the snapshot is
							// applied at once and the turn countdown restarts.
							if (gameState.getState() == GameState.RIVINCITA_ACCETTATA_ME
									|| gameState.getState() == GameState.ATTESA_GIOCATORE_CONFERMATO_ME) {
								applyState(snapshot);
								gameView.opponent.startTurnCountdown(gameState);
								return;
							}
							// Otherwise the snapshot waits for this side's answer. From RIVINCITA,
							// and for any 'J', the state becomes accepted by the other side; an
							// 'I' outside RIVINCITA becomes confirmed by the other side.
							gameView.opponent.pendingState = snapshot;
							if (gameState.getState() == GameState.RIVINCITA) {
								gameState
										.setState(GameState.RIVINCITA_ACCETTATA_ALTRO);
							} else {
								if(messageType == 'J')
								{
									gameState
									.setState(GameState.RIVINCITA_ACCETTATA_ALTRO);
								}
								else{
									gameState
									.setState(GameState.ATTESA_GIOCATORE_CONFERMATO_ALTRO);
								}
							}

						}
					}
		} else if (messageType == 'K') {
			// Type 'K' is a rematch acceptance. If this side already accepted and a prepared match
			// is stored, that match becomes gameState and play resumes with status 2. Without a
			// stored match, only the other side's acceptance is recorded.
			if (gameState.getState() == GameState.RIVINCITA_ACCETTATA_ME) {
				if (gameView.opponent.matchState != null) {
					gameState = gameView.opponent.matchState;
					this.gameView.opponent.matchState = null;
					gameView.refreshBoard();
					// As in applyState: when the other side starts, no game touch listener is installed.
					if (gameState.isPlayer1Leads())
						gameView.settaListenerGioco(gameView.gameTouchListener);
					RoomSession.statusCode = 2;
					gameView.invalidate();
				} else {
					gameState
							.setState(GameState.RIVINCITA_ACCETTATA_ALTRO);
					gameView.invalidate();
				}

			} else if (gameState.getState() == GameState.RIVINCITA) {
				gameState.setState(GameState.RIVINCITA_ACCETTATA_ALTRO);
				gameView.invalidate();

			} else {
				// Outside both rematch states, the opponent's name is set to "S".
				gameView.opponent.opponentName = "S";
			}
		} else if (messageType == 'R') {
			// Type 'R' is a refused rematch; the next touch leaves the screen.
			gameState.setState(GameState.RIVINCITA_RIFIUTATA_ALTRO);
			gameView.settaListenerGioco(gameView.exitTouchListener);
			gameView.invalidate();
		} else if (messageType == 'C') {
			// The exact payload "ccqq" is answered with the three flags joined by spaces, for
			// example "true false false"; send errors are swallowed.
			if (messageData != null && "ccqq".equals(messageData)) {
				String reply = MenuActivity.matchStarting + " " + MenuActivity.matchReady + " " + gameView.opponent.botActive;
				try {
					gameView.opponent.sendChat(reply);
				} catch (GameException e) {
				}
			} else {
				// Other text joins the chat as "name : text", for example "Ann : hi". This needs
				// matchInfo, which setOpponentInfo or an 'M' message creates.
				GameView.chatMessages.add(matchInfo.firstName + " : " + messageData);
			}
		}
	}

	@Override
	public void a(Room room) {
		if (handleRoom(room))
			return;

	}

	// Remembers the first room seen; outside online play the room is left.
	private boolean handleRoom(Room room) {
		// The first non-null room is kept; a null room never replaces it, and a later room does
		// not replace it either.
		if (gameView.opponent != null) {
			if (gameView.opponent.room == null) {

				if(room != null)
				gameView.opponent.room = room;
			} else if(room != null) {
				gameView.opponent.room.a().equals(room.a());
			}
		}

		// In online play it returns false so the caller continues; otherwise the room is left and
		// true makes the caller return.
		if (MenuActivity.matchStarting) {
			return false;
		}
		cleanupRoom();
		return true;
	}

	private void loadPreferences(){
		SharedPreferences settings = getSharedPreferences("briscola",
				MODE_PRIVATE);
		String theme = settings.getString("carte", "");
		// The default deck is set first, so a failed lookup below leaves it in place.
		BoardAssets.cardResIds = BoardAssets.defaultCards;
		// The deck of the code CarteActivity stored; an empty or unknown code keeps the default.
		int deck = Arrays.asList("ber", "bol", "gen", "mil", "nap", "img", "pia", "pie", "rom", "sar", "sic", "tre",
				"trv", "tri").indexOf(theme);
		if (deck >= 0) {
			// The deck is picked by position, so this array and the code list must stay in the
			// same order; for example "nap" at index 4 picks napoletane.
			BoardAssets.cardResIds = new int[][] {BoardAssets.bergamasche, BoardAssets.bolognesi, BoardAssets.genovesi,
					BoardAssets.milanesi, BoardAssets.napoletane, BoardAssets.piacentine, BoardAssets.piacentine1990,
					BoardAssets.piemontesi, BoardAssets.romagnole, BoardAssets.sarde, BoardAssets.siciliane,
					BoardAssets.trentine, BoardAssets.trevigiane, BoardAssets.triestine}[deck];
		}
	}

	@Override
	public void b(Room room) {
		if (handleRoom(room))
			return;

	}

	@Override
	public void c(Room room) {
		if (handleRoom(room))
			return;

	}

	@Override
	protected void onPause() {
		
		super.onPause();
		// Music pauses only when enabled, matching the resume in onResume.
		if (MenuActivity.musicEnabled)
			SoundRegistry.pauseMusic();
		// Saving happens only in offline play, and only at a settled point: touch is enabled, or
		// the round or the match has ended.
		if (!MenuActivity.matchStarting &&( gameView.touchEnabled || gameState.getState() == GameState.FINEMATCH || gameState.getState() == GameState.FINE_ROUND)){
			
			try {
				byte[] bytes;
				
				 ByteArrayOutputStream stream = new ByteArrayOutputStream();
				 ObjectOutputStream oos = new ObjectOutputStream(stream);
				 // The serialized Match is encoded by SaveCodec and stored as a String; onCreate
				 // reverses this with SaveCodec.decode.
				 oos.writeObject(gameState);
				 oos.close();
				  bytes = SaveCodec.encode(stream.toByteArray());
				  
				String save = new String(bytes);
				
				SharedPreferences prefs = getSharedPreferences(
						"briscola", MODE_PRIVATE);
				// commit writes synchronously, so the save is on disk before the pause finishes.
				prefs.edit().putString("save", save).commit();
			} catch (IOException e) {
				// On an IOException nothing is stored and any earlier save stays.
				return ;
			}
			
		}
		
		
	}

	@Override
	protected void onResume(){
		super.onResume();
		// Settings and the deck are reapplied on every resume, so changes made on other screens
		// show on return.
		Settings.applyGameSettings(this);
		loadPreferences();
		if(gameView!= null){
			gameView.refreshBoard();
			gameView.invalidate();
		}
		
		if (MenuActivity.musicEnabled)
			SoundRegistry.resumeMusic();
	
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before setContentView, which comes at the end of
		// this method.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		if (MenuActivity.matchStarting) {
			TelephonyManager telephonyManager = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			// The device id is read only in online play.
			deviceId = telephonyManager.getDeviceId();
		}
		loadPreferences();


		// The extras are read before startRound uses matchNumber and matchDesc.
		resolveCallerData();

		Match savedGame = null;
		if(this.getSharedPreferences("briscola",MODE_PRIVATE).contains("save"))
		{
			String save = this.getSharedPreferences("briscola",MODE_PRIVATE).getString("save", "");
			
	        byte[] bytes;  
	        ByteArrayInputStream bais;
	        ObjectInputStream ois;
	        try{
	        	
		        bytes = SaveCodec.decode(save);
	        
	        	bais = new ByteArrayInputStream(bytes);
	        	ois = new ObjectInputStream(bais);
	        
	        	savedGame = (Match)ois.readObject();
	        	ois.close();
	        	
	        }
	        catch(Exception e)
	        {
	        	// A save that cannot be read is ignored, and a new game starts.
	        	savedGame = null;
	        }
	        
		}

		if (MenuActivity.matchStarting
				&& !this.getApiClient().d() && !this.getApiClient().c())
			startSignIn();
		
		// A new game gets hands named after the player and "CPU". Online play adds a RoomSession
		// and waits for the other player; offline play installs the input listener with false. A
		// restored game installs it with true.
		if(savedGame == null){
			
			Hand playerHand = new Hand(MenuActivity.playerName);
			Hand opponentHand = new Hand("CPU");
			gameState = new Match(playerHand,
					opponentHand, MenuActivity.matchStarting);
			gameState.startRound(matchNumber, matchDesc);
			
			
			gameView = new GameView(this);
			if (MenuActivity.matchStarting) {
				gameView.opponent = new RoomSession(
					gameView, this);
			}
			else{
				this.gameView.setInputListener(false);
			}
			if (MenuActivity.matchStarting) {
				gameState
						.setState(GameState.ATTESA_GIOCATORE_RETE);
			}

		}
		else{
			gameState = savedGame;
			gameView = new GameView(this);
			this.gameView.setInputListener(true);
			gameView.invalidate();
		}

		// The board fills the parent, and the banner strip sits on top of it, aligned to the
		// bottom.
		RelativeLayout layout = new RelativeLayout(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(layoutParams);

		LinearLayout adLayout = new LinearLayout(this);
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		adLayout.setLayoutParams(adParams);
		adLayout.setOrientation(LinearLayout.VERTICAL);

		adView = new AdView(this);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		adView.setAdSize(AdSize.BANNER);
		LinearLayout.LayoutParams adViewParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		adLayout.addView(adView, adViewParams);

		RelativeLayout.LayoutParams clijModuleParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams lobbyParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		layout.addView(gameView, clijModuleParams);
		layout.addView(adLayout, lobbyParams);
		// The rule is added after addView, but to the same params object, so it still applies at
		// the first layout.
		lobbyParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

		setContentView(layout);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		gameView.invalidate();

	}


	@Override
	protected void onStop() {
		super.onStop();
	}
	
	private void resolveCallerData(){
		Bundle extras = getIntent().getExtras();
		// Without extras both fields keep their defaults, 0 and null; getInt also returns 0 when
		// the key is missing.
		if (extras !=  null) {
	        matchDesc = extras.getString("partitaDesc");
	        matchNumber = extras.getInt("partitaNum");
		}
	}

	@Override
	public void onActivityResult(int request, int response, Intent data) {
		super.onActivityResult(request, response, data);

		
		switch (request) {
		// Request 10002: OK starts the match with this side's info, while response 10005 or a
		// cancel leaves the room and closes. Any other response does nothing.
		case 10002:
			if (response == Activity.RESULT_OK) {
				setOpponentInfo(matchNumber, matchDesc);
			} else if (response == 10005) {
				cleanupRoom();
				finish();
			} else if (response == Activity.RESULT_CANCELED) {
				cleanupRoom();
				finish();
			}
			break;
		// Request 10003 sends queued chat messages in online play. No network only records error 5
		// and still tries, while a send failure records 5 and stops. The queue is cleared either
		// way, so unsent messages are dropped.
		case 10003:
			if (GameView.pendingMessages != null
					&& GameView.pendingMessages.size() > 0) {
				if (!ServerChecker.isNetworkAvailable(this)) {
					gameView.connectionErrors = 5;
					gameView.postInvalidate();
				}
				for (String msg : (java.util.List<String>) GameView.pendingMessages) {
					try {
						if (MenuActivity.matchStarting)
							gameView.opponent.sendChat(msg);
					} catch (GameException e) {
						gameView.connectionErrors = 5;
						gameView.postInvalidate();
						break;
					}
				}
				GameView.pendingMessages.clear();
			}
			break;

		}
	}

	@Override
	public void g(Room room) {
		if (handleRoom(room))
			return;
		gameView.opponent.finished = false;

	}

	@Override
	public void markNotWaiting() {
		gameView.opponent.finished = false;
	}

	@Override
	public void h(Room room) {
		if (handleRoom(room))
			return;
		// Another room event that starts the match by sending this side's info.
		setOpponentInfo(matchNumber, matchDesc);
	}

	@Override
	public void e(Room room) {
		if (handleRoom(room))
			return;
		gameView.opponent.finished = false;
		// With the bot playing, the room is kept and the game goes on.
		if(gameView.opponent.botActive)
			return;
		cleanupRoom();
		// If a hand was in progress, the game becomes an abandonment shown on the board; in any
		// other state the activity closes.
		if (gameState.getState() == GameState.CONTROLLAVINCITA || gameState.getState() == GameState.DECRETAVINCITA ||
				gameState.getState() == GameState.GIOCA1 || gameState.getState() == GameState.GIOCA2 || gameState.getState() == GameState.GIOCA_ANIM2
				|| gameState.getState() == GameState.PRENDI_ANIM2 || gameState.getState() == GameState.PRENI_ANIM1) {
			gameView.hideCountdown();
			gameView.opponent.cancelTimer();
			gameView.settaListenerGioco(gameView.exitTouchListener);
			gameState.setState(GameState.ABBANDONO);
			RoomSession.statusCode = -1;		
		}

		if (gameState.getState() != GameState.ABBANDONO) {
			finish();
		}
		gameView.invalidate();
	}

	@Override
	public void i(Room room) {
		if (handleRoom(room))
			return;
		gameView.opponent.finished = false;

	}
	
	/**
	 * Without a session or a known participant, as in offline play, this side always moves.
	 * Otherwise the ids are compared as strings; for example "b" against "a" gives true. Two
	 * distinct ids give opposite results on the two sides.
	 */
	public boolean isMyTurn(){
		if(gameView.opponent == null || gameView.opponent.participant == null){
			return true;
		}

		return gameView.opponent.matchId.compareTo(gameView.opponent.participant.k()) > 0;
	}

	@Override
	public void d(Room room) {
		if(handleRoom(room)){
			return;
		}
		// The pending runnable and the opponent timer are both cancelled, so neither fires after
		// this event.
		if (pendingRunnable != null) {
			handler.removeCallbacks(pendingRunnable);
			pendingRunnable = null;
		}
		if(gameView.opponent != null)
			gameView.opponent.cancelTimer();
	}

	@Override
	public void f(Room room) {
		
		if (handleRoom(room))
			return;
		gameView.opponent.room = room;
		gameView.opponent.matchId = room.a(com.google.android.gms.games.c.m.a(getApiClient()));
		gameView.opponent.finished = true;
		// The other player is here, so the bot wait stops: its ticks share countdown with the turn's.
		gameView.opponent.cancelTimer();
		ArrayList<Participant> p = room.j();
		for (Participant pi : p) {
			if (!TextUtils.equals(pi.k(), gameView.opponent.matchId)) {
				gameView.opponent.participant = pi;
			}
		}

	}

	@Override
	public void b(int statusCode, Room room) {
			// Only status 0 goes on past handleRoom.
			if (handleRoom(room) || statusCode != 0)
				return;
			String me = room.a(com.google.android.gms.games.c.m.a(getApiClient()));  
			ArrayList<String> participantIds = room.k();  
			String opponent = null;  
			for (String p : participantIds) {  
				if (!p.equals(me)) {  
					opponent = p;  
					break;  
				}  
			} 
			me.compareTo(opponent);
	}

	@Override
	public void onGameEnded() {
		gameView.opponent.finished = false;
		// Once play runs (status 2), the screen stays open so the end can be shown; before that,
		// the room is left and the activity closes.
		if (RoomSession.statusCode != 2) {
			cleanupRoom();
			finish();
		}
	}
	
	@Override
	public void onConnectedNoop() {
	}

	/**
	 * The snapshot comes from the sender's side: its first three cards are the sender's hand, here
	 * Hand2, and the last three become this side's Hand1. When the sender leads, this side follows
	 * with outcome GIOCA_G2 and gets no game touch listener; otherwise this side leads and gets
	 * one.
	 */
	public void applyState(com.zalbevio.briscola.main.match.GameState snapshot) {
		gameState.setState(GameState.GIOCA1);
		gameState.getHand1().clearTrick();
		gameState.getHand2().clearTrick();
		Card card1 = snapshot.handCard4;
		Card card2 = snapshot.handCard5;
		Card card3 = snapshot.handCard6;
		gameState.getHand2().setSlots(snapshot.handCard1, snapshot.handCard2, snapshot.handCard3);
		gameState.getHand1().setSlots(card1, card2, card3);
		gameState.deck = snapshot.deckCards;
		gameState.setTrumpCard(snapshot.trumpCard);
		if (snapshot.senderLeads) {
			gameState.setPlayer1Leads(false);
			gameState.outcome = RoundOutcome.GIOCA_G2;
		} else {
			gameState.setPlayer1Leads(true);
			gameState.outcome = RoundOutcome.GIOCA_G1;
			gameView.settaListenerGioco(gameView.gameTouchListener);
		}
		gameView.refreshBoard();
		RoomSession.statusCode = 2;
		gameView.postInvalidate();
		gameView.invalidate();
	}


	@Override
	public void finish() {
		super.onStop();
		super.finish();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled; every other key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (MenuActivity.matchStarting
					|| MenuActivity.matchReady) {
					// In online or ready play, the waiting and rematch states leave the room
					// (online only) and let the default back action run.
					if (gameState.getState() == GameState.ATTESA_GIOCATORE_CONFERMATO_ALTRO
						|| gameState.getState() == GameState.ATTESA_GIOCATORE_CONFERMATO_ME) {
					if(MenuActivity.matchStarting)
						cleanupRoom();
					return super.onKeyDown(keyCode, event);
				}
				if (gameState.getState() == GameState.ATTESA_GIOCATORE_RETE)
				{
					if(MenuActivity.matchStarting)
						cleanupRoom();
					return super.onKeyDown(keyCode, event);
				}
				if(gameState.getState() == GameState.ATTESA_GIOCATORE_RETE_RICEVUTO){
					if(MenuActivity.matchStarting)
						cleanupRoom();
					return super.onKeyDown(keyCode, event);
				}
				if (gameState.getState() == GameState.RIVINCITA)
				{
					if(MenuActivity.matchStarting)
						cleanupRoom();
					return super.onKeyDown(keyCode, event);

				}

				if (gameState.getState() == GameState.RIVINCITA_ACCETTATA_ALTRO) {
					if(MenuActivity.matchStarting)
						cleanupRoom();
					return super.onKeyDown(keyCode, event);
				}
				// After this side accepted a rematch, going back first sends a refusal; send
				// errors are swallowed.
				if (gameState.getState() == GameState.RIVINCITA_ACCETTATA_ME) {
					try {
						if (MenuActivity.matchStarting)
							gameView.opponent.sendRematchRefusal();
					} catch (GameException e) {
					}
					return super.onKeyDown(keyCode, event);
				}
				if (gameState.getState() == GameState.PROBLEMI_RETE) {
					return super.onKeyDown(keyCode, event);
					
				}
				// During live play, going back asks for confirmation and consumes the key.
				if (RoomSession.statusCode == 2) {
					DialogBuilder dlg = new DialogBuilder(
							this).setTitle(R.string.title_conferma_abbandono)
							.setMessage(R.string.msg_conferma_abbandono)
							.setPositiveButton(R.string.msg_si, new QuitConfirmListener(gameView.opponent, this))
							.setNegativeButton(R.string.msg_no, new DismissClickListener2());
					dlg.cancelable = false;
					dlg.create().show();
					return false;
				}
				return super.onKeyDown(keyCode, event);
			} else if ( gameView.touchEnabled
					|| gameState.getState() != GameState.CONTROLLAVINCITA
					&& gameState.getState() != GameState.DECRETAVINCITA)
				return super.onKeyDown(keyCode, event);
			return false;
		}

		return false;
	}

	public void cleanupRoom() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (gameView.opponent != null)
			gameView.opponent.cancelTimer();
		// The room and matchId are cleared after leaving, so a second call skips the leave.
		if (gameView.opponent != null && gameView.opponent.room != null) {
			com.google.android.gms.games.c.k.a(getApiClient(),
					this, gameView.opponent.room.a());
			gameView.opponent.room = null;
			gameView.opponent.matchId = null;
		}

	}

}
