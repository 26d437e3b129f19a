/*
 * Resets a forgotten password using an email, a mailed verification code and a new password
 * entered once. The get-code control posts the email to the same send-code endpoint used by
 * registration, and a 200 reply starts a TimeCount that locks the control while counting down.
 * checkInput passes the three fields to doResetPass, which RSA-encrypts the password, and
 * postResetPass posts the form to the reset endpoint, closing the screen on a 200 reply. The
 * loading dialog is shown before each request and dismissed in both callbacks.
 */
package com.ixrenia.bepay;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.RSA.RsaUtils;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class ResetPassActivity extends BaseActivity {
    private LinearLayout backLl;
    private EditText accountEt;
    private EditText codeEt;
    private EditText passEt;
    private TextView getCodeTv;
    private TextView reSetpassTv;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resetpass);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeated on every resume so the base class gets this screen back after another screen
        // was in front of it.
        setmCurrentContext(this);
    }

    @Override
    protected void onDestroy() {
        // Stops ticks from touching the views of a destroyed screen; remainingTime keeps the last
        // tick, so the next successful send in a new instance continues from that value.
        if (codeTimeCount != null) {
            codeTimeCount.cancel();
            codeTimeCount = null;
        }
        super.onDestroy();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_resetpassact);
        accountEt = findViewById(R.id.et_resetpassact_account);
        codeEt = findViewById(R.id.et_resetpassact_verifycode);
        passEt = findViewById(R.id.et_resetpassact_pass);
        getCodeTv = findViewById(R.id.tv_resetpassact_getverifycode);
        reSetpassTv = findViewById(R.id.tv_resetpassact_reset);
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty and malformed emails get separate prompts; only a well-formed address is
                // sent.
                String account = accountEt.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    CommUtils.showToast(getResources().getString(R.string.pleaseinputemail));
                } else {
                    if (CommUtils.isEmail(account)) {
                        doSendCode(account);
                    } else {
                        CommUtils.showToast(getResources().getString(R.string.pleaseinputcorectemail));
                    }
                }
            }
        });

        reSetpassTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });
    }

    /**
     * The first empty field, in the order email, code, password, is the only one reported. Unlike
     * registration, there is no second password field to compare against.
     */
    private void checkInput() {
        String account = accountEt.getText().toString();
        String code = codeEt.getText().toString();
        String password = passEt.getText().toString();
        if (TextUtils.isEmpty(account)) {
            CommUtils.showToast(getResources().getString(R.string.pleaseinputemail));
        } else if (TextUtils.isEmpty(code)) {
            CommUtils.showToast(getResources().getString(R.string.pleaseinputverifycode));
        } else if (TextUtils.isEmpty(password)) {
            CommUtils.showToast(getResources().getString(R.string.pleaseinputpass));
        } else {
            doResetPass(account, password, code);
        }
    }

    /**
     * If encryption or building the form throws, the exception is only printed, with no toast and
     * no request.
     */
    public void doResetPass(String account, String password, String code) {
        try {
            Map<String, String> paramValuesMap = new HashMap<>();
            paramValuesMap.put("account", account);
            paramValuesMap.put("password", RsaUtils.encryptByPublicKey(RsaUtils.publicKey, password));
            paramValuesMap.put("code", code);
            postResetPass(paramValuesMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postResetPass(Map<String, String> paramValuesMap) {
        // Shown before the request; each callback dismisses it.
        loadingDialog.show();
        NetRequest.postFormRequest(UrlContainer.getRequestUrl("/bepay/user/register/reset"), paramValuesMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("重置密码 接口返回原始数据：：" + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                // 200 closes the screen and toasts the server message, 9999 goes to LogoutUtils
                // with no toast, and -1 or any other code toasts the message.
                if (resultBean.getCode() == 200) {
                    finish();
                    CommUtils.showToast(resultBean.getMsg());
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(ResetPassActivity.this);
                } else if (resultBean.getCode() == -1) {
                    CommUtils.showToast(resultBean.getMsg());
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：：" + e.toString());
                e.printStackTrace();
                // Network failures show the generic error text, since there is no server message
                // to display.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds a form whose only field is "account".
     */
    public void doSendCode(String account) {
        Map<String, String> paramValuesMap = new HashMap<>();
        paramValuesMap.put("account", account);
        getCode(paramValuesMap);
    }

    private void getCode(Map<String, String> paramValuesMap) {
        loadingDialog.show();
        NetRequest.postFormRequest(UrlContainer.getRequestUrl("/bepay/user/register/sendcode"), paramValuesMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("发送验证码返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    // Starts at remainingTime with 1000 ms ticks; if a previous instance stopped
                    // at 30000 ms, this countdown lasts about 30 seconds.
                    codeTimeCount = new TimeCount(remainingTime, 1000);
                    codeTimeCount.start();
                    CommUtils.showToast(resultBean.getMsg());
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    // Static so the remaining countdown survives the activity being reopened
    private static long remainingTime = 60000;
    /**
     * Instance handle kept for cancelling in onDestroy; the static remainingTime above belongs to
     * this class alone, separate from RegisterActivity's.
     */
    private TimeCount codeTimeCount;

    /**
     * Inner class, so it can use this activity's getCodeTv and getResources.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Puts back the full 60000 for the next send and restores the control's colour, label
            // and clickability.
            remainingTime = 60000;
            getCodeTv.setTextColor(getResources().getColor(R.color.forgetpass_blue));
            getCodeTv.setText(getResources().getString(R.string.getverifycode));
            getCodeTv.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Locks the control and stores the time left on each tick; 45300 ms shows as 45 plus
            // the secondsresent text, because the division truncates.
            getCodeTv.setClickable(false);
            getCodeTv.setTextColor(getResources().getColor(R.color.grey2));
            remainingTime = millisUntilFinished;
            getCodeTv.setText(millisUntilFinished / 1000 + getResources().getString(R.string.secondsresent));
        }
    }
}
