/*
 * Base screen that quiz activities extend. It wires up shared stores, sound, the question and
 * level DAOs, rewarded ads and a connectivity receiver in onCreate, and reads the version, API
 * version and category from the launching intent. bindViews must run before the first onResume,
 * because onResume writes to coinText, which bindViews assigns. The Next and Prev buttons,
 * onCorrectAnswer and the subclass hook onQuestionChanged all work through currentIndex into
 * questions. The coin total lives both in the coins field and in the stored score, which onResume
 * reloads. The share button saves the root layout as a JPEG once storage permissions are granted.
 */
package com.renvevo.guessthekpops.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvevo.guessthekpops.MainApplication;
import com.renvevo.guessthekpops.R;
import com.renvevo.guessthekpops.dialogs.AddCoinDialog;
import com.renvevo.guessthekpops.dialogs.ListDialog;
import com.renvevo.guessthekpops.dialogs.MessageDialog;
import com.renvevo.guessthekpops.dialogs.SettingDialog;
import com.renvevo.guessthekpops.utils.AppConfig;
import landelix.ads.util.NetworkChecker;
import com.renvevo.guessthekpops.utils.PrefsStore;
import com.renvevo.guessthekpops.utils.SoundManager;
import com.renvevo.guessthekpops.utils.ToastManager;
import com.renvevo.guessthekpops.listeners.SelectionListener;
import com.renvevo.guessthekpops.models.RankedItem;
import com.renvevo.guessthekpops.models.UserProfile;
import com.renvevo.guessthekpops.database.LevelDao;
import com.renvevo.guessthekpops.database.QuestionDao;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import landelix.ads.core.AdManager;
import landelix.ads.core.AdsManager;
import landelix.ads.core.RewardedAdManager;
import landelix.ads.dialog.ShareDialog;

public class BaseQuizActivity extends AppCompatActivity implements View.OnClickListener {

