/*
 * Posts a return reminder notification when this broadcast arrives. The message depends on how
 * many calendar days lie between now and the last active time stored in AdPrefs. A stored time of
 * zero or less counts as no record and gets the first message, as do one to three days. More than
 * three days gets the second message, and zero days or a last time in the future posts nothing.
 * Each notification opens MainActivity.
 */
package com.renvevo.guessthekpops.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renvevo.guessthekpops.R;
import com.renvevo.guessthekpops.activities.MainActivity;

import java.util.Calendar;
import java.util.GregorianCalendar;

import landelix.ads.util.AdPrefs;
import landelix.ads.util.NotificationUtils;

public class RemindReciever extends BroadcastReceiver {
    private final String[] messages = {
            "Haven't heard from you for days, click to launch me now.",
            "Haven't heard from you for a long time",
            "You haven't open me for a long time, click to open now,:)"
    };
    @Override
    public void onReceive(Context context, Intent intent) {
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        String title = context.getString(R.string.app_name);
        Calendar calendar = Calendar.getInstance();
        final long lastMillis = AdPrefs.getLastActiveTime(context);
        if (lastMillis > 0) {
            Calendar lastDate = Calendar.getInstance();
            lastDate.setTimeInMillis(lastMillis);
            final int dayLast = lastDate.get(Calendar.DAY_OF_YEAR);
            final int dayNow = calendar.get(Calendar.DAY_OF_YEAR);
            // Day-of-year difference plus the days of each year passed, so Dec 31 to Jan 2 gives 2.
            int diff = dayNow - dayLast;
            for (int year = lastDate.get(Calendar.YEAR); year < calendar.get(Calendar.YEAR); year++) {
                diff += new GregorianCalendar(year, 0, 1).getActualMaximum(Calendar.DAY_OF_YEAR);
            }
            // Last active on day 100 and now day 104 of the same year gives 4, so the second
            // message is shown; day 102 gives 2 and the first message.
            if (diff >= 1 && diff <= 3) {
                NotificationUtils.showNotification(context, title, messages[0], icon, MainActivity.class);
            } else if (diff > 3) {
                NotificationUtils.showNotification(context, title, messages[1], icon, MainActivity.class);
            }
        } else {
            NotificationUtils.showNotification(context, title, messages[0], icon, MainActivity.class);
        }
    }
}
