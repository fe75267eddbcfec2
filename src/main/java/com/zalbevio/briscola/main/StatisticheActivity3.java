/*
 * Shows the statistics screen: a full-screen StatisticsView with a banner ad pinned to the bottom.
 * onCreate reads the "rete" extra into fromNetwork, builds the layout and creates loadCallback as
 * a StatsLoadCallback. onConnected passes loadCallback through c.a with the API client, and
 * onDataChanged redraws the view.
 */
package com.zalbevio.briscola.main;

import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.a.c;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalbevio.briscola.astartup.framework.base.BaseActivity;

@SuppressWarnings("all")
public class StatisticheActivity3 extends BaseActivity {

    StatisticsView statsView;

    /**
     * Stays false when the intent has no extras, because the field keeps its default then.
     */
    public boolean fromNetwork;
    private com.google.android.gms.common.api.l loadCallback;

    public StatisticheActivity3() {
        super( 5 );
    }

    public static String TAG = "AX";
    /**
     * A separate field from MenuActivity.adView, set in onCreate and destroyed with the activity.
     */
    public AdView adView;

    /**
     * Each text starts as "loading", and nothing in this class assigns them again.
     */
    public String wonText="loading"; public String playedText="loading"; public String lostText="loading"; public String drawsText="loading";

    @Override
    public void finish() {
        super.onStop();
        super.finish();
    }

    @Override
    public final void onDataChanged() {
        statsView.invalidate();
    }

    @Override
    public final void onConnected() {
        // loadCallback is assigned only at the end of onCreate. Before that it is null.
        c.a( getApiClient() ).a( loadCallback );
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        requestWindowFeature( Window.FEATURE_NO_TITLE );//per avere tutto lo schermo
        super.onCreate( savedInstanceState );

        // getBoolean also returns false when extras exist but have no "rete" entry.
        Bundle extras = getIntent().getExtras(); // vengo dalla rete true o falso
        if ( extras != null )
            fromNetwork = extras.getBoolean( "rete" );
        statsView = new StatisticsView( this );
        RelativeLayout relativeLayout = new RelativeLayout( this );

        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT );

        relativeLayout.setLayoutParams( relativeParams );

        //----------ADS ADMOB
        LinearLayout adWrapper;
        adWrapper = new LinearLayout( this );
        adWrapper.setLayoutParams( new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT) );
        adWrapper.setOrientation( LinearLayout.VERTICAL );
        adView = new AdView( this );
        adView.setAdUnitId( "YOUR_AD_UNIT_ID" );
        adView.setAdSize( AdSize.BANNER );

        LinearLayout.LayoutParams adParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        adWrapper.addView( adView, adParams );
        //------------
        RelativeLayout.LayoutParams statsViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT );
        RelativeLayout.LayoutParams adviewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayout.addView( statsView, statsViewLayoutParams );
        relativeLayout.addView( adWrapper, adviewLayoutParams );
        // The rule goes on the same params object adWrapper was added with, so it still applies at
        // the first layout.
        adviewLayoutParams.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE );

        setContentView( relativeLayout );

        // INIZIO ADS
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd( adRequest );
        // FINE ADS
        loadCallback = new StatsLoadCallback( this );

        statsView.invalidate();
    }

    @Override
    protected void onResume() {
        super.onResume();//executed after onStart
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
