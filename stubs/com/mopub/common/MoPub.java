/*
 * Stand-in for the MoPub ad service, which cannot be had here: a network that always has an ad to
 * fill, with no network. Callbacks are posted to the main Looper, never made from inside the call.
 */
package com.mopub.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPub {

    public static void initializeSdk(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onInitializationFinished);
    }

    public static void onCreate(Activity activity) {
    }
}
