// Stand-in for AMap's RouteSearch (com.amap.api.services.route): no route service; a driving route is the great-circle line between its two points, at town driving speed.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

/**
 * No route service is asked. Each drive query is answered later on the main looper, always with
 * the success code and one path. Its length is the straight-line distance between the query's two
 * points, and its time is that distance at 30 km/h. For example, 5000 m gives Math.round(5000 /
 * 8.333) = 600 s. The SDK's search instead returns road routes from AMap and can report errors.
 */
public class RouteSearch {
    /** The services' success code (AMapException.CODE_AMAP_SUCCESS). */
    public static final int CODE_SUCCESS = 1000;
    /** Metres per second: 30 km/h. */
    private static final float DRIVE_SPEED = 30000f / 3600f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The answer reaches the listener on the main thread after this returns, as with the SDK.
     */
    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // With no listener set, the answer is dropped without a trace.
                if (listener == null) {
                    return;
                }
                LatLonPoint from = query.getFromAndTo().getFrom();
                LatLonPoint to = query.getFromAndTo().getTo();
                float distance = AMapUtils.calculateLineDistance(new LatLng(from.getLatitude(), from.getLongitude()),
                        new LatLng(to.getLatitude(), to.getLongitude()));
                DrivePath path = new DrivePath(distance, Math.round(distance / DRIVE_SPEED));
                listener.onDriveRouteSearched(new DriveRouteResult(query, Collections.singletonList(path)), CODE_SUCCESS);
            }
        });
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo implements Parcelable {
        public static final Parcelable.Creator<FromAndTo> CREATOR = new Parcelable.Creator<FromAndTo>() {
            @Override
            public FromAndTo createFromParcel(Parcel in) {
                return new FromAndTo((LatLonPoint) in.readParcelable(LatLonPoint.class.getClassLoader()),
                        (LatLonPoint) in.readParcelable(LatLonPoint.class.getClassLoader()));
            }

            @Override
            public FromAndTo[] newArray(int size) {
                return new FromAndTo[size];
            }
        };

        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(from, flags);
            dest.writeParcelable(to, flags);
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;

        /**
         * Routes here are straight lines, so the mode, waypoints and areas or road to avoid do not
         * change the answer.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }
}
