/*
 * Drives the account settings screen. onCreate binds the views, shows the locally saved fiat
 * currency, and requests the pay-password state and the account info. onResume refetches the
 * trade-callback state each time, and refetches the pay-password state only when the static
 * isrefreshSettingact flag is raised. Each request goes through a do* method that reads the stored
 * token and hands an empty or one-entry map to a private method. That method shows loadingDialog,
 * sends through NetRequest, then on code 200 updates views, on 9999 calls LogoutUtils.Logout, and
 * otherwise toasts the server message. Several rows get their click listeners only from a
 * successful reply, and overlay helpers slide a notification view in and out.
 */
package com.ixrenia.bepay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.account.ui.ChangeLoginPassActivity;
import com.ixrenia.bepay.account.ui.MultyIdentifyActivity;
import com.ixrenia.bepay.account.ui.PaypassActivity;
import com.ixrenia.bepay.account.ui.SetPaypassActivity;
import com.ixrenia.bepay.account.ui.TradeCallbackActivity;
import com.ixrenia.bepay.account.ui.TradeKeyActivity;
import com.ixrenia.bepay.bean.AccountBean;
import com.ixrenia.bepay.bean.MoneyUnitBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.bean.TradeCallbackBean;
import com.ixrenia.bepay.homev3.HomeV3Fragment;
import com.ixrenia.bepay.language.LanguageUtils;
import com.ixrenia.bepay.language.Store;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.RxjavaUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.CustomLinearLayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 设置页
 */
public class SettingActivity extends BaseActivity implements View.OnTouchListener {

    private LinearLayout backLl, logoutLl, changePassLl, resetPassLl, payPassLl, languageLl, tradeCallbackLl, showNameLl, tradeKeyLl, moneyUnitLl, multyIdentfyLl;
    private TextView emailTv, setStateTv, languageTv, tradeCallbackTv, showNameTv, moneyUnitTv, getCodeTv;
    private Dialog getCodeDialog, changeShowNameDialog;
    private LoadingDialog loadingDialog;
    private BottomSheetDialog moneyUnitDialog;
    /**
     * Nothing in this class sets it to true; when other code raises it, onResume re-requests the
     * pay-password state and then clears it, so the refresh happens once per raise.
     */
    public static boolean isrefreshSettingact = false;    // 是否刷新  交易密码

