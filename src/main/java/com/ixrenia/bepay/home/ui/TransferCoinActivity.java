/*
 * Runs a coin transfer screen. On start it loads the wallet balance; the user then types or scans
 * a recipient and enters an amount, and the account and amount are posted to the transfer
 * endpoint. Every request passes the stored "token" preference to NetRequest and branches on the
 * ResultBean code: 200 is handled as success, 9999 logs the user out, and other codes show the
 * server message. A transfer reply of 2104 carrying an order string opens a PayPassDialog, whose
 * password returns through inputPass and is RSA-encrypted and posted to the pay-password check
 * endpoint with that order. A 2103 reply from either transfer or check opens SetPaypassActivity.
 */
package com.ixrenia.bepay.home.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.zxing.integration.android.IntentIntegrator;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.RSA.RsaUtils;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.ZXing.CustomCaptureActivity;
import com.ixrenia.bepay.ZXing.ScanUtils;
import com.ixrenia.bepay.account.ui.SetPaypassActivity;
import com.ixrenia.bepay.bean.BalanceBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.MoneyInputFilter;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.InputSixPwdView;
import com.ixrenia.bepay.view.PayPassDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Implements PaypassCallBack so that the PayPassDialog created in postTransferCoin can hand the
 * entered password back to this activity.
 */
public class TransferCoinActivity extends BaseActivity implements PayPassDialog.PaypassCallBack { //转账界面

    private LoadingDialog loadingDialog;

    private ImageView scanIv;
    private final int SCANREQUESTCODE = 4231;
    private IntentIntegrator intentIntegrator;
    private LinearLayout backLl;
    private TextView balanceTv;
    private TextView transferTv;
    private EditText accountEt;
    private EditText amountEt;
    /**
     * These two fields hold the last account and amount that passed checkInput, copied just before
     * the transfer request is sent.
     */
    private String publishAccountStr = "";
    private String publishAmountStr = "";

    private PayPassDialog payPassDialog;

