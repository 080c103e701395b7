package landelix.ads.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.widget.TextView;

import landelix.ads.core.AdsApplication;
import landelix.ads.res.AppResources;

public class CountDownActivity extends Activity {
    private TextView countDownText;
    private AdsApplication app;

    private int seconds;
    private int elapsedMs;
    private Handler handler = new Handler();
    private final int tickMs = 100;
    boolean withoutDelay = false;
    private Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            elapsedMs += tickMs;

            if ( elapsedMs < 1000 ) {
                countDownText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
                countDownText.setText(getString(AppResources.StringRes.preloading_adss));
                handler.postDelayed(tickTask, tickMs);
            } else if ( elapsedMs / 1000 >= seconds ) {
                if ( app.isReady() ) {
                    if ( withoutDelay ) {
                        app.showAd();
                    } else {
                        app.showAdNow();
                    }
                }

                finish();
            } else {
                countDownText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 110);
                countDownText.setText("" + (seconds - elapsedMs / 1000));

                handler.postDelayed(this, tickMs);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.dialog_pre_show);

        app = (AdsApplication)getApplication();
        countDownText = (TextView) findViewById(AppResources.IdRes.countDownTv);
        countDownText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
        countDownText.setText(getString(AppResources.StringRes.preloading_adss));

        Bundle bundle = getIntent().getExtras();
        if ( bundle != null ) {
            seconds = bundle.getInt("TIME");
            withoutDelay = bundle.getBoolean("WITHOUT_DELAY");
        } else {
            seconds = 2;
            withoutDelay = false;
        }

        elapsedMs = 0;

        if ( app.isReady() ) {
            handler.postDelayed(tickTask, tickMs);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(tickTask);
    }

    @Override
    public void onBackPressed() {

    }
}
