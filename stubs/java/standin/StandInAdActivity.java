// Stand-in for an ad network's full-screen ad: the word "Ad" on a solid background, for a moment.
package standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Takes the screen as a shown ad does, so the activity below pauses and resumes; it closes itself
 * after a second, and the stand-in's report (closed, and the reward of a rewarded show) runs as it
 * closes.
 */
public class StandInAdActivity extends Activity {
    private static Runnable onClose;

    /** Starts the ad screen; onClose runs when it closes. */
    public static void show(Context context, Runnable onClose) {
        StandInAdActivity.onClose = onClose;
        context.startActivity(new Intent(context, StandInAdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("Ad");
        view.setTextSize(48);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFF3949AB);
        setContentView(view);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    @Override
    public void finish() {
        super.finish();
        Runnable report = onClose;
        onClose = null;
        if (report != null) {
            report.run();
        }
    }
}
