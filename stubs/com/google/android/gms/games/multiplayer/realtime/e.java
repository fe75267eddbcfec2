package com.google.android.gms.games.multiplayer.realtime;

/**
 * Stand-in for the Google Play games listener given with each message sent. It has no callback:
 * a failed send shows up as an exception of the send call, or later as a lost connection.
 */
public interface e {
}
