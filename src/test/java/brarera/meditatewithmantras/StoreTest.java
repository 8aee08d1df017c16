/*
 * Exercises the remove-ads screen, reached from settings, and the support screen with coins,
 * reached from the main screen, against a BillingClient whose purchases the tests plant with
 * putPurchaseForTest. The remove-ads screen ticks three tasks, returns an ad-free session flag
 * once all are done, and reacts to a purchase of meditate_with_mantras_remove_ads found on opening
 * or on restore; the support screen lists three products, turns planted purchases into reward
 * levels and spends stored coins. Static task flags are reset before each test and purchases
 * consumed after it, and AdRemovalChecker is read to see what the screens stored.
 */
package brarera.meditatewithmantras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import helpers.AdRemovalChecker;
import helpers.ProgressStore;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reads the state the screens write, namely the ad-removed flag and the coin count;
     * useSpendsOneCoinUntilNoneAreLeft also seeds coins through putInt.
     */
    private final AdRemovalChecker store = new AdRemovalChecker(app);

    @Before
    public void noTasksDone() {
        // Each flag backs one task row on the remove-ads screen; the first test sets
        // writeCompleted so that row one is ticked on arrival.
        ProgressStore.writeCompleted = false;
        ProgressStore.findCompleted = false;
        ProgressStore.shareCompleted = false;
    }

    /** The billing stand-in keeps purchases for the process: consume what a test left in. */
    @After
    public void emptyStore() {
        // Every purchase the query reports is consumed, so the next test opens its screen with no
        // purchase and no reward left to grant; the consume callback ignores its result.
        BillingClient client = BillingClient.newBuilder(app).build();
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().build(), (result, purchases) -> {
            for (Purchase p : purchases) {
                client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(p.getPurchaseToken()).build(), (r, t) -> { });
            }
        });
    }

    private <T extends Activity> T open(Class<? extends Activity> from, int button, Class<T> type) {
        // setup() takes the starting activity through create, start and resume, so its button is
        // live before the click.
        Robolectric.buildActivity(from).setup().get().findViewById(button).performClick();
        // The click must start exactly the expected activity; that same intent then builds it, so
        // any extras it carries reach the new screen.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private RemoveAdsActivity openRemoveAds() {
        return open(settings.class, R.id.button_Adfree, RemoveAdsActivity.class);
    }

    private BuyCoinActivity openBuyCoin() {
        return open(MainActivity.class, R.id.support_button, BuyCoinActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A task row counts as ticked only when its status cell has a bitmap background; any other
     * background counts as not done.
     */
    private static boolean ticked(Activity activity, int id) {
        return activity.findViewById(id).getBackground() instanceof BitmapDrawable;
    }

    /** The product names the list shows once its two-second delay has passed. */
    private static String listed(Activity activity) {
        // Advancing the main looper by three seconds runs whatever was posted with the two-second
        // delay, so the list is filled before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        StringBuilder names = new StringBuilder();
        // Only the rows the RecyclerView has laid out are read; names are joined with single
        // spaces and the last one trimmed, giving "in_app_1 in_app_2 in_app_3" for three rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(((TextView) list.getChildAt(i).findViewById(R.id.product_name)).getText()).append(' ');
        }
        return names.toString().trim();
    }

    private static String snackbar(Activity activity) {
        // Idling first lets a snackbar posted by the click be attached to the window; the result
        // is null when none is showing.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = findSnackbarText(activity.getWindow().getDecorView());
        return text == null ? null : text.getText().toString();
    }

    /**
     * Depth-first search of the view tree for Material's snackbar text view, returning the first
     * match in child order, or null.
     */
    private static TextView findSnackbarText(View view) {
        if (view.getId() == com.google.android.material.R.id.snackbar_text) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findSnackbarText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String lastEvent() {
        List<String> events = FirebaseAnalytics.getInstance(app).loggedEvents;
        // Fails with an index error if nothing was logged, so call it only after an action that
        // logs an event.
        return events.get(events.size() - 1);
    }

    @Test
    public void adFreeSessionEarnedByTheThreeTasksAndProductOffered() {
        // Marks the write task done before the screen opens, so only row one starts ticked.
        ProgressStore.writeCompleted = true;
        RemoveAdsActivity screen = openRemoveAds();
        assertEquals("Write Ram Naam\n(1*108 times)", text(screen, R.id.c_2_row_1));
        assertEquals("Find Ram Naam\n(1*11 times)", text(screen, R.id.c_2_row_2));
        assertEquals("Share this App\n(1 time)", text(screen, R.id.c_2_row_4));
        assertTrue(ticked(screen, R.id.c_4_row_1));
        assertFalse(ticked(screen, R.id.c_4_row_2));
        assertFalse(ticked(screen, R.id.c_4_row_4));

        screen.findViewById(R.id.c_3_row_1).performClick();
        assertEquals(ramnaam.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen.findViewById(R.id.c_3_row_2).performClick();
        Intent find = shadowOf(screen).getNextStartedActivity();
        findramnaam finder = Robolectric.buildActivity(findramnaam.class, find).setup().get();
        ViewGroup grid = finder.findViewById(R.id.find_gridlayout);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Every cell whose text is the word the task names gets clicked, and that completes
            // the find task checked below.
            if ("राम".contentEquals(((TextView) grid.getChildAt(i)).getText())) {
                grid.getChildAt(i).performClick();
            }
        }
        // Backing out sets the finder's result, which is not delivered to the remove-ads screen on
        // its own, so receiveResult hands over the same request intent, result code and data.
        finder.onBackPressed();
        shadowOf(screen).receiveResult(find, shadowOf(finder).getResultCode(), shadowOf(finder).getResultIntent());
        assertTrue(ticked(screen, R.id.c_4_row_2));
        // With two of the three tasks done the bottom headline is hidden; it reappears once the
        // share task completes.
        assertEquals(View.GONE, screen.findViewById(R.id.remove_ads_headline_bottom).getVisibility());

        screen.findViewById(R.id.c_3_row_4).performClick();
        // The share task counts as done even though WhatsApp is missing and only a toast is shown.
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        assertTrue(ticked(screen, R.id.c_4_row_4));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.remove_ads_headline_bottom).getVisibility());

        assertEquals("meditate_with_mantras_remove_ads", listed(screen));
        ((RecyclerView) screen.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        // Clicking the only product brings back no purchase, so ads stay on and the screen stays
        // open.
        assertFalse(store.isAdRemoved());
        assertFalse(screen.isFinishing());

        screen.onBackPressed();
        // All three tasks done earns an ad-free session, returned to the caller under
        // key_ad_free_session.
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("key_ad_free_session", false));
    }

    @Test
    public void aPurchaseIsAcknowledgedAndRemovesAds() {
        // Planted before the screen opens, so the purchase is found on arrival, removes ads, logs
        // an event and finishes the screen.
        BillingClient.putPurchaseForTest(new Purchase("meditate_with_mantras_remove_ads", "bought", 1));
        RemoveAdsActivity screen = openRemoveAds();
        assertTrue(store.isAdRemoved());
        assertEquals("Purchased_Remove_Ad", lastEvent());
        assertTrue(screen.isFinishing());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("key_ad_free_session", false));
    }

    @Test
    public void restoreWithoutAndWithAPurchase() {
        RemoveAdsActivity screen = openRemoveAds();
        screen.findViewById(R.id.fab).performClick();
        // fab is the restore button; with nothing bought it only shows a snackbar.
        assertEquals("No purchase found", snackbar(screen));
        assertFalse(store.isAdRemoved());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        // The default of true means this holds only if false was actually put into the result.
        assertFalse(shadowOf(screen).getResultIntent().getBooleanExtra("key_ad_free_session", true));

        screen = openRemoveAds();
        // Planted after the screen opened, so only the restore button can find this purchase.
        BillingClient.putPurchaseForTest(new Purchase("meditate_with_mantras_remove_ads", "bought elsewhere", 1));
        screen.findViewById(R.id.fab).performClick();
        assertEquals("Successfully restored", snackbar(screen));
        assertTrue(store.isAdRemoved());
        assertEquals("Purchased_Restored", lastEvent());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void supportScreenListsProductsAndBuyingIsAnsweredUnpaid() {
        BuyCoinActivity screen = openBuyCoin();
        assertEquals("0 Coin(s)", text(screen, R.id.txt_coins));
        assertTrue(text(screen, R.id.support_us_text).startsWith("Dear Devotees"));
        assertEquals(View.GONE, screen.findViewById(R.id.layout_reward_count).getVisibility());
        assertEquals("in_app_1 in_app_2 in_app_3", listed(screen));

        ((RecyclerView) screen.findViewById(R.id.recyclerview)).getChildAt(1).performClick();
        // Clicking a product without a completed payment leaves the reward panel hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.layout_reward_count).getVisibility());

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // Leaving the support screen starts MainActivity as well as finishing.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void consumedPurchasesRaiseTheirRewardLevel() {
        // The third Purchase argument, 2 here, shows up as the multiplier in SMALL*2.
        BillingClient.putPurchaseForTest(new Purchase("in_app_1", "a", 2));
        BillingClient.putPurchaseForTest(new Purchase("in_app_3", "b", 1));
        BuyCoinActivity screen = openBuyCoin();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_reward_count).getVisibility());
        assertEquals("SMALL*2", text(screen, R.id.level_1));
        // A level with no purchase behind it stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.level_2).getVisibility());
        assertEquals("IMPACTFUL*1", text(screen, R.id.level_3));

        // consumed: opening again grants nothing more, until a new purchase comes in
        BillingClient.putPurchaseForTest(new Purchase("in_app_2", "c", 1));
        // Reopening still shows SMALL*2, not 4, so the first purchases were consumed and their
        // counts kept, while the new in_app_2 adds REGULAR*1; purchases raise levels but add no
        // coins.
        screen = openBuyCoin();
        assertEquals("SMALL*2", text(screen, R.id.level_1));
        assertEquals("REGULAR*1", text(screen, R.id.level_2));
        assertEquals("IMPACTFUL*1", text(screen, R.id.level_3));
        assertEquals("0 Coin(s)", text(screen, R.id.txt_coins));
    }

    @Test
    public void useSpendsOneCoinUntilNoneAreLeft() {
        // Seeds two coins in the same store the screen reads.
        store.putInt("coins", 2);
        BuyCoinActivity screen = openBuyCoin();
        assertEquals("2 Coin(s)", text(screen, R.id.txt_coins));
        View use = screen.findViewById(R.id.btn_use);
        use.performClick();
        assertEquals("1 Coin(s)", text(screen, R.id.txt_coins));
        use.performClick();
        assertEquals("0 Coin(s)", text(screen, R.id.txt_coins));
        // Spending the last coin shows no snackbar; the message comes only when a click finds zero
        // coins.
        assertNull(snackbar(screen));

        use.performClick();
        assertEquals("Ran out of coins, please recharge.", snackbar(screen));
        // The count stays at 0 rather than going below it, and the default of -1 shows the key is
        // still stored.
        assertEquals(0, store.getInt("coins", -1));
        assertEquals("0 Coin(s)", text(screen, R.id.txt_coins));
    }
}
