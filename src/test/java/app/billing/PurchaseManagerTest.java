/*
 * Drives the app from the music list into settings and checks what the billing state shows. The
 * tests cover the purchase failure dialog and its retry, a restore that finds nothing, and the
 * closed premium gates. After a simulated acknowledged lifetime purchase, they check for the
 * premium title, the premium dialog and lists without ad rows. shownSoon waits for answers that
 * arrive from a worker thread, and hasAdRow searches the whole view tree.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingResult;
import com.bridania.xdplayer.activities.FileExplorerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.time.Duration;

import app.ads2.AdContainerHolder;
import hdvideoplayer.videoplayer.xdplayer.R;
import testsupport.AppDriver;

/**
 * Remove ads / VIP over the real Play Billing library, which reaches no store here and so answers
 * unpaid; one test plays the store answering paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseManagerTest {
    AppDriver driver = new AppDriver().grantStorage();

    /**
     * Reads a string resource through the app, filling in its format arguments.
     */
    String s(int id, Object... args) {
        return driver.app.getString(id, args);
    }

    /**
     * Starts the app, opens the music tab and picks the settings menu item, which returns a
     * FileExplorerActivity.
     */
    FileExplorerActivity openSettings() {
        driver.start();
        driver.tap(s(R.string.music));
        return (FileExplorerActivity) driver.menu(s(R.string.setting));
    }

    /** Whether a list on screen has an ad row. */
    static boolean hasAdRow(View view) {
        // A RecyclerView is checked through its attached rows only, without searching inside them;
        // any other ViewGroup is searched child by child.
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildViewHolder(list.getChildAt(i)) instanceof AdContainerHolder) {
                    return true;
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasAdRow(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    boolean shownSoon(String text) {
        // Runs up to 20 rounds. Each round sleeps 20 ms of real time to give the worker thread
        // time, then idles the main looper 100 ms to run the work it posted. That comes to about
        // 400 ms of real time at most.
        for (int i = 0; i < 20; i++) {
            AppDriver.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (driver.texts().contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void buyingEndsUnpaidWithTheFailureDialogAndItsRetry() {
        FileExplorerActivity activity = openSettings();
        driver.tap(s(R.string.remove_ads));
        // The buy button still carries the "loading.." price, as no price comes back.
        driver.tap(s(R.string.buy_it_with_price, "loading.."));
        assertTrue(driver.texts().contains(s(R.string.remove_ad_failed)));
        driver.tap(s(R.string.retry));
        // The retry asks again under the same request, so its failure is shown again.
        assertTrue(driver.texts().contains(s(R.string.remove_ad_failed)));
        driver.tap(s(R.string.cancel));
        // After cancel, the purchase state still says unpaid and restore is still offered.
        assertFalse(activity.billingManager.state.adsRemoved);
        assertTrue(driver.texts().contains(s(R.string.restore_purchase)));
    }

    @Test
    public void restoreFindsNoPurchase() {
        openSettings();
        driver.find(s(R.string.restore_purchase)).performClick();
        // The answer is shown for a few seconds, once the purchase query (a worker thread) is done.
        assertTrue(shownSoon(s(R.string.restore_no_purchase)));
        driver.settle();
        // The same from the VIP dialog, which stays open.
        driver.tap(s(R.string.remove_ads));
        driver.find(s(R.string.restore_purchase)).performClick();
        assertTrue(shownSoon(s(R.string.restore_no_purchase)));
        assertNotNull(driver.find(s(R.string.buy_it_with_price, "loading..")));
    }

    @Test
    public void premiumGatesStayClosedUnpaid() {
        FileExplorerActivity activity = openSettings();
        assertTrue(driver.texts().contains(s(R.string.remove_ads)));
        driver.tap(s(R.string.remove_ads));
        // Unpaid, the VIP dialog holds no premium message.
        assertNull(driver.find(s(R.string.you_are_premium)));
        driver.tap(s(R.string.close));
        activity.onBackPressed();
        driver.settle();
        // Back leaves settings for the music list, whose toolbar keeps the music title and its
        // remove-ad menu item.
        assertEquals(s(R.string.music), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertNotNull(AppDriver.find(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu(), s(R.string.remove_ad)));
    }

    @Test
    public void aPaidPurchaseOpensThem() {
        // The song gives the list rows, so an ad row could appear among them.
        File song = driver.putFile("Songs/tune.mp3", new byte[60000]);
        ShadowMediaMetadataRetriever.addMetadata(song.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "180000");
        FileExplorerActivity activity = openSettings();
        // The store answers: the lifetime purchase is bought and acknowledged.
        PurchaseResult bought = new PurchaseResult();
        bought.sku = PurchaseManager.LIFETIME_SKU;
        // Response code 0 is OK in Play Billing, so the acknowledger takes the lifetime purchase
        // as done.
        new PurchaseAcknowledger(activity.billingManager.connector, bought)
                .onAcknowledgePurchaseResponse(BillingResult.newBuilder().setResponseCode(0).build());
        driver.settle();

        // Settings now shows the member label in place of restore, and tapping it opens the
        // premium message.
        assertTrue(driver.texts().contains(s(R.string.premium_member)));
        assertFalse(driver.texts().contains(s(R.string.restore_purchase)));
        driver.tap(s(R.string.premium_member));
        assertNotNull(driver.find(s(R.string.you_are_premium)));
        driver.tap(s(R.string.close));
        activity.onBackPressed();
        driver.settle();
        // Back on the list, the toolbar shows the premium title, its remove-ad item is gone and no
        // list has an ad row.
        assertEquals(s(R.string.premium), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertNull(AppDriver.find(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu(), s(R.string.remove_ad)));
        assertFalse(hasAdRow(activity.getWindow().getDecorView()));
    }
}
