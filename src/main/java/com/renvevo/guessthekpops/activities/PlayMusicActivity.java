/*
 * Screen for playing one question, built on QuizActivity. It sets its own layout, binds the base
 * views plus a back button, and only then calls onQuestionChanged. The layout has to be set first,
 * because the view lookups in bindViews read from it.
 */
package com.renvevo.guessthekpops.activities;

import android.os.Bundle;
import android.view.View;

import com.renvevo.guessthekpops.R;

public class PlayMusicActivity extends QuizActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_music);
        bindViews();
        onQuestionChanged();
    }

    @Override
    protected void bindViews() {
        // The base class binds its views first, and then this screen adds its back button.
        super.bindViews();
        findViewById(R.id.myButtonBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
