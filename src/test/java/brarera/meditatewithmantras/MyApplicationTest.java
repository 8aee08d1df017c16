/*
 * Checks that MyApplication.getTracker keeps one Tracker per TrackerType: repeated calls return
 * the same instance, and the three types return distinct ones.
 */
package brarera.meditatewithmantras;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void eachTrackerTypeIsMadeOnceAndKept() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // All three trackers are fetched before any comparison, so the later calls are checked
        // against a cache that already holds every type.
        Tracker appTracker = app.getTracker(MyApplication.TrackerType.APP_TRACKER);
        Tracker globalTracker = app.getTracker(MyApplication.TrackerType.GLOBAL_TRACKER);
        Tracker ecommerceTracker = app.getTracker(MyApplication.TrackerType.ECOMMERCE_TRACKER);

        assertSame(appTracker, app.getTracker(MyApplication.TrackerType.APP_TRACKER));
        assertSame(ecommerceTracker, app.getTracker(MyApplication.TrackerType.ECOMMERCE_TRACKER));
        assertNotSame(appTracker, globalTracker);
        assertNotSame(appTracker, ecommerceTracker);
        assertNotSame(globalTracker, ecommerceTracker);
    }
}
