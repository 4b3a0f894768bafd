/*
 * Pre-draw callback that copies the title view's height into the fragment's tabOffset. It returns
 * true so drawing goes on.
 */
package app.home.operate;

import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.pingan.smartcity.iyixing.newindex.fragments.NewIndexCityNewFragment;

public class CityTitleHeightListener implements ViewTreeObserver.OnPreDrawListener {

    public final NewIndexCityNewFragment fragment;

    public final TextView titleView;

    @Override
    public boolean onPreDraw() {
        // The listener does not remove itself, so tabOffset is rewritten before every frame and
        // follows later changes in height.
        this.fragment.tabOffset = this.titleView.getHeight();
        int offset = this.fragment.tabOffset;
        return true;
    }

    public CityTitleHeightListener(NewIndexCityNewFragment fragment, TextView textView) {
        this.fragment = fragment;
        this.titleView = textView;
    }
}
