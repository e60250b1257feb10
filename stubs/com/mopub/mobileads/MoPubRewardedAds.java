/*
 * Stand-in for the MoPub ad service, which cannot be had here: a network that always has an ad to
 * fill, and sends nothing over the device's network. Callbacks are posted to the main Looper,
 * never made from inside the call.
 */
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MoPubRewardedAds {

    private static MoPubRewardedAdListener listener;

    public static void setRewardedAdListener(MoPubRewardedAdListener rewardedAdListener) {
        listener = rewardedAdListener;
    }

    public static void loadRewardedAd(String adUnitId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onRewardedAdLoadSuccess(adUnitId);
            }
        });
    }

    public static void showRewardedAd(String adUnitId) {
        Log.i("MoPub", "rewarded ad shown: " + adUnitId);
    }
}
