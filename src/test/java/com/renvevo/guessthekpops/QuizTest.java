/*
 * Drives PlayMusicActivity, the picture quiz, through taps on its views: solving by letter tiles,
 * scoring, unlocking the next level, buying boosters, the settings dialog, sharing and coins for
 * ads. Tiles are looked up by resource name: tv_sug_1 to tv_sug_20 for the letters on offer,
 * tv_sug_21 for the booster menu and tv_ans_N for the answer slots. Each test runs the splash
 * import first and then opens a question with start. The coin totals asserted here imply a
 * starting balance of 100 and 30 per solved question.
 */
package com.renvevo.guessthekpops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvevo.guessthekpops.activities.MainActivity;
import com.renvevo.guessthekpops.activities.PlayMusicActivity;
import com.renvevo.guessthekpops.database.LevelDao;
import com.renvevo.guessthekpops.database.QuestionDao;
import com.renvevo.guessthekpops.models.UserProfile;
import com.renvevo.guessthekpops.utils.PrefsStore;
import com.renvevo.guessthekpops.utils.SoundManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import landelix.ads.core.AdManager;
import landelix.ads.core.RewardedAdManager;
import landelix.ads.util.AdPrefs;

public class QuizTest extends AppTestBase {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static PrefsStore prefs() {
        return PrefsStore.getInstance(app());
    }

    /** Opens question index of level as QuestionAdapter does, after marking the solved ones, and lets the tiles show. */
    private static ActivityController<PlayMusicActivity> start(int level, int index, int... solved) {
        QuestionDao dao = QuestionDao.getInstance(app());
        // Solved questions are picked by their place in getByLevel, the same place the QUESTION
        // extra uses, and are saved before the activity reads them.
        for (int i : solved) {
            UserProfile q = dao.getByLevel(level).get(i);
            q.setPassed(true);
            dao.save(q);
        }
        Intent in = new Intent(app(), PlayMusicActivity.class).putExtra("LEVEL", level).putExtra("QUESTION", index);
        ActivityController<PlayMusicActivity> a = Robolectric.buildActivity(PlayMusicActivity.class, in).setup();
        idle(3000);
        return a;
    }

    private static String answer(int level, int index) {
        // Letters are compared as the tiles show them, upper case with spaces dropped, so an
        // answer "Big Bang" would be typed as BIGBANG.
        return QuestionDao.getInstance(app()).getByLevel(level).get(index).getAnswer().toUpperCase().replace(" ", "");
    }

    private static TextView tile(Activity a, String kind, int n) {
        return a.findViewById(a.getResources().getIdentifier("tv_" + kind + "_" + n, "id", a.getPackageName()));
    }

