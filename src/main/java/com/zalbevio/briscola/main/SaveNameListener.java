/*
 * Reads the name and place fields when the dialog's button is clicked and stores them in
 * MenuActivity's static fields. Empty entries are replaced by resource defaults and the first
 * letter is upper-cased. The anonymity box overrides both fields with the defaults. The three
 * values are then saved to the default shared preferences before MenuActivity.initialize() is
 * called.
 */
package com.zalbevio.briscola.main;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zalbevio.briscolafree.R;

/*
 * Listener for Save Name : stores the player's name, place and anonymity choice
 */
final class SaveNameListener implements android.content.DialogInterface.OnClickListener {
    final MenuActivity activity;

    private final EditText nomeGiocatoreClassicEditText;
    private final EditText luogoGiocatoreClassicEditText;
    private final CheckBox anonimatoClassicCheckbox;

    SaveNameListener(MenuActivity activity, EditText nameField, EditText placeField, CheckBox anonymousCheckBox) {
        this.activity = activity;
        nomeGiocatoreClassicEditText = nameField;
        luogoGiocatoreClassicEditText = placeField;
        anonimatoClassicCheckbox = anonymousCheckBox;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener
     */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String myName = nomeGiocatoreClassicEditText.getText().toString();
		String myPlace = luogoGiocatoreClassicEditText.getText().toString();
		// Empty input is replaced before capitalizing, so substring(0, 1) has at least one
		// character as long as the default strings are not empty.
		if ("".equals(myName)) {
			myName = activity.getString(R.string.Giocatore);
		}
		if ("".equals(myPlace)) {
			myPlace = activity.getString(R.string.Anonima);
		}
		if (!(myName==null || myPlace==null)) {
			// Upper-cases only the first character. Example: "mario" becomes "Mario", and the rest
			// is left as typed.
			MenuActivity.playerName = (myName.substring(0, 1).toUpperCase()) + myName.substring(1) ;
			MenuActivity.playerLocation = (myPlace.substring(0, 1).toUpperCase()) + myPlace.substring(1);
		} else {
			MenuActivity.playerName = myName;
			MenuActivity.playerLocation=myPlace;
		}
		// When anonymous, the typed values are discarded and the defaults are also written back
		// into both fields, so the dialog shows what was stored.
		MenuActivity.anonymous = anonimatoClassicCheckbox.isChecked();
		if (MenuActivity.anonymous) {
			MenuActivity.playerName = activity.getString(R.string.Giocatore);
			MenuActivity.playerLocation = activity.getString(R.string.Anonima);
			nomeGiocatoreClassicEditText.setText(MenuActivity.playerName);
			luogoGiocatoreClassicEditText.setText(MenuActivity.playerLocation);
		}
		// Each edit is committed on its own; commit writes synchronously and returns only after
		// the value is stored.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("anon", MenuActivity.anonymous).commit();
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("nome", MenuActivity.playerName).commit();
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("luogo", MenuActivity.playerLocation).commit();
		// Called last, after the static fields and the preferences hold the new values.
		MenuActivity.initialize();
	}

}
