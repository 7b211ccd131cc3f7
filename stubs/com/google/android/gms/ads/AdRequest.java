// Plain stand-in for the ad service's ad request, which no registry here serves; no network.
package com.google.android.gms.ads;

public class AdRequest {

    /** Builds a request. */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
