/*
 * Checked exception type with no fields or message of its own.
 */
package com.zalbevio.briscola.main.match;

public final class GameException extends Exception {
}
