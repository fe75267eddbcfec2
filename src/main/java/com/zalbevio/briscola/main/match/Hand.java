/*
 * Tracks one player's three hand slots plus the cards and points won in tricks. addCard fills the
 * first empty slot, getCard reads a slot and removeCard empties one, using positions 1 to 3.
 * addTrickCards stores two won cards and adds their rank points; clearTrick resets both the cards
 * and the points.
 */
package com.zalbevio.briscola.main.match;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.zalbevio.briscola.main.card.Card;

public final class Hand implements Serializable {
    private String playerName;
    public Card slot1,slot2,slot3;
    /**
     * Running sum of the rank points of every card added through addTrickCards since the last
     * clearTrick.
     */
    int points = 0;
    private List tricks;
    public Hand(String playerName) {
        this.playerName = playerName;
        tricks = new ArrayList();
    }

    public final void addTrickCards(Card card, Card card2) {
        tricks.add(card);
        tricks.add(card2);
        points += card.getRank().getPoints();
        points += card2.getRank().getPoints();
    }

    public final Card getCard(int i) {
        // Any position other than 1, 2 or 3 gives null.
        return i == 1 ? slot1 : i == 2 ? slot2 : i == 3 ? slot3 : null;
    }

    public final String getName() {
        return playerName;
    }

    /**
     * Returns null and changes nothing for a position outside 1 to 3; an already empty slot also
     * yields null.
     */
    public final Card removeCard(int i) {
        Card card = null;
        if (i == 1) {
            card = slot1;
            slot1 = null;
        } else if (i == 2) {
            card = slot2;
            slot2 = null;
        } else if (i == 3) {
            card = slot3;
            slot3 = null;
        }
        return card;
    }

    public final void setSlots(Card card, Card card2, Card card3) {
        slot1 = card;
        slot2 = card2;
        slot3 = card3;
    }
    
    /**
     * Fills slot1, then slot2, then slot3. When all three are occupied the card is not stored.
     */
    public final void addCard(Card card) {
        if (slot1 == null) {
            slot1 = card;
        } else if (slot2 == null) {
            slot2 = card;
        } else if (slot3 == null) {
            slot3 = card;
        }
    }
    
    /**
     * Returns 0 only when all three slots are empty, otherwise 1.
     */
    public final int hasAnyCard() {
        return (slot1 == null && slot2 == null && slot3 == null) ? 0 : 1;
    }
    
    public final int getPoints() {
        return points;
    }

    /**
     * Slots are left untouched; only the won cards and the points reset.
     */
    public final void clearTrick() {
        tricks = new ArrayList();
        points = 0;
    }
}
