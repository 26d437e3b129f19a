/*
 * Detects the soft keyboard by comparing the height of the window's visible frame across global
 * layout passes. The first pass only records a baseline. A later pass fires a callback only when
 * the height moved by more than the 100dp threshold, and then takes the new height as the
 * baseline. setListener creates an instance, whose constructor registers the layout listener, and
 * attaches the callback.
 */
package com.ixrenia.bepay.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ixrenia.bepay.utils.CommUtils;

/**
 * 软键盘弹出/收起监听：watches the visible height of the activity's window; a drop of more than
 * 100dp is the keyboard showing, a rise of as much the keyboard hiding. The height passed on is
 * the change in px (the keyboard's height).
 */
public class SoftKeyBoardListener {

    private final View rootView;
    private final int threshold;
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        // The 100dp threshold is converted to px once, so smaller height changes never count as
        // keyboard events.
        threshold = CommUtils.dp2px(activity, 100);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // Zero means no baseline yet, so the first layout only stores the height and fires
                // nothing.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                // Example: baseline 2000 px and visible 1200 px is a drop of 800 over the
                // threshold, so keyBoardShow(800) fires and the baseline becomes 1200. A return to
                // 2000 then fires keyBoardHide(800). Changes within the threshold leave the
                // baseline untouched.
                if (rootViewVisibleHeight - visibleHeight > threshold) {
                    // 键盘弹出
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    }
                    // The baseline moves even when no callback is attached.
                    rootViewVisibleHeight = visibleHeight;
                } else if (visibleHeight - rootViewVisibleHeight > threshold) {
                    // 键盘收起
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    /**
     * Each call builds a new instance, so each call adds another layout listener to the decor
     * view.
     */
    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(activity);
        softKeyBoardListener.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
