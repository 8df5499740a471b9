// Stand-in for Play Games' AchievementsClient: keeps unlocked ids, in unlock order, in the app's SharedPreferences.
package com.google.android.gms.games.achievement;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.tasks.Task;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AchievementsClient {
    private static final String PREFIX = "achievement:";
    private final SharedPreferences prefs;

    public AchievementsClient(Context context) {
        prefs = context.getSharedPreferences("gms-standin", Context.MODE_PRIVATE);
    }

    /** Stores the id with its unlock position (1, 2, ...); unlocking again changes nothing. */
    public Task<Void> unlockImmediate(String id) {
        if (!prefs.contains(PREFIX + id)) {
            int next = prefs.getInt("achievementCount", 0) + 1;
            prefs.edit().putInt(PREFIX + id, next).putInt("achievementCount", next).apply();
        }
        return Task.forResult(null);
    }

    /** Every unlocked id, named by the id, worth 100 xp times its unlock position. */
    public Task<AnnotatedData<List<Achievement>>> load(boolean forceReload) {
        List<Achievement> list = new ArrayList<>();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            if (e.getKey().startsWith(PREFIX)) {
                long order = ((Integer) e.getValue()).longValue();
                list.add(new Achievement(e.getKey().substring(PREFIX.length()), order * 100, Achievement.STATE_UNLOCKED));
            }
        }
        list.sort((a, b) -> Long.compare(a.getXpValue(), b.getXpValue()));
        return Task.forResult(new AnnotatedData<>(list));
    }

    public Task<Intent> getAchievementsIntent() {
        return Task.forResult(new Intent("com.google.android.gms.games.standin.SHOW_ACHIEVEMENTS")
                .putExtra("show", "achievements"));
    }
}
