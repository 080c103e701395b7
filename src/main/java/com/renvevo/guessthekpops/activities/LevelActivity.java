/*
 * Shows the list of levels. onCreate builds a vertical RecyclerView whose adapter shares the
 * levels list. Each onResume refills that list from LevelDao and notifies the adapter, so changes
 * to progress show when the user returns to this screen. Going back also asks the application to
 * schedule an ad.
 */
package com.renvevo.guessthekpops.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renvevo.guessthekpops.MainApplication;
import com.renvevo.guessthekpops.R;
import com.renvevo.guessthekpops.adapters.LevelAdapter;
import com.renvevo.guessthekpops.database.LevelDao;
import com.renvevo.guessthekpops.models.RankedItem;

import java.util.ArrayList;
import java.util.List;

import landelix.ads.core.AdManager;
import landelix.ads.core.AdsManager;

public class LevelActivity extends AppCompatActivity {

    private TextView title;
    private LevelDao levelRepository;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private LevelAdapter adapter;

    /**
     * This one list instance is handed to LevelAdapter. It is cleared and refilled, never
     * replaced, so the adapter always reads the current rows.
     */
    private List<RankedItem> levels;

    protected MainApplication app;
    private AdsManager ads;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level);
        levelRepository = LevelDao.getInstance(this);
        setupViews();

        // app and ads are set after setupViews. They are first used in onResume, which Android
        // calls after onCreate.
        app = (MainApplication) getApplication();
        ads = AdsManager.getInstance(this);
    }

    private void setupViews() {
        title = (TextView) findViewById(R.id.myTextViewTitle);
        title.setText(R.string.levels);
        findViewById(R.id.myButtonBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        levels = new ArrayList<>();
        adapter = new LevelAdapter(this, levels);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each activity replaces the application's ad listener with its own when it comes to the
        // front.
        app.setListener(new AdManager.AdCallback() {
            @Override
            public void onAdReady() {
                ads.initAds();
            }

            @Override
            public void onAdClosed() {
                ads.showVideo();
            }
        });
        // Clearing first means that a null or empty result from getAll leaves an empty list
        // instead of stale rows.
        levels.clear();
        List<RankedItem> newItems = levelRepository.getAll();
        if(newItems != null && newItems.size() > 0) {
            levels.addAll(newItems);
        }
        // This is called even when nothing was added, so that the rows that were cleared also
        // disappear from the screen.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The ad is scheduled after super finishes the screen's back handling.
        app.scheduleAd(2);
    }
}
