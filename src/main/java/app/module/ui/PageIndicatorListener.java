/*
 * Page listener that highlights the dot for the current module and marks every other dot as
 * unselected.
 */
package app.module.ui;

import androidx.viewpager.widget.ViewPager;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.fragments.VpMoudleFragment;

public class PageIndicatorListener implements ViewPager.OnPageChangeListener {
    public final VpMoudleFragment fragment;

    public PageIndicatorListener(VpMoudleFragment fragment) {
        this.fragment = fragment;
    }

    public void onPageSelected(int position) {
        // Wraps the pager position onto the module list. For example, with 3 modules, position 7
        // gives 7 % 3 = 1. moduleList must not be empty, and dotViews needs at least as many
        // entries as moduleList.
        final int lc_position = position % fragment.moduleList.size();
        for (int i = 0; i < fragment.moduleList.size(); i++) {
            if (lc_position == i) {
                fragment.dotViews.get(i).setImageResource(R.drawable.selector_lc_selected);
            } else {
                fragment.dotViews.get(i).setImageResource(R.drawable.selector_lc_unselected);
            }
        }
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
