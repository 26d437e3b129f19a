package com.ixrenia.bepay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 高度自适应内容的 WebView (for use inside a ScrollView): it is measured as tall as its content,
 * so the page scrolls with the screen instead of inside a fixed box.
 */
public class AutoHeightWebView extends WebView {

    public AutoHeightWebView(Context context) {
        super(context);
    }

    public AutoHeightWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHeightWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
