/*
 * Results of a trick, a game or a tournament. MESSAGES has one text per constant, in the same
 * order, so indexing it by ordinal gives that constant's text.
 */
package com.zalbevio.briscola.main.card;

public enum RoundOutcome {
	VINCE_G1,
	VINCE_G2, 
	PATTA,
	GIOCA_G1,
	GIOCA_G2,
	CONTROLLA_VINCITA,
	FINE_PARTITA_VINCE_G1,
	FINE_PARTITA_VINCE_G2,
	FINE_PARTITA_PATTA,
	FINE_MATCH_VINCE_G1,
	FINE_MATCH_VINCE_G2,
	FINE_MATCH_PATTA;
	
	public static String[] MESSAGES = {
		"VINCE ",
		"VINCE ",
		"PATTA",
		"GIOCA ",
		"GIOCA ",
		"",
		"VINCE LA PARTITA ",
		"VINCE LA PARTITA ",
		"PARTITA IN PARITA'",
		"VINCE IL TORNEO ",
		"VINCE IL TORNEO ",		
		"TORNEO IN PARITA'"
	};
};
