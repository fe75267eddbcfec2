/*
 * The four suits, in the order Card's index constructor reads them.
 */
package com.zalbevio.briscola.main.card;

import java.io.Serializable;

public enum Suit implements Serializable{
	DENARI,
	SPADE,
	COPPE,
	BASTONI
};
