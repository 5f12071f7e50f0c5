package com.bridania.xdplayer.content;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio tags of a music file: artist and album with their MediaStore ids, the bit rate, and
 * the track's MediaStore id (also used to find its cover).
 */
public class ExMusicInfo implements Parcelable {
    public String artist;
    public int artistId;
    public String album;
    public int albumId;
    public int bitrate;
    public int trackId;

    public ExMusicInfo() {
    }

    public ExMusicInfo(Parcel in) {
        artist = in.readString();
        artistId = in.readInt();
        album = in.readString();
        albumId = in.readInt();
        bitrate = in.readInt();
        trackId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(artist);
        dest.writeInt(artistId);
        dest.writeString(album);
        dest.writeInt(albumId);
        dest.writeInt(bitrate);
        dest.writeInt(trackId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExMusicInfo> CREATOR = new Creator<ExMusicInfo>() {
        @Override
        public ExMusicInfo createFromParcel(Parcel in) {
            return new ExMusicInfo(in);
        }

        @Override
        public ExMusicInfo[] newArray(int size) {
            return new ExMusicInfo[size];
        }
    };
}
