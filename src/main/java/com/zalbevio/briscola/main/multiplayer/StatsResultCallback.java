/*
 * Merges one finished match into the saved stats once the stored record arrives, using the win,
 * loss and draw deltas given to ServerChecker.sendStats. The stored bytes are read as
 * comma-separated match, win, loss and draw counts into the shared MenuActivity.matchData, with
 * the score recomputed, and this match is then added and written back. A missing byte array
 * triggers zero stats and a fresh sendStats. A record from c() is loaded without adding this
 * match.
 */
package com.zalbevio.briscola.main.multiplayer;

import com.google.android.gms.common.api.l;
import com.zalbevio.briscola.main.MenuActivity;
import com.zalbevio.briscola.main.match.PlayerStats;

final class StatsResultCallback implements l {
    private final com.google.android.gms.common.api.d client;
    private final int deltaWins;
    private final int deltaLosses;
    private final int deltaDraws;
    private final RoomSession session;
    
    StatsResultCallback(final com.google.android.gms.common.api.d client, final int deltaWinCount, final int deltaLossCount, final int deltaDrawCount, final RoomSession session) {
        this.client = client;
        this.deltaWins = deltaWinCount;
        this.deltaLosses = deltaLossCount;
        this.deltaDraws = deltaDrawCount;
        this.session = session;
    }
    
    @Override
    public final void a(com.google.android.gms.common.api.k data) {
        final com.google.android.gms.a.k stateResult = (com.google.android.gms.a.k) data;
        final com.google.android.gms.a.i record = stateResult.c();
        final com.google.android.gms.a.j contents = stateResult.b();
        if (contents != null) {
            final byte[] result = contents.h();
            // A null byte array is answered by writing zero stats, and this match is then sent
            // again, to be added to them.
            if (result == null) {
                ServerChecker.sendZeroStats(client);
                ServerChecker.sendStats(client, deltaWins, deltaLosses, deltaDraws, session);
            }
            else {
                // Fewer than four fields leave matchData untouched and write nothing back.
                final String[] split = new String(result).split(",");
                if (split.length >= 4) {
                    MenuActivity.matchData.matchCount = PlayerStats.parseIntOrZero(split[0]);
                    MenuActivity.matchData.winCount = PlayerStats.parseIntOrZero(split[1]);
                    MenuActivity.matchData.lossCount = PlayerStats.parseIntOrZero(split[2]);
                    MenuActivity.matchData.drawCount = PlayerStats.parseIntOrZero(split[3]);
                    MenuActivity.matchData.score = MenuActivity.matchData.getScore();
                    MenuActivity.matchData.active = true;
                    // The saved totals are loaded first and then this match is added, so stored
                    // "10,6,3,1" with deltas 1, 0, 0 becomes "11,7,3,1", with the score recomputed
                    // from the new counts.
                    ++MenuActivity.matchData.matchCount;
                    MenuActivity.matchData.winCount += deltaWins;
                    MenuActivity.matchData.lossCount += deltaLosses;
                    MenuActivity.matchData.drawCount += deltaDraws;
                    MenuActivity.matchData.score = MenuActivity.matchData.getScore();
                    final String stats = MenuActivity.matchData.matchCount + "," + MenuActivity.matchData.winCount + "," + MenuActivity.matchData.lossCount + "," + MenuActivity.matchData.drawCount;
                    // The new totals are written back only while MenuActivity.matchStarting or
                    // session.botActive is set; otherwise they stay in matchData in memory alone.
                    if (MenuActivity.matchStarting || session.botActive) {
                        com.google.android.gms.a.c.a(this.client, stats.getBytes());
                    }
                }
            }
        }
        else if (record != null) {
            // Parses record.g() the same way but adds none of the deltas, then passes record.e(),
            // record.f() and the unchanged bytes to c.a.
            final byte[] result = record.g();
            final String[] split = new String(result).split(",");
            if (split.length >= 4) {
                MenuActivity.matchData.matchCount = PlayerStats.parseIntOrZero(split[0]);
                MenuActivity.matchData.winCount = PlayerStats.parseIntOrZero(split[1]);
                MenuActivity.matchData.lossCount = PlayerStats.parseIntOrZero(split[2]);
                MenuActivity.matchData.drawCount = PlayerStats.parseIntOrZero(split[3]);
                MenuActivity.matchData.score = MenuActivity.matchData.getScore();
                MenuActivity.matchData.active = true;
            }
            com.google.android.gms.a.c.a(client, record.e(), record.f(), result);
        }
    }
}
