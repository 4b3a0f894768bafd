/*
 * Keeps the tab strip of the reservations screen in step with its ViewPager. On each page
 * selection it slides the indicator image from the old tab to the new one and recolours both tab
 * labels. The activity's currentTab field records the selected tab, and it is read before being
 * overwritten.
 */
package app.reservation;

import android.graphics.Color;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pingan.smartcity.iyixing.activities.reservation.MyReserVationActivity;

public class ReservationTabPageListener implements ViewPager.OnPageChangeListener {

	public final MyReserVationActivity activity;
	public final TextView[] tabViews;
	public int tabWidth;

	public ReservationTabPageListener(MyReserVationActivity activity, TextView[] tabViews) {
		this.activity = activity;
		this.tabViews = tabViews;
		// One tab step is the indicator width plus its offset on both sides; for example, width
		// 100 and offset 20 give 140.
		tabWidth = MyReserVationActivity.indicatorWidth + MyReserVationActivity.indicatorOffset * 2;
	}

	@Override
	public void onPageScrolled(int i, float v, int i2) {

	}

	@Override
	public void onPageSelected(int i) {
		Animation animation = new TranslateAnimation(activity.currentTab * tabWidth, i * tabWidth, 0, 0);
		// Fill-after keeps the indicator at its end position, which matches where the next
		// animation starts, currentTab * tabWidth.
		animation.setFillAfter(true);
		animation.setDuration(200);
		activity.indicatorImage.startAnimation(animation);
		//恢复颜色
		tabViews[activity.currentTab].setTextColor(Color.parseColor(""));
		tabViews[i].setTextColor(Color.parseColor(""));
		//设置当前页编号
		activity.currentTab = i;
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

}
