package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.mediarouter.media.MediaRouter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import app.playlist.MediaDatabase;
import app.util.MediaLibrary;
import app.util.ScanPaths;

import com.bridania.xdplayer.content.ScanState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app under Robolectric as a device and its user would: starts the manifest's LAUNCHER
 * activity with the real Application, starts each activity the app asks for, and lets the main looper
 * and the app's worker threads run until they are quiet.
 */
public class AppDriver {
    public final Application app = RuntimeEnvironment.getApplication();
    public final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /** Intents the app started for other apps (a share chooser, a system screen), oldest first. */
    public final List<Intent> outside = new ArrayList<>();
    /**
     * Activities stopped under another one the app started.
     */
    public final java.util.Set<Activity> covered = new java.util.HashSet<>();
    /** Who started each activity, so a finished one's result goes back to it. */
    public final java.util.Map<Activity, Activity> callers = new java.util.HashMap<>();

    /**
     * Mounts the device's shared storage (Robolectric starts without one).
     */
    public AppDriver() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir("sdcard");
        // A fresh process: each test has its own storage folder, and no songs or video folders
        // are known yet (Robolectric keeps the app's static state from test to test).
        ScanPaths.rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        MediaLibrary.instance = new MediaLibrary();
        MediaDatabase.mediaFiles = new ArrayList<>();
        ScanState.folders = null;
        // The media router (androidx) is process-wide and outlives the app Robolectric made for an
        // earlier test: this app gets its own.
        try {
            Field global = MediaRouter.class.getDeclaredField("sGlobal");
            global.setAccessible(true);
            global.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A device where the user already allowed the app to read the media.
     */
    public AppDriver grantStorage() {
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        return this;
    }

    /**
     * Starts the launcher activity and follows the app to the screen it settles on.
     */
    public Activity start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(app, info.activityInfo.name);
        launch(launcher);
        return settle();
    }

    public Activity launch(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // The screen below is paused while the new one starts, and stopped once it is covered.
            ActivityController<? extends Activity> below = null;
            for (ActivityController<? extends Activity> open : started) {
                if (!open.get().isFinishing() && !covered.contains(open.get())) {
                    below = open;
                }
            }
            if (below != null) {
                below.pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            if (below != null) {
                below.stop();
                covered.add(below.get());
            }
            started.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper (with its clock) and gives worker threads time, starting every activity
     * the app asked for meanwhile, until nothing more happens. Returns the top activity.
     */
    public Activity settle() {
        for (int round = 0; round < 20; round++) {
            // A finished activity is taken down at once, as the system pauses it before time goes on.
            top();
            for (int i = 0; i < 5; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                sleep(50);
                waitForWorkers();
            }
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                // a finished activity's result may start more work
                if (!anyFinished()) {
                    break;
                }
                continue;
            }
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                outside.add(next);
                continue;
            }
            Activity caller = top();
            callers.put(launch(next), caller);
        }
        return top();
    }

    boolean anyFinished() {
        for (ActivityController<? extends Activity> controller : started) {
            if (controller.get().isFinishing() || controller.get().isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hands a finished activity's result to the activity that started it for one, as the system does.
     */
    void returnResult(Activity finished) {
        Activity caller = callers.remove(finished);
        if (caller != null && !caller.isDestroyed()) {
            try {
                shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
            } catch (RuntimeException notForResult) {
                // started with startActivity: no result goes back
            }
        }
    }

    /**
     * Waits (up to 10 s) while a worker thread of the app is running or blocked: a thread that is
     * not a daemon and is not waiting for work.
     */
    public static void waitForWorkers() {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            boolean busy = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                Thread.State state = thread.getState();
                // A server thread waiting in its selector (a local stand-in's) is idle, not busy.
                StackTraceElement[] stack = thread.getStackTrace();
                boolean waitingForIo = stack.length > 0 && stack[0].getClassName().startsWith("sun.nio.ch.");
                if (thread != Thread.currentThread() && !thread.isDaemon() && !waitingForIo
                        && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED)) {
                    busy = true;
                }
            }
            if (!busy) {
                return;
            }
            sleep(10);
        }
    }

