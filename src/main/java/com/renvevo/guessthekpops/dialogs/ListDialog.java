/*
 * Shows a list of Booster items in a ListView above a cancel button and reports the position of
 * the tapped row. The base class gets a null listener, so a cancel click only plays the sound and
 * dismisses. Item taps go to a separate listener field that hides the base one.
 */
package com.renvevo.guessthekpops.dialogs;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvevo.guessthekpops.R;
import com.renvevo.guessthekpops.adapters.MenuItemAdapter;
import com.renvevo.guessthekpops.listeners.SelectionListener;
import com.renvevo.guessthekpops.models.Booster;

import java.util.List;

public class ListDialog extends ButtonDialog implements AdapterView.OnItemClickListener {

    private MenuItemAdapter adapter;
    /**
     * Hides ButtonDialog's listener field, which is left null here.
     */
    private SelectionListener listener;
    private List<Booster>items;
    private ListView listView;

	public ListDialog(Context context, List<Booster> items, SelectionListener listener) {
        super(context,null,context.getString(R.string.cancel), null);
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    this.getWindow( ).setBackgroundDrawableResource(android.R.color.transparent);
	    this.setContentView(R.layout.popup_help_80s);
	    this.items = items;
	    this.listener = listener;
	    // The back key and touches outside the dialog do not close it.
	    this.setCancelable(false);
        // Runs after items is assigned, because setupViews builds the adapter from it.
        setupViews();
	}
	@Override
 	protected void setupViews(){
        super.setupViews();
        listView = findViewById(R.id.lv_menu);
        adapter = new MenuItemAdapter(getContext(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    // Passes a row position rather than a view id, and leaves the dialog open. A null listener
	    // from the constructor makes this throw NullPointerException.
	    listener.onSelected(position);
    }
}
