/*
 * Gives network-change receivers one shared connectivity check and leaves onReceive to subclasses;
 * the check reads the active network at call time.
 */
package com.zalsarel.activity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络变化的广播接收器，由使用者实现 onReceive
 */
public abstract class NetworkChangeReceiver extends BroadcastReceiver {

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as unavailable, as does a network that exists
        // but is not connected.
        return networkInfo != null && networkInfo.isConnected();
    }
}
