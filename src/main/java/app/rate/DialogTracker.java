/*
 * Keeps a list of entries, each wrapping a dialog, behind a static instance; the rate click
 * handler dismisses every entry's dialog, empties the list and drops the instance.
 */
package app.rate;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

public class DialogTracker {

    /**
     * shared instance, created lazily
     */
    public static DialogTracker instance;

    /**
     * Tracked dialogs
     */
    public List<TrackedEntry> entries;

    public DialogTracker() {
        entries = new ArrayList<>();
    }

    /**
     * Entry stored in tracker
     */
    public abstract class TrackedEntry {

        public Dialog dialog;

        public TrackedEntry(final Dialog d, int returnCode) {
            this.dialog = d;
        }
    }
}
