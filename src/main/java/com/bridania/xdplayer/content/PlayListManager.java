/*
 * Manages media playlists kept in a SQLite database, through a process-wide instance from
 * getInstance. ensureLoaded opens the database once, restoring its file from an external copy or
 * backup if needed. It loads all playlists ordered by id and caches the item titles of the
 * favorites playlist in playlistPaths; most operations call it first. Items live in the pdata
 * table keyed by playlist id, and each add or remove updates the PlayListBean's audio and video
 * counts and thumbnail, then writes the bean back with replacePlayList. Item titles serve as file
 * paths throughout, both for existence checks and for duplicate detection.
 */
package com.bridania.xdplayer.content;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.bridania.inplayer.bean.VideoPlayListBean;

import hdvideoplayer.videoplayer.xdplayer.R;

import app.util.DialogHelper;
import app.util.MediaFileUtils;
import app.playlist.MediaDatabase;
import app.playlist.PlaylistPaths;
import app.core.AppContextWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class PlayListManager {
    public static PlayListManager instance;
    public PlayListDatabase database;
    /**
     * Titles of items in the favorites playlist, kept in memory so containsPath can answer for
     * favorites without a query; filled by ensureLoaded and kept in step by addItem, addItems and
     * removeItems.
     */
    public final Set<String>playlistPaths = new HashSet<String>();
    public ArrayList<PlayListBean> playLists;
    /**
     * Id of the favorites playlist found by ensureLoaded, or -1 when there is none.
     */
    public int currentPlaylistId = -1;

    /**
     * Mirrors one row of the plist table; audioCount, videoCount and thumbnailPath are cached
     * summaries that getPlaylistItems recomputes from the stored items when they differ. id stays
     * -1 until createPlayList stores the bean.
     */
    public static class PlayListBean implements Parcelable {
        public String name;
        public int id = -1;
        public String thumbnailPath;
        public int audioCount;
        public int videoCount;

        // The favorites playlist is the one without a name
        public boolean isFavorite() {
            return name == null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.name);
            parcel.writeInt(this.id);
            parcel.writeString(this.thumbnailPath);
            parcel.writeInt(this.audioCount);
            parcel.writeInt(this.videoCount);
        }

        public PlayListBean(Parcel parcel) {
            this.name = parcel.readString();
            this.id = parcel.readInt();
            this.thumbnailPath = parcel.readString();
            this.audioCount = parcel.readInt();
            this.videoCount = parcel.readInt();
        }

        public PlayListBean() {
        }

        public static final Parcelable.Creator<PlayListBean> CREATOR = new Parcelable.Creator<PlayListBean>() {
            @Override
            public PlayListBean createFromParcel(Parcel in) {
                return new PlayListBean(in);
            }

            @Override
            public PlayListBean[] newArray(int size) {
                return new PlayListBean[size];
            }
        };
    }

    /**
     * Summary of one addItems call, read by showAddResult to pick a message; totalCount is the
     * number of items left to insert after any duplicates were dropped.
     */
    public static class AddPlayListResult implements Parcelable {
        public int audioAddedCount;
        public int videoAddedCount;
        public boolean firstIsVideo;
        public int totalCount;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(this.audioAddedCount);
            parcel.writeInt(this.videoAddedCount);
            parcel.writeByte(this.firstIsVideo ? (byte) 1 : 0);
            parcel.writeInt(this.totalCount);
        }

        public AddPlayListResult(int i, int i2, boolean z, int i3) {
            this.audioAddedCount = i;
            this.videoAddedCount = i2;
            this.firstIsVideo = z;
            this.totalCount = i3;
        }

        public AddPlayListResult(Parcel parcel) {
            this.audioAddedCount = parcel.readInt();
            this.videoAddedCount = parcel.readInt();
            this.firstIsVideo = parcel.readByte() != 0;
            this.totalCount = parcel.readInt();
        }

        public static final Parcelable.Creator<AddPlayListResult> CREATOR = new Parcelable.Creator<AddPlayListResult>() {
            @Override
            public AddPlayListResult createFromParcel(Parcel in) {
                return new AddPlayListResult(in);
            }

            @Override
            public AddPlayListResult[] newArray(int size) {
                return new AddPlayListResult[size];
            }
        };
    }

    /**
     * Favorites are checked against the in-memory playlistPaths set; other playlists run a pdata
     * query for a row with this playlist id and path. A query error is printed and reported as
     * false, that is, not contained.
     */
    public final boolean containsPath(PlayListBean playListBean, String str) {
        ensureLoaded();
        if (playListBean.isFavorite()) {
            return this.playlistPaths.contains(str);
        }
        PlayListDatabase playListDatabase = database;
        int i = playListBean.id;
        Objects.requireNonNull(playListDatabase);
        Cursor cursor = null;
        boolean z = false;
        try {
            cursor = playListDatabase.dbHelper.getReadableDatabase().query("pdata", new String[]{"id"}, "pid=? AND path=?", new String[]{String.valueOf(i), str}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                z = true;
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return z;
    }

    /**
     * Does its work only while database is null, so loading happens once per manager; it is not
     * retried later even when the playlist query fails.
     */
    public final void ensureLoaded() {
        if (database == null) {
            String str = PlaylistPaths.dbPath;
            File file = new File(AppContextWrapper.instance.getDatabasePath("plist.db").getPath());
            // Restore the database from the external copy when the app one is missing
            if (!file.exists()) {
                File file3 = new File(PlaylistPaths.dbPath);
                if (file3.exists()) {
                    MediaFileUtils.copyFile(file3, file);
                } else {
                    File file5 = new File(PlaylistPaths.dbBackupPath);
                    if (file5.exists()) {
                        MediaFileUtils.copyFile(file5, file);
                    }
                }
            }
            // database is assigned before the favorites items are read, because getPlaylistItems
            // calls ensureLoaded again and would otherwise recurse without end.
            PlayListDatabase playListDatabase = new PlayListDatabase(AppContextWrapper.application);
            database = playListDatabase;
            ArrayList<PlayListBean> queryAllPlayLists = null;
            Cursor cursor = null;
            try {
                cursor = playListDatabase.dbHelper.getReadableDatabase().query("plist", PlayListDatabase.plistColumns, null, null, null, null, "id");
                if (cursor != null) {
                    queryAllPlayLists = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        queryAllPlayLists.add(playListDatabase.cursorToPlayList(cursor));
                    }
                }
            } catch (Exception exp) {
                exp.printStackTrace();
                // On failure playLists is left empty, so every caller of ensureLoaded has a list.
                queryAllPlayLists = null;
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                }
            }
            this.playLists = queryAllPlayLists != null ? queryAllPlayLists : new ArrayList<PlayListBean>();
            this.playlistPaths.clear();
            if (queryAllPlayLists != null) {
                // Only the first playlist with a null name, in id order, is treated as favorites;
                // any later one is ignored here.
                PlayListBean playListBean = null;
                Iterator<PlayListBean> it = queryAllPlayLists.iterator();
                while (it.hasNext()) {
                    PlayListBean next = it.next();
                    if (next.isFavorite()) {
                        playListBean = next;
                        break;
                    }
                }
                if (playListBean != null) {
                    this.currentPlaylistId = playListBean.id;
                    ArrayList<VideoPlayListBean> playlistItems = getPlaylistItems(playListBean);
                    if (playlistItems != null) {
                        Iterator<VideoPlayListBean> it2 = playlistItems.iterator();
                        while (it2.hasNext()) {
                            this.playlistPaths.add(it2.next().title);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null for a null bean or a failed query, otherwise the playlist's items in id order.
     * As a side effect it deletes rows for files that are gone. If the surviving items give counts
     * or a thumbnail different from the bean's, it updates the bean and writes it back.
     */
    public ArrayList<VideoPlayListBean> getPlaylistItems(PlayListBean playListBean) {
        ensureLoaded();
        String str = null;
        if (playListBean == null) {
            return null;
        }
        PlayListDatabase playListDatabase = database;
        int i = playListBean.id;
        Objects.requireNonNull(playListDatabase);
        boolean z = false;
        int i2 = 0;
        int i3 = 0;
        ArrayList<VideoPlayListBean> arrayList = null;
        Cursor cursor = null;
        try {
            cursor = playListDatabase.dbHelper.getReadableDatabase().query("pdata", PlayListDatabase.pdataColumns, "pid=?", new String[]{String.valueOf(i)}, null, null, "id");
            if (cursor != null) {
                arrayList = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    arrayList.add(playListDatabase.cursorToVideoBean(cursor));
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
            arrayList = null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        }
        if (arrayList != null) {
            Iterator<VideoPlayListBean> it = arrayList.iterator();
            while (it.hasNext()) {
                VideoPlayListBean next = it.next();
                File file = new File(next.title);
                if (!file.exists()) {
                    // Drop entries whose file no longer exists
                    it.remove();
                    database.deleteVideos(playListBean.id, Collections.singleton(next));
                } else {
                    // Each surviving item is refreshed from disk: duration receives the file's
                    // last-modified time, startTime its length in bytes and path its bare file
                    // name.
                    next.duration = file.lastModified();
                    next.startTime = file.length();
                    next.path = file.getName();
                    if (next.audioOnly) {
                        i3++;
                    } else {
                        i2++;
                    }
                    // The thumbnail comes from the first surviving item: album art looked up by
                    // height for audio, the file path itself for video. Example: items [gone.mp4,
                    // song.mp3 (audio), clip.mp4] give the album art of song.mp3, audioCount 1 and
                    // videoCount 1.
                    if (str == null) {
                        if (next.audioOnly) {
                            str = MediaDatabase.getAlbumArtPath(next.height);
                        } else {
                            str = next.title;
                        }
                    }
                }
            }
            // Writes back only on a change, so a playlist whose counts and thumbnail already match
            // costs no database update.
            if (!(i2 == playListBean.videoCount && i3 == playListBean.audioCount && TextUtils.equals(str, playListBean.thumbnailPath))) {
                z = true;
            }
            if (z) {
                playListBean.videoCount = i2;
                playListBean.audioCount = i3;
                playListBean.thumbnailPath = str;
                database.replacePlayList(playListBean);
            }
        }
        return arrayList;
    }

    public void addItemsWithFeedback(PlayListBean playListBean, List<VideoPlayListBean> list, View view) {
        showAddResult(addItems(playListBean, list, true), view);
    }

    /**
     * Copies saved playback state onto playlist items. It takes the first scanned folder marked
     * hidden, and for each of its files with a recent record, finds the item with the same path
     * and sets lastPosition, extraInfo and, from recentPosition, size. Does nothing if the list,
     * ScanState.folders or that folder's files are null.
     */
    public void applyRecentInfo(ArrayList<VideoPlayListBean> arrayList) {
        List<MediaFileInfo> list;
        if (!(arrayList == null || ScanState.folders == null)) {
            MediaFolder mediaFolder = null;
            Iterator<MediaFolder> it = ScanState.folders.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                MediaFolder next = it.next();
                if (next.hidden) {
                    mediaFolder = next;
                    break;
                }
            }
            if (!(mediaFolder == null || (list = mediaFolder.files) == null)) {
                // Keyed by title; if two items share a title only the later one is updated.
                HashMap hashMap = new HashMap();
                Iterator<VideoPlayListBean> it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    VideoPlayListBean next2 = it2.next();
                    hashMap.put(next2.title, next2);
                }
                for (MediaFileInfo next3 : list) {
                    RecentMediaStorage.DBBean dBbean = next3.recentInfo;
                    if (dBbean != null) {
                        VideoPlayListBean videoPlayListBean = (VideoPlayListBean) hashMap.get(next3.path);
                        if (videoPlayListBean != null) {
                            videoPlayListBean.lastPosition = dBbean.lastPosition;
                            videoPlayListBean.extraInfo = dBbean.extraInfo;
                            videoPlayListBean.size = dBbean.recentPosition;
                        }
                    }
                }
            }
        }
    }

    public List<PlayListBean> getPlayLists() {
        ensureLoaded();
        List<PlayListBean> list = this.playLists;
        return list == null ? Collections.emptyList() : list;
    }

    /**
     * Created lazily, with a second null check inside the lock so two racing callers do not both
     * construct one.
     */
    public static PlayListManager getInstance() {
        if (instance == null) {
            synchronized (PlayListManager.class) {
                if (instance == null) {
                    instance = new PlayListManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns 0 without writing when the item is null or already in the playlist, otherwise the
     * result of insertVideos. The bean's counts and thumbnail are saved before the item row is
     * inserted.
     */
    public int addItem(PlayListBean playListBean, VideoPlayListBean videoPlayListBean) {
        ensureLoaded();
        if (videoPlayListBean == null || containsPath(playListBean, videoPlayListBean.title)) {
            return 0;
        }
        if (playListBean.isFavorite()) {
            this.playlistPaths.add(videoPlayListBean.title);
        }
        if (videoPlayListBean.audioOnly) {
            playListBean.audioCount++;
        } else {
            playListBean.videoCount++;
        }
        // An existing thumbnail is never replaced; only a playlist without one takes it from the
        // new item.
        if (playListBean.thumbnailPath == null) {
            if (videoPlayListBean.audioOnly) {
                playListBean.thumbnailPath = MediaDatabase.getAlbumArtPath(videoPlayListBean.height);
            } else {
                playListBean.thumbnailPath = videoPlayListBean.title;
            }
        }
        database.replacePlayList(playListBean);
        return database.insertVideos(playListBean.id, Collections.singleton(videoPlayListBean));
    }

    /**
     * Returns null for a null playlist or a null or empty list. With z true, items already present
     * are removed from the caller's list itself, so it must support Iterator.remove; with z false
     * every item is inserted, duplicates included. Example: [a.mp4, b.mp3, c.mp4] with c.mp4
     * present and z true gives audio 1, video 1, totalCount 2, firstIsVideo true.
     */
    public AddPlayListResult addItems(PlayListBean playListBean, List<VideoPlayListBean> list, boolean z) {
        ensureLoaded();
        Boolean bool = null;
        if (playListBean == null || list == null || list.size() == 0) {
            return null;
        }
        int i = 0;
        int i2 = 0;
        for (Iterator<VideoPlayListBean> it = list.iterator(); it.hasNext(); ) {
            VideoPlayListBean next = it.next();
            // firstIsVideo follows the first item in the list, even if that item is then dropped
            // as a duplicate.
            if (bool == null) {
                bool = Boolean.valueOf(next.audioOnly);
            }
            if (z && containsPath(playListBean, next.title)) {
                it.remove();
            } else {
                if (playListBean.isFavorite()) {
                    this.playlistPaths.add(next.title);
                }
                if (next.audioOnly) {
                    i++;
                    playListBean.audioCount++;
                } else {
                    i2++;
                    playListBean.videoCount++;
                }
                if (playListBean.thumbnailPath == null) {
                    if (next.audioOnly) {
                        playListBean.thumbnailPath = MediaDatabase.getAlbumArtPath(next.height);
                    } else {
                        playListBean.thumbnailPath = next.title;
                    }
                }
            }
        }
        // The bean is saved even when every item was dropped, and insertVideos then receives the
        // emptied list.
        database.replacePlayList(playListBean);
        database.insertVideos(playListBean.id, list);
        return new AddPlayListResult(i, i2, Boolean.FALSE.equals(bool), list.size());
    }

    /**
     * Any mix of audio and video uses the files string; otherwise more than one video uses the
     * plural video string and every other case the singular one, each filled with totalCount. Does
     * nothing if the view or result is null.
     */
    public void showAddResult(AddPlayListResult addPlayListResult, View view) {
        if (view != null && addPlayListResult != null) {
            int i = addPlayListResult.audioAddedCount;
            int i2 = addPlayListResult.videoAddedCount;
            DialogHelper.showHintPopup(view, 0, 0, view.getResources().getString((i <= 0 || i2 <= 0) ? i2 > 1 ? R.string.number_videos_add_playlist : R.string.number_video_add_playlist : R.string.number_files_add_playlist, Integer.valueOf(addPlayListResult.totalCount)));
        }
    }

    /**
     * Counts are decremented once per given item, whether or not it was stored. When arrayList is
     * non-null the thumbnail is reset from its first element, or to null if it is empty; when
     * arrayList is null the old thumbnail is kept.
     */
    public void removeItems(PlayListBean playListBean, Iterable<VideoPlayListBean> iterable, ArrayList<VideoPlayListBean> arrayList, View view) {
        ensureLoaded();
        if (iterable != null) {
            int i = 0;
            int i2 = 0;
            for (VideoPlayListBean next : iterable) {
                if (playListBean.isFavorite()) {
                    this.playlistPaths.remove(next.title);
                }
                if (next.audioOnly) {
                    i++;
                    playListBean.audioCount--;
                } else {
                    i2++;
                    playListBean.videoCount--;
                }
            }
            database.deleteVideos(playListBean.id, iterable);
            if (arrayList != null) {
                String str;
                if (arrayList.isEmpty()) {
                    str = null;
                } else {
                    VideoPlayListBean first = arrayList.get(0);
                    str = first.audioOnly ? MediaDatabase.getAlbumArtPath(first.height) : first.title;
                }
                playListBean.thumbnailPath = str;
            }
            database.replacePlayList(playListBean);
            if (view != null) {
                // A mix of audio and video keeps the files string; otherwise it goes by video
                // count, then audio count, plural before singular. Example: 0 audio and 3 videos
                // pick number_videos_removed with 3; an empty iterable keeps the files string with
                // 0.
                int i3 = R.string.number_files_removed;
                if (i <= 0 || i2 <= 0) {
                    if (i2 > 1) {
                        i3 = R.string.number_videos_removed;
                    } else if (i2 == 1) {
                        i3 = R.string.number_video_removed;
                    } else if (i > 1) {
                        i3 = R.string.songs_remove;
                    } else if (i == 1) {
                        i3 = R.string.song_remove;
                    }
                }
                DialogHelper.showHintPopup(view, 0, 0, view.getResources().getString(i3, Integer.valueOf(i + i2)));
            }
        }
    }

    /**
     * PlayListBean does not override equals, so contains checks object identity: the same bean is
     * added only once, but a separate bean with the same fields is added again. The new id is the
     * value replacePlayList returns.
     */
    public void createPlayList(PlayListBean playListBean) {
        ensureLoaded();
        if (!this.playLists.contains(playListBean)) {
            this.playLists.add(playListBean);
            playListBean.id = database.replacePlayList(playListBean);
        }
    }
}
