/*
 * Static card-choosing helpers for a trick game: each method takes up to three or four cards plus
 * a trump or reference card, and returns one card, a boolean or a count. No state is kept, so
 * methods can be called in any order. Rank is compared only through Rank ordinals in higherCard
 * and lowerCard, where a higher ordinal counts as the higher card, a null argument means "no
 * card", and a tie goes to the second argument. The pickers build on these two methods and on
 * isSameSuit, and return null when no card qualifies.
 */
package com.zalbevio.briscola.main;

import com.zalbevio.briscola.main.card.Card;
import com.zalbevio.briscola.main.card.Rank;

public final class CardRules {

    /**
     * @return the card of highest rank among the three, ignoring null cards
     */
    public static Card chooseBestCardSimple(Card p1, Card p2, Card p3) {
        // att starts as p3, so when p1 and p2 are both null and p3 is not, the outer test is
        // skipped and p3 is returned as is.
        Card att = p3;

        if (p1 == null && p2 == null && p3 == null) {
            return null;
        }
        if (p1 != null || p2 != null) {
            if (p1 == null && p3 == null) {
                att = p2;
            } else {
                if (p2 == null && p3 == null) {
                    att = p1;
                } else {
                    if (p1 == null) {
                        att = higherCard(p2, p3);
                    } else {
                        if (p2 == null) {
                            att = higherCard(p1, p3);
                        } else {
                            if (p3 == null) {
                                att = higherCard(p1, p2);
                            } else {
                                // All three are non-null here. p1 is kept only if it is strictly
                                // above p2 and not below p3, and a tie between p1 and p2 goes to
                                // p2 or p3. Example: ordinals 5, 3, 7 give p3, and 5, 5, 2 give
                                // p2.
                                if (p1.getRank().ordinal() > p2.getRank().ordinal()) {
                                    if (p1.getRank().ordinal() < p3.getRank().ordinal()) {
                                        att = p3;

                                    } else {
                                        if (p1.getRank().ordinal() < p2.getRank().ordinal()) {
                                            att = p2;


                                        } else {
                                            att = p1;


                                        }
                                    }
                                } else {
                                    if (p2.getRank().ordinal() < p3.getRank().ordinal()) {
                                        att = p3;


                                    } else {
                                        att = p2;


                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
        return att;
    }

    /**
     * p1 is the card to beat and p2 to p4 are the candidates. Only trump candidates are
     * considered, and only ranks are compared against p1, never p1's suit. The result is a trump
     * whose rank ordinal is at least p1's, or null.
     */
    public static Card winningCard(Card p1, Card p2, Card p3, Card p4, Card briscola) {
        Card cartaVincitrice[] = null;

        // allTrumps is true when at least one candidate is non-null and every non-null candidate
        // is a trump. The array is then sized to the number of non-null candidates and filled from
        // highest to lowest.
        if (allTrumps(p2, p3, p4, briscola)) {
            if (p2 == null && p3 == null && p4 == null) {
                cartaVincitrice = null;
            } else {
                if (p2 == null && p3 == null) {
                    cartaVincitrice = new Card[1];
                } else if (p2 == null && p4 == null) {
                    cartaVincitrice = new Card[1];
                } else if (p3 == null && p4 == null) {
                    cartaVincitrice = new Card[1];
                } else if (p2 == null) {
                    cartaVincitrice = new Card[2];
                } else if (p3 == null) {
                    cartaVincitrice = new Card[2];
                } else if (p4 == null) {
                    cartaVincitrice = new Card[2];
                } else {
                    cartaVincitrice = new Card[3];
                }
                // higherCard treats null as absent, and the null checks skip missing cards, so
                // exactly as many entries are written as there are slots. Example: p2 ordinal 6,
                // p3 ordinal 2, p4 null gives size 2, p2 highest, higherCard(p3, null) = p3, so
                // the array is [p2, p3].
                if (higherCard(p2, p3) == p2 && higherCard(p2, p4) == p2) {
                    if (higherCard(p3, p4) == p3) {
                        cartaVincitrice[0] = p2;
                        if (p3 != null) {
                            cartaVincitrice[1] = p3;
                        }
                        if (p4 != null) {
                            cartaVincitrice[2] = p4;
                        }
                    } else {
                        cartaVincitrice[0] = p2;
                        if (p4 != null) {
                            cartaVincitrice[1] = p4;
                        }
                        if (p3 != null) {
                            cartaVincitrice[2] = p3;
                        }
                    }
                } else {
                    if (higherCard(p3, p4) == p3) {
                        if (higherCard(p2, p4) == p2) {
                            cartaVincitrice[0] = p3;
                            if (p2 != null) {
                                cartaVincitrice[1] = p2;
                            }
                            if (p4 != null) {
                                cartaVincitrice[2] = p4;
                            }
                        } else {
                            cartaVincitrice[0] = p3;
                            if (p4 != null) {
                                cartaVincitrice[1] = p4;
                            }
                            if (p2 != null) {
                                cartaVincitrice[2] = p2;
                            }
                        }
                    } else {
                        if (higherCard(p2, p3) == p2) {
                            cartaVincitrice[0] = p4;
                            if (p2 != null) {
                                cartaVincitrice[1] = p2;
                            }
                            if (p3 != null) {
                                cartaVincitrice[2] = p3;
                            }
                        } else {
                            cartaVincitrice[0] = p4;
                            if (p3 != null) {
                                cartaVincitrice[1] = p3;
                            }
                            if (p2 != null) {
                                cartaVincitrice[2] = p2;
                            }
                        }
                    }
                }
            }
        } else {
            // Here at least one non-null candidate is not a trump, so at most two are trumps. A
            // pair is stored lower first, so the loop below tries the cheaper trump before the
            // dearer one.
            if (isSameSuit(p2, briscola) && isSameSuit(p3, briscola)) {
                cartaVincitrice = new Card[]{lowerCard(p2, p3), higherCard(p2, p3)};
            } else {
                if (isSameSuit(p2, briscola) && isSameSuit(p4, briscola)) {
                    cartaVincitrice = new Card[]{lowerCard(p2, p4), higherCard(p2, p4)};
                } else {
                    if (isSameSuit(p3, briscola) && isSameSuit(p4, briscola)) {
                        cartaVincitrice = new Card[]{lowerCard(p3, p4), higherCard(p3, p4)};
                    } else {
                        if (isSameSuit(p2, briscola)) {
                            cartaVincitrice = new Card[]{p2};
                        } else {
                            if (isSameSuit(p3, briscola)) {
                                cartaVincitrice = new Card[]{p3};
                            } else {
                                if (isSameSuit(p4, briscola)) {
                                    cartaVincitrice = new Card[]{p4};
                                } else {
                                    cartaVincitrice = null;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Returns the first entry whose ordinal is at least p1's, with a tie going to the entry
        // because higherCard prefers its second argument. A null p1 returns the first entry.
        // Example: p1 ordinal 4, trumps p2 ordinal 2 and p3 ordinal 6, p4 not a trump gives [p2,
        // p3]; p2 loses and p3 is returned.
        if (cartaVincitrice != null) {
            for (int i = 0; i < cartaVincitrice.length; i++) {
                if (higherCard(p1, cartaVincitrice[i]) == cartaVincitrice[i]) {
                    return cartaVincitrice[i];
                }
            }
            // No stored trump reaches p1's rank.
            return null;
        } else {
            return null;
        }
    }

    /**
     * Prefers a three among att, p4 and p5 that none of p1, p2, p3 can beat with a higher
     * ace or three of the same suit; otherwise returns the highest of att, p4 and p5.
     */
    public static Card chooseBestCard(Card p1, Card p2, Card p3, Card att, Card p4, Card p5) {
        // The candidate three is passed as bestTrumpCard's last argument, so it is the reference
        // that p1 to p3 are measured against. A null result means none of them is an ace or three
        // of its suit ranked at or above it. Candidates are tried in the order att, p4, p5.
        if (isThree(att) && bestTrumpCard(p1, p2, p3, att) == null) {
            return att;
        }
        if (isThree(p4) && bestTrumpCard(p1, p2, p3, p4) == null) {


            return p4;
        }
        if (isThree(p5) && bestTrumpCard(p1, p2, p3, p5) == null) {


            return p5;
        }
        // No three qualifies, so the plain highest-rank choice is used, with nulls ignored.
        return chooseBestCardSimple(att, p4, p5);
    }

    /**
     * b is read only when c is non-null and is neither UNO nor TRE, and then it must be non-null.
     */
    public static boolean isHighOrSameSuit(Card c, Card b) {
        return (c != null && (((c.getRank()) == Rank.UNO) || ((c.getRank()) == Rank.TRE) || c.getSuit() == b.getSuit()));
    }

    /**
     * Picks a non-trump card, preferring cards whose suit count in suitCounts is 2, then 1,
     * as long as they are worth less than 10 points.
     */
    public static Card pickWinningCard(Card p2, Card p3, Card p4, Card briscola, int[] suitCounts) {
        Card win = null;
        // Non-trump cards are sorted into three buckets by the suitCounts value of their suit:
        // exactly 2, exactly 1, or anything else, such as 0 or 3. Each bucket keeps its lowest
        // card.
        Card won2cards = null;
        Card won1card = null;
        Card won0cards = null;
        // suitCounts is indexed by suit ordinal, so it must be longer than the highest suit ordinal.
        if (p2 != null && !isSameSuit(p2, briscola)) {
            // p2 is the first card looked at, so it is placed directly. p3 and p4 go through
            // lowerCard, which keeps the lower ordinal in each bucket and, on a tie, the later
            // card.
            if (suitCounts[p2.getSuit().ordinal()] == 2) {
                won2cards = p2;
                won1card = null;
                won0cards = null;
            } else {
                if (suitCounts[p2.getSuit().ordinal()] == 1) {
                    won1card = p2;
                    won0cards = null;
                } else {
                    won0cards = p2;
                }
            }
        }
        if (p3 != null && !isSameSuit(p3, briscola)) {
            if (suitCounts[p3.getSuit().ordinal()] == 2) {
                won2cards = lowerCard(won2cards, p3);
            } else {
                if (suitCounts[p3.getSuit().ordinal()] == 1) {
                    won1card = lowerCard(won1card, p3);
                } else {
                    won0cards = lowerCard(won0cards, p3);
                }
            }
        }
        if (p4 != null && !isSameSuit(p4, briscola)) {
            if (suitCounts[p4.getSuit().ordinal()] == 2) {
                won2cards = lowerCard(won2cards, p4);
            } else {
                if (suitCounts[p4.getSuit().ordinal()] == 1) {
                    won1card = lowerCard(won1card, p4);
                } else {
                    won0cards = lowerCard(won0cards, p4);
                }
            }
        }
        // The 2 bucket is preferred over the 1 bucket, and the 1 bucket over the rest. If the
        // preferred card is worth 10 or more points, the result drops straight to won0cards, not
        // to the 1 bucket, and that may be null. Example: p2 in a count-2 suit worth 10 points, p3
        // in a count-1 suit worth less, p4 a trump gives null.
        if (won2cards != null) {
            if (won2cards.getRank().getPoints() < 10) {
                win = won2cards;
            } else {
                win = won0cards;
            }
        } else {
            if (won1card != null) {
                if (won1card.getRank().getPoints() < 10) {
                    win = won1card;
                } else {
                    win = won0cards;
                }
            } else {
                win = won0cards;
            }
        }
        return win;
    }

    public static boolean isHighCard(Card c) {
        if (c == null) {
            return false;
        }
        return ((c.getRank()) == Rank.UNO || (c.getRank()) == Rank.TRE);
    }

    /**
     * Example: p2 a trump, p3 null, p4 not a trump gives false. All three null also gives false.
     */
    public static boolean allTrumps(Card p2, Card p3, Card p4, Card briscola) {
        boolean ret = false;
        if (p2 != null || p3 != null || p4 != null) {
            if (p2 == null && p3 == null) {
                ret = (isSameSuit(p4, briscola));
            } else if (p2 == null && p4 == null) {
                ret = (isSameSuit(p3, briscola));
            } else if (p3 == null && p4 == null) {
                ret = (isSameSuit(p2, briscola));
            } else if (p2 == null) {
                ret = ((isSameSuit(p3, briscola) && isSameSuit(p4, briscola)));
            } else if (p3 == null) {
                ret = ((isSameSuit(p2, briscola) && isSameSuit(p4, briscola)));
            } else if (p4 == null) {
                ret = ((isSameSuit(p3, briscola) && isSameSuit(p2, briscola)));
            } else {
                ret = ((isSameSuit(p2, briscola) && isSameSuit(p3, briscola) && isSameSuit(p4, briscola)));
            }
        }
        return ret;
    }

    /**
     * @return the lower of two trumps among the cards, or else the first trump found
     */
    public static Card lowestTrump(Card p2, Card p3, Card p4, Card briscola) {
        // The pair tests run in the order p2/p3, p2/p4, p3/p4, so with three trumps the first pair
        // matches and p4 is never compared.
        if (isSameSuit(p2, briscola) && isSameSuit(p3, briscola)) {
            return lowerCard(p2, p3);
        } else {
            if (isSameSuit(p2, briscola) && isSameSuit(p4, briscola)) {
                return lowerCard(p2, p4);
            } else {
                if (isSameSuit(p3, briscola) && isSameSuit(p4, briscola)) {
                    return lowerCard(p3, p4);
                } else {

                    if (isSameSuit(p2, briscola)) {
                        return p2;
                    } else {
                        if (isSameSuit(p3, briscola)) {
                            return p3;
                        } else {
                            if (isSameSuit(p4, briscola)) {
                                return p4;
                            } else {
                                return null;
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * @return the lowest non-trump card that does not beat the attacker card in its suit
     */
    public static Card nonTrumpDiscard(Card p1, Card p2, Card p3, Card attackerCard, Card briscola) {
        // A card qualifies if it is not a trump and is not strictly above attackerCard in
        // attackerCard's suit. A later card replaces the current one when its ordinal is lower or
        // equal. attackerCard must be non-null whenever a non-trump card reaches isHigherSameSuit.
        // Example: attacker of suit A ordinal 5, p1 of suit A ordinal 7 is skipped, and p2 of suit
        // B ordinal 3 is kept.
        Card discard = null;
        if (p1 != null && !isSameSuit(p1, briscola) && !isHigherSameSuit(p1, attackerCard)) {
            discard = p1;
        }
        if (p2 != null && !isSameSuit(p2, briscola) && lowerCard(discard, p2) == p2 && !isHigherSameSuit(p2, attackerCard)) {
            discard = p2;
        }
        if (p3 != null && !isSameSuit(p3, briscola) && lowerCard(discard, p3) == p3 && !isHigherSameSuit(p3, attackerCard)) {
            discard = p3;
        }
        return discard;
    }

    public static boolean isThree(Card c) {
        if (c == null) {
            return false;
        }
        return (c.getRank()) == Rank.TRE;
    }

    /**
     * A null c1 gives false without reading c2. A non-null c1 needs a non-null c2.
     */
    public static boolean isSameSuit(Card c1, Card c2) {
        return ((c1 == null) ? false : ((c1.getSuit()) == c2.getSuit()));
    }

    /**
     * Both null gives null. Equal ordinals return p2, and callers such as winningCard and
     * bestTrumpCard rely on this when they test equality with the second argument.
     */
    public static Card higherCard(Card p1, Card p2) {
        Card hc;
        if (p1 == null) {
            return p2;
        }
        if (p2 == null) {
            return p1;
        }
        if ((p1.getRank().ordinal()) > (p2.getRank().ordinal())) {
            hc = p1;
        } else {
            hc = p2;
        }
        return hc;
    }

    /**
     * @return the first of the three cards that is of the trump suit, or null
     */
    public static Card pickTrump(Card p2, Card p3, Card p4, Card briscola) {
        Card win;
        if (isSameSuit(p2, briscola)) {
            win = p2;
        } else {
            if (isSameSuit(p3, briscola)) {
                win = p3;
            } else {
                if (isSameSuit(p4, briscola)) {
                    win = p4;
                } else {
                    win = null;
                }
            }
        }
        return win;
    }

    /**
     * @return the highest non-trump card of the attacker card's suit that beats it
     */
    public static Card highestSameSuit(Card p2, Card p3, Card p4, Card briscola, Card att) {
        // A card counts when it is not a trump, is of att's suit and has an ordinal at least
        // att's, so an equal rank counts as beating. Among such cards the higher is kept, and a
        // tie goes to the later card. att must be non-null whenever a non-trump card is present.
        Card win = null;
        boolean p2max = false, p3max = false, p4max = false;
        if (p2 != null && !isSameSuit(p2, briscola)) {
            if (att.getSuit() == p2.getSuit()) {
                if ((higherCard(att, p2) == p2)) {
                    p2max = true;
                }
            }
            if (p2max) {
                win = p2;
            }
        }
        if (p3 != null && !isSameSuit(p3, briscola)) {
            if (att.getSuit() == p3.getSuit()) {
                if ((higherCard(att, p3) == p3)) {
                    p3max = true;
                }
            }
            if (p3max && (higherCard(win, p3) == p3)) {
                win = p3;
            }
        }
        if (p4 != null && !isSameSuit(p4, briscola)) {
            if (att.getSuit() == p4.getSuit()) {
                if ((higherCard(att, p4) == p4)) {
                    p4max = true;
                }
            }
            if (p4max && (higherCard(win, p4) == p4)) {
                win = p4;
            }
        }
        return win;
    }

    /**
     * Same null handling as higherCard, and equal ordinals also return p2.
     */
    public static Card lowerCard(Card p1, Card p2) {
        Card lc;
        if (p1 == null) {
            return p2;
        }
        if (p2 == null) {
            return p1;
        }
        if ((p1.getRank().ordinal()) < (p2.getRank().ordinal())) {
            lc = p1;
        } else {
            lc = p2;
        }
        return lc;
    }

    public static Card pickWinningCardWithoutStats(Card p2, Card p3, Card p4, Card briscola) {
        // The zeroed counts put every non-trump card into the last bucket, so the result is the
        // lowest non-trump card, with a tie going to the later card. The length 4 works only while
        // suit ordinals stay below 4.
        return pickWinningCard(p2, p3, p4, briscola, new int[4]);
    }

    /**
     * Strictly higher only: an equal rank gives false, because higherCard then returns c2.
     */
    private static boolean isHigherSameSuit(Card c1, Card c2) {
        return ((c1 != null) && (c1.getSuit()) == (c2.getSuit()) && (higherCard(c1, c2) == c1));
    }

    public static Card bestNonTrump(Card attackerCard, Card p2, Card p3, Card briscola) {
        // Highest non-trump among the three, with a tie going to the later card, or null when
        // every card is a trump or null.
        Card best = null;
        if (attackerCard != null && !isSameSuit(attackerCard, briscola)) {
            best = attackerCard;
        }
        if (p2 != null && !isSameSuit(p2, briscola)) {
            if (best == null) {
                best = p2;
            } else {
                best = higherCard(best, p2);
            }
        }
        if (p3 != null && !isSameSuit(p3, briscola)) {
            if (best == null) {
                best = p3;
            } else {
                best = higherCard(best, p3);
            }
        }
        return best;
    }

    /**
     * @return the highest ace or three of the reference card's suit that beats it
     */
    public static Card bestTrumpCard(Card attackerCard, Card p2, Card p3, Card briscola) {
        Card best = null;
        // briscola is used as the reference card. A card counts only if it is of the reference
        // suit, has an ordinal at least the reference's, and is UNO or TRE. best keeps the highest
        // such card, with a tie going to the later one. briscola must be non-null whenever any of
        // the cards is non-null.
        if (attackerCard != null && (briscola.getSuit()) == (attackerCard.getSuit()) && higherCard(briscola, attackerCard) == attackerCard) {
            if (((attackerCard.getRank().ordinal()) == (Rank.UNO.ordinal())) || ((attackerCard.getRank().ordinal()) == (Rank.TRE.ordinal()))) {
                if (higherCard(best, attackerCard) == attackerCard) {
                    best = attackerCard;
                }
            }
        }
        if (p2 != null && (briscola.getSuit()) == (p2.getSuit()) && higherCard(briscola, p2) == p2) {
            if (((p2.getRank().ordinal()) == (Rank.UNO.ordinal())) || ((p2.getRank().ordinal()) == (Rank.TRE.ordinal()))) {
                if (higherCard(best, p2) == p2) {
                    best = p2;
                }
            }
        }
        if (p3 != null && (briscola.getSuit()) == (p3.getSuit()) && higherCard(briscola, p3) == p3) {
            if (((p3.getRank().ordinal()) == (Rank.UNO.ordinal())) || ((p3.getRank().ordinal()) == (Rank.TRE.ordinal()))) {
                if (higherCard(best, p3) == p3) {
                    best = p3;
                }
            }
        }
        return best;
    }

    public static int countSameSuit(Card c1, Card c2, Card c3, Card suitCard) {
        // Returns 0 to 3. suitCard must be non-null whenever any card is non-null.
        int count = 0;
        if (c1 != null && c1.getSuit() == suitCard.getSuit()) {
            count++;
        }
        if (c2 != null && c2.getSuit() == suitCard.getSuit()) {
            count++;
        }
        if (c3 != null && c3.getSuit() == suitCard.getSuit()) {
            count++;
        }
        return count;
    }

}
