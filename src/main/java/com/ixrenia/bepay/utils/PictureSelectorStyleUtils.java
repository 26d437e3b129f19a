/*
 * Builds the image picker theme: a white title bar with a divider, a dark back arrow and a blue
 * drop-down arrow, a light grey bottom bar, and a white photo grid whose selected numbers and
 * preview label are marketblue. getTheme creates three separate sub-style objects and fills each
 * one through setters, using colours resolved from the given Context. It then attaches all three
 * to one PictureSelectorStyle and returns it. Nothing is cached, so each call resolves the
 * resources again and returns a fresh object.
 */
package com.ixrenia.bepay.utils;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.ixrenia.bepay.R;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;

/**
 * Holds no state; its only member is the static factory below.
 */
public class PictureSelectorStyleUtils {
    /**
     * context is used only to resolve colour resources through ContextCompat.getColor, so any
     * Context that can reach the app's resources works. The bottom bar background is the one
     * colour parsed from a literal hex string instead.
     */
    public static PictureSelectorStyle getTheme(Context context) {
        // 其他样式选择配置
        PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
        // 标题栏样式 mPictureTitleBarStyle
        TitleBarStyle numberTitleBarStyle = new TitleBarStyle();
        // 整个标题栏背景颜色 mTitleBarBackgroundColor
        numberTitleBarStyle.setTitleBackgroundColor(ContextCompat.getColor(context, R.color.white));
        // 标题下拉箭头
        numberTitleBarStyle.setTitleDrawableRightResource(R.drawable.icon_down_blue64);
        // 标题文字颜色 mTitleTextColor
        numberTitleBarStyle.setTitleTextColor(ContextCompat.getColor(context, R.color.ps_color_black));
        // 标题栏右侧 取消按钮文字颜色 mTitleCancelTextColor
        numberTitleBarStyle.setTitleCancelTextColor(ContextCompat.getColor(context, R.color.ps_color_53575e));
        numberTitleBarStyle.setDisplayTitleBarLine(true); // 是否显示TitleBar分割线 isDisplayTitleBarLine
        //返回箭头
        numberTitleBarStyle.setTitleLeftBackResource(R.drawable.ps_ic_black_back);

        // 底部栏样式 mPictureBottomBarStyle
        BottomNavBarStyle numberBottomNavBarStyle = new BottomNavBarStyle();
        // 整个底部栏背景颜色 mBottomNarBarBackgroundColor
        numberBottomNavBarStyle.setBottomNarBarBackgroundColor(Color.parseColor("#EEEEEE"));
        // 预览按钮文字选中颜色  mBottomPreviewSelectTextColor
        numberBottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(context, R.color.ps_color_53575e));
        // The unselected preview label uses the same grey (ps_color_9b) as the unselected number
        // text set on the main style below.
        numberBottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(context, R.color.ps_color_9b));
        // The selected preview label matches the selected number colour on the main style, so both
        // selected states read as marketblue.
        numberBottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(context, R.color.marketblue));
        // 是否显示选中图片张数提示效果
        numberBottomNavBarStyle.setCompleteCountTips(false);
        // "编辑"文字颜色
        numberBottomNavBarStyle.setBottomEditorTextColor(ContextCompat.getColor(context, R.color.ps_color_53575e));
        // "原图"图片以及文字(包括括号里面文字)
        numberBottomNavBarStyle.setBottomOriginalTextColor(ContextCompat.getColor(context, R.color.ps_color_53575e));

        // 图片选择样式 mSelectMainStyle
        SelectMainStyle numberSelectMainStyle = new SelectMainStyle();
        // 状态栏背景颜色 mStatusBarColor
        numberSelectMainStyle.setStatusBarColor(ContextCompat.getColor(context, R.color.ps_color_white));
        // 状态栏深色模式
        numberSelectMainStyle.setDarkStatusBarBlack(true);
        // 未选中数字的文字颜色 mSelectNormalTextColor
        numberSelectMainStyle.setSelectNormalTextColor(ContextCompat.getColor(context, R.color.ps_color_9b));
        // 已选中数字的文字颜色 mSelectTextColor
        numberSelectMainStyle.setSelectTextColor(ContextCompat.getColor(context, R.color.marketblue));
        // 预览图片选择效果 mPreviewSelectBackground
        numberSelectMainStyle.setPreviewSelectBackground(R.drawable.ps_demo_white_preview_selector);
        // 图片列表选中效果 mMainListSelectBackground
        numberSelectMainStyle.setSelectBackground(R.drawable.ps_checkbox_selector);
        // 右下角完成文字 mSelectText
        numberSelectMainStyle.setSelectText(R.string.ps_done_front_num);
        // 图片列表背景颜色 mMainListBackgroundColor
        numberSelectMainStyle.setMainListBackgroundColor(ContextCompat.getColor(context, R.color.ps_color_white));

        // The three sub-styles built above stay local objects until they are attached here to the
        // style that the method returns.
        selectorStyle.setTitleBarStyle(numberTitleBarStyle);
        selectorStyle.setBottomBarStyle(numberBottomNavBarStyle);
        selectorStyle.setSelectMainStyle(numberSelectMainStyle);
        return selectorStyle;
    }
}
