/*
 * Serves pager pages from a fixed fragment list in list order and remembers the fragment the pager
 * currently marks as primary.
 */
package app.main.pager;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {
	public Fragment currentFragment;
	public List<Fragment> fragments;

	public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	/**
	 * Returning POSITION_NONE makes the pager treat every page as changed whenever
	 * notifyDataSetChanged is called.
	 */
	public int getItemPosition(Object object) {
		// POSITION_NONE: pages are always recreated
		return -2;
	}

	public int getCount() {
		return this.fragments.size();
	}

	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// Records the primary fragment before the superclass updates its menu and visibility
		// hints.
		this.currentFragment = (Fragment) object;
		super.setPrimaryItem(container, position, object);
	}

	public Fragment getItem(int position) {
		return this.fragments.get(position);
	}
}
