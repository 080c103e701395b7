/*
 * Shows a full-screen exit prompt that either asks the user to rate the app in the store or only
 * confirms exit, depending on how long ago the rate version was last shown. The constructor picks
 * one of three layouts by dialog type and wires the cancel, exit and rate buttons. show() then
 * decides whether the gift animation and ad layout appear, and which title, message and buttons
 * are shown. The gift animation and ad layout are linked through callbacks: a successful animation
 * starts an ad load, and a failed ad load resets the animation's views. The time the rate prompt
 * was last shown is read from and written to AdPrefs.
 */
package landelix.ads.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.Date;

import landelix.ads.callback.LoadCallback;
import landelix.ads.component.FaceBookAdsLayout;
import landelix.ads.component.GiftAnimationLayout;
import landelix.ads.res.AppResources;
import landelix.ads.util.ActionUtils;
import landelix.ads.util.AdPrefs;
import landelix.ads.util.NetworkChecker;

public class ExitRatingDialog extends Dialog {

    /**
     * Used to read preferences and strings, and cast to Activity by the exit button, so it must be
     * an Activity whenever exit can be tapped.
     */
    private Context context;
    private TextView messageView;
    private TextView titleView;
    private TextView exitButton;
    private TextView cancelButton;
    private TextView rateButton;
    private FaceBookAdsLayout facebookAdsLayout;
    private GiftAnimationLayout animationLayout;
    /**
     * Selects which layout setupViews inflates; anything other than TYPE_1 or TYPE_2, null
     * included, falls through to the third layout.
     */
    public enum ExitDialogType {
        TYPE_1, TYPE_2, TYPE_3,
    }

    public ExitRatingDialog(Context context, ExitDialogType mType) {
        // requestWindowFeature has to run before any content is set, which is why setupViews, with
        // its setContentView, is called last.
        super(context, android.R.style.Theme_Black_NoTitleBar);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(AppResources.ColorRes.transparent);
        setupViews(mType);
    }

    private void setupViews(ExitDialogType mType) {
        if (mType == ExitDialogType.TYPE_1) {
            this.setContentView(AppResources.LayoutRes.dialog_rating_and_exit_type_1);
        } else if (mType == ExitDialogType.TYPE_2) {
            this.setContentView(AppResources.LayoutRes.dialog_rating_and_exit_type_2);
        } else {
            this.setContentView(AppResources.LayoutRes.dialog_rating_and_exit_type_3);
        }
        // The gift animation and the ad layout may be absent from the chosen layout, so they are
        // null-checked below; the title, message and three buttons are used without checks and
        // must exist in every layout.
        animationLayout = (GiftAnimationLayout) findViewById(AppResources.IdRes.giftAnimLayout);
        titleView = (TextView) this.findViewById(AppResources.IdRes.myTextViewTitle);
        messageView = (TextView) this.findViewById(AppResources.IdRes.messageTv);
        cancelButton = (TextView) this.findViewById(AppResources.IdRes.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitRatingDialog.this.dismiss();
            }
        });

        exitButton = (TextView) this.findViewById(AppResources.IdRes.exit);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitRatingDialog.this.dismiss();
                ((Activity) context).finish();
            }
        });

        rateButton = (TextView) this.findViewById(AppResources.IdRes.rateMe);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitRatingDialog.this.dismiss();
                ActionUtils.openStore(context, context.getPackageName());
                // Marking the app rated lengthens the re-prompt interval in show() from 3 to 60
                // minutes.
                AdPrefs.setRated(context, true);

            }
        });
        facebookAdsLayout = (FaceBookAdsLayout) this
                .findViewById(AppResources.IdRes.myFaceBookAdsLayout);
        if (facebookAdsLayout != null) {

            // onLoaded does nothing, while a failed ad load calls resetViews on the gift animation
            // when one exists.
            facebookAdsLayout.setOnLoadedResponse(new LoadCallback() {

                @Override
                public void onLoaded() {

                }

                @Override
                public void onFailed() {
                    if (animationLayout != null) {
                        animationLayout.resetViews();
                    }

                }
            });
        }

        if (animationLayout != null) {
            // The ad request waits for the box animation to succeed rather than starting when the
            // dialog opens.
            animationLayout.setOnAnimSuccessListener(new GiftAnimationLayout.OnAnimSuccessListener() {
                @Override
                public void onSuccess() {
                    facebookAdsLayout.loadAd();
                }
            });
        }
    }

    @Override
    public void show() {
        // The window is shown first, and visibility and texts are adjusted afterwards on each
        // call.
        super.show();
        String userName = AdPrefs.getUserName(context);
        // The ad path needs all four: ads mode 1, a non-empty stored user name, the package
        // com.facebook.katana installed and a network connection; otherwise both ad-related views
        // are hidden.
        if (AdPrefs.getAdsMode(context) == 1
                && !userName.equals("")
                && ActionUtils.isAppInstalled("com.facebook.katana", context)
                && NetworkChecker.getInstance(context).isConnected())
        {
            // With an ad layout it starts hidden and the box animation plays, and the animation's
            // success callback then loads the ad; without one only the animation view is made
            // visible.
            if (facebookAdsLayout != null) {
                facebookAdsLayout.setVisibility(View.GONE);
                if (animationLayout != null) {
                    animationLayout.playBoxAnimation();
                }
            } else
            {
                if (animationLayout != null) {
                    animationLayout.setVisibility(View.VISIBLE);
                }
            }

        } else {
            if (facebookAdsLayout != null) {
                facebookAdsLayout.setVisibility(View.GONE);
            }
            if (animationLayout != null) {
                animationLayout.setVisibility(View.GONE);
            }

        }

        // A stored time of 0 means the rate version has never been shown, so it is shown now.
        long lastRate = AdPrefs.getLastRateTime(context);
        long current = new Date().getTime();
        // Interval in minutes: with an unrated app and a last prompt 4 minutes ago, 240000 ms
        // exceeds 3 * 60 * 1000 = 180000 ms, so the rate version shows and the current time is
        // stored again.
        int timeRemind = AdPrefs.isRated(context) ? 60 : 3;
        // 1 gio hoac 3 phut
        if (lastRate == 0 || (current - lastRate) > timeRemind * 60 * 1000) {
            rateButton.setVisibility(View.VISIBLE);
            titleView.setText(context.getString(AppResources.StringRes.rate_this_app));
            messageView.setText(context.getString(AppResources.StringRes.rate_me));
            // cap nhat lan show thoat
            AdPrefs.setLastRateTime(context, current);
        } else {
            // Inside the interval the plain exit confirmation is shown without the rate button,
            // and the stored time is left unchanged.
            rateButton.setVisibility(View.GONE);
            titleView.setText(context.getString(AppResources.StringRes.exit_app));
            messageView.setText(context.getString(AppResources.StringRes.exit_message));
        }
    }

    /**
     * Re-runs show(), which evaluates the ad checks and the rate interval again against the
     * current time.
     */
    public void refresh() {
        show();
    }

}
