/*
 * Rebuilds a NavigateArrowOptions from a Parcel. It first reads a typed list of points, then the
 * remaining values in stream order, and only afterwards copies everything into the options. The
 * point list must come first, and the trailing string is read last.
 */
package map.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.NavigateArrowOptions;

import java.util.ArrayList;

/**
 * 创建本对象的生成器
 */
public class NavigateArrowOptionsCreator implements Parcelable.Creator {
    public NavigateArrowOptionsCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        NavigateArrowOptions options = new NavigateArrowOptions();
        ArrayList<LatLng> arrayList = new ArrayList<>();
        // Points are decoded with LatLng.CREATOR, so the writer must have used a typed list.
        parcel.readTypedList(arrayList, LatLng.CREATOR);
        float readFloat = parcel.readFloat();
        int readInt = parcel.readInt();
        int readInt1 = parcel.readInt();
        float readFloat2 = parcel.readFloat();
        // A byte of 1 means true; any other byte, such as 0 or 2, means false.
        boolean firstFlag = parcel.readByte() == 1;
        boolean secondFlag = parcel.readByte() == 1;
        // Points are appended to the existing list a rather than replacing it.
        for (LatLng latLng : arrayList) {
            options.a.add(latLng);
        }
        options.b = readFloat;
        options.c = readInt;
        options.d = readInt1;
        options.e = readFloat2;
        options.f = firstFlag;
        // This string follows the two flag bytes in the stream even though it is assigned between
        // them.
        options.h = parcel.readString();
        options.g = secondFlag;
        return options;
    }

    @Override
    public Object[] newArray(int i) {
        return new NavigateArrowOptions[i];
    }
}
