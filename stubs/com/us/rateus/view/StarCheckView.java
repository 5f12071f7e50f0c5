package com.us.rateus.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import hdvideoplayer.videoplayer.xdplayer.R;

/**
 * Stand-in for the rate-us library's star view (the library is not served): a star image that is
 * lit (lib_rate_star_on) or not (lib_rate_star_off).
 */
public class StarCheckView extends AppCompatImageView {
    public boolean checked;

    public StarCheckView(Context context) {
        this(context, null);
    }

    public StarCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChecked(false);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setImageResource(checked ? R.drawable.lib_rate_star_on : R.drawable.lib_rate_star_off);
    }
}
