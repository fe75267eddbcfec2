/*
 * Resolves the drawable ids of fourteen 40-card decks by reflection on R.drawable during class
 * initialisation. It also holds the table background, one shared Random, and the deck currently
 * drawn in cardResIds. A missing drawable fails class initialisation, so the first use of
 * BoardAssets throws rather than a card going blank.
 */
package com.zalbevio.briscola.main.stats;

import android.graphics.drawable.Drawable;

import java.util.Random;

import com.zalbevio.briscolafree.R;

/**
 * Shared drawing assets of the table: the card decks, the table background and one random source.
 */
public final class BoardAssets {

    /** Suit part of the card drawable names, in Suit ordinal order. */
    private static final String[] SUITS = {"denari", "spade", "coppe", "bastoni"};

    /**
     * One Random shared by every caller that needs random numbers.
     */
    public static final Random random = new Random();

    /** Table background; Settings.applyTableBackground sets it from the chosen colour. */
    public static Drawable background;

    /**
     * Each deck makes 40 reflective lookups when the class loads, 560 in all.
     */
    public static final int[] bergamasche = deck("bergamasche");
    public static final int[] bolognesi = deck("bolognesi");
    public static final int[] genovesi = deck("genovesi");
    public static final int[] milanesi = deck("milanesi");
    public static final int[] napoletane = deck("napoletane");
    public static final int[] piacentine = deck("piacentine");
    public static final int[] piacentine1990 = deck("piacentine1990");
    public static final int[] piemontesi = deck("piemontesi");
    public static final int[] romagnole = deck("romagnole");
    public static final int[] sarde = deck("sarde");
    public static final int[] siciliane = deck("siciliane");
    public static final int[] trentine = deck("trentine");
    public static final int[] trevigiane = deck("trevigiane");
    public static final int[] triestine = deck("triestine");

    /** The deck of code "img", the one CarteActivity falls back to. */
    public static final int[] defaultCards = piacentine;

    /**
     * Card faces the table draws, at index suit.ordinal()*10 + rank.getValue()-1.
     */
    public static int[] cardResIds = defaultCards;

    /**
     * Drawable ids of the 40 cards named name_suit_value (for example napoletane_coppe_7), in the
     * cardResIds order.
     */
    private static int[] deck(String name) {
        final int[] ids = new int[40];
        try {
            for (int i = 0; i < 40; i++) {
                // Index i maps to suit SUITS[i / 10] and value i % 10 + 1. For example, i = 26
                // gives coppe and 7, napoletane_coppe_7, which matches 2*10 + 7 - 1 = 26 in the
                // cardResIds order.
                ids[i] = R.drawable.class.getField(name + "_" + SUITS[i / 10] + "_" + (i % 10 + 1)).getInt(null);
            }
        } catch (ReflectiveOperationException e) {
            // Any absent name stops the whole deck, and with it the class, from loading.
            throw new IllegalStateException("missing card drawable of deck " + name, e);
        }
        return ids;
    }
}
