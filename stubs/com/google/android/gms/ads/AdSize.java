/* Stand-in for the Google Mobile Ads SDK's AdSize (com.google.android.gms.ads), not served here: no ad is ever served. */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;

    private AdSize(int width) {
        this.width = width;
    }

    /** An anchored banner as wide as asked, in dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Keeps only the width; the SDK also picks a height.
        return new AdSize(width);
    }
}
