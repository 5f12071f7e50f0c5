/*
 * Carries one playlist entry's media metadata and playback state between Android components as a
 * Parcelable. The private Parcel constructor and writeToParcel handle the same fifteen fields in
 * the same order, so the CREATOR can rebuild an instance from what writeToParcel produced. A field
 * added on one side must be added at the same position on the other.
 */
package com.bridania.inplayer.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bridania.xdplayer.content.RecentMediaStorage;

public class VideoPlayListBean implements Parcelable {

	public static final Creator<VideoPlayListBean> CREATOR = new Creator<VideoPlayListBean>() {
		public VideoPlayListBean createFromParcel(Parcel in) {
			return new VideoPlayListBean(in);
		}

		public VideoPlayListBean[] newArray(int size) {
			return new VideoPlayListBean[size];
		}
	};
	
	public long duration;

	public long size;

	public int width;

	public int height;

	public long lastModified;

	public String path;

	public String title;

	public String mimeType;

	public String thumbnailPath;

	public RecentMediaStorage.ExInfo extraInfo;

	/**
	 * -1 is the default when no value has been set; the no-argument constructor keeps it, and the
	 * Parcel constructor overwrites it with whatever was written.
	 */
	public int lastPosition = -1;

	public int playbackType = -1;

	public boolean audioOnly;

	public String subtitlePath;

	public long startTime;

	public VideoPlayListBean() {

	}

	/**
	 * Reads must follow writeToParcel's order exactly, because Parcel values carry no names;
	 * swapping two reads of the same type would silently mix up fields.
	 */
	private VideoPlayListBean(Parcel in) {
		this.title = in.readString();
		this.lastModified = in.readLong();
		this.path = in.readString();
		this.size = in.readLong();
		this.thumbnailPath = in.readString();
		this.extraInfo = (RecentMediaStorage.ExInfo) in.readParcelable(RecentMediaStorage.ExInfo.class.getClassLoader());
		this.lastPosition = in.readInt();
		this.playbackType = in.readInt();
		// The boolean travels as one byte, 1 for true and 0 for false, matching the write below.
		this.audioOnly = in.readByte() != 0;
		this.subtitlePath = in.readString();
		this.startTime = in.readLong();
		this.duration = in.readLong();
		this.mimeType = in.readString();
		this.width = in.readInt();
		this.height = in.readInt();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel paramParcel, int paramInt) {
		paramParcel.writeString(this.title);
		paramParcel.writeLong(this.lastModified);
		paramParcel.writeString(this.path);
		paramParcel.writeLong(this.size);
		paramParcel.writeString(this.thumbnailPath);
		paramParcel.writeParcelable(this.extraInfo, paramInt);
		paramParcel.writeInt(this.lastPosition);
		paramParcel.writeInt(this.playbackType);
		paramParcel.writeByte((byte) (this.audioOnly ? 1 : 0));
		paramParcel.writeString(this.subtitlePath);
		paramParcel.writeLong(this.startTime);
		paramParcel.writeLong(this.duration);
		paramParcel.writeString(this.mimeType);
		paramParcel.writeInt(this.width);
		paramParcel.writeInt(this.height);
	}
}
