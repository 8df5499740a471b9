// Stand-in for Play Games' Achievement: an achievement unlocked on this device.
package com.google.android.gms.games.achievement;

import android.net.Uri;

public class Achievement {
    public static final int STATE_UNLOCKED = 0;
    public static final int STATE_REVEALED = 1;

    private final String name;
    private final long xpValue;
    private final int state;

    Achievement(String name, long xpValue, int state) {
        this.name = name;
        this.xpValue = xpValue;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public long getXpValue() {
        return xpValue;
    }

    public int getState() {
        return state;
    }

    /**
     * Always null here, while the real achievement gives its unlocked image's Uri.
     */
    public Uri getUnlockedImageUri() {
        return null;
    }
}
