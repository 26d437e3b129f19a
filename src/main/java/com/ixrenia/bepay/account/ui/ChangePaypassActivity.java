/*
 * Runs a two-step pay-password change. The first keypad collects the current password into
 * passStr1 and then hides pass1 and shows pass2. The second keypad collects the new password and
 * hands it to dogetChangePaypass. That method encrypts both values into a form map, which
 * getChangePaypass posts with the stored token. The two grids are filled by near-identical inner
 * adapters from the two digit lists, and the grid click handlers turn cell positions into add,
 * delete or back actions on their InputSixPwdView. A rejected change sends the user back to the
 * first step.
 */
package com.ixrenia.bepay.account.ui;

import android.content.Context;
import android.os.Bundle;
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

public class ChangePaypassActivity extends BaseActivity {

    private LinearLayout backLl;
    private TextView tvSetPayPassword;
    private InputSixPwdView mInputSixPwdView;
    private GridView mGridView;
    /**
     * Key labels for the first keypad: indexes 0-8 hold "1" to "9" and index 9 holds "0", which
     * the adapter places at grid position 10.
     */
    private List<String> numberList;
    private InputPwdViewAdapter mAdapter;

    /**
     * Container of the first step; pass1 and pass2 are switched so that only one of them is
     * visible at a time.
     */
    private LinearLayout pass1;
    private LinearLayout pass2;

    private InputSixPwdView mInputSixPwdView2;
    private GridView mGridView2;
    /**
     * Same labels as numberList, read only by InputPwdViewAdapter2 for the second keypad.
     */
    private List<String> numberList2;
    private InputPwdViewAdapter2 mAdapter2;

