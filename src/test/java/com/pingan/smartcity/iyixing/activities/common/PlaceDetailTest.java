/*
 * Drives one merchant from the map list to its detail screen, then on to its web page and its
 * photo viewer, checking each screen's state along the way. The test waits for merchants and calls
 * nextFix before it taps the list. Each next call takes the activity started by the step before
 * it, so the taps must stay in this order: the detail screen has to exist before its web row and
 * photo view can be clicked.
 */
package com.pingan.smartcity.iyixing.activities.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.pingan.smartcity.iyixing.PlaceTest;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.activities.businessman.BusinessActivity;

import org.junit.Test;

public class PlaceDetailTest extends PlaceTest {

    @Test
    public void detailRowsWebAddressAndPhotos() {
        BusinessActivity map = open("ha_city_sh", BusinessActivity.class);
        waitFor("merchants", () -> !map.businessList.isEmpty());
        nextFix();
        map.listText.performClick();
        // Picking row 0 must leave the first merchant's marker with its info window open; the
        // btnDetail button clicked below is looked up inside the map view.
        map.listView.performItemClick(map.listView.getAdapter().getView(0, null, map.listView), 0, 0);
        assertTrue(map.businessList.get(0).getMarker().isInfoWindowShown());
        map.mapView.findViewById(R.id.btnDetail).performClick();

        CommonMapDetailActivity detail = next(map, CommonMapDetailActivity.class);
        ListView rows = detail.detailList;
        // Six rows are expected, and rows are read by position below (0 address, 3 rating, 5 web
        // address), so a change in row order or count moves these indexes.
        assertEquals(6, rows.getAdapter().getCount());
        CommonMapDetailActivity.DetailAdapter.DetailViewHolder address =
                (CommonMapDetailActivity.DetailAdapter.DetailViewHolder) rows.getAdapter().getView(0, null, rows).getTag();
        assertEquals("地址", address.titleText.getText().toString());
        assertEquals("宜兴市宜城街道人民路12号", address.contentText.getText().toString());
        // the merchant's reputation as stars
        CommonMapDetailActivity.DetailAdapter.DetailViewHolder stars =
                (CommonMapDetailActivity.DetailAdapter.DetailViewHolder) rows.getAdapter().getView(3, null, rows).getTag();
        assertEquals(4.5f, stars.ratingBar.starMark, 0);
        CommonMapDetailActivity.DetailAdapter.DetailViewHolder web =
                (CommonMapDetailActivity.DetailAdapter.DetailViewHolder) rows.getAdapter().getView(5, null, rows).getTag();
        web.contentText.performClick();
        // The web page is only expected after confirm() answers what the web row's click brings
        // up.
        confirm();
        MoudleWebActivity page = next(detail, MoudleWebActivity.class);
        assertEquals("https://app.cityportal.example/shop/m1", page.getIntent().getStringExtra("url"));

        assertEquals("2张", detail.imageCountText.getText().toString());
        detail.photoView.performClick();
        ImageDetailActivity photos = next(detail, ImageDetailActivity.class);
        assertEquals("1/2", photos.pageIndicator.getText().toString());
        // Moving the pager to item 1 turns the indicator from 1/2 to 2/2, so the indicator follows
        // page changes and not only the first setup.
        photos.viewPager.setCurrentItem(1);
        assertEquals("2/2", photos.pageIndicator.getText().toString());
    }
}