    private static String text(Object owner, int id) {
        View v = owner instanceof Dialog ? ((Dialog) owner).findViewById(id) : ((Activity) owner).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** Counts the visible tiles whose letter starts with the given one ("" counts them all). */
    private static int visible(Activity a, String letter) {
        int n = 0;
        for (int i = 1; i <= 20; i++)
            if (tile(a, "sug", i).getVisibility() == View.VISIBLE && tile(a, "sug", i).getText().toString().startsWith(letter)) n++;
        return n;
    }

    private static void type(Activity a, String word) {
        for (char c : word.toCharArray()) {
            // Takes the lowest-numbered visible tile showing exactly this letter. When none
            // matches, i ends at 21 and the assertion fails, naming the letter. A tapped tile is
            // expected to leave the visible set, so a repeated letter finds the next tile.
            int i = 1;
            while (i <= 20 && !(tile(a, "sug", i).getVisibility() == View.VISIBLE && tile(a, "sug", i).getText().toString().equals(c + "")))
                i++;
            assertTrue("no tile " + c, i <= 20 && tile(a, "sug", i).performClick());
        }
    }

    private static void booster(Activity a, int row) {
        // Tile 21 opens a dialog that lists the boosters, and performItemClick passes row as both
        // position and id. The rows used here are 0, which removes a tile for 30 coins, 1, which
        // opens a letter for 50, and 2, which asks a friend.
        tile(a, "sug", 21).performClick();
        ((ListView) shownDialog().findViewById(R.id.lv_menu)).performItemClick(null, row, row);
    }

    @Test
    public void tappingTheAnswerSolvesItAndTheLastUnlocksTheNextLevel() throws Exception {
        runSplash();
        PlayMusicActivity a = start(1, 0).get();
        waitUntil(() -> ((ImageView) a.findViewById(R.id.img_quiz)).getDrawable().getIntrinsicWidth() == 240); // the served picture
        String word = answer(1, 0);
        // Typing the answer backwards fills every slot in the wrong order, so the first slot turns
        // red and the wrong-answer sound plays once.
        type(a, new StringBuilder(word).reverse().toString());
        assertEquals(Color.RED, tile(a, "ans", 1).getCurrentTextColor());
        // The sound pool is a private field of SoundManager, read by reflection so its shadow can
        // list what was played; renaming the field breaks this line.
        java.lang.reflect.Field pool = SoundManager.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        assertEquals(1, shadowOf((SoundPool) pool.get(SoundManager.getInstance(a))).getResourcePlaybacks(R.raw.wrong).size());
        for (int i = 1; i <= word.length(); i++) tile(a, "ans", i).performClick();
        assertEquals("", tile(a, "ans", 1).getText().toString());
        assertEquals(13, visible(a, ""));
        type(a, word);
        // 100 at the start plus 30 for the solve gives 130. The level counts one pass, but the
        // unlocked level stays 1 until all four questions are solved.
        assertEquals(130, prefs().getScore());
        assertEquals("130", text(a, R.id.myTextViewCoin));
        assertTrue(QuestionDao.getInstance(app()).getByLevel(1).get(0).isPassed());
        assertEquals(1, LevelDao.getInstance(app()).findById(1).getPassCount());
        assertEquals(1, prefs().getLevel());
        for (int q = 1; q < 4; q++) {
            a.findViewById(R.id.myImageButtonNext).performClick();
            idle(3000);
            type(a, answer(1, q));
        }
        assertEquals(2, prefs().getLevel());
        // Three more solves add 90 (130 + 90 = 220), and level 2 is now unlocked.
        assertEquals(220, prefs().getScore());
    }

    @Test
    public void boostersChargeCoinsAndTooFewShowTheMessage() throws Exception {
        runSplash();
        PlayMusicActivity a = start(1, 0).get();
        String word = answer(1, 0);
        // Removing a tile costs 30 (100 → 70) and hides one of the 13 tiles.
        booster(a, 0);
        assertEquals(12, visible(a, ""));
        assertEquals(70, prefs().getScore());
        // Opening a letter costs 50 (70 → 20). It puts the first letter in cyan in slot 1 and uses
        // up that letter's tile.
        booster(a, 1);
        assertEquals(word.substring(0, 1), tile(a, "ans", 1).getText().toString());
        assertEquals(Color.CYAN, tile(a, "ans", 1).getCurrentTextColor());
        assertEquals(11, visible(a, ""));
        assertEquals("20", text(a, R.id.myTextViewCoin));
        // With 20 coins, a 30-coin booster is refused: the not-enough-coins dialog opens without
        // its positive button and no tile is removed.
        booster(a, 0);
        Dialog d = shownDialog();
        assertEquals(a.getString(R.string.not_enough_coins), text(d, R.id.myTextViewMsg));
        assertEquals(View.GONE, d.findViewById(R.id.myTextViewPositive).getVisibility());
        assertEquals(11, visible(a, ""));
        // Clearing the active network and sending the connectivity broadcast makes the open dialog
        // show its positive button once the receiver has run.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(100);
        assertEquals(View.VISIBLE, d.findViewById(R.id.myTextViewPositive).getVisibility());
        // The first letter is already placed, so typing the rest solves the question: 20 + 30 =
        // 50.
        type(a, word.substring(1));
        assertEquals(50, prefs().getScore());
    }

    @Test
    public void openALetterTakesOnlyAFreeTileAndGivesBackTheWrongLetter() throws Exception {
        runSplash();
        PlayMusicActivity a;
        do a = start(1, 0).get(); while (visible(a, "T") > 1); // BTS, with no filler T
        type(a, "T");
        booster(a, 1); // the second slot's T stands in the first, so the third slot opens
        assertEquals("", tile(a, "ans", 2).getText().toString());
        assertEquals("S", tile(a, "ans", 3).getText().toString());
        assertEquals(50, prefs().getScore());
        type(a, "B");
        booster(a, 1); // all slots full: the first slot's wrong T goes back for its B
        assertEquals("B", tile(a, "ans", 1).getText().toString());
        // The T taken out of slot 1 is on offer again. Tapping slot 2 then hands back the extra B,
        // and typing T completes the answer: 100 − 50 − 50 + 30 = 30.
        assertEquals(1, visible(a, "T"));
        tile(a, "ans", 2).performClick();
        type(a, "T");
        assertEquals(30, prefs().getScore());
    }

    @Test
    public void solvedQuestionOffersUnsolvedOnesAndSettings() throws Exception {
        runSplash();
        // Opens question index 1 of level 1 with indexes 0, 1 and 2 already solved.
        PlayMusicActivity a = start(1, 1, 0, 1, 2).get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.myLayoutPass).getVisibility());
        assertEquals(answer(1, 1).substring(0, 1), tile(a, "ans", 1).getText().toString());
        // Prev is expected hidden because the only earlier question is solved. Next skips solved
        // index 2 and reaches index 3, titled Pic 4 as titles count from one, with its keyboard
        // shown.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.myImageButtonPrev).getVisibility());
        a.findViewById(R.id.myImageButtonNext).performClick();
        assertEquals("Pic 4", text(a, R.id.myTextViewTitle));
        assertEquals(View.VISIBLE, a.findViewById(R.id.myLayoutKeyboard).getVisibility());
        a.findViewById(R.id.myImageButtonSettings).performClick();
        Dialog s = shownDialog();
        s.findViewById(R.id.btn_sound).performClick();
        s.findViewById(R.id.btn_music).performClick();
        assertFalse(prefs().isSound());
        assertFalse(prefs().isSoundBg());
        s.findViewById(R.id.btn_rate).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().endsWith("details?id=" + a.getPackageName()));
        a.findViewById(R.id.myTextViewClose).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void askFriendSharesScreenshot() throws Exception {
        runSplash();
        PlayMusicActivity a = start(1, 0).get();
        // Storage permissions are granted first because asking a friend writes a screenshot, which
        // must then be found in the pictures folder.
        shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        booster(a, 2);
        Dialog share = shownDialog();
        assertTrue(share instanceof landelix.ads.dialog.ShareDialog);
        assertEquals(View.VISIBLE, share.findViewById(landelix.ads.res.AppResources.IdRes.myImageViewPreview).getVisibility());
        assertTrue(new java.io.File(com.renvevo.guessthekpops.utils.AppConfig.picturesFolder).list().length > 0);
    }

    /** Loads interstitials until an ad network's (type 0 or 1, whose show takes the screen) is ready. */
    private static void adReady(MainApplication app) {
        AdManager ads = AdManager.getInstance(app, "");
        // At most 50 loads, 100 ms apart; the loop stops early once the app reports a loaded ad of
        // type 0 or 1.
        for (int i = 0; i < 50 && !(app.isReady() && ads.getAdType() >= 0 && ads.getAdType() <= 1); i++) {
            app.loadAd();
            idle(100);
        }
        assertTrue(app.isReady() && ads.getAdType() <= 1);
    }

    @Test
    public void adGivesFiftyAfterAnInterstitialWithCooldownAndVideoEighty() throws Exception {
        runSplash();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> AdPrefs.getConfigStatus(app()) == 200);
        idle(100);
        waitUntil(() -> RewardedAdManager.getInstance(main).isAdReady());
        ActivityController<PlayMusicActivity> quiz = start(1, 0);
        PlayMusicActivity a = quiz.get();
        MainApplication app = (MainApplication) a.getApplication();
        adReady(app);
        app.showAdNow(); // an interstitial: the next one waits out the interval, a user's "View an ad" does not
        runAdScreen(quiz);
        adReady(app);
        // Add-coin opens a dialog whose View an ad button shows an ad that pays 50.
        a.findViewById(R.id.myLayoutAddCoin).performClick();
        Dialog d = shownDialog();
        d.findViewById(R.id.myTextViewShowAds).performClick();
        runAdScreen(quiz);
        type(a, answer(1, 0));
        // The forced interstitial paid nothing, so the score is 100 + 50 + 30 for the solve = 180.
        assertEquals(180, prefs().getScore());
        assertEquals("180", text(a, R.id.myTextViewCoin));
        assertTrue(PrefsStore.getLastTimeClickAds() > 0);
        adReady(app);
        // The same dialog object opens again, so d is reused. A second View an ad this soon is
        // refused: the status shows the minutes left and the score stays 180.
        a.findViewById(R.id.myLayoutAddCoin).performClick();
        String wait = text(d, R.id.earnCoinAdsStatus);
        // the click time is wall-clock, so a minute may have turned since
        assertTrue(wait, wait.equals(a.getString(R.string.time_out_earncoin, 5)) || wait.equals(a.getString(R.string.time_out_earncoin, 4)));
        d.findViewById(R.id.myTextViewShowAds).performClick();
        assertEquals(180, prefs().getScore());
        a.findViewById(R.id.myLayoutAddCoin).performClick();
        // The rewarded video pays 80, as the toast shows, so solving the next question makes 180 +
        // 80 + 30 = 290.
        d.findViewById(R.id.myTextViewWatchVideo).performClick();
        runAdScreen(quiz);
        assertEquals(a.getString(R.string.bonus_coins_msg, 80), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.myImageButtonNext).performClick();
        idle(3000);
        type(a, answer(1, 1));
        assertEquals(290, prefs().getScore());
        assertEquals("290", text(a, R.id.myTextViewCoin));
    }
}
