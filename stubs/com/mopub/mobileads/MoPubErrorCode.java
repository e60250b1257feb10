/*
 * Stand-in for the MoPub ad service, which cannot be had here: a network that always has an ad to
 * fill, and sends nothing over the device's network. Callbacks are posted to the main Looper,
 * never made from inside the call.
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
}
