/*
 * On OK in the reset confirmation, sends zeroed stats through the activity's API client, sets the
 * four network totals to "0" and redraws before dismissing. Those text fields are what
 * StatisticsView shows in network mode.
 */
package com.zalbevio.briscola.main;

import android.content.DialogInterface;

import com.zalbevio.briscola.main.multiplayer.ServerChecker;

final class ResetStatsListener implements DialogInterface.OnClickListener {
	
	final StatsTouchListener parentListener;
	
	ResetStatsListener(StatsTouchListener parentListener) {
		
		this.parentListener = parentListener;
		
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		ServerChecker.sendZeroStats(parentListener.statsView.activity.getApiClient());
		
		parentListener.statsView.activity.playedText = "0";
		
		parentListener.statsView.activity.lostText = "0";
		
		parentListener.statsView.activity.wonText = "0";
		
		parentListener.statsView.activity.drawsText = "0";
		
		parentListener.statsView.invalidate();
		
		dialog.dismiss();
		
	}

}
