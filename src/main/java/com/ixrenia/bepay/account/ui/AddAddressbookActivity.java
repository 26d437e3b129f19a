/*
 * Lets the user add a new address-book entry or view, edit and delete an existing one, depending
 * on whether the launching Intent carries a serialized entry under "data". initView reads the
 * extras and sets isEdit. The save button runs checkInput, which validates the fields and sends
 * JSON to the add or edit endpoint. The delete button asks for confirmation, then posts the
 * entry's address as a form field to the delete endpoint. Each success finishes the screen and
 * raises static refresh flags; response code 9999 logs the user out, and 2103 on add or edit opens
 * SetPaypassActivity.
 */
package com.ixrenia.bepay.account.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.ixrenia.bepay.bean.AddressBookListBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.home.ui.TransferCoinV3S1Activity;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class AddAddressbookActivity extends BaseActivity {

    /**
     * Shown only by the delete request when showLoading is true, but each of the six network
     * callbacks dismisses it, whatever the outcome.
     */
    private LoadingDialog loadingDialog;
    private LinearLayout backLl;
    private EditText nameEt,addressEt,remarkEt;
    private TextView saveTv,titleTv,deleteTv;
    /**
     * True only when an entry arrived in "data"; it makes checkInput call the edit endpoint
     * instead of the add endpoint.
     */
    private boolean isEdit;
    /**
     * The entry being edited, or null in add mode; doEditAddress and doDeleteAddressBook
     * dereference it, and they are reached only in edit mode because isEdit is set and the delete
     * button is shown only when it is non-null.
     */
    private  AddressBookListBean.AddressBook addressBook;
    /**
     * addressInStr is an optional address to prefill in add mode; typeStr is only tested for
     * emptiness, and a non-empty value also sets TransferCoinV3S1Activity's refresh flag after a
     * successful save or delete.
     */
    private String addressInStr,typeStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_addaddressbook);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog=LoadingDialog.getInstance(this);
        // initView must run first, since initEventListener attaches click listeners to the views
        // it looks up.
        initView();
        initEventListener();
    }

    private void initView(){
        backLl=findViewById(R.id.ll_back_addaddressbook);
        nameEt=findViewById(R.id.et_addaddressbook_name);
        addressEt=findViewById(R.id.et_addaddressbook_address);
        remarkEt=findViewById(R.id.et_addaddressbook_remark);
        saveTv=findViewById(R.id.tv_addaddressbook_save);
        titleTv=findViewById(R.id.tv_addaddressbook_title);
        deleteTv=findViewById(R.id.tv_addaddressbook_delete);
        //判断添加地址簿还是编辑地址簿
        Intent intent=getIntent();
         // A missing "data" extra yields null, which selects add mode below.
         addressBook=(AddressBookListBean.AddressBook) intent.getSerializableExtra("data");
         addressInStr=intent.getStringExtra("address");
         typeStr=intent.getStringExtra("type");
        if (addressBook!=null){
            titleTv.setText(getResources().getString(R.string.addressdetail));
            isEdit=true;
            deleteTv.setVisibility(View.VISIBLE);
            nameEt.setText(addressBook.getName());
            addressEt.setText(addressBook.getAddress());
            // A null remark is replaced by an empty string, so the field never shows the text
            // "null".
            if (addressBook.getRemark()!=null){
            remarkEt.setText(addressBook.getRemark());
            }else {
                remarkEt.setText("");
            }
        }else{
            titleTv.setText(getResources().getString(R.string.addaddressbooktitle));
            isEdit=false;
            deleteTv.setVisibility(View.GONE);
            // The prefill applies only in add mode; in edit mode the address always comes from the
            // entry.
            if (!TextUtils.isEmpty(addressInStr)){
                addressEt.setText(addressInStr);
            }
        }
    }

    private void initEventListener(){
       //返回
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
       //保存
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkInput();
            }
        });
        //删除
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog();
            }
        });
    }
    //删除的对话框
    protected void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.suretodelete));
        // A null listener still closes the dialog, because AlertDialog dismisses itself when any
        // of its buttons is clicked.
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        builder.setPositiveButton(getResources().getString(R.string.sure),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Passing true makes postDeleteAddressbook show the loading dialog while
                        // the request runs.
                        doDeleteAddressBook(true);
                    }
                });
        builder.create().show();
    }
    //删除地址簿
    public void doDeleteAddressBook(boolean showLoading) {
        Map params = new HashMap<>();
        // Only the address identifies the entry to delete, sent as a form field; concatenating
        // with "" guarantees the map value is a String.
        params.put("address", "" + addressBook.getAddress());
        // The session token is read from preferences under "token" and passed to the request as a
        // header value.
        postDeleteAddressbook(params, CommUtils.getPreference("token"), showLoading);
    }

    private void postDeleteAddressbook(Map params,String token,boolean showLoading){
        if (showLoading) {
        loadingDialog.show();
        }
        NetRequest.postFormRequestwithHead(
                UrlContainer.getRequestUrl("/bepay/contact/address/delete"),token, params,
                new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("删除地址 原始数据: " + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("删除删除地址  " + "返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: "
                        + resultBean.getData());
                // finish() only schedules the activity to close, so the static flag assignments
                // after it still run.
                if (resultBean.getCode()==200){
                    finish();
                    MyAddressBookActivity.isrefreshMyAddress=true;
                    if (!TextUtils.isEmpty(typeStr)){
                        TransferCoinV3S1Activity.isrefreshAddressbook=true;
                    }
                }else  if (resultBean.getCode()==9999){
                    LogoutUtils.Logout(AddAddressbookActivity.this);
                }else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                // Runs for every response code, so the spinner never outlives the request.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                // On a transport failure the screen stays open with its fields intact, so the user
                // can retry.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
    //判断add还是edit操作
    private void checkInput(){
        String nameStr=nameEt.getText().toString();
        String addressStr=addressEt.getText().toString();
        String remarkStr=remarkEt.getText().toString();
        // The name is checked before the address, so when both are empty only the name prompt
        // appears; the remark is optional and never blocks saving.
        if (TextUtils.isEmpty(nameStr)){
            CommUtils.showToast(getResources().getString(R.string.inputname));
            return;
        }else if (TextUtils.isEmpty(addressStr)){
            CommUtils.showToast(getResources().getString(R.string.inputaddress));
            return;
        }
       // Both branches receive the same three trimmed-free strings, exactly as typed.
       if (isEdit){
           doEditAddress(addressStr,nameStr,remarkStr);
       }else{
           doAddAddress(addressStr,nameStr,remarkStr);
       }

    }
    //添加地址
    public void doAddAddress(String addressStr,String nameStr,String remarkStr) {
        Map params = new HashMap<>();
        params.put("address", addressStr);
        params.put("name", nameStr);
        // An empty remark is left out of the body rather than sent blank, so name "Ann" with
        // address "0xab" and no remark produces a JSON object with only the address and name keys.
        if (!TextUtils.isEmpty(remarkStr)) {
            params.put("remark", remarkStr);
        }

        // Add and edit send a JSON body, while delete sends form fields.
        String jsonAddaddress = JSON.toJSONString(params);
        CommLogger.d("添加地址的json"+jsonAddaddress);
        postAddAddress(jsonAddaddress, CommUtils.getPreference("token"));
    }

    private void postAddAddress(String jsonAddaddress,String token){
        // Unlike delete, this request does not show the loading dialog first.
        NetRequest.postFormRequestwithHeadJson(
                UrlContainer.getRequestUrl("/bepay/contact/address/add"),token, jsonAddaddress,
                new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("\n添加地址  " + "返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: "
                        + resultBean.getData());
                if (resultBean.getCode()==200){
                    // On success the server's own message is shown before the screen closes.
                    CommUtils.showToast(resultBean.getMsg());
                    finish();
                    MyAddressBookActivity.isrefreshMyAddress=true;
                    if (!TextUtils.isEmpty(typeStr)){
                        TransferCoinV3S1Activity.isrefreshAddressbook=true;
                    }
                } else if (resultBean.getCode()==9999){
                    LogoutUtils.Logout(AddAddressbookActivity.this);
                }else  if (resultBean.getCode()==2103){
                    Intent intent = new Intent(AddAddressbookActivity.this, SetPaypassActivity.class);
                    startActivity(intent);
                }else{
                    CommUtils.showToast(resultBean.getMsg());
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
    //编辑地址
    public void doEditAddress(String addressStr,String nameStr,String remarkStr) {
        Map params = new HashMap<>();
        params.put("address", addressStr);
        params.put("name", nameStr);
        // The entry's id is sent as a string, and it is what distinguishes an edit from an add;
        // address, name and remark carry the new values.
        params.put("id",""+addressBook.getId());
        if (!TextUtils.isEmpty(remarkStr)) {
            params.put("remark", remarkStr);
        }

        String jsonEditAddress = JSON.toJSONString(params);
        CommLogger.d("编辑地址的json"+jsonEditAddress);
        postEditAddress(jsonEditAddress, CommUtils.getPreference("token"));
    }

    private void postEditAddress(String jsonEditAddress,String token){
        NetRequest.postFormRequestwithHeadJson(
                UrlContainer.getRequestUrl("/bepay/contact/address/edit"),token, jsonEditAddress,
                new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("\n编辑地址  " + "返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: "
                        + resultBean.getData());
                // Success handling is the same as for add: toast, finish, and raise the refresh
                // flags.
                if (resultBean.getCode()==200){
                    CommUtils.showToast(resultBean.getMsg());
                    finish();
                    MyAddressBookActivity.isrefreshMyAddress=true;
                    if (!TextUtils.isEmpty(typeStr)){
                        TransferCoinV3S1Activity.isrefreshAddressbook=true;
                    }
                }else if (resultBean.getCode()==9999){
                    LogoutUtils.Logout(AddAddressbookActivity.this);
                } else  if (resultBean.getCode()==2103){
                    Intent intent = new Intent(AddAddressbookActivity.this, SetPaypassActivity.class);
                    startActivity(intent);
                }else{
                    CommUtils.showToast(resultBean.getMsg());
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

    @Override
    protected void onResume() {
        // setmCurrentContext is called on every resume, not just on creation, so it is also
        // refreshed when returning from SetPaypassActivity or another screen.
        super.onResume();
        // 给设置好context
        setmCurrentContext(this);
    }

}
