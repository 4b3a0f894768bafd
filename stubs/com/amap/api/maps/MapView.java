// Stand-in for AMap's MapView (com.amap.api.maps): a view holding an in-memory AMap; nothing is rendered, info windows show as child views.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class MapView extends FrameLayout {
    private static final String CAMERA_KEY = "com.amap.api.maps.MapView.camera";

    private final AMap map = new AMap(this);
    private View infoWindow;
    private float downX;
    private float downY;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (BitmapDescriptorFactory.context == null) {
            BitmapDescriptorFactory.context = context.getApplicationContext();
        }
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Restores the camera saved by onSaveInstanceState.
     */
    public void onCreate(Bundle savedInstanceState) {
        double[] camera = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(CAMERA_KEY);
        if (camera != null) {
            map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(camera[0], camera[1])));
            map.moveCamera(CameraUpdateFactory.zoomTo((float) camera[2]));
        }
    }

    /**
     * Nothing is drawn, so there is no rendering to resume.
     */
    public void onResume() {
    }

    /**
     * Nothing is drawn, so there is no rendering to pause.
     */
    public void onPause() {
    }

    /**
     * Stops the my-location layer (deactivating its LocationSource) and closes the info window.
     */
    public void onDestroy() {
        map.setMyLocationEnabled(false);
        setInfoWindow(null);
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putDoubleArray(CAMERA_KEY, new double[]{camera.target.latitude, camera.target.longitude, camera.zoom});
    }

    void setInfoWindow(View view) {
        if (infoWindow != null) {
            removeView(infoWindow);
        }
        infoWindow = view;
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            placeInfoWindow();
        }
    }

    /**
     * Puts the info window just above its marker's icon.
     */
    void placeInfoWindow() {
        Marker marker = map.getShownInfoWindowMarker();
        if (infoWindow == null || marker == null || marker.getPosition() == null) {
            return;
        }
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        infoWindow.measure(unspecified, unspecified);
        Point point = map.toScreenLocation(marker.getPosition());
        float iconHeight = marker.getIcon() == null ? 0 : marker.getIcon().getHeight() * marker.getOptions().f_3;
        infoWindow.setTranslationX(point.x - infoWindow.getMeasuredWidth() / 2f);
        infoWindow.setTranslationY(point.y - iconHeight - infoWindow.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            placeInfoWindow();
        }
    }

    /**
     * Every touch goes to the map's touch listener first.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        map.onTouch(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * A touch that ends where it began is a tap on the map (markers get it).
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                map.onTap(event.getX(), event.getY());
            }
        }
        return true;
    }
}
