package com.mopub.common.util;

import android.view.View;
import android.view.ViewGroup;

// Stand-in for MoPub's view helper: takes a view out of its parent so it can be attached elsewhere.
public class Views {
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
