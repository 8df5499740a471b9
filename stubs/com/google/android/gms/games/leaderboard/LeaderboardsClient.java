// Stand-in for Play Games' LeaderboardsClient: keeps the local player's best score per leaderboard on this device.
package com.google.android.gms.games.leaderboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.tasks.Task;

public class LeaderboardsClient {
    private static final String PREFIX = "leaderboard:";
    private final SharedPreferences prefs;
    private final String player;

    public LeaderboardsClient(Context context, String player) {
        this.prefs = context.getSharedPreferences("gms-standin", Context.MODE_PRIVATE);
        this.player = player;
    }

    public Task<Void> submitScoreImmediate(String id, long score) {
        if (!prefs.contains(PREFIX + id) || prefs.getLong(PREFIX + id, 0) < score) {
            prefs.edit().putLong(PREFIX + id, score).apply();
        }
        return Task.forResult(null);
    }

    public Task<Intent> getLeaderboardIntent(String id, int timeSpan) {
        return Task.forResult(new Intent("com.google.android.gms.games.standin.SHOW_LEADERBOARD")
                .putExtra("leaderboardId", id).putExtra("timeSpan", timeSpan));
    }

    /** The kept best score; the only player on the board, so rank 1. Null data when nothing was submitted. */
    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String id, int timeSpan, int collection) {
        if (!prefs.contains(PREFIX + id)) return Task.forResult(new AnnotatedData<>(null));
        return Task.forResult(new AnnotatedData<>(new LeaderboardScore(player, prefs.getLong(PREFIX + id, 0), 1)));
    }
}
