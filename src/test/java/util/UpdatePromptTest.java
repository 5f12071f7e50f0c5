/*
 * Each test writes an "update" JSON block into the default preferences under "remote_config"
 * before starting the main screen, then looks for the prompt by its title. With app_ver 2 against
 * this version-1 install, the prompt shows, its update button sends the store link, and after a
 * restart it is gone. With app_ver 1, nothing is shown.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hdvideoplayer.videoplayer.xdplayer.R;
import testsupport.AppDriver;

/**
 * The update prompt at the main screen's start, from the remote config (its local stand-in reads
 * the "remote_config" preference). This install is version 1.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {
    AppDriver driver = new AppDriver().grantStorage();

    /**
     * Builds {"update":{...}} with this app's package name. apply() updates the in-memory
     * preferences at once, so the start that follows reads the new values.
     */
    void remoteConfig(int appVer, int updateVer) throws Exception {
        JSONObject update = new JSONObject().put("app_ver", appVer).put("package", driver.app.getPackageName())
                .put("type", 1).put("update_ver", updateVer).put("url_market", "market://details?id=xd.update")
                .put("title", "XD Player 2");
        PreferenceManager.getDefaultSharedPreferences(driver.app).edit()
                .putString("remote_config", new JSONObject().put("update", update).toString()).apply();
    }

    @Test
    public void newerVersionIsOfferedOnce() throws Exception {
        remoteConfig(2, 7);
        driver.start();
        assertNotNull(driver.find("XD Player 2"));
        driver.tap(driver.app.getString(R.string.update_now));
        // The last intent sent out of the app must carry the configured market link.
        Intent store = driver.outside.get(driver.outside.size() - 1);
        assertEquals("market://details?id=xd.update", store.getDataString());

        // Finishing the screen and starting it again keeps the preferences, so the second start
        // shows whether the offer is made only once.
        driver.top().finish();
        driver.start();
        assertNull(driver.find("XD Player 2"));
    }

    @Test
    public void noOfferForThisVersion() throws Exception {
        remoteConfig(1, 7);
        driver.start();
        assertNull(driver.find("XD Player 2"));
    }
}
