/*
 * Offers two ways to earn coins: an ad shown by the hosting activity that adds 50 coins to the
 * stored score, and a rewarded video from RewardedAdManager. updateAvailability enables each
 * option, works out the minutes since its last use from PrefsStore, writes a status line for each
 * and then shows the dialog. onClick then lets an option run only if it is available and at least
 * cooldownLimit minutes have passed; otherwise it shows a toast. The cooldown fields change only
 * in updateAvailability, so clicks are judged by the values from its last call.
 */
package com.renvevo.guessthekpops.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renvevo.guessthekpops.R;
import com.renvevo.guessthekpops.activities.BaseQuizActivity;
import com.renvevo.guessthekpops.listeners.SelectionListener;
import com.renvevo.guessthekpops.utils.PrefsStore;
import com.renvevo.guessthekpops.utils.ToastManager;
import landelix.ads.core.RewardedAdManager;

import java.util.Calendar;

public class AddCoinDialog extends ButtonDialog{
    private PrefsStore preferences;
	private TextView showAdsButton,watchVideoButton;
    private TextView adsStatusView,rewardStatusView;
    private RewardedAdManager adManager ;
    /**
     * Minutes since each option was last used, or 60 when that use fell on an earlier day of the
     * year; both stay 0 until updateAvailability sets them.
     */
    private int adsCooldown,rewardCooldown;
    private final int cooldownLimit = 5;
    /**
     * Set only by updateAvailability; until it runs, the ad button shows only the try-next-time
     * toast.
     */
    private boolean adsAvailable = false;

	public AddCoinDialog(Context context, SelectionListener listener) {
        super(context,null,context.getString(R.string.cancel),listener);

	    this.setContentView(R.layout.popup_add_coin);
	    preferences = PrefsStore.getInstance(context);
	    setupViews();
	}
	@Override
	protected void setupViews(){

		super.setupViews();

        adsStatusView = findViewById(R.id.earnCoinAdsStatus);
        showAdsButton = findViewById(R.id.myTextViewShowAds);
        showAdsButton.setOnClickListener(this);
        rewardStatusView = findViewById(R.id.earnCoinRewardStatus);
        watchVideoButton = findViewById(R.id.myTextViewWatchVideo);
        // Stays disabled until updateAvailability finds a rewarded ad ready.
        watchVideoButton.setEnabled(false);
        watchVideoButton.setOnClickListener(this);

		adManager = RewardedAdManager.getInstance(context);
	}
    @Override
    public void onClick(View v) {
		// The base onClick has already played the click sound, dismissed the dialog and passed the
		// view id to the listener before the branches below run.
		super.onClick(v);
	    switch (v.getId()) {
		    case R.id.myTextViewShowAds:
			    if (adsAvailable){
					if (adsCooldown >= cooldownLimit){
						((BaseQuizActivity)context).showAd();
						final Calendar calendar = Calendar.getInstance();

						// Stores the click time, so the next updateAvailability measures the
						// cooldown from this moment.
						preferences.setLastTimeClickAds(calendar.getTimeInMillis());
						int coins = preferences.getScore();

							// A flat 50 per ad; for example, a score of 120 becomes 170.
							coins += 50;

						preferences.setScore(coins);
						this.dismiss();
						if (listener != null){
							listener.onSelected(R.id.myTextViewShowAds);
						}


					}else {
						// Fills in the minutes still to wait: with adsCooldown 3 and a limit of 5,
						// the string gets 2.
						String info =   String.format(context.getString(R.string.time_out_earncoin),cooldownLimit-adsCooldown);
						ToastManager.getInstance(context).showToast(info);
					}

			    }else{
				    ToastManager.getInstance(context).showToast(context.getString(R.string.try_earn_coin_next_time));
			    }


			    break;
		    case R.id.myTextViewWatchVideo:
			    if (adManager.isAdReady()){

					if (this.rewardCooldown >= cooldownLimit){
						// This branch stores no click time and adds no coins.
						adManager.showRewardedAd();
						this.dismiss();
					}else {
						String info =   String.format(context.getString(R.string.time_out_earncoin),cooldownLimit-rewardCooldown);
						ToastManager.getInstance(context).showToast(info);
					}

			    }else{
				    ToastManager.getInstance(context).showToast(context.getString(R.string.try_earn_coin_next_time));
			    }
		    default:
			    break;

	    }
    }
    public void updateAvailability(boolean isAvailable){
	   this.adsAvailable  = isAvailable;
	   if (isAvailable){
		   showAdsButton.setEnabled(true);
		   long last = preferences.getLastTimeClickAds();


		   if (last<=0){
             this.adsCooldown = 60;
		   }
		   Calendar cal =Calendar.getInstance();
		   Calendar last_cal =Calendar.getInstance();


		   int now =cal.get(Calendar.DAY_OF_YEAR);
		   last_cal.setTimeInMillis(last);
		   int clicked =last_cal.get(Calendar.DAY_OF_YEAR);

		   // A click on an earlier day counts as fully cooled down; otherwise count minutes since it
		   if (clicked<now){
			   this.adsCooldown = 60;

		   }else {
			   // Both times are cut down to whole minutes since the epoch before they are
			   // subtracted. A click at 10:02:50 with now at 10:05:10 gives 605 - 602 = 3 minutes
			   // within that hour, although less than 2.5 minutes have passed.
			   this.adsCooldown =(int)(cal.getTimeInMillis()/60000)-(int)(last_cal.getTimeInMillis()/60000);

		   }

		   if (this.adsCooldown >= cooldownLimit){
			   adsStatusView.setText(context.getString(R.string.earn_coin_avaiable));
		   }
		   else {
			   String info =   String.format(context.getString(R.string.time_out_earncoin),cooldownLimit-adsCooldown);
			   adsStatusView.setText(info);
		   }


	   }else {
		   showAdsButton.setEnabled(false);
		   adsStatusView.setText(context.getString(R.string.earn_coin_not_avaiable));
	   }
	   // The rewarded option goes through the same steps with the reward timestamp and
	   // rewardCooldown, but it is enabled only when the ad manager reports an ad ready.
	   if (adManager.isAdReady()){
		   watchVideoButton.setEnabled(true);
		   long last = preferences.getLastTimeClickReward();


		   if (last<=0){
			   this.rewardCooldown = 60;
		   }
		   Calendar cal =Calendar.getInstance();
		   Calendar last_cal =Calendar.getInstance();


		   int now =cal.get(Calendar.DAY_OF_YEAR);
		   last_cal.setTimeInMillis(last);
		   int clicked =last_cal.get(Calendar.DAY_OF_YEAR);

		   if (clicked<now){
			   this.rewardCooldown = 60;

		   }else {
			   this.rewardCooldown =(int)(cal.getTimeInMillis()/60000)-(int)(last_cal.getTimeInMillis()/60000);

		   }

		   if (this.rewardCooldown >= cooldownLimit){
			   rewardStatusView.setText(context.getString(R.string.earn_coin_avaiable));
		   }
		   else {
			   String info =   String.format(context.getString(R.string.time_out_earncoin),cooldownLimit-rewardCooldown);
			   rewardStatusView.setText(info);
		   }

	   }else {
		   watchVideoButton.setEnabled(false);
		   rewardStatusView.setText(context.getString(R.string.earn_coin_not_avaiable));
	   }
	   // The dialog is shown only after both cooldowns and status texts have been refreshed.
	   this.show();

    }
}
