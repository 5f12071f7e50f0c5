package app.music;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import hdvideoplayer.videoplayer.xdplayer.R;
import testsupport.AppDriver;

/**
 * The permission screen after the user refused: "Allow" asks again while the system would still
 * ask; once the user chose not to be asked again, only "Open settings" can help.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionFragmentTest {
    AppDriver driver = new AppDriver();

    void refuse(Activity activity, boolean askAgain) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        for (String permission : request.requestedPermissions) {
            shadowOf(driver.app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, askAgain);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        // The system answers: its dialog is closed, so the activity may ask again.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        driver.settle();
    }

    @Test
    public void openSettingsOnlyWhenTheSystemWillNotAskAgain() {
        shadowOf((AppOpsManager) driver.app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), driver.app.getPackageName(),
                AppOpsManager.MODE_DEFAULT);
        Activity activity = driver.start();
        String allow = driver.app.getString(R.string.allow);
        String openSettings = driver.app.getString(R.string.open_setting);
        driver.tap(allow);
        refuse(activity, true);
        assertNotNull(driver.find(allow));
        assertNull(driver.find(openSettings));

        driver.tap(allow);
        refuse(activity, false);
        assertNotNull(driver.find(openSettings));
    }
}
