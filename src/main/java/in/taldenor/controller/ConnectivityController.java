/*
 * Answers whether the device is online, by asking the system connectivity service about its active
 * network.
 */
package in.taldenor.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is online.
 */
public class ConnectivityController {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the answer is false, not an exception.
        return networkInfo != null && networkInfo.isConnected();
    }
}