    protected MessageDialog errorDialog;
    protected PrefsStore prefs;
    protected SoundManager soundPlayer;
    protected QuestionDao questionDao;
    protected LevelDao levelDao;
    protected ToastManager toaster;
    protected Random random;
    /**
     * nextIndex and prevIndex start at -1. The Next and Prev buttons copy them into currentIndex
     * as they are, so whatever code sets them decides where those buttons lead.
     */
    protected int coins, currentIndex, nextIndex = -1, prevIndex = -1, levelNumber, version, apiVersion;
    protected String category;
    protected List<UserProfile> questions;
    protected File imageDir;
    protected RankedItem level;
    protected TextView titleText, coinText;
    protected ListDialog infoDialog;
    protected ImageButton settingsButton, prevButton, nextButton;
    protected LinearLayout keyboardLayout, rootLayout, passLayout, addCoinLayout;
    protected SettingDialog settingDialog;
    protected Animation rotateAnimation;
    protected MainApplication application;
    private AddCoinDialog addCoinDialog;
    private AdsManager adHelper;
    private RewardedAdManager adController;
    /**
     * Fires on every connectivity broadcast but only acts when the device is offline. errorDialog
     * stays null until initDialogs runs, so no message appears before then.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!NetworkChecker.getInstance(context).isConnected()) {
                if (errorDialog != null) {
                    errorDialog.showMessage(MessageDialog.MessageType.Network, getString(R.string.oops), getString(R.string.please_connect_to_network_and_restart_the_game));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = PrefsStore.getInstance(this);
        soundPlayer = SoundManager.getInstance(this);
        questionDao = QuestionDao.getInstance(this);
        levelDao = LevelDao.getInstance(this);
        toaster = ToastManager.getInstance(this);
        random = new Random();
        Intent in = getIntent();
        // Missing extras fall back to 1 for version and apiVer, and to null for cat.
        version = in.getIntExtra("version", 1);
        apiVersion = in.getIntExtra("apiVer", 1);
        category = in.getStringExtra("cat");
        imageDir = new File(AppConfig.picturesFolder);
        // mkdir creates only the last path segment, unlike the mkdirs used in captureScreenshot.
        if (!imageDir.exists())
            imageDir.mkdir();

        initAds();
        // Registered here and unregistered in onDestroy, so each created instance registers
        // exactly once.
        registerReceiver(networkReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void initAds() {
        adController = RewardedAdManager.getInstance(this);
        adController.setCallback(new RewardedAdManager.RewardedCallback() {
            @Override
            public void onAdAvailable() {

            }

            @Override
            public void onAdUnavailable() {

            }

            // Adds 80 to the stored score rather than to the coins field, for example 200 becomes
            // 280. It also records the reward time and refreshes the coin label from storage.
            @Override
            public void onReward(int reward, String type) {
                //congratulate user
                int coins = prefs.getScore();
                coins += 80;
                prefs.setScore(coins);
                Calendar calendar = Calendar.getInstance();
                prefs.setLastTimeClickReward(calendar.getTimeInMillis());
                ToastManager.getInstance(BaseQuizActivity.this).showToast(String.format(getString(R.string.bonus_coins_msg), 80));
                coinText.setText(prefs.getScore() + "");
            }

            @Override
            public void onNoAdAvailable() {
                // When no ad is available, another load is requested so a later attempt can
                // succeed.
                adController.loadAds();
            }
        });

        // The cast requires the manifest's application class to be MainApplication; otherwise it
        // throws ClassCastException.
        application = (MainApplication) getApplication();

        adHelper = AdsManager.getInstance(this);

        // Any selection in the add-coin dialog just dismisses it.
        addCoinDialog = new AddCoinDialog(this, new SelectionListener() {
            @Override
            public void onSelected(int which) {
                addCoinDialog.dismiss();
            }
        });
    }

    protected void bindViews() {
        // Dialogs are built first, so errorDialog exists before any click or network message can
        // use it.
        initDialogs();
        addCoinLayout = findViewById(R.id.myLayoutAddCoin);
        titleText = findViewById(R.id.myTextViewTitle);
        coinText = findViewById(R.id.myTextViewCoin);
        settingsButton = findViewById(R.id.myImageButtonSettings);
        addCoinLayout.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);

        rootLayout = findViewById(R.id.root);
        keyboardLayout = findViewById(R.id.myLayoutKeyboard);
        passLayout = findViewById(R.id.myLayoutPass);
        findViewById(R.id.myTextViewClose).setOnClickListener(this);
        nextButton = findViewById(R.id.myImageButtonNext);
        prevButton = findViewById(R.id.myImageButtonPrev);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        (findViewById(R.id.myImageButtonShare)).setOnClickListener(this);
    }

    protected void initDialogs() {
        // Retry plays a sound and re-shows the dialog while it is a Network message and the device
        // is still offline. Exit closes the activity only for Network messages.
        errorDialog = new MessageDialog(this, getString(R.string.retry), getString(R.string.exit), new SelectionListener() {
            @Override
            public void onSelected(int button) {
                soundPlayer.playEffect(0, SoundManager.SoundEffect.ADD_COIN);
                switch (button) {
                    case R.id.myTextViewPositive:
                        if (errorDialog.getType() == MessageDialog.MessageType.Network
                                && !NetworkChecker.getInstance(BaseQuizActivity.this).isConnected()
                                && errorDialog != null) {
                            errorDialog.show();
                        }
                        break;
                    case R.id.myTextViewNegative:
                        if (errorDialog.getType() == MessageDialog.MessageType.Network) {
                            finish();
                        }
                        break;
                }
            }
        });

        settingDialog = new SettingDialog(this, null);
        // The hook runs before bindViews looks up the views that follow initDialogs, so those
        // fields are still null inside onInitialized.
        onInitialized();
    }

    protected void onInitialized() {
    }

    protected void onQuestionChanged() {
    }

    /**
     * Requires questions, level and currentIndex to be loaded. For example, coins go from 120 to
     * 150, the current question is saved as passed, and passes are recounted across all loaded
     * questions. If 10 of 10 are now passed and this level's id equals the stored level, the
     * stored level becomes id + 1. Finishing an earlier level leaves the stored level unchanged.
     */
    protected void onCorrectAnswer() {
        coins += 30;
        coinText.setText(coins + "");
        prefs.setScore(coins);
        soundPlayer.playEffect(0, SoundManager.SoundEffect.CORRECT);
        questions.get(currentIndex).setPassed(true);
        questionDao.save(questions.get(currentIndex));
        int count = 0;
        for (int i = 0; i < questions.size(); i++)
            if (questions.get(i).isPassed())
                count++;
        level.setPassCount(count);
        levelDao.save(level);
        if (level.getPassCount() == level.getCount())
            if (level.getId() == PrefsStore.getInstance(this).getLevel())
                PrefsStore.getInstance(this).setLevel(level.getId() + 1);
        onQuestionChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set again on every resume. Ad readiness triggers adHelper.initAds and an
        // ad close triggers adHelper.showVideo.
        application.setListener(new AdManager.AdCallback() {
            @Override
            public void onAdReady() {
                adHelper.initAds();
            }

            @Override
            public void onAdClosed() {
                adHelper.showVideo();
            }
        });
        soundPlayer.setBackgroundMusic(true);
        // Reloads the score so coins earned elsewhere, such as from a reward, appear on return.
        coins = prefs.getScore();
        coinText.setText(coins + "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        soundPlayer.setBackgroundMusic(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        // Clears the callback so onReward can no longer touch this destroyed activity's views.
        adController.setCallback(null);
    }

    @Override
    public void onClick(View view) {
        // Every handled click plays the click sound first, including Close.
        soundPlayer.playEffect(0, SoundManager.SoundEffect.CLICK);
        switch (view.getId()) {
            case R.id.myTextViewClose:
                finish();
                break;
            case R.id.myImageButtonShare:
                if (hasStoragePermission())
                    shareIfPermitted();
                else
                    requestStoragePermission();
                break;
            case R.id.myLayoutAddCoin:
                // A showing dialog ends the handler early. Otherwise the dialog is told whether
                // the application reports ads as ready.
                if (addCoinDialog.isShowing())
                    return;
                addCoinDialog.updateAvailability(application.isReady());
                break;
            case R.id.myImageButtonNext:
                // After moving the index, onQuestionChanged lets the subclass redraw.
                currentIndex = nextIndex;
                onQuestionChanged();
                break;
            case R.id.myImageButtonPrev:
                currentIndex = prevIndex;
                onQuestionChanged();
                break;
            case R.id.myImageButtonSettings:
                settingDialog.show();
                break;
        }
    }


    public void showAd() {
        application.showAd();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, passing 2 to the application's ad scheduling.
        application.scheduleAd(2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults are not read here; shareIfPermitted checks permissions again and captures
        // only if all are now granted.
        shareIfPermitted();
    }

    public boolean hasStoragePermission() {
        // Below API 23 permissions are granted at install, so the check returns true. From API 23
        // on, every listed permission must be granted.
        if (Build.VERSION.SDK_INT >= 23 && permissions != null) {
            for (String permission : permissions)
                if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                    return false;
        }
        return true;
    }

    public void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, permissions, 10101);
    }

