package com.zalbevio.briscola.astartup;

/**
 * Define each phase of states.
 */
public enum StartupPhase {
	/**
	 * StartupState.update advances through these in order. Failed is terminal.
	 */
	FirstDraw,
	CheckingRete,
	CheckingVersion,
	Checked,
	Failed
}
