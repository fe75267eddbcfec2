/*
 * Handles a loaded result by casting it and reading two values from it. When loadedResult is
 * present, its bytes are decoded with the platform's default charset and split on commas. The
 * first four fields go into the activity's played, won, lost and draws texts, and then the stats
 * view is redrawn. When loadedResult is null and conflictResult is not, only conflictResult.g() is
 * called and nothing is redrawn.
 */
package com.zalbevio.briscola.main;

/**
 * Stores the comma separated values of a loaded result in the activity
 * and redraws its board.
 */
final class StatsLoadCallback implements com.google.android.gms.common.api.l
{
	final StatisticheActivity3 activity;

	StatsLoadCallback(StatisticheActivity3 activity)
    {
	    this.activity = activity;
    }

	@Override
	public final void a(com.google.android.gms.common.api.k result)
	{
		com.google.android.gms.a.k stateResult = (com.google.android.gms.a.k) result;
		com.google.android.gms.a.i conflictResult = stateResult.c();
		com.google.android.gms.a.j loadedResult = stateResult.b();
	    if (loadedResult != null)
	    {
	        byte[]	data = loadedResult.h();

	        if (data != null)
	        {
	            String text = new String(data);
	            String[] parts = text.split(",");
	            // With fewer than four fields the previous texts stay unchanged, and any fields
	            // past the fourth are ignored. The view is invalidated in either case, even when
	            // data is null.
	            if (parts.length >= 4)
	            {
	            activity.playedText = parts[0];
	            activity.wonText = parts[1];
	            activity.lostText = parts[2];
	            activity.drawsText = parts[3];
	            }
	        }
	        activity.statsView.invalidate();
	    }
	    else if (conflictResult != null)
	    {
	        conflictResult.g();
	    }
	}
}
