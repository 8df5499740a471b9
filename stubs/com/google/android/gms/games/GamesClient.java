// Stand-in for Play Games' GamesClient: there are no popups, so the view is only accepted.
package com.google.android.gms.games;

import android.view.View;
import com.google.android.gms.tasks.Task;

public class GamesClient {
    GamesClient() {
    }

    public Task<Void> setViewForPopups(View view) {
        return Task.forResult(null);
    }
}
