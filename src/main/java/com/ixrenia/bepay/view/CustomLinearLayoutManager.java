package com.ixrenia.bepay.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * RecyclerView 的布局管理器，可以关闭滑动（通过控制 recyclerview是否可以滑动）。
 * The second constructor argument is a span count: 1 (= VERTICAL) gives a plain list, larger
 * values a grid (e.g. 6 slots in one row for the pay password), so it is a GridLayoutManager.
 */
public class CustomLinearLayoutManager extends GridLayoutManager {

    private boolean isScrollEnabled = true;

    public CustomLinearLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return isScrollEnabled && super.canScrollHorizontally();
    }
}
