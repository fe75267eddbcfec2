package com.zalbevio.briscola.main.multiplayer;

import android.os.Handler;

import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.zalbevio.briscola.main.BriscolaActivity;
import com.zalbevio.briscola.main.GameView;
import com.zalbevio.briscola.main.match.GameException;
import com.zalbevio.briscola.main.match.GameState;
import com.zalbevio.briscola.main.match.Match;
import com.zalbevio.briscola.main.match.PlayCounter;
import com.zalbevio.briscola.main.match.PlayerStats;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Contains all global variables useful to play a room-based match. The object itself can be serialized.
 */
public final class RoomSession implements Serializable {
    public static int initialCode = 0;
    /** Set to -4 when a match countdown runs out */
    public static int statusCode = -1;
    
    public String opponentName;
    
    /** A received deal, kept until it is applied */
    public GameState pendingState;
    
    /** The last move sent */
    private transient static byte[] lastSent;
    
    /** The move being resent */
    private transient static byte[] pendingResend;
    
    public PlayCounter payload;
    
    /** Number of play messages sent */
    public int sequence = 0;
    
    /** The countdown remaining, in seconds */ 
    public int countdown;
    
    /** Flag indicating a bot is playing */
    public boolean botActive = false;
    
    /** Set once a resign message has been sent */
    public boolean resigned = false;
    
    /** The match game logic */
    public Match matchState;
    
    public String matchId;
    
    /** The participant messages are sent to */
    public Participant participant;
    
    /** The room object */
    public Room room;
    
    /**
     * Once true, the bot countdown running out no longer brings in a bot.
     */
    public boolean finished;
    
    /** The countdown timer, its current task and the handler that runs the ticks on the UI thread */
    transient Timer timer = null;
    /**
     * Non-null while a countdown task is scheduled. startBotCountdown starts nothing while it is
     * set, and successful plays or resends cancel it.
     */
    public transient TimerTask timerTask = null;
    /**
     * Bound to the looper of the thread that builds the session. Timer ticks post to it, so view
     * and state changes happen off the Timer thread.
     */
    public final transient Handler handler = new Handler();
    
    /** Listener passed along with every sent message */
    private com.google.android.gms.games.multiplayer.realtime.e listener;
    
    /** The game view */
    transient GameView gameView; 
    
    /** The game activity */
    transient BriscolaActivity activity;
    
    /**
     * Constructor.
     * @param gameView the game view
     * @param activity the game activity
     */
    public RoomSession(final GameView gameView, final BriscolaActivity activity) {
        this.gameView = gameView;
        this.activity = activity;
        this.timer = new Timer();
        this.sequence = 0;
        // statusCode is static, so a new session resets the -4 a previous session's expired
        // countdown may have left.
        statusCode = -1;
        this.listener = new RoomListener(this);
    }
    
    public static void prepare() {
    }

    /**
     * Sends a message to the opponent
     * @param participant the opponent participant 
     * @param roomId the id of the room
     * @param message the message content
     * @throws GameException in case of error sending the message
     */
    private void sendBytes(final Participant participant, String roomId, byte[] message) throws GameException {
            // only a joined participant (status 2) is sent to
            if (participant.a() == 2) {
                // lastSent changes only after the send call returns. On failure the bytes go to
                // pendingResend for resendLast and a GameException is thrown. A participant that
                // is not joined gets nothing, and nothing is stored.
                try {
                    com.google.android.gms.games.c.k.a(activity.getApiClient(), this.listener, message, roomId, participant.k());
                    RoomSession.lastSent = message;
                }
                catch (Exception e) {
                    RoomSession.pendingResend = message;
                    throw new GameException();
                }
            }
    }

    /**
     * @param matchState The match state
     */
    public final void startTurnCountdown(Match matchState) {
        // A countdown starts only while the deck or either hand still holds cards. With all three
        // empty nothing happens.
        if (matchState.deckSize() != 0 || matchState.hand1.hasAnyCard() != 0 || matchState.hand2.hasAnyCard() != 0) {
            // 40 seconds when player1Leads is false, 35 when it is true.
            if (!matchState.player1Leads) {
                this.startCountdown(gameView, 40);
            } else {
                this.startCountdown(gameView, 35);
            }
        }
    }
    
    /**
     * @param matchState The match state
     * @throws GameException in case of error sending the state
     */
    public final void sendState(Match matchState, PlayerStats statistics) throws GameException {
        sendBytes(participant, room.a(), ("I" + GameState.serialize(matchState, statistics)).getBytes());
    }
    
    /**
     * Starts a game countdown.
     * @param view the game view
     * @param seconds the seconds to wait
     */
    public final void startCountdown(final GameView view, final int seconds) {
        // The first tick runs at once (delay 0) and reads countdown, so it is set first. With 40
        // the ticks show 40 down to 0, and the last one fires about 40 s after the start.
        countdown = seconds;
        timerTask = new CountdownTask(this, view);
        timer.schedule(timerTask, 0, 1000L);
    }
    
