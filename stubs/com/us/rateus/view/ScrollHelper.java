package com.us.rateus.view;

import java.util.List;

/**
 * Stand-in for the rate-us library's star hint (the library is not served): lights the stars from
 * one index to another, one every 150 ms, then turns them off again, until cancel() (the user
 * tapped a star). currentIndex is the star being lit, -1 while idle, items.size() once cancelled.
 */
public class ScrollHelper {
    public static final long STEP_MS = 150;
    public final List<StarCheckView> items;
    public int currentIndex = -1;
    public boolean cancelled;

    public ScrollHelper(List<StarCheckView> items) {
        this.items = items;
    }

    /**
     * Turns every star off and goes idle.
     */
    public void reset() {
        currentIndex = -1;
        for (StarCheckView star : items) {
            star.setChecked(false);
        }
    }

    public void cancel() {
        cancelled = true;
        currentIndex = items.size();
    }

    /**
     * Lights the stars from..to in turn; with clearAtEnd they go off once the last is lit.
     */
    public void showRange(final int from, final int to, final boolean clearAtEnd) {
        if (cancelled || from > to || items.isEmpty()) {
            return;
        }
        currentIndex = from;
        final StarCheckView star = items.get(from);
        star.setChecked(true);
        star.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                if (from < to) {
                    showRange(from + 1, to, clearAtEnd);
                } else if (clearAtEnd) {
                    reset();
                }
            }
        }, STEP_MS);
    }
}
