// Stand-in for Play Games' Games entry point: hands out local clients for the signed-in player.
package com.google.android.gms.games;

import android.app.Activity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.achievement.AchievementsClient;
import com.google.android.gms.games.leaderboard.LeaderboardsClient;

public final class Games {
    private Games() {
    }

    public static GamesClient getGamesClient(Activity activity, GoogleSignInAccount account) {
        // Both arguments are ignored here, whereas the real client is bound to that activity and
        // account.
        return new GamesClient();
    }

    public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
        return new AchievementsClient(activity);
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        return new LeaderboardsClient(activity, account.getDisplayName());
    }
}
