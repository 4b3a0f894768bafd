/*
 * Rebuilds a TextOptions from a Parcel in a fixed read order that must match the writer's order.
 * The position arrives as a Bundle with lat and lng keys rather than as a parcelable. An optional
 * parcelable comes last, inside a second Bundle, and failure to read it is printed and ignored, so
 * the options are still returned.
 */
package map.model.parcel;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.TextOptions;

/**
 * 创建本对象的生成器
 */
public class TextOptionsCreator implements Parcelable.Creator {
    public TextOptionsCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        TextOptions options = new TextOptions();
        options.a = parcel.readString();
        Bundle readBundle = parcel.readBundle();
        // Both coordinates are taken from keys in the bundle, so the writer must have used the
        // names lat and lng.
        options.b = new LatLng(readBundle.getDouble("lat"), readBundle.getDouble("lng"));
        options.c = parcel.readString();
        // The int is treated as a Typeface style; a null result keeps the existing d.
        Typeface defaultFromStyle = Typeface.defaultFromStyle(parcel.readInt());
        if (defaultFromStyle != null) {
            options.d = defaultFromStyle;
        }
        options.e = parcel.readFloat();
        int readInt = parcel.readInt();
        int readInt2 = parcel.readInt();
        options.f = readInt;
        options.g = readInt2;
        options.h = parcel.readInt();
        options.i = parcel.readInt();
        options.k = parcel.readInt();
        options.l = parcel.readFloat();
        // A byte of 1 means true; any other byte means false.
        options.m = parcel.readByte() == 1;
        try {
            // The parcelable is read under the key obj from a second bundle, and a null value
            // leaves j at its default.
            Parcelable parcelable = parcel.readBundle().getParcelable("obj");
            if (parcelable != null) {
                options.j = parcelable;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return options;
    }

    @Override
    public Object[] newArray(int i) {
        return new TextOptions[i];
    }
}
