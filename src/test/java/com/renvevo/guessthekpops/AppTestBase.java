package com.renvevo.guessthekpops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.renvevo.guessthekpops.activities.SplashActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.StandInServer;
import standin.StandInAdActivity;

/**
 * Runs a test with the real MainApplication under Robolectric, the stand-in server on its default
 * port, and the process-wide singletons cleared after each test (the next test's application
 * starts with none, as a new process would).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Each row is a class name followed by the static fields to clear in it.
     */
    private static final String[][] STATE = {
            {"com.renvevo.guessthekpops.utils.PrefsStore", "instance", "prefs"},
            {"com.renvevo.guessthekpops.utils.SoundManager", "instance"},
            {"com.renvevo.guessthekpops.utils.ToastManager", "instance"},
            {"com.renvevo.guessthekpops.database.DatabaseHelper", "instance"},
            {"com.renvevo.guessthekpops.database.LevelDao", "instance"},
            {"com.renvevo.guessthekpops.database.QuestionDao", "instance"},
            {"landelix.ads.util.NetworkChecker", "instance"},
            {"landelix.ads.util.ShareHelper", "instance"},
            {"landelix.ads.core.AdManager", "instance"},
            {"landelix.ads.core.AdsManager", "instance"},
            {"landelix.ads.core.RewardedAdManager", "instance"},
            {"com.unity3d.ads.UnityAds", "initialized", "listener", "ready"},
            {"com.chartboost.sdk.Chartboost", "activity", "started", "delegate", "cached"},
            {"standin.StandInAdActivity", "onClose"},
    };

    @BeforeClass
    public static void startServer() {
        try {
            // Serves the files under stubs/data on port 8099 for every test class.
            StandInServer.start(8099, new File("stubs/data"));
        } catch (IOException alreadyRunning) {
            // one is already listening on the port
        }
    }

    @After
    public void clearSingletons() throws Exception {
        for (String[] entry : STATE) {
            for (int i = 1; i < entry.length; i++) {
                // Static fields only, since clear is given no owner object.
                Field field = Class.forName(entry[0]).getDeclaredField(entry[i]);
                field.setAccessible(true);
                clear(field, null);
            }
        }
        // Games.Leaderboards is an instance, so its best field is cleared on that instance.
        Object leaderboards = Class.forName("com.google.android.gms.games.Games").getField("Leaderboards").get(null);
        Field best = leaderboards.getClass().getDeclaredField("best");
        best.setAccessible(true);
        clear(best, leaderboards);
    }

    private static void clear(Field field, Object owner) throws Exception {
        // Collections and maps are emptied in place. Other fields become false when boolean and
        // null otherwise, so a field of any other primitive type would make set throw.
        Object value = field.get(owner);
        if (value instanceof Collection) {
            ((Collection<?>) value).clear();
        } else if (value instanceof Map) {
            ((Map<?, ?>) value).clear();
        } else {
            field.set(owner, field.getType() == boolean.class ? (Object) false : null);
        }
    }

    /** Runs the main looper, its clock moving on, until the condition holds (at most 20 s). */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of 20 ms, with about 10 s of real sleep in all.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            // Real sleep lets background threads post their results to the looper.
            Thread.sleep(10);
            idle(20);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * The host's part for the stand-in ad screen that was started last: pauses the activity below,
     * runs the ad screen until it closes, resumes the activity below.
     */
    protected static void runAdScreen(ActivityController<?> below) throws InterruptedException {
        Intent ad = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StandInAdActivity.class.getName(), ad.getComponent().getClassName());
        // Same order as on a device: the activity below pauses before the ad screen starts and
        // resumes before the ad screen is destroyed.
        below.pause();
        ActivityController<StandInAdActivity> screen = Robolectric.buildActivity(StandInAdActivity.class, ad).setup();
        waitUntil(() -> screen.get().isFinishing());
        screen.pause();
        below.resume();
        screen.stop().destroy();
    }

    /** Starts the splash and runs it until it has opened the next screen or shown its dialog. */
    protected static SplashActivity runSplash() throws InterruptedException {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peek leaves the started intent in place for the caller to read.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null || shownDialog() != null);
        return splash;
    }
}
