package brarera.meditatewithmantras;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * Lazily creates and caches one Google Analytics Tracker per TrackerType, and enables
 * advertising-id collection on each new one. getTracker is synchronized, so concurrent first calls
 * for the same type build only one tracker.
 */
public class MyApplication extends Application {

    public  enum TrackerType {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER
    }

    HashMap<TrackerType, Tracker> trackers = new HashMap<>();

    synchronized Tracker getTracker(TrackerType trackerId) {
        if (!trackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;
            // APP_TRACKER and ECOMMERCE_TRACKER take their settings from XML resources;
            // GLOBAL_TRACKER uses a property id string instead.
            if (trackerId == TrackerType.APP_TRACKER) {
                t = analytics.newTracker(R.xml.app_tracker);
            } else if (trackerId == TrackerType.GLOBAL_TRACKER) {
                t = analytics.newTracker("UA-XXXXXXXX-X");
            } else {
                t = analytics.newTracker(R.xml.ecommerce_tracker);
            }
            trackers.put(trackerId, t);
            t.enableAdvertisingIdCollection(true);
        }
        return trackers.get(trackerId);
    }


}
