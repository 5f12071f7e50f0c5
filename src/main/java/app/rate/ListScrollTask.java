/*
 * Runnable that, when the parent dialog's scroll helper has items but no current index yet, clears
 * its cancelled flag, resets it and shows the full item range.
 */
package app.rate;

import com.us.rateus.view.ScrollHelper;

public class ListScrollTask implements Runnable {

    public final RateDialog parent;

    public ListScrollTask(final RateDialog parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        ScrollHelper helper = parent.scrollHelper;
        if (helper.items != null && helper.currentIndex < 0) {
            helper.cancelled = false;
            helper.reset();
            helper.showRange(0, helper.items.size() - 1, true);
        }
    }
}
