/*
 * Rebuilds a PolygonOptions from a Parcel in a fixed read order that must match the writer's
 * order. Points, then several numbers and a flag, are read first. The points are added inside a
 * guarded block, followed by the hole list, a join-type index and a final flag byte. Failures
 * while adding points or holes are printed and swallowed, so the remaining reads still run and the
 * stream stays aligned.
 */
package map.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.AMapPara;
import com.amap.api.maps.model.BaseHoleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 创建本对象的生成器
 */
public class PolygonOptionsCreator implements Parcelable.Creator {
    public PolygonOptionsCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        PolygonOptions options = new PolygonOptions();
        ArrayList<LatLng> arrayList = new ArrayList<>();
        // Points are decoded with LatLng.CREATOR, so the writer must have used a typed list.
        parcel.readTypedList(arrayList, LatLng.CREATOR);
        float readFloat = parcel.readFloat();
        int readInt = parcel.readInt();
        int readInt1 = parcel.readInt();
        float readFloat2 = parcel.readFloat();
        boolean flag = parcel.readByte() == 1;
        LatLng[] latLngArr = new LatLng[arrayList.size()];
        for (int i = 0; i < arrayList.size(); i++) {
            latLngArr[i] = arrayList.get(i);
        }
        try {
            // m.b is set and b() is called only if adding the points succeeds.
            options.a.addAll(Arrays.asList(latLngArr));
            options.m.b = true;
            options.b();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        options.b_3 = readFloat;
        options.c = readInt;
        options.d = readInt1;
        float f = options.e;
        // The old e is compared before it is overwritten, so m.a is set only when the value
        // changes.
        if (f != readFloat2) {
            options.m.a = true;
        }
        options.e = readFloat2;
        options.f_3 = flag;
        options.h = parcel.readString();
        ArrayList<BaseHoleOptions> arrayList2 = new ArrayList<>();
        // Holes are read with the BaseHoleOptions class loader and appended to g, followed by
        // another call to b().
        parcel.readList(arrayList2, BaseHoleOptions.class.getClassLoader());
        try {
            for (BaseHoleOptions hole : arrayList2) {
                options.g.add(hole);
            }
            options.b();
        } catch (Throwable th2) {
            th2.printStackTrace();
        }
        int readInt2 = parcel.readInt();
        AMapPara.LineJoinType[] values = AMapPara.LineJoinType.values();
        // Negative indices are clamped up to 0; for example, -3 selects the first LineJoinType.
        AMapPara.LineJoinType polygonType = values[Math.max(0, Math.min(readInt2, values.length))];
        if (polygonType != null) {
            options.j = polygonType;
            // l is copied from the chosen constant's a field, keeping the two fields in step.
            options.l = options.j.a;
        }
        // The last byte is the final flag: 1 means true, and anything else means false.
        options.i = parcel.readByte() == 1;
        return options;
    }

    @Override
    public Object[] newArray(int i) {
        return new PolygonOptions[i];
    }
}
