/*
 * Measures the image view as a square whose side is the larger of the width and height given with
 * mode EXACTLY. The drawable is never consulted, so the size comes only from the layout
 * constraints.
 */
package com.ixrenia.bepay.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public final class SquareImageView extends AppCompatImageView {

    public SquareImageView(final Context context) {
        this(context, null);
    }

    public SquareImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareImageView(
            final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(
            final int widthMeasureSpec, final int heightMeasureSpec) {

        // Non-EXACTLY modes count as 0. Example: width EXACTLY 300 and height AT_MOST 500 give a
        // 300×300 square, and with neither dimension exact the view measures 0×0.
        int widthSpec = 0;
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            widthSpec = MeasureSpec.getSize(widthMeasureSpec);
        }

        int heightSpec = 0;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            heightSpec = MeasureSpec.getSize(heightMeasureSpec);
        }

        final int maxDemension = Math.max(widthSpec, heightSpec);

        this.setMeasuredDimension(maxDemension, maxDemension);

    }
}
