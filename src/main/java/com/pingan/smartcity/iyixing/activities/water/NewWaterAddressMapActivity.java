/*
 * Shows one fixed position on a map: onCreate reads the coordinates and title from the intent,
 * centres the camera there at zoom level 16 and adds a single marker. The resume, pause and
 * destroy callbacks pass each activity stage on to the MapView, which needs these calls to run.
 */
package com.pingan.smartcity.iyixing.activities.water;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.framework.BaseActivity;

/**
 * Shows one place on the map: the position given as Latitude/Longitude, marked and titled with
 * strTilte.
 */
public class NewWaterAddressMapActivity extends BaseActivity implements View.OnClickListener {
    public MapView mapView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_water_address_map_activity);
        String title = getIntent().getStringExtra("strTilte");
        ((TextView) findViewById(R.id.text_title)).setText(title);
        findViewById(R.id.left_layout).setOnClickListener(this);
        mapView = (MapView) findViewById(R.id.water_address_map);
        // The MapView gets the saved state here, before getMap is used, so that the map is set up
        // before the camera moves.
        mapView.onCreate(savedInstanceState);
        // A missing extra falls back to 0, so absent coordinates put the marker at latitude 0,
        // longitude 0.
        LatLng position = new LatLng(getIntent().getDoubleExtra("Latitude", 0),
                getIntent().getDoubleExtra("Longitude", 0));
        AMap map = mapView.getMap();
        map.moveCamera(CameraUpdateFactory.newLatLng(position));
        // The zoom is a second camera move made after the centring, so the position set just
        // before is kept.
        map.moveCamera(CameraUpdateFactory.zoomTo(16));
        map.addMarker(new MarkerOptions().position(position).title(title));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_layout) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        // The map is released before the base teardown runs.
        mapView.onDestroy();
        super.onDestroy();
    }
}
