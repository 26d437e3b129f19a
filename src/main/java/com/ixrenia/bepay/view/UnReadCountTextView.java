/*
 * A TextView that paints a badge with a corner radius of half its height behind centred white
 * text, so the ends are round. onMeasure widens the view to at least its height, so a short count
 * gives a circle and a longer one a pill.
 */
package com.ixrenia.bepay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.ixrenia.bepay.R;

/**
 * 未读消息小红点：the unread count in white on a round badge (a pill when the count is wide).
 * setBackgroundColor sets the badge's colour, not a rectangular background.
 */
public class UnReadCountTextView extends AppCompatTextView {

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public UnReadCountTextView(Context context) {
        this(context, null);
    }

    public UnReadCountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The badge starts in R.color.unreadred until setBackgroundColor replaces it.
        badgePaint.setColor(ContextCompat.getColor(context, R.color.unreadred));
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    /**
     * 设置未读数 ("" 清空)。
     */
    public void setNotifiText(String text) {
        setText(text);
    }

    @Override
    public void setBackgroundColor(int color) {
        // super is not called, so the view's own background stays as it was; only the badge paint
        // changes.
        badgePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 至少是圆形
        if (getMeasuredWidth() < getMeasuredHeight()) {
            // A measured 20×30 becomes 30×30, a circle. Wider results such as 50×30 are kept as a
            // pill.
            setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height makes each end of the badge a semicircle.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, badgePaint);
        // The badge is drawn first, so the text from super.onDraw sits on top.
        super.onDraw(canvas);
    }
}
