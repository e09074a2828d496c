/*
 * Reports whether the device currently has a connected network, using ConnectivityManager.
 */
package org.bellelix.weather.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

    /**
     * True while the device has a connected network.
     */
    public static boolean hasInternetAccess(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when there is no active default network, which gives false. A network that
        // is present but not yet connected also gives false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
