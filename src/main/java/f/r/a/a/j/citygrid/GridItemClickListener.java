/*
 * Starts the login flow from the adapter's context with an empty module string when the login
 * tip's span is tapped.
 */
package f.r.a.a.j.citygrid;

import android.view.View;

import com.pingan.smartcity.iyixing.ZjsyApplication;

public class GridItemClickListener implements View.OnClickListener {

    public final CityGridAdapter owner;

    public GridItemClickListener(CityGridAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ZjsyApplication.instance2.startLoginWithModule(owner.context, "");
    }
}
