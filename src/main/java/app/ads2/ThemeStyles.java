/*
 * Resource tables for list styling with two entries each. In the two color arrays, index 0 is the
 * normal-theme resource and index 1 the dark-theme resource. backgrounds and textSelectors hold
 * one black and one white selector.
 */
package app.ads2;

import hdvideoplayer.videoplayer.xdplayer.R;

public class ThemeStyles implements AdContent{
        public static final int[] textColors = {R.color.normal_theme_text_color, R.color.dark_theme_text_color};
        public static final int[] subTextColors = {R.color.normal_theme_sub_text_color, R.color.dark_theme_sub_text_color};
        public static final int[] backgrounds = {R.drawable.bg_black_line_selector, R.drawable.bg_white_line_selector};
        public static final int[] textSelectors = {R.color.black_text_selector, R.color.white_text_selector};

    }
