// Stand-in for the Google Mobile Ads SDK, which is not served here: only what the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner: every load succeeds at once and shows the label "Ad". */
public class AdView extends FrameLayout {
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        TextView label = new TextView(getContext());
        label.setText("Ad");
        addView(label, new LayoutParams((int) (adSize.width * getResources().getDisplayMetrics().density),
                LayoutParams.WRAP_CONTENT));
    }
}
