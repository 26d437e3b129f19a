/*
 * Shows the market's personal menu, whose rows each start another activity, and drives real-name
 * verification. onCreate fetches the verification state from /app/verify/. When the reply says the
 * user is unverified, the real-name row starts a chain: the face SDK's meta info is Base64-encoded
 * and sent to /app/verify/create, and the returned certifyId goes to the SDK's verify call. A
 * passing SDK result posts that certifyId to /app/verify/set, and a 200 reply re-queries the
 * state. Each request shows the shared loadingDialog and its callback dismisses it, except after a
 * successful submit, where the follow-up state query dismisses it instead; a 9999 reply logs the
 * user out.
 */
package com.ixrenia.bepay.market.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.face.api.ZIMCallback;
import com.alipay.face.api.ZIMFacade;
import com.alipay.face.api.ZIMFacadeBuilder;
import com.alipay.face.api.ZIMResponse;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.market.v2.MyAdvertisementActivity;
import com.ixrenia.bepay.market.v2.MyPayWayActivity;
import com.ixrenia.bepay.market.v2.RealNameActivity;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;

import java.io.IOException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class MarketMyActivity extends BaseActivity {

    private LinearLayout backLl;

    private LinearLayout needLl;
    private LinearLayout orderLl;
    private LinearLayout coinSetLl;
    private LinearLayout realNameLl;

    private TextView realNameTv;

    private LinearLayout defaultMessageLl;


    /**
     * Obtained in onCreate before any request starts; each request method calls show() on it
     * before sending, and the callbacks dismiss it.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_marketmy);
        StatusBarUtil.getStatusBarLightMode(this.getWindow());
        // Must run before doGetVerifyState, because the request shows this dialog straight away.
        loadingDialog = LoadingDialog.getInstance(this);
        // initView must come before initEventListener, which attaches listeners to the views found
        // here.
        initView();
        initEventListener();
        // The state is fetched once here; it is fetched again only after a successful submit in
        // getDoAuthor, not on resume.
        doGetVerifyState();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_marketmy);
        needLl = findViewById(R.id.ll_marketmyact_myneed);
        orderLl = findViewById(R.id.ll_marketmyact_myorder);
        defaultMessageLl = findViewById(R.id.ll_marketmyact_defaultmessage);
        coinSetLl = findViewById(R.id.ll_marketmyact_coinset);
        realNameLl = findViewById(R.id.ll_marketmyact_realname);
        realNameTv = findViewById(R.id.tv_marketmyact_realname);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, handing this activity to BaseActivity as the
        // current context.
        setmCurrentContext(this);
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        needLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MarketMyActivity.this, MyAdvertisementActivity.class);
                startActivity(intent);
            }
        });
        orderLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MarketMyActivity.this, MyOrderActivity.class);
                startActivity(intent);
            }
        });

        defaultMessageLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MarketMyActivity.this, DefaultMessageActivity.class);
                startActivity(intent);
            }
        });

        coinSetLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MarketMyActivity.this, MyPayWayActivity.class);
                startActivity(intent);
            }
        });

        // Default handler, kept until the verification-state reply replaces it; after a network
        // failure it stays in place.
        realNameLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MarketMyActivity.this, RealNameActivity.class);
                startActivity(intent);
            }
        });

    }


    public void doGetVerifyState() {
        // The query map stays empty, so only the stored token goes with this request.
        Map map = new HashMap();
        String token = CommUtils.getPreference("token");
        getNeedDetail(map, token);
    }

    /**
     * 获取实名认证状态
     */
    private void getNeedDetail(Map map, String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(
                UrlContainer.getRequestUrl("/app/verify/"), token, "", map,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {

                        // The envelope's data field is itself a JSON string, parsed a second time
                        // below when the code is 200.
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("获取实名认证状态   返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg()
                                + "data: " + resultBean.getData());
                        if (resultBean.getCode() == 200) {
                            JSONObject bean = JSON.parseObject(resultBean.getData());
                            String verifyStatus = bean.getString("verifyStatus");
                            // Only the exact string "1" counts as unverified; any other value
                            // takes the verified branch.
                            if (verifyStatus.equals("1")) {
                                //未实名
                                realNameTv.setText(getResources().getString(R.string.nothasrealname));
                                // This replaces the handler set in initEventListener, so the row
                                // starts face verification instead of opening RealNameActivity.
                                // The verified branch puts back the RealNameActivity handler.
                                realNameLl.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Each tap restarts the whole chain, so every attempt asks
                                        // the server for a fresh certifyId.
                                        String meta = ZIMFacade.getMetaInfos(MarketMyActivity.this);
                                        // 使用BASE64转码
                                        dogetCertifyIdFromServer(meta);
                                    }
                                });
                            } else {
                                //已实名
                                realNameTv.setText(getResources().getString(R.string.hasrealname));
                                realNameLl.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(MarketMyActivity.this, RealNameActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            }
                        } else if (resultBean.getCode() == 9999) { //token失效强制登出
                            LogoutUtils.Logout(MarketMyActivity.this);
                        } else {
                            CommUtils.showToast((resultBean.getMsg()));
                        }
                        // Runs for every reply code, including after a forced logout.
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

    public void dogetCertifyIdFromServer(String meta) {
        Map map = new HashMap();
        // getBytes uses the platform default charset, and the encoded bytes become the metaInfo
        // parameter; for example the bytes of "ab" encode to "YWI=".
        byte[] bs = Base64.getEncoder().encode(meta.getBytes());
        map.put("metaInfo", new String(bs));
        String token = CommUtils.getPreference("token");
        getCertifyIdFromServer(map, token);
    }

    /**
     * 获取实名认证ID
     */
    private void getCertifyIdFromServer(Map map, String token) {
        loadingDialog.show();
        // Unlike the state query, this GET carries the metaInfo field, and a 200 reply must hold a
        // certifyId inside data.
        NetRequest.getFormRequestWithhead(
                UrlContainer.getRequestUrl("/app/verify/create"), token, "", map,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {

                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("获取实名认证id   返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg()
                                + "data: " + resultBean.getData());
                        if (resultBean.getCode() == 200) {
                            JSONObject bean = JSON.parseObject(resultBean.getData());
                            String certifyId = bean.getString("certifyId");
                            // The dialog is dismissed once initAliAuthor returns; the SDK's result
                            // arrives later through its callback.
                            initAliAuthor(certifyId);
                        } else if (resultBean.getCode() == 9999) { //token失效强制登出
                            LogoutUtils.Logout(MarketMyActivity.this);
                        } else {
                            CommUtils.showToast((resultBean.getMsg()));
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

    /**
     * Called from the SDK callback with the same certifyId the server issued in
     * getCertifyIdFromServer.
     */
    public void doSureDoAuthor(String certifyId) {
        Map map = new HashMap();
        map.put("certifyId", certifyId);
        String token = CommUtils.getPreference("token");
        getDoAuthor(map, token);
    }

    /**
     * 提交实名认证结果
     */
    private void getDoAuthor(Map map, String token) {
        loadingDialog.show();
        // The only POST in the chain; it sends the certifyId as a form field.
        NetRequest.postFormRequestwithHead(
                UrlContainer.getRequestUrl("/app/verify/set"), token, map,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {

                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("实名认证添加  " + "返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg()
                                + "data: " + resultBean.getData());
                        if (resultBean.getCode() == 200) {
                            // Re-queries the state so that the label and the realNameLl handler
                            // switch to the verified branch if the server now reports it. That
                            // query shows the dialog again and dismisses it in its own callback.
                            doGetVerifyState();
                            CommUtils.showToast((resultBean.getMsg()));
                        } else if (resultBean.getCode() == 9999) { //token失效强制登出
                            LogoutUtils.Logout(MarketMyActivity.this);
                        } else {
                            CommUtils.showToast((resultBean.getMsg()));
                        }
                        // On 200 the dialog is left up because doGetVerifyState has just shown it
                        // and will dismiss it itself. Dismissing here could hide it while that
                        // request is still pending.
                        if (loadingDialog != null && resultBean.getCode() != 200) {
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

    private void initAliAuthor(String certifyId) {
        ZIMFacade.getMetaInfos(this);
        ZIMFacade zimFacade = ZIMFacadeBuilder.create(this);
        HashMap<String, String> extParams = new HashMap<String, String>();
        extParams.put("ext_params_key_use_video", "true");
        zimFacade.verify(certifyId, true, extParams, new ZIMCallback() {
            @Override
            public boolean response(ZIMResponse response) {
                // Codes 1000 and 2006 both submit the certifyId; any other code only logs and
                // shows a toast with the code, leaving the state unchanged.
                if (response != null && 1000 == response.code) {
                    CommLogger.d("认证成功" + response.msg);
                    doSureDoAuthor(certifyId);
                } else if (response != null && 2006 == response.code) {
                    CommLogger.d("认证成功2006" + response.msg);
                    doSureDoAuthor(certifyId);
                } else {

                    CommLogger.d("认证失败" + response.code + " msg:" + response.msg + " reason:" + response.reason);
                    CommUtils.showToast("认证失败！" + response.code);
                }
                // Returns true for every response, whichever branch ran.
                return true;
            }
        });
    }

}
