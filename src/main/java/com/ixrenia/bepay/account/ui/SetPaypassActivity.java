/*
 * Collects a six-digit payment password twice, on two on-screen numeric keypads, and sends it
 * RSA-encrypted to the server once both entries match. The first panel (pass1) feeds
 * mInputSixPwdView. When that view reports the password finished, the entry is kept in passStr1
 * and the second panel (pass2) is shown. Finishing the confirmation entry compares it with
 * passStr1. With no "code" extra the set endpoint is called; otherwise the reset endpoint is
 * called with that code. Both request paths share one loading dialog and treat result codes alike:
 * 200 closes the screen, 9999 logs out, and any other code shows the server message.
 */
package com.ixrenia.bepay.account.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.RSA.RsaUtils;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.SettingActivity;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.InputSixPwdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class SetPaypassActivity extends BaseActivity {
    private LinearLayout backLl;
    private TextView tvSetPayPassword;

    /**
     * View for the first entry; its digits come from taps on mGridView.
     */
    private InputSixPwdView mInputSixPwdView;
    private GridView mGridView; //软键盘
    /**
     * Digits "1" to "9" then "0", at indexes 0 to 9; keypad positions 0 to 8 use the same index
     * and position 10 uses index 9.
     */
    private List<String> numberList;
    private InputPwdViewAdapter mAdapter;
    /**
     * View for the confirmation entry, driven by mGridView2.
     */
    private InputSixPwdView mInputSixPwdView2;
    private GridView mGridView2; //软键盘
    private InputPwdViewAdapter2 mAdapter2;

    private List<String> numberList2;
    private LinearLayout pass1,pass2;

    /**
     * First entry, held until the confirmation finishes; set to "" when the user goes back from
     * the second keypad.
     */
    private String passStr1;
    private String passStr2;
    private LoadingDialog loadingDialog;
    /**
     * The "code" intent extra; when null or empty, the set endpoint is used, otherwise the reset
     * endpoint is used and this is sent as the "code" field.
     */
    private String codeStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setpaypass);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        // One dialog is obtained here and reused by both the set and reset requests.
        loadingDialog = LoadingDialog.getInstance(SetPaypassActivity.this);
        // Both lists must be filled before initView, because the adapters it installs read them
        // while binding cells.
        numberList = new ArrayList<>();
        numberList.add("1");
        numberList.add("2");
        numberList.add("3");
        numberList.add("4");
        numberList.add("5");
        numberList.add("6");
        numberList.add("7");
        numberList.add("8");
        numberList.add("9");
        numberList.add("0");
        numberList2 = new ArrayList<>();
        numberList2.add("1");
        numberList2.add("2");
        numberList2.add("3");
        numberList2.add("4");
        numberList2.add("5");
        numberList2.add("6");
        numberList2.add("7");
        numberList2.add("8");
        numberList2.add("9");
        numberList2.add("0");

        // Null when the extra is missing; TextUtils.isEmpty later treats null and "" the same.
        codeStr =getIntent().getStringExtra("code");
        initView();
        initEventListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity with BaseActivity on each resume, so it stays current after
        // returning from another screen.
        setmCurrentContext(SetPaypassActivity.this);
    }

    private void initView() {
        backLl=findViewById(R.id.ll_back_setpaypassact);
        tvSetPayPassword=findViewById(R.id.activity_setpaypassword_tv);
        mInputSixPwdView=findViewById(R.id.activity_setaypassword_view);
        mGridView=findViewById(R.id.activity_setpaypassword_gv);
        pass1=findViewById(R.id.ll_pass1);
        mInputSixPwdView2=findViewById(R.id.activity_setpaypassword_view2);
        mGridView2=findViewById(R.id.activity_setpaypassword_gv2);
        pass2=findViewById(R.id.ll_pass2);

        // Clears any digits before the keypad is attached.
        mInputSixPwdView.reSetView();
        mAdapter = new InputPwdViewAdapter(this);
        mGridView.setAdapter(mAdapter);

        mInputSixPwdView2.reSetView();
        mAdapter2 = new InputPwdViewAdapter2(this);
        mGridView2.setAdapter(mAdapter2);
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Keypad positions: 0 to 8 are digits 1 to 9, 9 is blank here, 10 is digit 0 and 11 is
        // delete.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The appended digit is read from the tapped cell's own text, so what is entered
                // is exactly what the adapter drew; for example, position 10 shows "0".
                TextView numberTv = (TextView) view.findViewById(R.id.adapter_inputpwd_tv);

                if (position == 11) {
                    mInputSixPwdView.deletePwd();
                } else if(position == 9){
                    // blank key on the first keyboard
                }else {
                    mInputSixPwdView.addPwd(numberTv.getText().toString());
                }
            }
        });
        mInputSixPwdView.setOnFinishListener(new InputSixPwdView.OnFinishListener() {
            @Override
            public void setOnPasswordFinished(String password) {
                // Clears the first view now, so that a return through the back key on the second
                // keypad starts from an empty entry.
                mInputSixPwdView.reSetView();
                passStr1=password;
                // Swaps panels so that the next digits go to the confirmation keypad.
                pass1.setVisibility(View.GONE);
                pass2.setVisibility(View.VISIBLE);
            }
        });

        mGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                TextView numberTv = (TextView) view.findViewById(R.id.adapter_inputpwd_tv);

                if (position == 11) {
                    mInputSixPwdView2.deletePwd();
                } else if(position == 9){
                    // Back key on the second keypad: returns to the first panel, drops the stored
                    // first entry and clears the confirmation view, so both entries start over.
                    pass1.setVisibility(View.VISIBLE);
                    pass2.setVisibility(View.GONE);
                    passStr1="";
                    mInputSixPwdView2.reSetView();
                }else {
                    mInputSixPwdView2.addPwd(numberTv.getText().toString());
                }
            }
        });
        mInputSixPwdView2.setOnFinishListener(new InputSixPwdView.OnFinishListener() {
            @Override
            public void setOnPasswordFinished(String password) {
                // Cleared before the comparison, so after a mismatch the confirmation pad is empty
                // while passStr1 is kept; the user re-enters only the confirmation.
                mInputSixPwdView2.reSetView();
                // The request is sent only when both entries are equal; for example, "123456" then
                // "123465" shows the mismatch toast and sends nothing.
                if (password.equals(passStr1)){
                    // An empty code selects the first-time set; a present code selects the reset.
                    if (TextUtils.isEmpty(codeStr)){
                        dogetSetPaypass(password);
                    }else {
                        doReSetPaypass(password);
                    }
                }else {
                    CommUtils.showToast(SetPaypassActivity.this.getResources().getString(R.string.enteredpassdiffer));
                }
            }
        });
    }

    /**
     * 设置支付密码
     */
    public void dogetSetPaypass(String pass) {
        // Form fields for the set request; the only field is "password".
        Map<String, String> hashMap = new HashMap<>();
        try {
            // Encrypts with the public key held in RsaUtils. If encryption throws, the trace is
            // printed and the map has no "password" field, but the request below is still sent.
            String encryptPass = RsaUtils.encryptByPublicKey(RsaUtils.publicKey, pass);
            hashMap.put("password", encryptPass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The stored "token" preference goes with the request along with the form fields.
        getSetPaypass(hashMap, CommUtils.getPreference("token"));

    }

    /**
     * Shows the loading dialog and posts the form. Each callback outcome (success with any code,
     * or network failure) dismisses the dialog at its end.
     */
    private void getSetPaypass(Map hashMap, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/paypass/set"), token, hashMap,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        CommLogger.d("设置支付密码  原始数据: " + result);
                        // Parses the raw body into code, msg and data; the branches below depend
                        // only on code and msg.
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("设置支付密码  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                        // 200: sets the static refresh flag on SettingActivity, shows the server
                        // message and closes this screen.
                        if (resultBean.getCode()==200){
                            SettingActivity.isrefreshSettingact=true;
                            CommUtils.showToast(resultBean.getMsg());
                            SetPaypassActivity.this.finish();
                        }else if(resultBean.getCode()==9999){
                            LogoutUtils.Logout(SetPaypassActivity.this);
                        } else {
                            CommUtils.showToast(resultBean.getMsg());
                        }
                        // Runs after every branch, including after finish() or logout, so the
                        // dialog is not left showing.
                        if (loadingDialog != null){
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast(SetPaypassActivity.this.getResources().getString(R.string.networkerror));
                        if (loadingDialog != null){
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Same as dogetSetPaypass, but also sends codeStr. It is called only when codeStr is
     * non-empty.
     */
    public void doReSetPaypass(String pass) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("code",codeStr);
        try {
            // On an encryption failure the map keeps only "code", and the request is still sent.
            String encryptPass = RsaUtils.encryptByPublicKey(RsaUtils.publicKey, pass);
            hashMap.put("password", encryptPass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getReSetPaypass(hashMap, CommUtils.getPreference("token"));

    }

    /**
     * Same flow and result-code handling as getSetPaypass, but posts to the reset endpoint.
     */
    private void getReSetPaypass(Map hashMap, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/paypass/reset"), token, hashMap,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        CommLogger.d("重置支付密码  原始数据: " + result);
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("重置支付密码  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                        if (resultBean.getCode()==200){
                            SettingActivity.isrefreshSettingact=true;
                            CommUtils.showToast(resultBean.getMsg());
                            SetPaypassActivity.this.finish();
                        }else if(resultBean.getCode()==9999){
                            LogoutUtils.Logout(SetPaypassActivity.this);
                        } else {
                            CommUtils.showToast(resultBean.getMsg());
                        }
                        if (loadingDialog != null){
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast(SetPaypassActivity.this.getResources().getString(R.string.networkerror));
                        if (loadingDialog != null){
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Cell adapter for the first keypad. getItem returns null and getItemId returns 0; the click
     * listener works from the position and the cell text instead.
     */
    public class InputPwdViewAdapter extends BaseAdapter {
        private Context mContext;

        public InputPwdViewAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // Twelve cells: nine digits, a blank, zero and delete.
            return 12;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder is stored as the view tag, so a recycled cell reuses its looked-up
            // TextViews instead of searching again.
            Holder holder = null;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.adapter_inputpwdview_item_layout, null);

                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // Visibility is reset on every bind because a recycled cell may come from another
            // position. For example, a former delete cell reused for a digit would otherwise still
            // show tvDelete.
            holder.tvNum.setVisibility(View.VISIBLE);
            holder.tvABC.setVisibility(View.INVISIBLE);
            holder.tvDelete.setVisibility(View.GONE);
            switch (position) {
                // Digit 1 has no letters, so the letter line stays invisible.
                case 0:
                    holder.tvABC.setVisibility(View.INVISIBLE);
                    holder.tvNum.setText(numberList.get(position));
                    break;
                case 1:
                    holder.tvABC.setText("ABC");
                    holder.tvNum.setText(numberList.get(position));
                    break;
                case 2:
                    holder.tvABC.setText("DEF");
                    holder.tvNum.setText(numberList.get(position));
                    break;
                case 3:
                    holder.tvABC.setText("GHI");
                    holder.tvNum.setText(numberList.get(position));
                    break;
                case 4:
                    holder.tvABC.setText("JKL");
                    holder.tvNum.setText(numberList.get(position));
                    break;
                case 5:
                    holder.tvABC.setText("MNO");
                    holder.tvNum.setText(numberList.get(position));
                    break;
                case 6:
                    holder.tvABC.setText("PQRS");
                    holder.tvNum.setText(numberList.get(position));
                    break;
                case 7:
                    holder.tvABC.setText("TUV");
                    holder.tvNum.setText(numberList.get(position));
                    break;
                case 8:
                    holder.tvABC.setText("WXYZ");
                    holder.tvNum.setText(numberList.get(position));
                    break;
                // Empty cell; the click listener ignores position 9 on this keypad.
                case 9:
                    holder.tvABC.setText("");
                    holder.tvNum.setText("");
                    holder.tvDelete.setVisibility(View.GONE);
                    break;
                case 10:
                    // Uses index 9 ("0") because the list holds only ten entries; indexing with 10
                    // would be out of range.
                    holder.tvNum.setText(numberList.get(position - 1));
                    break;
                // Delete cell: only the delete view shows, and the click listener calls deletePwd.
                case 11:
                    holder.tvNum.setText("");
                    holder.tvABC.setText("");
                    holder.tvDelete.setVisibility(View.VISIBLE);
                    break;
            }
            return convertView;
        }

        /**
         * Caches the three TextViews of one inflated cell: number, letters and delete.
         */
        class Holder {
            TextView tvNum;
            TextView tvABC;
            TextView tvDelete;

            Holder(View rootView) {
                tvNum = (TextView) rootView.findViewById(R.id.adapter_inputpwd_tv);
                tvABC = (TextView) rootView.findViewById(R.id.adapter_inputpwd_abc);
                tvDelete = (TextView) rootView.findViewById(R.id.adapter_inputpwd_delete);
            }
        }
    }


    /**
     * Cell adapter for the confirmation keypad. It matches the first adapter except that it reads
     * numberList2 and position 9 shows a back label, which the listener uses to return to the
     * first panel.
     */
    public class InputPwdViewAdapter2 extends BaseAdapter {
        private Context mContext;

        public InputPwdViewAdapter2(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return 12;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.adapter_inputpwdview_item_layout, null);

                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            holder.tvNum.setVisibility(View.VISIBLE);
            holder.tvABC.setVisibility(View.INVISIBLE);
            holder.tvDelete.setVisibility(View.GONE);
            switch (position) {
                case 0:
                    holder.tvABC.setVisibility(View.INVISIBLE);
                    holder.tvNum.setText(numberList2.get(position));
                    break;
                case 1:
                    holder.tvABC.setText("ABC");
                    holder.tvNum.setText(numberList2.get(position));
                    break;
                case 2:
                    holder.tvABC.setText("DEF");
                    holder.tvNum.setText(numberList2.get(position));
                    break;
                case 3:
                    holder.tvABC.setText("GHI");
                    holder.tvNum.setText(numberList2.get(position));
                    break;
                case 4:
                    holder.tvABC.setText("JKL");
                    holder.tvNum.setText(numberList2.get(position));
                    break;
                case 5:
                    holder.tvABC.setText("MNO");
                    holder.tvNum.setText(numberList2.get(position));
                    break;
                case 6:
                    holder.tvABC.setText("PQRS");
                    holder.tvNum.setText(numberList2.get(position));
                    break;
                case 7:
                    holder.tvABC.setText("TUV");
                    holder.tvNum.setText(numberList2.get(position));
                    break;
                case 8:
                    holder.tvABC.setText("WXYZ");
                    holder.tvNum.setText(numberList2.get(position));
                    break;
                case 9:
                    holder.tvNum.setVisibility(View.VISIBLE);
                    // Label text comes from the string resources; tapping this cell returns to the
                    // first entry.
                    holder.tvNum.setText(SetPaypassActivity.this.getResources().getString(R.string.back));
                    holder.tvABC.setText("");
                    holder.tvDelete.setVisibility(View.GONE);
                    break;
                case 10:
                    // Position 10 reads index 9 ("0"), as on the first keypad.
                    holder.tvNum.setText(numberList2.get(position - 1));
                    holder.tvDelete.setVisibility(View.GONE);
                    break;
                case 11:
                    holder.tvNum.setText("");
                    holder.tvABC.setText("");
                    holder.tvDelete.setVisibility(View.VISIBLE);
                    break;
            }
            return convertView;
        }

        class Holder {
            TextView tvNum;
            TextView tvABC;
            TextView tvDelete;

            Holder(View rootView) {
                tvNum = (TextView) rootView.findViewById(R.id.adapter_inputpwd_tv);
                tvABC = (TextView) rootView.findViewById(R.id.adapter_inputpwd_abc);
                tvDelete = (TextView) rootView.findViewById(R.id.adapter_inputpwd_delete);
            }
        }
    }

}
