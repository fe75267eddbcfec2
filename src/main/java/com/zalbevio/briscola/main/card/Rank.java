/*
 * Ranks with their face value and the points each scores. Each suit's points sum to 30
 * (11+10+4+3+2), so four suits hold 120.
 */
package com.zalbevio.briscola.main.card;

public enum Rank {
	
	DUE(2, 0),
	QUATTRO(4, 0),
	CINQUE(5, 0),
	SEI(6, 0),
	SETTE(7, 0),
	OTTO(8, 2),
	NOVE(9, 3),
	DIECI(10, 4),
	TRE(3, 10),
	UNO(1, 11);
	
	private final int value;
	private final int points;
	private Rank(int value, int points) {
	    this.value = value;
	    this.points = points;
	}

	public final int getValue() {
	    return value;
	}
	
	public final int getPoints() {
	    return points;
	}
};
