package com.zalbevio.briscola.main.card;

import java.io.Serializable;

/**
 * An object of type Card represents one of the 40 cards in an Italian deck of
 * cards. The cards are "Asso" (rank number 1), "Due" (2), "Tre" (3), "Quattro"
 * (4), "Cinque"(5), "Sei"(6), "Sette"(7), "Otto", "Nove", "Dieci". 
 * The suits are "Spade", "Bastoni", "Denari", and "Coppe".
 */
public final  class Card implements Serializable {
	
	static Card DEFAULT_CARD = new Card(Suit.DENARI, Rank.DIECI);
	/**
	 * Indexed by rank.ordinal() in toString, so the order must follow the declaration order of
	 * Rank.
	 */
	String[] RANK_NAMES = {"DUE",
			 "QUATTRO",
			 "CINQUE",
			 "SEI",
			 "SETTE",
			 "OTTO",
			 "NOVE",
			 "DIECI",
			 "TRE",
			 "ASSO"};
	/**
	 * Indexed by suit.ordinal() in toString, so the order must follow Suit.
	 */
	String[] SUIT_NAMES = {  "DENARE","SPADE","COPPE","BASTONI"};
	/**
	 * This card's suit.
	 */
	private Suit suit;
	/**
	 * This card's rank.
	 */
	private Rank rank;

	/**
	 * Constructor creates a card with a given rank and suit.
	 *
	 * @param suitIndex the ordinal of the card's suit in {@link Suit}.
	 * @param rankIndex the ordinal of the card's rank in {@link Rank}.
	 */
	public Card( int suitIndex, int rankIndex ) {
		// suitIndex must be 0-3 and rankIndex 0-9, or the array lookup throws
		// ArrayIndexOutOfBoundsException.
		suit = Suit.values()[suitIndex];
		rank = Rank.values()[rankIndex];
	}
	
	public Card( Suit suit, Rank rank ) {
		this.suit = suit;
		this.rank = rank;
	}

	/**
	 * Returns the suit of this card.
	 *
	 * @return the suit of the card.
	 */
	public final Suit getSuit() {
		return suit;
	}

	/**
	 * Returns the rank of this card.
	 *
	 * @return the rank of the card.
	 */
	public final Rank getRank() {
		return rank;
	}

	/**
	 * These are the same indices the int constructor accepts, so reordering Suit or Rank changes
	 * them.
	 */
	public final int getSuitIndex() {
		return suit.ordinal();
	}
	
	public final int getRankIndex() {
		return rank.ordinal();
	}
	/**
	 * <strong>Returns true if </strong> o is a Card with the same suit and
	 * rank as this Card.
	 */
	@Override
	public final boolean equals( Object o ) {
		if (o == null) return false;
		return   (((Card) o).rank.equals(rank)) && (((Card) o).suit.equals(suit));
	}

	/**
	 * Returns a string representation of this card, including both
	 * its rank and its suit, for example "(ASSO,SPADE)".
	 */
	@Override
	public final String toString() {
		return "("+RANK_NAMES[rank.ordinal()] + "," + SUIT_NAMES[suit.ordinal()]+")";
	}
}
