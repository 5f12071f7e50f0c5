/*
 * Wraps a DiscoveryManager binder interface and shares one static Logger, tagged
 * "DiscoveryManager", across all holders.
 */
package cast.framework.ipc;

import com.google.android.gms.cast.internal.Logger;


public final class DiscoveryManagerHolder
{
    public static final Logger logger = new Logger("DiscoveryManager");
    public final DiscoveryManager discoveryManager;

    public DiscoveryManagerHolder(DiscoveryManager discoveryManager)
    {
        this.discoveryManager = discoveryManager;
    }
}
