/*
 * Holds one media file's path, display and folder names, type, size, audio flag, selection state
 * and playback position, and moves it between Android components as a Parcelable. setPath fills in
 * the display name and parent folder from the path. setRecentInfo takes the saved position from a
 * recent-playback record and formats it through setPosition. The Parcel constructor must read
 * fields in exactly the order writeToParcel writes them, since a Parcel carries no field names.
 */
package com.bridania.xdplayer.content;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.util.DurationFormatter;

import java.io.File;

public class MediaFileInfo implements Parcelable {
    public String path;
    public String folderPath;
    public String displayName;
    public int type;

    /**
     * -1 with a null positionText means no position has been set; setPosition is the only method
     * here that changes both together.
     */
    public long position = -1;
    public String positionText = null;

    public long lastModified;
    public boolean isAudio = false;
    public long size;
    public boolean isChecked;

    public String mimeType;

    public RecentMediaStorage.DBBean recentInfo;

    /**
     * A displayName already set is kept, so call order matters: set the name first to keep it from
     * being derived from the path. folderPath is only updated when the file exists on disk, so a
     * missing file leaves any earlier value in place.
     */
    public void setPath(String path) {
        this.path = path;
        if (this.displayName == null) {
            this.displayName = DurationFormatter.getFileName(path);
        }
        if (!TextUtils.isEmpty(this.path)) {
            File file = new File(this.path);
            if (file.exists()) {
                folderPath = file.getParentFile().getAbsolutePath();
            }
        }

    }

    public ExMusicInfo musicInfo;

    public void setRecentInfo(RecentMediaStorage.DBBean dBbean) {
        recentInfo = dBbean;
        if (recentInfo != null) {
            setPosition(this.recentInfo.position);
        }
    }

    /**
     * Returns 0 when no recent record is attached, so callers cannot tell that case apart from a
     * stored position of 0.
     */
    public long getRecentPosition() {
        if (this.recentInfo == null) {
            return 0;
        }
        return this.recentInfo.recentPosition;
    }

    public void setPosition(long j) {
        this.position = j;
        this.positionText = DurationFormatter.formatDuration(this.position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Any field added here needs a matching read at the same point in the Parcel constructor
        // below.
        parcel.writeString(this.path);
        parcel.writeString(this.displayName);
        parcel.writeInt(this.type);
        parcel.writeLong(this.position);
        parcel.writeLong(this.lastModified);
        parcel.writeString(this.positionText);
        parcel.writeByte(this.isAudio ? (byte) 1 : 0);
        parcel.writeLong(this.size);
        parcel.writeByte(this.isChecked ? (byte) 1 : 0);
        parcel.writeString(this.mimeType);
        parcel.writeParcelable(this.recentInfo, i);
        parcel.writeParcelable(this.musicInfo, i);
        parcel.writeString(this.folderPath);
    }

    public MediaFileInfo(Parcel parcel) {
        this.path = parcel.readString();
        this.displayName = parcel.readString();
        this.type = parcel.readInt();
        this.position = parcel.readLong();
        this.lastModified = parcel.readLong();
        this.positionText = parcel.readString();
        this.isAudio = parcel.readByte() != 0;
        this.size = parcel.readLong();
        this.isChecked = parcel.readByte() != 0;
        this.mimeType = parcel.readString();
        this.recentInfo = parcel.readParcelable(RecentMediaStorage.DBBean.class.getClassLoader());
        this.musicInfo = parcel.readParcelable(ExMusicInfo.class.getClassLoader());
        this.folderPath = parcel.readString();
    }

    public MediaFileInfo() {
    }

    public static final Parcelable.Creator<MediaFileInfo> CREATOR = new Parcelable.Creator<MediaFileInfo>() {
        @Override
        public MediaFileInfo createFromParcel(Parcel in) {
            return new MediaFileInfo(in);
        }

        @Override
        public MediaFileInfo[] newArray(int size) {
            return new MediaFileInfo[size];
        }
    };
}
