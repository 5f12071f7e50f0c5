/*
 * Builds an AlertDialog around an EditText seeded with the current name minus its extension, and
 * overrides the positive button so invalid input keeps the dialog open. On accept it records
 * newPath and calls onRenameStarted. It then checks write access with DocumentFileUtils on
 * BackgroundExecutor and posts the outcome back to the main thread through AppContextWrapper. show
 * must run before context, dialog or newPath are read.
 */
package app.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.core.AppContextWrapper;
import app.playlist.BackgroundExecutor;

import hdvideoplayer.videoplayer.xdplayer.R;

import java.io.File;

/**
 * Asks for a new name for a file or folder. An empty name or one already taken in the same folder
 * is refused in the dialog. A valid name is checked for write access off the main thread; the
 * callback then gets onRenameSuccess, and the RenameTask it starts does the rename.
 */
public class RenameDialog {

    public interface Callback {
        void onRenameStarted();

        void onRenameFailed();

        void onRenameSuccess();

        void onRenamed(String oldPath, String newPath, Object extra);
    }

    public final String path;
    public final Object item;
    public final Callback callback;
    public Context context;
    public RenameTask renameTask;
    public String newPath;
    public AlertDialog dialog;

    public RenameDialog(String path, Object item, Callback callback) {
        this.path = path;
        this.item = item;
        this.callback = callback;
    }

    public void show(Fragment fragment) {
        context = fragment.requireContext();
        final File file = new File(path);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // A file keeps its extension; only the part before it is edited.
        final String extension = !file.isDirectory() && dot > 0 ? name.substring(dot) : "";
        // For "clip.mp4" the extension is ".mp4" and "clip" is edited. A folder, or a name whose
        // only dot is first such as ".nomedia", is edited in full.
        name = name.substring(0, name.length() - extension.length());
        final EditText input = new EditText(context);
        input.setSingleLine();
        input.setText(name);
        input.setSelection(name.length());
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.rename)
                .setView(input)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, null)
                .show();
        // The listener is replaced after show() so the button no longer closes the dialog by
        // itself, letting error cases return with the dialog still open. getButton only returns
        // the button once the dialog is showing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.isEmpty()) {
                    input.setError(context.getString(R.string.rename_empty));
                    return;
                }
                // The kept extension is added back, so typing "movie" for "clip.mp4" targets
                // "movie.mp4" in the same folder.
                File target = new File(file.getParentFile(), text + extension);
                // An unchanged name just closes the dialog, and the callback is never called.
                if (target.getName().equals(file.getName())) {
                    dialog.dismiss();
                    return;
                }
                if (target.exists()) {
                    input.setError(context.getString(R.string.rename_exists));
                    return;
                }
                newPath = target.getAbsolutePath();
                dialog.dismiss();
                callback.onRenameStarted();
                // The write check may touch storage, so it runs off the main thread, and the
                // callback is then invoked on the main thread.
                BackgroundExecutor.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        final boolean writable = DocumentFileUtils.canWrite(context, file);
                        AppContextWrapper.instance.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (writable) {
                                    callback.onRenameSuccess();
                                } else {
                                    callback.onRenameFailed();
                                }
                            }
                        });
                    }
                });
            }
        });
    }
}
