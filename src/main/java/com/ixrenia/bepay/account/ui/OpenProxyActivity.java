/*
 * Shows the signed-in user's agent status, a notice text, and their referral code and link. The
 * code and link can be copied or shown as a QR code. onCreate binds the views, and initView then
 * starts three independent server requests that share one loading dialog. Each response fills its
 * own views and, for status 200, attaches the click listeners that need its data. Status 9999 logs
 * the user out, and any other status is shown as a toast. When the agent feature is not open, the
 * button posts an open request and then moves to the payment screen with the returned trade
 * number.
 */
package com.ixrenia.bepay.account.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.ZXing.CodeUtils;
import com.ixrenia.bepay.account.AccountFragment;
import com.ixrenia.bepay.bean.InviteBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.pay.PayInfoV2Activity;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class OpenProxyActivity extends BaseActivity {
    /**
     * One LoadingDialog instance shared by all four requests; each callback dismisses it when its
     * response or failure arrives.
     */
    private LoadingDialog loadingDialog;

    private LinearLayout backLl;
    /**
     * Filled from the agent, notice and referral responses rather than from the layout.
     */
    private TextView openTv, tipsTv, inviteCodeTv, inviteUrlTv;
    /**
     * The copy and QR icons get their click listeners only inside a 200 referral response, so this
     * code attaches no listener to them before that.
     */
    private ImageView codeCopyIv, urlCopyIv, codeinviteIv;
    private LinearLayout codeLl, urlLl;
    /**
     * System clipboard the copy icons write the referral code and link into.
     */
    private ClipboardManager myClipboard;
    /**
     * A new Dialog is built on every QR tap and this field holds the latest one, so its image
     * listener can dismiss it.
     */
    private Dialog showCodeDialog;
    /**
     * Static, so it outlives this instance; onResume finishes the screen when it is true and
     * clears it.
     */
    public static boolean isfinishOpenProxyAct = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_openproxy);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        // Clearing the flag here means a value left over from an earlier instance cannot close
        // this new screen on its first onResume.
        isfinishOpenProxyAct = false;
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // initView binds every view before it fires the requests, so the callbacks never see
        // unbound fields.
        initView();

        // Only the back button is wired here; the other listeners depend on server data and are
        // set in the response callbacks.
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_openproxy);
        openTv = findViewById(R.id.tv_openproxyact_sure);
        tipsTv = findViewById(R.id.tv_openproxyact_tips);
        inviteCodeTv = findViewById(R.id.tv_openproxyact_invitecode);
        inviteUrlTv = findViewById(R.id.tv_openproxyact_inviteurl);
        codeCopyIv = findViewById(R.id.iv_openproxyact_copyinvitecode);
        urlCopyIv = findViewById(R.id.iv_openproxyact_copyinviteurl);
        codeLl = findViewById(R.id.ll_openproxyact_invitecode);
        urlLl = findViewById(R.id.ll_openproxyact_inviteurl);
        codeinviteIv = findViewById(R.id.iv_openproxyact_showqrcode);
        // The three requests run concurrently with no fixed completion order, and each callback
        // touches only its own views.
        dogetProxyInfo();
        doGetUserTips("notice.agent.open");
        dogetInviteInfo();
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
     * Sends an empty parameter map and uses the token stored in preferences as the auth header.
     */
    public void dogetInviteInfo() {
        Map map = new HashMap();
        String tokenStr = CommUtils.getPreference("token");
        getInviteInfo(map, tokenStr);
    }

    private void getInviteInfo(Map map, String tokenStr) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/info/referral"), tokenStr, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取推荐码  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    // On success, the data field is a JSON string that is parsed again, this time
                    // into InviteBean.
                    InviteBean inviteBean = JSON.parseObject(resultBean.getData(), InviteBean.class);
                    inviteCodeTv.setText(inviteBean.getReferral());
                    String url = inviteBean.getReferralUrl();
                    inviteUrlTv.setText(url);
                    codeCopyIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener captures inviteBean, so it copies the code from the
                            // response that attached it, under the clip label "text".
                            ClipData myClip = ClipData.newPlainText("text", inviteBean.getReferral());
                            myClipboard.setPrimaryClip(myClip);
                            CommUtils.showToast(getResources().getString(R.string.copied));
                        }
                    });

                    urlCopyIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Copies the referral link captured from the same response.
                            ClipData myClip = ClipData.newPlainText("text", url);
                            myClipboard.setPrimaryClip(myClip);
                            CommUtils.showToast(getResources().getString(R.string.copied));
                        }
                    });

                    codeinviteIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens a QR dialog encoding the referral link, not the code.
                            showDialog(url);
                        }
                    });

                } else if (resultBean.getCode() == 9999) {
                    // 9999 is treated as an invalid session and ends in logout instead of a toast.
                    LogoutUtils.Logout(OpenProxyActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }

                // Reached on every status branch, so the spinner closes whether the data was
                // shown, the user was logged out or an error was toasted.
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
     * The dialog takes 80% of the display width and is centred; for example, a 1080 px wide
     * display gives 864 px.
     */
    private void showDialog(String url) {
        showCodeDialog = new Dialog(this);
        showCodeDialog.setContentView(R.layout.dialog_showcode);
        Window window = showCodeDialog.getWindow();
        ImageView codeIv = window.findViewById(R.id.iv_showcodedialog_code);
        Display d = getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = window.getAttributes();
        p.width = (int) (d.getWidth() * 0.8);
        p.gravity = Gravity.CENTER;

        //生成二维码图片
        Bitmap bitmap = CodeUtils.createQRCode(url, 800);
        codeIv.setImageBitmap(bitmap);
        // Tapping the QR image closes the dialog.
        codeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCodeDialog.dismiss();
            }
        });

        // A null background removes the default dialog frame, so only the layout content shows.
        showCodeDialog.getWindow().setBackgroundDrawable(null);
        // Width and gravity take effect only once the modified attributes are written back, which
        // happens here before show().
        window.setAttributes(p);

        showCodeDialog.show();
    }

    public void dogetProxyInfo() {
        Map map = new HashMap();
        String tokenStr = CommUtils.getPreference("token");
        getProxyInfo(map, tokenStr);
    }

    private void getProxyInfo(Map map, String tokenStr) {
        // Unlike the other request methods, this one recreates the loading dialog if the field is
        // null.
        if (null == loadingDialog) {
            loadingDialog = LoadingDialog.getInstance(this);
        }

        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/agent"), tokenStr, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取用户代理信息  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    JSONObject jsonObject = JSON.parseObject(resultBean.getData());
                    // The data string is parsed as a generic JSONObject, and only its "open" flag
                    // is read.
                    boolean isOpen = jsonObject.getBoolean("open");
                    // When open, the button turns grey and a tap only repeats the "opened" toast;
                    // otherwise it uses the accent style and a tap posts the open request.
                    if (isOpen) {
                        openTv.setText(getResources().getString(R.string.opened));
                        openTv.setBackground(getResources().getDrawable(R.drawable.round_greya6));
                        openTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommUtils.showToast(getResources().getString(R.string.opened));
                            }
                        });
                    } else {
                        openTv.setText(getResources().getString(R.string.openproxyagree));
                        openTv.setBackground(getResources().getDrawable(R.drawable.round_accountcolor));
                        openTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                doGetOpenProxy();
                            }
                        });
                    }
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(OpenProxyActivity.this);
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

    public void doGetOpenProxy() {
        Map map = new HashMap();
        String tokenStr = CommUtils.getPreference("token");
        getGetOpenProxy(map, tokenStr);
    }

    private void getGetOpenProxy(Map map, String tokenStr) {
        loadingDialog.show();
        // A POST form request; unlike the GET helpers, it takes no extra empty-string argument.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/agent/open"), tokenStr, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("开通代理 原始数据" + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("开通代理  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    JSONObject jsonObject = JSON.parseObject(resultBean.getData());
                    // The trade number from the response is handed to PayInfoV2Activity under the
                    // extra key "tradeno".
                    String tradeNo = jsonObject.getString("tradeNo");
                    Intent i = new Intent(OpenProxyActivity.this, PayInfoV2Activity.class);
                    i.putExtra("tradeno", tradeNo);
                    startActivity(i);
                    // Set only on a 200 response, after the payment screen has been started; the
                    // failure branches leave it unchanged.
                    AccountFragment.isrefreshproxystate = true;
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(OpenProxyActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }

                // These callbacks also check isShowing, so a dialog that is already hidden is not
                // dismissed again.
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    public void doGetUserTips(String code) {
        Map map = new HashMap();
        String tokenStr = CommUtils.getPreference("token");
        getGetUserTips(map, tokenStr, code);
    }

    private void getGetUserTips(Map map, String tokenStr, String code) {
        loadingDialog.show();
        // The notice code is appended to the path, so "notice.agent.open" requests
        // /bepay/notice/notice.agent.open.
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/notice/") + code, tokenStr, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取用户使用须知 原始数据" + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取用户使用须知  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    JSONObject jsonObject = JSON.parseObject(resultBean.getData());
                    // Only the "content" string of the notice is shown, as plain text in tipsTv.
                    String content = jsonObject.getString("content");
                    tipsTv.setText(content);
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(OpenProxyActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }

                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as the current context in BaseActivity every time it comes to
        // the front.
        setmCurrentContext(this);
        // The check runs when the screen returns to the front, for example after the payment
        // screen closes; the flag is cleared so that it acts only once.
        if (isfinishOpenProxyAct) {
            finish();
            isfinishOpenProxyAct = false;
        }
    }
}
