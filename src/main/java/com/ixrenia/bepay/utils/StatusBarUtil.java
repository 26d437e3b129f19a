/*
 * Sets the status bar's background colour and icon contrast on a given Window.
 * getStatusBarLightMode combines a white bar with dark icons.
 */
package com.ixrenia.bepay.utils;

import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * 状态栏工具类。
 */
public class StatusBarUtil {

    /**
     * 设置状态栏白底、黑色字体图标（页面默认样式，在 setContentView 之后调用）。
     */
    public static void getStatusBarLightMode(Window window) {
        setStatusBarColor(window, Color.WHITE);
        setStatusBarLightMode(window);
    }

    /**
     * 设置状态栏图标为暗色（黑色字体），背景颜色不变。
     */
    public static void setStatusBarLightMode(Window window) {
        // The null check skips the icon change when no insets controller is returned.
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        if (controller != null) {
            controller.setAppearanceLightStatusBars(true);
        }
    }

    /**
     * 设置状态栏背景颜色。
     */
    public static void setStatusBarColor(Window window, int color) {
        // setStatusBarColor has a visible effect only when the translucent-status flag is cleared
        // and the window draws system bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
