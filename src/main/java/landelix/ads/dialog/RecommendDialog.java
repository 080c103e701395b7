/*
 * Presents a scrolling list of recommended apps parsed from stored recommendation data and opens
 * an app's store page when its row is tapped. The constructor builds the complete dialog, but it
 * stays hidden until loadData parses a list. loadData decodes the stored data into the shared
 * items list, and the adapter reads that list directly for its row count and contents. The list
 * scrolls with a custom spring-and-friction dynamics defined here.
 */
package landelix.ads.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import landelix.ads.data.parser.AdParser;
import landelix.ads.dialog.dynamics.AnimatedDynamics;
import landelix.ads.model.AdInfo;
import landelix.ads.res.AppResources;
import landelix.ads.util.ActionUtils;
import landelix.ads.util.AdPrefs;
import landelix.ads.util.ResponseParser;

import org.json.JSONException;

public class RecommendDialog extends Dialog {
    private Context context;
    String title;
    TextView headerView;
    /**
     * Shared with the adapter, which indexes into it for every row, so any change must be followed
     * by notifyDataSetChanged.
     */
    public List<AdInfo> items;
    private MyListView listView;

    public RecommendDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(AppResources.ColorRes.transparent);
        this.setContentView(AppResources.LayoutRes.dialog_coverflow);
        headerView = (TextView) this.findViewById(AppResources.IdRes.header);
        items = new ArrayList<AdInfo>();
        listView = (MyListView) this.findViewById(AppResources.IdRes.listview);
        adapter = new RecommendAdapter(this.context);
        listView.setAdapter(adapter);
        // 0.9 is the share of velocity kept after each update and 0.6 scales the pull toward the
        // scroll limit; see FrictionDynamics.
        listView.setDynamics(new FrictionDynamics(0.9f, 0.6f));
        findViewById(AppResources.IdRes.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendDialog.this.dismiss();
            }
        });
    }

    /**
     * Clears the list first so repeated calls do not duplicate rows. The "data" field is decoded
     * before title_bar and the ads are read from it; a missing or empty field or a null ad list
     * skips show(), and exceptions are printed and swallowed.
     */
    public void loadData() {
        items.clear();
        try {
            String data = AdParser.getString(AdPrefs.getRecommendData(context), "data");
            if (data != null && !data.equals("")) {
                data = ResponseParser.decode(data);
                title = AdParser.getString(data, "title_bar");
                List<AdInfo> temp = AdParser.parseAds(data);
                if (temp != null) {
                    items.addAll(temp);
                    adapter.notifyDataSetChanged();
                    show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on every path, so after a failed load the header keeps the title from an earlier
        // successful load, or null if none succeeded.
        headerView.setText(title);
    }

    /**
     * pos must be a valid index into items.
     */
    private void openItem(int pos) {
        ActionUtils.openStore(context, items.get(pos).packageName);
        dismiss();

    }

    /**
     * Worked update with stiffness 0.6, friction 0.9, distance to limit 100, velocity 0 and dt 16
     * ms: velocity becomes 60, position moves 60 * 16 / 1000 = 0.96, and velocity ends at 54.
     */
    class FrictionDynamics extends AnimatedDynamics {
        private float friction;
        private float stiffness;

        public FrictionDynamics(float friction, float stiffness) {
            this.friction = friction;
            this.stiffness = stiffness;
        }

        // pull toward the limit, advance the position, then damp the velocity
        @Override
        protected void onUpdate(int dt) {
            velocity += getDistanceToLimit() * stiffness;
            position += velocity * dt / 1000f;
            velocity *= friction;
        }
    }

    /**
     * Reads from the outer dialog's items instead of ArrayAdapter's own storage, so getCount and
     * getItem are overridden to use that list.
     */
    private class RecommendAdapter extends ArrayAdapter {

        TextView descriptionView;
        TextView titleView;
        RatingBar ratingBar;
        ImageView iconView;

        private final LayoutInflater inflater;

        public RecommendAdapter(Context context) {
            super(context, 0);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public Object getItem(int position) {
            return getAd(position);
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // A new row is inflated on every call and the passed-in view is not reused; the view
            // fields above only ever refer to the last row bound.
            final View result = inflater.inflate(AppResources.LayoutRes.item_recomment,
                    parent, false);
            descriptionView = (TextView) result.findViewById(AppResources.IdRes.description);
            titleView = (TextView) result.findViewById(AppResources.IdRes.title);
            iconView = (ImageView) result.findViewById(AppResources.IdRes.icon);
            ratingBar = (RatingBar) result.findViewById(AppResources.IdRes.ratingBar);

            descriptionView.setText(items.get(position).description);
            titleView.setText(items.get(position).title);
            // A null or empty icon URL falls back to the loading drawable.
            if (items.get(position).iconUrl != null && !items.get(position).iconUrl.equals("")) {
                Picasso.with(context).load(items.get(position).iconUrl).into(iconView);
            } else {
                Picasso.with(context).load(AppResources.DrawableRes.background_loading).into(
                        iconView);
            }

            ratingBar.setRating(items.get(position).rating);

            result.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the store page for this row's package and closes the dialog.
                    openItem(position);
                    RecommendDialog.this.dismiss();
                }
            });

            return result;
        }

        public AdInfo getAd(int pos) {
            return items.get(pos);
        }

        @Override
        public int getCount() {
            return items.size();
        }

    }

    private RecommendAdapter adapter;
}
