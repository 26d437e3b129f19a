/*
 * Payment-password screen that links to the change-password page and runs a reset flow. In the
 * reset flow, tapping reset fetches the user info and, on status 200, shows a verification dialog
 * with the username. Its "get code" button posts a reset-code request, and on success a 60-second
 * TimeCount disables the button and counts down on it. "Sure" with a non-empty code opens
 * SetPaypassActivity carrying that code. Status 9999 logs out and other statuses are toasted;
 * onDestroy cancels any running countdown.
 */
package com.ixrenia.bepay.account.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.AccountBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 我的支付密码
 */

public class PaypassActivity extends BaseActivity {
    private LoadingDialog loadingDialog;
    private LinearLayout backLl, changePassLl, resetPassLl;
    /**
     * Read from the "account" intent extra in initView.
     */
    private String accountStr;
    /**
     * Created once and reused; views are looked up and listeners reattached on every show.
     */
    private Dialog getCodeDialog;
    /**
     * The most recent countdown; onDestroy cancels it so that no more ticks reach the dialog's
     * views afterwards.
     */
    private TimeCount codeTimeCount;
    /**
     * Shared with TimeCount, which changes its text, colour and clickability.
     */
    private TextView getCodeTv;
    /**
     * Static, so it survives this activity. A countdown cancelled in onDestroy at 42000 ms leaves
     * 42000 here, and the next timer, even in a new instance, starts at 42 s.
     */
    private static long remainingTime = 60000;   //倒计时时长，毫秒

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_paypass);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();

        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_paypassact);
        changePassLl = findViewById(R.id.ll_paypassact_changepass);
        resetPassLl = findViewById(R.id.ll_paypassact_resetpaypass);

        accountStr = getIntent().getStringExtra("account");
    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
    }

    @Override
    protected void onDestroy() {
        if (codeTimeCount != null) {
            codeTimeCount.cancel();
        }
        super.onDestroy();
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        changePassLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PaypassActivity.this, ChangePaypassActivity.class);
                startActivity(i);
            }
        });

        resetPassLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reset first fetches the user info, because the dialog shows the username from
                // that response.
                dogetAccountInfo();
            }
        });
    }

    public void dogetAccountInfo() {
        Map map = new HashMap();
        String tokenStr = CommUtils.getPreference("token");
        getAccountInfo(map, tokenStr);
    }

    private void getAccountInfo(Map map, String tokenStr) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/info/"), tokenStr, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取用户信息  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    AccountBean accountBean = JSON.parseObject(resultBean.getData(), AccountBean.class);
                    // Appending "" turns a null username into the text "null" rather than failing.
                    showGetCodeDialog(accountBean.getUsername() + "");
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(PaypassActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }

                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void showGetCodeDialog(String account) {
        // Building the dialog only once keeps what was typed in the code field between openings.
        if (getCodeDialog == null) {
            getCodeDialog = new Dialog(this);
            getCodeDialog.setContentView(R.layout.dialog_getcode);
        }
        Window window = getCodeDialog.getWindow();
        EditText codeEt = window.findViewById(R.id.et_getcodedialog_verifycode);
        TextView accountTv = window.findViewById(R.id.tv_getcodedialog_account);
        getCodeTv = window.findViewById(R.id.tv_getcodedialog_getverifycode);
        TextView cancelTv = window.findViewById(R.id.tv_getcodedialog_cancel);
        TextView sureTv = window.findViewById(R.id.tv_getcodedialog_sure);

        Display d = getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = window.getAttributes();
        // The dialog width is 80% of the display width.
        p.width = (int) (d.getWidth() * 0.8);
        p.gravity = Gravity.CENTER;

        // The account is shown after a leading colon, for example ":alice".
        accountTv.setText(":" + account);

        getCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSendCode();
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCodeDialog.dismiss();
            }
        });

        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String codeStr = codeEt.getText().toString();
                // Only emptiness is checked here; the code goes to SetPaypassActivity without
                // being verified on this screen.
                if (TextUtils.isEmpty(codeStr)) {
                    CommUtils.showToast(getResources().getString(R.string.pleaseinputverifycode));
                } else {
                    // The dialog is closed before the next screen starts, so it is not showing on
                    // return.
                    getCodeDialog.dismiss();
                    Intent i = new Intent(PaypassActivity.this, SetPaypassActivity.class);
                    i.putExtra("code", codeStr);
                    startActivity(i);
                }
            }
        });

        getCodeDialog.getWindow().setBackgroundDrawable(null);
        window.setAttributes(p);
        getCodeDialog.show();
    }

    public void doSendCode() {
        Map map = new HashMap();
        String tokenStr = CommUtils.getPreference("token");
        getCode(map, tokenStr);
    }

    private void getCode(Map map, String tokenStr) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/paypass/reset/code"), tokenStr, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("发送验证码返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    // Each tick comes 1000 ms apart, and the timer starts from remainingTime,
                    // which is the full 60000 ms unless a countdown was cut short.
                    codeTimeCount = new TimeCount(remainingTime, 1000);
                    codeTimeCount.start();
                    CommUtils.showToast(resultBean.getMsg());
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(PaypassActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }

                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Countdown bound to getCodeTv; it locks the get-code button while running and restores it
     * when done.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Resets the static duration so that the next request starts a full 60-second
            // countdown.
            remainingTime = 60000;
            getCodeTv.setTextColor(getResources().getColor(R.color.forgetpass_blue));
            getCodeTv.setText(getResources().getString(R.string.getverifycode));
            // The button becomes clickable again only when the countdown ends, not when it is
            // cancelled.
            getCodeTv.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Disabling the button on every tick stops new code requests while the countdown runs.
            getCodeTv.setClickable(false);
            getCodeTv.setTextColor(getResources().getColor(R.color.grey2));
            remainingTime = millisUntilFinished;
            // The remaining time is shown in whole seconds by integer division; for example, 59400
            // ms shows 59 followed by the resend text.
            getCodeTv.setText(millisUntilFinished / 1000 + getResources().getString(R.string.secondsresent));
        }
    }

}