    /**
     * @param chatMessage the chat message
     * @throws GameException in case of error sending the chat message
     */
    public final void sendChat(final String chatMessage) throws GameException {
        sendBytes(participant, room.a(), ("C" + chatMessage).getBytes());
    }
    
    /**
     * @param deviceId this device's id
     * @param statistics the player statistics
     * @throws GameException in case of error sending the info
     */
    public final void sendPlayerInfo(final String deviceId, final PlayerStats statistics) throws GameException {
        // Fields are not escaped, so a comma inside the id or a name adds an extra field.
        final String message = "M" + deviceId + "," + statistics.firstName + "," + statistics.secondName + "," + statistics.matchCount + "," + statistics.winCount + "," + statistics.lossCount + "," + statistics.drawCount;
        sendBytes(participant, room.a(), message.getBytes());
    }
    
    /**
     * Sends an abandon message.
     * @throws GameException in case of error sending the message
     */
    public final void sendResign() throws GameException {
        // Set before sending, so it stays true even if the send throws.
        this.resigned = true;
        sendBytes(participant, room.a(), "R".getBytes());
        // Stored after a successful send as well, so a later resendLast repeats the resign.
        RoomSession.pendingResend = "R".getBytes();
    }
    
    /**
     * @param matchState The match state
     * @throws GameException in case of error sending the message
     */
    public final void sendPlay(final Match matchState) throws GameException {
        // Incremented before sending and never rolled back. A failed play is retried by resendLast
        // with the same stored bytes and counter.
        ++sequence;
        final PlayCounter payload = new PlayCounter();
        payload.counter = sequence;
        payload.playedCardPosition = matchState.pendingCount;
        String message = "P" + PlayCounter.toJson(payload);
        sendBytes(participant, room.a(), message.getBytes());
        // Only a successful send stops the countdown. If sendBytes throws, it keeps running.
        if (timerTask != null) {
            gameView.hideCountdown();
            cancelTimer();
        }
        RoomSession.lastSent = message.getBytes();
    }
    
    /**
     * @param matchState The match state
     * @param statistics The player statistics
     * @throws GameException in case of sending the state
     */
    public final void sendDeal(Match matchState, PlayerStats statistics) throws GameException {
        sendBytes(participant, room.a(), ("J" + GameState.serialize(matchState, statistics)).getBytes());
    }
    
    /**
     * Leaves the room and cleans up resources.
     */
    public final void leave() {
        // Sending A is best effort: any failure is only logged and cleanupRoom still runs.
        try {
            if (room != null && participant != null) {
                sendBytes(participant, room.a(), "A".getBytes());
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        activity.cleanupRoom();
    }
    
    /**
     * @throws GameException in case of error sending the rematch acceptance
     */
    public final void sendRematchAccept() throws GameException {
        sendBytes(participant, room.a(), "KN".getBytes());
    }
    
    /**
     * @throws GameException in case of error sending the rematch refusal
     */
    public final void sendRematchRefusal() throws GameException {
        sendBytes(participant, room.a(), "RN".getBytes());
    }
    
    /**
     * Stops the countdown timer.
     */
    public final void cancelTimer() {
        // Cancels only the task, so the Timer can still schedule. The runnables instead call
        // timer.cancel(), which makes the Timer unusable and forces a new one.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }
    
    /**
     * Starts a bot countdown.
     */
    public final void startBotCountdown() {
        // Never replaces a running countdown task. The bot wait is 20 one-second ticks.
        if (timerTask == null) {
            countdown = 20;
            timerTask = new BotCountdownTask(this);
            timer.schedule(timerTask, 0, 1000L);
        }
    }
    
    /**
     * Resends the message that failed to be sent.
     * @throws GameException in case of problems sending the last move
     */
    public final void resendLast() throws GameException {
        // Sends whatever the last failed send or sendResign left in pendingResend. lastSent is
        // copied even when sendBytes sent nothing because the participant is not joined.
        sendBytes(participant, room.a(), RoomSession.pendingResend);
        RoomSession.lastSent = RoomSession.pendingResend;
        if (timerTask != null) {
            gameView.hideCountdown();
            cancelTimer();
        }
    }
    
    /**
     * @throws GameException in case of error sending the ready message
     */
    public final void sendReady() throws GameException {
        sendBytes(participant, room.a(), "@".getBytes());
    }
    
    /**
     * @throws GameException in case of error sending the heartbeat
     */
    public final void sendHeartbeat() throws GameException {
        // Unlike the other senders it checks room for null. It is called from countdown ticks.
        if (room != null) {
            sendBytes(participant, room.a(), "?".getBytes());
        }
    }
}
