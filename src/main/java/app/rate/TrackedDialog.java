/*
 * Concrete tracker entry; the qualified tracker.super call supplies the enclosing DialogTracker
 * that an inner class needs.
 */
package app.rate;

import android.app.Dialog;

public class TrackedDialog extends DialogTracker.TrackedEntry {

    public TrackedDialog(DialogTracker tracker, final Dialog d, int returnCode) {
        tracker.super(d, returnCode);
    }
}
