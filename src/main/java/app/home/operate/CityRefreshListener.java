package app.home.operate;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pingan.smartcity.iyixing.newindex.fragments.NewIndexCityNewFragment;

/**
 * Pull-to-refresh resets the refresh state first, then reloads the city page and re-requests
 * menus, home data and home info.
 */
public class CityRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final NewIndexCityNewFragment fragment;

    public CityRefreshListener(NewIndexCityNewFragment f) {
        this.fragment = f;
    }


    @Override
    public void onRefresh() {

        NewIndexCityNewFragment.resetRefreshState(fragment);

        fragment.refreshCityPage();

        fragment.requestCommenMenus();
        fragment.requestHomeData();
        fragment.requestHomeInfo();

    }
}
