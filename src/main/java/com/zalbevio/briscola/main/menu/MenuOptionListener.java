/*
 * Answers the play-mode warning shown by MenuNavigator.startGameMode. It marks the warning as
 * shown in memory and in settings, then replays the saved row and screen through handleMenuChoice,
 * which now gets past the warning, and dismisses the dialog.
 */
package com.zalbevio.briscola.main.menu;

import android.content.DialogInterface;

import com.zalbevio.briscola.main.MenuActivity;
import com.zalbevio.briscola.main.Settings;

final class MenuOptionListener implements DialogInterface.OnClickListener {
    private final MenuActivity menu;
    private final int row;
    private final int screen;

    MenuOptionListener(final MenuActivity activity, final int row, final int screen) {
        menu = activity;
        this.row = row;
        this.screen = screen;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        MenuActivity.warningShown = true;
        Settings.setWarningShown(menu);                    
        MenuNavigator.handleMenuChoice(menu, row, screen);
        dialog.dismiss();
    }
}
