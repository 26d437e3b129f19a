package com.yalantis.ucrop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Stand-in for uCrop (the PictureSelector fork; not served by any registry here): only the members
 * this app calls. start() opens the stand-in's {@link UCropActivity}, which shows the picked image
 * and returns it UNCHANGED (copied to the destination Uri): there is no cropping, so the options
 * (ratio, zoom, ...) are carried along but not applied. The result follows the contract
 * PictureSelector reads: the request code given, RESULT_OK and the output Uri under
 * {@link #EXTRA_OUTPUT_URI}; on failure {@link #RESULT_ERROR} with the error under {@link #EXTRA_ERROR}.
 */
public class UCrop {

    private static final String EXTRA_PREFIX = "com.yalantis.ucrop";
    public static final String EXTRA_INPUT_URI = EXTRA_PREFIX + ".InputUri";
    public static final String EXTRA_OUTPUT_URI = EXTRA_PREFIX + ".OutputUri";
    public static final String EXTRA_OUTPUT_IMAGE_WIDTH = EXTRA_PREFIX + ".ImageWidth";
    public static final String EXTRA_OUTPUT_IMAGE_HEIGHT = EXTRA_PREFIX + ".ImageHeight";
    public static final String EXTRA_ERROR = EXTRA_PREFIX + ".Error";
    public static final int RESULT_ERROR = 96;

    /** The engine the crop screen loads its image with (an interface can't travel in an Intent). */
    static UCropImageEngine sImageEngine;

    private final Bundle mCropOptionsBundle = new Bundle();

    private UCrop(Uri source, Uri destination) {
        mCropOptionsBundle.putParcelable(EXTRA_INPUT_URI, source);
        mCropOptionsBundle.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    /**
     * @param dataSource the paths of all picked images (PictureSelector's multi-crop list); only the
     *                   source is shown, as the app picks one image at a time
     */
    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        mCropOptionsBundle.putAll(options.mOptionBundle);
        return this;
    }

    public void setImageEngine(UCropImageEngine engine) {
        sImageEngine = engine;
    }

    /** The result goes to the fragment's onActivityResult under requestCode. */
    public void start(Context context, Fragment fragment, int requestCode) {
        Intent intent = new Intent(context, UCropActivity.class);
        intent.putExtras(mCropOptionsBundle);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static class Options {

        private final Bundle mOptionBundle = new Bundle();

        public void withAspectRatio(float x, float y) {
            mOptionBundle.putFloat(EXTRA_PREFIX + ".AspectRatioX", x);
            mOptionBundle.putFloat(EXTRA_PREFIX + ".AspectRatioY", y);
        }

        public void setCropOutputPathDir(String dir) {
            mOptionBundle.putString(EXTRA_PREFIX + ".CropOutputPathDir", dir);
        }

        public void isCropDragSmoothToCenter(boolean isCropDragSmoothToCenter) {
            mOptionBundle.putBoolean(EXTRA_PREFIX + ".CropDragSmoothToCenter", isCropDragSmoothToCenter);
        }

        public void isForbidSkipMultipleCrop(boolean isForbidSkipCrop) {
            mOptionBundle.putBoolean(EXTRA_PREFIX + ".ForbidSkipCrop", isForbidSkipCrop);
        }

        public void setMaxScaleMultiplier(float maxScaleMultiplier) {
            mOptionBundle.putFloat(EXTRA_PREFIX + ".MaxScaleMultiplier", maxScaleMultiplier);
        }
    }
}
