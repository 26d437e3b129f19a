/*
 * Shows the user's referral code and referral URL, which are loaded from the server as soon as the
 * views are bound. When a response with code 200 arrives, it sets the two texts and attaches the
 * click handlers: two copy buttons that put the code or the URL on the clipboard, and a text that
 * opens a dialog showing the URL as a QR image. Until that response arrives, these controls have
 * no listeners. Code 9999 leads to logout, and any other result only shows a message.
 */
package com.ixrenia.bepay.account.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.ZXing.CodeUtils;
import com.ixrenia.bepay.bean.InviteBean;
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
 * 邀请好友
 */
public class InviteActivity extends BaseActivity {

    private LinearLayout backLl;
    private TextView inviteCodeTv;
    private TextView inviteUrlTv;
    private ImageView codeCopyIv;
    private ImageView urlCopyIv;
    private LinearLayout codeLl;
    private LinearLayout urlLl;

    /**
     * Fetched in onCreate, before the copy buttons can get handlers that use it.
     */
    private ClipboardManager myClipboard;
    private TextView codeInviteTv;

    private LoadingDialog loadingDialog;
    private Dialog showCodeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_invite);
        StatusBarUtil.getStatusBarLightMode(getWindow());//沉浸式状态栏且状态栏的字体为亮色
        // Must be set before initView runs, because initView starts the request, and getInviteInfo
        // shows this dialog unconditionally.
        loadingDialog=LoadingDialog.getInstance(this);
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        //初始化控件
        initView();
        //设置点击事件
        initEventListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
    }

    private void initView() {
        backLl=(LinearLayout)this.findViewById(R.id.ll_back_inviteact);
        inviteCodeTv=(TextView)this.findViewById(R.id.tv_inviteact_invitecode);
        inviteUrlTv=(TextView)this.findViewById(R.id.tv_inviteact_inviteurl);
        codeCopyIv=(ImageView)this.findViewById(R.id.iv_inviteact_copyinvitecode);
        urlCopyIv=(ImageView)this.findViewById(R.id.iv_inviteact_copyinviteurl);
        codeLl=(LinearLayout)this.findViewById(R.id.ll_inviteact_invitecode);
        urlLl=(LinearLayout)this.findViewById(R.id.ll_inviteact_inviteurl);

        codeInviteTv=(TextView)this.findViewById(R.id.tv_inviteact_codeinvite);

        //获取邀请码和邀请链接的数据
        dogetInviteInfo();
    }

    private void initEventListener() {
        //返回按钮
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 获取自己的邀请码和URL
     */
    public void dogetInviteInfo(){
        // No query values are sent; the user is identified only by the token.
        Map params = new HashMap<String, Object>();

        String token=CommUtils.getPreference("token");
        getInviteInfo(params, token);
    }

    /**
     * 获取自己的邀请码和URL
     */
    private void getInviteInfo(Map params, String token) {
        loadingDialog.show();
        // GET to the referral endpoint with the saved token; the dialog shown just before is
        // dismissed in both callbacks.
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/info/referral"), token, "", params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取推荐码  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if(resultBean.getCode()==200){
                    // The data field holds JSON of its own, which is parsed a second time into
                    // InviteBean.
                    final InviteBean inviteBean = JSON.parseObject(resultBean.getData(), InviteBean.class);
                    inviteCodeTv.setText(inviteBean.getReferral());
                    final  String inviteUrl=inviteBean.getReferralUrl();
                    inviteUrlTv.setText(inviteUrl);

                    // Handlers are attached only here, so before a successful response or after a
                    // failed one, tapping the copy icons does nothing.
                    codeCopyIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipData myClip;
                            myClip = ClipData.newPlainText("text", inviteBean.getReferral());
                            myClipboard.setPrimaryClip(myClip);
                            CommUtils.showToast(InviteActivity.this.getResources().getString(R.string.copied));
                        }
                    });
                    urlCopyIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipData myClip;
                            myClip = ClipData.newPlainText("text", inviteUrl);
                            myClipboard.setPrimaryClip(myClip);
                            CommUtils.showToast(InviteActivity.this.getResources().getString(R.string.copied));
                        }
                    });
                    // Opens the QR dialog for the URL received in this response.
                    codeInviteTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog(inviteUrl);
                        }
                    });
                }else if(resultBean.getCode()==9999){
                    //退出登录刷新token
                    LogoutUtils.Logout(InviteActivity.this);
                }else{
                    // Any code other than 200 and 9999 only shows the server message and leaves
                    // the texts unset.
                    CommUtils.showToast(resultBean.getMsg());
                }
                // Dismissed after every branch, including the logout branch.
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(InviteActivity.this.getResources().getString(R.string.networkerror));
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void showDialog(String url) {
        // A new Dialog is built on every tap, replacing the one held in the field.
        showCodeDialog=new Dialog(this);
        showCodeDialog.setContentView(R.layout.dialog_showcode);

        Window window = showCodeDialog.getWindow();
        ImageView qrImageView = (ImageView) window.findViewById(R.id.iv_showcodedialog_code);

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is 80% of the display width, so a 1080-pixel-wide display gives a dialog 864
        // pixels wide.
        lp.width = (int) (display.getWidth() * 0.8); //设置宽度
        lp.gravity = Gravity.CENTER;

        // The URL is encoded into a QR bitmap by CodeUtils.createQRCode with a size argument of
        // 800; tapping the image dismisses the dialog.
        Bitmap qrBitmap = CodeUtils.createQRCode(url,800);
        qrImageView.setImageBitmap(qrBitmap);
        qrImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCodeDialog.dismiss();
            }
        });

        // The window background is removed, and the adjusted layout parameters are applied before
        // show so that the width and centring take effect.
        showCodeDialog.getWindow().setBackgroundDrawable(null);
        window.setAttributes(lp);
        showCodeDialog.show();

    }


}
