package clientapi;

import android.app.Activity;
import android.content.Intent;

/**
 * Hosts an activity that can start other activities for a result.
 */
public interface ActivityHost {

    /**
     * Starts an activity for result.
     *
     * @param intent      The {@link Intent} to start
     * @param requestCode The request code to identify the result
     */
    void startActivityForResult(Intent intent, int requestCode);

    /**
     * Returns the {@link Activity} associated with this host.
     */
    Activity getActivity();
}
