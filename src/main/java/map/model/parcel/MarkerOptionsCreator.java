/*
 * Rebuilds a MarkerOptions from a Parcel by reading values in a fixed order and writing them
 * straight into the object's fields. The order of reads must match the order in which the writing
 * side put values into the parcel, because a Parcel has no field names and one misplaced read
 * shifts every later value. A few steps are conditional: a null or empty icon list, or a null
 * descriptor, leaves the constructor defaults in place.
 */
package map.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;

/**
 * 创建本对象的生成器
 */
public class MarkerOptionsCreator implements Parcelable.Creator {
    public MarkerOptionsCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        MarkerOptions options = new MarkerOptions();
        // The position comes first in the stream and is passed through a(...) rather than assigned
        // directly.
        options.a((LatLng) parcel.readParcelable(LatLng.class.getClassLoader()));
        options.c = parcel.readString();
        options.d = parcel.readString();
        float readFloat = parcel.readFloat();
        float readFloat2 = parcel.readFloat();
        options.e = readFloat;
        options.f_3 = readFloat2;
        int readInt = parcel.readInt();
        int readInt1 = parcel.readInt();
        options.l = readInt;
        options.m = readInt1;
        // Eight booleans arrive as one array; Android's readBooleanArray throws if the written
        // length differs from 8.
        boolean[] flags = new boolean[8];
        parcel.readBooleanArray(flags);
        options.i = flags[0];
        options.h = flags[1];
        options.p = flags[2];
        // b() runs after the first three flags are set and before the remaining five are assigned.
        options.b();
        options.q = flags[3];
        options.x = flags[4];
        options.y = flags[5];
        options.B = flags[6];
        options.r = flags[7];
        options.j = parcel.readString();
        int readInt2 = parcel.readInt();
        // Counts below 1 are stored as 1: for example, 0 or -5 become 1, while 3 stays 3.
        options.o = readInt2 <= 1 ? 1 : readInt2;
        ArrayList<BitmapDescriptor> arrayList = parcel.readArrayList(BitmapDescriptor.class.getClassLoader());
        // A non-empty list replaces n, forces r back to false even though flags[7] set it above,
        // and sets C.d.
        if (arrayList != null && arrayList.size() > 0) {
            options.n = arrayList;
            options.r = false;
            options.C.d = true;
        }
        float readFloat3 = parcel.readFloat();
        // The current g is compared before it is overwritten, so C.a is set only when the value
        // actually changes.
        if (options.g != readFloat3) {
            options.C.a = true;
        }
        options.g = readFloat3;
        options.w = parcel.readFloat();
        options.z = parcel.readInt();
        options.A = parcel.readFloat();
        int readInt3 = parcel.readInt();
        int readInt4 = parcel.readInt();
        options.t = readInt3;
        options.u = readInt4;
        // v is set unconditionally after t and u are read.
        options.v = true;
        BitmapDescriptor descriptor = (BitmapDescriptor) parcel.readParcelable(BitmapDescriptor.class.getClassLoader());
        // A null descriptor leaves the default icon untouched.
        if (descriptor != null) {
            options.a(descriptor);
        }
        return options;
    }

    @Override
    public Object[] newArray(int i) {
        return new MarkerOptions[i];
    }
}
