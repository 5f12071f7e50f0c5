/*
 * Tests the checks on the recovery e-mail screen that follows a new PIN: the first entry must look
 * like an address, and the second must match it exactly. The test reaches that screen by typing
 * the same PIN twice on a fresh app, then reads errors from the e-mail field's TextInputLayout.
 */
package app.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.bridania.xdplayer.content.ScanState;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hdvideoplayer.videoplayer.xdplayer.R;
import testsupport.AppDriver;

/**
 * The recovery e-mail screen after a new PIN: what it refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailFragmentTest {
    public AppDriver driver;

    @Before
    public void setUp() {
        ScanState.folders = null;
        driver = new AppDriver().grantStorage();
    }

    @After
    public void stop() {
        driver.stop();
    }

    /**
     * Sets text on a field of the top activity without tapping anything, so callers choose the
     * next action themselves.
     */
    public void enter(int field, String text) {
        ((EditText) driver.top().findViewById(field)).setText(text);
    }

    @Test
    public void addressMustBeWellFormedAndTypedTwiceAlike() {
        driver.start();
        driver.menu(R.id.private_folder);
        enter(R.id.pin_input, "1234");
        driver.tap("OK");
        enter(R.id.pin_input, "1234");
        driver.tap("OK");
        // The error is read from the TextInputLayout that wraps the field, not from the EditText.
        TextInputLayout layout = driver.top().findViewById(R.id.email_text_layout);
        enter(R.id.email_text, "me at example.org");
        driver.menu(R.id.next);
        assertEquals("This is not an e-mail address", String.valueOf(layout.getError()));
        enter(R.id.email_text, "me@example.org");
        // Editing the text alone, before next is pressed again, must already clear the earlier
        // error.
        assertNull(layout.getError());
        driver.menu(R.id.next);
        // The second address differs only in the case of its first letter, and it must still be
        // refused, so the comparison is case-sensitive.
        enter(R.id.email_text, "Me@example.org");
        driver.menu(R.id.done);
        assertEquals("The addresses don't match", String.valueOf(layout.getError()));
        assertTrue(driver.texts().contains("Enter the e-mail address again"));
        // After a failed confirmation neither value is saved, so the PIN typed earlier is stored
        // only together with the e-mail.
        assertNull(EmailFragment.getSavedEmail());
        assertNull(AccountFragment.getSavedPin());
    }
}
