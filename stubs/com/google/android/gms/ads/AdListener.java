// Plain stand-in for the ad service's ad listener, which no registry here serves.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** Called when the ad has closed. */
    public void onAdClosed() {
    }
}
