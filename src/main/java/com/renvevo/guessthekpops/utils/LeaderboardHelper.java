/*
 * Wraps Google Play Games leaderboard calls for a MainActivity and posts each call to the UI
 * thread. Both actions check sign-in inside the posted Runnable, so the state is read when the
 * task runs, not when it was queued. Score submission is dropped silently when offline or signed
 * out, while showing a leaderboard falls back to a toast.
 */
package com.renvevo.guessthekpops.utils;

import com.google.android.gms.games.Games;
import com.renvevo.guessthekpops.R;
import com.renvevo.guessthekpops.activities.MainActivity;
import landelix.ads.util.NetworkChecker;

public class LeaderboardHelper {
    private MainActivity activity = null;

    public LeaderboardHelper(MainActivity act) {
        this.activity = act;
    }

    public boolean isSignedIn() {
        return activity.isConnected();
    }

    public void submitScore(final String leaderBoardId, final long score) {
        if (activity != null && NetworkChecker.getInstance(activity).isConnected()) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (isSignedIn())
                        Games.Leaderboards.submitScore(activity.getClient(), leaderBoardId, score);
                }
            });
        }
    }

    public void showLeaderboard(final String id) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isSignedIn())  {
                        // 10002 is the request code the activity gets back in onActivityResult
                        // when this leaderboard screen closes.
                        activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(activity.getClient(),id), 10002);
                    } else {
                        String msg=activity.getResources().getString(R.string.fail_show_leaderboard);
                        ToastManager.getInstance(activity).showToast(msg);
                    }
                }
            });
        }
    }
}
