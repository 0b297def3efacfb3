package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.core.BaseApplication;

/**
 * Whether the device is online, and whether the connection is unmetered (for downloads that may
 * not use cellular data).
 */
public final class NetworkStatus {

    private static final NetworkStatus INSTANCE = new NetworkStatus();

    public static NetworkStatus getInstance() {
        return INSTANCE;
    }

    private ConnectivityManager manager() {
        return (ConnectivityManager) BaseApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isConnected() {
        NetworkInfo info = manager().getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isUnmeteredConnected() {
        return isConnected() && !manager().isActiveNetworkMetered();
    }
}
