/*
 * Record of a player's match, win, loss and draw counts, two names, an active flag and a device
 * id. It also provides a derived win percentage and a parser that turns bad numbers into 0.
 */
package com.zalbevio.briscola.main.match;

import java.io.Serializable;

public final class PlayerStats implements Serializable {
	/**
	 * Set separately; getScore does not read it but computes from the counts.
	 */
	public int score;
    public int winCount;
    public int drawCount;
    public int lossCount;
    public int matchCount;
    public String firstName = "";
    public String secondName = "";
    public boolean active = false;
    /**
     * The games won as a whole percentage of the games played, 0 before the first game.
     */
    public final int getScore() {
        // Integer division truncates. For example, 2 wins in 3 matches gives 200 / 3 = 66.
        return matchCount == 0 ? 0 : winCount * 100 / matchCount;
    }

    public final int getMatchCount() {
        return this.matchCount;
    }

    public final int getWinCount() {
        return this.winCount;
    }

    public final int getLossCount() {
        return this.lossCount;
    }
    /**
     * Any text Integer.parseInt rejects, including null, yields 0.
     */
    public static int parseIntOrZero(String str) {
        int i;
        try {
            i = Integer.parseInt(str);
        } catch (NumberFormatException ignored) {
            i = 0;
        }
        return i;
    }
    public String deviceId = "";
}
