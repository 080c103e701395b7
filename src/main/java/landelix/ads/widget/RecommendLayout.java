/*
 * Shows one recommended ad from an AdInfo. It fills in the title, description, rating and icon
 * once, at construction. The install label and the whole row both open the ad's link. The Context
 * is kept in a field because that link is opened later, on click.
 */
package landelix.ads.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import landelix.ads.model.AdInfo;
import landelix.ads.util.ActionUtils;
import landelix.ads.res.AppResources;

public class RecommendLayout extends LinearLayout {

    private TextView installView, descriptionView, titleView;
    private ImageView iconView;
    private RatingBar ratingBar;
    private LinearLayout rootLayout;

    private AdInfo info;
    private Context context;


    /**
     * The info is stored before init is called, because init reads its fields right away.
     */
    public RecommendLayout(Context context, AdInfo info) {
        super(context);
        this.info = info;
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with attachToRoot true makes this LinearLayout the parent, so the findViewById
        // calls below search the inflated children.
        LayoutInflater.from(context).inflate(AppResources.LayoutRes.item_recomment_share, this, true);

        this.context = context;
        rootLayout = (LinearLayout) findViewById(AppResources.IdRes.root);
        installView = (TextView) findViewById(AppResources.IdRes.myTextViewInstall);
        descriptionView = (TextView) findViewById(AppResources.IdRes.description);
        titleView = (TextView) findViewById(AppResources.IdRes.title);
        iconView = (ImageView) findViewById(AppResources.IdRes.icon);
        ratingBar = (RatingBar) findViewById(AppResources.IdRes.ratingBar);

        descriptionView.setText(info.description);
        titleView.setText(info.title);

        // A null or empty URL skips the network load and shows the loading drawable directly.
        // Otherwise that drawable is the placeholder while the image downloads and the fallback if
        // the download fails.
        if (info.iconUrl != null && !info.iconUrl.equals("")) {
            Picasso.with(context).load(info.iconUrl)
                    .placeholder(AppResources.DrawableRes.background_loading)
                    .error(AppResources.DrawableRes.background_loading)
                    .into(iconView);
        } else {
            Picasso.with(context).load(AppResources.DrawableRes.background_loading)
                    .into(iconView);
        }

        ratingBar.setRating(info.rating);


        installView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                launchInstall();
            }
        });
        // Tapping anywhere on the row does the same as tapping the install label.
        rootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                launchInstall();
            }
        });

    }


    private void launchInstall(){
        ActionUtils.openLink(context, info.link);
    }
}
