/*
 * Runs a two-hand trick-taking card game. shuffleDeck builds a shuffled deck, picks who leads,
 * deals three cards to each hand and draws the trump card. Each trick then goes playCard twice,
 * then decideWinner or resolveTrick, then dealHands, with GameState values recording the step.
 * hand2 is the computer's hand: playTurn lets chooseCard pick one of its slots through CardRules,
 * depending on whether it leads or answers playedCard1, and then plays that slot. The state,
 * outcome, leader flag, played cards and suitCounts are shared and mostly public, so shuffleDeck
 * has to run before any other step.
 */
package com.zalbevio.briscola.main.match;

import com.zalbevio.briscola.main.CardRules;
import com.zalbevio.briscola.main.MenuActivity;
import com.zalbevio.briscola.main.game.GameState;
import com.zalbevio.briscola.main.card.Card;
import com.zalbevio.briscola.main.card.Rank;
import com.zalbevio.briscola.main.card.RoundOutcome;
import com.zalbevio.briscola.main.card.Suit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class Match implements Serializable {

    /**
     * Undealt cards as a raw List of Card, where index 0 is the next draw. It stays null until
     * shuffleDeck runs, so drawCard, deckSize and dealHands need a shuffle first.
     */
    public List deck = null;

    /**
     * Cards on the table in the current trick: playedCard1 comes from hand1 and playedCard2 from
     * hand2. resolveTrick sets both back to null.
     */
    public Card playedCard1;
    public Card playedCard2;

    private GameState state = GameState.GIOCA1;

    /**
     * Holds either whose turn it is (GIOCA_G1 or GIOCA_G2) or who took the trick (VINCE_G1 or
     * VINCE_G2), depending on which method set it last.
     */
    public RoundOutcome outcome;

    /**
     * True when hand1 leads. playCard sets it to the side that did not just play, so after the
     * second card of a trick it again names the leader, which beats needs for off-suit tricks.
     */
    public boolean player1Leads;
    /**
     * Slot 1 to 3 of hand2 picked by chooseCard; it is 0 until the first pick.
     */
    public int chosenIndex;
    public int pendingCount;

    public Hand hand1;
    public Hand hand2;

    /**
     * For each suit ordinal, the number of Rank.UNO and Rank.TRE cards played so far. shuffleDeck
     * resets it and pickWinningCard reads it.
     */
    public int[] suitCounts;

    /**
     * Only stored and returned by this class.
     */
    private GameState pendingAction;

    private boolean humanFirst;
    public String playerName;

    public int turnCount;
    public int score2;
    public int score1;
    public int maxPoints;
    public int roundCounter;

    /**
     * Drawn after both hands are dealt, so it is no longer in deck. dealHands hands out a new Card
     * with its suit and rank when the deck empties in the middle of a deal.
     */
    Card trumpCard;

    public Match(Hand hand1, Hand hand2, boolean humanFirst) {
        this.hand1 = hand1;
        this.hand2 = hand2;
        this.humanFirst = humanFirst;
    }

    /**
     * Takes from the front of the deck and returns null instead of failing once the deck is empty.
     */
    private Card drawCard() {
        return deck.size() == 0 ? null : (Card) deck.remove(0);
    }

    /**
     * Moves slot cardNum of the given hand onto the table. Any player value other than 1 is
     * treated as hand2.
     */
    public final void playCard(int player, int cardNum) {
        if (player == 1) {
            playedCard1 = hand1.removeCard(cardNum);
            player1Leads = false;
        } else {
            playedCard2 = hand2.removeCard(cardNum);
            player1Leads = true;
        }

        // The first card of a trick moves the state to GIOCA2. The second card moves it to
        // CONTROLLAVINCITA and scores the trick at once. In any other state the card is still
        // removed, but the state is left alone.
        if (state == GameState.GIOCA1 || state == GameState.PRENI_ANIM1) {
            state = GameState.GIOCA2;
        } else if (state == GameState.GIOCA2 || state == GameState.GIOCA_ANIM2) {
            state = GameState.CONTROLLAVINCITA;
            if (beats(playedCard1, playedCard2)) {
                outcome = RoundOutcome.VINCE_G1;
            } else {
                outcome = RoundOutcome.VINCE_G2;
            }
        }
        // After the first card, outcome names the other player as the next to play.
        if (state == GameState.GIOCA2) {
            if (player == 1) {
                outcome = RoundOutcome.GIOCA_G2;
            } else {
                outcome = RoundOutcome.GIOCA_G1;
            }
        }
    }

    /**
     * Hands must already be set, because shuffleDeck deals into them. Scores start at zero and
     * maxPoints is only stored here.
     */
    public final void startRound(int maxPoints, String playerName) {
        this.maxPoints = maxPoints;
        score2 = 0;
        score1 = 0;
        this.playerName = playerName;
        shuffleDeck();
    }

    public final void setOutcome(RoundOutcome outcome) {
        this.outcome = outcome;
    }

    public final void setTrumpCard(Card trumpCard) {
        this.trumpCard = trumpCard;
    }

    public final void setHand1(Hand hand1) {
        this.hand1 = hand1;
    }

    public final void setState(GameState state) {
        this.state = state;
    }

    public final void setPlayer1Leads(boolean player1Leads) {
        this.player1Leads = player1Leads;
    }

    public final boolean isPlayer1Leads() {
        return player1Leads;
    }

    /**
     * Decides a trick in this order: two trumps compare by Rank declaration order, a single trump
     * wins, two cards of one suit compare by rank order, and otherwise the leader's card wins.
     * Equal ranks give false. For example, with a trump card of suit S, a card1 of suit S beats
     * any card2 of another suit. trumpCard must be set.
     */
    public final boolean beats(Card card1, Card card2) {
        boolean card1Wins;

        if (card1.getSuit() == this.trumpCard.getSuit() && card2.getSuit() == this.trumpCard.getSuit()) {
            card1Wins = card1.getRank().ordinal() > card2.getRank().ordinal();
        } else if (card1.getSuit() == this.trumpCard.getSuit()) {
            card1Wins = true;
        } else if (card2.getSuit() == this.trumpCard.getSuit()) {
            card1Wins = false;
        } else if (card1.getSuit() == card2.getSuit()) {
            card1Wins = card1.getRank().ordinal() > card2.getRank().ordinal();
        } else {
            // Off-suit answer: player1Leads decides, so card1 wins only when hand1 led.
            card1Wins = player1Leads;
        }
        return card1Wins;
    }

    /**
     * Picks hand2's card and stores its slot in chosenIndex without playing it. Slots may be null
     * as the hand runs down. The expert level also reads hand1's cards. Each branch below assigns
     * chosenCard from one CardRules helper, and null results fall through to the lowest trump at
     * the end.
     */
    public final void chooseCard() {
        Card handCard1 = hand2.getCard(1);
        Card handCard2 = hand2.getCard(2);
        Card handCard3 = hand2.getCard(3);
        // stays the third card when no rule below picks another one
        Card chosenCard = handCard3;

        // cards in the opponent's hand
        Card playerCard1 = hand1.getCard(1);
        Card playerCard2 = hand1.getCard(2);
        Card playerCard3 = hand1.getCard(3);

        // hand2 leads the trick. With one card left in the deck and a high trump card showing, it
        // leads its best non-trump card.
        if (state == GameState.GIOCA1 || state == GameState.PRENI_ANIM1) {
            if (deckSize() == 1 && CardRules.isHighCard(trumpCard)) {
                chosenCard = CardRules.bestNonTrump(handCard1, handCard2, handCard3, trumpCard);
            } else {
                // true when no held card is a trump and every held card is high
                boolean allHigh;
                // The null patterns only pick which of the non-null cards to test. With all slots
                // empty, allHigh is false.
                if (!CardRules.isSameSuit(handCard1, trumpCard) && !CardRules.isSameSuit(handCard2, trumpCard)
                        && !CardRules.isSameSuit(handCard3, trumpCard) && (handCard1 != null || handCard2 != null || handCard3 != null)) {
                    if (handCard1 == null && handCard2 == null) {
                        allHigh = CardRules.isHighCard(handCard3);
                    } else if (handCard1 == null && handCard3 == null) {
                        allHigh = CardRules.isHighCard(handCard2);
                    } else if (handCard2 == null && handCard3 == null) {
                        allHigh = CardRules.isHighCard(handCard1);
                    } else if (handCard1 == null) {
                        allHigh = CardRules.isHighCard(handCard2) && CardRules.isHighCard(handCard3);
                    } else if (handCard2 == null) {
                        allHigh = CardRules.isHighCard(handCard1) && CardRules.isHighCard(handCard3);
                    } else if (handCard3 == null) {
                        allHigh = CardRules.isHighCard(handCard1) && CardRules.isHighCard(handCard2);
                    } else {
                        allHigh = CardRules.isHighCard(handCard1) && CardRules.isHighCard(handCard2) && CardRules.isHighCard(handCard3);
                    }
                } else {
                    allHigh = false;
                }

                // Only high non-trump cards: the expert level weighs the opponent's cards, and the
                // other levels use the simpler choice.
                if (allHigh) {
                    if (MenuActivity.computerLevel == MenuActivity.COMPUTER_EXPERT) {
                        chosenCard = CardRules.chooseBestCard(playerCard1, playerCard2, playerCard3, handCard1, handCard2, handCard3);
                    } else {
                        chosenCard = CardRules.chooseBestCardSimple(handCard1, handCard2, handCard3);
                    }

                } else if (CardRules.allTrumps(handCard1, handCard2, handCard3, trumpCard)) {
                    // All trumps: leads the lowest one. No cards gives null, a single card is
                    // played as is, and two cards go through lowerCard.
                    if (handCard1 == null && handCard2 == null && handCard3 == null) {
                        chosenCard = null;
                    } else if (handCard1 != null || handCard2 != null) {
                        if (handCard1 != null || handCard3 != null) {
                            if (handCard2 == null && handCard3 == null) {
                                chosenCard = handCard1;
                            } else if (handCard1 == null) {
                                chosenCard = CardRules.lowerCard(handCard2, handCard3);
                            } else if (handCard2 == null) {
                                chosenCard = CardRules.lowerCard(handCard1, handCard3);
                            } else if (handCard3 == null) {
                                chosenCard = CardRules.lowerCard(handCard1, handCard2);
                            } else if (handCard1.getRank().ordinal() < handCard2.getRank().ordinal()) {
                                if (handCard1.getRank().ordinal() <= handCard3.getRank().ordinal()) {
                                    if (handCard1.getRank().ordinal() <= handCard2.getRank().ordinal()) {
                                        chosenCard = handCard1;
                                    } else {
                                        chosenCard = handCard2;
                                    }
                                }
                            } else if (handCard2.getRank().ordinal() <= handCard3.getRank().ordinal()) {
                                if (handCard2.getRank().ordinal() <= handCard3.getRank().ordinal()) {
                                    chosenCard = handCard2;
                                }
                            }
                        } else {
                            chosenCard = handCard2;
                        }
                    }

                } else {
                    // true when every held card is a low-value card
                    boolean allLow;
                    // Empty slots are skipped, and an empty hand gives false.
                    if (handCard1 != null || handCard2 != null || handCard3 != null) {
                        if (handCard1 == null && handCard2 == null) {
                            allLow = !CardRules.isHighOrSameSuit(handCard3, trumpCard);
                        } else if (handCard1 == null && handCard3 == null) {
                            allLow = !CardRules.isHighOrSameSuit(handCard2, trumpCard);
                        } else if (handCard2 == null && handCard3 == null) {
                            allLow = !CardRules.isHighOrSameSuit(handCard1, trumpCard);
                        } else if (handCard1 == null) {
                            allLow = !CardRules.isHighOrSameSuit(handCard2, trumpCard) && !CardRules.isHighOrSameSuit(handCard3, trumpCard);
                        } else if (handCard2 == null) {
                            allLow = !CardRules.isHighOrSameSuit(handCard1, trumpCard) && !CardRules.isHighOrSameSuit(handCard3, trumpCard);
                        } else if (handCard3 == null) {
                            allLow = !CardRules.isHighOrSameSuit(handCard1, trumpCard) && !CardRules.isHighOrSameSuit(handCard2, trumpCard);
                        } else {
                            allLow = !CardRules.isHighOrSameSuit(handCard1, trumpCard) && !CardRules.isHighOrSameSuit(handCard2, trumpCard)
                                    && !CardRules.isHighOrSameSuit(handCard3, trumpCard);
                        }
                    } else {
                        allLow = false;
                    }

                    if (allLow) {
                        // True only at the expert level, when none of hand1's cards is a trump.
                        boolean opponentWithoutTrump = MenuActivity.computerLevel == MenuActivity.COMPUTER_EXPERT && !CardRules.isSameSuit(playerCard1, trumpCard)
                                && !CardRules.isSameSuit(playerCard2, trumpCard) && !CardRules.isSameSuit(playerCard3, trumpCard);
                        // Slots are tried in the order 1, 2, 3, and the first card that
                        // bestTrumpCard says hand1 cannot take is led.
                        if (opponentWithoutTrump && handCard1 != null
                                && CardRules.bestTrumpCard(playerCard1, playerCard2, playerCard3, handCard1) == null
                                && !CardRules.isSameSuit(handCard1, trumpCard)) {
                            chosenCard = handCard1;
                        } else if (opponentWithoutTrump && handCard2 != null
                                && CardRules.bestTrumpCard(playerCard1, playerCard2, playerCard3, handCard2) == null
                                && !CardRules.isSameSuit(handCard2, trumpCard)) {
                            chosenCard = handCard2;
                        } else if (opponentWithoutTrump && handCard3 != null
                                && CardRules.bestTrumpCard(playerCard1, playerCard2, playerCard3, handCard3) == null
                                && !CardRules.isSameSuit(handCard3, trumpCard)) {
                            chosenCard = handCard3;
                        } else if (CardRules.countSameSuit(handCard1, handCard2, handCard3, trumpCard) == 2) {
                            chosenCard = CardRules.lowestTrump(handCard1, handCard2, handCard3, trumpCard);
                        } else if (MenuActivity.computerLevel == MenuActivity.COMPUTER_EXPERT) {
                            chosenCard = CardRules.chooseBestCard(playerCard1, playerCard2, playerCard3, handCard1, handCard2, handCard3);
                        } else {
                            chosenCard = CardRules.bestNonTrump(handCard1, handCard2, handCard3, trumpCard);
                        }
                    } else if (MenuActivity.computerLevel == MenuActivity.COMPUTER_EXPERT) {
                        // Among non-high cards that bestTrumpCard says hand1 cannot take,
                        // higherCard keeps the strongest. With none, it falls back to the choice
                        // based on suitCounts.
                        Card bestCard = null;
                        if (handCard1 != null && !CardRules.isHighCard(handCard1)) {
                            if (CardRules.bestTrumpCard(playerCard1, playerCard2, playerCard3, handCard1) == null) {
                                bestCard = handCard1;
                            }
                        }
                        if (handCard2 != null && !CardRules.isHighCard(handCard2)) {
                            if (CardRules.bestTrumpCard(playerCard1, playerCard2, playerCard3, handCard2) == null) {
                                bestCard = CardRules.higherCard(bestCard, handCard2);
                            }
                        }
                        if (handCard3 != null && !CardRules.isHighCard(handCard3)) {
                            if (CardRules.bestTrumpCard(playerCard1, playerCard2, playerCard3, handCard3) == null) {
                                bestCard = CardRules.higherCard(bestCard, handCard3);
                            }
                        }
                        if (bestCard != null) {
                            chosenCard = bestCard;
                        } else {
                            chosenCard = CardRules.pickWinningCard(handCard1, handCard2, handCard3, trumpCard, suitCounts);
                        }
                    } else {
                        chosenCard = CardRules.pickWinningCard(handCard1, handCard2, handCard3, trumpCard, suitCounts);
                    }
                }
            }
        } else if (CardRules.isThree(playedCard1) && CardRules.isSameSuit(playedCard1, trumpCard) && CardRules.winningCard(playedCard1, handCard1, handCard2, handCard3, trumpCard) != null) {
            // From here on hand2 answers playedCard1. If the lead is the trump three and
            // winningCard finds a card, hand2 plays the higher of two held trumps or else a trump
            // from pickTrump.
            if (CardRules.isSameSuit(handCard1, trumpCard) && CardRules.isSameSuit(handCard2, trumpCard)) {
                chosenCard = CardRules.higherCard(handCard1, handCard2);
            } else if (CardRules.isSameSuit(handCard1, trumpCard) && CardRules.isSameSuit(handCard3, trumpCard)) {
                chosenCard = CardRules.higherCard(handCard1, handCard3);
            } else if (CardRules.isSameSuit(handCard2, trumpCard) && CardRules.isSameSuit(handCard3, trumpCard)) {
                chosenCard = CardRules.higherCard(handCard2, handCard3);
            } else {
                chosenCard = CardRules.pickTrump(handCard1, handCard2, handCard3, trumpCard);
            }

        } else if (deckSize() == 1 && CardRules.isHighCard(trumpCard)
                && CardRules.isHighCard(CardRules.bestTrumpCard(handCard1, handCard2, handCard3, playedCard1))) {
            // Last card in the deck with a high trump card showing: a high trump that
            // bestTrumpCard finds is played.
            chosenCard = CardRules.bestTrumpCard(handCard1, handCard2, handCard3, playedCard1);
        } else if (deckSize() == 1 && CardRules.isHighCard(trumpCard)
                && CardRules.isHighCard(playedCard1) && CardRules.nonTrumpDiscard(handCard1, handCard2, handCard3, playedCard1, trumpCard) != null && CardRules.nonTrumpDiscard(handCard1, handCard2, handCard3, playedCard1, trumpCard).getRank().ordinal() < Rank.TRE.ordinal()) {
            // In the same endgame, a high lead is answered with a non-trump discard only if its
            // rank is declared before Rank.TRE.
            chosenCard = CardRules.nonTrumpDiscard(handCard1, handCard2, handCard3, playedCard1, trumpCard);
        } else if (!CardRules.isSameSuit(playedCard1, trumpCard) && CardRules.bestTrumpCard(handCard1, handCard2, handCard3, playedCard1) != null) {
            // An off-trump lead is answered with whatever bestTrumpCard returns, when it returns a
            // card.
            chosenCard = CardRules.bestTrumpCard(handCard1, handCard2, handCard3, playedCard1);
        } else if (!CardRules.isHighCard(playedCard1) && CardRules.nonTrumpDiscard(handCard1, handCard2, handCard3, playedCard1, trumpCard) != null && CardRules.nonTrumpDiscard(handCard1, handCard2, handCard3, playedCard1, trumpCard).getRank().ordinal() < Rank.TRE.ordinal()) {
            // A low lead gets a non-trump discard ranked before Rank.TRE. Every rule above has
            // already failed at this point.
            chosenCard = CardRules.nonTrumpDiscard(handCard1, handCard2, handCard3, playedCard1, trumpCard);
        } else if (CardRules.isSameSuit(playedCard1, trumpCard)) {
            // Trump lead: plays winningCard's card if there is one. Otherwise it plays
            // pickWinningCardWithoutStats's card, or the lowest trump if that is null too.
            if (CardRules.winningCard(playedCard1, handCard1, handCard2, handCard3, trumpCard) == null) {
                if (CardRules.pickWinningCardWithoutStats(handCard1, handCard2, handCard3, trumpCard) == null) {
                    chosenCard = CardRules.lowestTrump(handCard1, handCard2, handCard3, trumpCard);
                } else {
                    chosenCard = CardRules.pickWinningCardWithoutStats(handCard1, handCard2, handCard3, trumpCard);
                }
            } else {
                chosenCard = CardRules.winningCard(playedCard1, handCard1, handCard2, handCard3, trumpCard);
            }
        } else if (CardRules.isHighCard(playedCard1)) {
            // High lead: a same-suit card from highestSameSuit comes first, then the lowest trump,
            // then the plain choice.
            if (CardRules.highestSameSuit(handCard1, handCard2, handCard3, trumpCard, playedCard1) != null) {
                chosenCard = CardRules.highestSameSuit(handCard1, handCard2, handCard3, trumpCard, playedCard1);
            } else if (CardRules.lowestTrump(handCard1, handCard2, handCard3, trumpCard) != null) {
                chosenCard = CardRules.lowestTrump(handCard1, handCard2, handCard3, trumpCard);
            } else {
                chosenCard = CardRules.pickWinningCardWithoutStats(handCard1, handCard2, handCard3, trumpCard);
            }
        } else if (CardRules.highestSameSuit(handCard1, handCard2, handCard3, trumpCard, playedCard1) != null && CardRules.highestSameSuit(handCard1, handCard2, handCard3, trumpCard, playedCard1).getRank().ordinal() > Rank.SETTE.ordinal()) {
            // A same-suit card is only played here when its rank is declared after Rank.SETTE.
            chosenCard = CardRules.highestSameSuit(handCard1, handCard2, handCard3, trumpCard, playedCard1);
        } else if (CardRules.pickWinningCardWithoutStats(handCard1, handCard2, handCard3, trumpCard) == null) {
            // No plain choice available, so the lowest trump is played.
            chosenCard = CardRules.lowestTrump(handCard1, handCard2, handCard3, trumpCard);
        } else if (CardRules.countSameSuit(handCard1, handCard2, handCard3, trumpCard) == 2) {
            Card temp = CardRules.pickWinningCardWithoutStats(handCard1, handCard2, handCard3, trumpCard);
            // The points of both cards on the table must not exceed 5. For example, 4 + 0 = 4
            // keeps temp, while 4 + 2 = 6 switches to lowestTrump.
            if ((temp.getRank().getPoints() + playedCard1.getRank().getPoints()) <= 5) {
                chosenCard = temp;
            } else {
                chosenCard = CardRules.lowestTrump(handCard1, handCard2, handCard3, trumpCard);
            }
        } else if (CardRules.countSameSuit(handCard1, handCard2, handCard3, trumpCard) == 1) {
            Card temp = CardRules.pickWinningCardWithoutStats(handCard1, handCard2, handCard3, trumpCard);
            // With one trump held the limit is 10. For example, 0 + 10 = 10 keeps temp, while 1 +
            // 10 = 11 switches to lowestTrump.
            if ((temp.getRank().getPoints() + playedCard1.getRank().getPoints()) <= 10) {
                chosenCard = temp;
            } else {
                chosenCard = CardRules.lowestTrump(handCard1, handCard2, handCard3, trumpCard);
            }
        } else {
            chosenCard = CardRules.pickWinningCardWithoutStats(handCard1, handCard2, handCard3, trumpCard);
        }

        // Some leads above find no card (only trumps besides aces or threes): the lowest trump is led.
        if (chosenCard == null) {
            chosenCard = CardRules.lowestTrump(handCard1, handCard2, handCard3, trumpCard);
        }
        // Slots 1 and 2 are matched with equals, and every other card maps to slot 3.
        if (chosenCard.equals(handCard1)) {
            chosenIndex = 1;

        } else if (chosenCard.equals(handCard2)) {
            chosenIndex = 2;
        } else {
            chosenIndex = 3;
        }
    }

    public final void setHand2(Hand hand2) {
        this.hand2 = hand2;
    }

    public final void setPendingAction(GameState pendingAction) {
        this.pendingAction = pendingAction;
    }

    /**
     * Plays hand2's slot chosenIndex. An index outside 1 to 3, such as the initial 0, terminates
     * the process with status -1.
     */
    public final void playChosenCard() {
        if (chosenIndex == 1) {
            playCard(2, 1);
        } else if (chosenIndex == 2) {
            playCard(2, 2);
        } else if (chosenIndex == 3) {
            playCard(2, 3);
        } else {
            System.exit(-1);
        }
    }

    /**
     * Both played cards and suitCounts must be set. The Rank.UNO and Rank.TRE counts are updated
     * before the table is cleared, so the next pickWinningCard call sees them.
     */
    public final void resolveTrick() {
        if (playedCard1.getRank() == Rank.UNO || playedCard1.getRank() == Rank.TRE) {
            suitCounts[playedCard1.getSuit().ordinal()]++;
        }

        if (playedCard2.getRank() == Rank.UNO || playedCard2.getRank() == Rank.TRE) {
            suitCounts[playedCard2.getSuit().ordinal()]++;
        }

        // The trick winner leads next: player1Leads and outcome both point at them, and the state
        // returns to the first-card step.
        state = GameState.PRENI_ANIM1;
        if (beats(playedCard1, playedCard2)) {
            player1Leads = true;
            outcome = RoundOutcome.GIOCA_G1;
        } else {
            player1Leads = false;
            outcome = RoundOutcome.GIOCA_G2;
        }
        playedCard1 = null;
        playedCard2 = null;
    }

    /**
     * Refills hands after a trick, with the leader drawing first. The static
     * MenuActivity.matchStarting flag also resets the state to GIOCA1. An empty deck deals
     * nothing.
     */
    public final void dealHands() {

        if (MenuActivity.matchStarting) {
            state = GameState.GIOCA1;
        }
        if (deck.size() != 0) {
            if (player1Leads) {
                hand1.addCard((Card) deck.remove(0)); // first position
                // With one card left, the leader takes it and the other hand gets a copy of the
                // trump card, because the trump card itself was never put back in deck.
                Card card2 = deck.size() > 0 ? (Card) deck.remove(0) : new Card(trumpCard.getSuit(), trumpCard.getRank());
                hand2.addCard(card2); // second position
            } else {
                hand2.addCard((Card) deck.remove(0)); // first position
                Card card2 = deck.size() > 0 ? (Card) deck.remove(0) : new Card(trumpCard.getSuit(), trumpCard.getRank());
                hand1.addCard(card2); // second position
            }
        }
    }

    /**
     * Scores the current table again. The state only moves on from CONTROLLAVINCITA, but outcome
     * is recomputed in any state, so both played cards must be present.
     */
    public final void decideWinner() {
        if (state == GameState.CONTROLLAVINCITA) {
            state = GameState.DECRETAVINCITA;
        }

        if (beats(playedCard1, playedCard2)) {
            outcome = RoundOutcome.VINCE_G1;
        } else {
            outcome = RoundOutcome.VINCE_G2;
        }
    }

    public final Card getTrumpCard() {
        return trumpCard;
    }

    public final Hand getHand1() {
        return hand1;
    }

    public final Hand getHand2() {
        return hand2;
    }

    public final GameState getState() {
        return state;
    }

    public final RoundOutcome getOutcome() {
        return outcome;
    }

    /**
     * Builds one Card for every Suit and Rank pair, then moves a uniformly random remaining card
     * into deck on each pass. The result is a random order with no duplicates.
     */
    public final void shuffleDeck() {

        List buffer = new ArrayList();
        {
            for (Suit suit : Suit.values()) {
                for (Rank rank : Rank.values()) {
                    buffer.add(new Card(suit, rank));
                }
            }
        }

        deck = new ArrayList();
        Random generator = new Random();
        while (buffer.size() > 0) {
            Card card = (Card) buffer.remove(generator.nextInt(buffer.size()));
            deck.add(card);
        }

        // Four slots indexed by suit ordinal, cleared for the new deal.
        suitCounts = new int[4];
        // A coin flip decides who leads the first trick, setting both outcome and player1Leads.
        if (new Random().nextBoolean()) {
            outcome = RoundOutcome.GIOCA_G1;
            player1Leads = true;
        } else {
            outcome = RoundOutcome.GIOCA_G2;
            player1Leads = false;
        }
        {
            // Draws go hand1 first, three cards each, and each hand's trick area is cleared.
            Card card1 = drawCard();
            Card card2 = drawCard();
            Card card3 = drawCard();
            hand1.setSlots(card1, card2, card3);

            hand1.clearTrick();
        }

        {

            Card card1 = drawCard();
            Card card2 = drawCard();
            Card card3 = drawCard();
            hand2.setSlots(card1, card2, card3);
            hand2.clearTrick();
        }
        // Drawn last, so deckSize afterwards counts only the cards still to be dealt.
        this.trumpCard = drawCard();
    }

    /**
     * Returns eight entries in a fixed order: hand1 slots 1 to 3, playedCard1, playedCard2, then
     * hand2 slots 1 to 3. Empty slots and an empty table give null entries.
     */
    public final Card[] getVisibleCards() {
        Card[] visibleCards;
        Card card1;
        Card card2;
        Card card3;
        Card card4;
        Card card5;
        Card card6;
        Card card7;
        Card card8;
        {
            card1 = hand1.getCard(1);
            card2 = hand1.getCard(2);
            card3 = hand1.getCard(3);
            card4 = playedCard1;
            card5 = playedCard2;
            card6 = hand2.getCard(1);

            card7 = hand2.getCard(2);
            card8 = hand2.getCard(3);
            visibleCards = new Card[]{card1, card2, card3, card4, card5, card6, card7, card8};
        }
        return visibleCards;
    }

    /**
     * Excludes the trump card, because shuffleDeck removed it from deck.
     */
    public final int deckSize() {
        return (deck.size());
    }

    /**
     * The computer's full move. The choice has to come first, because playChosenCard reads the
     * chosenIndex it sets.
     */
    public final void playTurn() {
        chooseCard();
        playChosenCard();
    }

    public final GameState getPendingAction() {
        return pendingAction;
    }

    @Override
    public final String toString() {
        // Joins hand1's slots and then hand2's slots with ";". Java string concatenation prints
        // empty slots as null.
        return hand1.getCard(1) + ";" + hand1.getCard(2) + ";" + hand1.getCard(3) + ";" + hand2.getCard(1) + ";" + hand2.getCard(2) + ";" + hand2.getCard(3);
    }

}
