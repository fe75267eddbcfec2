/*
 * Hosts the main menu: a full-screen MenuView with a banner ad pinned to the bottom, the menu
 * dialogs, and public static fields that other screens read for screen size, scale, player
 * identity, match flags and game options. onCreate measures the display and builds the layout.
 * onResume reloads options through Settings.applyGameSettings, restarts the intro music and
 * refreshes the player name and location. onPause pauses the music and saves the name and match
 * string. The sign-in callbacks update signedIn and signingIn and redraw the view, and startMatch
 * launches BriscolaActivity.
 */
package com.zalbevio.briscola.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalbevio.briscola.astartup.SoundRegistry;
import com.zalbevio.briscola.astartup.StartupState;
import com.zalbevio.briscola.astartup.framework.base.AppState;
import com.zalbevio.briscola.astartup.framework.base.BaseActivity;
import com.zalbevio.briscola.main.match.PlayerStats;
import com.zalbevio.briscola.main.menu.MenuNavigator;
import com.zalbevio.briscola.main.multiplayer.ServerChecker;
import com.zalbevio.briscolafree.R;

@SuppressWarnings("all")
public class MenuActivity extends BaseActivity {
    /**
     * Values for computerLevel. Settings.applyGameSettings picks EXPERT only for the "Esperto" key
     * and NOVICE for anything else.
     */
    public static final int COMPUTER_EXPERT = 2;
    public static final int COMPUTER_NOVICE = 1;
    /**
     * Request code checked in onActivityResult. A RESULT_OK whose USCITA extra also equals 99
     * closes the menu.
     */
    public static final int RESULT_CONTROLLO = 99;

    /**
     * Display height less 50, set in onCreate. CarteActivity subtracts another 50 for its preview
     * bitmap.
     */
    public static int screenHeight;
    /**
     * Initial values only. Settings.applyGameSettings overwrites all three, and there revealCards
     * defaults to false.
     */
    public static boolean revealCards = true;
    public static boolean showCardBack = true;
    public static boolean showScore = true;

    private MenuView menuView;

    /**
     * Created in onCreate. onConnected copies the player name and location into it and reads its
     * active flag.
     */
    public static PlayerStats matchData;
    public static String playerName;
    public static int screenWidth;
    public static int topBarHeight;
    public static String playerLocation;
    public static boolean anonymous;
    /**
     * Together with matchReady, cleared by startMatch and read by the chat and exit touch
     * listeners.
     */
    public static boolean matchStarting;
    public static boolean matchReady;
    public static boolean soundEnabled;
    public static boolean musicEnabled;
    public static int computerLevel;
    public static String computerLevelKey;
    public static String computerLevelName;
    public static boolean hasSavedMatch = false;
    public static boolean warningShown = false;
    /**
     * Factors relative to a 320 by 480 reference size, computed in onCreate.
     */
    public static float scaleX;
    public static float scaleY;
    public AdView adView;
    /**
     * Written to the "match" key of the "briscola" preferences in onPause.
     */
    public String savedMatch;
    public boolean signedIn = false;
    public boolean signingIn = false;

    public MenuActivity() {
        super( 5 );
    }

    public static void initialize() {
    }

    @Override
    public void finish() {
        super.onStop();
        super.finish();
    }

    @Override
    public final void onDataChanged() {
        signedIn = false;
        signingIn = false;
        menuView.invalidate();
    }

    /**
     * Marks the player signed in and stores auto-login as on. The stats load through ServerChecker
     * is skipped when matchData is already active.
     */
    @Override
    public final void onConnected() {
        signedIn = true;
        signingIn = false;
        Settings.setAutoLogin( this, true );
        matchData.firstName = playerName;
        matchData.secondName = playerLocation;
        if ( !matchData.active ) ServerChecker.loadStats( menuView, getApiClient() );
        menuView.invalidate();
    }

