package com.ixrenia.bepay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 图片浏览用的 ViewPager: pinch-zooming a PhotoView page can make ViewPager's touch handling throw
 * "IllegalArgumentException: pointerIndex out of range"; such an event is dropped instead.
 */
public class ViewpagerFixed extends ViewPager {

    public ViewpagerFixed(Context context) {
        super(context);
    }

    public ViewpagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }
}
