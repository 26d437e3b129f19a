/*
 * Extends the charting library's LineChart so a horizontal drag on the chart can stop an enclosing
 * scrolling parent from taking the gesture. The down position is recorded and compared with later
 * move events, and every event still goes to the chart's normal handling.
 */
package com.ixrenia.bepay.investment.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.LineChart;

/**
 * Description: 解决与ViewPager滑动冲突
 */
public class LineChartInViewPager extends LineChart {

    public LineChartInViewPager(Context context) {
        super(context);
    }

    public LineChartInViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChartInViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Where the current gesture started, in view pixels; overwritten on each ACTION_DOWN.
     */
    PointF downPoint = new PointF();
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downPoint.x = event.getX();
                downPoint.y = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Claims the gesture only when the view's own scaleX is above 1 and the finger is
                // over 5 px from the down x: down at 100, move to 106 claims it, move to 104 does
                // not.
                if(getScaleX()>1f && Math.abs(event.getX()-downPoint.x)>5f){
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
