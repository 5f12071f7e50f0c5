/*
 * Wraps PendingIntent.getActivities, so callers get one PendingIntent that starts the whole given
 * intent array with the given flags and options.
 */
package app.compat;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityIntents {
    public static PendingIntent create(Context c, int requestCode, Intent[] intents, int flags, Bundle b) {
        return PendingIntent.getActivities(c, requestCode, intents, flags, b);
    }
}
