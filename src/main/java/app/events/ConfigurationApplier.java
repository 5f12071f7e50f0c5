/*
 * Carries an enabled flag and an integer mode, and hands them on by two paths. apply reports them
 * to a player event listener through onPlayerStateChanged. c builds a fresh va_2 value holding the
 * same pair and stores it on the given target through db_2.A. Both fields are final and set once
 * in the constructor, so every call passes the same pair.
 */
package app.events;

import androidx.media2.exoplayer.external.Player;

import com.google.android.gms.internal.ads.db_2;
import com.google.android.gms.internal.ads.i8_2;
import com.google.android.gms.internal.ads.na_2;
import com.google.android.gms.internal.ads.va_2;

public final class ConfigurationApplier implements PlaybackManager.Action, na_2 {
    public final boolean enabled;
    public final int mode;

    /**
     * The variant is not kept: each branch stores the given enabled and mode unchanged.
     */
    public ConfigurationApplier(boolean enabled, int mode, int variant) {
        if (variant != 1) {
            this.enabled = enabled;
            this.mode = mode;
        } else {
            this.enabled = enabled;
            this.mode = mode;
        }
    }

    @Override // com.google.android.gms.internal.ads.na_2
    public final void c(db_2.a_2 target) {
        boolean enabled = this.enabled;
        int mode = this.mode;
        int unusedFlag = com.google.android.gms.internal.ads.g_2.l0;
        i8_2.b_2 builder = va_2.B();
        // The enabled value is written through va_2.z only when A() on the new value differs from
        // it; mode is always written through va_2.y.
        if (((va_2) builder.m).A() != enabled) {
            // The same check of the n flag, with a call to n() and clearing the flag, comes before
            // each write to builder.m and before the write to target.m.
            if (builder.n) {
                builder.n();
                builder.n = false;
            }
            va_2.z((va_2) builder.m, enabled);
        }
        if (builder.n) {
            builder.n();
            builder.n = false;
        }
        va_2.y((va_2) builder.m, mode);
        va_2 settings = (va_2) ((i8_2) builder.j());
        if (target.n) {
            target.n();
            target.n = false;
        }
        db_2.A(target.m, settings);
    }

    @Override // player.PlaybackManager.Action
    public final void apply(Player.EventListener writer) {
        writer.onPlayerStateChanged(this.enabled, this.mode);
    }
}
