/*
 * Shows one card key passed in by the list screen as a serializable "cardkey" extra and lets the
 * user delete it. The delete button opens a confirmation dialog, and confirming posts the key's id
 * with the stored token to the delete endpoint while a loading dialog is shown. On code 200 the
 * screen closes and raises CardKeyListActivity.isrefreshCardList, so the list reloads when it
 * resumes. Code 9999 logs the user out, and any other code or a network failure only shows a
 * message.
 */
package com.ixrenia.bepay.autosendcard.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.CardKeysListBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

//卡密详情
public class CardKeyDetailActivity extends BaseActivity {
    //卡密详情
    private LinearLayout backLl;
    private TextView goodNameTv,contentTv,deleteTv;
    /**
     * Set only in initView from the launching intent; if the extra is absent it stays null and the
     * two texts keep their layout values.
     */
    private CardKeysListBean.CardKeysBean cardKeysBean;
    private LoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cardkeydetail);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        // Created before the views and listeners because the delete request shows and dismisses
        // it.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();

        initEventListener();
    }

    private void initView(){
        backLl = findViewById(R.id.ll_back_cardkeydetail);
        goodNameTv = findViewById(R.id.tv_cardkeydetail_choosegoodsname);
        contentTv = findViewById(R.id.tv_cardkeydetail_content);
        deleteTv = findViewById(R.id.tv_cardkeydetail_delete);
        // The key "cardkey" must match the one the list adapter puts in its bundle.
        cardKeysBean = (CardKeysListBean.CardKeysBean) getIntent().getSerializableExtra("cardkey");
        if(null != cardKeysBean) {
            goodNameTv.setText("" + cardKeysBean.getGoodsName());
            contentTv.setText(""+cardKeysBean.getData());
        }
    }

    private void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //删除卡密
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(""+cardKeysBean.getId());
            }
        });
    }

    protected void showDeleteDialog(final String id){
        AlertDialog.Builder builder = new AlertDialog.Builder(CardKeyDetailActivity.this);
        builder.setTitle(getResources().getString(R.string.suretodelete));
        // A null listener makes Cancel just close the dialog; nothing is sent unless the positive
        // button is pressed.
        builder.setNegativeButton(getResources().getString(R.string.cancel),null);
        builder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                doDeleteCardkey(""+id,0);
            }
        });
        builder.create().show();
    }
    //删除指定卡密操作
    public void doDeleteCardkey(String id,int position){
        Map params = new HashMap();
        // The server reads the key from a form field named id, sent as text.
        params.put("id",id);
        getDeleteCardKey(params, CommUtils.getPreference("token"),position);
    }
    //删除卡密请求
    private void getDeleteCardKey(Map params, final String token, final int position) {
        loadingDialog.show();
        // Form POST carrying the stored token; the callback below handles both the server's answer
        // and transport failures.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/autocard/data/delete"), token,params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取修改删除卡密  原始数据: "+result);
                ResultBean bean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("获取修改上删除卡密  返回值status: "+bean.getCode()+"message: "+bean.getMsg()+"data: "+bean.getData());
                if(bean.getCode()==200){
                    CommUtils.showToast(bean.getMsg());
                    // The flag is set in the same callback, before the list can resume, so the
                    // list's onResume sees it and reloads from page 1.
                    finish();
                    CardKeyListActivity.isrefreshCardList = true;
                }else if(bean.getCode()==9999){
                    LogoutUtils.Logout(CardKeyDetailActivity.this);
                }else {
                    CommUtils.showToast(bean.getMsg());
                }
                // Dismissed after every answer branch, including logout, so the loading dialog
                // never stays up after a reply.
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On failure the screen stays open with the same key, so the user can try the
                // delete again.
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
        // Re-registers this screen as the current context each time it comes to the front.
        setmCurrentContext(this);
    }
}
