/*
 * Stand-in for GooglePlayServicesUtil: the error dialog of a failed Google connection.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class GooglePlayServicesUtil {

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        // Unlike the library, never null, even for SUCCESS.
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage("Google sign-in is not available (error " + errorCode + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
