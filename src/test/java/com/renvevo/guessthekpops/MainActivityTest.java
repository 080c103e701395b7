/*
 * Tests MainActivity's menu. Each test builds the activity, clicks a view or presses back, and
 * checks what followed: the next started intent, the dialog found by shownDialog, the latest toast
 * or the stored preferences. Dialog ids and strings come from the ads library's AppResources,
 * because the share and exit dialogs are that library's classes.
 */
package com.renvevo.guessthekpops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renvevo.guessthekpops.activities.LevelActivity;
import com.renvevo.guessthekpops.activities.MainActivity;
import com.renvevo.guessthekpops.utils.PrefsStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import landelix.ads.dialog.ExitRatingDialog;
import landelix.ads.dialog.ShareDialog;
import landelix.ads.res.AppResources;
import landelix.ads.util.AdPrefs;

public class MainActivityTest extends AppTestBase {

    private MainActivity start() {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out and clickable.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void playOpensLevels() {
        MainActivity main = start();
        main.findViewById(R.id.myTextViewPlay).performClick();
        assertEquals(LevelActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startStoresAdsConfigAndSetsReminder() throws Exception {
        MainActivity main = start();
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        // The ad prefs are read only once the reminder alarm is scheduled; the test relies on the
        // startup having stored both by then.
        waitUntil(() -> shadowOf(alarms).peekNextScheduledAlarm() != null);
        assertEquals(200, AdPrefs.getConfigStatus(main));
        assertEquals("1000001", AdPrefs.getGameId(main));
    }

    @Test
    public void soundAndMusicLabelsFollowPrefsAndToggles() {
        PrefsStore prefs = PrefsStore.getInstance(RuntimeEnvironment.getApplication());
        // Set before the activity starts, so the labels come from prefs as it is created; music is
        // not set here and is expected to show off.
        prefs.setSound(true);
        MainActivity main = start();
        View sound = main.findViewById(R.id.myTextViewSound);
        View music = main.findViewById(R.id.myTextViewMusic);
        assertEquals(main.getString(R.string.sound_on), text(sound));
        assertEquals(main.getString(R.string.music_off), text(music));
        // Each click flips only its own flag and relabels only its own view, and both changes are
        // written back to PrefsStore.
        sound.performClick();
        music.performClick();
        assertEquals(main.getString(R.string.sound_off), text(sound));
        assertEquals(main.getString(R.string.music_on), text(music));
        assertFalse(prefs.isSound());
        assertTrue(prefs.isSoundBg());
    }

    @Test
    public void shareShowsGameLink() {
        MainActivity main = start();
        main.findViewById(R.id.btn_share).performClick();
        Dialog dialog = shownDialog();
        assertTrue(dialog instanceof ShareDialog);
        // The shared text is the application_url string followed directly by the package name.
        assertEquals(main.getString(R.string.application_url) + main.getPackageName(),
                text(dialog.findViewById(AppResources.IdRes.myTextViewText)));
    }

    @Test
    public void leaderboardNeedsSignIn() {
        // not made visible: its first draw moves the clock past the delayed sign-in
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        View rank = main.findViewById(R.id.btn_rank);
        // The first click comes before the delayed sign-in has run, so only the failure toast
        // appears.
        rank.performClick();
        assertEquals(main.getString(R.string.fail_show_leaderboard), ShadowToast.getTextOfLatestToast());
        // Letting 600 ms pass runs the delayed sign-in; the second click then starts the
        // leaderboard screen for a result with this request code.
        idle(600);
        rank.performClick();
        ShadowActivity.IntentForResult shown = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD", shown.intent.getAction());
        assertEquals(10002, shown.requestCode);
    }

    @Test
    public void backAsksRatingThenExits() {
        MainActivity main = start();
        main.onBackPressed();
        Dialog dialog = shownDialog();
        assertTrue(dialog instanceof ExitRatingDialog);
        assertEquals(View.VISIBLE, dialog.findViewById(AppResources.IdRes.rateMe).getVisibility());
        assertEquals(main.getString(AppResources.StringRes.rate_this_app), text(dialog.findViewById(AppResources.IdRes.myTextViewTitle)));
        // The second back press reuses the same dialog: it hides the rate button and switches the
        // title to the exit text, and the dialog's exit button finishes the activity.
        main.onBackPressed();
        assertEquals(View.GONE, dialog.findViewById(AppResources.IdRes.rateMe).getVisibility());
        assertEquals(main.getString(AppResources.StringRes.exit_app), text(dialog.findViewById(AppResources.IdRes.myTextViewTitle)));
        dialog.findViewById(AppResources.IdRes.exit).performClick();
        assertTrue(main.isFinishing());
    }
}
