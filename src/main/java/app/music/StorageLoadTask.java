package app.music;

import app.util.ScanPaths;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the storage roots for StorageChooserFragment on a worker thread: internal storage first,
 * under the given label, then each SD card under its own name. The list goes to the fragment's
 * handler as message 0.
 */
public class StorageLoadTask implements Runnable {
    public final StorageChooserFragment fragment;
    public final String internalName;

    public StorageLoadTask(StorageChooserFragment fragment, String internalName) {
        this.fragment = fragment;
        this.internalName = internalName;
    }

    @Override
    public void run() {
        ArrayList<StorageChooserFragment.FolderItem> folders = new ArrayList<>();
        folders.add(fragment.new FolderItem(ScanPaths.rootPath, internalName, false));
        for (String path : ScanPaths.getPaths()) {
            if (!path.equals(ScanPaths.rootPath)) {
                folders.add(fragment.new FolderItem(path, new File(path).getName(), true));
            }
        }
        fragment.handler.obtainMessage(0, folders).sendToTarget();
    }
}