    public void shareIfPermitted() {
        if (hasStoragePermission())
            captureScreenshot();
    }

    /**
     * Used by both the check and the request, so both cover write and read storage.
     */
    private String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * The file is named after the current epoch milliseconds, giving paths like
     * <folder>/<millis>.jpg. Any Throwable along the way shows the unsuccessful toast instead of
     * sharing.
     */
    private void captureScreenshot() {
        try {
            Date now = new Date();
            imageDir = new File(AppConfig.picturesFolder);
            if (imageDir == null || !imageDir.exists()) {
                imageDir.mkdirs();
            }
            String mPath = imageDir.getAbsolutePath() + "/" + now.getTime() + ".jpg";
            rootLayout.setDrawingCacheEnabled(true);
            // Copying the cache bitmap keeps the image valid after the drawing cache is disabled
            // on the next line.
            Bitmap bitmap = Bitmap.createBitmap(rootLayout.getDrawingCache());
            rootLayout.setDrawingCacheEnabled(false);
            File imageFile = new File(mPath);
            if (!imageFile.exists())
                imageFile.createNewFile();

            // try-with-resources closes the stream before the share dialog reads the file.
            try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
                int quality = 100;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                outputStream.flush();
            }
            new ShareDialog(BaseQuizActivity.this, ShareDialog.ShareType.IMAGE, imageFile.getAbsolutePath()).show();
        } catch (Throwable e) {
            ToastManager.getInstance(BaseQuizActivity.this).showToast(getString(R.string.unsuccessful));
            e.printStackTrace();
        }
    }
}
