package com.yalantis.ucrop.model;

/**
 * Stand-in for uCrop (the PictureSelector fork; not served by any registry here): only the members
 * this app calls. A named crop ratio (x:y; 0:0 for the original ratio).
 */
public class AspectRatio {

    private final String mAspectRatioTitle;
    private final float mAspectRatioX;
    private final float mAspectRatioY;

    public AspectRatio(String aspectRatioTitle, float aspectRatioX, float aspectRatioY) {
        mAspectRatioTitle = aspectRatioTitle;
        mAspectRatioX = aspectRatioX;
        mAspectRatioY = aspectRatioY;
    }
}
