/*
 * A ScrollView meant to sit inside another ScrollView, with its height capped. On touch down it
 * asks the outer ScrollView, set through setParentScrollView, to stop intercepting, so the inner
 * view keeps the drag. On up or cancel it lets the outer view intercept again. onMeasure caps the
 * height at maxHeight. If no parent has been set, the touch handoff does nothing.
 */
package com.ixlavik.intelligenceportal.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * @ClassName: InnerScrollView
 * @Description: 拦截子控件事件，避免两个嵌套影响触屏事件
 */
public class InnerScrollView extends ScrollView {
    
    /**
     * 外层的ScrollView
     */
    public ScrollView parentScrollView;
    
    /**
     * 最大高度(像素px)，小于0时不限制
     */
    public int maxHeight = 200;
    
    public InnerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * 设置父容器是否可以接管触屏事件
     * @param able true 可以，false 不可以
     */
    private void setParentScrollAble(boolean able) {
        if (parentScrollView != null) {
            // When able is false this passes true, which sets the flag on the outer ScrollView
            // itself so it stops stealing the rest of the gesture.
            parentScrollView.requestDisallowInterceptTouchEvent(!able);
        }
    }
    
    public int getMaxHeight() {
        return maxHeight;
    }
    
    public ScrollView getParentScrollView() {
        return parentScrollView;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setParentScrollAble(false);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                setParentScrollAble(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                setParentScrollAble(true);
                break;
            default:
                break;
        }
        // The parent flag changes do not affect this view's own interception, which is still
        // decided by ScrollView.
        return super.onInterceptTouchEvent(ev);
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int tempHeight = heightMeasureSpec;
        // Only a negative maxHeight leaves the caller's spec untouched; 0 counts as a limit and
        // caps the height at 0.
        if (maxHeight > -1) {
            // The caller's spec is replaced outright, so even an EXACTLY height from the parent
            // becomes AT_MOST maxHeight; with 200, content 500px tall measures at most 200 and
            // scrolls.
            tempHeight = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, tempHeight);
    }
    
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }
    
    public void setParentScrollView(ScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
    }
}
