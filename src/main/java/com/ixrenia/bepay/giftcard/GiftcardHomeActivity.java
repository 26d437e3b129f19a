/*
 * Entry screen for gift cards: the user can enter a code to claim a card, and there are links to
 * the send screen and the "my gift cards" list. A non-empty code is posted with the stored token
 * to the receive-check endpoint. On code 200 the response data is parsed into a GiftCardCheckBean
 * and handed, serialized in a Bundle under "data", to OpenGiftCardActivity. Code 9999 logs the
 * user out, other codes show the server's message, and the loading dialog is dismissed at the end
 * of both callbacks.
 */
package com.ixrenia.bepay.giftcard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.GiftCardCheckBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class GiftcardHomeActivity extends BaseActivity {
    private LinearLayout backLl,sendLl,myGiftCardLl;
    private EditText codeEt;
    private TextView sureTv;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_giftcardhome);
        StatusBarUtil.getStatusBarLightMode(this.getWindow());
        // Created before the listeners are attached, because the confirm button's request shows
        // this dialog.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView(){
        backLl = findViewById(R.id.ll_back_giftcardhome);
        codeEt = findViewById(R.id.et_giftcardhome_code);
        sendLl = findViewById(R.id.ll_giftcardhome_sendcode);
        sureTv = findViewById(R.id.tv_giftcardhome_sure);
        myGiftCardLl = findViewById(R.id.ll_giftcardhome_mygiftcard);
    }

    private void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The send entry opens AddRedCardActivity with no extras.
        sendLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(GiftcardHomeActivity.this,AddRedCardActivity.class);
                startActivity(intent);
            }
        });

        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String codeStr=codeEt.getText().toString();
                // TextUtils.isEmpty only rejects null or zero-length text, so a code made only of
                // spaces passes and is sent to the server as typed.
                if(TextUtils.isEmpty(codeStr)){
                    CommUtils.showToast(getResources().getString(R.string.pleaseinputcodegetgift));
                }else{
                    doCheckCardDetail(codeStr);
                }
            }
        });

        myGiftCardLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(GiftcardHomeActivity.this,MyGiftCardActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Wraps the typed code in a form map under the key "code" and sends it with the token from
     * preferences.
     */
    public void doCheckCardDetail(String code){
        Map map = new HashMap<String, String>();
        map.put("code", code);
        getCheckCardDetail(map, CommUtils.getPreference("token"));
    }
    private void getCheckCardDetail(Map map,String token){
        loadingDialog.show();
        // POST request; the loading dialog stays up until one of the two callbacks dismisses it.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/gift/receive/check"),token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("获取礼品卡校验"+"  返回值status: "+bean.getCode()+"message: "+bean.getMsg()+"data: "+bean.getData());
                if(bean.getCode()==200){
                    GiftCardCheckBean giftCardCheckBean=JSON.parseObject(bean.getData(),GiftCardCheckBean.class);
                    Intent intent=new Intent(GiftcardHomeActivity.this,OpenGiftCardActivity.class);
                    Bundle bundle = new Bundle();
                    // putSerializable only accepts a Serializable value, so GiftCardCheckBean must
                    // implement it for this call to compile.
                    bundle.putSerializable("data", giftCardCheckBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else if(bean.getCode()==9999){
                    LogoutUtils.Logout(GiftcardHomeActivity.this);
                }else{
                    CommUtils.showToast(bean.getMsg());
                }
                // Dismissed after every result-code branch, including logout and error toasts.
                if (loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets this screen as the current context on each resume, also when returning from the
        // send, list or open-card screens.
        setmCurrentContext(this);
    }
}
