/*
 * Forwards ViewPager page selections to the activity's matching selectTab method and tells
 * GzqInterface whether page 2 is now shown. Scroll callbacks do nothing.
 */
package app.main;

import androidx.viewpager.widget.ViewPager;

import com.ixlavik.intelligenceportal_demo.NewMainActivity;
import com.ixlavik.intelligenceportal_extends.GzqInterface;

public class TabChangeListener implements ViewPager.OnPageChangeListener {

	public final NewMainActivity activity;

	public TabChangeListener(NewMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int index) {
	}

	@Override
	public void onPageScrolled(int index, float offset, int pixels) {
	}

	@Override
	public void onPageSelected(int index) {
		// Only index 2 passes true to gzqMainActivitySwitchTab; indices outside 0 to 3 are
		// ignored.
		switch (index) {
		case 0:
			this.activity.selectTab0();
			GzqInterface.gzqMainActivitySwitchTab(false);
			return;

		case 1:
			this.activity.selectTab1();
			GzqInterface.gzqMainActivitySwitchTab(false);
			return;

		case 2:
			this.activity.selectTab2();
			GzqInterface.gzqMainActivitySwitchTab(true);
			return;

		case 3:
			this.activity.selectTab3();
			GzqInterface.gzqMainActivitySwitchTab(false);
			return;

		}
	}

}
