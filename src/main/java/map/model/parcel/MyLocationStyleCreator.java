/*
 * Rebuilds a MyLocationStyle from a Parcel by reading its fields in a fixed order that must match
 * the writer's order. Each value goes straight into a field, with one parcelable, several numbers,
 * a long and one boolean.
 */
package map.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.MyLocationStyle;

/**
 * 创建本对象的生成器
 */
public class MyLocationStyleCreator implements Parcelable.Creator {
    public MyLocationStyleCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        MyLocationStyle style = new MyLocationStyle();
        // A null descriptor read here is stored as is.
        style.a = (BitmapDescriptor) parcel.readParcelable(BitmapDescriptor.class.getClassLoader());
        float readFloat = parcel.readFloat();
        float readFloat2 = parcel.readFloat();
        style.b = readFloat;
        style.c = readFloat2;
        style.d = parcel.readInt();
        style.e = parcel.readInt();
        style.f = parcel.readFloat();
        style.g = parcel.readInt();
        style.h = parcel.readLong();
        // One boolean is read as an array of length 1; Android's readBooleanArray throws if the
        // writer used a different length.
        boolean[] flags = new boolean[1];
        parcel.readBooleanArray(flags);
        style.i = flags[0];
        return style;
    }

    @Override
    public Object[] newArray(int i) {
        return new MyLocationStyle[i];
    }
}
