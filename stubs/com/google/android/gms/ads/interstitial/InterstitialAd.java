/* Stand-in for the Google Mobile Ads SDK's InterstitialAd (com.google.android.gms.ads), not served here: no ad is ever served. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    /** There is no ad server here, so every load fails. */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        callback.onAdFailedToLoad(new LoadAdError("No ad here"));
    }

    public void show(Activity activity) {
    }
}
