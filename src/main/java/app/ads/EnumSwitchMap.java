/*
 * Lookup table from t7_2 ordinals to switch labels, sized to that enum's value count.
 */
package app.ads;

import com.google.android.gms.internal.ads.t7_2;

public final class EnumSwitchMap
{
    // Maps enum ordinals to switch case labels.
    public static final int[] switchMap = new int[t7_2.values().length];

    static {
        try {
            // Ordinals 2, 4, 1 and 3 map to labels 1 to 4; other entries hold 0, matching no
            // label.
            switchMap[2] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[4] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[3] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
