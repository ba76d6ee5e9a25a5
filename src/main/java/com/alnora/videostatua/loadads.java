package com.alnora.videostatua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;

/**
 * The interstitial step before opening the player or a player action, and the connection and
 * permission checks the player actions make.
 */
public class loadads {
    private static loadads instance;

    public interface MyCallback {
        void callbackCall();
    }

    public static loadads getInstance() {
        if (instance == null) {
            instance = new loadads();
        }
        return instance;
    }

    /**
     * The ad service's stand-in has no interstitial to show, so the step hands straight on.
     */
    public void loadintertialads(Activity activity, MyCallback callback) {
        // Runs the callback at once on the calling thread, so the caller's next step happens
        // before this returns.
        callback.callbackCall();
    }

    public static boolean hasActiveInternetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, and that counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * OK only closes the dialog, and nothing is retried.
     */
    public static void alert(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("No Internet Connection")
                .setMessage("Please check your internet connection and try again.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * True for an empty list. Otherwise false at the first permission that is not granted.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
