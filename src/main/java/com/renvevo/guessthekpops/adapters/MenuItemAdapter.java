package com.renvevo.guessthekpops.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvevo.guessthekpops.R;
import com.renvevo.guessthekpops.models.Booster;

import java.util.List;

/**
 * Shows one row for each Booster, with its title, icon and coin count, reusing rows through a
 * holder.
 */
public class MenuItemAdapter extends ArrayAdapter<Booster> {

    private List<Booster> items;
    private LayoutInflater inflater;

    public MenuItemAdapter(Context context, List<Booster> items) {
        super(context, android.R.layout.simple_list_item_1, items);
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        MenuItemHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the convertView supplied
        // by ListView is null.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_menu, parent, false);

            // Creates a ViewHolder and store references to the views we want to bind data to.
            holder = new MenuItemHolder();
            holder.icon = (ImageView)convertView.findViewById(R.id.img_icon);
            holder.title = (TextView)convertView.findViewById(R.id.tv_title);
            holder.coin = (TextView)convertView.findViewById(R.id.tv_coin);
            holder.button = (LinearLayout) convertView.findViewById(R.id.lnl_button);
            holder.line = (ImageView)convertView.findViewById(R.id.img_line);

            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextView and the ImageView.
            holder = (MenuItemHolder) convertView.getTag();
        }

        Booster item = items.get(position);

        holder.title.setText(item.getTitle());
        // An icon id of 0 means the item has no icon, so a reused row's icon is cleared.
        if(item.getIconResId() != 0) {
            holder.icon.setImageResource(item.getIconResId());
        } else {
            holder.icon.setImageDrawable(null);
        }
        // Appending "" turns the int into text. Passing the int directly would make setText treat
        // it as a string resource id.
        holder.coin.setText(item.getCoins() + "");

        //hide line for last item;
        if (position == items.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Holds the row's child views so findViewById runs only once per inflated row.
     */
    class MenuItemHolder{
        TextView title;
        TextView coin;
        ImageView icon;
        ImageView line;
        LinearLayout button;
    }

}