    /**
     * Static, so it outlives the activity: each tick stores the time left and only onFinish resets
     * it to 60 s. onDestroy cancels the timer without resetting it, so if the screen closes with
     * 42 s left, the next successful send counts down from 42 s rather than 60 s.
     */
    private static long remainingTime = 60 * 1000;  // 倒计时剩余时间，初始为 60 秒
    /**
     * Created anew on every successful code send and cancelled in onDestroy; its ticks write into
     * getCodeTv, the button of the code dialog.
     */
    private TimeCount codeTimeCount;     // 计时器


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting);
        StatusBarUtil.getStatusBarLightMode(getWindow());      // 透明状态栏的设置
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    /**
     * Besides looking up views, this starts the pay-password and account-info requests, whose
     * replies bind the click listeners for the pay-password, reset, and display-name rows.
     */
    private void initView() {
        backLl = findViewById(R.id.ll_back_settingact);
        payPassLl = findViewById(R.id.ll_settingact_paypass);
        changePassLl = findViewById(R.id.ll_settingact_changepass);
        logoutLl = findViewById(R.id.ll_settingact_logout);
        emailTv = findViewById(R.id.tv_settingact_email);
        resetPassLl = findViewById(R.id.ll_settingact_resetpaypass);
        setStateTv = findViewById(R.id.tv_settingact_paypassstate);
        languageLl = findViewById(R.id.ll_settingact_language);
        languageTv = findViewById(R.id.tv_settingact_language);
        tradeCallbackLl = findViewById(R.id.ll_settingact_tradecallback);
        tradeCallbackTv = findViewById(R.id.tv_settingact_tradecallback);
        showNameTv = findViewById(R.id.tv_settingact_showname);
        showNameLl = findViewById(R.id.ll_settingact_showname);
        tradeKeyLl = findViewById(R.id.ll_settingact_tradekey);
        moneyUnitLl = findViewById(R.id.ll_settingact_moneyunit);
        moneyUnitTv = findViewById(R.id.tv_settingact_moneyunit);
        multyIdentfyLl = findViewById(R.id.ll_settingact_multyidentify);

        // 设置法币的显示   通过本地存储的法币
        String saymoneyunit = CommUtils.getPreference("savedmoneyunit");
        // Shows whatever currency code the currency dialog last saved under "savedmoneyunit".
        moneyUnitTv.setText(saymoneyunit);
        dogetPayPassSet();   // 获取是否设置   交易密码

        dogetAccountInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
        dogetCallbackInfo();
        if(isrefreshSettingact){
            // 重新刷新支付密码的状态
            dogetPayPassSet();
            isrefreshSettingact = false;
        }


    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick calls from touching getCodeTv and resources after the
        // activity is gone; remainingTime keeps its value.
        if(codeTimeCount != null){
            codeTimeCount.cancel();
            codeTimeCount = null;
        }
        super.onDestroy();
    }

    /**
     * Binds only the rows whose target never changes; the pay-password, reset, display-name and
     * trade-callback rows are bound later inside response handlers.
     */
    private void initEventListener() {

        // 返回
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // 退出登录
        logoutLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSimpleDialog();
            }
        });
        // 修改登录密码
        changePassLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, ChangeLoginPassActivity.class);
                startActivity(intent);
            }
        });

        // 交易密钥  二次验证
        tradeKeyLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, TradeKeyActivity.class);
                startActivity(intent);
            }
        });

        // 多点登录
        multyIdentfyLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, MultyIdentifyActivity.class);
                startActivity(intent);
            }
        });

        // 语言设置
        String[] cities = new String[]{"简体中文", "English", "繁體中文", getString(R.string.Follow_the_system)};
        // Indexes match cities one-to-one; the picker hands back the tapped index as which.
        String[] locals = new String[]{"zh_CN", "en", "zh_TW", "111"};
        languageLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(SettingActivity.this);
                builder.setTitle(R.string.select_language);
                builder.setItems(cities, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        String lang;
                        // Index 3, follow the system, takes the language from LanguageUtils and
                        // does not store a locale through Store; only this branch rewrites
                        // languageTv.
                        if(which == 3){
                            // 跟随系统
                            lang = LanguageUtils.getCurrentLanguage();
                            languageTv.setText(getResources().getString(R.string.language) + "(" +getResources().getString(R.string.Follow_the_system) + ")");
                        }else{
                            // Any other index stores the chosen locale string through Store before
                            // the shared steps below.
                            lang = locals[which];
                            Store.setLanguageLocal(SettingActivity.this, lang);
                        }
                        // 刷新网络请求的语言参数
                        NetRequest.setLanguageStr(lang);
                        // 发送广播 告诉子Fragment刷新数据
                        Intent intent = new Intent("com.example.action");
                        intent.putExtra("msg", "EVENT_REFRESH_LANGUAGE");
                        sendBroadcast(intent);
                        MainActivity.isChangeLanguage = true;
                    }
                });
                builder.show();
            }
        });
        // 设置法币
        moneyUnitLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 获取法币信息
                dogetMoneyUnitInfo();
            }
        });
    }

    // 显示获取验证码弹窗
    private void showGetCodeDialog(String account) {
        // The dialog is built once and reused, but its views are looked up and listeners replaced
        // on every call; reassigning the getCodeTv field keeps TimeCount writing to this dialog's
        // button.
        if(getCodeDialog == null){
            getCodeDialog = new Dialog(this);
            getCodeDialog.setContentView(R.layout.dialog_getcode);
        }

        Window dialogWindow = getCodeDialog.getWindow();
        EditText verifyCodeEt = dialogWindow.findViewById(R.id.et_getcodedialog_verifycode);
        TextView accountTv = dialogWindow.findViewById(R.id.tv_getcodedialog_account);
        getCodeTv = dialogWindow.findViewById(R.id.tv_getcodedialog_getverifycode);
        TextView cancelTv = dialogWindow.findViewById(R.id.tv_getcodedialog_cancel);
        TextView okTv = dialogWindow.findViewById(R.id.tv_getcodedialog_sure);

        //获取屏幕宽度
        WindowManager windowManager = getWindowManager();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog takes 80% of the display width, e.g. a 1080 px wide display gives 864 px.
        lp.width =  (int)(defaultDisplay.getWidth()*0.8);
        lp.gravity = Gravity.CENTER;
        accountTv.setText(":"+account);

        //获取验证码点击回调
        getCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the reset code; on success the countdown disables this button until it
                // finishes.
                doSendCode();
            }
        });
        //取消
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCodeDialog.dismiss();
            }
        });
        //确定
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty code keeps the dialog open with a toast. Otherwise the dialog closes
                // and the code travels as the "code" extra to SetPaypassActivity.
                String verifycode = verifyCodeEt.getText().toString();
                if(TextUtils.isEmpty(verifycode)){
                    CommUtils.showToast(getResources().getString(R.string.pleaseinputverifycode));
                }else{
                    getCodeDialog.dismiss();
                    // 跳转到设置支付密码的页面
                    Intent intent = new Intent(SettingActivity.this, SetPaypassActivity.class);
                    intent.putExtra("code", verifycode);
                    startActivity(intent);
                }
            }
        });
        getCodeDialog.getWindow().setBackgroundDrawable(null);   // 去除背景
        // Width and gravity changed on lp take effect only once written back with setAttributes,
        // done here before show.
        dialogWindow.setAttributes(lp);
        getCodeDialog.show();
    }

    //发送验证码
    public void doSendCode() {
        // The request carries no form fields; the stored token goes along through the headed post.
        Map map = new HashMap();
        String token = CommUtils.getPreference("token");
        getCode(map, token);
    }
    private void getCode(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/paypass/reset/code"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                //请求成功
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("发送验证码返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    //开启定时器
                    codeTimeCount = new TimeCount(remainingTime, 1000);
                    codeTimeCount.start();
                    CommUtils.showToast(resultBean.getMsg());
                } else if (resultBean.getCode() == 9999) {
                    // Code 9999 is handled by logging the user out instead of showing the message.
                    LogoutUtils.Logout(SettingActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                // The loader is dismissed after every handled code, and again in requestFailure,
                // so it never stays up after a reply or a network error.
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                //请求失败
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
    }


    // 获取是否设置  交易密码
    public void dogetPayPassSet(){
        Map map = new HashMap();
        String token = CommUtils.getPreference("token");
        getPayPassSet(map, token);
    }
    /**
     * Fetches whether a pay password exists; the reply picks both the state label and which screen
     * the row opens.
     */
    private void getPayPassSet(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/paypass/get"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取支付密码设置  原始数据: " + result );
                //请求成功
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取支付密码设置  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    JSONObject jsonObject  = JSON.parseObject(resultBean.getData());
                    // "set" true labels the row as already set and opens PaypassActivity; false
                    // opens SetPaypassActivity. Replacing the listener on every reply keeps the
                    // target in step after the onResume refresh.
                    boolean set = jsonObject.getBoolean("set");
                    if(set){
                        // 已设置交易密码
                        setStateTv.setText(getResources().getString(R.string.alreadysetpaypass));
                        // 修改交易密码
                        payPassLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(SettingActivity.this, PaypassActivity.class);
                                startActivity(intent);
                            }
                        });
                    }else{
                        setStateTv.setText(getResources().getString(R.string.nosetpaypass));
                        // 去设置交易密码
                        payPassLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(SettingActivity.this, SetPaypassActivity.class);
                                startActivity(intent);
                            }
                        });
                    }

                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(SettingActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                //请求失败
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
    }


    //修改对外显示名称
    public void doChangeShowName(String name) {
        // The new name goes as the single form field "name".
        Map map = new HashMap();
        map.put("name", name);
        String token = CommUtils.getPreference("token");
        getChangeShowName(map, token);
    }
    private void getChangeShowName(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/info/externalName"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取修改对外显示名称  原始数据: " + result );
                //请求成功
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取修改对外显示名称  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                // On success the input dialog closes and account info is refetched, which rewrites
                // showNameTv and rebinds both account rows with the fresh bean. On any other code
                // the dialog stays open so the name can be edited again.
                if (resultBean.getCode() == 200) {
                    // 关闭  对外显示名称 的  输入弹窗
                    if(changeShowNameDialog != null && changeShowNameDialog.isShowing())
                        changeShowNameDialog.dismiss();
                    // 重新获取用户详细信息  刷新  对外显示名称
                    dogetAccountInfo();
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(SettingActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                //请求失败
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
    }


    // 获取  交易回调信息
    public void dogetCallbackInfo(){
        Map map = new HashMap();
        String token = CommUtils.getPreference("token");
        getCallbackInfo(map, token);
    }
    private void getCallbackInfo(Map map, String token) {
        loadingDialog.show();
        // Fetched on every resume; the reply drives the callback label and binds the row's
        // listener.
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/callback/"), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取交易回调-获取  原始数据: " + result );
                //请求成功
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取交易回调-获取  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    TradeCallbackBean tradeCallbackBean = JSON.parseObject(resultBean.getData(), TradeCallbackBean.class);
                    // getOpen() equal to 1 selects R.string.tradecallbacknotset and any other
                    // value selects tradecallbackset; a null bean also gives tradecallbacknotset.
                    if(tradeCallbackBean != null){
                        // 显示是否设置了回调
                        if(tradeCallbackBean.getOpen() == 1){
                            tradeCallbackTv.setText(getResources().getString(R.string.tradecallbacknotset));
                        }else{
                            tradeCallbackTv.setText(getResources().getString(R.string.tradecallbackset));
                        }
                    }else{
                        tradeCallbackTv.setText(getResources().getString(R.string.tradecallbacknotset));
                    }
                    //  -> 跳转到交易回调页面
                    tradeCallbackLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(SettingActivity.this, TradeCallbackActivity.class);
                            startActivity(intent);
                        }
                    });
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(SettingActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                //请求失败
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
    }


    // 获取用户信息
    public void dogetAccountInfo(){
        Map map = new HashMap();
        String token = CommUtils.getPreference("token");
        getAccountInfo(map, token);
    }
    private void getAccountInfo(Map map, String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/info/"), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                //请求成功
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取用户信息  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    // The parsed bean is captured by both listeners below, so they act on the
                    // values of the latest successful reply. The ""+ concatenation turns a null
                    // username or name into the text "null".
                    AccountBean accountBean = JSON.parseObject(resultBean.getData(), AccountBean.class);
                    emailTv.setText(""+accountBean.getUsername());
                    // 显示查看  对外显示名称
                    showNameTv.setText(""+accountBean.getExternalName());
                    // 重置交易密码
                    resetPassLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 点击    重置交易密码   按钮后，弹出输入账号和验证码来确定密码
                            showGetCodeDialog(""+accountBean.getUsername());
                        }
                    });
                    // 修改对外显示名称
                    showNameLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showChangeShowNameDialog(accountBean.getExternalName());
                        }
                    });

                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(SettingActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                //请求失败
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
    }



    // 获取法币支持信息
    public void dogetMoneyUnitInfo(){
        Map map = new HashMap();
        String token = CommUtils.getPreference("token");
        getMoneyUnitInfo(map, token);
    }
    private void getMoneyUnitInfo(Map map, String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/app/base/currency"), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                //请求成功
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取支持的法币：  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    // An empty array shows no dialog, and the loader is still dismissed below.
                    List<MoneyUnitBean> moneyUnitBeans = JSON.parseArray(resultBean.getData(), MoneyUnitBean.class);
                    if(moneyUnitBeans.size() > 0){
                        // 弹出底部dialog展示
                        showMoneyUnitDialog(moneyUnitBeans);
                    }
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(SettingActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                //请求失败
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
    }
    /**
     * Builds a new bottom sheet on each call, so moneyUnitDialog always points to the sheet whose
     * rows dismiss it.
     */
    private void showMoneyUnitDialog(List<MoneyUnitBean> moneyUnitBeans) {
        moneyUnitDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        moneyUnitDialog.setContentView(R.layout.dialog_choosemoneyunit);

        Window dialogWindow = moneyUnitDialog.getWindow();
        RecyclerView datatypeRv = dialogWindow.findViewById(R.id.rv_choosemoneyunitdialog);

        //获取屏幕宽度
        WindowManager windowManager = getWindowManager();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full display width, anchored at the bottom by the gravity below.
        lp.width =  defaultDisplay.getWidth();    // 宽度为屏幕全宽
        lp.gravity = Gravity.BOTTOM;   //设置提示框的位置

        // 纵向列表
        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(this, RecyclerView.VERTICAL);
        manager.setOrientation(RecyclerView.VERTICAL);
        manager.setScrollEnabled(true);
        datatypeRv.setLayoutManager(manager);
        // The adapter starts with an empty list. Its list field is then swapped directly, which
        // the outer class can do because it is a member class, and notifyDataSetChanged makes the
        // RecyclerView bind the new rows.
        MoneyUnitAdapter moneyUnitAdapter = new MoneyUnitAdapter(new ArrayList<>());
        datatypeRv.setAdapter(moneyUnitAdapter);
        // 设置法币列表数据
        moneyUnitAdapter.dataList = moneyUnitBeans;
        moneyUnitAdapter.notifyDataSetChanged();


        moneyUnitDialog.getWindow().setBackgroundDrawable(null);   // 去除背景
        dialogWindow.setAttributes(lp);
        moneyUnitDialog.show();
    }

    /**
     * Lists the currencies from the reply. Each row shows code, symbol and logo, marks the one
     * saved in preferences, and saves a new choice on tap.
     */
    private class MoneyUnitAdapter extends RecyclerView.Adapter<MoneyUnitAdapter.ViewHolder> {
        private List<MoneyUnitBean> dataList;

        private MoneyUnitAdapter(List<MoneyUnitBean> dataList) {
            this.dataList = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moneyunit, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            MoneyUnitBean moneyUnitBean = dataList.get(position);
            // A trailing space is appended after the currency code; the ""+ also turns null fields
            // into "null".
            holder.nameTv.setText(""+moneyUnitBean.getCurrency() + " ");
            holder.symbolTv.setText(""+moneyUnitBean.getSymbol());
            //  加载图片
            if(moneyUnitBean.getLogo().endsWith("svg")){
                // 特殊处理svg
                RxjavaUtils.dogetSvgObj(moneyUnitBean.getLogo(), new RxjavaUtils.RequestSvgCallback() {
                    @Override
                    public void onSuccess(SVG svg) {
                        if(svg != null){
                            holder.iconIv.setSVG(svg);
                        }
                    }
                    @Override
                    public void onError(String msg) {

                    }
                });
            }else{
                Glide.with(SettingActivity.this).load(moneyUnitBean.getLogo()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.iconIv);
            }

            //显示选中
            if(CommUtils.getPreference("savedmoneyunit").equals(moneyUnitBean.getCurrency())){
                holder.choosenIv.setVisibility(View.VISIBLE);
            }else{
                holder.choosenIv.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap closes the sheet and saves both the code and its symbol. It updates
                    // the row label on this screen and raises HomeV3Fragment.isrefreshBalance so
                    // the balance is refreshed with the new unit.
                    moneyUnitDialog.dismiss();
                    CommUtils.savePreference("savedmoneyunit"
                            , moneyUnitBean.getCurrency());
                    CommUtils.savePreference("savedmoneyunitsymple"
                            , moneyUnitBean.getSymbol());
                    //显示选中
                    moneyUnitTv.setText(moneyUnitBean.getCurrency());
                    HomeV3Fragment.isrefreshBalance = true;
                }
            });


        }

        @Override
        public int getItemCount() {
            // A null list reports zero rows instead of failing.
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv, symbolTv;
            SVGImageView iconIv;
            ImageView choosenIv;
            public ViewHolder(View view) {
                super(view);
                nameTv = view.findViewById(R.id.tv_itemmoneyunit_name);
                iconIv = view.findViewById(R.id.iv_itemmoneyunit_icon);
                choosenIv = view.findViewById(R.id.iv_itemmoneyunit_choosen);
                symbolTv = view.findViewById(R.id.tv_itemmoneyunit_code);
            }
        }
    }



    // 显示对外修改名称
    private void showChangeShowNameDialog(String name) {
        // A fresh dialog is created on every call and kept in changeShowNameDialog so the success
        // handler can dismiss it.
        changeShowNameDialog = new Dialog(this);
        changeShowNameDialog.setContentView(R.layout.dialog_shownamechange);
        Window dialogWindow = changeShowNameDialog.getWindow();
        EditText shownameEt = dialogWindow.findViewById(R.id.et_changeshownamedialog_name);
        TextView addTv = dialogWindow.findViewById(R.id.tv_changeshownamedialog_add);

        //获取屏幕宽度
        WindowManager windowManager = getWindowManager();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width =  (int)(defaultDisplay.getWidth()*0.8);
        lp.gravity = Gravity.CENTER;
        //设置编辑框默认内容
        shownameEt.setText(name);

        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String rename = shownameEt.getText().toString();
                // Empty input is rejected with a toast; otherwise the name is posted, and the
                // dialog stays open until a 200 reply closes it.
                if(TextUtils.isEmpty(rename)){
                    CommUtils.showToast(getResources().getString(R.string.pleaseinputshowothersname));
                }else{
                    doChangeShowName(rename);
                }
            }
        });
        changeShowNameDialog.getWindow().setBackgroundDrawable(null);   // 去除背景
        dialogWindow.setAttributes(lp);
        changeShowNameDialog.show();
    }

    /**
     * Confirms logout; the cancel button has no listener, so it only closes the dialog, while
     * confirm calls LogoutUtils.Logout.
     */
    protected void showSimpleDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.suretologout));
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);

        builder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlg, int which) {
                LogoutUtils.Logout(SettingActivity.this);
            }
        });
        builder.create().show();
    }

    /**
     * 计时器
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Resets the static time to a full minute and restores the button's colour, text and
            // clickability.
            remainingTime = 60*1000;
            getCodeTv.setTextColor(getResources().getColor(R.color.forgetpass_blue));
            getCodeTv.setText(getResources().getString(R.string.getverifycode));
            getCodeTv.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Each tick keeps the button unclickable, greys it and stores the time left. The label
            // uses whole seconds by integer division, e.g. 45300 ms left shows 45 followed by the
            // secondsresent text.
            getCodeTv.setClickable(false);
            getCodeTv.setTextColor(getResources().getColor(R.color.grey2));
            remainingTime = millisUntilFinished;
            getCodeTv.setText((millisUntilFinished / 1000) + ""+getResources().getString(R.string.secondsresent));
        }
    }


    //定义管理WindowManager的对象
    private WindowManager wm;
    //悬浮窗的布局参数，决定了view在wm中的位置
    private WindowManager.LayoutParams params;
    //true 代表悬浮窗尚未添加到 wm
    private boolean showWm = true;
    //悬浮窗口的显示View
    private View view;

    /**
     * Builds full-screen overlay parameters that neither take focus nor block touches outside the
     * view. TYPE_APPLICATION_OVERLAY needs the draw-over-other-apps permission that
     * Settings.canDrawOverlays reports.
     */
    private void initWindowManager(){
        wm = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);

        params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

        //设置参数
        //设置背景支持透明
        params.format = PixelFormat.TRANSLUCENT;
        //设置不遮挡后方页面的同时，不获取焦点事件，让外部touch事件继续向下传递处理
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN;

        //窗口的宽高  占满屏幕
        params.width = wm.getDefaultDisplay().getWidth();
        params.height = wm.getDefaultDisplay().getHeight() ;
        //设置 alpha 的值，1代表完全不透明
        params.alpha = 1f;
        //窗口的起始位置
        params.x = 0;
        //y坐标取状态栏高度的一半
        params.y = CommUtils.getStatusBarHeight(this) / 2;
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

    }

    /**
     * Fills the notification view with title and message; tapping either the container or the
     * whole view starts the slide-out.
     */
    private void createFloatView(String title , String message){
        if(view == null) {
            view = LayoutInflater.from(this).inflate(R.layout.dialog_message_notify,null);
        }

        TextView tvTitle = view.findViewById(R.id.tv_notify_title);
        tvTitle.setText(title);
        TextView tvMessage = view.findViewById(R.id.tv_notify_message);
        tvMessage.setText(message);
        LinearLayout containerLl = view.findViewById(R.id.ll_notify_container);
        LinearLayout allLl = view.findViewById(R.id.ll_notify_all);
        containerLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommLogger.d("跳转！！！！！！！！！！！！");
                animDismiss();
            }
        });

        allLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommLogger.d("11111111111111");
                animDismiss();
            }
        });

        // The first call adds the view and slides it in. Later calls, while it is still attached,
        // only reapply the same params.
        if (showWm){
            wm.addView(view,params);
            showWm = false;
            animShow();
        }else {
            wm.updateViewLayout(view,params);
        }


    }



    /**
    *  消息通知从顶部进入动画
    */
    private void animShow() {
        // Starts 90 dp above its resting place and slides down to 0 over 400 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", -CommUtils.dp2px(this, 90), 0f);
        animator.setDuration(400);
        animator.start();
    }

    private void animDismiss(){
        if(view != null && view.getParent() != null){
            // Slides up by the view's measured height from wherever it currently sits, so it
            // leaves the screen even if the show animation was still running.
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), -view.getMeasuredHeight());
            animator.setDuration(400);
            animator.start();
            // Adding the listener after start still works, because the end callback only arrives
            // after the 400 ms run.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Checked again because two overlapping dismissals both reach here; only the
                    // first removes the view, and clearing view forces a new inflation next time.
                    if(view != null && view.getParent() != null){
                        wm.removeView(view);
                        showWm = true;
                        view = null;
                    }
                }
            });
        }
    }


    //是否是单击事件
    boolean isClick;


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_MOVE does not clear isClick, so a drag that ends with a lift still dismisses the
        // notification.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                isClick=true;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                if(isClick){
                    isClick=false;

                    animDismiss();

                }
                break;
        }
        //自己处理了touch事件  return true
        return true;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (Settings.canDrawOverlays(this)) {
                WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                layoutParams.format = PixelFormat.RGBA_8888;
                windowManager.addView(view, layoutParams);
            } else {
                CommUtils.showToast(getResources().getString(R.string.needpermission));
            }
        }
    }
}