    private Dialog paypassnotusedialog;
    private List<String> numberList;
    /**
     * Static, so the value is shared by every instance of this screen; onResume closes the screen
     * whenever it is true, and nothing in this class resets it to false.
     */
    public static boolean isfinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_transfer);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        // This must run before initView, because initView calls dogetBalance, and getBalance calls
        // show() without a null check.
        loadingDialog = LoadingDialog.getInstance(this);
        // Holds digits 1 to 9 followed by 0, so index 9 holds "0". Keypad cell 10 depends on that
        // index to show its digit.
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

        initView();

        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_transferact);
        balanceTv = findViewById(R.id.tv_transferact_balance);
        transferTv = findViewById(R.id.tv_transferact_transfer);
        accountEt = findViewById(R.id.et_transferact_uid);
        amountEt = findViewById(R.id.et_transferact_amount);
        scanIv = findViewById(R.id.iv_transferact_scan);

        // Limits the amount field to 6 decimal places and a maximum value of 200000000. setFilters
        // replaces any filters already on the field rather than adding to them.
        MoneyInputFilter moneyInputFilter = new MoneyInputFilter();
        moneyInputFilter.setDecimalLength(6); // Sets max number of decimal places
        moneyInputFilter.setMaxValue(200000000); //Sets max value
        InputFilter[] filters = new InputFilter[1];
        filters[0] = moneyInputFilter;
        amountEt.setFilters(filters);

        // A caller can prefill the recipient through the "uid" extra; a null or empty extra leaves
        // the field as it is.
        String uid = getIntent().getStringExtra("uid");
        if (!TextUtils.isEmpty(uid)) {
            accountEt.setText(uid);
        }
        // The balance request starts as soon as the views are bound, so the loading dialog appears
        // during screen setup.
        dogetBalance();
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        transferTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });
        scanIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScanCamera();
            }
        });
    }

    /**
     * A new integrator is built on every tap, with rotation allowed, a localized prompt and the
     * custom capture screen. The scan result comes back through onActivityResult.
     */
    private void openScanCamera() {
        if (intentIntegrator != null) {
            intentIntegrator = null;
        }
        intentIntegrator = new IntentIntegrator(this).setOrientationLocked(false).setPrompt(getResources().getString(R.string.pleaseputcodeincamera)).setCaptureActivity(CustomCaptureActivity.class);
        intentIntegrator.initiateScan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a non-empty result from ScanUtils triggers the decode request; otherwise the
        // recipient field is left untouched.
        String contents = ScanUtils.getscanResult(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(contents)) {
            dogetScaninfo(contents);
        }
    }


    /**
     * Wraps the scanned text under the "code" key and sends it with the saved session token.
     */
    public void dogetScaninfo(String code) {   //获取转账人uid
        Map map = new HashMap();
        map.put("code", code);
        postScanInfo(map, CommUtils.getPreference("token"));
    }

    private void postScanInfo(Map map, String token) {    //获取转账人uid
        // Unlike the other request methods, this one recreates the loading dialog if it is null
        // before showing it.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getInstance(this);
        }
        loadingDialog.show();
        String wRequestUrl = UrlContainer.getRequestUrl("/bepay/user/code/decode");
        NetRequest.postFormRequestwithHead(wRequestUrl, token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(final String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("扫描二维码  返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    // The "uid" field of the returned data replaces anything already typed in the
                    // recipient field.
                    String uid = JSON.parseObject(resultBean.getData()).getString("uid");
                    accountEt.setText(uid);
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(TransferCoinActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                // The dialog is dismissed after every branch, including the logout branch.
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
        super.onResume();
        setmCurrentContext(this);
        // This lets another screen close this one simply by setting the static flag before the
        // user returns here.
        if (isfinish) {
            finish();
        }

    }

    /**
     * The checks run in order: recipient empty, then amount empty, then amount not positive. Only
     * the first failing check shows a toast. For example, "0" fails the third check, while "0.5"
     * is sent.
     */
    private void checkInput() {
        String accountstr = accountEt.getText().toString();
        String amountstr = amountEt.getText().toString();
        if (TextUtils.isEmpty(accountstr)) {
            CommUtils.showToast(getResources().getString(R.string.pleaseinputsendtoemailoruid));
        } else if (TextUtils.isEmpty(amountstr)) {
            CommUtils.showToast(getResources().getString(R.string.pleaseinputtransfercount));
        } else if (Float.valueOf(amountstr) <= 0) {
            CommUtils.showToast(getResources().getString(R.string.pleaseinputmorethan0));
        } else {
            publishAccountStr = accountstr;
            publishAmountStr = amountstr;
            // The raw field text is sent unchanged, so "0.50" goes to the server as "0.50" and not
            // as a reformatted number.
            doTransferwCoin(accountstr, amountstr);

        }
    }

    public void doTransferwCoin(String account, String amount) { //转账
        Map map = new HashMap();
        map.put("account", account);
        map.put("amount", amount);
        postTransferCoin(map, CommUtils.getPreference("token"));
    }

    /**
     * Unlike postScanInfo, this calls show() directly and relies on onCreate having created the
     * dialog.
     */
    private void postTransferCoin(Map map, String token) {  //转账
        loadingDialog.show();
        String wRequestUrl = UrlContainer.getRequestUrl("/bepay/user/wallet/transfer");
        NetRequest.postFormRequestwithHead(wRequestUrl, token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(final String result) throws Exception {
                CommLogger.d("请求转账  原始数据: " + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求转账  返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                // On 200 the screen closes straight away, and the message is shown as a toast.
                if (resultBean.getCode() == 200) {
                    CommUtils.showToast(resultBean.getMsg());
                    finish();
                } else if (resultBean.getCode() == 2104) {  //需要支付密码
                    // With code 2104, data holds the order string used by the password check. If
                    // it is empty, the screen only shows the message and closes.
                    String transOrder = resultBean.getData();
                    if (TextUtils.isEmpty(transOrder)) {
                        CommUtils.showToast(resultBean.getMsg());
                        finish();
                    } else {
                        // This activity is passed both as the context and as the PaypassCallBack,
                        // so the password returns through inputPass.
                        payPassDialog = new PayPassDialog(TransferCoinActivity.this, TransferCoinActivity.this, transOrder);
                        payPassDialog.show();
                    }
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(TransferCoinActivity.this);
                } else if (resultBean.getCode() == 2103) {
                    CommUtils.showToast(resultBean.getMsg());
                    Intent intent = new Intent(TransferCoinActivity.this, SetPaypassActivity.class);
                    startActivity(intent);
                } else {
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

    /**
     * Builds a full-width dialog anchored at the bottom, with a six-digit input and a 12-cell
     * keypad. Completing six digits submits them with the given order through doSurePayCoin.
     */
    private void showpaypassDialog(String transOrder) { //弹出支付密码dialog
        paypassnotusedialog = new Dialog(this);
        paypassnotusedialog.setContentView(R.layout.dialog_verifypaypass);
        Window window = paypassnotusedialog.getWindow();
        final InputSixPwdView mInputSixPwdView = window.findViewById(R.id.activity_verifypaypassword_view_dialog);
        GridView mGdKeyBoard = window.findViewById(R.id.activity_verifypaypassword_gv_dialog);

        mInputSixPwdView.reSetView();
        mGdKeyBoard.setAdapter(new InputPwdViewAdapter(this));
        mGdKeyBoard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView tvNum = view.findViewById(R.id.adapter_inputpwd_tv);
                // Position 11 is the delete cell and position 9 is the blank cell, which is
                // ignored. Every other cell appends the digit shown in its text, so tapping cell
                // 10 appends "0".
                if (position == 11) {
                    mInputSixPwdView.deletePwd();
                } else if (position != 9) {
                    mInputSixPwdView.addPwd(tvNum.getText().toString());
                }
            }
        });
        mInputSixPwdView.setOnFinishListener(new InputSixPwdView.OnFinishListener() {
            @Override
            public void setOnPasswordFinished(String pwd) {
                // The input is cleared before submitting, so a rejected password can be typed
                // again from empty.
                mInputSixPwdView.reSetView();

                doSurePayCoin(transOrder, pwd);

            }
        });
        // The dialog width is set to the display width, and the default window background is
        // removed so the layout's own background shows.
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = display.getWidth();
        lp.gravity = Gravity.BOTTOM;
        paypassnotusedialog.getWindow().setBackgroundDrawable(null);
        window.setAttributes(lp);

        paypassnotusedialog.show();
    }

    /**
     * The order string travels under the "token" key, while the session token is passed to
     * NetRequest separately. The pay password is sent only in RSA-encrypted form.
     */
    public void doSurePayCoin(String transOrder, String payPass) { //转账 需要支付
        Map map = new HashMap();
        try {
            map.put("token", transOrder);
            map.put("paypass", RsaUtils.encryptByPublicKey(RsaUtils.publicKey, payPass));
            postSurePayCoin(map, CommUtils.getPreference("token"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by both password paths, inputPass and showpaypassDialog, so the reply handling is the
     * same whichever dialog collected the password.
     */
    private void postSurePayCoin(Map map, String token) {  //转账 需要支付
        loadingDialog.show();
        String wRequestUrl = UrlContainer.getRequestUrl("/bepay/user/paypass/check");
        NetRequest.postFormRequestwithHead(wRequestUrl, token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(final String result) throws Exception {
                CommLogger.d("请求支付  原始数据: " + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求支付  返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                // On success, the password dialog and the loading dialog are closed before
                // finish(). The loading dialog is dismissed again after the branch chain.
                if (resultBean.getCode() == 200) {
                    if (payPassDialog != null && payPassDialog.isShowing()) {
                        payPassDialog.dismiss();
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    CommUtils.showToast(resultBean.getMsg());
                    finish();

                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(TransferCoinActivity.this);
                } else if (resultBean.getCode() == 2103) {
                    CommUtils.showToast(resultBean.getMsg());
                    if (payPassDialog != null && payPassDialog.isShowing()) {
                        payPassDialog.dismiss();
                    }
                    Intent intent = new Intent(TransferCoinActivity.this, SetPaypassActivity.class);
                    startActivity(intent);

                } else {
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


    /**
     * The wallet request has no parameters, so the map stays empty.
     */
    public void dogetBalance() {  //获取余额
        Map map = new HashMap();
        getBalance(map, CommUtils.getPreference("token"));
    }

    private void getBalance(Map map, String token) {   //获取余额
        loadingDialog.show();
        String wRequestUrl = UrlContainer.getRequestUrl("/bepay/user/wallet/");
        // This is the only GET request in this class; the other requests are form posts.
        NetRequest.getFormRequestWithhead(wRequestUrl, token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(final String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取用户钱包信息  返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    BalanceBean balanceBean = JSON.parseObject(resultBean.getData(), BalanceBean.class);
                    // The balance text is built as the localized label, then the amount, then the
                    // unit string. An amount of 12.5 shows as the label, then "12.5", then the
                    // unit.
                    balanceTv.setText(getResources().getString(R.string.balance) + balanceBean.getAmount() + getResources().getString(R.string.usdt));
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(TransferCoinActivity.this);
                } else {
                    // Any code other than 200 or 9999 leaves the balance text as it is in the
                    // layout.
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

    /**
     * Called by PayPassDialog with the order it was given and the password the user typed. Only
     * the order is logged.
     */
    @Override
    public void inputPass(String transOrder, String payPass) {
        CommLogger.d("输入的支付密码：" + transOrder);
        doSurePayCoin(transOrder, payPass);
    }

    /**
     * Supplies the keypad cells for showpaypassDialog. It reads digits from the outer numberList,
     * which is why it is an inner class rather than a static one.
     */
    public class InputPwdViewAdapter extends BaseAdapter {

        private Context mContext;

        public InputPwdViewAdapter(Context context) {
            this.mContext = context;
        }


        @Override
        public int getCount() {
            // The keypad always has exactly 12 cells: nine digit cells, a blank cell, a "0" cell
            // and a delete cell.
            return 12;
        }

        @Override
        public Object getItem(int position) {
            // Items carry no data. The click handler reads each cell's digit from its TextView
            // instead of calling getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are recycled through a Holder stored in the view's tag, so findViewById runs
            // only when a cell is first inflated.
            Holder holder = null;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.adapter_inputpwdview_item_layout, null);
                holder = new Holder(convertView);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // Visibility is reset on every bind because a recycled view may still carry the
            // visible delete icon from cell 11. Without this reset, a digit cell could show it.
            holder.tvNum.setVisibility(View.VISIBLE);
            holder.tvABC.setVisibility(View.INVISIBLE);
            holder.tvDelete.setVisibility(View.GONE);

            switch (position) {
                case 0:
                    holder.tvABC.setVisibility(View.INVISIBLE);
                    // Cell 0 shows numberList.get(0), which is "1", with no letters. Cells 1 to 8
                    // show digits 2 to 9 with their phone-keypad letters.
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

                // Cell 9 is left blank, and the click handler ignores taps on it.
                case 9:
                    holder.tvABC.setText("");
                    holder.tvNum.setText("");
                    holder.tvDelete.setVisibility(View.GONE);
                    break;

                case 10:
                    // Uses index position - 1, which is 9, because numberList has only ten
                    // entries; this places "0" in the bottom middle cell.
                    holder.tvNum.setText(numberList.get(position - 1));
                    holder.tvDelete.setVisibility(View.GONE);
                    break;

                // Only the delete cell hides its text and shows the delete view. The click handler
                // maps this position to deletePwd.
                case 11:
                    holder.tvNum.setText("");
                    holder.tvABC.setText("");
                    holder.tvDelete.setVisibility(View.VISIBLE);
                    break;
            }

            return convertView;
        }

        /**
         * Holds the three child views of one keypad cell: the digit, the letters and the delete
         * icon.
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
}
