/*
 * Small dialog helper around an Activity: showDialog builds a centred loading dialog 80% of the
 * screen wide, and showSimpleDialog shows a three-item chooser with a cancel button.
 */
package com.ixrenia.bepay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class DialogExample {
    private Dialog dialog;
    private Activity activity;


    /**
     * The dialog passed in is replaced by a new one whenever showDialog runs.
     */
    public DialogExample(Dialog dialog,Activity activity) {
        this.dialog = dialog;
        this.activity=activity;
    }

    private void showDialog() {
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_loading);
        Window dialogWindow = dialog.getWindow();
        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参值
        // For example, a 1080 px wide display gives a dialog 864 px wide.
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8  
        p.gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(null);
        dialogWindow.setAttributes(p);
        dialog.show();


    }
    protected void showSimpleDialog() {
        AlertDialog.Builder ad1 = new AlertDialog.Builder(activity);
        ad1.setTitle("选择动态码类型");
        String[] temp = { "数字", "字母", "混合"};
        ad1.setNegativeButton("取消", null);
        ad1.setItems(temp, new DialogInterface.OnClickListener() {
            // The item handler does nothing; a setItems list dismisses itself after any item is
            // tapped.
            public void onClick(DialogInterface dialog, int which) {
                // which是选项的位置索引从0开始。  


            }
        });
        ad1.create().show();
    }


}
