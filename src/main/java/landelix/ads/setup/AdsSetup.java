/*
 * init posts a small JSON request to a URL taken from string resources. The request holds the time
 * in seconds and the package name, encoded by ResponseParser. init then decodes the server's
 * "data" field and stores it through AdPrefs. The network work runs on a new thread and only the
 * callback returns to the main thread, so stored values are not there before adsReady. configure
 * records the active time and schedules a reminder broadcast.
 */
package landelix.ads.setup;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.renvevo.guessthekpops.R;
import com.renvevo.guessthekpops.reciever.RemindReciever;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

import landelix.ads.callback.AdsInitCallback;
import landelix.ads.util.AdPrefs;
import landelix.ads.util.ResponseParser;

public class AdsSetup {

    /**
     * Fetches the ads config on a background thread and stores it with its status code; the
     * callback runs on the main thread.
     */
    public static void init(Activity activity, final AdsInitCallback callback) {
        final Context context = activity.getApplicationContext();
        final String url = activity.getString(R.string.ads_config_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays 0 when an exception comes before a response, so a stored status of 0 means
                // no reply was received.
                int status = 0;
                boolean ready = false;
                try {
                    JSONObject request = new JSONObject();
                    request.put("time", System.currentTimeMillis() / 1000 + "");
                    request.put("pk", context.getPackageName());
                    RequestBody form = new FormEncodingBuilder()
                            .add("datas", ResponseParser.encodeRequest(request.toString())).build();
                    Response response = new OkHttpClient().newCall(
                            new Request.Builder().url(url).post(form).build()).execute();
                    status = response.code();
                    String body = response.body().string();
                    // Only a 200 with a non-empty body is decoded; any other code is still stored
                    // below, and the callback gets adsError.
                    if (status == 200 && body != null && !body.isEmpty()) {
                        String data = new JSONObject(body).optString("data");
                        // A decode or JSON failure here jumps to the catch with ready still false,
                        // so adsError runs even after a 200.
                        AdPrefs.storeConfig(context, new JSONObject(ResponseParser.decodeResponse(data)));
                        ready = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Written on every path, before the callback is posted.
                AdPrefs.setConfigStatus(context, status);
                // Copied into a final local so the main-thread runnable can read it.
                final boolean success = ready;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callback.adsReady();
                        } else {
                            callback.adsError();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Records now as the last active time and sets the daily reminder alarm.
     */
    public static void configure(Activity activity) {
        long now = System.currentTimeMillis();
        AdPrefs.setLastActiveTime(activity, now);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so calling configure
        // again replaces the earlier alarm rather than adding another.
        PendingIntent reminder = PendingIntent.getBroadcast(activity, 0,
                new Intent(activity, RemindReciever.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The first alarm fires about a day from now, then roughly daily; inexact timing lets the
        // system shift delivery, and RTC_WAKEUP wakes the device.
        alarms.setInexactRepeating(AlarmManager.RTC_WAKEUP, now + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, reminder);
    }
}
