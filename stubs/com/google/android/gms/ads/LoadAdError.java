/* Stand-in for the Google Mobile Ads SDK's LoadAdError (com.google.android.gms.ads), not served here: no ad is ever served. */
package com.google.android.gms.ads;

public class LoadAdError {
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }
}
