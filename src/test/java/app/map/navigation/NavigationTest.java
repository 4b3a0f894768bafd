/*
 * Robolectric test of the parking map's navigation button. With no map app installed it shows a
 * dialog saying so. With two installed it lists them in one row of a chooser, and each entry
 * starts that app with the first lot as destination. The first app gets the lot's coordinates
 * unchanged; the second gets them shifted into its own system, with the current location as
 * origin.
 */
package app.map.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.LinearLayout;

import com.pingan.smartcity.iyixing.PlaceTest;
import com.pingan.smartcity.iyixing.activities.newpark.ParkingActivity;
import com.pingan.smartcity.iyixing.model.main.city.CommonBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class NavigationTest extends PlaceTest {

    @Test
    public void navigateToTheChosenLotWithAnInstalledMapApp() {
        ParkingActivity map = open("ha_city_tcc", ParkingActivity.class);
        // The lot list is loaded first, because navigation targets its first entry.
        waitFor("parking lots", () -> !map.parkingList.isEmpty());
        // A location fix is delivered before navigating, so the second app's route has an origin.
        nextFix();
        CommonBean lot = map.parkingList.get(0);

        map.navButton.performClick();
        NavAppChooserDialog none = (NavAppChooserDialog) ShadowDialog.getLatestDialog();
        // Only the start of the title is checked, since the rest of the text can vary.
        assertTrue(none.titleView.getText().toString().startsWith("您的手机中没有安装地图导航工具"));
        none.cancelButton.performClick();

        // Installed through the shadow package manager; the labels are what the chooser shows.
        install("com.autonavi.minimap", "高德地图");
        install("com.baidu.BaiduMap", "百度地图");
        map.navButton.performClick();
        NavAppChooserDialog chooser = (NavAppChooserDialog) ShadowDialog.getLatestDialog();
        // Both apps sit in this one row, in the order they were installed.
        LinearLayout row = (LinearLayout) chooser.appsContainer.getChildAt(0);
        assertEquals("高德地图", ((android.widget.TextView) row.getChildAt(0)).getText().toString());
        row.getChildAt(0).performClick();
        Intent amap = shadowOf(map).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", amap.getPackage());
        // Compared as numbers within 1e-9, so differences in number formatting in the query do not
        // fail the test.
        assertEquals(Double.parseDouble(lot.getLatitude()), Double.parseDouble(amap.getData().getQueryParameter("lat")), 1e-9);
        assertEquals(Double.parseDouble(lot.getLongitude()), Double.parseDouble(amap.getData().getQueryParameter("lon")), 1e-9);

        map.navButton.performClick();
        row = (LinearLayout) ((NavAppChooserDialog) ShadowDialog.getLatestDialog()).appsContainer.getChildAt(0);
        row.getChildAt(1).performClick();
        // Baidu gets both ends in its own (BD-09) coordinates: about 0.006 north and east
        String baidu = Uri.decode(shadowOf(map).getNextStartedActivity().getData().toString());
        // Takes the text after "destination=latlng:" (19 characters) up to the last "|name:" and
        // splits it into latitude and longitude.
        String[] to = baidu.substring(baidu.indexOf("destination=latlng:") + 19, baidu.lastIndexOf("|name:")).split(",");
        // A tolerance of 0.001 allows for the shift being only close to 0.006 and 0.0065, not
        // exact.
        assertEquals(Double.parseDouble(lot.getLatitude()) + 0.006, Double.parseDouble(to[0]), 0.001);
        assertEquals(Double.parseDouble(lot.getLongitude()) + 0.0065, Double.parseDouble(to[1]), 0.001);
        // The origin comes first in the URI and has to start at latitude 31.36.
        assertTrue(baidu.startsWith("intent://map/direction?origin=latlng:31.36"));
    }

    private static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // nonLocalizedLabel gives the package a label without needing string resources.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
