/*
 * Runs one tick of the bot countdown on the session handler's thread, where BotCountdownTask posts
 * it once a second. Each tick lowers session.countdown. The tick that finds it at zero stops the
 * timer and hands the match to a bot: it clears the room, sets botActive, fills matchInfo with
 * names from string resources and a random record, shows it through setOpponentInfo and moves to
 * ATTESA_GIOCATORE_CONFERMATO_ALTRO.
 */
package com.zalbevio.briscola.main.multiplayer;

import com.zalbevio.briscola.main.MenuActivity;
import com.zalbevio.briscola.main.game.GameState;
import com.zalbevio.briscola.main.match.PlayerStats;
import com.zalbevio.briscolafree.R;
import com.zalbevio.briscola.main.stats.BoardAssets;

import java.util.Timer;

final class BotCountdownRunnable implements Runnable {
	final BotCountdownTask parent;
	
	BotCountdownRunnable(final BotCountdownTask botCountdownTask) {
		this.parent = botCountdownTask;
	}
	
	@Override
	public final void run() {
		// startBotCountdown sets the count to 20, and the task runs at once and then every second,
		// so about 20 seconds pass before this branch runs.
		if (parent.session.countdown == 0) {
			// A cancelled java.util.Timer cannot schedule again, so later countdowns on this
			// session need the new one.
			parent.session.timer.cancel();
			parent.session.timer = new Timer();
			if (parent.session != null && !parent.session.finished) {
				parent.session.gameView.activity.cleanupRoom();
				MenuActivity.matchReady = true;
				MenuActivity.matchStarting = false;
				parent.session.botActive = true;
				parent.session.gameView.activity.matchInfo = new PlayerStats();
				parent.session.gameView.activity.matchInfo.firstName = parent.session.gameView.activity.getString(R.string.Giocatore);
				parent.session.gameView.activity.matchInfo.secondName = parent.session.gameView.activity.getString(R.string.Anonima);
				// Match count tiers by roll: under 50 gives 0 to 10, under 75 gives 10 to 50,
				// under 90 gives 50 to 100, and anything else gives 100 to 200.
				final int matchCountRoll = BoardAssets.random.nextInt(100);
				if (matchCountRoll < 50) {
					parent.session.gameView.activity.matchInfo.matchCount = BoardAssets.random.nextInt(11);
				} else if (matchCountRoll < 75) {
					parent.session.gameView.activity.matchInfo.matchCount = BoardAssets.random.nextInt(41) + 10;
				} else if (matchCountRoll < 90) {
					parent.session.gameView.activity.matchInfo.matchCount = BoardAssets.random.nextInt(51) + 50;
				} else {
					parent.session.gameView.activity.matchInfo.matchCount = BoardAssets.random.nextInt(101) + 100;
				}
				final int winRateRoll = BoardAssets.random.nextInt(100);
				float rate;
				parent.session.gameView.activity.matchInfo.drawCount = (int) (parent.session.gameView.activity.matchInfo.matchCount * 3 / 100.0f);
				if (winRateRoll < 5) {
					rate = BoardAssets.random.nextInt(10) / 100.0f;
				} else if (winRateRoll < 15) {
					rate = (BoardAssets.random.nextInt(20) + 20) / 100.0f;
				} else if (winRateRoll < 85) {
					rate = (BoardAssets.random.nextInt(20) + 40) / 100.0f;
				} else if (winRateRoll < 95) {
					rate = (BoardAssets.random.nextInt(20) + 60) / 100.0f;
				} else {
					rate = (BoardAssets.random.nextInt(10) + 90) / 100.0f;
				}
				// Wins apply the rate to non-drawn matches and losses take the rest, so the three
				// always sum to matchCount: 40 matches give (int)(120 / 100.0f) = 1 draw, and rate
				// 0.5 gives (int)(0.5 * 39) = 19 wins and 20 losses.
				parent.session.gameView.activity.matchInfo.winCount = (int) (rate * (parent.session.gameView.activity.matchInfo.matchCount - parent.session.gameView.activity.matchInfo.drawCount));
				parent.session.gameView.activity.matchInfo.lossCount = parent.session.gameView.activity.matchInfo.matchCount - parent.session.gameView.activity.matchInfo.drawCount - parent.session.gameView.activity.matchInfo.winCount;
				parent.session.gameView.activity.setOpponentInfo(parent.session.gameView.activity.matchNumber, parent.session.gameView.activity.matchDesc);
				parent.session.gameView.activity.gameState.setState(GameState.ATTESA_GIOCATORE_CONFERMATO_ALTRO);
				parent.session.gameView.invalidate();
			}
		} else {
			--parent.session.countdown;
		}
		parent.session.gameView.postInvalidate();
	}
}
