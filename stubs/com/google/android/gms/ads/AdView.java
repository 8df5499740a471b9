// Stand-in for Mobile Ads' AdView: an empty banner view, as wide as its parent and as high as its ad size, that never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private int heightDp;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
        heightDp = size.heightDp;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (heightDp * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }
}
