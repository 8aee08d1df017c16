package helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The remove-ads purchase flag and the store's plain counters, kept in their own preferences. It
 * starts unpaid; only a purchase sets it.
 */
public class AdRemovalChecker {
    private static final String PREFS_NAME = "ad_removal";
    private static final String STATUS_KEY = "remove_ads_status";
    private final SharedPreferences prefs;

    public AdRemovalChecker(Context context) {
        // A preferences file of its own, apart from the app's default preferences.
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** 0 while the remove-ads product is not bought, 1 once it is. */
    public int getStatus() {
        return prefs.getInt(STATUS_KEY, 0);
    }

    public boolean isAdRemoved() {
        return getStatus() == 1;
    }

    public void setPurchased(boolean purchased) {
        // false stores 0, so the flag can go back to unpaid.
        putInt(STATUS_KEY, purchased ? 1 : 0);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        // apply() writes to disk in the background. A read right after already sees the new value.
        prefs.edit().putInt(key, value).apply();
    }
}
