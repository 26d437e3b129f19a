/*
 * Launch screen that forwards to MainActivity. After a 100 ms delay, a Handler message opens
 * MainActivity and finishes this screen. When the "agreement" preference is set to a non-empty
 * value, UserApp's initSdks is called first. An instance that is not the task root finishes at
 * once without posting the message, and the back key is swallowed so the delay cannot be cut
 * short.
 */
package com.ixrenia.bepay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;

public class WelcomeActivity extends AppCompatActivity {
    private Dialog serviceDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_welcom);
        //下面语句可以避免用户在别的应用中找到此应用图标直接打开，而不是点击应用启动，会重新finish关闭掉应用
        if (!isTaskRoot()) {
            finish();
            return;
        }
        StatusBarUtil.setStatusBarLightMode(getWindow());
        CommLogger.d("welcomactivity oncreate");
        // Both branches post the same message after 100 ms; only the log line differs.
        if (CommUtils.getPreference("agreement") == null || CommUtils.getPreference("agreement").equals("")) {
            mainHandler.sendEmptyMessageDelayed(9999, 100);
        } else {
            CommLogger.d("send99999");
            mainHandler.sendEmptyMessageDelayed(9999, 100);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Created while the activity is constructed on the main thread, so this no-argument Handler
     * runs its messages on the main looper.
     */
    protected Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            processMainHandleMessage(msg);
        }
    };

    public void processMainHandleMessage(Message msg) {
        switch (msg.what) {
            // 1111 is accepted and ignored.
            case 1111:
                break;
            case 9999:
                // A null or empty agreement preference skips initSdks; the navigation is the same
                // either way.
                if (CommUtils.getPreference("agreement") == null || CommUtils.getPreference("agreement").equals("")) {
                    Intent gotoMainAct = new Intent(WelcomeActivity.this, MainActivity.class);
                    startActivity(gotoMainAct);
                    WelcomeActivity.this.finish();
                } else {
                    UserApp.getInstanceUserapp().initSdks();
                    Intent gotoMainAct = new Intent(WelcomeActivity.this, MainActivity.class);
                    startActivity(gotoMainAct);
                    WelcomeActivity.this.finish();
                }
                break;
        }
    }

    /**
     * Lets content draw under a transparent status bar, by setting the layout-stable and
     * layout-fullscreen flags and having the window draw the bar background itself.
     */
    private void fullScreen(Activity activity) {
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // 增加透明状态栏和导航栏
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置颜色
        window.setStatusBarColor(Color.TRANSPARENT);
    }

}
