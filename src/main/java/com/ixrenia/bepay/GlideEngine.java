/*
 * Adapts Glide to PictureSelector's ImageEngine, so the picker's previews, album covers and grid
 * thumbnails all load through Glide. One shared instance is handed out. Each method first asks
 * ImageLoaderUtils.assertValidRequest about the Context and returns without loading when the
 * answer is false.
 */
package com.ixrenia.bepay;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ixrenia.bepay.utils.ImageLoaderUtils;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * PictureSelector 的图片加载引擎（Glide加载图片）。Every load is skipped when the Context can no
 * longer take a Glide request.
 */
public class GlideEngine implements ImageEngine {
    private static GlideEngine instance;

    private GlideEngine() {
    }

    /**
     * Creates the shared engine on the first call; later calls return that same object, which
     * keeps no state of its own.
     */
    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    /**
     * 加载图片（预览）。
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (!ImageLoaderUtils.assertValidRequest(context)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 加载指定最大尺寸的图片。
     */
    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        if (!ImageLoaderUtils.assertValidRequest(context)) {
            return;
        }
        // override makes Glide decode to maxWidth by maxHeight pixels rather than to the
        // ImageView's measured size.
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
    }

    /**
     * 加载相册目录封面（小图、圆角）。
     */
    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        if (!ImageLoaderUtils.assertValidRequest(context)) {
            return;
        }
        // The 180×180 target is scaled by sizeMultiplier 0.5, so covers are decoded at about
        // 90×90. CenterCrop runs before RoundedCorners(8), so the corners are rounded on the
        // cropped square and not on the source image.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .sizeMultiplier(0.5f)
                .transform(new CenterCrop(), new RoundedCorners(8))
                .placeholder(R.mipmap.picloading)
                .into(imageView);
    }

    /**
     * 加载图片列表的缩略图。
     */
    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (!ImageLoaderUtils.assertValidRequest(context)) {
            return;
        }
        // Grid cells decode a 200×200 center-cropped thumbnail and show picloading until it
        // arrives.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .placeholder(R.mipmap.picloading)
                .into(imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        if (!ImageLoaderUtils.assertValidRequest(context)) {
            return;
        }
        // Pauses only the requests Glide tracks for this Context's lifecycle; resumeRequests
        // restarts that same set.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        if (!ImageLoaderUtils.assertValidRequest(context)) {
            return;
        }
        Glide.with(context).resumeRequests();
    }
}
