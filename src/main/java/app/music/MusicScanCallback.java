/*
 * Feeds MediaLibrary scan progress into a MusicFragment. onReset turns on both tabs' spinners, and
 * each onItemsChanged copies the new list and hands that copy to the songs and folders tabs while
 * the fragment is active. The spinners are turned off only when scanResult is 5.
 */
package app.music;

import com.bridania.xdplayer.content.MediaFileInfo;

import app.util.ItemsCallback;

import java.util.ArrayList;

public class MusicScanCallback implements ItemsCallback<MediaFileInfo> {
    public final MusicFragment musicFragment;

    public MusicScanCallback(MusicFragment musicFragment) {
        this.musicFragment = musicFragment;
    }

    @Override
    public void onReset() {
        musicFragment.setRefreshing(true);
    }

    @Override
    public void onItemsChanged(ArrayList<MediaFileInfo> newItems, int scanResult) {
        if (scanResult == 5) {
            musicFragment.setRefreshing(false);
        }
        if (newItems != null) {
            // The copy separates the tabs from the newItems list itself; both tabs share this one
            // copy.
            ArrayList<MediaFileInfo> items = new ArrayList<>(newItems);
            if (musicFragment.isActive()) {
                if (musicFragment.songsFragment != null) {
                    musicFragment.songsFragment.setSongs(items);
                }
                if (musicFragment.foldersFragment != null) {
                    musicFragment.foldersFragment.updateFolders(items);
                }
            }
        }
    }
}
