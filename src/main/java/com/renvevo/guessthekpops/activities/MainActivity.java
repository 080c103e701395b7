/*
 * Home menu screen. onCreate gets the settings and sound singletons, routes every button to one
 * click handler, starts the ads setup and creates the Play Games helper. onResume registers the ad
 * listener again, refreshes the sound and music labels from PrefsStore and submits the stored
 * score. onStart posts a sign-in for 500 ms later, and onStop cancels it and disconnects, so
 * sign-in is attempted only while the screen is started. Back shows the exit rating dialog instead
 * of closing the screen.
 */
package com.renvevo.guessthekpops.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.renvevo.guessthekpops.MainApplication;
import com.renvevo.guessthekpops.R;
import com.renvevo.guessthekpops.utils.GameHelper;
import com.renvevo.guessthekpops.utils.LeaderboardHelper;
import com.renvevo.guessthekpops.utils.PrefsStore;
import com.renvevo.guessthekpops.utils.SoundManager;

import landelix.ads.callback.AdsInitCallback;
import landelix.ads.core.AdManager;
import landelix.ads.core.AdsManager;
import landelix.ads.dialog.ExitRatingDialog;
import landelix.ads.dialog.ShareDialog;
import landelix.ads.setup.AdLoader;
import landelix.ads.setup.AdsSetup;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, GameHelper.GameHelperListener {

    private ExitRatingDialog exitDialog;

    private TextView soundText;
    private TextView musicText;

    private SoundManager soundPlayer;
    private PrefsStore settings;
    private LeaderboardHelper leaderboardHelper;
    private MainApplication app;
    private AdsManager ads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        settings = PrefsStore.getInstance(this);
        soundPlayer = SoundManager.getInstance(this);
        bindViews();
        // The helper is built with this activity, which also exposes the Games client through
        // getClient and isConnected further down.
        leaderboardHelper = new LeaderboardHelper(this);

        app = (MainApplication) getApplication();
        // setupAds runs after app is assigned, because both of its callbacks call app.loadAd.
        setupAds();


        // gameHelper is a field that starts null. getGameHelper creates it with clientType 1 and
        // autoSignIn false. setListener must follow, so that the sign-in callbacks reach this
        // activity.
        if(gameHelper == null) {
            getGameHelper();
        }
        gameHelper.setListener(this);

        exitDialog = new ExitRatingDialog(this, ExitRatingDialog.ExitDialogType.TYPE_1);
        // ads is assigned after setupAds. The listener that uses it is only built in onResume.
        ads = AdsManager.getInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen in front holds the application's ad listener, so it is set again on each
        // resume.
        app.setListener(new AdManager.AdCallback() {
            @Override
            public void onAdReady() {
                ads.initAds();
            }

            @Override
            public void onAdClosed() {
                ads.showVideo();
            }
        });

        // The labels are read from the stored flags on every resume, so they match PrefsStore
        // whenever the screen comes back.
        if(settings.isSound()) {
            soundText.setText(getString(R.string.sound_on));
        } else {
            soundText.setText(getString(R.string.sound_off));
        }

        if(settings.isSoundBg()){
            musicText.setText(getString(R.string.music_on));
        } else {
            musicText.setText(getString(R.string.music_off));
        }
        // The stored total score is submitted again on every resume, not only when it changes.
        leaderboardHelper.submitScore("YOUR_LEADERBOARD_ID", settings.getScore());

    }

    private void setupAds() {
        // the same follow-up runs whether the ads setup succeeds or fails
        AdsSetup.init(this, new AdsInitCallback() {
            @Override
            public void adsReady() {
                AdsSetup.configure(MainActivity.this);
                AdLoader.load(MainActivity.this);
                AdLoader.prepare(MainActivity.this);
                app.loadAd();
            }

            @Override
            public void adsError() {
                AdsSetup.configure(MainActivity.this);
                AdLoader.load(MainActivity.this);
                AdLoader.prepare(MainActivity.this);
                app.loadAd();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void bindViews() {
        soundText =  (TextView) findViewById(R.id.myTextViewSound);
        ImageButton shareButton = (ImageButton) findViewById(R.id.btn_share);
        ImageButton rankButton = (ImageButton) findViewById(R.id.btn_rank);
        musicText = (TextView) findViewById(R.id.myTextViewMusic);

        findViewById(R.id.myTextViewPlay).setOnClickListener(this);
        shareButton.setOnClickListener(this);
        soundText.setOnClickListener(this);
        musicText.setOnClickListener(this);
        rankButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The click sound plays before the switch, so it plays for every click, including ids that
        // fall to the default case.
        soundPlayer.playEffect(0, SoundManager.SoundEffect.CLICK);
        switch (v.getId()) {
            case R.id.myTextViewPlay:
                openLevels();
                break;
            case R.id.btn_share:
                //share game url
                String url = getString(R.string.application_url) + getPackageName();
                ShareDialog shareDialog = new ShareDialog(this, ShareDialog.ShareType.TEXT, url);
                shareDialog.show();
                break;
            case R.id.btn_rank:
                //show leaderboard
                leaderboardHelper.showLeaderboard("YOUR_LEADERBOARD_ID");
                break;
            case R.id.myTextViewSound:
                //turn on/off sound effect
                if(settings.isSound()) {
                    settings.setSound(false);
                    soundText.setText(R.string.sound_off);
                } else {
                    settings.setSound(true);
                    soundText.setText(R.string.sound_on);
                }
                break;
            case R.id.myTextViewMusic:
                //turn on/off background music
                if(settings.isSoundBg()) {
                    settings.setSoundBg(false);
                    musicText.setText(R.string.music_off);
                } else {
                    settings.setSoundBg(true);
                    musicText.setText(R.string.music_on);
                }

                break;
            default:
                break;
        }
    }

    private void openLevels() {
        // The ad is scheduled before LevelActivity starts.
        app.scheduleAd(2);
        Intent it = new Intent(this, LevelActivity.class);
        startActivity(it);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sign-in waits 500 ms. onStop removes this runnable, so if the screen stops within that
        // delay, sign-in is never attempted.
        handler.postDelayed(signInRunnable, 500);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The helper disconnects on every stop. onStart posts a new sign-in the next time the
        // screen starts.
        gameHelper.disconnect();
        handler.removeCallbacks(signInRunnable);
    }

    // Play service game helper
    protected GameHelper gameHelper;
    /**
     * This value is passed to setAutoSignIn when getGameHelper first creates the helper.
     */
    protected boolean autoSignIn = false;
    protected int clientType = 1;

    /**
     * The Handler is created with the activity, so it uses the main thread's looper, and
     * signInRunnable runs on the UI thread.
     */
    Handler handler = new Handler();
    Runnable signInRunnable = new Runnable() {

        @Override
        public void run() {
            gameHelper.signIn(MainActivity.this);
        }
    };

    public GameHelper getGameHelper() {
        if (gameHelper == null) {
            gameHelper = new GameHelper(this, clientType);
            gameHelper.setAutoSignIn(autoSignIn);
        }
        return gameHelper;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is forwarded to gameHelper, whatever its request code.
        gameHelper.onActivityResult(requestCode, resultCode, intent);
    }

    protected GoogleApiClient getApiClient() {
        return gameHelper.getApiClient();
    }

    protected boolean isGameHelperConnected() {
        return gameHelper.isConnected();
    }

    // Play service listener
    @Override
    public void onSignInFailed() {
    }

    /**
     * Like onSignInFailed above, this is empty, so the sign-in outcome changes nothing on this
     * screen.
     */
    @Override
    public void onSignInSucceeded() {
    }

    /**
     * Public wrapper around the protected check, so callers outside the subclass chain can query
     * the connection.
     */
    public boolean isConnected() {
        return isGameHelperConnected();
    }

    public GoogleApiClient getClient() {
        return getApiClient();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish the activity here. Only exitDialog.refresh
        // runs.
        exitDialog.refresh();
    }
}
