/*
 * Drives the settings screen through the app's own UI with AppDriver and checks both what the
 * screen shows and what it writes to the default shared preferences. Each test starts the app,
 * usually through openSettings, taps rows by their resource label and then reads back a stored
 * preference, the activity now on top, an outgoing intent or a loaded page. Several tests leave
 * with onBackPressed followed by settle, so the main screen can react to the changed setting
 * before the assertions run. Outgoing intents are read from driver.outside, newest last.
 */
package app.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.bridania.xdplayer.activities.FileExplorerActivity;
import com.bridania.xdplayer.activities.SettingWebViewActivity;
import com.self.promote.activity.PolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.AdConfigStore;
import hdvideoplayer.videoplayer.xdplayer.R;
import testsupport.AppDriver;

import java.util.Arrays;

/**
 * The settings screen, reached as a user does: main screen, Music tab, menu "Settings".
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own driver and app.
     */
    AppDriver driver = new AppDriver().grantStorage();

    /**
     * Resolves the label through the app's context so it matches the text the screen shows; args
     * fill format placeholders, as in s(R.string.version, "1.0").
     */
    String s(int id, Object... args) {
        return driver.app.getString(id, args);
    }

    /**
     * The preference file the settings screen writes to and the assertions read from.
     */
    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(driver.app);
    }

    /**
     * Settings is reached from the Music tab's menu, so the tab tap must come first; the activity
     * returned by driver.menu is handed back to the caller.
     */
    Activity openSettings() {
        driver.start();
        driver.tap(s(R.string.music));
        return driver.menu(s(R.string.setting));
    }

    @Test
    public void togglesAreSavedAndShownAgain() {
        openSettings();
        // Three arrays matched by index: row label, stored key and that key's default. One tap
        // flips a toggle, so the stored value must be the opposite of its default. For example,
        // index 3 defaults to false and must read true; the key is the assertion message, which
        // names the failing row.
        int[] rows = {R.string.remember_bright, R.string.play_next, R.string.play_resume, R.string.remember_subtitle,
                R.string.remember_ratio, R.string.double_tap_fast_forward, R.string.remember_background_play};
        String[] keys = {"rememberBright", "playNext", "playResume", "yw1w9Q6K", "w9Q6yw1K", "FFOJyafO", "Ha0o3OYi"};
        boolean[] defaults = {true, true, true, false, false, true, false};
        for (int i = 0; i < rows.length; i++) {
            driver.tap(s(rows[i]));
            assertEquals(keys[i], !defaults[i], prefs().getBoolean(keys[i], defaults[i]));
        }
        // Rows that defaulted to true are now off, so the off label must be on screen.
        assertTrue(driver.texts().contains(s(R.string.off)));
        // Leaving and reopening proves the switches are drawn from saved values: play next
        // (default true) must read unchecked and remember subtitle (default false) checked.
        driver.top().onBackPressed();
        driver.settle();
        // The menu is opened again without tapping Music, from the screen the back press left on
        // top.
        Activity activity = driver.menu(s(R.string.setting));
        assertFalse(((Switch) activity.findViewById(R.id.play_next_switch)).isChecked());
        assertTrue(((Switch) activity.findViewById(R.id.remember_subtitle_switch)).isChecked());
    }

    @Test
    public void turningTheMusicTabOffAsksFirst() {
        // The settings screen is hosted in the main activity, so the cast holds and the same
        // activity is checked after going back.
        FileExplorerActivity activity = (FileExplorerActivity) openSettings();
        // Switching the music tab off first asks for confirmation; Cancel must leave both the
        // switch and the stored value on.
        driver.tap(s(R.string.show_music));
        assertTrue(driver.texts().contains(s(R.string.trun_off_music_tips)));
        driver.tap(s(R.string.cancel));
        assertTrue(((Switch) activity.findViewById(R.id.show_music_switch)).isChecked());
        // With true as the default, a missing key also passes; the check is that no false was
        // written.
        assertTrue(prefs().getBoolean("VR1LMrV3", true));

        // The second attempt confirms with the turn-off button, which stores false.
        driver.tap(s(R.string.show_music));
        driver.tap(s(R.string.subtitle_turn_off));
        assertFalse(prefs().getBoolean("VR1LMrV3", true));
        activity.onBackPressed();
        driver.settle();
        // Back on the main screen the tabs stay hidden and the video list is shown.
        assertEquals(0, activity.findViewById(R.id.bottom_tab).getLayoutParams().height);
        // With the tab bar at zero height, the video tab is the selected one.
        assertTrue(activity.findViewById(R.id.video_tab).isSelected());
    }

    @Test
    public void showingHiddenFilesRescansTheVideoTab() {
        // A file inside a dot-folder is left out by default, so find returns null until show
        // hidden files is turned on and going back makes the list show it.
        driver.putFile(".Secret/clip.mp4", new byte[16]);
        driver.start();
        assertNull(driver.find(".Secret"));
        // Settings is opened straight after start here, without switching to the Music tab.
        driver.menu(s(R.string.setting));
        driver.tap(s(R.string.show_hidden_file));
        driver.top().onBackPressed();
        driver.settle();
        assertNotNull(driver.find(".Secret"));
    }

    @Test
    public void languageRestartsTheAppInTheChosenLanguage() {
        openSettings();
        driver.tap(s(R.string.language));
        // Choosing a language restarts the main activity; tap returns the new top activity. From
        // here on the labels are given as literal translated text.
        Activity restarted = driver.tap("Deutsch");
        assertTrue(restarted instanceof FileExplorerActivity);
        // The restarted screen opens the settings again, in the new language and naming it.
        shows("Einstellungen", "Sprache", "Deutsch");
        driver.top().onBackPressed();
        driver.settle();
        shows("Keine Videos vorhanden", "Musik", "Wiedergabeliste");
        // A language with a region (values-zh-rCN).
        driver.menu("Einstellungen");
        driver.tap("Sprache");
        // The entry is further down the dialog's list: the user scrolls to it.
        AppDriver.find(driver.roots().get(0), ListView.class).setSelection(14);
        driver.settle();
        driver.tap("简体中文");
        shows("设置", "语言", "简体中文");
        driver.top().onBackPressed();
        driver.settle();
        shows("这里没有视频", "视频", "音乐", "播放列表");
    }

    void shows(String... texts) {
        // On failure the message lists every visible text, so a missing label is easy to spot.
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList(texts)));
    }

    @Test
    public void displayDecoderAndVersion() {
        Activity activity = openSettings();
        // The version row formats its string with "1.0".
        assertTrue(driver.texts().contains(s(R.string.version, "1.0")));

        driver.tap(s(R.string.decoder));
        // The test picks the entry at index 1 of decoder_items; that index is what is stored under
        // DefaultDecoder, and the row's description then names the same entry.
        String hardware = activity.getResources().getStringArray(R.array.decoder_items)[1];
        driver.tap(hardware);
        assertEquals(1, prefs().getInt("DefaultDecoder", 0));
        assertTrue(driver.texts().contains(s(R.string.setting_decoder_desc, hardware)));

        // Checking clock and confirming stores 2 under the display key; reopening the dialog must
        // show clock checked and battery unchecked.
        driver.tap(s(R.string.setting_display_title));
        driver.tap(s(R.string.clock));
        driver.tap(s(R.string.ok));
        assertEquals(2, prefs().getInt("DFWEsdO6", 0));
        driver.tap(s(R.string.setting_display_title));
        // The dialog's checkboxes are reached through the root view of its clock label.
        View dialog = driver.find(s(R.string.clock)).getRootView();
        assertTrue(((CheckBox) dialog.findViewById(R.id.clock_check)).isChecked());
        assertFalse(((CheckBox) dialog.findViewById(R.id.battery_check)).isChecked());
    }

    @Test
    public void feedbackSendsAnEmail() {
        openSettings();
        driver.tap(s(R.string.feedback));
        ((EditText) driver.find(s(R.string.feedback_submit)).getRootView().findViewById(R.id.suggest_feedback_et))
                .setText("Subtitles too small");
        driver.tap(s(R.string.feedback_submit));
        // The newest outgoing intent is a chooser that wraps the mail intent in EXTRA_INTENT; the
        // typed text must open the mail body.
        Intent chooser = driver.outside.get(driver.outside.size() - 1);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("support@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Subtitles too small"));
    }

    @Test
    public void pagesAndGroupLink() throws Exception {
        openSettings();
        int[] rows = {R.string.help, R.string.legal, R.string.thank_you, R.string.policy};
        String[] pages = {"Help", "Legal", "ThankYou", "Policy"};
        for (int i = 0; i < rows.length; i++) {
            Activity page = driver.tap(s(rows[i]));
            assertTrue(page instanceof SettingWebViewActivity);
            String url = shadowOf(((SettingWebViewActivity) page).webView).getLastLoadedUrl();
            assertEquals("file:///android_asset/" + pages[i] + ".html", url);
            // open throws if the page is absent from the app's assets, failing the test; this is
            // why the method declares throws Exception.
            driver.app.getAssets().open(pages[i] + ".html").close();
            // Returns to the settings screen before the next row is tapped.
            page.onBackPressed();
            driver.settle();
        }
        // The join group row sends a VIEW intent out of the app for a web link.
        driver.tap(s(R.string.join_group));
        Intent link = driver.outside.get(driver.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().startsWith("https://www.facebook.com/groups/"));
    }

    @Test
    public void policyInTheGdprRegionIsTheHostedPage() {
        // A user in the GDPR region who has already answered the consent dialog.
        AdConfigStore.getPreferences(driver.app).edit().putInt("region_type", 1).putString("gdpr_status", "EXPLICIT_YES").apply();
        openSettings();
        Activity page = driver.tap(s(R.string.policy));
        assertTrue(page instanceof PolicyActivity);
        assertEquals(s(R.string.policy), page.getTitle().toString());
        assertEquals("https://www.privacy.example/policy_eu.html", shadowOf(((PolicyActivity) page).webView).getLastLoadedUrl());
    }
}
