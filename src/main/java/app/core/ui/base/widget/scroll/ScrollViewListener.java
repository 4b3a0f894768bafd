package app.core.ui.base.widget.scroll;

import com.pingan.smartcity.iyixing.views.city.MyScrollView;

/**
 * Told of every scroll of a MyScrollView: new and old left/top positions.
 */
public interface ScrollViewListener {
    void onScrollChanged(MyScrollView scrollView, int l, int t, int oldl, int oldt);
}
