/*
 * Rebuilds a PolylineOptions from a Parcel in a fixed read order that must match the writer's
 * order. Primitive values, a string, two enum indices, five flags and a descriptor are read first.
 * They are then assigned, with change markers set on v. Two integer lists are each copied into
 * both a list field and an int array, and a final float is read last. Failures while copying the
 * lists are swallowed so that deserialization still returns an object.
 */
package map.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建本对象的生成器
 */
public class PolylineOptionsCreator implements Parcelable.Creator {
    public PolylineOptionsCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        PolylineOptions options = new PolylineOptions();
        ArrayList<LatLng> arrayList = new ArrayList<>();
        // Points are decoded with LatLng.CREATOR, so the writer must have used a typed list.
        parcel.readTypedList(arrayList, LatLng.CREATOR);
        float readFloat = parcel.readFloat();
        int readInt = parcel.readInt();
        int readInt1 = parcel.readInt();
        float readFloat2 = parcel.readFloat();
        float readFloat3 = parcel.readFloat();
        options.f = parcel.readString();
        int readInt2 = parcel.readInt();
        PolylineOptions.LineCapType[] values = PolylineOptions.LineCapType.values();
        // Negative indices are clamped up to 0; for example, -1 selects the first LineCapType.
        PolylineOptions.LineCapType aVal = values[Math.max(0, Math.min(readInt2, values.length))];
        if (aVal != null) {
            options.q = aVal;
        }
        int readInt3 = parcel.readInt();
        PolylineOptions.LineJoinType[] values2 = PolylineOptions.LineJoinType.values();
        // The join-type index is clamped the same way, so negative values select the first
        // LineJoinType.
        PolylineOptions.LineJoinType bVal = values2[Math.max(0, Math.min(readInt3, values2.length))];
        if (bVal != null) {
            options.r = bVal;
        }
        // Five booleans arrive as one array; Android's readBooleanArray throws if the written
        // length differs.
        boolean[] flags = new boolean[5];
        parcel.readBooleanArray(flags);
        BitmapDescriptor descriptor = (BitmapDescriptor) parcel.readParcelable(BitmapDescriptor.class.getClassLoader());
        try {
            for (LatLng latLng : arrayList) {
                // Points are appended to the existing list, and v.b is set only after all of them
                // are added.
                options.a_4.add(latLng);
            }
            options.v.b = true;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        options.b_3 = readFloat;
        options.c = readInt;
        // Any nonzero int becomes 1: for example, 7 gives 1 and 0 gives 0.
        options.p = readInt1 == 0 ? 0 : 1;
        // The old d is compared before it is overwritten, so v.a is set only when the value
        // changes.
        if (options.d != readFloat2) {
            options.v.a = true;
        }
        options.d = readFloat2;
        options.n = readFloat3;
        options.e = flags[0];
        options.l = flags[1];
        options.k = flags[2];
        options.m = flags[3];
        options.o = flags[4];
        options.g = descriptor;
        options.h = parcel.readArrayList(BitmapDescriptor.class.getClassLoader());
        // v.d is set here even when the read list is null.
        options.v.d = true;
        List<Integer> arrayList2 = parcel.readArrayList(Integer.class.getClassLoader());
        try {
            // j is assigned before size() is called, so a null list leaves j null, u unchanged and
            // v.c unset, and the exception is dropped silently.
            options.j = arrayList2;
            // Each boxed element is unboxed into the array: for example, [3, 5] gives u = {3, 5}.
            options.u = new int[arrayList2.size()];
            for (int i = 0; i < options.u.length; i++) {
                options.u[i] = arrayList2.get(i);
            }
            options.v.c = true;
            options.v.d = true;
        } catch (Throwable th2) {
        }
        List<Integer> arrayList3 = parcel.readArrayList(Integer.class.getClassLoader());
        try {
            // The second list follows the same pattern, filling i and t and then setting v.e.
            options.i = arrayList3;
            options.t = new int[arrayList3.size()];
            for (int i2 = 0; i2 < options.t.length; i2++) {
                options.t[i2] = arrayList3.get(i2);
            }
            options.v.e = true;
        } catch (Throwable th3) {
        }
        // The trailing float is the last value in the stream.
        options.s = parcel.readFloat();
        return options;
    }

    @Override
    public Object[] newArray(int i) {
        return new PolylineOptions[i];
    }
}
