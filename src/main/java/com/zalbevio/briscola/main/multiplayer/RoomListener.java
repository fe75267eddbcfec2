/*
 * Holds its RoomSession, and each message RoomSession sends passes this listener along.
 */
package com.zalbevio.briscola.main.multiplayer;

final class RoomListener implements com.google.android.gms.games.multiplayer.realtime.e {
    final RoomSession session;
    
    RoomListener(final RoomSession session) {
        this.session = session;
    }
}
