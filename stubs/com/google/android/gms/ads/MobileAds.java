// Plain stand-in for the ad service's SDK entry point, which no registry here serves; with no
// network there is nothing to start.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Starts the SDK for the application id. */
    public static void initialize(Context context, String applicationId) {
    }
}
