/*
 * Routes main-menu presses by row and screen to activities and dialogs. handleMenuChoice
 * dispatches each choice, and for play actions it defers to startGameMode. startGameMode shows the
 * Italian-locale play-mode warning once; after the warning is marked shown, it calls
 * handleMenuChoice again, so the same row and screen take effect. The static MenuActivity fields
 * matchStarting, matchReady, warningShown and playerName are shared state that this class reads
 * and writes. clearSavedGame removes the stored single-player save before an online match starts.
 */
package com.zalbevio.briscola.main.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalbevio.briscola.main.BriscolaActivity;
import com.zalbevio.briscola.main.DialogBuilder;
import com.zalbevio.briscola.main.DialogHelper;
import com.zalbevio.briscola.main.MenuActivity;
import com.zalbevio.briscola.main.Settings;
import com.zalbevio.briscola.main.StatisticheActivity3;
import com.zalbevio.briscola.main.multiplayer.ServerChecker;
import com.zalbevio.briscolafree.R;

/**
 * Dispatches the main-menu actions (start game, multiplayer, statistics, settings
 * and exit).
 */
public final class MenuNavigator {

    /** Removes any saved single-player game. */
    public static void clearSavedGame(Activity activity) {
        // contains is checked first so the preferences are written only when a save exists. commit
        // writes synchronously.
        if (activity.getSharedPreferences("briscola", Context.MODE_PRIVATE).contains("save")) {
            activity.getSharedPreferences("briscola", Context.MODE_PRIVATE).edit().remove("save").commit();
        }
    }

    /**
     * row is the pressed menu row and screen the menu's screen state. Row 5 finishes the menu.
     * Some unmatched combinations do nothing.
     */
    public static void handleMenuChoice(final MenuActivity activity, int row, int screen) {
        if (row == 5) {
            activity.finish();
        } else if (row == 1) {
            if (screen == 1) {
                // Both match flags are cleared before BriscolaActivity starts. The online path in
                // startGameMode sets matchStarting instead.
                MenuActivity.matchStarting = false;
                MenuActivity.matchReady = false;
                final Intent partitaIntent = new Intent(activity, BriscolaActivity.class);
                activity.startActivityForResult(partitaIntent, 0);
            } else if (screen == 2) {
                // Proceeds if signedIn or signingIn is set. Otherwise it sets signingIn and
                // requests login, so a later call skips the login.
                if (activity.signedIn || activity.signingIn) {
                    // Even when signed in, a missing network shows an alert instead of starting.
                    if (ServerChecker.isNetworkAvailable(activity)) {
                        startGameMode(activity, row, screen);
                    } else {
                        DialogHelper.showNetworkAlert(activity);
                    }
                } else {
                    activity.signingIn = true;
                    activity.startSignIn();
                }
            }
        } else if (row == 2) {
            // On screen 2 it opens the online ranking (rete=true) only when signedIn is set and
            // signingIn is clear.
            if (activity.signedIn && !activity.signingIn && screen == 2) {
                final Intent rank = new Intent(activity, StatisticheActivity3.class);
                final Bundle b = new Bundle();
                b.putBoolean("rete", true);
                rank.putExtras(b);
                activity.startActivity(rank);
            } else {
                // Any other row 2 press goes through startGameMode. With screen 1, for example,
                // that ends in startMatch once the warning is shown and a name is set.
                startGameMode(activity, row, screen);
            }
        } else if (row == 4) {
            // Screen 0 opens Settings and screen 1 the statistics with rete=false. Other screens
            // do nothing.
            if (screen == 0) {
                activity.startActivity(new Intent(activity, Settings.class));
            } else if (screen == 1) {
                final Intent rank = new Intent(activity, StatisticheActivity3.class);
                final Bundle b = new Bundle();
                b.putBoolean("rete", false);
                rank.putExtras(b);
                activity.startActivity(rank);

            }
        } else if (row == 3) {
            // On screen 2 it clears signedIn, turns auto-login off, then redraws the menu.
            if (activity.signedIn && !activity.signingIn && screen == 2) {
                activity.signedIn = false;
                Settings.setAutoLogin(activity, false);
                activity.onDataChanged();
            } else {
                if (screen == 0) {
                    activity.showDialog(7);
                } else {
                    // Only matchStarting is cleared here; matchReady keeps its value.
                    MenuActivity.matchStarting = false;
                    // The warning is shown only for the Italian locale. Its MenuModeListener marks
                    // it shown and opens the same name or mode dialog as the else branch.
                    if (!MenuActivity.warningShown && "IT".equals(activity.getString(R.string.locale))) {
                        final DialogBuilder dlg = new DialogBuilder(activity);
                        dlg.title = "Modalita' di gioco";
                        dlg.message = "Per giocare una carta puoi:\n1) Eseguire un Tap (colpo) sulla carta \n2) Trascinare la carta.\n\nNOTA BENE: \nIn caso di trascinamento \u00e8 importante COME e non DOVE la carta viene lasciata.\nIl sistema controlla infatti l'ultimo movimento della carta quando il dito viene staccato dallo schermo.\nSe il movimento \u00e8 VERSO il tavolo, la carta viene giocata, altrimenti, se il movimento \u00e8 VERSO il giocatore, la carta NON viene giocata.";
                        dlg.setPositiveButton("OK, non mostrare piu'", new MenuModeListener(activity));
                        dlg.create().show();
                    } else {
                        if (MenuActivity.playerName==null||"".equals(MenuActivity.playerName)) {
                            activity.showDialog(7);
                        } else {
                            activity.showDialog(3);
                        }					
                    }
                }

            }
        }
    }

