/*
 * Swipe-refresh handler that reloads the fragment in a fixed order: user info, then template data,
 * then menu data, then refreshMenuIfChanged.
 */
package app.home.operate;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pingan.smartcity.iyixing.newindex.fragments.NewIndexMyFragment;

public class NewIndexMyRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final NewIndexMyFragment fragment;

    @Override
    public void onRefresh() {
        NewIndexMyFragment.refreshUserInfo(this.fragment);
        this.fragment.requestTemplateData();
        this.fragment.requestMenuData();
        this.fragment.refreshMenuIfChanged();
    }

    public NewIndexMyRefreshListener(NewIndexMyFragment fragment) {
        this.fragment = fragment;
    }
}
