package proto.lite;

import android.os.Parcel;
import android.os.Parcelable;

// Stand-in for the Play services parcel helper (com.google.android.gms.internal.*.zzc): nullable
// parcelables are written behind a 0/1 presence flag.
public final class ParcelHelper {
    public static final int MARKER = 0;
    public static final ClassLoader classLoader = ParcelHelper.class.getClassLoader();

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    public static <T extends Parcelable> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }
}
