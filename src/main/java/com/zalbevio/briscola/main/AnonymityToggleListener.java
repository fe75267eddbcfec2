package com.zalbevio.briscola.main;

import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * Disables the name and place fields while the anonymity box is checked.
 */
final class AnonymityToggleListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final MenuActivity activity;

    private final EditText nameField;
    private final EditText placeField;

    /**
	*@param nomeGiocatore the EditText UI element in charge of the player's name<br>
	*@param luogoGiocatore the EditText UI element in charge of the player's location<br>
    */
    AnonymityToggleListener(MenuActivity activity, EditText nomeGiocatore, EditText luogoGiocatore) {
        this.activity = activity;
        nameField = nomeGiocatore;
        placeField = luogoGiocatore;
    }

    /* (non-Javadoc)
     * @see android.widget.CompoundButton
     */
	@Override
	public final void onCheckedChanged(CompoundButton anonimatoCheck, boolean isChecked) {
		// isChecked is the new checked state. The fields are only disabled, and their text is kept.
		if (isChecked) {
			nameField.setEnabled(false);
			placeField.setEnabled(false);
		} else {
			// Unchecking re-enables both fields so the player can edit them again.
			nameField.setEnabled(true);
			placeField.setEnabled(true);
		}
		
	}

}