    /**
     * Clears both match flags and the saved game, then launches BriscolaActivity with an empty
     * description, match number 1 and the player name. Request code 0 comes back to
     * onActivityResult, where RESULT_OK clears the saved game again.
     */
    public final void startMatch() {
        matchStarting = false;
        matchReady = false;
        MenuNavigator.clearSavedGame( this );
        final Intent intent = new Intent( this, BriscolaActivity.class );
        Bundle bundle = new Bundle();
        bundle.putString( "partitaDesc", "" );
        bundle.putInt( "partitaNum", 1 );
        bundle.putString( "nomeGiocatore", playerName );
        intent.putExtras( bundle );
        startActivityForResult( intent, 0 );
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        // Any request that returns RESULT_OK clears the saved game, whether or not data is
        // attached.
        if ( resultCode == Activity.RESULT_OK ) {
            MenuNavigator.clearSavedGame( this );
        }
        if ( data != null ) {
            switch ( requestCode ) {
                case RESULT_CONTROLLO:
                    if ( resultCode == Activity.RESULT_OK && data.getIntExtra( "USCITA", 0 ) == RESULT_CONTROLLO ) {
                        finish();
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature( Window.FEATURE_NO_TITLE );//per avere tutto lo schermo
        // Set before the base onCreate runs, so the stored auto-login choice is already in
        // AppState at that point.
        AppState.autoLogin = Settings.isAutoLogin( this );
        super.onCreate( savedInstanceState );
        Settings.applyTableBackground( this );
        WindowManager w = (WindowManager) getSystemService( Context.WINDOW_SERVICE );
        screenWidth = w.getDefaultDisplay().getWidth();
        // Example: an 800 px display gives screenHeight 750 and scaleY (750 - 50) / 480 = 1.458,
        // so scaleY works from 100 px less than the display height. A 480 px width gives scaleX
        // 1.5.
        screenHeight = w.getDefaultDisplay().getHeight() - 50;
        scaleX = screenWidth / 320f;
        scaleY = (screenHeight - 50) / 480f;
        // Screen size class 2 gets a 70 px top bar, and every other class gets 50 px.
        if ( StartupState.screenSizeClass == 2 )
            topBarHeight = 70;
        else
            topBarHeight = 50;
        menuView = new MenuView( this );
        RelativeLayout relativeLayout = new RelativeLayout( this );
        // menuView fills the screen. The ad strip is added after it, so it is drawn on top at the
        // bottom.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams( relativeParams );
        //----------ADS ADMOB
        LinearLayout adWrapper;
        adWrapper = new LinearLayout( this );
        adWrapper.setLayoutParams( new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT) );
        adWrapper.setOrientation( LinearLayout.VERTICAL );
        adView = new AdView( this );
        adView.setAdUnitId( "YOUR_AD_UNIT_ID" );
        adView.setAdSize( AdSize.BANNER );
        adView.setAdListener( new MenuAdListener( this ) );
        LinearLayout.LayoutParams adParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        adWrapper.addView( adView, adParams );
        //------------
        RelativeLayout.LayoutParams menuViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams adviewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayout.addView( menuView, menuViewLayoutParams );
        relativeLayout.addView( adWrapper, adviewLayoutParams );
        // adviewLayoutParams is the same object adWrapper was added with, so a rule added after
        // addView still applies at the first layout.
        adviewLayoutParams.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE );
        setContentView( relativeLayout );
        // INIZIO ADS
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd( adRequest );
        // FINE ADS
        matchData = new PlayerStats();
        menuView.invalidate();// ridisegna
    }

    @Override
    protected Dialog onCreateDialog( final int id ) {
        Dialog dialog = null;

        AlertDialog.Builder builder;
        switch ( id ) {

            case 1:
                dialog = new StyledDialog( this, (byte) 0 );
                break;
            case 7:
                LayoutInflater factory = LayoutInflater.from( this );
                final View textEntryView = factory.inflate( R.layout.dialog_nome_giocatore, null );
                final EditText textNome = (EditText) textEntryView.findViewById( R.id.username_edit );
                final EditText textLuogo = (EditText) textEntryView.findViewById( R.id.country_edit );
                textNome.setText( Settings.getPlayerName( this ) );
                textLuogo.setText( Settings.getLocation( this ) );
                final CheckBox checkbox = (CheckBox) textEntryView.findViewById( R.id.anon );
                // The fields start disabled when the stored anonymous flag is on. Later toggles go
                // to AnonymityToggleListener, which is given both fields.
                checkbox.setChecked( Settings.isAnonymous( this ) );
                if ( checkbox.isChecked() ) {
                    textNome.setEnabled( false );
                    textLuogo.setEnabled( false );
                } else {
                    textNome.setEnabled( true );
                    textLuogo.setEnabled( true );
                }
                checkbox.setOnCheckedChangeListener( new AnonymityToggleListener( this, textNome, textLuogo ) );
                builder = new AlertDialog.Builder( this );
                builder.setIcon( R.drawable.alert_dialog_icon ).setTitle( R.string.alert_dialog_text_entry ).setView( textEntryView ).setPositiveButton( R.string.alert_dialog_ok,
                        new SaveNameListener( this, textNome, textLuogo, checkbox ) ).setNegativeButton( R.string.alert_dialog_cancel,
                        new NoOpListener( this ) );
                dialog = builder.create();
                break;
            case 10:// quale gioco desidero iniziare
                dialog = new AlertDialog.Builder( this ).setTitle( R.string.msg_modalita_gioco ).setItems( R.array.SceltaAvversarioCodici, new OpponentListener( this ) ).create();
                break;
            case 3:
                dialog = new AlertDialog.Builder( this ).setTitle( R.string.select_dialog ).setItems( R.array.AlMeglioDiCodici, new MatchStartListener( this ) ).create();
                break;

            case 9:
                DialogBuilder unlicensedBuilder =
                        new DialogBuilder( this )
                                .setTitle( R.string.unlicensed_dialog_title ).setMessage( R.string.unlicensed_dialog_body ).setPositiveButton( R.string.buy_button,
                                        new MarketUpdateListener( this ) ).setNegativeButton( R.string.quit_button, new FinishListener( this ) );
                unlicensedBuilder.cancelable = false;
                unlicensedBuilder.keyListener = new FinishKeyListener( this );
                dialog = unlicensedBuilder.create();
                break;

        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        super.onCreateOptionsMenu( menu );
        MenuInflater inflater = getMenuInflater();
        inflater.inflate( R.menu.menu, menu );
        return true;
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent keyevent ) {
        if ( keyCode == KeyEvent.KEYCODE_BACK )
        {
            // back from a sub screen returns to the title screen
            if ( menuView.screenState != 0 )
            {
                menuView.screenState = 0;
                menuView.invalidate();
            } else {
                finish();
            }
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        switch ( item.getItemId() ) {
            case R.id.settings:
                startActivity( new Intent( this, Settings.class ) );
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //Let's stop the music for a while
        if ( SoundRegistry.introMusic != null )
            SoundRegistry.introMusic.pause();
        // Uses the private "briscola" file, which is separate from the default preferences behind
        // Settings. Each commit is its own synchronous write.
        final SharedPreferences preferences = getSharedPreferences( "briscola", Context.MODE_PRIVATE );
        preferences.edit().putString( "nome", playerName ).commit();
        preferences.edit().putString( "match", savedMatch ).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();//executed after onStart
        warningShown = Settings.isWarningShown( this );
        final SharedPreferences preferences = getSharedPreferences( "briscola", Context.MODE_PRIVATE );
        // hasSavedMatch reflects only whether a "save" key exists in the "briscola" file, whatever
        // its value.
        if ( preferences.contains( "save" ) ) {
            hasSavedMatch = true;
        } else {
            hasSavedMatch = false;
        }
        // Runs before the music check, because it is what sets musicEnabled.
        Settings.applyGameSettings( this );
        //Let's start the music
        if ( musicEnabled && SoundRegistry.introMusic != null )
            SoundRegistry.introMusic.play();
        playerName = Settings.getPlayerName( this );
        playerLocation = Settings.getLocation( this );
        // An empty or missing name or location falls back to a resource string, so the menu shows
        // placeholder text instead of a blank.
        if ( "".equals( playerName ) || (playerName == null) )
            playerName = getString( R.string.Giocatore );
        if ( "".equals( playerLocation ) || (playerLocation == null) ) {
            playerLocation = getString( R.string.Anonima );
        }
        menuView.invalidate();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the banner before the base class tears down the activity.
        adView.destroy();
        super.onDestroy();
    }

}
