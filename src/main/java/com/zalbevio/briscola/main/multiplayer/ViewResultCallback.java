/*
 * Loads the saved stats into the shared MenuActivity.matchData for display and redraws the given
 * view once they are in. It reads the same comma-separated match, win, loss and draw counts as
 * StatsResultCallback but adds no match to them. ServerChecker.loadStats makes a fresh one for
 * each call.
 */
package com.zalbevio.briscola.main.multiplayer;

import android.view.View;

import com.google.android.gms.common.api.l;
import com.zalbevio.briscola.main.MenuActivity;
import com.zalbevio.briscola.main.match.PlayerStats;

final class ViewResultCallback implements l {
        private final com.google.android.gms.common.api.d client;
        private final View view;
        
        ViewResultCallback(final com.google.android.gms.common.api.d client, final View view) {
            this.client = client;
            this.view = view;
        }
        
        @Override
        public final void a(com.google.android.gms.common.api.k data) {
            final com.google.android.gms.a.k stateResult = (com.google.android.gms.a.k) data;
            final com.google.android.gms.a.i record = stateResult.c();
            final com.google.android.gms.a.j contents = stateResult.b();
            if (contents != null) {
                final byte[] result = contents.h();
                // With no stored bytes, zero stats are written and matchData is marked active
                // without its counts being touched, so it keeps whatever values it held before.
                if (result == null) {
                    ServerChecker.sendZeroStats(client);
                    MenuActivity.matchData.active = true;
                    view.invalidate();
                }
                else {
                    final String[] split = new String(result).split(",");
                    // A reply with fewer than four fields changes nothing, yet the view is still
                    // redrawn.
                    if (split.length >= 4) {
                        MenuActivity.matchData.matchCount = PlayerStats.parseIntOrZero(split[0]);
                        MenuActivity.matchData.winCount = PlayerStats.parseIntOrZero(split[1]);
                        MenuActivity.matchData.lossCount = PlayerStats.parseIntOrZero(split[2]);
                        MenuActivity.matchData.drawCount = PlayerStats.parseIntOrZero(split[3]);
                        MenuActivity.matchData.score = MenuActivity.matchData.getScore();
                        MenuActivity.matchData.active = true;
                    }
                    view.invalidate();
                }
            }
            else if (record != null) {
                // Uses the same parsing for the record from c(), then passes record.e(),
                // record.f() and the bytes to c.a unchanged and redraws the view.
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
                view.invalidate();
            }
        }
    }
