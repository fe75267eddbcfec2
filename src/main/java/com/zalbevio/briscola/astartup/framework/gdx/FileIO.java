package com.zalbevio.briscola.astartup.framework.gdx;

/**
 * Access to the game's files.
 */
public interface FileIO {
}
