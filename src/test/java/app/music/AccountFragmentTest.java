/*
 * Tests the private folder's PIN lock by driving the real app under Robolectric through AppDriver,
 * starting from the video tab's menu. Some tests begin with no PIN and walk the whole setup:
 * create, confirm, recovery e-mail twice, then unlock. Others seed a saved PIN through the default
 * shared preferences before the app starts, so the screen opens straight on the unlock step. The
 * forgot-PIN tests also point the "mail_server" preference at a local MailServer or at a port with
 * no listener, to check both the sent and the failed outcome.
 */
package app.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import app.mail.MailServer;

import com.bridania.xdplayer.activities.SimpleFragmentActivity;
import com.bridania.xdplayer.content.ScanState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.List;

import hdvideoplayer.videoplayer.xdplayer.R;
import testsupport.AppDriver;

/**
 * The private folder's PIN screen, reached from the video tab's menu: setting a
 * PIN with its recovery e-mail, a wrong PIN refused, changing the PIN, and "forgot PIN".
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {
    /**
     * A new driver is built before each test and stopped after it, so no activity or file from one
     * test reaches the next.
     */
    public AppDriver driver;

    @Before
    public void setUp() {
        // ScanState.folders is static and lives on between tests in the same run, so it is cleared
        // before each one.
        ScanState.folders = null;
        driver = new AppDriver().grantStorage();
    }

    @After
    public void stop() {
        driver.stop();
    }

    /**
     * A device where the private folder was set up before, with PIN 1234.
     */
    public void savedPin() {
        // Writes the preference keys the app reads for an existing setup; apply() updates the
        // in-memory preferences at once, so the app sees them when openPrivateFolder starts it
        // next.
        PreferenceManager.getDefaultSharedPreferences(driver.app).edit().putString("_pin", "1234")
                .putString("_email", "me@example.org").putString("_secret", "s3cret").apply();
    }

    public void openPrivateFolder() {
        // Call this only after any preference seeding, because the app reads the saved PIN when
        // the screen opens.
        driver.start();
        // The value menu returns is checked to be a SimpleFragmentActivity, which proves the
        // private folder item opened its own activity.
        assertTrue(driver.menu(R.id.private_folder) instanceof SimpleFragmentActivity);
    }

    public void enterPin(String pin) {
        ((EditText) driver.top().findViewById(R.id.pin_input)).setText(pin);
        // Each PIN entry is a text change followed by a tap on OK, the same for the create,
        // confirm, current and unlock steps.
        driver.tap("OK");
    }

    public void enterEmail(String email, int menuItem) {
        ((EditText) driver.top().findViewById(R.id.email_text)).setText(email);
        // The e-mail screen moves on through a menu item (next after the first entry, done after
        // the second), not through a button.
        driver.menu(menuItem);
    }

    @Test
    public void setUpPinAndEmailThenOpenThePrivateFolder() {
        openPrivateFolder();
        assertTrue(driver.texts().contains("Create a PIN of at least 4 digits"));
        enterPin("1234");
        assertTrue(driver.texts().contains("Enter the PIN again"));
        enterPin("1234");
        // The recovery screen shows the new PIN back to the user, so its text is part of the
        // check.
        assertTrue(driver.texts().toString(), driver.texts().containsAll(List.of("Recovery e-mail", "Your PIN: 1234")));
        enterEmail("me@example.org", R.id.next);
        assertTrue(driver.texts().contains("Enter the e-mail address again"));
        enterEmail("me@example.org", R.id.done);
        assertEquals("me@example.org", EmailFragment.getSavedEmail());
        assertTrue(AccountFragment.isPremiumUser());
        assertTrue(driver.texts().toString(), driver.texts().containsAll(List.of("Enter your PIN", "Forgot PIN?")));
        enterPin("1234");
        // A correct PIN replaces the lock screen in R.id.body with the video list of the private
        // folder, empty here, hence "0 videos".
        assertTrue(screen() instanceof MediaListFragment);
        assertTrue(driver.texts().toString(), driver.texts().containsAll(List.of("Private folder", "0 videos")));
    }

    @Test
    public void newPinMustBeLongEnoughAndTypedTwiceAlike() {
        openPrivateFolder();
        enterPin("12");
        // String.valueOf turns a missing error into the text "null", so a missing message fails
        // the equality with both values shown instead of throwing.
        assertEquals("The PIN needs at least 4 digits", String.valueOf(pinError()));
        enterPin("1234");
        // The confirmation differs from the first entry only in digit order, which must still
        // count as a mismatch.
        enterPin("1243");
        assertEquals("The PINs don't match", String.valueOf(pinError()));
        // A mismatch goes back to the create step, so the user has to type both PINs again.
        assertTrue(driver.texts().contains("Create a PIN of at least 4 digits"));
        assertTrue(screen() instanceof AccountFragment);
        assertTrue(!AccountFragment.isPremiumUser());
    }

    @Test
    public void wrongPinIsRefused() {
        savedPin();
        openPrivateFolder();
        // With the seeded PIN 1234, entering 4321 must leave the lock screen in place with an
        // error on the field.
        enterPin("4321");
        assertEquals("Wrong PIN", String.valueOf(pinError()));
        assertTrue(screen() instanceof AccountFragment);
        enterPin("1234");
        assertTrue(screen() instanceof MediaListFragment);
    }

    @Test
    public void changePinAsksTheCurrentOneFirst() {
        savedPin();
        openPrivateFolder();
        // The edit item asks for the current PIN first; after it come the same create, confirm and
        // two-e-mail steps as a first setup.
        driver.menu(R.id.edit);
        assertTrue(driver.texts().contains("Enter your current PIN"));
        enterPin("1234");
        enterPin("5678");
        enterPin("5678");
        enterEmail("new@example.org", R.id.next);
        enterEmail("new@example.org", R.id.done);
        // Both the PIN and the e-mail are replaced, and a toast confirms the change.
        assertEquals("5678", AccountFragment.getSavedPin());
        assertEquals("new@example.org", EmailFragment.getSavedEmail());
        assertEquals(driver.app.getString(R.string.modify_pin_success), ShadowToast.getTextOfLatestToast());
        assertTrue(driver.texts().contains("Enter your PIN"));
    }

    @Test
    public void forgotPinMailsItToTheRecoveryAddress() throws Exception {
        savedPin();
        MailServer server = new MailServer();
        // Points the app's mail sending at the local test server.
        PreferenceManager.getDefaultSharedPreferences(driver.app).edit().putString("mail_server", server.url()).apply();
        openPrivateFolder();
        driver.tap("Forgot PIN?");
        assertTrue(driver.texts().toString(), driver.texts().containsAll(List.of("E-mail sent",
                "Your PIN has been sent to me@example.org.\n\nCheck your inbox and spam folder.")));
        // Exactly one message is expected; the test reads element 0 as the recipient and element 1
        // as a text that must contain the PIN.
        assertEquals(1, server.outbox.size());
        assertEquals("me@example.org", server.outbox.get(0)[0]);
        assertTrue(server.outbox.get(0)[1].contains("1234"));
        server.close();
    }

    @Test
    public void forgotPinWithoutAConnectionSaysSo() throws Exception {
        savedPin();
        // Port 0 makes the system pick a free port; closing the socket at once leaves that port
        // with nothing listening, so the app's connection attempt fails.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        PreferenceManager.getDefaultSharedPreferences(driver.app).edit()
                .putString("mail_server", "http://127.0.0.1:" + closed.getLocalPort()).apply();
        openPrivateFolder();
        driver.tap("Forgot PIN?");
        assertTrue(driver.texts().toString(), driver.texts().containsAll(List.of("No connection",
                "Check your network and try again.")));
    }

    public CharSequence pinError() {
        // Reads the error set on the PIN field of the activity on top; it is null when the last
        // entry was accepted.
        return ((EditText) driver.top().findViewById(R.id.pin_input)).getError();
    }

    public Object screen() {
        // Returns whatever fragment sits in the R.id.body container of the top activity, which
        // tells the lock screen from the folder list.
        return ((FragmentActivity) driver.top()).getSupportFragmentManager().findFragmentById(R.id.body);
    }
}
