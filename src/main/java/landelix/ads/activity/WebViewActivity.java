/*
 * Loads a URL from the launching intent's extras into a WebView and closes itself on any of
 * several triggers: a store link, a 15-second timer, missing extras, an empty URL, no network, or
 * the finish broadcast. Store links are handed to ActionUtils.openMarketUrl instead of loading in
 * the page. The receiver built in the constructor is registered at the end of onCreate and
 * unregistered in onDestroy, so those two calls stay paired.
 */
package landelix.ads.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import landelix.ads.util.ActionUtils;
import landelix.ads.util.NetworkChecker;
import landelix.ads.res.AppResources;

public class WebViewActivity extends Activity {

	private WebView webView;
	private final int timeoutMillis = 15000;
	private BroadcastReceiver finishReceiver;
	String url;
	private boolean fromNotification = false;
	
	public WebViewActivity(){
		finishReceiver = new BroadcastReceiver() {
			
			// Any broadcast matching the filter registered in onCreate closes the page.
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.activity_webview);
		webView = (WebView) findViewById(AppResources.IdRes.myWebview);
		webView.isPrivateBrowsingEnabled();

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);


			}

			@Override
			public void onPageFinished(WebView view, String url) {								
				super.onPageFinished(view, url);


			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				boolean value = false;

				if (url != null && !url.equals("")) {
					if (url.contains("play.google.com/store") || url.contains("market://details?id=")){
						ActionUtils.openMarketUrl(WebViewActivity.this, url);
						finish();
						value = true;
					}
					else{
						value = super.shouldOverrideUrlLoading(view, url);
					}
				}

				return value;
			}

		});

		Bundle extras = getIntent().getExtras();
		if(extras != null){
			url = extras.getString("URL");
			// getBoolean returns false when the NOTIFICATION extra is absent.
			fromNotification = extras.getBoolean("NOTIFICATION");
		}
		else {
			finish();
		}


		if (NetworkChecker.getInstance(WebViewActivity.this).isConnected()) {
			if (url != null && !url.equals("")) {
				ActionUtils.loadUrl(webView, url);

				// Closes the activity 15 seconds after loading starts, whether or not the page has
				// finished.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						finish();

					}
				}, timeoutMillis);
			} else
				finish();
		} else
			finish();
		
		if(fromNotification)
			showAd();

		this.registerReceiver(finishReceiver, new IntentFilter("iclick.ads.reciever.DudleReciever.ACTION_FINISH_ADS"));
		
	}
	
	public void showAd(){
		ActionUtils.showAd( WebViewActivity.this,0, false, "");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		unregisterReceiver(finishReceiver);
	}

}
