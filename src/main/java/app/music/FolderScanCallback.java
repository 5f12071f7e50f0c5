/*
 * Forwards scan results to a MusicSelectFragment: every onItemsChanged call passes the new list
 * straight to showMediaList whatever the scanResult, and onReset does nothing.
 */
package app.music;

import com.bridania.xdplayer.content.MediaFileInfo;

import app.util.ItemsCallback;

import java.util.ArrayList;

public class FolderScanCallback implements ItemsCallback<MediaFileInfo> {
    public final MusicSelectFragment folderFragment;

    public FolderScanCallback(MusicSelectFragment folderFragment) {
        this.folderFragment = folderFragment;
    }

    @Override
    public void onReset() {

    }
    @Override
    public void onItemsChanged(ArrayList<MediaFileInfo> newItems, int scanResult) {
        folderFragment.showMediaList(newItems);
    }
}
