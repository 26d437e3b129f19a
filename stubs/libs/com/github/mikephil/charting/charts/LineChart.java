/*
 * A plain View, where MPAndroidChart's charts are ViewGroups; it draws no axis labels, grid lines,
 * legend or description, and with no data it shows only the two axis lines instead of the
 * library's "no data" text.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Stand-in for MPAndroidChart (not served by any registry here): only the members this app calls.
 * A plain line chart: every data set is drawn as a polyline scaled to the view (x and y ranges of
 * all sets), over a left and a bottom axis line. Touching the chart highlights the nearest value
 * with a vertical line and draws the marker (if one is set) at it.
 */
public class LineChart extends View {

    private final XAxis mXAxis = new XAxis();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private float mInset;

    private LineData mData;
    private MarkerView mMarker;
    private Highlight mHighlight;
    private Entry mHighlightEntry;

    // Value ranges of the current data, set by computeBounds().
    private float mMinX, mMaxX, mMinY, mMaxY;

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        mInset = 12f * density;
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2f * density);
        mLinePaint.setStrokeJoin(Paint.Join.ROUND);
        mAxisPaint.setColor(Color.rgb(204, 204, 204));
        mAxisPaint.setStrokeWidth(1f * density);
        mHighlightPaint.setColor(Color.rgb(153, 153, 153));
        mHighlightPaint.setStrokeWidth(1f * density);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public void setData(LineData data) {
        mData = data;
        mHighlight = null;
        mHighlightEntry = null;
        invalidate();
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    /** False when there is nothing to draw. */
    private boolean computeBounds() {
        if (mData == null) {
            return false;
        }
        boolean any = false;
        for (ILineDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (!any) {
                    mMinX = mMaxX = e.getX();
                    mMinY = mMaxY = e.getY();
                    any = true;
                } else {
                    mMinX = Math.min(mMinX, e.getX());
                    mMaxX = Math.max(mMaxX, e.getX());
                    mMinY = Math.min(mMinY, e.getY());
                    mMaxY = Math.max(mMaxY, e.getY());
                }
            }
        }
        return any;
    }

    private float toPixelX(float x) {
        float left = getPaddingLeft() + mInset;
        float width = getWidth() - getPaddingRight() - mInset - left;
        return mMaxX == mMinX ? left + width / 2f : left + (x - mMinX) / (mMaxX - mMinX) * width;
    }

    private float toPixelY(float y) {
        float top = getPaddingTop() + mInset;
        float height = getHeight() - getPaddingBottom() - mInset - top;
        return mMaxY == mMinY ? top + height / 2f : top + height - (y - mMinY) / (mMaxY - mMinY) * height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft() + mInset / 2f;
        float bottom = getHeight() - getPaddingBottom() - mInset / 2f;
        canvas.drawLine(left, getPaddingTop(), left, bottom, mAxisPaint);
        canvas.drawLine(left, bottom, getWidth() - getPaddingRight(), bottom, mAxisPaint);
        if (!computeBounds()) {
            return;
        }
        for (ILineDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            mPath.reset();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0) {
                    mPath.moveTo(toPixelX(e.getX()), toPixelY(e.getY()));
                } else {
                    mPath.lineTo(toPixelX(e.getX()), toPixelY(e.getY()));
                }
            }
            mLinePaint.setColor(set.getColor());
            canvas.drawPath(mPath, mLinePaint);
        }
        if (mHighlight != null) {
            float posX = toPixelX(mHighlight.getX());
            float posY = toPixelY(mHighlight.getY());
            // Only a vertical highlight line is drawn; a LineDataSet in MPAndroidChart draws a
            // horizontal one as well by default.
            canvas.drawLine(posX, getPaddingTop(), posX, bottom, mHighlightPaint);
            if (mMarker != null) {
                // The marker is drawn at the point without being shifted to stay inside the chart,
                // unlike the library's MarkerView.
                mMarker.draw(canvas, posX, posY);
            }
        }
    }

    /** A touch (down or move) highlights the value nearest to the finger along x. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!computeBounds()) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        // Only touch-down and move change the highlight; there is no pinch zoom, drag-to-scroll or
        // double-tap zoom, which the library turns on by default.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            highlightNearest(event.getX(), event.getY());
        }
        return true;
    }

    private void highlightNearest(float touchX, float touchY) {
        Entry best = null;
        int bestSet = -1;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float dx = Math.abs(toPixelX(e.getX()) - touchX);
                float dy = Math.abs(toPixelY(e.getY()) - touchY);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    best = e;
                    bestSet = s;
                    bestDx = dx;
                    bestDy = dy;
                }
            }
        }
        if (best == null || best == mHighlightEntry) {
            return;
        }
        mHighlightEntry = best;
        mHighlight = new Highlight(best.getX(), best.getY(), bestSet);
        if (mMarker != null) {
            mMarker.refreshContent(best, mHighlight);
        }
        invalidate();
    }
}