    /**
     * Holds the first-step entry between the two steps; dogetChangePaypass sends it as "oldpass",
     * and it is cleared to "" whenever the flow returns to step one.
     */
    private String passStr1;
    private String passStr2;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_changepaypass);
        StatusBarUtil.getStatusBarLightMode(getWindow());//沉浸式状态栏且状态栏的字体为亮色
        // Obtained before any request can start, because getChangePaypass shows it
        // unconditionally.
        loadingDialog=LoadingDialog.getInstance(this);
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
        backLl = (LinearLayout) this.findViewById(R.id.ll_back_changepaypassact);
        tvSetPayPassword = (TextView) this.findViewById(R.id.activity_changepaypassact_tv);
        mInputSixPwdView = (InputSixPwdView) this.findViewById(R.id.activity_changepaypassact_view);
        mGridView = (GridView) this.findViewById(R.id.activity_changepaypassact_gv);
        pass1=(LinearLayout)this.findViewById(R.id.ll_pass1_changepaypassact);
        mInputSixPwdView2 = (InputSixPwdView) this.findViewById(R.id.activity_changepaypassact_view2);
        mGridView2 = (GridView) this.findViewById(R.id.activity_changepaypassact_gv2);
        pass2=(LinearLayout)this.findViewById(R.id.ll_pass2_changepaypassact);


        // Each keypad display is reset once at setup, with the same call used after each completed
        // entry and when going back.
        mInputSixPwdView.reSetView();
        mAdapter = new InputPwdViewAdapter(ChangePaypassActivity.this);
        mGridView.setAdapter(mAdapter);

        mInputSixPwdView2.reSetView();
        mAdapter2 = new InputPwdViewAdapter2(ChangePaypassActivity.this);
        mGridView2.setAdapter(mAdapter2);
    }

    private void initEventListener() {
        //返回按钮
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Position 11 is the delete cell and position 9 is ignored on this pad. Any other position
        // appends the tapped cell's text, so position 10 appends "0", the text the adapter read
        // from numberList.get(9).
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView tv = (TextView) view.findViewById(R.id.adapter_inputpwd_tv);
                if (position == 11) {
                    mInputSixPwdView.deletePwd();
                } else {
                    if(position!=9){
                        mInputSixPwdView.addPwd(tv.getText().toString());
                    }

                }
            }
        });
        // The finished value arrives as an argument, so resetting the display first does not lose
        // it. It is kept in passStr1 and the screen moves to step two.
        mInputSixPwdView.setOnFinishListener(new InputSixPwdView.OnFinishListener() {
            @Override
            public void setOnPasswordFinished(String password) {
                mInputSixPwdView.reSetView();
                passStr1=password;
                pass1.setVisibility(View.GONE);
                pass2.setVisibility(View.VISIBLE);
            }
        });



        // Position 9 on this pad is the back cell: it restores step one, clears passStr1 and
        // resets this display. The first display was already reset when step one finished.
        mGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView tv = (TextView) view.findViewById(R.id.adapter_inputpwd_tv);
                if (position == 11) {
                    mInputSixPwdView2.deletePwd();
                }else if(position==9){
                    pass1.setVisibility(View.VISIBLE);
                    pass2.setVisibility(View.GONE);
                    passStr1="";
                    mInputSixPwdView2.reSetView();
                } else {
                    mInputSixPwdView2.addPwd(tv.getText().toString());
                }
            }
        });
        // The new password goes straight to the request as a parameter and is not stored in a
        // field.
        mInputSixPwdView2.setOnFinishListener(new InputSixPwdView.OnFinishListener() {
            @Override
            public void setOnPasswordFinished(String password) {
                mInputSixPwdView2.reSetView();
                dogetChangePaypass(password);
            }
        });

    }


    /**
     * 修改支付密码
     */
    public void dogetChangePaypass(String pass){
        Map params = new HashMap<String, Object>();
        try{
            // The first-step value becomes "oldpass" and the new one becomes "password", each
            // encrypted with RsaUtils.publicKey. If either call throws, the trace is printed and
            // the request is still sent with only the keys put before the failure.
            String psstr= RsaUtils.encryptByPublicKey(RsaUtils.publicKey,passStr1);
            params.put("oldpass",psstr);
            String psstr2=RsaUtils.encryptByPublicKey(RsaUtils.publicKey,pass);
            params.put("password",psstr2);
        }catch (Exception e){
            e.printStackTrace();
        }

        // The saved "token" preference is passed along with the form to postFormRequestwithHead.
        String token=CommUtils.getPreference("token");
        getChangePaypass(params, token);
    }



    /**
     * 修改支付密码
     */
    private void getChangePaypass(Map params, String token) {
        // Shown before the call and dismissed at the end of both the success and failure
        // callbacks.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/paypass/change"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("修改支付密码  原始数据: " + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("修改支付密码  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                // Code 200 closes the screen and shows the server message. Code 9999 hands off to
                // LogoutUtils.Logout. Any other code is treated as a rejection.
                if(resultBean.getCode()==200){
                    ChangePaypassActivity.this.finish();
                    CommUtils.showToast(resultBean.getMsg());
                }else if(resultBean.getCode()==9999){
                    //退出登录刷新token
                    LogoutUtils.Logout(ChangePaypassActivity.this);
                }else{
                    // After a rejection the user starts over from step one, so both passwords must
                    // be entered again.
                    pass1.setVisibility(View.VISIBLE);
                    pass2.setVisibility(View.GONE);
                    passStr1="";
                    CommUtils.showToast(resultBean.getMsg());
                }
                // Runs after every branch, including the logout branch.
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
               // On a network failure only a toast appears: step two stays visible and passStr1 is
               // kept, so a new entry on the second pad retries with the same old password.
               CommUtils.showToast(ChangePaypassActivity.this.getResources().getString(R.string.networkerror));
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }








    /**
     * Lays out twelve cells for the first keypad: positions 0-8 show digits 1-9, position 9 is
     * blank, position 10 is 0 and position 11 is the delete key.
     */
    public class InputPwdViewAdapter extends BaseAdapter {
        private Context mContext;

        public InputPwdViewAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            // Fixed at 12 because the click handlers rely on positions 9 and 11 being the special
            // cells.
            return 12;
        }

        @Override
        public Object getItem(int position) {
            // Items and ids are not used; the click handlers work from the position and the tapped
            // cell's text.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A new row view is inflated only when none is recycled, and its Holder is cached in
            // the tag so later binds skip the findViewById calls.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.adapter_inputpwdview_item_layout, null);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Visibility is reset on every bind because a recycled view keeps the state of the
            // position it last showed; for example, the delete icon from position 11 would
            // otherwise show on a digit cell. The letter groups are written into tvABC, which
            // stays INVISIBLE from this reset.
            holder.tvNum.setVisibility(View.VISIBLE);
            holder.tvABC.setVisibility(View.INVISIBLE);
            holder.tvDelete.setVisibility(View.GONE);
            switch (position) {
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
                case 9:
                    holder.tvABC.setText("");
                    holder.tvNum.setText("");
                    holder.tvDelete.setVisibility(View.GONE);
                    break;
                case 10:
                    // Position 10 reads index 9, which is "0", because position 9 holds no digit.
                    holder.tvNum.setText(numberList.get(position - 1));
                    break;
                case 11:
                    holder.tvNum.setText("");
                    holder.tvABC.setText("");
                    holder.tvDelete.setVisibility(View.VISIBLE);
                    break;
            }
            return convertView;
        }

        /**
         * Caches the digit, letter and delete views of one cell.
         */
        class Holder {
            TextView tvNum;
            TextView tvABC;
            TextView tvDelete;

            Holder(View view) {
                tvNum = (TextView) view.findViewById(R.id.adapter_inputpwd_tv);
                tvABC = (TextView) view.findViewById(R.id.adapter_inputpwd_abc);
                tvDelete = (TextView) view.findViewById(R.id.adapter_inputpwd_delete);
            }
        }
    }



    /**
     * Same twelve-cell layout as InputPwdViewAdapter, filled from numberList2, except that
     * position 9 shows the R.string.back label.
     */
    public class InputPwdViewAdapter2 extends BaseAdapter {
        private Context mContext;

        public InputPwdViewAdapter2(Context mContext) {
            this.mContext = mContext;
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
            Holder holder;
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
                    // Only the label comes from here; the back action in the grid handler is
                    // chosen by position, not by this text.
                    holder.tvNum.setText(getResources().getString(R.string.back));
                    holder.tvABC.setText("");
                    holder.tvDelete.setVisibility(View.GONE);
                    break;
                case 10:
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

            Holder(View view) {
                tvNum = (TextView) view.findViewById(R.id.adapter_inputpwd_tv);
                tvABC = (TextView) view.findViewById(R.id.adapter_inputpwd_abc);
                tvDelete = (TextView) view.findViewById(R.id.adapter_inputpwd_delete);
            }
        }
    }


}
