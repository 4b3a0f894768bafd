/*
 * Runnable that calls AllTabOperateFragment.selectCategory with the stored fragment and tab key,
 * so the selection can be posted to run later.
 */
package app.home.operate;

import com.pingan.smartcity.iyixing.newindex.fragments.AllTabOperateFragment;

public class AllTabRefreshTask implements Runnable {

    public final AllTabOperateFragment fragment;

    public final String tabKey;

    public AllTabRefreshTask(AllTabOperateFragment fragment, String tabKey) {
        this.fragment = fragment;
        this.tabKey = tabKey;
    }

    @Override
    public void run() {
        AllTabOperateFragment.selectCategory(this.fragment, this.tabKey);
    }
}
