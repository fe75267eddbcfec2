/*
 * Converts a match to and from a comma-separated string. serialize writes the lead flag, the trump
 * card, every deck card, the non-null visible cards, and then two names and four stat counts.
 * parse reads fields by fixed position: the flag, the trump, 33 deck cards and six hand cards. Any
 * fields after that are ignored. Each card takes two integer fields.
 */
package com.zalbevio.briscola.main.match;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.zalbevio.briscola.main.card.Card;

public final class GameState implements Serializable {
    public Card trumpCard;
    public boolean senderLeads;
    public List deckCards = null;
    public Card handCard1;
    public Card handCard2;
    public Card handCard3;
    public Card handCard4;
    public Card handCard5;
    public Card handCard6;
    
    // Layout: flag, trump card, 33 deck cards, 6 hand cards; each card is written as rank,suit
    public static GameState parse(String str) {
        GameState gameState = new GameState();
        // Needs at least 81 fields (1 + 2 + 66 + 12). Fewer throws ArrayIndexOutOfBoundsException,
        // and a non-integer card field throws NumberFormatException.
        String[] split = str.split(",");
        if (split[0].equals("1")) {
        	gameState.senderLeads = true;
        } else {
            gameState.senderLeads = false;
        }
        // The Card constructor receives the second number of the pair first, here split[2] before
        // split[1].
        gameState.trumpCard = new Card(Integer.parseInt(split[2]), Integer.parseInt(split[1]));
        List arrayList = new ArrayList();
        // i steps by 2 over 66 fields, giving 33 cards. For i=0 it reads split[4] and split[3].
        for (int i = 0; i < 66; i += 2) {
            arrayList.add(new Card(Integer.parseInt(split[i + 3 + 1]), Integer.parseInt(split[i + 3])));
        }
        // Hand cards start at index 69 = 3 + 66. The last, i=10, reads split[80] and split[79].
        for (int i = 0; i < 12; i += 2) {
            Card card = new Card(Integer.parseInt(split[i+69+1]), Integer.parseInt(split[i+69]));
            if (i == 0) {
            	gameState.handCard1 = card;
            } else if (i == 2) {
            	gameState.handCard2 = card;
            } else if (i == 4) {
            	gameState.handCard3 = card;
            } else if (i == 6) {
            	gameState.handCard4 = card;
            } else if (i == 8) {
            	gameState.handCard5 = card;
            } else if (i == 10) {
            	gameState.handCard6 = card;
            }
        }
        gameState.deckCards = arrayList;
        return gameState;
    }

    public static String serialize(Match match, PlayerStats playerStats) {
        // parse reads this leading flag back as senderLeads.
        String str = (match.player1Leads ? "1" : "0") + "," + match.trumpCard.getRankIndex() + "," + match.trumpCard.getSuitIndex();


        // The deck is written at its current size, while parse reads back exactly 33 cards, so
        // positions line up only for a 33-card deck.
        for (Card card : (List<Card>) match.deck) {
            str = str + "," + card.getRankIndex() + "," + card.getSuitIndex();
        }

        Card[] cardSlots = match.getVisibleCards();
        // Empty slots are skipped, so the number of pairs written equals the number of non-null
        // visible cards.
        for (int i = 0; i < cardSlots.length; i++) {
            if (cardSlots[i] != null) {
                str = str + "," + cardSlots[i].getRankIndex() + "," + cardSlots[i].getSuitIndex();
            }
        }
        // A null or empty name is written as "z" so the name fields always hold text. The counts
        // follow in the order matches, wins, losses, draws.
        return str + "," + (isNullOrEmpty(playerStats.firstName) ? "z" : playerStats.firstName)
                + "," + (isNullOrEmpty(playerStats.secondName) ? "z" : playerStats.secondName)
                + "," + playerStats.matchCount + "," + playerStats.winCount
                + "," + playerStats.lossCount + "," + playerStats.drawCount;
    }

    private static boolean isNullOrEmpty(String str) {
        if (str == null) {
            return true;
        }
        return "".equals(str);
    }
}
