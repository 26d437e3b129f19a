package com.ixrenia.bepay.myfloatmenu;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.ixrenia.bepay.R;
import com.ixrenia.bepay.utils.CommUtils;

/**
 * 浮动菜单：a popup under the anchor view (e.g. a row's "more" icon), right-aligned with it. The
 * caller inflates the menu layout, wires its items, sets it with setMycontentView and calls show();
 * an item (or a touch outside) dismisses it.
 */
public class MyFloatMenu {

    private final Activity mActivity;
    private final View mAnchor;
    private PopupWindow mPopupWindow;

    public MyFloatMenu(Activity activity, View anchor) {
        this.mActivity = activity;
        this.mAnchor = anchor;
    }

    public void setMycontentView(View contentView) {
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 有背景才能点外部关闭
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mActivity, R.color.white)));
        mPopupWindow.setElevation(CommUtils.dp2px(mActivity, 6));
        mPopupWindow.setOutsideTouchable(true);
    }

    public void show() {
        mPopupWindow.showAsDropDown(mAnchor, 0, 0, Gravity.END);
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
