package app.home.operate;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pingan.smartcity.iyixing.newindex.fragments.NewIndexCityNewFragment;

/**
 * Pull-to-refresh asks again for the menus and templates of the city page, then for the common
 * menus, home data and home info.
 */
public class CityRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final NewIndexCityNewFragment fragment;

    public CityRefreshListener(NewIndexCityNewFragment f) {
        this.fragment = f;
    }


    @Override
    public void onRefresh() {

        NewIndexCityNewFragment.requestMenus(fragment);

        fragment.requestTemplates();

        fragment.requestCommenMenus();
        fragment.requestHomeData();
        fragment.requestHomeInfo();

    }
}
