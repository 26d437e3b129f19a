package com.lwj.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for LinweiJ's ViewPagerIndicator (not served by any registry here): only the members this
 * app calls. Draws one dot per real page in a centred row; the dot of the current page is
 * highlighted and follows the pager (a carousel's position is taken modulo the real page count).
 */
public class ViewPagerIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mDistance;
    private final int mSelectedColor = Color.parseColor("#3D7EFF");
    private final int mDefaultColor = Color.parseColor("#CCCCCC");

    private ViewPager mViewPager;
    private int mRealCount;
    private int mCurrent;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setCurrent(position);
        }
    };

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 3.5f * density;
        mDistance = 14f * density;
    }

    /**
     * @param realCount the number of real pages (a looping pager's adapter may report more)
     */
    public void setViewPager(ViewPager viewPager, int realCount) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        mRealCount = realCount;
        viewPager.addOnPageChangeListener(mPageListener);
        setCurrent(viewPager.getCurrentItem());
        requestLayout();
    }

    private void setCurrent(int position) {
        mCurrent = mRealCount > 0 ? position % mRealCount : 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedWidth = (int) (getPaddingLeft() + getPaddingRight() + Math.max(0, mRealCount - 1) * mDistance + 2 * mRadius + 0.5f);
        int wantedHeight = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 0.5f);
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRealCount <= 0) {
            return;
        }
        float rowWidth = (mRealCount - 1) * mDistance;
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < mRealCount; i++) {
            mPaint.setColor(i == mCurrent ? mSelectedColor : mDefaultColor);
            canvas.drawCircle(startX + i * mDistance, cy, mRadius, mPaint);
        }
    }
}
