/*
 * Shows the preferences screen from R.xml.settings and offers static helpers over the default
 * SharedPreferences. The readers return stored values with fixed defaults. applyGameSettings and
 * applyTableBackground copy stored values into static fields of RoundTask, MenuActivity and
 * BoardAssets, so those fields change only when one of them runs, as in MenuActivity.onCreate and
 * onResume and in this screen's onPause.
 */
package com.zalbevio.briscola.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.zalbevio.briscola.astartup.framework.base.AppState;
import com.zalbevio.briscola.main.game.RoundTask;
import com.zalbevio.briscola.main.stats.BoardAssets;
import com.zalbevio.briscolafree.R;

/**
 * Settings activity for Briscola.
 */
@SuppressWarnings("all")
public class Settings extends PreferenceActivity {

    /**
     * These keys must match the ones in R.xml.settings for edits made on this screen to reach the
     * readers below.
     */
    public static final String KEY_SUONI = "suoni"; // it is always lowercase
    public static final String KEY_MUSICA = "musica"; // it is always lowercase
    public static final String KEY_NOME = "nome";
    public static final String KEY_SCELTA_CARTE = "key_scelta_carte";
    public static final String KEY_VEL = "key_vel"; // it is always lowercase
    public static final String KEY_COLORE_TAVOLO = "key_colore_tavolo_gioco";
    public static final String KEY_SHOW_CARD_BACK = "key_mostra_dorso";
    public static final String KEY_REVEAL_CARDS = "key_carte_scoperte";
    public static final String KEY_SHOW_SCORE = "key_mostra_punteggio";
    public static final String KEY_LUOGO = "luogo";
    public static final String KEY_ANON = "anon";
    public static final String KEY_AUTOLOGIN = "key_autologin";
    public static final String KEY_COMP_LEVEL = "key_livello_computer";
    /**
     * Private flag written only by setWarningShown, which always sets it to true; nothing here
     * clears it.
     */
    private static final String KEY_WARNING = "Warning";

    public static String getPlayerName(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(KEY_NOME, "");
    }

    /**
     * Persists the flag and mirrors it in AppState.autoLogin, so the running app sees it without
     * reading preferences again.
     */
    public static void setAutoLogin(final Context context, final boolean login) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean(KEY_AUTOLOGIN, login).commit();
        AppState.autoLogin = login;
    }

    public static String getLocation(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(KEY_LUOGO, "");
    }

    public static boolean isAnonymous(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(KEY_ANON, false);
    }

    public static boolean isAutoLogin(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(KEY_AUTOLOGIN, false);
    }

    /**
     * Picks the red drawable for "Rosso" and the blue one for "Blu", and green for anything else,
     * including the "Verde" default.
     */
    public static void applyTableBackground(final Context context) {
        BoardAssets.background = context.getResources().getDrawable(
                "Rosso".equals(getTableColor(context)) ? R.drawable.bg_red :
                        "Blu".equals(getTableColor(context)) ? R.drawable.bg_blue : R.drawable.bg_green);
    }

    /**
     * Copies the speed, sound, computer level and display options into static fields. Code that
     * reads those fields sees new values only after this runs.
     */
    public static void applyGameSettings(final Context context) {
        final SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context);
        // Speed sets five RoundTask delays in ms. Only "Veloce" and "Lenta" are matched; any other
        // value, including the "Normale" default, gets the middle set. Example: "Lenta" makes
        // DELAY_AFTER_PLAY 1800, against 1000 for Normale.
        final String vel = prefs.getString(KEY_VEL, "Normale");
        if (vel.equals("Veloce")) {
            RoundTask.DELAY_AFTER_PLAY = 700;
            RoundTask.DELAY_LONG = 800;
            RoundTask.DELAY_AFTER_TRICK = 400;
            RoundTask.DELAY_BEFORE_CPU = 600;
            RoundTask.DELAY_SHORT = 200;
        } else if (vel.equals("Lenta")) {
            RoundTask.DELAY_AFTER_PLAY = 1800;
            RoundTask.DELAY_LONG = 2000;
            RoundTask.DELAY_AFTER_TRICK = 1600;
            RoundTask.DELAY_BEFORE_CPU = 1200;
            RoundTask.DELAY_SHORT = 600;
        } else {
            RoundTask.DELAY_AFTER_PLAY = 1000;
            RoundTask.DELAY_LONG = 1100;
            RoundTask.DELAY_AFTER_TRICK = 800;
            RoundTask.DELAY_BEFORE_CPU = 800;
            RoundTask.DELAY_SHORT = 400;
        }
        MenuActivity.soundEnabled = isSoundEnabled(context);
        // Music is on only when sounds are on and the music key is true, with a default of true.
        // With sounds off it is false whatever the music key holds.
        MenuActivity.musicEnabled = (MenuActivity.soundEnabled ? !isSoundEnabled(context) ? false : prefs.getBoolean(KEY_MUSICA, true) : false);
        MenuActivity.computerLevelKey = prefs.getString(KEY_COMP_LEVEL, "Principiante");
        // An unknown level key shows "N/A" as its name, while computerLevel still falls to
        // COMPUTER_NOVICE below.
        if ("Esperto".equals(MenuActivity.computerLevelKey))
            MenuActivity.computerLevelName = context.getString(R.string.level_esp);
        else if ("Principiante".equals(MenuActivity.computerLevelKey))
            MenuActivity.computerLevelName = context.getString(R.string.level_pri);
        else
            MenuActivity.computerLevelName = "N/A";
        if ("Esperto".equals(MenuActivity.computerLevelKey))
            MenuActivity.computerLevel = MenuActivity.COMPUTER_EXPERT;
        else
            MenuActivity.computerLevel = MenuActivity.COMPUTER_NOVICE;
        MenuActivity.showCardBack = prefs.getBoolean(KEY_SHOW_CARD_BACK, true);
        // The defaults here are true, false and true, and they replace the initial values in
        // MenuActivity once this runs.
        MenuActivity.revealCards = prefs.getBoolean(KEY_REVEAL_CARDS, false);
        MenuActivity.showScore = prefs.getBoolean(KEY_SHOW_SCORE, true);
    }

    public static boolean isWarningShown(final Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getBoolean(KEY_WARNING, false);
    }

    public static void setWarningShown(final Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_WARNING, true).commit();
    }

    private static boolean isSoundEnabled(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_SUONI, true);
    }

    private static String getTableColor(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_COLORE_TAVOLO, "Verde");
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
        findPreference(KEY_COMP_LEVEL);
        findPreference(KEY_SCELTA_CARTE);
    }

    @Override
    protected void onPause() {
        // Reapplies the table colour when leaving this screen, so a changed choice is already in
        // BoardAssets.background when the previous screen resumes.
        super.onPause();
        applyTableBackground(this);
    }


}