    /**
     * The newest activity that is not finishing; finished ones are taken down.
     */
    public Activity top() {
        ActivityController<? extends Activity> top = null;
        for (ActivityController<? extends Activity> controller : new ArrayList<>(started)) {
            if (controller.get().isFinishing() || controller.get().isDestroyed()) {
                if (!controller.get().isDestroyed()) {
                    if (!covered.remove(controller.get())) {
                        controller.pause().stop();
                    }
                    controller.destroy();
                }
                started.remove(controller);
                returnResult(controller.get());
            } else {
                top = controller;
            }
        }
        // Uncovered again, the screen below comes back.
        if (top != null && covered.remove(top.get())) {
            top.restart().resume();
        }
        return top == null ? null : top.get();
    }

    /**
     * Taps the visible view showing this text (in the top activity's window, or in a shown dialog
     * or popup when given its root view), and lets the app react.
     */
    public Activity tap(String text) {
        View view = find(text);
        if (view == null) {
            throw new AssertionError("nothing shows \"" + text + "\"");
        }
        return tap(view);
    }

    /**
     * Taps this view, and lets the app react.
     */
    public Activity tap(View view) {
        // A row of a list (a chooser's, a dialog's items) is tapped as the list's item, unless the
        // view in it has a tap of its own (a row's close button).
        for (View row = view; row.getParent() instanceof View && !view.hasOnClickListeners(); row = (View) row.getParent()) {
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return settle();
            }
        }
        view.performClick();
        return settle();
    }

    /**
     * Picks the item with this title from the top activity's toolbar menu (its overflow and
     * sub-menus included), as a user opening the menu and tapping it, and lets the app react.
     */
    public Activity menu(String title) {
        androidx.appcompat.widget.Toolbar toolbar = find(top().getWindow().getDecorView(), androidx.appcompat.widget.Toolbar.class);
        android.view.MenuItem item = toolbar == null ? null : find(toolbar.getMenu(), title);
        if (item == null || !item.isVisible() || !item.isEnabled()) {
            throw new AssertionError("no menu item \"" + title + "\"");
        }
        toolbar.getMenu().performIdentifierAction(item.getItemId(), 0);
        return settle();
    }

    public static android.view.MenuItem find(android.view.Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            android.view.MenuItem item = menu.getItem(i);
            if (item.isVisible() && title.contentEquals(item.getTitle())) {
                return item;
            }
            if (item.hasSubMenu() && find(item.getSubMenu(), title) != null) {
                return find(item.getSubMenu(), title);
            }
        }
        return null;
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The visible view showing this text, searched in the top activity and in every window shown
     * over it (dialogs, sheets, popups).
     */
    public View find(String text) {
        for (View root : roots()) {
            View found = find(root, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public List<View> roots() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root != null && root.isShown()) {
                roots.add(0, root);
            }
        }
        return roots;
    }

    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View clickable = view;
            while (!clickable.isClickable() && clickable.getParent() instanceof View && !(clickable.getParent() instanceof AdapterView)) {
                clickable = (View) clickable.getParent();
            }
            return clickable.isClickable() ? clickable : view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The texts of the visible views in every shown window, in order.
     */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : roots()) {
            collectTexts(root, texts);
        }
        return texts;
    }

    public static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Taps the view with this id inside the row showing this text (a row's "more" button), and
     * lets the app react.
     */
    public Activity tap(String rowText, int viewId) {
        View row = find(rowText);
        if (row == null || row.findViewById(viewId) == null) {
            throw new AssertionError("no row showing \"" + rowText + "\" with that view");
        }
        row.findViewById(viewId).performClick();
        return settle();
    }

    /**
     * Picks this item of the top activity's options menu, and lets the app react.
     */
    public Activity menu(int itemId) {
        shadowOf(top()).clickMenuItem(itemId);
        return settle();
    }

    /**
     * The text field shown in the topmost window (a dialog's or the screen's), as a user focusing it.
     */
    public EditText editText() {
        for (View root : roots()) {
            List<View> views = new ArrayList<>();
            collect(root, views);
            for (View view : views) {
                if (view instanceof EditText && view.isShown()) {
                    return (EditText) view;
                }
            }
        }
        throw new AssertionError("no text field shown");
    }

    public static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    /**
     * Takes down every activity still running (the end of a test), so nothing of it outlives the test.
     */
    public void stop() {
        for (ActivityController<? extends Activity> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        started.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A file placed in the device's shared storage, as a user copying media onto it.
     */
    public File putFile(String relativePath, byte[] content) {
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
