// Stand-in for Play Games' LeaderboardScore: the local player's kept best score and rank.
package com.google.android.gms.games.leaderboard;

import android.net.Uri;

public class LeaderboardScore {
    private final String holder;
    private final long rawScore;
    private final long rank;

    LeaderboardScore(String holder, long rawScore, long rank) {
        this.holder = holder;
        this.rawScore = rawScore;
        this.rank = rank;
    }

    public String getScoreHolderDisplayName() {
        return holder;
    }

    public String getDisplayScore() {
        return String.valueOf(rawScore);
    }

    public String getDisplayRank() {
        return String.valueOf(rank);
    }

    /**
     * Always null here, while the real score gives its holder's icon Uri.
     */
    public Uri getScoreHolderIconImageUri() {
        return null;
    }

    public long getRawScore() {
        return rawScore;
    }
}
