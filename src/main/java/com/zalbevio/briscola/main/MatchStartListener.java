/*
 * Handles a pick in the match-length dialog. The clicked index selects a code and a number from
 * two parallel resource arrays, and the code is stored in activity.savedMatch. After any saved
 * game is cleared, BriscolaActivity is started for a result, with the code, the number and the
 * static player name as extras.
 */
package com.zalbevio.briscola.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.zalbevio.briscola.main.menu.MenuNavigator;
import com.zalbevio.briscolafree.R;

final class MatchStartListener implements android.content.DialogInterface.OnClickListener {

	final MenuActivity activity;

    MatchStartListener(MenuActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener
     */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which indexes both arrays, so they must list the dialog's items in the same order.
		String codes[] = activity.getResources().getStringArray(R.array.AlMeglioDiCodici);
		activity.savedMatch = codes[which];
		int partitaScelta = activity.getResources().getIntArray(R.array.AlMeglioDiValori)[which];
		MenuNavigator.clearSavedGame(activity);

		Intent startGame = new Intent(activity, BriscolaActivity.class);
		Bundle myData = new Bundle();
		myData.putString("partitaDesc", activity.savedMatch);
		myData.putInt("partitaNum", partitaScelta);
		myData.putString("nomeGiocatore", MenuActivity.playerName);
		startGame.putExtras(myData);
		// Request code 0, so the result comes back to the menu activity's onActivityResult.
		activity.startActivityForResult(startGame, 0);
		
	}

}
