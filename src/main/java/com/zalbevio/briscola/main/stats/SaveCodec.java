/*
 * Converts the serialized game to and from Base64 with android.util.Base64, using DEFAULT on both
 * sides so they undo each other. decode throws IllegalArgumentException on text that is not valid
 * Base64.
 */
package com.zalbevio.briscola.main.stats;

import android.util.Base64;

/**
 * Text form (Base64) of the serialized saved game, kept as a preferences string.
 */
public final class SaveCodec {

    /**
     * @param data the serialized game
     * @return its Base64 text, as bytes
     */
    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.DEFAULT);
    }

    /**
     * @param text what encode gave, as a String
     * @return the serialized game
     */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
