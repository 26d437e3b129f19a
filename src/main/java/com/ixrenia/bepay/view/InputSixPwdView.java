/*
 * A View that holds up to six characters in a StringBuilder and draws them as dots in a row of six
 * framed cells. addPwd, deletePwd and reSetView change the buffer and call invalidate, and onDraw
 * rebuilds the cell grid from the current size and padding. The append that brings the length to
 * six passes the whole string to the listener, if one is set.
 */
package com.ixrenia.bepay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ixrenia.bepay.R;
import com.ixrenia.bepay.utils.CommUtils;

/**
 * 六位支付密码输入框：six boxes in a row, one dot per typed digit. The digits come from an outside
 * keypad (a GridView with MyInputPwdViewAdapter): addPwd / deletePwd / reSetView. The sixth digit
 * hands the password (digits in typing order) to the OnFinishListener; more input is ignored.
 * It is the same six-slot entry as PayPassDialog's slot list; in dialog_verifypaypass that list
 * lies over this view, whose boxes frame its dots.
 */
public class InputSixPwdView extends View {

    /**
     * Sets both the number of cells drawn and the length at which the listener fires.
     */
    private static final int PWD_LENGTH = 6;

    /**
     * Holds the typed characters; its length is the number of dots drawn.
     */
    private final StringBuilder pwd = new StringBuilder();
    private OnFinishListener onFinishListener;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float corner;
    private final float dotRadius;

    public InputSixPwdView(Context context) {
        this(context, null);
    }

    public InputSixPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(CommUtils.dp2px(context, 1));
        borderPaint.setColor(ContextCompat.getColor(context, R.color.greycc));
        dotPaint.setColor(ContextCompat.getColor(context, R.color.greyBlack));
        corner = CommUtils.dp2px(context, 4);
        dotRadius = CommUtils.dp2px(context, 5);
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    /**
     * 输入一位数字；满六位时回调（回调里可以直接 reSetView）。
     */
    public void addPwd(String digit) {
        // Once six characters are held, later calls neither change the buffer nor call the
        // listener again. This lasts until deletePwd or reSetView shortens the buffer.
        if (pwd.length() >= PWD_LENGTH) {
            return;
        }
        pwd.append(digit);
        invalidate();
        // The listener runs after invalidate, so the sixth dot's redraw is already requested.
        if (pwd.length() == PWD_LENGTH && onFinishListener != null) {
            onFinishListener.setOnPasswordFinished(pwd.toString());
        }
    }

    /**
     * 回退一位；没有输入时不处理。
     */
    public void deletePwd() {
        // On an empty buffer nothing changes and no redraw is requested.
        if (pwd.length() > 0) {
            pwd.deleteCharAt(pwd.length() - 1);
            invalidate();
        }
    }

    /**
     * 清空输入。
     */
    public void reSetView() {
        pwd.setLength(0);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int cell = CommUtils.dp2px(getContext(), 48);
        // The preferred size is six 48dp cells by one cell (288dp × 48dp). resolveSize lets an
        // EXACTLY spec override it and caps it under AT_MOST.
        setMeasuredDimension(resolveSize(cell * PWD_LENGTH, widthMeasureSpec), resolveSize(cell, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the 1dp border inside the view. A stroke centred on
        // the edge would be half clipped.
        float half = borderPaint.getStrokeWidth() / 2;
        float left = getPaddingLeft() + half;
        float top = getPaddingTop() + half;
        float right = getWidth() - getPaddingRight() - half;
        float bottom = getHeight() - getPaddingBottom() - half;
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, corner, corner, borderPaint);
        // The cells share the inner width equally. For example, 300 px gives 50 px cells with
        // dividers 50, 100, 150, 200 and 250 px from the left edge.
        float cellWidth = (right - left) / PWD_LENGTH;
        for (int i = 1; i < PWD_LENGTH; i++) {
            canvas.drawLine(left + i * cellWidth, top, left + i * cellWidth, bottom, borderPaint);
        }
        float cy = (top + bottom) / 2;
        for (int i = 0; i < pwd.length(); i++) {
            // Dot i sits at the centre of cell i. With 50 px cells, the third dot (i = 2) is 125
            // px from the left edge.
            canvas.drawCircle(left + (i + 0.5f) * cellWidth, cy, dotRadius, dotPaint);
        }
    }

    public interface OnFinishListener {
        void setOnPasswordFinished(String password);
    }
}
