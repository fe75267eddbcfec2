package com.zalbevio.briscola.main.stats;

import android.app.Activity;
import android.content.Context;

public final class Statistics {
    // Stored value format: "victories$defeats$draws"
    private static void saveCounts(Activity activity, int victories, int defeats, int draws, String key) {
        // parseCounts returns {total, victories, defeats, draws}, so only indexes 1 to 3 are
        // added; a missing key reads as "" and counts from zero.
        int[] counts = parseCounts(activity.getSharedPreferences("briscola", Context.MODE_PRIVATE).getString(key, ""));
        int totalVictories = victories + counts[1];
        int totalDefeats = defeats + counts[2];
        // The stored string is cumulative: each call adds this result to the stored totals and
        // writes them back synchronously with commit().
        activity.getSharedPreferences("briscola", Context.MODE_PRIVATE).edit().putString(key, String.valueOf(totalVictories) + "$" + String.valueOf(totalDefeats) + "$" + String.valueOf(draws + counts[3])).commit();
    }

    public static void recordMatch(Activity activity, String playerName, int victories, int defeats, int draws) {
        // Each match updates both the overall tally and the tally for this player.
        saveCounts(activity, victories, defeats, draws,"StatTotalePartite");
        saveCounts(activity, victories, defeats, draws,"StatPartite-" + playerName);
    }

    public static void recordTournament(Activity activity, String playerName, int bestOf, int wins, int defeats, int draws) {
        // bestOf is the tournament length (3, 5, 7 or 9); wins is the number added to
        // the victory tally.
        saveCounts(activity, wins, defeats, draws,"StatTotaleTornei");
        String tournamentType = "";
        if (bestOf == 3) {
            tournamentType ="StatTornei-3-";
        }else if(bestOf == 5){
        	tournamentType ="StatTornei-5-";
        }else if(bestOf == 7){
        	tournamentType ="StatTornei-7-";
        }else if(bestOf == 9){
        	tournamentType ="StatTornei-9-";
        }
        // For any other length the prefix stays empty, so the key is playerName alone.
        saveCounts(activity, wins, defeats, draws,tournamentType+ playerName);
    }

    // Returns {total, victories, defeats, draws}
    public static int[] parseCounts(String config) {
        // "" splits to a single field, so a missing key lands in the all-zero branch.
        String[] values = config.split("\\$");
        int[] counts = new int[4];
        if(values.length < 3){
	        counts[0] = 0;
	        counts[1] = 0;
	        counts[2] = 0;
	        counts[3] = 0;
        }else{
	    	// A non-numeric field throws NumberFormatException; fields after the third are
	    	// ignored.
	    	int victories = Integer.parseInt(values[0]);
	    	int defeats = Integer.parseInt(values[1]);
	    	int draws = Integer.parseInt(values[2]);
	    	
	    	counts[0] = victories + defeats + draws;
	        counts[1] = victories;
	        counts[2] = defeats;
	        counts[3] = draws;
        }
        return counts;
    }

}
