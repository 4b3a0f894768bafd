package app.main.pager;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import c.j.a.n_2;
import c.j.a.r;

import java.util.List;

public class FragmentListPagerAdapter extends r {
	public Fragment currentFragment;
	public List<Fragment> fragments;

	public FragmentListPagerAdapter(n_2 fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	public int a(Object object) {
		// POSITION_NONE: pages are always recreated
		return -2;
	}

	public int a() {
		return this.fragments.size();
	}

	public void b(ViewGroup container, int position, Object object) {
		this.currentFragment = (Fragment) object;
		super.b(container, position, object);
	}

	public Fragment c(int position) {
		return (Fragment) this.fragments.get(position);
	}
}
