/*
 * Feeds the tab screen's view pager straight from the screen's fragments list, so page i is
 * fragments.get(i) and the page count is the list size; the list must be filled before the pager
 * asks for pages and must not shrink while they are shown.
 */
package app.smart.city.core.ui.education;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pingan.smartcity.iyixing.activities.education.SchoolTabActivity;

/**
 * One page per school type: the fragments the tab screen built, in tab order.
 */
public class SchoolTabPagerAdapter extends FragmentPagerAdapter {

    public final SchoolTabActivity activity;

    public SchoolTabPagerAdapter(SchoolTabActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return activity.fragments.get(position);
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }
}
