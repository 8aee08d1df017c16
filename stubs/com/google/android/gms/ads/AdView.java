/* Stand-in for the Google Mobile Ads SDK's AdView (com.google.android.gms.ads), not served here: no ad is ever served. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A plain view that takes the banner's settings; it shows nothing. */
public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Unlike the SDK, a second call does not throw.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
