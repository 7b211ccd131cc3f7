/*
 * Drives the app's launcher activity, cast to MainActivity, through its track list, player dialog,
 * audio focus, menus, back dialog and ads, using Robolectric shadows instead of a device. Before
 * each test, launch makes every raw track report DURATION milliseconds, then starts the activity
 * through its full lifecycle. The helpers read views inside playDialog, compare icons by the
 * resource id their drawable came from, and read the current player's source resource id. Tests
 * read and set the activity's package-visible fields directly. Timing is driven by hand: idleFor
 * advances the main looper clock, and tick lets the background progress thread post and then runs
 * those posts.
 */
package com.pelbezo.hamza.quranchildren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.util.ReflectionHelpers;

/** The app's jobs, run through MainActivity as its manifest starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Track length in milliseconds, so idling DURATION + 10 ms always passes the end of a track
     * and every seek bar max equals 1000.
     */
    private static final int DURATION = 1000;
    /**
     * Expected text of row 0, leading space included, compared exactly as stored.
     */
    private static final String FIRST_TITLE = " \u0633\u064e\u0648\u0651\u064e\u0631\u0647\u064f \u0627\u0644\u0652\u0641\u064e\u0627\u062a\u0650\u062d\u064e\u0629";
    /**
     * Expected text of row 37, the last of the 38 rows, leading space included.
     */
    private static final String LAST_TITLE = " \u0633\u064e\u0648\u0651\u064e\u0631\u064e\u0647\u064f \u0627\u0644\u0646\u0651\u064e\u0627\u0633\u064f";

    /**
     * Kept so a test can drive the activity on to destroy.
     */
    private ActivityController<?> controller;
    private MainActivity activity;

    @Before
    public void launch() throws Exception {
        // The host gives every raw track a duration, as a device reads it from the file.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new MediaInfo(DURATION, 0));
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The cast at the end of setup throws ClassCastException unless the manifest's launcher
        // really is MainActivity, so every test also checks that; a manifest with no launcher
        // gives a null intent and fails here.
        Class<?> launcher = Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so the list, ads and audio
        // focus request exist before any test body runs.
        controller = Robolectric.buildActivity(launcher.asSubclass(android.app.Activity.class), intent).setup();
        activity = (MainActivity) controller.get();
    }

    @After
    public void stopProgressThreads() {
        // ProgressThread runs until mediaPlayer is null.
        activity.mediaPlayer = null;
    }

    /**
     * Builds a fresh row view with no view to recycle and clicks it with the position also as row
     * id, which fires the list's item click listener as a user tap would, without any layout pass.
     */
    private void tap(int position) {
        ListView list = activity.findViewById(R.id.list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * The player controls live in the dialog's layout, not the activity's, so lookups go through
     * playDialog.
     */
    private ImageView button(int id) {
        return activity.playDialog.findViewById(id);
    }

    private String title() {
        return ((TextView) activity.playDialog.findViewById(R.id.textViewplay)).getText().toString();
    }

    private SeekBar seekBar() {
        return activity.playDialog.findViewById(R.id.seekBar2);
    }

    private static int imageOf(ImageView view) {
        // Compares icons by the drawable resource they were created from, e.g. the green play icon
        // while playing and the grey one while paused.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private int track() {
        // Tracks map by list position, so tapping row 3 plays R.raw.md3.
        return shadowOf(activity.mediaPlayer).getSourceResId();
    }

    /** Lets ProgressThread post its ticks, then runs them on the main thread. */
    private void tick() throws InterruptedException {
        // Real wall time, because the progress thread runs off the main looper and the shadow
        // clock does not move it; idle() then runs every task it posted.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowAudioManager audio() {
        return shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE));
    }

    @Test
    public void startListsAllTitlesAndSetsUpAdsAndFocus() {
        ListView list = activity.findViewById(R.id.list);
        // 38 rows, positions 0 to 37, one per raw track.
        assertEquals(38, list.getAdapter().getCount());
        TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.textView1);
        TextView last = list.getAdapter().getView(37, null, list).findViewById(R.id.textView1);
        assertEquals(FIRST_TITLE, first.getText().toString());
        assertEquals(LAST_TITLE, last.getText().toString());

        // The banner stub keeps the request it was loaded with, so a non-null value proves the
        // activity called loadAd.
        assertNotNull(((AdView) activity.findViewById(R.id.adView)).request);
        assertTrue(activity.interstitialAd.isLoaded());
        ShadowAudioManager.AudioFocusRequest request = audio().getLastAudioFocusRequest();
        // The activity itself is the focus listener, and it asks for full, non-transient focus at
        // start.
        assertSame(activity, request.listener);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, request.durationHint);
    }

    @Test
    public void tapPlaysTrackInPlayerDialog() {
        tap(3);
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(R.raw.md3, track());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Not cancelable, so back or an outside touch cannot dismiss the player; only the home
        // button closes it.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(activity.trackTitles[3], title());
        assertEquals(R.drawable.ic_play_circle_green, imageOf(button(R.id.imagePlay)));
        assertEquals(DURATION, seekBar().getMax());

        // A tap while a track plays stops and releases the old player first.
        MediaPlayer old = activity.mediaPlayer;
        tap(5);
        // END is the state after release(), so a new tap frees the old player rather than leaving
        // it running.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
        assertEquals(R.raw.md5, track());
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(activity.trackTitles[5], title());

        // A tap after a pause releases the old player too.
        button(R.id.imagePlay).performClick();
        old = activity.mediaPlayer;
        tap(6);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
    }

    @Test
    public void playButtonPausesAndResumes() {
        tap(0);
        button(R.id.imagePlay).performClick();
        assertFalse(activity.mediaPlayer.isPlaying());
        assertTrue(activity.paused);
        assertEquals(R.drawable.ic_play_circle, imageOf(button(R.id.imagePlay)));

        button(R.id.imagePlay).performClick();
        assertTrue(activity.mediaPlayer.isPlaying());
        assertFalse(activity.paused);
        assertEquals(R.drawable.ic_play_circle_green, imageOf(button(R.id.imagePlay)));
    }

    @Test
    public void nextAndPreviousMoveOneTrack() {
        tap(1);
        // Next from row 1 moves to md2, with title, seek bar max and green play icon all updated
        // for the new player.
        button(R.id.imageNext).performClick();
        assertEquals(R.raw.md2, track());
        assertEquals(activity.trackTitles[2], title());
        assertEquals(DURATION, seekBar().getMax());
        assertEquals(R.drawable.ic_play_circle_green, imageOf(button(R.id.imagePlay)));

        button(R.id.imagePrevus).performClick();
        // Two previous steps from md2 land on md0.
        button(R.id.imagePrevus).performClick();
        assertEquals(R.raw.md0, track());
        assertEquals(activity.trackTitles[0], title());
        assertTrue(activity.mediaPlayer.isPlaying());
    }

    @Test
    public void nothingPastFirstOrLastTrack() {
        tap(0);
        MediaPlayer first = activity.mediaPlayer;
        button(R.id.imagePrevus).performClick();
        // assertSame proves previous at row 0 builds no new player; next at row 37 is checked the
        // same way below.
        assertSame(first, activity.mediaPlayer);
        assertEquals(activity.trackTitles[0], title());

        tap(37);
        MediaPlayer last = activity.mediaPlayer;
        button(R.id.imageNext).performClick();
        assertSame(last, activity.mediaPlayer);
        assertEquals(activity.trackTitles[37], title());
    }

    @Test
    public void repeatCarriesOverToNewTrack() {
        tap(4);
        button(R.id.imageRepeat).performClick();
        button(R.id.imageNext).performClick();
        assertEquals(R.raw.md5, track());
        // Looping set by repeat is copied onto each player that next or previous creates.
        assertTrue(activity.mediaPlayer.isLooping());
        button(R.id.imagePrevus).performClick();
        assertEquals(R.raw.md4, track());
        assertTrue(activity.mediaPlayer.isLooping());
    }

    @Test
    public void repeatTogglesLoopingAndClearsShuffle() {
        tap(0);
        button(R.id.imageShuffle).performClick();
        // Turning repeat on while shuffle is on switches shuffle off, so at most one of the two
        // modes is green.
        button(R.id.imageRepeat).performClick();
        assertTrue(activity.mediaPlayer.isLooping());
        assertFalse(activity.shuffleEnabled);
        assertEquals(R.drawable.ic_repeat_green, imageOf(button(R.id.imageRepeat)));
        assertEquals(R.drawable.ic_shuffle, imageOf(button(R.id.imageShuffle)));

        button(R.id.imageRepeat).performClick();
        assertFalse(activity.mediaPlayer.isLooping());
        assertEquals(R.drawable.ic_repeat, imageOf(button(R.id.imageRepeat)));
    }

    @Test
    public void shuffleClearsRepeatAndPlaysRandomTrackAfterEnd() throws Exception {
        tap(2);
        button(R.id.imageRepeat).performClick();
        button(R.id.imageShuffle).performClick();
        assertTrue(activity.shuffleEnabled);
        assertFalse(activity.mediaPlayer.isLooping());
        assertEquals(R.drawable.ic_shuffle_green, imageOf(button(R.id.imageShuffle)));
        assertEquals(R.drawable.ic_repeat, imageOf(button(R.id.imageRepeat)));

        MediaPlayer ended = activity.mediaPlayer;
        // Advances the shadow clock past the 1000 ms track so the player completes; with shuffle
        // on, a new track must follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DURATION + 10));
        tick();
        assertNotSame(ended, activity.mediaPlayer);
        assertTrue(activity.mediaPlayer.isPlaying());
        // trackIndex is random here, so the test only checks that index, source and title agree.
        assertEquals(activity.trackIds[activity.trackIndex], track());
        assertEquals(activity.trackTitles[activity.trackIndex], title());
        assertEquals(DURATION, seekBar().getMax());

        button(R.id.imageShuffle).performClick();
        assertFalse(activity.shuffleEnabled);
        assertEquals(R.drawable.ic_shuffle, imageOf(button(R.id.imageShuffle)));
    }

    @Test
    public void shuffleLeavesTrackThatUserOrFocusPaused() throws Exception {
        tap(2);
        button(R.id.imageShuffle).performClick();
        MediaPlayer pausedPlayer = activity.mediaPlayer;
        AudioManager.OnAudioFocusChangeListener focus = audio().getLastAudioFocusRequest().listener;
        // A transient loss pauses the track; after a tick the same player remains, so shuffle does
        // not treat a paused track as ended.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        tick();
        assertSame(pausedPlayer, activity.mediaPlayer);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(pausedPlayer.isPlaying());

        // The same holds when the user pauses: the md2 player stays in place after a tick.
        button(R.id.imagePlay).performClick();
        tick();
        assertSame(pausedPlayer, activity.mediaPlayer);
        assertEquals(R.raw.md2, track());
    }

    @Test
    public void shuffleReachesAllTracks() {
        tap(0);
        Set<Integer> played = new HashSet<>();
        // Up to 1000 draws to hit all 38 tracks; if draws were uniform, the chance of missing any
        // track is about 38 × (37/38)^1000, roughly 1 in 10 billion.
        for (int i = 0; i < 1000 && played.size() < 38; i++) {
            activity.mediaPlayer.pause();
            activity.playRandomTrack();
            played.add(track());
        }
        assertEquals(38, played.size());
    }

    @Test
    public void seekBarSeeksWhereDroppedAndFollowsPlayback() throws Exception {
        tap(0);
        SeekBar seekBar = seekBar();
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seekBar);
        // The drag sets 600 while tracking, and the tick in between shows the progress thread does
        // not pull the value back before release.
        seekBar.setProgress(600);
        tick();
        // Releasing the thumb seeks the player to the dropped value, 600.
        listener.onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(600, activity.mediaPlayer.getCurrentPosition());

        // 200 ms more of playback moves the shadow player from 600 to 800, and a tick copies that
        // position onto the seek bar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        tick();
        assertEquals(800, activity.mediaPlayer.getCurrentPosition());
        assertEquals(800, seekBar.getProgress());
    }

    @Test
    public void trackEndGreysIconAndRewinds() {
        tap(0);
        // Once past the end the player stops, rewinds to 0 and shows the grey play icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DURATION + 10));
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(0, activity.mediaPlayer.getCurrentPosition());
        assertEquals(R.drawable.ic_play_circle, imageOf(button(R.id.imagePlay)));
    }

    @Test
    public void homeStopsClosesAndResets() {
        tap(0);
        button(R.id.imageRepeat).performClick();
        Dialog dialog = activity.playDialog;
        button(R.id.imageHome).performClick();
        // Home stops the player without releasing it, hides the dialog and clears repeat; shuffle
        // is cleared the same way below.
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(activity.mediaPlayer).getState());
        assertFalse(dialog.isShowing());
        assertFalse(activity.mediaPlayer.isLooping());

        tap(1);
        button(R.id.imageShuffle).performClick();
        button(R.id.imageHome).performClick();
        assertFalse(activity.shuffleEnabled);
    }

    @Test
    public void audioFocusChanges() throws Exception {
        AudioManager.OnAudioFocusChangeListener focus = audio().getLastAudioFocusRequest().listener;
        // Before any track is chosen there is nothing to resume.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        tap(0);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_circle, imageOf(button(R.id.imagePlay)));
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_circle_green, imageOf(button(R.id.imagePlay)));
        // Ducking keeps playback going at full state.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertTrue(activity.mediaPlayer.isPlaying());

        // A track that the user paused stays paused when focus comes back or ducks.
        button(R.id.imagePlay).performClick();
        // Neither gain nor ducking resumes a track the user paused.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertFalse(activity.mediaPlayer.isPlaying());

        button(R.id.imagePlay).performClick();
        button(R.id.imageShuffle).performClick();
        MediaPlayer stopped = activity.mediaPlayer;
        // A permanent loss stops the player in place, turns shuffle off, and after a tick no
        // random track replaces it.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        tick();
        assertSame(stopped, activity.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(stopped).getState());
        assertEquals(R.drawable.ic_shuffle, imageOf(button(R.id.imageShuffle)));

        // Destroying releases the player and ends the progress threads.
        controller.pause().stop().destroy();
        assertSame(activity, audio().getLastAbandonedAudioFocusListener());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(stopped).getState());
        assertNull(activity.mediaPlayer);
    }

    private Intent chooserFor(int menuItem) {
        // A popup menu gives a real Menu to inflate into, which the test activity has no other way
        // to provide.
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.list)).getMenu();
        assertTrue(activity.onCreateOptionsMenu(menu));
        activity.onOptionsItemSelected(menu.findItem(menuItem));
        // The menu item starts a chooser; the actual SEND intent sits in its EXTRA_INTENT extra,
        // which the helper returns.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void emailMenuOpensChooser() {
        Intent send = chooserFor(R.id.email_menu);
        // An email app is targeted by the message type, with a fixed recipient and subject.
        assertEquals("message/rfc822", send.getType());
        assertEquals("developer@app.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("تطبيق المصحف المعلم جزء عم", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void shareMenuOpensChooser() {
        Intent send = chooserFor(R.id.share_menu);
        // Sharing sends plain text holding the app's store link.
        assertEquals("text/plain", send.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.quranchildren",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backAsksBeforeLeaving() {
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("هل تريد الخروج من التطبيق", shadowOf(dialog).getMessage().toString());
        // The dialog's icon id is read from its internal alert fields by reflection.
        Object alert = ReflectionHelpers.getField(dialog, "mAlert");
        assertEquals(R.mipmap.ic_icon1, (int) ReflectionHelpers.getField(alert, "mIconId"));
        // The negative button only dismisses the dialog; the positive one below finishes the
        // activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interstitialShownOnTapAndNextRequested() {
        // The stub empties request when an ad is shown, so a different non-null request after the
        // tap shows the ad was shown and a new one loaded.
        Object first = activity.interstitialAd.request;
        tap(0);
        assertTrue(activity.interstitialAd.isLoaded());
        assertNotSame(first, activity.interstitialAd.request);
    }
}
