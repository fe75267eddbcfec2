package com.zalbevio.briscola.main.menu;

import android.content.DialogInterface;

import com.zalbevio.briscola.main.MenuActivity;
import com.zalbevio.briscola.main.Settings;

/**
 * warningShown is recorded before re-entering handleMenuChoice with the stored choice, so
 * startGameMode does not show the notice again.
 */
final class MenuOptionListener implements DialogInterface.OnClickListener {
    private final MenuActivity menu;
    private final int category;
    private final int option;

    MenuOptionListener(final MenuActivity activity, final int category, final int option) {
        menu = activity;
        this.category = category;
        this.option = option;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        MenuActivity.warningShown = true;
        Settings.setWarningShown(menu);                    
        MenuNavigator.handleMenuChoice(menu, category, option);
        dialog.dismiss();
    }
}
