/*
 * Draws star_max stars along a row or a column: each one hollow, with the solid drawable clipped
 * to that star's filled fraction. Attributes are read once in the constructor. setStarRating
 * clamps the value and requests a redraw. onMeasure and onDraw use the same step of star size plus
 * spaceWidth, so the measured length matches the drawn stars.
 */
package com.ixrenia.bepay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ixrenia.bepay.R;
import com.ixrenia.bepay.utils.CommUtils;

/**
 * 星级评分（只显示）：star_max stars in a row (or a column with star_orientation="vertical"),
 * hollow stars filled with the solid star up to the rating; a fractional rating fills part of a
 * star (3.5 → three and a half). Attributes: star_width/star_height, space_width, star_hollow,
 * star_solid, star_max, star_rating.
 */
public class StarBarView extends View {

    /**
     * Only the value 0 means horizontal; any other star_orientation value lays the stars out
     * vertically.
     */
    private static final int HORIZONTAL = 0;

    private final int starWidth;
    private final int starHeight;
    private final int spaceWidth;
    private final int starMax;
    private final int orientation;
    private final Drawable hollowDrawable;
    private final Drawable solidDrawable;
    private float starRating;

    public StarBarView(Context context) {
        this(context, null);
    }

    public StarBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StarBarView);
        // Default size is a 14dp star with a 2dp gap.
        starWidth = a.getDimensionPixelSize(R.styleable.StarBarView_star_width, CommUtils.dp2px(context, 14));
        starHeight = a.getDimensionPixelSize(R.styleable.StarBarView_star_height, CommUtils.dp2px(context, 14));
        spaceWidth = a.getDimensionPixelSize(R.styleable.StarBarView_space_width, CommUtils.dp2px(context, 2));
        starMax = a.getInt(R.styleable.StarBarView_star_max, 5);
        orientation = a.getInt(R.styleable.StarBarView_star_orientation, HORIZONTAL);
        // A rating from XML is not clamped here. onDraw's per-star clamp still keeps each fill
        // between 0 and 1.
        starRating = a.getFloat(R.styleable.StarBarView_star_rating, 0);
        // The resource IDs fall back to the yellow star mipmaps when star_hollow or star_solid is
        // not set.
        hollowDrawable = ContextCompat.getDrawable(context,
                a.getResourceId(R.styleable.StarBarView_star_hollow, R.mipmap.ic_star_yellow_normal));
        solidDrawable = ContextCompat.getDrawable(context,
                a.getResourceId(R.styleable.StarBarView_star_solid, R.mipmap.ic_star_yellow_selected));
        a.recycle();
    }

    /**
     * 设置评分, 0 到 star_max。
     */
    public void setStarRating(float rating) {
        // With 5 stars, 7 becomes 5 and -1 becomes 0.
        starRating = Math.max(0, Math.min(rating, starMax));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Length along the main axis is count × star size plus the gaps between stars. Five 14dp
        // stars with 2dp gaps give 5×14 + 4×2 = 78dp. A starMax of zero or less gives 0.
        int along = starMax > 0 ? starMax * (orientation == HORIZONTAL ? starWidth : starHeight) + (starMax - 1) * spaceWidth : 0;
        int width = orientation == HORIZONTAL ? along : starWidth;
        int height = orientation == HORIZONTAL ? starHeight : along;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < starMax; i++) {
            // Each star is offset by one star size plus one gap along the chosen axis, and not at
            // all on the other axis.
            int left = getPaddingLeft() + (orientation == HORIZONTAL ? i * (starWidth + spaceWidth) : 0);
            int top = getPaddingTop() + (orientation == HORIZONTAL ? 0 : i * (starHeight + spaceWidth));
            hollowDrawable.setBounds(left, top, left + starWidth, top + starHeight);
            hollowDrawable.draw(canvas);
            // A rating of 3.5 gives stars 0 to 2 a fill of 1, star 3 a fill of 0.5, and star 4 a
            // fill of 0 (clamped from -0.5).
            float fill = Math.max(0, Math.min(1, starRating - i));
            if (fill > 0) {
                // save and restore keep this star's clip from limiting the stars drawn after it.
                canvas.save();
                // The clip covers the left part of the star's width, so the fill grows left to
                // right in both orientations.
                canvas.clipRect(left, top, left + starWidth * fill, top + starHeight);
                solidDrawable.setBounds(left, top, left + starWidth, top + starHeight);
                solidDrawable.draw(canvas);
                canvas.restore();
            }
        }
    }
}
