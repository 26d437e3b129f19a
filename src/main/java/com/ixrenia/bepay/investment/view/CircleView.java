/*
 * Draws a filled, anti-aliased circle that fits the view's padded area, grey until setColorFilter
 * gives it a colour and asks for a redraw.
 */
package com.ixrenia.bepay.investment.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 实心圆点，标记弹框里用来表示数据集的颜色
 */
public class CircleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
    }

    /**
     * 设置圆点颜色并重绘
     */
    public void setColorFilter(int color) {
        paint.setColor(color);
        // invalidate schedules onDraw so the new colour appears; without it the old colour would
        // stay until something else redraws the view.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Space left after padding. For example, a 40x30 view with 5 px padding on every side
        // gives w=30 and h=20, so the radius is 10 and the centre is at (20, 15).
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // 以可用区域的短边为直径，圆心在可用区域中央
        float radius = Math.min(w, h) / 2f;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        canvas.drawCircle(cx, cy, radius, paint);
    }
}
