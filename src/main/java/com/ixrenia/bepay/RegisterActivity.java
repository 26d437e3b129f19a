/*
 * Registers a new account from an email, a mailed verification code, a password typed twice and an
 * optional invite code. Tapping the get-code control checks the email and posts it to the
 * send-code endpoint, and a 200 reply starts a TimeCount that locks that control and shows the
 * seconds left. Tapping register runs checkInput, then doRegister RSA-encrypts the password and
 * postRegister posts the form, closing the screen on a 200 reply. Both requests show the shared
 * loading dialog first and dismiss it in their success and failure callbacks.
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

public class RegisterActivity extends BaseActivity {
    private LinearLayout backLl;
    private EditText accountEt;
    private EditText codeEt;
    private EditText passEt;
    private EditText repassEt;
    private EditText inviteCodeEt;
    private TextView getCodeTv;
    private TextView registerTv;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_registeract);
        accountEt = findViewById(R.id.et_registeract_account);
        codeEt = findViewById(R.id.et_registeract_verifycode);
        passEt = findViewById(R.id.et_registeract_pass);
        repassEt = findViewById(R.id.et_registeract_repass);
        inviteCodeEt = findViewById(R.id.et_registeract_invitecode);
        getCodeTv = findViewById(R.id.tv_registeract_getverifycode);
        registerTv = findViewById(R.id.tv_registeract_register);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, not only in onCreate, so the base class is handed this screen again
        // after another screen was in front of it.
        setmCurrentContext(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from writing to the views of a destroyed screen;
        // remainingTime keeps its last tick value, so a later successful send in a new instance
        // counts down from there.
        if (codeTimeCount != null) {
            codeTimeCount.cancel();
            codeTimeCount = null;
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
        getCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty email and a malformed email get different prompts, and only a
                // well-formed address reaches doSendCode.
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
        registerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });
    }

    /**
     * Fields are checked in order (email, code, password, repeated password), and only the first
     * empty one is reported; the invite code is optional and never checked. The two passwords must
     * match exactly, case included, before anything is sent.
     */
    private void checkInput() {
        String account = accountEt.getText().toString();
        String code = codeEt.getText().toString();
        String password = passEt.getText().toString();
        String repassword = repassEt.getText().toString();
        String inviteCode = inviteCodeEt.getText().toString();
        if (TextUtils.isEmpty(account)) {
            CommUtils.showToast(getResources().getString(R.string.pleaseinputemail));
        } else if (TextUtils.isEmpty(code)) {
            CommUtils.showToast(getResources().getString(R.string.pleaseinputverifycode));
        } else if (TextUtils.isEmpty(password)) {
            CommUtils.showToast(getResources().getString(R.string.pleaseinputpass));
        } else if (TextUtils.isEmpty(repassword)) {
            CommUtils.showToast(getResources().getString(R.string.pleaseinterapassagain));
        } else {
            if (password.equals(repassword)) {
                doRegister(account, password, code, inviteCode);
            } else {
                CommUtils.showToast(getResources().getString(R.string.enteredpassdiffer));
            }
        }
    }

    /**
     * Any exception from the encryption or from building the form is only printed: no toast
     * appears and the loading dialog is never shown, because postRegister is not reached.
     */
    public void doRegister(String account, String password, String code, String invitecode) {
        try {
            Map<String, String> paramValuesMap = new HashMap<>();
            paramValuesMap.put("account", account);
            paramValuesMap.put("password", RsaUtils.encryptByPublicKey(RsaUtils.publicKey, password));
            paramValuesMap.put("code", code);
            // The referral key is left out of the form entirely when no invite code was typed,
            // rather than being sent with an empty value.
            if (!TextUtils.isEmpty(invitecode)) {
                paramValuesMap.put("referral", invitecode);
            }
            postRegister(paramValuesMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postRegister(Map<String, String> paramValuesMap) {
        // Shown before the request starts; both callbacks below dismiss it, so every finished
        // request clears it.
        loadingDialog.show();
        NetRequest.postFormRequest(UrlContainer.getRequestUrl("/bepay/user/register/verifycode"), paramValuesMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("注册 接口返回原始数据：：" + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                // A 200 reply closes the screen and then toasts the server message; 9999 hands
                // over to LogoutUtils with no toast; -1 and every other code just toast the server
                // message.
                if (resultBean.getCode() == 200) {
                    finish();
                    CommUtils.showToast(resultBean.getMsg());
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(RegisterActivity.this);
                } else if (resultBean.getCode() == -1) {
                    CommUtils.showToast(resultBean.getMsg());
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }

                // The isShowing check avoids dismissing a dialog that is already gone.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：：" + e.toString());
                e.printStackTrace();
                // Transport failures (IOException) get the generic network error text instead of a
                // server message.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Wraps the email into a form with the single field "account".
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
                    // The countdown starts from remainingTime, not a fixed 60000, and ticks every
                    // 1000 ms; for example, if an earlier instance was destroyed at 42000 ms left,
                    // this one runs for about 42 seconds.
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
     * Per-instance handle, kept so onDestroy can cancel it; remainingTime above is shared by every
     * instance of this class but not with ResetPassActivity, which has its own.
     */
    private TimeCount codeTimeCount;

    /**
     * An inner (non-static) class, so its callbacks can reach getCodeTv and getResources of the
     * activity that created it.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Resetting to the full 60000 means the next successful send gets a whole minute
            // again; the control's colour, label and clickability are restored together.
            remainingTime = 60000;
            getCodeTv.setTextColor(getResources().getColor(R.color.forgetpass_blue));
            getCodeTv.setText(getResources().getString(R.string.getverifycode));
            getCodeTv.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick keeps the control unclickable and records the time left; the label uses
            // integer division, so 45300 ms shows as 45 followed by the secondsresent text.
            getCodeTv.setClickable(false);
            getCodeTv.setTextColor(getResources().getColor(R.color.grey2));
            remainingTime = millisUntilFinished;
            getCodeTv.setText(millisUntilFinished / 1000 + getResources().getString(R.string.secondsresent));
        }
    }
}
