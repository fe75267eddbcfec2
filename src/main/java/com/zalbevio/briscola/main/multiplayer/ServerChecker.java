package com.zalbevio.briscola.main.multiplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.google.android.gms.common.api.l;
import com.zalbevio.briscola.main.MenuActivity;
import com.zalbevio.briscola.main.stats.BoardAssets;

import java.util.ArrayList;

public final class ServerChecker {
    
    /**
     * Made anew on each loadStats call, for the client and view of that call.
     */
    private static l connectionListener = null;
    
    /**
     * @param view The view to redraw once the stats are loaded
     * @param client The API client
     */
    public static void loadStats(View view, com.google.android.gms.common.api.d client) {
        connectionListener = new ViewResultCallback(client, view);
        com.google.android.gms.a.c.a(client).a(connectionListener);
    }
    
    public static void sendZeroStats(com.google.android.gms.common.api.d client) {
        // Writes match, win, loss and draw as zeros, in the comma format the result callbacks
        // parse.
        com.google.android.gms.a.c.a(client, "0,0,0,0".getBytes());
    }

    
    /**
     * @param client The API client
     * @param matchWin 1 for match win
     * @param matchLost 1 for match lost
     * @param matchDraw 1 for match draw
     * @param session The global room session information
     */
    public static void sendStats(com.google.android.gms.common.api.d client, int matchWin, int matchLost, int matchDraw, RoomSession session) {
        // Nothing is sent until a result callback has loaded matchData and set it active.
        if (MenuActivity.matchData.active) {
            com.google.android.gms.a.c.a(client).a(new StatsResultCallback(client, matchWin, matchLost, matchDraw, session));
        }
    }
    
    /**
     * @param activity Contains system info
     * @return true if network is available
     */
    public static boolean isNetworkAvailable(Activity activity) {
        // Any active network counts; whether it is actually connected is not checked.
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null;
    }
    
    /**
     * @param activity The current activity
     * @param serverName The server name
     * @return true if update is required
     */
    private static boolean checkVersion(Activity activity, String serverName) {
        // Returns true only when the body is a number above the installed versionCode. An empty or
        // failed response, VCLOSE, or a non-numeric body all give false.
        boolean updateRequired = false;
        HttpRequest request = new HttpRequest(serverName + "/agameserver?oper=cv");
        try {
            request.send(HttpMethod.GET);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String res = request.body;
        if ((res != null) && (!res.equals(""))) {
            if (!res.equals("VCLOSE\n")) {
                int value = 0;
                PackageInfo pinfo = null;
               try {
                   // The trailing newline from readStream is removed: "12\n" parses as 12.
                   value = Integer.parseInt(res.replace("\n", ""));
                }
                catch (Exception e) {  
                    return updateRequired;
                } 
                try {
                    pinfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e1) {
                    e1.printStackTrace();
                }
                if (pinfo.versionCode < value) {
                    updateRequired = true;
                }
            }
        }
        return updateRequired;
    }
 
    
    /**
     * @param activity The current activity
     * @return true if update is required
     */
    public static boolean isUpdateRequired(Activity activity) {
        ArrayList<String> serverUrls = new ArrayList<String>();
        serverUrls.add("http://node1.example");
        serverUrls.add("http://node2.example");
        serverUrls.add("http://node3.example");
        serverUrls.add("http://node4.example");
        // Each check asks one server picked at random from the four.
        String server = serverUrls.remove(BoardAssets.random.nextInt(serverUrls.size()));
        return checkVersion(activity, server);
    }
}
