package ads.network;

import android.os.Environment;
import android.os.StatFs;

import app.ads.AdsServices;
import app.ads.Flags;

/**
 * Reports the free space of the data directory in kilobytes when the matching flag is on.
 */
public class Api14Platform extends BasePlatform {

    @Override
    public final long getAvailableDataBytes() {
        // -1 means the figure is not reported while the flag is off.
        if (!AdsServices.instance.flagReader.get(Flags.availableStorageEnabled).booleanValue()) {
            return -1;
        }
        final StatFs availableStat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        // Truncating division to kilobytes. For example, 2,097,152 free bytes gives 2048.
        return (availableStat.getAvailableBytes() / 1024);
    }

    @Override
    public final int getApiLevel() {
        // 0xE is 14.
        return 0xE;
    }

}
