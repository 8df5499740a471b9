// Stand-in for Mobile Ads' InterstitialAd: loads at once, and showing it just reports opened then closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        post(true);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        // Opened and closed fire back to back here, while a real interstitial stays open until the
        // user dismisses it.
        post(false);
    }

    private void post(boolean loadedEvent) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (loadedEvent) {
                listener.onAdLoaded();
            } else {
                listener.onAdOpened();
                listener.onAdClosed();
            }
        });
    }
}
