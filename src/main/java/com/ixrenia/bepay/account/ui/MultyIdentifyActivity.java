/*
 * Shows whether the user's multi-factor verification is on and lets them turn it on or off. On
 * creation it fetches the state. The response's "auth" flag sets the switch and decides what a tap
 * on the switch row does. When it is on, a tap posts a close request. When it is off, a tap opens
 * a bottom sheet holding a QR code built from the response's "code" string and a field for a
 * verification code, which is posted to open it. After either request succeeds, the state is
 * fetched again, so the switch and the row's tap action are rebuilt from the server's answer. For
 * every request, code 9999 logs the user out and any other non-200 code shows the server message.
 */
package com.ixrenia.bepay.account.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.ZXing.CodeUtils;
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
 * 多重验证界面
 */

public class MultyIdentifyActivity extends BaseActivity {

    /**
     * Shared by all three requests: each one shows it before sending, and both callbacks dismiss
     * it whatever the outcome.
     */
    private LoadingDialog loadingDialog;
    private LinearLayout backLl;

    private RelativeLayout openRl;
    private SwitchCompat openSwitch;

    /**
     * Holds the sheet most recently built by showBindtDialog so a successful open request can
     * dismiss it; a new sheet is built on every tap while verification is off.
     */
    private BottomSheetDialog multyIdentifyBindDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_multyidentify);
        StatusBarUtil.getStatusBarLightMode(getWindow());

        // Must be set before initView, because initView starts the state request, which shows this
        // dialog at once.
        loadingDialog = LoadingDialog.getInstance(MultyIdentifyActivity.this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_multyidentify);

        openRl = (RelativeLayout) findViewById(R.id.rl_multyidentify_switch);
        openSwitch = (SwitchCompat)findViewById(R.id.switch_multyidentify_open);

        // The switch row has no click listener until this request succeeds, so taps on it before
        // then do nothing.
        doGetMultyIdentifyState();//获取用户开通情况
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sends no form parameters; the stored token is the only thing that identifies the user.
     */
    public void doGetMultyIdentifyState() {
        Map<String ,String> params = new HashMap<>();
        String token = CommUtils.getPreference("token");
        getMultyIdentifyState(params, token);
    }

    private void getMultyIdentifyState(Map params, String token) {
        loadingDialog.show();

        String requestUrl = UrlContainer.getRequestUrl("/bepay/user/info/mfa");
        NetRequest.getFormRequestWithhead(requestUrl, token, "", params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                // 返回数据含绑定密钥，不写入日志
                CommLogger.d("获取多重验证状态  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg());
                if (resultBean.getCode() == 200) {
                    JSONObject jsonObject = JSON.parseObject(resultBean.getData());
                    String qrContentStr = jsonObject.getString("code");
                    boolean isopen = jsonObject.getBoolean("auth");

                    // The tap action is set on the row, not the switch, and every refresh replaces
                    // the listener, so after each successful fetch a tap follows the latest "auth"
                    // value: close when on, bind sheet when off.
                    if (true == isopen) {
                        openSwitch.setChecked(true);
                        openRl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                doSetMultyIdentifyClose();
                            }
                        });
                    } else {
                        openSwitch.setChecked(false);
                        openRl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The "code" string read from this response is captured here, so
                                // the sheet shows the value from the most recent fetch.
                                showBindtDialog(qrContentStr);
                            }
                        });
                    }
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(MultyIdentifyActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }

                // Runs after every result code, including the logout branch.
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

    /**绑定验证码dialog**/
    private void showBindtDialog(String qrContenstStr) {
        // A fresh sheet and fresh views are built on each call, so text typed into an earlier
        // sheet is not carried over.
        multyIdentifyBindDialog = new BottomSheetDialog(MultyIdentifyActivity.this, R.style.BottomSheetDialog);
        multyIdentifyBindDialog.setContentView(R.layout.dialog_openmultyidentify);

        Window window = multyIdentifyBindDialog.getWindow();
        ImageView codeimg = (ImageView) window.findViewById(R.id.iv_openmultifyidentifydialog_code);
        TextView cancelTv = (TextView) window.findViewById(R.id.tv_openmultifyidentifydialog_cancel);
        TextView sureTv = (TextView) window.findViewById(R.id.tv_openmultifyidentifydialog_sure);
        EditText codeEt = (EditText) window.findViewById(R.id.et_openmultifyidentifydialog_code);

        // 首先获取默认的屏幕尺寸
        Display disp = getWindowManager().getDefaultDisplay();
        // The width is set to the full display width and gravity to bottom, so the sheet spans the
        // screen along its lower edge; these attributes are applied just before show.
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置dialog的宽为屏幕的宽
        lp.width = disp.getWidth();
        lp.gravity = Gravity.BOTTOM;

        // The QR bitmap is generated from the server string with 800 as the size argument to
        // CodeUtils.createQRCode.
        codeimg.setImageBitmap( CodeUtils.createQRCode(qrContenstStr, 800));

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multyIdentifyBindDialog.dismiss();
            }
        });

        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String  verifyCodeStr = codeEt.getText().toString();
                // Empty input only shows a toast and sends nothing; any other text is sent exactly
                // as typed, without trimming.
                if (TextUtils.isEmpty(verifyCodeStr)) {
                    CommUtils.showToast(getText(R.string.pleaseinputverifycode));
                } else {
                    doSetMultyIdentifyOpen(verifyCodeStr);
                }

            }
        });

        // Clearing the window background leaves only the layout's own background visible behind
        // the sheet content.
        multyIdentifyBindDialog.getWindow().setBackgroundDrawable(null);
        window.setAttributes(lp);
        multyIdentifyBindDialog.show();// 显示对话框
    }

    /**
     * 用动态验证码打开多重验证
     */
    public void doSetMultyIdentifyOpen(String codeStr) {
        Map<String, String> params = new HashMap<>();
        // The typed verification code is the only form parameter of the open request.
        params.put("code", codeStr);
        String token = CommUtils.getPreference("token");
        postMultyIdentifyOpen(params, token);
    }

    private void postMultyIdentifyOpen(Map params, String token) {
        loadingDialog.show();

        String url = UrlContainer.getRequestUrl("/bepay/user/info/mfa/open");
        NetRequest.postFormRequestwithHead(url, token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("打开多重验证状态 原始数据: " + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("打开多重验证状态  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    CommUtils.showToast(resultBean.getMsg());
                    // Dismisses only if a sheet was ever built and is still on screen.
                    if (null != multyIdentifyBindDialog) {
                        if (multyIdentifyBindDialog.isShowing()) {
                            multyIdentifyBindDialog.dismiss();
                        }
                    }

                    // Fetching again flips the switch to on and rewires the row so the next tap
                    // closes verification.
                    doGetMultyIdentifyState();
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(MultyIdentifyActivity.this);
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
     * 关闭多重验证
     */
    public void doSetMultyIdentifyClose() {
        Map<String, String> params = new HashMap<>();
        String token = CommUtils.getPreference("token");
        // The close request carries no parameters besides the token header.
        postMultyIdentifyClose(params, token);
    }

    private void postMultyIdentifyClose(Map params, String token) {
        loadingDialog.show();

        String url = UrlContainer.getRequestUrl("/bepay/user/info/mfa/close");

        NetRequest.postFormRequestwithHead(url, token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("打开多重验证状态 原始数据: " + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("打开多重验证状态  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    CommUtils.showToast(resultBean.getMsg());
                    // Fetching again flips the switch to off and rewires the row so the next tap
                    // opens a new bind sheet.
                    doGetMultyIdentifyState();//更新状态
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(MultyIdentifyActivity.this);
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

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(MultyIdentifyActivity.this);
    }
}
