/*
 * Plays a fixed set of bundled audio tracks picked from a list, showing an interstitial ad on each
 * pick and a modal player dialog with play/pause, previous, next, shuffle, repeat, home and a seek
 * bar. onCreate loads the ads, requests audio focus, fills the parallel arrays trackIds and
 * trackTitles, and binds the list. Each tap replaces mediaPlayer with a new player for the tapped
 * index and builds a fresh dialog whose widgets are stored in fields, so the navigation and toggle
 * methods always act on the newest player and widgets. A ProgressThread started on each tap posts
 * to the UI thread to mirror the playback position on the seek bar and, while shuffle is on, to
 * swap in random tracks; it keeps running until onDestroy sets mediaPlayer to null. Audio focus
 * callbacks pause, stop or resume the same player and share the paused and focusLost flags with
 * that thread.
 */
package com.pelbezo.hamza.quranchildren;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Random;

public class MainActivity extends Activity implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Reloaded in its AdListener after every close, so showInterstitialAd usually has a loaded ad
     * ready on the next tap.
     */
    public InterstitialAd interstitialAd;
    /**
     * Replaced by MediaPlayer.create on every track change, tap, next, previous or random, so
     * listeners and looping must be set again on each new instance; onDestroy sets it to null, and
     * ProgressThread loops on that.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Index last chosen by playRandomTrack, copied into trackIndex right after.
     */
    public int randomIndex;
    /**
     * Position of the current track in both trackIds and trackTitles; playNextTrack and
     * playPreviousTrack step it within 0 to trackIds.length - 1.
     */
    public int trackIndex;
    public ImageView playButton;
    public ImageView prevButton;
    public ImageView nextButton;
    public ImageView shuffleButton;
    public ImageView repeatButton;
    /**
     * Read on the UI thread by ProgressThread's posted Runnable; toggleShuffle and toggleRepeat
     * keep it and the player's looping from both being on.
     */
    public boolean shuffleEnabled;
    /**
     * True while the user drags the seek bar, which stops ProgressThread from overwriting the
     * thumb and from swapping in a shuffled track.
     */
    public boolean isSeeking;
    /**
     * Set only by togglePlayPause, so it records the user's own pause; audio focus gain and duck
     * restart playback only while it is false.
     */
    public boolean paused;
    /**
     * Set by a transient focus loss and cleared on focus gain, so that ProgressThread does not
     * replace a track the system paused.
     */
    public boolean focusLost;
    /**
     * Last value reported by the seek bar, in milliseconds because the bar's max is the track
     * duration; applied with seekTo when the drag ends.
     */
    public int seekPosition;
    public int[] trackIds;
    public String[] trackTitles;
    /**
     * A new dialog is built and stored here on every list tap; Home dismisses whichever one this
     * field holds.
     */
    public AlertDialog playDialog;
    public ImageView homeButton;
    public SeekBar seekBar;
    public TextView titleView;
    public AudioManager audioManager;

    /**
     * The initial player has no data source, so on the first tap isPlaying() is false and the else
     * branch releases it and creates a real one.
     */
    public MainActivity() {
        this.mediaPlayer = new MediaPlayer();
        isSeeking = false;
        shuffleEnabled = false;
        paused = false;
    }


    /**
     * finishAffinity closes every activity in this task, not just this one, when the positive
     * button is chosen.
     */
    @Override
    public void onBackPressed() {
        // Show a dialog to confirm exiting the app
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("هل تريد الخروج من التطبيق");
        builder.setNegativeButton("لا", (dialog, which) -> dialog.dismiss());
        builder.setPositiveButton("نعم", (dialog, which) -> finishAffinity()); // Close the app
        builder.setIcon(R.mipmap.ic_icon1);
        builder.create().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide adView and list, which are looked up below.
        setContentView(R.layout.activity_main);

        //AdMob
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The SDK is initialised with the app ID before the interstitial is created and loaded.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialRequest);

        // Load the next interstitial once the current one is done
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest request = new AdRequest.Builder().build();
                interstitialAd.loadAd(request);
            }
        });

        // The focus result is not checked; focus changes arrive in onAudioFocusChange even before
        // any track exists, which is why that method checks playButton for null.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);

        }

        // تحديد قائمة المقاطع الصوتية وعنواناتها
        trackIds = new int[]{
                R.raw.md0,
                R.raw.md1,
                R.raw.md2,
                R.raw.md3,
                R.raw.md4,
                R.raw.md5,
                R.raw.md6,
                R.raw.md7,
                R.raw.md8,
                R.raw.md9,
                R.raw.md10,
                R.raw.md11,
                R.raw.md12,
                R.raw.md13,
                R.raw.md14,
                R.raw.md15,
                R.raw.md16,
                R.raw.md17,
                R.raw.md18,
                R.raw.md19,
                R.raw.md20,
                R.raw.md21,
                R.raw.md22,
                R.raw.md23,
                R.raw.md24,
                R.raw.md25,
                R.raw.md26,
                R.raw.md27,
                R.raw.md28,
                R.raw.md29,
                R.raw.md30,
                R.raw.md31,
                R.raw.md32,
                R.raw.md33,
                R.raw.md34,
                R.raw.md35,
                R.raw.md36,
                R.raw.md37,

        };
        // Parallel to trackIds: both hold 38 entries, and entry i here is the title shown for the
        // track at trackIds[i], so the two must keep the same length and order.
        trackTitles = new String[]{
                " \u0633\u064e\u0648\u0651\u064e\u0631\u0647\u064f \u0627\u0644\u0652\u0641\u064e\u0627\u062a\u0650\u062d\u064e\u0629",
                " \u0633\u064e\u0648\u0651\u064e\u0631\u064e\u0647\u064f \u0627\u0644\u0646\u0651\u064e\u0628\u064e\u0623\u064f",
                " \u0633\u064e\u0648\u0651\u064e\u0631\u064e\u0647\u064f \u0627\u0644\u0646\u0651\u064e\u0627\u0632\u0650\u0639\u064e\u0627\u062a\u064f",
                " \u0633\u064e\u0648\u0651\u064e\u0631\u064e\u0647\u064f \u0639\u064e\u0628\u064e\u0633\u064c",
                " \u0633\u064e\u0648\u0651\u064e\u0631\u064e\u0647\u064f \u0627\u0644\u062a\u0651\u064e\u0643\u0652\u0648\u064a\u0631\u064f",
                " \u0633\u064e\u0648\u0651\u064e\u0631\u064e\u0647\u064f \u0627\u0644\u0652\u0627\u0650\u0646\u0652\u0641\u0650\u0637\u064e\u0627\u0631\u064f",
                " \u0633\u064e\u0648\u0651\u064e\u0631\u064e\u0647\u064f \u0627\u0644\u0652\u0645\u0637\u0641\u0641\u0650\u064a\u0646\u064e",
                " \u0633\u064e\u0648\u0651\u064e\u0631\u064e\u0647\u064f \u0627\u0644\u0652\u0627\u0650\u0646\u0652\u0634\u0650\u0642\u064e\u0627\u0642\u064f",
                " \u0633\u064e\u0648\u0651\u064e\u0631\u064e\u0647\u064f \u0627\u0644\u0652\u0628\u064f\u0631\u0648\u062c\u064f",
                " \u0633\u064e\u0648\u0651\u064e\u0631\u064e\u0647\u064f \u0627\u0644\u0637\u0651\u064e\u0627\u0631\u0650\u0642\u064f",
                " \u0633\u064e\u0648\u0651\u064e\u0631\u064e\u0647\u064f \u0627\u0644\u0652\u0623\u0639\u0652\u0644\u064e\u0649",
                " \u0633\u064e\u0648\u0651\u064e\u0631\u064e\u0647\u064f \u0627\u0644\u0652\u063a\u064e\u0627\u0634\u0651\u0650\u064a\u0651\u064e\u0629\u064f",
                " \u0633\u064e\u0648\u0651\u064e\u0631\u064e\u0647\u064f \u0627\u0644\u0652\u0641\u064e\u062c\u0652\u0631\u064f",
                " \u0633\u064e\u0648\u0651\u064e\u0631\u064e\u0647\u064f \u0627\u0644\u0652\u0628\u064e\u0644\u064e\u062f\u064f",
                " \u0633\u064e\u0648\u0651\u064e\u0631\u064e\u0647\u064f \u0627\u0644\u0634\u0651\u064e\u0645\u0652\u0633\u064f",
                " \u0633\u064e\u0648\u0651\u064e\u0631\u064e\u0647\u064f \u0627\u0644\u0644\u0651\u064e\u064a\u0652\u0644\u064f",
                " \u0633\u064e\u0648\u0651\u064e\u0631\u064e\u0647\u064f \u0627\u0644\u0636\u0651\u064f\u062d\u064e\u0649",
                " \u0633\u064e\u0648\u0651\u064e\u0631\u064e\u0647\u064f \u0627\u0644\u0634\u0651\u064e\u0631\u0652\u062d\u064f",
                " \u0633\u064e\u0648\u0651\u064e\u0631\u064e\u0647\u064f \u0627\u0644\u062a\u0651\u064a\u0646\u064f",
                " \u0633\u064e\u0648\u0651\u064e\u0631\u064e\u0647\u064f \u0627\u0644\u0652\u0639\u064e\u0644\u064e\u0642\u064f",
                " \u0633\u064e\u0648\u0651\u064e\u0631\u064e\u0647\u064f \u0627\u0644\u0652\u0642\u064e\u062f\u0652\u0631\u064f",
                " \u0633\u064e\u0648\u0651\u064e\u0631\u064e\u0647\u064f \u0627\u0644\u0652\u0628\u064e\u064a\u0652\u0646\u064e\u0629\u064f",
                " \u0633\u064e\u0648\u0651\u064e\u0631\u064e\u0647\u064f \u0627\u0644\u0632\u0651\u064e\u0644\u0652\u0632\u064e\u0644\u064e\u0629\u064f",
                " \u0633\u064e\u0648\u0651\u064e\u0631\u064e\u0647\u064f \u0627\u0644\u0652\u0639\u064e\u0627\u062f\u0650\u064a\u064e\u0627\u062a\u064f",
                " \u0633\u064e\u0648\u0651\u064e\u0631\u064e\u0647\u064f \u0627\u0644\u0652\u0642\u064e\u0627\u0631\u0650\u0639\u064e\u0629\u064f",
                " \u0633\u064e\u0648\u0651\u064e\u0631\u064e\u0647\u064f \u0627\u0644\u062a\u0651\u064e\u0643\u064e\u0627\u062b\u064f\u0631\u064f",
                " \u0633\u064e\u0648\u0651\u064e\u0631\u064e\u0647\u064f \u0627\u0644\u0652\u0639\u064e\u0635\u0652\u0631\u064f",
                " \u0633\u064e\u0648\u0651\u064e\u0631\u064e\u0647\u064f \u0627\u0644\u0652\u0647\u064e\u0645\u0652\u0632\u064e\u0629\u064f",
                " \u0633\u064e\u0648\u0651\u064e\u0631\u064e\u0647\u064f \u0627\u0644\u0652\u0641\u0650\u064a\u0644\u064f",
                " \u0633\u064e\u0648\u0651\u064e\u0631\u064e\u0647\u064f \u0642\u064f\u0631\u064e\u064a\u0652\u0634\u064c",
                " \u0633\u064e\u0648\u0651\u064e\u0631\u064e\u0647\u064f \u0627\u0644\u0652\u0645\u064e\u0627\u0639\u064f\u0648\u0646\u064f",
                " \u0633\u064e\u0648\u0651\u064e\u0631\u064e\u0647\u064f \u0627\u0644\u0652\u0643\u064e\u0648\u0652\u062b\u064e\u0631\u064f",
                " \u0633\u064e\u0648\u0651\u064e\u0631\u064e\u0647\u064f \u0627\u0644\u0652\u0643\u064e\u0627\u0641\u0650\u0631\u064f\u0648\u0646\u064e",
                " \u0633\u064e\u0648\u0651\u064e\u0631\u064e\u0647\u064f \u0627\u0644\u0646\u0651\u064e\u0635\u0652\u0631\u064f",
                " \u0633\u064e\u0648\u0651\u064e\u0631\u064e\u0647\u064f \u0627\u0644\u0652\u0645\u064e\u0633\u064e\u062f\u064f",
                "\u0633\u064f\u0648\u0631\u064e\u0629\u0650 \u0627\u0644\u0652\u0625\u0650\u062e\u0652\u0644\u064e\u0627\u0635\u0650",
                " \u0633\u064e\u0648\u0651\u064e\u0631\u0647\u064f \u0627\u0644\u0652\u0641\u064e\u0644\u0652\u0642",
                " \u0633\u064e\u0648\u0651\u064e\u0631\u064e\u0647\u064f \u0627\u0644\u0646\u0651\u064e\u0627\u0633\u064f"

        };

        // إنشاء قائمة StringArray لعرض عناوين المقاطع الصوتية
        ListView listView = findViewById(R.id.list);
        // Each title is bound to textView1 inside card_view, so a list position equals the array
        // index used in onItemClick.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.card_view, R.id.textView1, trackTitles);
        listView.setAdapter(adapter);



        // Each tap shows an ad, replaces the player with one for the tapped position, and builds a
        // new player dialog whose controls overwrite the widget fields.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {



                // The two branches do the same setup; the playing branch stops the old player
                // before releasing it, while the else branch handles an idle player, such as the
                // empty one from the constructor or one stopped by Home or a focus loss.
                if (mediaPlayer.isPlaying()) {
                    showInterstitialAd();

                    // Stop the previous track
                    mediaPlayer.stop();
                    // The old player must be released before the field is reassigned, or its
                    // native resources would no longer be reachable.
                    mediaPlayer.release();


                    // Play the selected track
                    mediaPlayer = MediaPlayer.create(MainActivity.this, trackIds[position]);
                    // create returns an already prepared player, so start can follow at once.
                    mediaPlayer.start();
                    // Asks the player to keep the screen on while it plays.
                    mediaPlayer.setScreenOnWhilePlaying(true);

                    // When a non-looping track ends, the icon returns to idle and the position
                    // rewinds; isPlaying() is then false, which is what lets ProgressThread's
                    // shuffle check move on.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Change the play button image
                            playButton.setImageResource(R.drawable.ic_play_circle);
                            // Rewinding here means a later play press restarts the track from the
                            // beginning.
                            mediaPlayer.seekTo(0);
                        }
                    });

                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    // Back and outside taps cannot close the dialog, so Home is its only exit.
                    builder.setCancelable(false);
                    LayoutInflater inflater = getLayoutInflater();
                    // Inflated with no parent because the dialog supplies its own container once
                    // setView is called.
                    View dialogView = inflater.inflate(R.layout.activity_play, null);
                    builder.setView(dialogView);
                    playDialog = builder.create();

                    // Home stops the player but does not release it; the next list tap then finds
                    // it not playing and takes the else branch, which releases it.
                    homeButton = (ImageView) dialogView.findViewById(R.id.imageHome);
                    homeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mediaPlayer.stop();
                            // Close the dialog
                            playDialog.dismiss();
                            // Reset shuffle and repeat to their default states
                            shuffleEnabled = false;
                            // Clears repeat on the stopped player; a new dialog starts from the
                            // layout's default icons, so the shuffle and repeat images need no
                            // reset here.
                            mediaPlayer.setLooping(false);



                        }
                    });
                    // Show the dialog
                    playDialog.show();
                    // Create a new thread to update the progress
                    ProgressThread progressThread = new ProgressThread();
                    // A new thread starts on every tap and earlier ones keep running; they all
                    // read the same fields, so each posts updates to whichever seek bar is
                    // current.
                    progressThread.start();
                    // Save the current track index
                    trackIndex = position;

                    // Set up the previous, next, shuffle and repeat buttons
                    prevButton = (ImageView) dialogView.findViewById(R.id.imagePrevus);
                    // Goes back one track; at index 0 playPreviousTrack does nothing.
                    prevButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playPreviousTrack();

                        }
                    });
                    // Goes forward one track; at the last index playNextTrack does nothing.
                    nextButton = (ImageView) dialogView.findViewById(R.id.imageNext);
                    nextButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playNextTrack();

                        }
                    });
                    // Turning shuffle on also switches repeat off, see toggleShuffle.
                    shuffleButton = (ImageView) dialogView.findViewById(R.id.imageShuffle);
                    shuffleButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleShuffle();
                        }
                    });
                    // Turning repeat on also switches shuffle off, see toggleRepeat.
                    repeatButton = (ImageView) dialogView.findViewById(R.id.imageRepeat);
                    repeatButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleRepeat();
                        }
                    });

                    titleView = (TextView) dialogView.findViewById(R.id.textViewplay);
                    // Uses the tapped position directly, which works because the adapter was built
                    // from this same array.
                    titleView.setText(trackTitles[position]);



                    // Set up the play/pause button
                    playButton = (ImageView) dialogView.findViewById(R.id.imagePlay);
                    // Set the play button image to the green play image
                    playButton.setImageResource(R.drawable.ic_play_circle_green);
                    // Play and pause share one button; togglePlayPause decides from isPlaying()
                    // and records the user's choice in paused.
                    playButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            togglePlayPause();
                        }
                    });

                    seekBar = (SeekBar) dialogView.findViewById(R.id.seekBar2);
                    // The max is the duration in milliseconds, so progress values are positions
                    // that seekTo accepts directly; for a 90000 ms track, a thumb halfway along
                    // gives about 45000.
                    seekBar.setMax(mediaPlayer.getDuration());

                    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Also updated by the thread's setProgress calls, because fromUser is
                            // not checked; the thread makes none during a drag.
                            seekPosition = progress;
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            // Raised first so that ProgressThread stops moving the thumb while the
                            // user drags it.
                            isSeeking = true;
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            // Seeks to the last reported progress and only then lowers the flag,
                            // so the next tick reads the new position.
                            mediaPlayer.seekTo(seekPosition);
                            isSeeking = false;
                        }
                    });

                } else {
                    // Idle branch: the current player is not playing, so it is released without
                    // calling stop first.
                    showInterstitialAd();

                    // Play the selected track
                    mediaPlayer.release();
                    // MediaPlayer.create returns null if the player cannot be created, and the
                    // following start call would then throw into the catch at the end of this
                    // handler.
                    mediaPlayer = MediaPlayer.create(MainActivity.this, trackIds[position]);
                    mediaPlayer.start();
                    mediaPlayer.setScreenOnWhilePlaying(true);
                    //change image and seekbar
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Change the play button image
                            playButton.setImageResource(R.drawable.ic_play_circle);                            mediaPlayer.seekTo(0);
                        }
                    });

                    //Dialog
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    // Same as in the playing branch: only the Home button can close this dialog.
                    builder.setCancelable(false);
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.activity_play, null);
                    builder.setView(dialogView);
                    // Overwrites playDialog, so the Home listener below dismisses this new dialog.
                    playDialog = builder.create();

                    //Home
                    homeButton = (ImageView) dialogView.findViewById(R.id.imageHome);
                    // Stops without releasing, leaving the player for the next tap's else branch
                    // to release.
                    homeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mediaPlayer.stop();
                            // Close the dialog
                            playDialog.dismiss();
                            // Reset shuffle and repeat to their default states
                            shuffleEnabled = false;
                            mediaPlayer.setLooping(false);




                        }
                    });
                    // Show the dialog
                    playDialog.show();

                    // Set up the previous, next, shuffle and repeat buttons
                    prevButton = (ImageView) dialogView.findViewById(R.id.imagePrevus);
                    // In this branch, exceptions from playPreviousTrack are caught and ignored
                    // inside the click listener itself.
                    prevButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Play the previous track
                            try {playPreviousTrack();
                            } catch (Exception e){

                            }

                        }
                    });
                    // Save the current track index
                    trackIndex = position;
                    // Exceptions from playNextTrack are likewise caught and ignored inside this
                    // listener.
                    nextButton = (ImageView) dialogView.findViewById(R.id.imageNext);
                    nextButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                playNextTrack();
                            } catch (Exception e){

                            }
                        }
                    });
                    shuffleButton = (ImageView) dialogView.findViewById(R.id.imageShuffle);
                    shuffleButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleShuffle();
                        }
                    });
                    // The repeat state is held by the player itself, through setLooping, not by a
                    // field.
                    repeatButton = (ImageView) dialogView.findViewById(R.id.imageRepeat);
                    repeatButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleRepeat();
                        }
                    });

                    titleView = (TextView) dialogView.findViewById(R.id.textViewplay);
                    // The dialog shows the title for the tapped position; next, previous and
                    // random playback update it later.
                    titleView.setText(trackTitles[position]);



                    // Set up the play/pause button
                    playButton = (ImageView) dialogView.findViewById(R.id.imagePlay);
                    // Set the play button image to the green play image
                    playButton.setImageResource(R.drawable.ic_play_circle_green);
                    playButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            togglePlayPause();
                        }
                    });

                    seekBar = (SeekBar) dialogView.findViewById(R.id.seekBar2);
                    // Set after create so the bar spans the whole duration, in milliseconds, of
                    // the new track.
                    seekBar.setMax(mediaPlayer.getDuration());
                    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            seekPosition = progress;
                        }
                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            isSeeking = true;
                        }
                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            // Moves playback to where the thumb was released.
                            mediaPlayer.seekTo(seekPosition);
                            isSeeking = false;
                        }
                    });
                    // Once the seek bar is bound, create a new thread to update the progress
                    ProgressThread progressThread = new ProgressThread();
                    // Started after seekBar is assigned, so its first posted update already
                    // targets this dialog's bar.
                    progressThread.start();

                }}
                catch (Exception e1) {

                }

            }

        });}

    /**
     * Shows the ad only when one has finished loading; otherwise nothing is shown and the tap
     * continues without an ad.
     */
    public void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            }
        }

    /**
     * Receives changes for the focus requested in onCreate, acting on the current player and the
     * shared playback flags.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        // Before the first tap there is no track and no play button.
        if (playButton == null) {
            // playButton is assigned together with shuffleButton on the first tap, so once it is
            // non-null the cases below can use both.
            return;
        }

        switch (focusChange) {

            // Clearing focusLost lets shuffle advance again, and playback restarts only if the
            // user had not paused it.
            case AudioManager.AUDIOFOCUS_GAIN:
                focusLost = false;

                // resume playback

                if (!paused) {

                    mediaPlayer.start();
                    playButton.setImageResource(R.drawable.ic_play_circle_green);
                }
                break;

            // After a stop the player is no longer playing; the next list tap then takes the else
            // branch and releases it.
            case AudioManager.AUDIOFOCUS_LOSS:

                // Lost focus for an unbounded amount of time.
                // Stop playback
                mediaPlayer.stop();
                playButton.setImageResource(R.drawable.ic_play_circle);
                // As Home does, so that ProgressThread plays no random track after the stop
                shuffleEnabled = false;
                shuffleButton.setImageResource(R.drawable.ic_shuffle);
                break;

            // pause keeps the position, and focusLost keeps ProgressThread from treating the
            // paused track as finished and replacing it.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:

                // Lost focus for a short time, but we have to stop
                // playback. We don't release the media player because playback
                // will resume

                mediaPlayer.pause();
                focusLost = true;
                playButton.setImageResource(R.drawable.ic_play_circle);

                break;

            // Playback continues, or restarts, unless the user paused it; focusLost is left as it
            // is.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:

                // Lost focus for a short time, but it's ok to keep playing

                if (!paused) {

                    mediaPlayer.start();
                    playButton.setImageResource(R.drawable.ic_play_circle_green);

                }

                break;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    /**
     * Abandoning focus ends calls to onAudioFocusChange before the player is released below.
     */
    @Override
    public void onDestroy() {
        // Release the audio focus when the activity is destroyed
        audioManager.abandonAudioFocus(this);
        // Releasing the player and clearing the field also ends every ProgressThread.
        mediaPlayer.release();
        mediaPlayer = null;
        super.onDestroy();
    }

    /**
     * Handles the email and share items, each through a system chooser, then always returns the
     * superclass result.
     */
    @Override
    @SuppressLint("IntentReset")
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // setType clears the data set on the previous line, which is the case the IntentReset
        // suppression covers, so the chooser is driven by the message/rfc822 type and the extras
        // alone.
        if (id == R.id.email_menu) {
            try {
                Intent email = new Intent(android.content.Intent.ACTION_SEND);

                email.setData(Uri.parse("mailto: "));
                email.setType("message/rfc822");
                email.putExtra(Intent.EXTRA_EMAIL, new String[] { "developer@app.example" });
                email.putExtra(Intent.EXTRA_SUBJECT, "تطبيق المصحف المعلم جزء عم" );

                this.startActivity(Intent.createChooser(email, "choose one" ));

            } catch (Exception e) {
                // Shown when starting the chooser throws.
                Toast.makeText(getApplicationContext(), "maile", Toast.LENGTH_LONG).show();

            }
        }

        if (id == R.id.share_menu) {
            try {
                // Plain-text share of a store link through whatever apps accept text.
                Intent share = new Intent(Intent.ACTION_SEND);

                share.setType("text/plain");

                // Link to the app's store page
                String download = "https://play.google.com/store/apps/details?id=com.example.quranchildren";

                share.putExtra(Intent.EXTRA_TEXT, download);

                this.startActivity(Intent.createChooser(share, "choose one" ));
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Share To : ", Toast.LENGTH_LONG).show();


            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called by ProgressThread on the UI thread; it acts only when the current player is not
     * playing, so on most ticks it does nothing.
     */
    public void playRandomTrack() {
        // Generate a random index to select the next track
        Random random = new Random();
        // Picks among all entries of trackIds.
        int index = random.nextInt(trackIds.length);
        // Example: with 38 tracks nextInt returns 0 to 37, and it can return the index just
        // played, which then plays again.
        if(!mediaPlayer.isPlaying()) {
            randomIndex = index;
            // Play the selected track
            mediaPlayer.stop();
            mediaPlayer.release();
            // The new player gets no completion listener or looping setting, unlike those created
            // in the list handler and in next/previous.
            mediaPlayer = MediaPlayer.create(this, trackIds[randomIndex]);
            mediaPlayer.start();

            // Change the title
         titleView.setText(trackTitles[randomIndex]);
            // Set the max value of the seek bar to the duration of the selected track
            seekBar.setMax(mediaPlayer.getDuration());

            // Save the current track index
            trackIndex = randomIndex;
        }
    }

    /**
     * Moves to the following track only below the last index; for example from index 36 it plays
     * 37, and at 37 it does nothing.
     */
    public void playNextTrack() {
        if(trackIndex < trackIds.length - 1) {
            trackIndex++;
            // A new player does not loop, so when repeat is on, looping is set again on the
            // replacement to carry the setting over.
            if (mediaPlayer.isLooping()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(this, trackIds[trackIndex]);
                mediaPlayer.start();
                // Completion listener set again because it belongs to the released player.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Change the play button image
                        playButton.setImageResource(R.drawable.ic_play_circle);
                        mediaPlayer.seekTo(0);
                    }
                });
                mediaPlayer.setLooping(true);
                titleView.setText(trackTitles[trackIndex]);
                // The max must follow the new track's duration so progress stays in its
                // milliseconds.
                seekBar.setMax(mediaPlayer.getDuration());
                playButton.setImageResource(R.drawable.ic_play_circle_green);

            } else {
                // Repeat off: same replacement, leaving the new player not looping.
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(this, trackIds[trackIndex]);
                mediaPlayer.start();


                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Change the play button image
                        playButton.setImageResource(R.drawable.ic_play_circle);
                        mediaPlayer.seekTo(0);
                    }
                });
                // Change the title
                titleView.setText(trackTitles[trackIndex]);


                seekBar.setMax(mediaPlayer.getDuration());
                playButton.setImageResource(R.drawable.ic_play_circle_green);
            }
        }
    }

    /**
     * Mirror of playNextTrack: steps back only above index 0, so at 0 nothing happens.
     */
    public void playPreviousTrack() {
        if(trackIndex > 0) {
            trackIndex--;
            // Play the previous track
            if (mediaPlayer.isLooping()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(this, trackIds[trackIndex]);
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Change the play button image
                        playButton.setImageResource(R.drawable.ic_play_circle);
                        mediaPlayer.seekTo(0);
                    }
                });
                mediaPlayer.setLooping(true);
                titleView.setText(trackTitles[trackIndex]);
                seekBar.setMax(mediaPlayer.getDuration());
                playButton.setImageResource(R.drawable.ic_play_circle_green);

            } else {
                // Repeat off: the new player keeps its default of not looping.
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(this, trackIds[trackIndex]);
                mediaPlayer.start();

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Change the play button image
                        playButton.setImageResource(R.drawable.ic_play_circle);
                        mediaPlayer.seekTo(0);
                    }
                });
                // Change the title
                titleView.setText(trackTitles[trackIndex]);
                // Set the max value of the seek bar to the duration of the selected track
                seekBar.setMax(mediaPlayer.getDuration());
                // Change the play button image
                playButton.setImageResource(R.drawable.ic_play_circle_green);
            }}
    }

    /**
     * A completed track is not playing, so pressing play starts it again from 0, where its
     * completion listener rewound it.
     */
    public void togglePlayPause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            // Recording the user's pause keeps focus gain and ProgressThread from restarting or
            // replacing this track.
            paused = true;
            // Change the play button image
            playButton.setImageResource(R.drawable.ic_play_circle);
        } else {
            mediaPlayer.start();
            paused = false;
            playButton.setImageResource(R.drawable.ic_play_circle_green);
        }
    }

    /**
     * Looping lives on the current player, so toggling acts only on it; next and previous copy it
     * to the replacement.
     */
    public void toggleRepeat() {
        if (mediaPlayer.isLooping()) {
            mediaPlayer.setLooping(false);
            repeatButton.setImageResource(R.drawable.ic_repeat);
        } else {
            mediaPlayer.setLooping(true);
            // Disable shuffle when repeat is enabled
            shuffleEnabled = false;
            repeatButton.setImageResource(R.drawable.ic_repeat_green);
            shuffleButton.setImageResource(R.drawable.ic_shuffle);
        }
    }

    /**
     * Shuffle is a field read by ProgressThread, while repeat is turned off on the player, so the
     * two are never both enabled.
     */
    public void toggleShuffle() {
        if (!shuffleEnabled) {
            shuffleEnabled = true;
            mediaPlayer.setLooping(false);
            // Disable repeat when shuffle is enabled
            shuffleButton.setImageResource(R.drawable.ic_shuffle_green);
            // Change the repeat button image
            repeatButton.setImageResource(R.drawable.ic_repeat);
        } else {
            shuffleEnabled = false;
            shuffleButton.setImageResource(R.drawable.ic_shuffle);
        }
    }

    // Keeps the seek bar in step with playback and plays a random track when shuffle is on
    public class ProgressThread extends Thread {

        @Override
        public void run() {
            // Each tap starts one more of these threads; all of them run this loop until
            // mediaPlayer becomes null.
            while (mediaPlayer != null) {
                try {
                    // A 5 ms sleep makes each running thread post roughly 200 updates per second.
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // The work is posted to the UI thread, because views and the player are used from
                // there; the seekBar field is read at posting time.
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because onDestroy can clear the field between posting and
                        // running.
                        if(mediaPlayer != null) {
                            if (!isSeeking) {
                                // Progress is the position in milliseconds, matching the max that
                                // was set from getDuration.
                                seekBar.setProgress(mediaPlayer.getCurrentPosition());
                            }

                            // Shuffle advances only from here. Once the current track ends,
                            // isPlaying() turns false and playRandomTrack swaps in a new track on
                            // the next tick. The paused flag stops a track the user paused from
                            // being replaced, and focusLost one that a focus loss paused.
                            if (shuffleEnabled && !isSeeking && !paused && !focusLost) {
                                // Does nothing while the current track is still playing, so the
                                // swap happens on the first tick after it ends.
                                playRandomTrack();

                            }
                        }
                    }

                });
            }

        }

    }}
