// Stand-in for Google Play Games' Games (leaderboards only).
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class Games {
    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();

    /**
     * Keeps the best score per leaderboard id.
     */
    public static class LeaderboardsApi {
        private Map<String, Long> best = new HashMap<>();

        /** Keeps the score if it beats the best one; ignored while the client is not connected. */
        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            if (client != null && client.isConnected() && score > getScore(leaderboardId)) {
                best.put(leaderboardId, score);
            }
        }

        /** The best score submitted, or 0. */
        public long getScore(String leaderboardId) {
            Long score = best.get(leaderboardId);
            return score == null ? 0 : score;
        }

        /** An Intent with action VIEW_LEADERBOARD and extra "leaderboardId". */
        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD")
                    .putExtra("leaderboardId", leaderboardId);
        }
    }
}
