package com.zalbevio.briscola.main.multiplayer;

import com.google.android.gms.common.api.l;
import com.zalbevio.briscola.main.MenuActivity;
import com.zalbevio.briscola.main.match.PlayerStats;

/**
 * Applies one match result: reads the stored counters, adds one match plus the given deltas, and
 * may write them back.
 */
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
                final String[] split = new String(result).split(",");
                // Fields are match, win, loss and draw. With fewer than four, matchData stays as
                // it was and nothing is written.
                if (split.length >= 4) {
                    final PlayerStats matchData = MenuActivity.matchData;
                    matchData.matchCount = PlayerStats.parseIntOrZero(split[0]);
                    final PlayerStats matchData2 = MenuActivity.matchData;
                    matchData2.winCount = PlayerStats.parseIntOrZero(split[1]);
                    final PlayerStats matchData3 = MenuActivity.matchData;
                    matchData3.lossCount = PlayerStats.parseIntOrZero(split[2]);
                    final PlayerStats matchData4 = MenuActivity.matchData;
                    matchData4.drawCount = PlayerStats.parseIntOrZero(split[3]);
                    // score is computed from the stored counters, then again after the deltas.
                    MenuActivity.matchData.score = MenuActivity.matchData.getScore();
                    MenuActivity.matchData.active = true;
                    final PlayerStats matchData5 = MenuActivity.matchData;
                    // For example, stored 10,6,3,1 plus a win (1,0,0) becomes 11,7,3,1.
                    ++matchData5.matchCount;
                    final PlayerStats matchData6 = MenuActivity.matchData;
                    matchData6.winCount += deltaWins;
                    final PlayerStats matchData7 = MenuActivity.matchData;
                    matchData7.lossCount += deltaLosses;
                    final PlayerStats matchData8 = MenuActivity.matchData;
                    matchData8.drawCount += deltaDraws;
                    MenuActivity.matchData.score = MenuActivity.matchData.getScore();
                    final String str = new StringBuilder(String.valueOf(MenuActivity.matchData.matchCount)).append(",").append(MenuActivity.matchData.winCount).append(",").append(MenuActivity.matchData.lossCount).append(",").append(MenuActivity.matchData.drawCount).toString();
                    // Written back only while matchStarting or a bot match is active; otherwise
                    // only the in-memory matchData changes.
                    if (MenuActivity.matchStarting || session.botActive) {
                        com.google.android.gms.a.c.a(this.client, str.getBytes());
                    }
                }
            }
        }
        else if (record != null) {
            // This path parses the record's bytes as above but applies no deltas, then passes
            // record.e(), record.f() and the bytes to c.a.
            final byte[] result = record.g();
            final String[] split = new String(result).split(",");
            if (split.length >= 4) {
                final PlayerStats matchData9 = MenuActivity.matchData;
                matchData9.matchCount = PlayerStats.parseIntOrZero(split[0]);
                final PlayerStats matchData10 = MenuActivity.matchData;
                matchData10.winCount = PlayerStats.parseIntOrZero(split[1]);
                final PlayerStats matchData11 = MenuActivity.matchData;
                matchData11.lossCount = PlayerStats.parseIntOrZero(split[2]);
                final PlayerStats matchData12 = MenuActivity.matchData;
                matchData12.drawCount = PlayerStats.parseIntOrZero(split[3]);
                MenuActivity.matchData.score = MenuActivity.matchData.getScore();
                MenuActivity.matchData.active = true;
            }
            com.google.android.gms.a.c.a(client, record.e(), record.f(), result);
        }
    }
}
