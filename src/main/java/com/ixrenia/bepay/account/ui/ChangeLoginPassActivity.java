/*
 * Changes the user's login password. checkInput validates the old, new and repeated password
 * fields. dogetChangeLoginpass RSA-encrypts the old and new passwords with RsaUtils.publicKey.
 * getChangeLoginpass posts them as form fields, with the stored token, to the user-info change
 * endpoint. A loading dialog is shown for the request, code 200 and code 9999 both end in a
 * logout, and any other code or a network failure shows a toast.
 */
package com.ixrenia.bepay.account.ui;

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

public class ChangeLoginPassActivity extends BaseActivity {

    private LoadingDialog loadingDialog;
    private LinearLayout backLl;
    private EditText oldpassEt,newPassEt,rePassEt;
    private TextView sureTv;

   @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.act_changeloginpass);
       StatusBarUtil.getStatusBarLightMode(getWindow());
       loadingDialog=LoadingDialog.getInstance(this);
       initView();
       initEventListener();
   }

    private void initView(){
       backLl=findViewById(R.id.ll_back_changeloginpassact);
       oldpassEt=findViewById(R.id.et_changeloginpassact_oldpass);
       newPassEt=findViewById(R.id.et_changeloginpassact_newpass);
       rePassEt=findViewById(R.id.et_changeloginpassact_repass);
       sureTv=findViewById(R.id.tv_changeloginpassact_sure);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 给设置好context
        setmCurrentContext(this);
    }

    private void initEventListener(){
       backLl.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               finish();
           }
       });
       sureTv.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               checkInput();
           }
       });
    }

    /**
     * Checks run in order, empty old, empty new, empty repeat, then mismatch, and the first
     * failure shows its prompt and returns without a request; for example, new "abc1" with repeat
     * "abc2" stops at the mismatch toast.
     */
    private void checkInput(){
       String oldPass=oldpassEt.getText().toString();
       String newPass=newPassEt.getText().toString();
       String rePss=rePassEt.getText().toString();
       if (TextUtils.isEmpty(oldPass)){
           CommUtils.showToast(getResources().getString(R.string.pleaseinputoldpass));
           return;
       }else  if (TextUtils.isEmpty(newPass)){
           CommUtils.showToast(getResources().getString(R.string.pleaseinputnewpass));
           return;
       } else  if (TextUtils.isEmpty(rePss)){
           CommUtils.showToast(getResources().getString(R.string.pleaseinputpassagain));
           return;
       } else  if (!newPass.equals(rePss)){
           CommUtils.showToast(getResources().getString(R.string.enteredpassdiffer));
           return;
       }
        dogetChangeLoginpass(oldPass,newPass);
    }
    //修改登录密码
    public void dogetChangeLoginpass(String oldPass,String newPass){
        Map params=new HashMap();
        // If encryption throws, the stack trace is printed and the request still goes out with
        // whichever fields were put before the exception.
        try {
            // Only the old and new passwords are encrypted; the repeat field is never sent, since
            // it was already compared locally.
            params.put("oldpass",RsaUtils.encryptByPublicKey(RsaUtils.publicKey,oldPass));
            params.put("password", RsaUtils.encryptByPublicKey(RsaUtils.publicKey,newPass));
        } catch (Exception e) {
            e.printStackTrace();
        }
        getChangeLoginpass(params,CommUtils.getPreference("token"));
    }

    private void getChangeLoginpass(Map params,String token){
        // Shown before the post and dismissed in both callbacks, including on a network failure.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(
                UrlContainer.getRequestUrl("/bepay/user/info/change"),token, params,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        CommLogger.d("修改登录密码  原始数据: " + result);
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("修改登录密码  " + "返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: "
                                + resultBean.getData());
                        if (resultBean.getCode()==200){
                            // A successful change logs the user out before the server's message is
                            // shown, so the next session must sign in with the new password.
                            LogoutUtils.Logout(ChangeLoginPassActivity.this);
                            CommUtils.showToast(resultBean.getMsg());
                        }else if (resultBean.getCode()==9999){
                            LogoutUtils.Logout(ChangeLoginPassActivity.this);
                        } else{
                            CommUtils.showToast(resultBean.getMsg());
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // A transport failure leaves the user on this screen, with the three
                        // fields intact, so they can retry.
                        CommUtils.showToast(getResources().getString(R.string.networkerror));
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }
}
