package com.zalbevio.briscola.main.match;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.zalbevio.briscola.main.card.Card;

public final class GameState implements Serializable {
    public Card trumpCard;
    public boolean isFirstRound;
    public List deckCards = null;
    public Card handCard1;
    public Card handCard2;
    public Card handCard3;
    public Card handCard4;
    public Card handCard5;
    public Card handCard6;
    
    // Layout: flag, trump card, 33 deck cards, 6 hand cards; each card is written as rank,suit
    public static GameState parse(String str) {
        // Needs at least 81 comma fields, or indexing throws. Trailing names and counters written
        // by serialize are ignored.
        GameState gameState = new GameState();
        String[] split = str.split(",");
        // Only "1" sets the flag; any other value means false.
        if (split[0].equals("1")) {
        	gameState.isFirstRound = true;
        } else {
            gameState.isFirstRound = false;
        }
        // Each pair is passed to Card in reverse of its written order: second field first.
        gameState.trumpCard = new Card(Integer.parseInt(split[2]), Integer.parseInt(split[1]));
        List arrayList = new ArrayList();
        // 66 fields make 33 deck pairs, split[3] to split[68].
        for (int i = 0; i < 66; i += 2) {
            arrayList.add(new Card(Integer.parseInt(split[i + 3 + 1]), Integer.parseInt(split[i + 3])));
        }
        // Six hand pairs follow at split[69] to split[80].
        for (int i2 = 0; i2 < 12; i2 += 2) {
            Card card = new Card(Integer.parseInt(split[i2+69+1]), Integer.parseInt(split[i2+69]));
            if (i2 == 0) {
            	gameState.handCard1 = card;
            } else if (i2 == 2) {
            	gameState.handCard2 = card;
            } else if (i2 == 4) {
            	gameState.handCard3 = card;
            } else if (i2 == 6) {
            	gameState.handCard4 = card;
            } else if (i2 == 8) {
            	gameState.handCard5 = card;
            } else if (i2 == 10) {
            	gameState.handCard6 = card;
            }
        }
        gameState.deckCards = arrayList;
        return gameState;
    }

    /**
     * parse expects exactly 33 deck pairs and six hand pairs. A shorter deck or a null visible
     * slot shifts every later field.
     */
    public static String serialize(Match match, PlayerStats playerStats) {
        String str = "";
        // parse reads this leading flag back as isFirstRound.
        str = match.player1Leads ? str + "1" : str + "0";
        String str2 = ((str + "," + match.trumpCard.getRankIndex()) + "," + match.trumpCard.getSuitIndex());


        for (Card card : (List<Card>) match.deck) {
            str2 = (str2 + "," + card.getRankIndex()) + "," + card.getSuitIndex();
        }

        Card[] cardSlots = match.getVisibleCards();
        for (int i = 0; i < cardSlots.length; i++) {
            if (cardSlots[i] != null) {
                str2 = (str2 + "," + cardSlots[i].getRankIndex()) + "," + cardSlots[i].getSuitIndex();
            }
        }
        // Empty or null names become "z" so no field is blank. A comma inside a name would shift
        // the field count.
        String str3 = (str2 + ",") + (isNullOrEmpty(playerStats.firstName) ? "z" : playerStats.firstName);
        String str4 = (str3 + ",") + (isNullOrEmpty(playerStats.secondName) ? "z" : playerStats.secondName);
        String str5 = (str4 + ",") + String.valueOf(playerStats.matchCount);
        String str6 = (str5 + ",") + String.valueOf(playerStats.winCount);
        String str7 = (str6 + ",") + String.valueOf(playerStats.lossCount);
        return (str7 + ",") + String.valueOf(playerStats.drawCount);
    }

    private static boolean isNullOrEmpty(String str) {
        if (str == null) {
            return true;
        }
        return "".equals(str);
    }
}
