package com.pelbezo.hamza.quranchildren;

import android.os.Bundle;

import b.b.k.l;

public class PlayActivity extends l {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only sets the activity_play layout; this screen has no other setup.
        setContentView(R.layout.activity_play);

    }

}
