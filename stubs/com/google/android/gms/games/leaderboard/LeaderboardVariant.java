// Stand-in for Play Games' LeaderboardVariant: only the collection constant the app passes.
package com.google.android.gms.games.leaderboard;

public final class LeaderboardVariant {
    public static final int COLLECTION_PUBLIC = 0;

    private LeaderboardVariant() {
    }
}
