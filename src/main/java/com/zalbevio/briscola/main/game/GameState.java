package com.zalbevio.briscola.main.game;

/**
 * The trailing ordinal comments hold only while the order stays unchanged. Inserting a constant
 * shifts every later ordinal.
 */
public enum GameState {
	PRENI_ANIM1,//0 controlla quale carta ha lanciato G1 e calcola quale ha lanciato G2
	PRENDI_ANIM2,//1
	GIOCA_ANIM2,//2
	GIOCA1,//3
	GIOCA2,//4 aspetta che G2 scelga la sua carta
	CONTROLLAVINCITA,//5 controlla quale carta ha vinto
	DECRETAVINCITA,//6 decreta chi ha vinto la mano chiamando GameView.startThrowAnimation
	FINE_ROUND,//7
	CHECK_TORNEO,//8
	FINEMATCH,//9
	ESCI,//10
	RIVINCITA,//11
	RIVINCITA_RIFIUTATA_ME,
	RIVINCITA_ACCETTATA_ME,
	RIVINCITA_RIFIUTATA_ALTRO,
	RIVINCITA_ACCETTATA_ALTRO,
	ATTESA_GIOCATORE_RETE,
	ATTESA_GIOCATORE_RETE_RICEVUTO,
	ATTESA_GIOCATORE_CONFERMATO_ALTRO,
	ATTESA_GIOCATORE_CONFERMATO_ME,
	VINCI_X_TIMEOUT,
	PERDI_X_TIMEOUT,
	PROBLEMI_RETE,
	ABBANDONO
}
