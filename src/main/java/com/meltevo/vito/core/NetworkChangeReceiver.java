/*
 * Converts each broadcast it receives into one connected-or-not call on the listener given at
 * construction. The receiver does not register itself; the caller registers it.
 */
package com.meltevo.vito.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its listener, on each connectivity broadcast, whether a network is connected.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private ConnectionListener listener;

    public NetworkChangeReceiver(ConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the result is null, and this is reported as disconnected.
        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        listener.onNetworkChanged(netInfo != null && netInfo.isConnected());
    }

    public interface ConnectionListener {
        void onNetworkChanged(boolean isConnected);
    }
}
