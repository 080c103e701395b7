/*
 * Tests the ads library through the app under Robolectric, on top of AppTestBase's server and
 * per-test reset. Most tests write a config object straight into AdPrefs with store(), then check
 * the choice made from it. The areas covered are rewarded provider selection, interstitial type
 * draws, scheduled and immediate ads, the top-ads pager and recommendation list, share targets,
 * reminder notifications and the encrypted protocol. Started activities are read with next(),
 * which pops Robolectric's queue of started intents, so each read consumes one.
 */
package com.renvevo.guessthekpops;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.renvevo.guessthekpops.activities.MainActivity;
import com.renvevo.guessthekpops.reciever.RemindReciever;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import landelix.ads.activity.AdsActivity;
import landelix.ads.activity.CountDownActivity;
import landelix.ads.activity.TopActivity;
import landelix.ads.core.AdsManager;
import landelix.ads.core.RewardedAdManager;
import landelix.ads.dialog.MyListView;
import landelix.ads.dialog.RecommendDialog;
import landelix.ads.dialog.ShareDialog;
import landelix.ads.res.AppResources;
import landelix.ads.util.ActionUtils;
import landelix.ads.util.AdPrefs;
import landelix.ads.util.RandomUtils;
import landelix.ads.util.ResponseParser;

public class AdsTest extends AppTestBase {

    /**
     * The two reminder texts are compared verbatim with the notification that RemindReciever
     * posts: one for a short absence, one for a long one.
     */
    private static final String DAYS = "Haven't heard from you for days, click to launch me now.";
    private static final String LONG = "Haven't heard from you for a long time";

    @Test
    public void servedConfigDrivesRewardedChoice() throws Exception {
        // startMain waits for the stored config status to reach 200, so the values asserted next
        // come from the served config.
        MainActivity main = startMain();
        assertEquals("1000001", AdPrefs.getGameId(main));
        assertEquals(3, AdPrefs.getRewardedWeight(main, 0));
        assertNotEquals("", AdPrefs.getTopAdsData(main));
        // The provider choice is checked only once the rewarded ads report ready; the looper then
        // runs briefly so pending callbacks settle.
        waitUntil(() -> AdsManager.getInstance(main).isRewardedReady() && Chartboost.hasRewardedVideo("Game Over"));
        idle(100);
        RewardedAdManager m = RewardedAdManager.getInstance(main);
        // choose() stores per-provider call counts and then asks for a provider. With counts 6, 4
        // and 3, provider 1 is picked and its stored count rises from 4 to 5.
        assertEquals(1, choose(m, 6, 4, 3));
        assertEquals(5, AdPrefs.getRewardedCalls(main, 1));
        assertEquals(2, choose(m, 3, 8, 0));
        store("{\"rewarded_weights\":[0,1,1]}"); // below six calls the draw is random: 1 and 1 both drawn
        Set<Integer> early = new HashSet<>();
        for (int i = 0; i < 300; i++) {
            early.add(choose(m, 0, 0, 0));
        }
        // Over 300 draws, both weight-1 providers appear and the weight-0 provider never does.
        assertEquals(new HashSet<>(java.util.Arrays.asList(1, 2)), early);
        store("{\"rewarded_weights\":[1,0,0]}");
        assertEquals(0, choose(m, 10, 5, 5));
        // Picking provider 0 from counts 10, 5 and 5 leaves the stored counts at 1 and 0, so this
        // choice rewrites counts rather than only adding one.
        assertEquals(1, AdPrefs.getRewardedCalls(main, 0));
        assertEquals(0, AdPrefs.getRewardedCalls(main, 1));
    }

