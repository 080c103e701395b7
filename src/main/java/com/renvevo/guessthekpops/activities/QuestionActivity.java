/*
 * Shows the questions of one level as a grid. onCreate reads the LEVEL extra, measures the screen
 * width to choose the number of columns and builds the grid with a QuestionAdapter over a shared
 * list. Each onResume refills that list from QuestionDao for this level. It reuses the level
 * screen's layout, and going back also schedules an ad.
 */
package com.renvevo.guessthekpops.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renvevo.guessthekpops.MainApplication;
import com.renvevo.guessthekpops.R;
import com.renvevo.guessthekpops.adapters.QuestionAdapter;
import com.renvevo.guessthekpops.database.QuestionDao;
import com.renvevo.guessthekpops.models.UserProfile;
import com.renvevo.guessthekpops.utils.StoreLauncher;

import java.util.ArrayList;
import java.util.List;

import landelix.ads.core.AdManager;
import landelix.ads.core.AdsManager;

public class QuestionActivity extends AppCompatActivity {

    private TextView title;
    private QuestionDao questionRepository;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private QuestionAdapter adapter;

    private List<UserProfile> questions;

    private int levelNumber;

    protected MainApplication app;
    private AdsManager ads;


    /**
     * Holds the width from StoreLauncher, raised to at least 360 in onCreate. setupViews reads it
     * to choose the columns, so it must be set before setupViews runs.
     */
    public int screenWidth = 360;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level);
        questionRepository = QuestionDao.getInstance(this);
        Bundle bundle = getIntent().getExtras();
        // With no extras the level is 1. If extras exist but LEVEL is absent, Bundle.getInt
        // returns 0.
        if(bundle != null){
            levelNumber = bundle.getInt("LEVEL");
        } else {
            levelNumber = 1;
        }
        screenWidth = (int)StoreLauncher.getScreenWidth(StoreLauncher.getDisplayMetrics(this), this);
        // The floor keeps very narrow screens from getting fewer than three columns.
        if(screenWidth < 360) {
            screenWidth = 360;
        }
        setupViews();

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
        // The screen gets one column per 120 units, capped at 5. For example, a width of 360 gives
        // 3 columns, 480 gives 4, and 720 gives 6, which is cut to 5.
        int spanCount = screenWidth / 120;
        if(spanCount >= 5) {
            spanCount = 5;
        } else if (spanCount <= 1) {
            spanCount = 2;
        }

        layoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter reads this same list. onResume clears and refills it, never replacing it.
        questions = new ArrayList<>();
        adapter = new QuestionAdapter(this, questions);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        // Clearing first means a null or empty result shows an empty grid, not the previous rows.
        questions.clear();
        // Only the questions of levelNumber are loaded, so the grid holds one level at a time.
        List<UserProfile> newItems = questionRepository.getByLevel(levelNumber);
        if(newItems != null && newItems.size() > 0) {
            questions.addAll(newItems);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        app.scheduleAd(2);
    }
}
