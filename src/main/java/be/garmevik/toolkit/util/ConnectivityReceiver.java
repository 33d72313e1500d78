/*
 * Static check of the active network through ConnectivityManager. The receiver part keeps no
 * state.
 */
package be.garmevik.toolkit.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state, checked by the toolkit before its requests.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Nothing is kept from the broadcast: callers read the state on demand through isConnected.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline. A network
        // still connecting counts as online, so a request may start before the link is up.
        NetworkInfo activeNetwork = cm == null ? null : cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
