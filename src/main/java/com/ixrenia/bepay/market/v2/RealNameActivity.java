/*
 * Shows the user's real-name verification state and runs face verification through the ZIM face
 * SDK. On creation, doGetVerifyState loads the state from /app/verify/ and shows either the
 * not-verified layout or the verified details. Tapping the go-author view takes the SDK's meta
 * info, Base64-encodes it and sends it to /app/verify/create, which returns a certifyId.
 * initAliAuthor starts SDK verification with that id, and result code 1000 or 2006 leads
 * doSureDoAuthor to post it to /app/verify/set, after which the state is reloaded. Every request
 * shows the shared loadingDialog first and dismisses it in both callbacks; code 9999 logs out,
 * other codes toast the server message.
 */
package com.ixrenia.bepay.market.v2;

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
import com.ixrenia.bepay.market.ui.MarketSellerAccountActivity;
import com.ixrenia.bepay.marketv2.frag.CoinBuyHomeFragment;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;

import java.io.IOException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class RealNameActivity extends BaseActivity {
    private LinearLayout backLl;
    private LinearLayout authorLl;
    private LinearLayout noAuthorLl;

    private TextView goAuthorTv;
    private TextView idnameTv;
    private TextView authorStateTv;
    private TextView riskStateTv;

    /**
     * Shared by all three requests: shown before each call and dismissed in both the success and
     * failure callbacks.
     */
    private LoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_realname);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        // Must be set before initView, because initView starts doGetVerifyState, which calls
        // loadingDialog.show().
        loadingDialog=loadingDialog.getInstance(RealNameActivity.this);
        initView();
        initEventListener();
    }


    private void initView() {
        backLl=findViewById(R.id.ll_back_realname);
        authorLl=findViewById(R.id.ll_realnameact_author);
        noAuthorLl=findViewById(R.id.ll_realnameact_noauthor);
        goAuthorTv=findViewById(R.id.tv_realnameact_goauthor);
        idnameTv=findViewById(R.id.tv_realnameact_idname);
        authorStateTv=findViewById(R.id.tv_realnameact_realnamestate);
        riskStateTv=findViewById(R.id.tv_realnameact_riskstate);
        // The state request is started only after every view is found, since its callback writes
        // to the layouts and text views.
        doGetVerifyState();
    }
    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RealNameActivity.this.finish();
            }
        });
        goAuthorTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SDK's device meta info is the first step of verification; the server needs
                // it to issue a certifyId.
                String metaInfo = ZIMFacade.getMetaInfos(RealNameActivity.this);
                dogetCertifyIdFromServer(metaInfo);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(RealNameActivity.this);
    }

    /**
     * Sends no parameters; only the stored "token" preference goes along with the request.
     */
    public void doGetVerifyState() {
        HashMap<String,String> params=new HashMap<>();
        getNeedDetail(params, CommUtils.getPreference("token"));
    }
    private void getNeedDetail(final Map map, String token){
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/app/verify/"), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("获取实名认证状态   返回值"+"status: "+resultBean.getCode()+
                        "message: "+resultBean.getMsg()+"data: "+resultBean.getData());
                // Only code 200 parses data; the JSON string in getData() must hold verifyStatus,
                // name and riskStatus.
                if (resultBean.getCode()==200) {
                    JSONObject data= JSON.parseObject(resultBean.getData());
                    String verifyStatus=data.getString("verifyStatus");
                    String name=data.getString("name");
                    String riskStatus=data.getString("riskStatus");
                    // verifyStatus "1" shows the not-verified layout; any other value hides it and
                    // fills in the name and both status texts.
                    if (verifyStatus.equals("1")){
                        noAuthorLl.setVisibility(View.VISIBLE);
                        authorLl.setVisibility(View.GONE);
                    }else {
                        noAuthorLl.setVisibility(View.GONE);
                        authorLl.setVisibility(View.VISIBLE);
                        idnameTv.setText(name);
                        if (verifyStatus.equals("1")){
                            authorStateTv.setText(getResources().getString(R.string.notpass));
                        }else {
                            authorStateTv.setText(getResources().getString(R.string.pass));
                        }
                        // riskStatus "1" shows the notpass string; any other value, for example
                        // "0", shows pass.
                        if (riskStatus.equals("1")){
                            riskStateTv.setText(getResources().getString(R.string.notpass));
                        }else {
                            riskStateTv.setText(getResources().getString(R.string.pass));
                        }

                    }

                } else if (resultBean.getCode()==9999){
                    // Code 9999 ends the session through LogoutUtils instead of showing a message.
                    LogoutUtils.Logout(RealNameActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                // Dismissal comes after the branch, so the dialog closes on every server code, not
                // only on 200.
                if (loadingDialog!=null){
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Transport failures get one generic network-error toast; the server message is
                // not available here.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Public entry for the certify step; called from the go-author click with the SDK meta info.
     */
    public void dogetCertifyIdFromServer(String metaInfo) {
        Map<String, String> params = new HashMap();
        Base64.Encoder encoder = Base64.getEncoder();
        // The meta info is Base64-encoded from its bytes in the platform default charset; for
        // example "ab" becomes "YWI=".
        byte[] encodeds = encoder.encode(metaInfo.getBytes());
        params.put("metaInfo", new String(encodeds));
        getCertifyIdFromServer(params, CommUtils.getPreference("token"));
    }
    private void getCertifyIdFromServer(final Map map, String token){
        loadingDialog.show();
        // Uses the same GET-with-token helper as the state request, with the encoded metaInfo as
        // the only parameter.
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/app/verify/create"),token,"",map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("获取实名认证id   返回值"+"status: "+resultBean.getCode()+
                        "message: "+resultBean.getMsg()+"data: "+resultBean.getData());
                if (resultBean.getCode()==200) {
                    JSONObject data= JSON.parseObject(resultBean.getData());
                    String certifyId=data.getString("certifyId");
                    // Verification starts inside this callback, so the loading dialog is dismissed
                    // just after the SDK has been called.
                    initAliAuthor(certifyId);
                } else if (resultBean.getCode()==9999){
                    LogoutUtils.Logout(RealNameActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (loadingDialog!=null){
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Called from the SDK callback once face verification returns a success code; it reports the
     * certifyId to the server.
     */
    public void doSureDoAuthor(String certifyId) {
        Map<String, String> params = new HashMap();
        params.put("certifyId", certifyId);
        getDoAuthor(params, CommUtils.getPreference("token"));
    }
    private void getDoAuthor(final Map map, String token){
        loadingDialog.show();
        // Unlike the other two requests, this one is a POST form with the token.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/app/verify/set"),token,map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("实名认证添加  返回值"+"status: "+resultBean.getCode()+
                              "message: "+resultBean.getMsg()+"data: "+resultBean.getData());
                if (resultBean.getCode()==200) {
                    // Reloading the state switches the screen from the not-verified layout to the
                    // verified details.
                    doGetVerifyState();
                    CommUtils.showToast(resultBean.getMsg());
                    // Sets static boolean flags on three other classes; this class only sets them
                    // to true.
                    CoinBuyHomeFragment.isrefreshMarketSellFragment=true;
                    CoinSellHomeFragment.isrefreshMarketSellFragment=true;
                    MarketSellerAccountActivity.isrefreshMarketSelleraccountList=true;
                } else if (resultBean.getCode()==9999){
                    LogoutUtils.Logout(RealNameActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (loadingDialog!=null){
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Runs the SDK verification for the certifyId issued by /app/verify/create.
     */
    private void initAliAuthor(String certifyId) {
        //调用METADATA获取接口
        ZIMFacade.getMetaInfos(this);
        //初始化SDK
        ZIMFacade zimFacade = ZIMFacadeBuilder.create(this);
        //传入certifyId
        HashMap<String, String> cfg =  new HashMap<>();
        // The only option passed to the SDK, given as a string key and value.
        cfg.put("ext_params_key_use_video","true");
        // The SDK reports its outcome through the callback's response, which carries code, msg and
        // reason.
        zimFacade.verify(certifyId,true,cfg, new ZIMCallback() {
            @Override
            public boolean response(ZIMResponse response) {
                // Codes 1000 and 2006 are both treated as success, and both lead to doSureDoAuthor
                // with the same certifyId.
                if (response!=null&&1000 == response.code){
                    CommLogger.d("认证成功"+ response.msg);
                    doSureDoAuthor(certifyId);
                } else if (response!=null&&2006 == response.code){
                    CommLogger.d("认证成功2006"+ response.msg);
                    doSureDoAuthor(certifyId);
                }else {
                    // Any other code, or a null response, only logs and toasts; nothing is sent to
                    // the server.
                    if (response != null) {
                        CommLogger.d("认证失败"+response.code + " msg:"+response.msg + " reason:" +response.reason);
                        CommUtils.showToast("认证失败！"+response.code);
                    } else {
                        CommUtils.showToast("认证失败！");
                    }
                }
                // The callback returns true in every branch.
                return true;
            }
        });

    }
}
