/*
 * Runs the login screen, where the user signs in with an email account either by password or by a
 * code emailed on request, posting a form and acting on the server's result code. onCreate builds
 * the views and listeners, and changeChoosenState sets loginType, which checkInput reads to choose
 * doPassLogin or doCodeLogin. Each of those builds a form map for its post method, whose callback
 * stores the token and opens MainActivity, or opens VerifyLoginActivity on code 9901. Asking for a
 * code starts TimeCount, which locks the send button while it counts down. A non-empty stored
 * token makes onResume leave this screen at once.
 */
package com.ixrenia.bepay;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity  {
    private EditText accountEt, passEt,codeEt;
    private TextView loginTv, createAccountTv, resetPassTv;
    private LinearLayout emailLoginLl,codeLoginLl,passLl,codeLL;//登录方式按钮与输入布局
    private TextView emailLoginTv,codeLoginTv,getcodeTv;//登录方式按钮
    private View emailLoginCursor,codeLoginCursor;//登录方式按钮
    /**
     * 1 means password mode and 2 means code mode; only changeChoosenState writes it and
     * checkInput reads it to pick the request.
     */
    private int loginType =1;//默认密码登录
    private LoadingDialog loadingDialog;
    String uuid = "";
    private TimeCount codeTimeCount;
    /**
     * Countdown length in milliseconds, starting at 60000; onTick overwrites it each second and
     * onFinish restores 60000. Because it is static, the value outlives this activity instance and
     * seeds the next TimeCount built in getCode.
     */
    private static long remainingTime = 1000 * 60;
    private Dialog imageCodeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A stored non-empty token means the user is already signed in, so this screen closes and
        // MainActivity opens instead; the same check runs every time the screen returns to the
        // foreground.
        if(CommUtils.getPreference("token")!=null && !CommUtils.getPreference("token").equals("")){
            this.finish();
            startActivity(new Intent(this, MainActivity.class));
        }
        setmCurrentContext(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks no longer update views of an activity that is going
        // away.
        if (codeTimeCount != null) {
            codeTimeCount.cancel();
            codeTimeCount = null;
        }
        super.onDestroy();
    }

    private void initView(){
        accountEt =  findViewById(R.id.et_loginact_account);
        passEt =  findViewById(R.id.et_loginact_pass);
        loginTv =  findViewById(R.id.tv_loginact_login);
        createAccountTv =  findViewById(R.id.tv_loginact_createaccount);
        resetPassTv =  findViewById(R.id.tv_loginact_resetpass);
        emailLoginLl = findViewById(R.id.ll_loginact_emaillogin);//邮箱登录类型切换
        codeLoginLl = findViewById(R.id.ll_loginact_codelogin);//验证码登录类型切换
        emailLoginCursor = findViewById(R.id.cursor_loginact_emaillogin);
        codeLoginCursor = findViewById(R.id.cursor_loginact_codelogin);
        emailLoginTv = findViewById(R.id.tv_loginact_emaillogin);
        codeLoginTv = findViewById(R.id.tv_loginact_codelogin);
        passLl = findViewById(R.id.ll_loginact_pass);//密码输入布局
        codeLL = findViewById(R.id.ll_loginact_code);//验证码输入布局
        codeEt =findViewById(R.id.et_loginact_verifycode);
        getcodeTv = findViewById(R.id.tv_loginact_getverifycode);

        // The password tab is offered only once the isloginsuccess preference is non-empty, which
        // postCodeDodoLogin sets after a successful code login; otherwise the tab is hidden and
        // code mode is forced.
        if (CommUtils.getPreference("isloginsuccess") != null && !CommUtils.getPreference("isloginsuccess").equals("")){
            emailLoginLl.setVisibility(View.VISIBLE);
        } else {
            emailLoginLl.setVisibility(View.GONE);
            changeChoosenState(2);
        }
    }

    private void initEventListener(){
        loginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });

        createAccountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newIntent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(newIntent);
            }
        });

        resetPassTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ResetPassActivity.class);
                startActivity(intent);
            }
        });

        emailLoginLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeChoosenState(1);
            }
        });

        codeLoginLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeChoosenState(2);
            }
        });

        getcodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same checks, in the same order, that checkInput applies to the account: empty
                // first, then email format, before any request is sent.
                String account = accountEt.getText().toString();
                if (TextUtils.isEmpty(account)){
                    CommUtils.showToast(getResources().getString(R.string.pleaseinputemail));
                }else {
                    if (!CommUtils.isEmail(account)) {
                        CommUtils.showToast(getResources().getString(R.string.pleaseinputcorectemail));
                    } else {
                        doSendCode(account);
                    }
                }
            }
        });
    }


    /**
     * Type 1 selects password mode, and any other value selects code mode with loginType 2; it
     * bolds and underlines the chosen tab, greys the other and swaps which input row is visible.
     */
    private void changeChoosenState(int type){
        if (type ==1){
            //切换至邮箱登录模式
            emailLoginCursor.setVisibility(View.VISIBLE);
            emailLoginTv.setTextColor(getResources().getColor(R.color.greyBlack));
            emailLoginTv.setTypeface(Typeface.DEFAULT_BOLD);
            codeLoginCursor.setVisibility(View.INVISIBLE);
            codeLoginTv.setTextColor(getResources().getColor(R.color.marketfontgrey));
            codeLoginTv.setTypeface(Typeface.DEFAULT);

            passLl.setVisibility(View.VISIBLE);
            codeLL.setVisibility(View.GONE);
            loginType =1;
        }else {
            //切换至验证码登录模式
            emailLoginCursor.setVisibility(View.INVISIBLE);
            emailLoginTv.setTextColor(getResources().getColor(R.color.marketfontgrey));
            emailLoginTv.setTypeface(Typeface.DEFAULT);
            codeLoginCursor.setVisibility(View.VISIBLE);
            codeLoginTv.setTextColor(getResources().getColor(R.color.greyBlack));
            codeLoginTv.setTypeface(Typeface.DEFAULT_BOLD);

            passLl.setVisibility(View.GONE);
            codeLL.setVisibility(View.VISIBLE);
            loginType =2;
        }
    }


    /**
     * Checks run in a fixed order and only the first failure is shown: empty account, then the
     * field the current mode needs, then email format. For example, in code mode an empty password
     * is ignored because only loginType 1 checks it.
     */
    private void checkInput(){
        String account = accountEt.getText().toString();
        String password =  passEt.getText().toString();
        String code =  codeEt.getText().toString();

        if (TextUtils.isEmpty(account)){
            CommUtils.showToast(getResources().getString(R.string.pleaseinputemail));
        }else if(TextUtils.isEmpty(password) && loginType ==1){
            CommUtils.showToast(getResources().getString(R.string.pleaseinputpass));
        }else if(TextUtils.isEmpty(code) && loginType ==2){
            CommUtils.showToast(getResources().getString(R.string.pleaseinputverifycode));
        }else {
            if (!CommUtils.isEmail(account)){
                CommUtils.showToast(getResources().getString(R.string.pleaseinputcorectemail));
            }else {
                // loginType only ever holds 1 or 2, so the default branch sends nothing.
                switch (loginType){
                    case 1:
                        doPassLogin(account,password);
                        break;

                    case 2:
                        doCodeLogin(account,code);
                        break;

                    default:
                        break;
                }
            }
        }
    }


    /**
     * The password is encrypted with the RSA public key from RsaUtils before it goes into the
     * form. If encryption throws, the trace is printed and the map is still posted without a
     * password entry.
     */
    public void doPassLogin(String account, String password){
        Map map = new HashMap();
        try {
            map.put("account",account);
            map.put("password",RsaUtils.encryptByPublicKey(RsaUtils.publicKey,password));
        } catch (Exception e) {
            e.printStackTrace();
        }
        postDodoLogin(map);
    }

    //登陆
    private void postDodoLogin(Map map){
        // The loading dialog is shown before the request, and each callback path dismisses it once
        // it has handled the response.
        loadingDialog.show();
        NetRequest.postFormRequest(UrlContainer.getRequestUrl("/bepay/user/login/pass"),map,new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("登录接口返回原始数据：："+result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                // 200 means signed in; 9999 clears the session through LogoutUtils; 9901 means a
                // further verification step, so the token from data goes to VerifyLoginActivity;
                // -1 and every other code show the server's message.
                if (resultBean.getCode() == 200){
                    try {
                        // data is a JSON string. If it has no token field, the JSONException is
                        // caught and the user stays on this screen with nothing saved.
                        JSONObject jsonObject = new JSONObject(resultBean.getData());
                        CommUtils.savePreference("token",jsonObject.getString("token"));
                        CommLogger.d("保存的token");
                        // The token is saved before MainActivity starts, so that screen and this
                        // activity's onResume check can find it.
                        LoginActivity.this.finish();
                        Intent it = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(it);
                        openSocket();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (resultBean.getCode() == 9999){
                    LogoutUtils.Logout(LoginActivity.this);
                } else if (resultBean.getCode() == 9901){
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(resultBean.getData());
                    String token = jsonObject.getString("token");
                    Intent intent = new Intent(LoginActivity.this, VerifyLoginActivity.class);
                    intent.putExtra("token", token);
                    startActivity(intent);
                }else if (resultBean.getCode() ==-1){
                    CommUtils.showToast(resultBean.getMsg());
                }else {
                    CommUtils.showToast(resultBean.getMsg());
                }

                // Runs after every result-code branch, including the ones that have already left
                // this screen.
                if (loadingDialog !=null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：："+e.toString());
                e.printStackTrace();
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog !=null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }




    /**
     * Unlike the password, the code is sent as typed, with no encryption.
     */
    public void doCodeLogin(String account, String code){
        Map map = new HashMap();
        try {
            map.put("account",account);
            map.put("code",code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        postCodeDodoLogin(map);
    }

    //验证码登录
    private void postCodeDodoLogin(Map map){
        loadingDialog.show();
        NetRequest.postFormRequest(UrlContainer.getRequestUrl("/bepay/user/login/code"),map,new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("登录接口返回原始数据：："+result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                if (resultBean.getCode() == 200){
                    try {
                        JSONObject jsonObject = new JSONObject(resultBean.getData());
                        CommUtils.savePreference("token",jsonObject.getString("token"));
                        CommLogger.d("保存的token");
                        LoginActivity.this.finish();
                        Intent it = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(it);
                        openSocket();
                        // Recording this flag makes initView show the password tab on later
                        // visits; password login never sets it.
                        CommUtils.savePreference("isloginsuccess","true");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (resultBean.getCode() == 9999){
                    LogoutUtils.Logout(LoginActivity.this);
                } else if (resultBean.getCode() == 9901){
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(resultBean.getData());
                    String token = jsonObject.getString("token");
                    Intent intent = new Intent(LoginActivity.this, VerifyLoginActivity.class);
                    intent.putExtra("token", token);
                    // Carries the same flag that the success branch stores, so the next screen
                    // receives it when login needs the extra verification step.
                    intent.putExtra("isloginsuccess","true");
                    startActivity(intent);
                }else if (resultBean.getCode() ==-1){
                    CommUtils.showToast(resultBean.getMsg());
                }else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (loadingDialog !=null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：："+e.toString());
                e.printStackTrace();
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog !=null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    //**********************************************双击推出***********************************************************
    private Boolean isexit = false;

    /**
     * The back key goes to exitBy2Click; super is never called and every key returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitBy2Click();
                break;
        }
        return false;
    }

    /**
     * The first back press sets isexit, shows a toast and schedules a reset after 2000 ms; a
     * second press before the reset ends the activity and the process. For example, presses at 0
     * ms and 1500 ms exit, while presses at 0 ms and 2500 ms only show the toast twice.
     */
    private void exitBy2Click() {
        if (!isexit) {
            isexit = true;
            Toast.makeText(this, getResources().getString(R.string.pressagaintoexit), Toast.LENGTH_SHORT).show();
            // The Timer runs its task on its own thread, which only clears the flag and touches no
            // views.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isexit = false;
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的操作

        } else {
            this.onDestroy();
            finish();
            System.exit(0);
        }
    }



    //发送验证码
    public void doSendCode(String account){
        // Only the account is sent; the server mails the code to it.
        Map map = new HashMap();
        map.put("account",account);
        getCode(map);
    }

    //发送验证码
    private void getCode(Map map){
        // On result code 200 a new TimeCount starts from remainingTime and ticks every 1000 ms;
        // any other code only shows the server's message.
        loadingDialog.show();
        NetRequest.postFormRequest(UrlContainer.getRequestUrl("/bepay/user/login/sendcode"),map,new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("发送验证码返回值status: "+resultBean.getCode()+"message: "+resultBean.getMsg()+"data: "+resultBean.getData());
                if (resultBean.getCode() == 200){
                    //开始倒计时

                    codeTimeCount = new TimeCount( remainingTime, 1000);
                    // Starting the countdown makes onTick disable the send button, which prevents
                    // repeat requests until onFinish runs.
                    codeTimeCount.start();
                    CommUtils.showToast(resultBean.getMsg());
                }else {
                    CommUtils.showToast(resultBean.getMsg());
                }

                if (loadingDialog !=null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog !=null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    //发送验证码倒计时
    class TimeCount extends CountDownTimer {

        /**
         * millisInFuture is the total length and countDownInterval the spacing between onTick
         * calls, both in milliseconds.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Resets the shared length to a full minute for the next request, then restores the
            // button's colour, label and clickability.
            remainingTime = 1000 * 60;
            getcodeTv.setTextColor(getResources().getColor(R.color.forgetpass_blue));
            getcodeTv.setText(getResources().getString(R.string.getverifycode));
            getcodeTv.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The label shows whole seconds left, using integer division: 59000 ms shows 59 and
            // 58999 ms shows 58, followed by the secondsresent text.
            getcodeTv.setClickable(false);
            getcodeTv.setTextColor(getResources().getColor(R.color.grey2));
            remainingTime = millisUntilFinished;
            getcodeTv.setText((millisUntilFinished / 1000) + getResources().getString(R.string.secondsresent));
        }
    }

}
