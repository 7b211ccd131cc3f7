/*
 * Builds PlayActivity through its full lifecycle and checks that its layout holds every player
 * control id that MainActivity's dialog tests look up.
 */
package com.pelbezo.hamza.quranchildren;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    @Test
    public void playScreenShowsPlayerControls() {
        PlayActivity activity = Robolectric.buildActivity(PlayActivity.class).setup().get();
        for (int id : new int[] {R.id.imageHome, R.id.imagePrevus, R.id.imagePlay, R.id.imageNext,
                R.id.imageShuffle, R.id.imageRepeat, R.id.textViewplay, R.id.seekBar2}) {
            // findViewById gives null for an id absent from the inflated layout, so each missing
            // control fails here.
            assertNotNull(activity.findViewById(id));
        }
    }
}
