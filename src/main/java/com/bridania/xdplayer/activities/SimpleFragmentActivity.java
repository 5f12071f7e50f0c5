/*
 * Shows one fragment in the activity_simple layout, picked by the integer "_mode" intent extra,
 * after the base onCreate has run.
 */
package com.bridania.xdplayer.activities;

import android.os.Build;
import android.os.Bundle;

import app.core.SingleFragmentActivity;
import app.music.AccountFragment;
import app.music.PermissionFragment;
import app.music.PermissionFragment2;

import hdvideoplayer.videoplayer.xdplayer.R;

public class SimpleFragmentActivity extends SingleFragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null) return;
        // A missing extra reads as 0; that value, like any value other than 1 or 2, adds no
        // fragment.
        int mode = getIntent().getIntExtra("_mode", 0);
        switch (mode) {
            case 1:
                addFragment(getSupportFragmentManager(), AccountFragment.newInstance(3), false);
                break;
            case 2:
                // API 30 and up gets PermissionFragment; older versions get PermissionFragment2.
                addFragment(getSupportFragmentManager(), Build.VERSION.SDK_INT >= 30 ? new PermissionFragment() : new PermissionFragment2(), false);
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_simple;
    }
}
