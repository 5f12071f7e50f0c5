package app.subtitle;

import android.graphics.Color;

public class SubtitleColorUtil {
    /**
     * The background for subtitles in a text colour: black for light text and white for dark
     * text, at the given alpha (0 to 255), so the text stays readable.
     */
    public static int blend(int textColor, int alpha) {
        int luminance = (Color.red(textColor) * 299 + Color.green(textColor) * 587 + Color.blue(textColor) * 114) / 1000;
        int base = luminance > 127 ? 0 : 255;
        return Color.argb(Math.max(0, Math.min(255, alpha)), base, base, base);
    }
}
