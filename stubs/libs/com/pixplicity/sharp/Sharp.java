package com.pixplicity.sharp;

import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.widget.ImageView;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

/**
 * Stand-in for Sharp (not served by any registry here): only the members this app calls. The SVG
 * text is parsed by the served AndroidSVG and drawn as a PictureDrawable; the target gets a software
 * layer, since pictures are not drawn on hardware layers everywhere.
 */
public class Sharp {

    private final SVG mSvg;

    private Sharp(SVG svg) {
        mSvg = svg;
    }

    /**
     * @throws IllegalArgumentException when the text is not a valid SVG document
     */
    public static Sharp loadString(String svgText) {
        try {
            return new Sharp(SVG.getFromString(svgText));
        } catch (SVGParseException e) {
            throw new IllegalArgumentException("SVG parse error: " + e.getMessage(), e);
        }
    }

    /** Shows the picture in an ImageView, or as the background of any other view. */
    public void into(View view) {
        PictureDrawable drawable = new PictureDrawable(mSvg.renderToPicture());
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }
}
