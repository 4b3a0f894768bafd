/*
 * Runnable that calls AllTabOperateFragment.scrollToCategory with the stored fragment and tab key,
 * so the scroll can be posted to run later.
 */
package app.home.operate;

import com.pingan.smartcity.iyixing.newindex.fragments.AllTabOperateFragment;

public class AllTabLoadTask implements Runnable {
    public final AllTabOperateFragment fragment;
    public final String tabKey;

    public AllTabLoadTask(AllTabOperateFragment fragment, String tabKey) {
        this.fragment = fragment;
        this.tabKey = tabKey;
    }

    @Override
    public void run() {
        AllTabOperateFragment.scrollToCategory(this.fragment, this.tabKey);
    }
}