    /**
     * Used by row 1 on screen 2 and by row 2 outside the signed-in ranking case. The outcome
     * depends on warningShown, the locale and playerName.
     */
    private static void startGameMode(MenuActivity activity, int row, int screen) {
        // The button's MenuOptionListener marks the warning shown and calls handleMenuChoice again
        // with the same row and screen, so the choice resumes after the dialog.
        if (!MenuActivity.warningShown&&"IT".equals(activity.getString(R.string.locale))) {
            final DialogBuilder dlg = new DialogBuilder(activity);
            dlg.title = "Modalita' di gioco";
            dlg.message = "Per giocare una carta puoi:\n1) Eseguire un Tap (colpo) sulla carta \n2) Trascinare la carta.\n\nNOTA BENE: \nIn caso di trascinamento \u00e8 importante COME e non DOVE la carta viene lasciata.\nIl sistema controlla infatti l'ultimo movimento della carta quando il dito viene staccato dallo schermo.\nSe il movimento \u00e8 VERSO il tavolo, la carta viene giocata, altrimenti, se il movimento \u00e8 VERSO il giocatore, la carta NON viene giocata.";
            dlg.setPositiveButton("OK, non mostrare piu'", new MenuOptionListener(activity, row, screen));
            dlg.create().show();

        } else {
            // Outside the Italian locale the warning is marked shown without a dialog and the
            // choice is dispatched again. The next call here then takes the else branch, since
            // warningShown is now true.
            if (!MenuActivity.warningShown) {
                MenuActivity.warningShown = true;
                Settings.setWarningShown(activity);
                handleMenuChoice(activity, row, screen);

            } else {
                if (MenuActivity.playerName==null||"".equals(MenuActivity.playerName)) {
                    // Dialog 7 asks for the player name.
                    activity.showDialog(7);
                } else {
                    // screen 1 goes to startMatch. Any other value starts an online match with both
                    // flags reset.
                    if (screen == 1) {
                        activity.startMatch();
                    } else {
                        MenuActivity.matchStarting = true;
                        MenuActivity.matchReady = false;

                        // A saved single-player game is removed before the online match starts.
                        clearSavedGame(activity);

                        Intent v = new Intent(activity, BriscolaActivity.class);
                        Bundle b = new Bundle();
                        // The extras are an empty description, match number 1 and the current
                        // player name. The result returns under RESULT_CONTROLLO.
                        b.putString("partitaDesc", "");
                        b.putInt("partitaNum", 1);
                        b.putString("nomeGiocatore", MenuActivity.playerName);
                        v.putExtras(b);
                        activity.startActivityForResult(v, MenuActivity.RESULT_CONTROLLO);
                    }
                }
            }
        }
    }
}
