/*
 * Parcelable holder for one media item passed to Cast code: title, content and image URLs,
 * duration, position and MIME type.
 */
package com.bridania.xdplayer.cast;

import android.os.Parcel;
import android.os.Parcelable;

public class CastMediaBean implements Parcelable {

    public String title;
    public String contentUrl;
    public String imageUrl;
    public long duration;
    public long position;
    public String mimeType;

    public CastMediaBean(String title, String contentUrl, String imageUrl, long duration, long position, String mimeType) {
        this.title = title;
        this.contentUrl = contentUrl;
        this.imageUrl = imageUrl;
        this.duration = duration;
        this.position = position;
        this.mimeType = mimeType;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other shifts every later field.
     */
    public CastMediaBean(Parcel in) {
        title = in.readString();
        contentUrl = in.readString();
        imageUrl = in.readString();
        duration = in.readLong();
        position = in.readLong();
        mimeType = in.readString();
    }

    /**
     * Parcel readers, such as createTypedArrayList in CastMediaBeanList, use this to rebuild
     * instances.
     */
    public static final Creator<CastMediaBean> CREATOR = new Creator<CastMediaBean>() {
        @Override
        public CastMediaBean createFromParcel(Parcel in) {
            return new CastMediaBean(in);
        }

        @Override
        public CastMediaBean[] newArray(int size) {
            return new CastMediaBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(contentUrl);
        dest.writeString(imageUrl);
        dest.writeLong(duration);
        dest.writeLong(position);
        dest.writeString(mimeType);
    }
}
