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
		switch (index) {
		case 0:
			NewMainActivity.selectTab0FromStatic(this.activity);
			GzqInterface.gzqMainActivitySwitchTab(false);
			return;

		case 1:
			NewMainActivity.selectTab1FromStatic(this.activity);
			GzqInterface.gzqMainActivitySwitchTab(false);
			return;

		case 2:
			NewMainActivity.selectTab2FromStatic(this.activity);
			GzqInterface.gzqMainActivitySwitchTab(true);
			return;

		case 3:
			NewMainActivity.selectTab3FromStatic(this.activity);
			GzqInterface.gzqMainActivitySwitchTab(false);
			return;

		}
	}

}
