// Plain stand-in for the ad service's banner, which no registry here serves: a plain view,
// with no network. A load makes the ad loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    /** The request that loaded the ad; null until one is loaded. */
    public AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads an ad for the request. */
    public void loadAd(AdRequest request) {
        this.request = request;
    }
}
