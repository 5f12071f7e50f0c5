/*
 * Robolectric tests take the first screen through its storage permission flow. Each test starts
 * the app with AppDriver, taps Allow, plays the system's reply with answer(), and checks which
 * fragment holds R.id.body. freshInstall turns all files access to MODE_DEFAULT before each test,
 * and restoreSdk writes back the SDK_INT held in sdk, because one test lowers it to 29 by
 * reflection. mayAskAgain has to come before answer: the screen only picks between Allow and Open
 * settings once the denial arrives.
 */
package app.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.bridania.xdplayer.activities.MusicPlayActivity;
import com.bridania.xdplayer.activities.SimpleFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

import hdvideoplayer.videoplayer.xdplayer.R;
import testsupport.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class PermissionFragmentTest {
    /**
     * Made fresh in freshInstall, so no test sees another's taps or grants.
     */
    public AppDriver driver;
    /**
     * Read when JUnit builds the instance, before any test changes it, so it holds the runner's
     * own SDK level for restoreSdk.
     */
    public final int sdk = Build.VERSION.SDK_INT;

    /**
     * A fresh install: neither media permissions nor all files access (Robolectric allows every app op).
     */
    @Before
    public void freshInstall() {
        driver = new AppDriver();
        // With the op back at default, all files access counts as not held, so start() shows the
        // permission screen and not the tabs.
        setAllFilesAccess(AppOpsManager.MODE_DEFAULT);
    }

    @After
    public void restoreSdk() {
        // SDK_INT is static, so without this the 29 set below API 30 would carry into the tests
        // that follow.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    public void setAllFilesAccess(int mode) {
        // Sets the MANAGE_EXTERNAL_STORAGE op for this app's uid and package on the shadow
        // AppOpsManager. The app reads this mode back, as the settings test shows by setting
        // MODE_ALLOWED and then expecting the tabs.
        shadowOf((AppOpsManager) driver.app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), driver.app.getPackageName(), mode);
    }

    /**
     * The system's permission dialog, answered Allow or Deny; returns the permissions asked for.
     */
    public String[] answer(Activity activity, boolean allow) {
        // Uses the activity's most recent request, so a tap on Allow must come first to put one
        // there.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        // One result per permission, all alike: two permissions denied give {DENIED, DENIED}.
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            // Only granting on the shadow app makes later permission checks see the grant; the
            // result array alone changes nothing stored.
            shadowOf(driver.app).grantPermissions(request.requestedPermissions);
        }
        // The system clears the pending request as it delivers the answer.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        // The request code and permissions go back exactly as the activity sent them, so its own
        // matching on the code still works.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Lets fragment transactions posted while handling the result run before the caller looks
        // at the body.
        driver.settle();
        return request.requestedPermissions;
    }

    /**
     * Whether the system would still show its dialog for these permissions (true after a first
     * denial) or not (the user chose "don't ask again").
     */
    public void mayAskAgain(boolean again, String... permissions) {
        for (String permission : permissions) {
            shadowOf(driver.app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, again);
        }
    }

    public Object body(Activity activity) {
        // The fragment now in the body container; the cast assumes every screen under test is a
        // FragmentActivity.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.body);
    }

    @Test
    public void deniedKeepsPermissionScreenAllowedShowsTabs() {
        Activity main = driver.start();
        assertTrue(body(main) instanceof PermissionFragment);
        driver.tap(main.getString(R.string.allow));
        // The rationale is true, so the system would ask again, and the screen must keep offering
        // Allow.
        mayAskAgain(true, "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
        // At the runner's default SDK level the app asks for the two media permissions, video
        // first.
        assertArrayEquals(new String[]{"android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO"},
                answer(main, false));
        assertTrue(body(main) instanceof PermissionFragment);
        assertFalse(driver.texts().contains(main.getString(R.string.no_video)));

        driver.tap(main.getString(R.string.allow));
        answer(main, true);
        assertTrue(body(main) instanceof VideoFolderFragment);
        // No video files were put on the device, so the video folder page shows its empty text.
        assertTrue(driver.texts().contains(main.getString(R.string.no_video)));
    }

    @Test
    public void openSettingsOnlyOnceTheSystemWillNotAskAgain() {
        Activity main = driver.start();
        String allow = main.getString(R.string.allow);
        String openSettings = main.getString(R.string.open_setting);
        driver.tap(allow);
        mayAskAgain(true, "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
        answer(main, false);
        assertTrue(driver.texts().contains(allow));
        assertFalse(driver.texts().contains(openSettings));

        driver.tap(allow);
        // The rationale is now false, which is the "don't ask again" state, so after this denial
        // the screen switches to Open settings.
        mayAskAgain(false, "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
        answer(main, false);
        assertTrue(driver.texts().contains(openSettings));
    }

    @Test
    public void allFilesAccessGrantedInSettingsShowsTabsOnReturn() {
        Activity main = driver.start();
        // This button leaves the app for the system's all files access page instead of showing a
        // dialog.
        driver.find("Grant All Permission").performClick();
        Intent settings = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        // Stands for the user switching access on in that settings page.
        setAllFilesAccess(AppOpsManager.MODE_ALLOWED);
        // Pausing and resuming the first started activity is what returning from settings does.
        // The tabs showing afterwards means the screen checks access again on resume.
        driver.started.get(0).pause().resume();
        driver.settle();
        assertTrue(body(main) instanceof VideoFolderFragment);
    }

    @Test
    public void belowApi30StoragePermissionScreenShowsTabsWhenAllowed() {
        // Must be set before start(), because the app chooses the storage permission screen and
        // its permission list from this level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        Activity main = driver.start();
        assertTrue(body(main) instanceof PermissionFragment2);
        driver.tap(main.getString(R.string.allow));
        assertArrayEquals(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"},
                answer(main, true));
        assertTrue(body(main) instanceof VideoFolderFragment);
    }

    @Test
    public void musicOpenedFromAnotherAppAsksThroughPermissionScreen() {
        File song = driver.putFile("Music/a.mp3", new byte[]{1});
        // The shadow player reports 60000 ms for this path, which later shows as "01:00".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity music = driver.launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(song))
                .setClassName(driver.app, MusicPlayActivity.class.getName()));
        // settle returns the top activity: the music player has opened a separate permission
        // screen over itself.
        Activity screen = driver.settle();
        assertTrue(screen instanceof SimpleFragmentActivity);
        assertTrue(body(screen) instanceof PermissionFragment);
        driver.tap(screen.getString(R.string.allow));
        answer(screen, true);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Robolectric does not hand the finished screen's result back by itself, so the RESULT_OK
        // is passed to the music activity here.
        shadowOf(music).receiveResult(screen.getIntent(), Activity.RESULT_OK, null);
        driver.settle();
        // The on-screen texts are the failure message, so a miss shows what was displayed instead.
        assertTrue(driver.texts().toString(), driver.texts().contains("01:00"));
    }
}
