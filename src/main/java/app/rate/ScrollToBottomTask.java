/*
 * Runnable that scrolls the given ScrollView fully down, unless the context's Activity is
 * finishing; the context must be an Activity, since it is cast without a check.
 */
package app.rate;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

public class ScrollToBottomTask implements Runnable {

    public final ScrollView    scrollView;
    public final Context       context;

    public ScrollToBottomTask(final RateDialog parent, final Context context, final ScrollView scrollView) {
        this.context      = context;
        this.scrollView   = scrollView;
    }

    @Override
    public void run() {
        if (!((Activity) context).isFinishing()) {
            scrollView.fullScroll(View.FOCUS_DOWN);
        }
    }
}
