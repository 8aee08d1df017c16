/* Stand-in for the Google Mobile Ads SDK's InitializationStatus (com.google.android.gms.ads), not served here: no ad is ever served. */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
