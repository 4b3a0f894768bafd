/*
 * Rebuilds a Poi from a Parcel as a string, a LatLng and another string.
 */
package map.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;

/**
 * 创建本对象的生成器
 */
public class PoiCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        // Java evaluates the arguments left to right, which keeps the reads in stream order.
        return new Poi(parcel.readString(), (LatLng) parcel.readParcelable(LatLng.class.getClassLoader()), parcel.readString());
    }

    @Override
    public Object[] newArray(int i) {
        return new Poi[i];
    }
}
