/*
 * Keeps an image at its drawable's aspect ratio: width comes from the parent's measure spec and
 * height is scaled to match. Without a drawable, normal ImageView measuring applies.
 */
package com.ixrenia.bepay.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

public class ResizableImageView extends androidx.appcompat.widget.AppCompatImageView {

    public ResizableImageView(@NonNull Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        if (d != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: width 1080 with a 400×300 drawable gives ceil(1080 × 300 / 400) = 810.
            int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        }

    }
}
