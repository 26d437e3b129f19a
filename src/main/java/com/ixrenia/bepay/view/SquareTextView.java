/*
 * A TextView that measures itself square and paints a rounded-rectangle background behind its
 * text. The fill colour and corner radius are read from the SquareTextView attributes once, in the
 * constructor.
 */
package com.ixrenia.bepay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixrenia.bepay.R;

/**
 * 正方形的 TextView (one character of a gift-card code per cell): measures itself square, with
 * the larger measured side, like SquareImageView, and fills a rounded background of
 * app:backgroundColor with app:cornerRadius.
 */
public class SquareTextView extends AppCompatTextView {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float cornerRadius;

    public SquareTextView(Context context) {
        this(context, null);
    }

    public SquareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SquareTextView);
        // The colour defaults to transparent, so without the attribute no fill shows. A radius of
        // 0 gives sharp corners.
        bgPaint.setColor(a.getColor(R.styleable.SquareTextView_backgroundColor, Color.TRANSPARENT));
        cornerRadius = a.getDimension(R.styleable.SquareTextView_cornerRadius, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The larger measured side wins: 40×60 becomes 60×60. The new size is not checked against
        // the measure specs again.
        int side = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        // The background is painted before super.onDraw, so the text lands on top.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, bgPaint);
        super.onDraw(canvas);
    }
}