    @Test
    public void choicesNeedPositiveWeights() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        store("{\"interstitial_weights\":[0,0,5,0,0]}");
        // Only type 2 has weight, so every one of the 20 draws returns 2.
        for (int i = 0; i < 20; i++) {
            assertEquals(2, RandomUtils.chooseAdType(ctx, ""));
        }
        store("{\"interstitial_weights\":[5,0,0,0,0]}");
        // Type 0 counts only with a placement id. None is stored here and "" is passed, so the
        // only positive weight drops out and -1 comes back; passing "fb" brings it back.
        assertEquals(-1, RandomUtils.chooseAdType(ctx, ""));
        assertEquals(0, RandomUtils.chooseAdType(ctx, "fb"));
        store("{\"rewarded_weights\":[1,1,1]}"); // interstitial weights all 0
        assertEquals(-1, RandomUtils.chooseAdType(ctx, "fb"));
        RewardedAdManager m = RewardedAdManager.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
        idle(100);
        assertEquals(-1, m.chooseProvider());
    }

    @Test
    public void scheduledAdCountsDownToTheChosenType() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        store("{\"interstitial_weights\":[0,0,1,0,0],\"ad_frequency\":5}");
        app.loadAd();
        long now = System.currentTimeMillis();
        // ad_frequency is 5. With the last ad 4 minutes ago scheduleAd starts nothing, while at 6
        // minutes ago it starts the countdown.
        AdPrefs.setLastAdTime(app, now - 4 * 60000);
        app.scheduleAd(2);
        assertNull(next());
        AdPrefs.setLastAdTime(app, now - 6 * 60000);
        app.scheduleAd(2);
        // countDown runs the countdown screen, which then opens the screen for the drawn type;
        // type 2 leads to TopActivity.
        assertEquals(TopActivity.class.getName(), countDown());
        store("{\"interstitial_weights\":[0,0,0,0,1]}");
        // With the last interstitial time at zero, showAdNow starts at once, and type 4 opens
        // AdsActivity.
        AdPrefs.setLastInterstitialTime(app, 0);
        app.loadAd();
        app.showAdNow();
        assertEquals(AdsActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void topAdsAndRecommendationsFromServedConfig() throws Exception {
        // With no config fetched yet, TopActivity finishes right after setup.
        assertTrue(Robolectric.buildActivity(TopActivity.class).setup().get().isFinishing());
        MainActivity main = startMain();
        ShadowChoreographer.setPaused(true); // frames would move the clock through the endless pulse
        ViewPager pager = topPager();
        assertEquals(2, pager.getAdapter().getCount());
        click(pager.getRootView(), AppResources.IdRes.myButtonLeft);
        assertEquals(1, pager.getCurrentItem());
        click(pager.getRootView(), AppResources.IdRes.myButtonRight);
        assertEquals(0, pager.getCurrentItem());
        // Opening one of the listed apps drops it from the top ads, so the pager rebuilt next has
        // one page.
        ActionUtils.openAd(main, "com.example.puzzle");
        assertEquals(1, topPager().getAdapter().getCount());
        RecommendDialog dialog = new RecommendDialog(main);
        dialog.loadData();
        assertTrue(dialog.isShowing());
        assertEquals(3, dialog.items.size());
        assertEquals("More games", ((TextView) dialog.findViewById(AppResources.IdRes.header)).getText().toString());
        idle(100);
        MyListView list = dialog.findViewById(AppResources.IdRes.listview);
        long t = SystemClock.uptimeMillis();
        // Sends five events 5 ms apart at x 50: a down (action 0) at y 200, three moves (action 2)
        // at y 178, 176 and 174, and an up (action 1) at y 172.
        for (int i = 0; i < 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 5, i == 0 ? 0 : i == 4 ? 1 : 2, 50, i == 0 ? 200 : 180 - 2 * i, 0));
        }
        // The list can still scroll down just after the gesture but cannot after 1 s of looper
        // time, so it kept scrolling on its own.
        assertTrue(list.canScrollList(1));
        idle(1000);
        assertFalse(list.canScrollList(1));
        // top_ads is stored in the protocol's encoding, so it is built with encodeRequest. One id
        // here is the other plus a suffix.
        store("{\"top_ads\":\"" + ResponseParser.encodeRequest("{\"data\":[{\"appId\":\"x.y\"},{\"appId\":\"x.y.lite\"}]}") + "\"}");
        // Removal must match the exact id: opening the longer id leaves the shorter one that
        // prefixes it.
        ActionUtils.openAd(main, "x.y.lite");
        assertEquals(1, topPager().getAdapter().getCount()); // x.y stays
        ActionUtils.openAd(main, "x.y");
        // Once the last top ad is opened the list is empty, and TopActivity finishes again.
        assertTrue(Robolectric.buildActivity(TopActivity.class).setup().get().isFinishing());
    }

    @Test
    public void shareTargetsAndNativeAd() throws Exception {
        store("{\"ads_mode\":1,\"user_name\":\"u\",\"facebook_ads_status\":1,\"facebook_placement_id\":\"p\"}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View dialog = share(activity);
        // The native ad area is hidden on this first dialog; a dialog opened at the end of the
        // test, after the share clicks, shows it.
        assertEquals(View.GONE, dialog.findViewById(AppResources.IdRes.myFaceBookAdsLayout).getVisibility());
        // The target app is not installed yet, so the click opens its store page instead of
        // sharing.
        click(dialog, AppResources.IdRes.myShareLayoutTwitter);
        Intent store = next();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=com.twitter.android"));
        // Once the packages are known to the package manager, the same click sends the text
        // straight to the target.
        install("com.twitter.android");
        install("com.facebook.katana");
        click(dialog, AppResources.IdRes.myShareLayoutTwitter);
        Intent send = next();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.twitter.android", send.getPackage());
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));
        // The "more" option goes through the system chooser instead of a fixed package.
        click(dialog, AppResources.IdRes.myShareLayoutMore);
        assertEquals(Intent.ACTION_CHOOSER, next().getAction());
        assertEquals(View.VISIBLE, share(activity).findViewById(AppResources.IdRes.myFaceBookAdsLayout).getVisibility());
    }

    @Test
    public void reminderMessageByDaysSinceActive() {
        LocalDate today = LocalDate.now();
        // Active today gives no notification, 2 days gives the short text and 10 days gives the
        // long one.
        assertNull(remind(today));
        assertEquals(DAYS, remind(today.minusDays(2)));
        assertEquals(LONG, remind(today.minusDays(10)));
        // A date across the year boundary checks that days are counted across years. The distance
        // from the previous 30 December to today picks the expected text, with more than 3 days
        // giving the long one.
        LocalDate dec30 = LocalDate.of(today.getYear() - 1, 12, 30);
        assertEquals(ChronoUnit.DAYS.between(dec30, today) > 3 ? LONG : DAYS, remind(dec30));
    }

    @Test
    public void protocolRoundTripAndUndecryptable() throws Exception {
        // The sample holds characters that take two and three bytes in UTF-8, so the round trip
        // covers multi-byte text.
        String text = "{\"title\":\"Caf\u00e9 \ucf00\ud31d \u2713\"}";
        assertEquals(text, ResponseParser.decodeResponse(ResponseParser.encodeRequest(text)));
        // Any exception type is accepted, since the failure may come from Base64 decoding or from
        // the cipher.
        assertThrows(Exception.class, () -> ResponseParser.decodeResponse("not-encrypted"));
    }

    private static MainActivity startMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls for up to 20 s of looper time until the config response code stored in AdPrefs is
        // 200.
        waitUntil(() -> AdPrefs.getConfigStatus(main) == 200);
        return main;
    }

    private static void store(String json) throws Exception {
        AdPrefs.storeConfig(RuntimeEnvironment.getApplication(), new JSONObject(json));
    }

    /**
     * Pops the oldest started activity not yet read, or returns null when there is none.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    /**
     * calls must hold at least three counts, one for each provider 0 to 2.
     */
    private static int choose(RewardedAdManager m, int... calls) {
        for (int i = 0; i < 3; i++) {
            AdPrefs.setRewardedCalls(RuntimeEnvironment.getApplication(), i, calls[i]);
        }
        return m.chooseProvider();
    }

    private static String countDown() {
        Intent intent = next();
        assertEquals(CountDownActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(CountDownActivity.class, intent).setup();
        // 4 s of looper time lets the countdown end and start the next screen, which is read back.
        idle(4000);
        return next().getComponent().getClassName();
    }

    private static ViewPager topPager() {
        return Robolectric.buildActivity(TopActivity.class).setup().get().findViewById(AppResources.IdRes.viewPage);
    }

    private static View share(Activity activity) {
        ShareDialog dialog = new ShareDialog(activity, ShareDialog.ShareType.TEXT, "hello");
        dialog.show();
        idle(100);
        // Returns the decor view so that clicks and visibility checks reach the dialog's own
        // views.
        return dialog.getWindow().getDecorView();
    }

    private static void install(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        // Registers the package with the shadow package manager, so installation checks find it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static String remind(LocalDate day) {
        Context ctx = RuntimeEnvironment.getApplication();
        // Noon local time of the given day is stored as the last-active time, so the day count
        // does not shift with the time of day.
        AdPrefs.setLastActiveTime(ctx, day.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are cleared first, so the one read below comes from this call.
        nm.cancelAll();
        new RemindReciever().onReceive(ctx, new Intent());
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // Returns the first notification's body text, or null when the receiver posted nothing.
        return all.isEmpty() ? null : String.valueOf(all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
