package landelix.ads.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import landelix.ads.component.IclickWebview;
import landelix.ads.res.AppResources;
import landelix.ads.util.ActionUtils;
import landelix.ads.util.NetworkChecker;

public class AdsActivity extends Activity {
    private IclickWebview webView;
    private ProgressDialog progressDialog;
    private String url;

    private final int timeoutMs = 15000;
    private boolean stillLoading = true;

    Handler handler = new Handler();
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if ( stillLoading ) {
                finish();
            }
        }
    };

    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkChecker nc = NetworkChecker.getInstance(context);
            if (!nc.isConnected() ) {
                Bundle bundle = intent.getExtras();
                if ( bundle != null ) {
                    String pkg = bundle.getString("PACKAGE");

                    if ( pkg == null || pkg != null && !pkg.equals(context.getPackageName()) ) {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_ads_view);

        initViews();

        Bundle bundle = getIntent().getExtras();
        if ( bundle != null ) {
            url = bundle.getString("URL");
        }

        NetworkChecker nc = NetworkChecker.getInstance(this);
        if ( nc.isConnected() ) {
            if (url != null) {
                ActionUtils.loadUrl(webView, url);
            }
            progressDialog.show();
            handler.postDelayed(timeoutTask, timeoutMs);
        } else {
            finish();
        }

        registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initViews() {
        webView = (IclickWebview) findViewById(AppResources.IdRes.myWebviewBanner);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress >= 30) {
                    if ( progressDialog.isShowing() ) {
                        progressDialog.dismiss();
                    }
                    stillLoading = false;
                } else {
                    stillLoading = true;
                }
            }
        });
        webView.getSettings().setAllowContentAccess(true);

        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage(getString(AppResources.StringRes.loading_ads));
        progressDialog.setCancelable(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        handler.removeCallbacks(timeoutTask);
        unregisterReceiver(connectivityReceiver);
        if ( progressDialog.isShowing() ) {
            progressDialog.dismiss();
        }

        ActionUtils.reportResult(this, 1, false, getPackageName());
    }
}
