// Plain stand-in for the ad service's interstitial ad, which no registry here serves; no
// network. A load makes the ad loaded; showing a loaded ad uses it up and at once reports it
// closed to the listener.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    /** The request of the loaded ad; null when none is loaded. */
    public AdRequest request;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /** Takes the ad unit id; with no network there is nothing to load it from. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad for the request. */
    public void loadAd(AdRequest request) {
        // The stub counts the ad as loaded at once; the SDK loads asynchronously over the network,
        // and isLoaded stays false until that load succeeds.
        this.request = request;
    }

    /** Whether an ad is loaded. */
    public boolean isLoaded() {
        return request != null;
    }

    /** Shows the loaded ad, which closes at once. */
    public void show() {
        // Unlike the SDK, no ad appears on screen, and onAdClosed fires before show returns.
        request = null;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
