/*
 * Checks that a file's playback record keeps its positions, audio settings, time and rating
 * together while it is updated, touched by the recent-time task, renamed over an existing record,
 * and rated under both names. The record is read back with find and written with update, so the
 * second round starts from the stored copy rather than a new bean.
 */
package com.bridania.xdplayer.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.playlist.RatingUpdateTask;
import app.playlist.RecentUpdateTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecentMediaStorageTest {

    @Test
    public void positionAndSettingsStayWithTheFileInOneRecord() {
        // Backed by the Robolectric application; closed at the end of the test.
        RecentMediaStorage storage = new RecentMediaStorage(RuntimeEnvironment.getApplication());
        String path = "/sdcard/Movies/a.mp4", renamed = "/sdcard/Movies/b.mp4";
        // First play stopped at 40 s of 100 s, on the second audio track.
        RecentMediaStorage.DBBean first = new RecentMediaStorage.DBBean(path);
        first.position = 100000;
        first.recentPosition = 40000;
        first.extraInfo = new RecentMediaStorage.ExInfo();
        first.extraInfo.audioTrack = 1;
        first.extraInfo.audioDelay = 0.5f;
        storage.update(first);
        // Played again to 70 s, as the player saves it: the stored record, updated.
        RecentMediaStorage.DBBean again = storage.find(path);
        again.recentPosition = 70000;
        storage.update(again);
        // The time passed here, 5, is what the stored record shows afterwards.
        new RecentUpdateTask(storage, -1, path, 5L).run();
        // A record already kept under the new name gives way to the renamed file's.
        storage.update(new RecentMediaStorage.DBBean(renamed));
        // The record stored under the old path replaces the empty one just written under the new
        // name, and the old path then finds nothing.
        storage.update(path, renamed, false);
        new RatingUpdateTask(storage, renamed, 4).run();
        // Rating the old path after the rename must neither recreate its record nor change the
        // renamed record's rating of 4.
        new RatingUpdateTask(storage, path, 2).run();

        assertNull(storage.find(path));
        RecentMediaStorage.DBBean stored = storage.find(renamed);
        // lastPosition is never set, so this checks that the value a new DBBean starts with comes
        // through unchanged.
        assertEquals(first.lastPosition, stored.lastPosition);
        assertEquals(5L, stored.time);
        assertEquals(100000, stored.position);
        assertEquals(70000, stored.recentPosition);
        assertEquals(1, stored.extraInfo.audioTrack);
        assertEquals(0.5f, stored.extraInfo.audioDelay, 0f);
        // No subtitle was ever chosen, so the path stays null.
        assertNull(stored.extraInfo.subtitlePath);
        assertEquals(4, stored.extraInfo.rating);
        storage.close();
    }
}
