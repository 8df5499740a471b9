// Stand-in for Mobile Ads' AdSize: only the smart banner size, the width of the screen and 50 dp high.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
