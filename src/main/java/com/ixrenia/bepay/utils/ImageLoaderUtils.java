/*
 * Decides whether a Context can still start an image request by finding the Activity behind it.
 */
package com.ixrenia.bepay.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * 图片加载辅助：判断 Context 是否还能发起 Glide 请求。
 */
public class ImageLoaderUtils {

    /**
     * Activity（或包装了 Activity 的 Context）正在关闭或已销毁时返回 false，其它情况返回 true。
     */
    public static boolean assertValidRequest(Context context) {
        if (context == null) {
            return false;
        }
        Context current = context;
        // Unwraps ContextWrapper layers until an Activity is found. A Context with no Activity
        // behind it, such as the application context, gives true.
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                Activity activity = (Activity) current;
                return !activity.isFinishing() && !activity.isDestroyed();
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return true;
    }
}
