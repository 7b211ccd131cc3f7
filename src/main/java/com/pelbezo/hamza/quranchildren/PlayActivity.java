/*
 * Displays the activity_play layout when created and adds no other behavior.
 */
package com.pelbezo.hamza.quranchildren;

import android.app.Activity;
import android.os.Bundle;

public class PlayActivity extends Activity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Activity requires this super call, or it throws at runtime.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);

    }

}
