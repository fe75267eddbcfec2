/*
 * Answers the play-mode warning from the menu. It marks the warning as shown in memory and in
 * settings so it is not shown again. It then opens dialog 7 when no player name is set, otherwise
 * dialog 3.
 */
package com.zalbevio.briscola.main.menu;

import android.content.DialogInterface;

import com.zalbevio.briscola.main.MenuActivity;
import com.zalbevio.briscola.main.Settings;

final class MenuModeListener implements DialogInterface.OnClickListener {
    private final MenuActivity menu;

    MenuModeListener(final MenuActivity activity) {
        menu = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        MenuActivity.warningShown = true;
        Settings.setWarningShown(menu);
        if (MenuActivity.playerName==null||"".equals(MenuActivity.playerName)) {
            menu.showDialog(7);
        } else {
            menu.showDialog(3);
        }		
        dialog.dismiss();
    }
}
