/*
 * Shows one folder at a time as a path label above a list, and keeps entries in the same order as
 * the list's labels, so a tapped position maps straight to its File. Tapping a folder or ".."
 * calls showDirectory again. Tapping a file hands its path to the player through the listener and
 * dismisses the dialog. onPick dismisses only when the dialog field is set, and onDismiss resumes
 * playback only when resumeOnDismiss is true.
 */
package subtitle;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.player.menu.PlayerControl;
import app.player.menu.SubtitleOpenListener;
import app.util.DensityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * A small file browser for opening a subtitle file: folders and subtitle files of one folder,
 * ".." to go up. Picking a file loads it into the player and closes the dialog; closing it resumes
 * playback when opening it paused it.
 */
public class SubtitleOpenDialog implements DialogInterface.OnDismissListener {

    /**
     * Told which subtitle file was picked; SubtitleOpenListener carries the player.
     */
    public interface OpenListener {
    }

    public static final String[] SUBTITLE_EXTENSIONS = {".srt", ".ass", ".ssa", ".vtt", ".txt"};

    public final Activity context;
    public final OpenListener listener;
    public final PlayerControl host;
    public final View contentView;
    public final TextView pathView;
    public final ListView listView;
    public AlertDialog dialog;
    public boolean resumeOnDismiss;
    public File directory;
    /**
     * Runs parallel to the adapter's labels, so row i of the list is entries.get(i).
     */
    public final List<File> entries = new ArrayList<>();

    public SubtitleOpenDialog(Activity context, String startPath, OpenListener listener, PlayerControl host) {
        this.context = context;
        this.listener = listener;
        this.host = host;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = DensityUtil.dpToPx(context, 12.0f);
        pathView = new TextView(context);
        pathView.setPadding(pad, pad, pad, pad);
        pathView.setTextColor(Color.GRAY);
        listView = new ListView(context);
        layout.addView(pathView);
        // The list's width is MATCH_PARENT and its height is 0 with weight 1, so it fills the
        // space left under the path label.
        layout.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        contentView = layout;
        listView.setOnItemClickListener((parent, view, position, id) -> onPick(entries.get(position)));
        // A file path opens its folder, so "/sdcard/Movies/a.mp4" opens "/sdcard/Movies". A null
        // path, or one whose parent is not a folder either, falls back to the root "/".
        File start = startPath == null ? null : new File(startPath);
        if (start != null && !start.isDirectory()) {
            start = start.getParentFile();
        }
        if (start == null || !start.isDirectory()) {
            start = new File("/");
        }
        showDirectory(start);
    }

    public static boolean isSubtitleFile(String name) {
        // Lower-casing with a fixed locale lets "Movie.SRT" match, and the device language cannot
        // change the result.
        String lower = name.toLowerCase(Locale.ENGLISH);
        for (String ext : SUBTITLE_EXTENSIONS) {
            if (lower.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    public final void showDirectory(File dir) {
        directory = dir;
        entries.clear();
        List<String> labels = new ArrayList<>();
        // The root has no parent, so it gets no ".." row.
        if (dir.getParentFile() != null) {
            entries.add(dir.getParentFile());
            labels.add("..");
        }
        // listFiles gives null for a folder that cannot be read, and then only ".." is shown.
        File[] files = dir.listFiles();
        if (files != null) {
            // The files are sorted once by name, ignoring case, and then taken in two passes:
            // folders first, then files. A folder holding "b.srt", "A" and "c.mp4" lists "..",
            // "A/", "b.srt".
            Arrays.sort(files, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
            for (File file : files) {
                // Hidden folders are left out, but subtitle files are listed whether they are
                // hidden or not.
                if (file.isDirectory() && !file.isHidden()) {
                    entries.add(file);
                    labels.add(file.getName() + "/");
                }
            }
            for (File file : files) {
                if (file.isFile() && isSubtitleFile(file.getName())) {
                    entries.add(file);
                    labels.add(file.getName());
                }
            }
        }
        pathView.setText(dir.getPath());
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, labels));
    }

    public final void onPick(File file) {
        if (file.isDirectory()) {
            showDirectory(file);
            return;
        }
        ((SubtitleOpenListener) listener).fragment.loadSubtitle(file.getPath(), false, true, 0);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface d) {
        if (resumeOnDismiss && host != null) {
            host.resumePlayback(0);
        }
    }
}
