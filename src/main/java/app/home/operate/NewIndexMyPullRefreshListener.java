/*
 * Swipe-refresh handler for the fragment. In this order it refreshes user info, requests template
 * data, requests menu data and then calls refreshMenuIfChanged.
 */
package app.home.operate;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pingan.smartcity.iyixing.newindex.fragments.NewIndexMyFragment;

public class NewIndexMyPullRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final NewIndexMyFragment fragment;

    public NewIndexMyPullRefreshListener(NewIndexMyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        NewIndexMyFragment.refreshUserInfo(this.fragment);
        this.fragment.requestTemplateData();
        this.fragment.requestMenuData();
        this.fragment.refreshMenuIfChanged();
    }
}
