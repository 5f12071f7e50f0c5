/*
 * Parcelable list of CastMediaBean items with an index and a name, written to a parcel field by
 * field and rebuilt in the same order.
 */
package com.bridania.xdplayer.cast;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CastMediaBeanList implements Parcelable {

    public final int index;
    public final int size;
    public final String name;
    public final ArrayList<CastMediaBean> items;

    public CastMediaBeanList(int index, String name, ArrayList<CastMediaBean> items) {
        this.index = index;
        // size is taken from items once; a null items list throws here, and later additions to the
        // same list do not update size.
        this.size = items.size();
        this.name = name;
        this.items = items;
    }

    public CastMediaBeanList(Parcel in) {
        index = in.readInt();
        size = in.readInt();
        name = in.readString();
        // size is read from the parcel, not recomputed, so it keeps the value that was written
        // even if that differs from items.size().
        items = in.createTypedArrayList(CastMediaBean.CREATOR);
    }

    public static final Creator<CastMediaBeanList> CREATOR = new Creator<CastMediaBeanList>() {
        @Override
        public CastMediaBeanList createFromParcel(Parcel in) {
            return new CastMediaBeanList(in);
        }

        @Override
        public CastMediaBeanList[] newArray(int size) {
            return new CastMediaBeanList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeInt(size);
        dest.writeString(name);
        dest.writeTypedList(items);
    }
}
