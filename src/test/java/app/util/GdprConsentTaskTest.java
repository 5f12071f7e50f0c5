/*
 * Checks the consent dialog on the main screen by setting the network country through the
 * TelephonyManager shadow before the activity starts. In Germany the dialog is shown, agreeing
 * records explicit consent, and a restart does not show it again. In the United States it never
 * appears.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.mopub.common.privacy.ConsentStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hdvideoplayer.videoplayer.xdplayer.R;
import testsupport.AppDriver;

/**
 * The consent dialog on the main screen: asked once where the GDPR applies, never elsewhere.
 */
@RunWith(RobolectricTestRunner.class)
public class GdprConsentTaskTest {
    AppDriver driver = new AppDriver().grantStorage();

    void inCountry(String iso) {
        // Must be called before driver.start, so that the main screen sees the country when it
        // starts.
        shadowOf((TelephonyManager) driver.app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso(iso);
    }

    @Test
    public void consentIsAskedOnceInTheGdprRegion() {
        inCountry("de");
        driver.start();
        String agree = driver.app.getString(R.string.gdpr_continue);
        assertNotNull(driver.find("Welcome to XD Player"));
        driver.tap(agree);
        assertNull(driver.find(agree));
        // The answer is read back through AdConfigStore as EXPLICIT_YES.
        assertEquals(ConsentStatus.EXPLICIT_YES, AdConfigStore.getConsentStatus(driver.app));

        // Finishing and restarting the main screen checks that the stored answer keeps the dialog
        // away.
        driver.top().finish();
        driver.start();
        assertNull(driver.find(agree));
    }

    @Test
    public void notAskedOutsideTheGdprRegion() {
        inCountry("us");
        driver.start();
        assertNull(driver.find(driver.app.getString(R.string.gdpr_continue)));
    }
}
