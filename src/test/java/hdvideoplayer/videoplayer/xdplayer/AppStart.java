package hdvideoplayer.videoplayer.xdplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Process;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import testsupport.AppDriver;

/**
 * Starts the app as a device would (README: mvn -B test -Dtest=AppStart): launches the manifest's
 * LAUNCHER activity with the real Application, lets the app open its next screens, answers the
 * system's permission dialog as a user tapping Allow, and prints each screen shown with the texts of
 * its views; the last one is saved as target/start.png. Kept out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    public ShadowActivity.PermissionsRequest answered;

    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver();
        // A fresh install: all files access not granted (Robolectric allows every app op).
        shadowOf((AppOpsManager) driver.app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), driver.app.getPackageName(),
                AppOpsManager.MODE_DEFAULT);
        Activity current = driver.start();
        String shown = null;
        for (int round = 0; round < 20 && current != null; round++) {
            String screen = describe(driver, current);
            if (!screen.equals(shown)) {
                shown = screen;
                System.out.print(screen);
            }
            if (!answerPermissions(driver, current) && !tapAllow(driver, current)) {
                break;
            }
            current = driver.settle();
        }
        savePng(current, new File("target/start.png"));
    }

    /**
     * The system's part: a permission request the app made is granted, as a user tapping Allow
     * in the system dialog.
     */
    public boolean answerPermissions(AppDriver driver, Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) {
            return false;
        }
        answered = request;
        shadowOf(driver.app).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        System.out.println("[start] permission granted: " + String.join(", ", request.requestedPermissions));
        return true;
    }

    /**
     * The user's part on the app's own permission screen: tapping its "Allow" button once.
     */
    public boolean tapAllow(AppDriver driver, Activity activity) {
        View button = answered == null ? driver.find(activity.getString(R.string.allow)) : null;
        if (button == null) {
            return false;
        }
        System.out.println("[start] user taps \"" + activity.getString(R.string.allow) + "\"");
        button.performClick();
        return true;
    }

    /**
     * The activity shown and the texts of its visible views, one a line.
     */
    public String describe(AppDriver driver, Activity activity) {
        StringBuilder sb = new StringBuilder("[start] screen: ").append(activity.getClass().getName()).append('\n');
        for (String text : driver.texts()) {
            sb.append("[start]   ").append(text).append('\n');
        }
        return sb.toString();
    }

    public void savePng(Activity activity, File file) throws Exception {
        if (activity == null) {
            return;
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] saved " + file.getPath());
    }
}
