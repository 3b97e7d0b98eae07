/*
 * Holds a static helper that tells whether the device has a connected active network.
 */
package com.melvarix.android.kodkielce;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityActivity extends android.support.v7.app.AppCompatActivity {

    public static boolean isNetworkAvailable(android.support.v7.app.AppCompatActivity instance) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null and the result is false; a network that exists
        // but is not yet connected is false too.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
