/*
 * Stand-in for the MoPub ad service, which cannot be had here: a network that always has an ad to
 * fill, and sends nothing over the device's network. Callbacks are posted to the main Looper,
 * never made from inside the call.
 */
package com.mopub.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

public class MoPub {

    /**
     * Initialisation needs a network: offline, the listener is never called.
     */
    public static void initializeSdk(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
        if (context.getSystemService(ConnectivityManager.class).getActiveNetwork() != null) {
            new Handler(Looper.getMainLooper()).post(listener::onInitializationFinished);
        }
    }

    public static void onCreate(Activity activity) {
    }
}
