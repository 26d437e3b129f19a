/*
 * Lets the user choose who to send a transfer to, from an account that is typed, pasted, scanned
 * from a QR code, or tapped in a recent-transfers or address-book list. Each entry is sent to the
 * server's transfer check, with typing debounced by 500 ms. A successful check shows either the
 * saved contact name or an add-to-address-book link, and makes transferTv clickable so the account
 * can be passed to TransferV3S2Activity. The list tab is held in requesttype (1 recent, 2 address
 * book), which the refresh and load-more listeners, onResume and the adapter all read, while page
 * and pagesize drive address-book paging. A second path posts a transfer and, when the server
 * returns a validate code, collects a pay password through PayPassDialog and posts it
 * RSA-encrypted.
 */
package com.ixrenia.bepay.home.ui;

import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.ixrenia.bepay.account.ui.AddAddressbookActivity;
import com.ixrenia.bepay.account.ui.SetPaypassActivity;
import com.ixrenia.bepay.bean.AccountCheckBean;
import com.ixrenia.bepay.bean.AddressBookListBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.homev3.ui.TransferV3S2Activity;
import com.ixrenia.bepay.pay.PayInfoV2Activity;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.CustomLinearLayoutManager;
import com.ixrenia.bepay.view.PayPassDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Implements PaypassCallBack so that a PayPassDialog created in postTransferCoin can hand the
 * entered password back through inputPass.
 */
public class TransferCoinV3S1Activity extends BaseActivity implements PayPassDialog.PaypassCallBack {

    private LoadingDialog loadingDialog;
    private LinearLayout backLl;
    private TextView transferTv;
    private EditText accountEt;
    private ImageView scanIv;
    private TextView recentTv;
    private View recentCursor;
    private TextView addressBookTv;
    private View addressBookCursor;
    /**
     * chooseItems and chooseCursorItems are parallel lists: index 0 is the recent tab and index 1
     * is the address-book tab. chooseChangeitem depends on both lists using the same order.
     */
    private List<TextView> chooseItems = new ArrayList<>();
    private List<View> chooseCursorItems = new ArrayList<>();

    private RecyclerView addressRecyclerView;
    private RelativeLayout nodataRl;
    private SmartRefreshLayout smartRefreshLayout;

    /**
     * 1 selects the recent-transfer list and 2 selects the address book. Only the two tab clicks
     * change it, and the adapter reads it at bind time to pick a row layout.
     */
    private int requesttype = 1;
    /**
     * Set true once the adapter holds at least the server's reported total of address-book rows,
     * and reset to false whenever the list restarts from page 1.
     */
    private boolean islast = false;
    /**
     * page is the 1-based pageNum sent for address-book requests; it is decremented again if a
     * request fails. pagesize is fixed at 10 in initView.
     */
    private int page, pagesize;
    private AddressBookAdapter addressBookAdapter;
    private TextView pasteTv;
    private LinearLayout cursorLl;
    private ImageView deleteIv;
    private IntentIntegrator intentIntegrator;
    private final int SCANREQUESTCODE = 4231;
    private LinearLayout addAddressbookLl;
    /**
     * Optional "index" extra from the launching intent. It is passed on to TransferV3S2Activity
     * only when it is non-empty.
     */
    private String indexStr;
    private LinearLayout addressNameLl;
    private TextView addressNameTv;
    private TextView addressTv;

    private ClipboardManager clipboard;

    private PayPassDialog payPassDialog;

    private String publishAccountStr = "";
    private String publishAmountStr = "";

    /**
     * Read in onResume. When set, it reloads the address book if that tab is showing, and it is
     * then cleared either way.
     */
    public static boolean isrefreshAddressbook;
    /**
     * Checked in onResume; when true, the activity closes as soon as it resumes. This class never
     * clears it.
     */
    public static boolean isfinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_transferv3_1);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        // Must be assigned before initView, because initView can start doTransferwCoinInfo and
        // doGetRecentBooklist, whose post methods call loadingDialog.show() without a null check.
        loadingDialog = LoadingDialog.getInstance(this);

        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        // Read before initView so that any later navigation to TransferV3S2Activity can forward
        // it.
        indexStr = getIntent().getStringExtra("index");

        initView();
        initEventListener();
    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_transferactv3_1);
        transferTv = (TextView) findViewById(R.id.tv_transferactv3_1_next);
        accountEt = (EditText) findViewById(R.id.et_transferactv3_1_uid);
        scanIv = (ImageView) findViewById(R.id.iv_transferactv3_1_scan);
        recentTv = (TextView) findViewById(R.id.tv_transferactv3_1_recent);
        recentCursor = (View) findViewById(R.id.cursor_transferactv3_1_recent);
        addressBookTv = (TextView) findViewById(R.id.tv_transferactv3_1_addressbook);
        addressBookCursor = (View) findViewById(R.id.cursor_transferactv3_1_addressbook);
        addressRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_transferactv3_1);
        nodataRl = (RelativeLayout) findViewById(R.id.rl_nodata_transferactv3_1);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartrefreshlayout_transferactv3_1);
        pasteTv = (TextView) findViewById(R.id.iv_transferactv3_1_paste);
        cursorLl = (LinearLayout) findViewById(R.id.ll_transferactv3_1_cursor);
        deleteIv = (ImageView) findViewById(R.id.iv_transferactv3_1_delete);

        addAddressbookLl = (LinearLayout) findViewById(R.id.ll_transferactv3_1_addtoaddressbook);
        addressNameLl = (LinearLayout) findViewById(R.id.ll_transferactv3_1_addressname);
        addressNameTv = (TextView) findViewById(R.id.tv_transferactv3_1_addressname);
        addressTv = (TextView) findViewById(R.id.tv_transferactv3_1_address);

        // Adding order fixes the indexes used by chooseChangeitem(0) for recent and
        // chooseChangeitem(1) for address book.
        chooseItems.add(recentTv);
        chooseItems.add(addressBookTv);
        chooseCursorItems.add(recentCursor);
        chooseCursorItems.add(addressBookCursor);

        // A prefilled account is checked at once. The TextWatcher is only attached later in
        // initEventListener, so this setText does not also schedule the debounced check.
        String account = getIntent().getStringExtra("account");
        if (!TextUtils.isEmpty(account)) {
            accountEt.setText(account);
            doTransferwCoinInfo(account);
        }

        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);
        addressRecyclerView.setLayoutManager(linearLayoutManager);
        // Starts with an empty, non-null list, so getItemCount returns 0 and the "dataList !=
        // null" clearing branches always have a list to empty.
        addressBookAdapter = new AddressBookAdapter(new ArrayList<>());
        addressRecyclerView.setAdapter(addressBookAdapter);

        // Load-more then fires only when the user pulls up, not automatically on reaching the
        // list's end.
        smartRefreshLayout.setEnableAutoLoadMore(false);

        // Paging is set before the first load. The recent list loads first because requesttype
        // starts at 1; chooseChangeitem is not called here, so the initial tab styling comes from
        // the layout.
        page = 1;
        pagesize = 10;
        doGetRecentBooklist();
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
                // Clicks reach this only while transferTv is clickable. Every edit makes it
                // unclickable, and a successful server check makes it clickable again. checkInput
                // itself only tests for non-empty text.
                checkInput();
            }
        });

        scanIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScanCamera();
            }
        });

        recentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to recent restyles the tabs, resets paging, empties the current rows,
                // and then fetches the full recent list, which has no paging.
                chooseChangeitem(0);
                requesttype = 1;
                page = 1;
                islast = false;
                if (null != addressBookAdapter.dataList) {
                    // removeAll with the list itself empties it in place, so the adapter keeps the
                    // same list object until a response replaces or extends it.
                    addressBookAdapter.dataList.removeAll(addressBookAdapter.dataList);
                    addressBookAdapter.notifyDataSetChanged();
                }
                doGetRecentBooklist();
            }
        });

        pasteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads only when the primary clip is plain text, and takes the first item. The
                // setText then goes through the TextWatcher, so the pasted value is checked after
                // the 500 ms delay.
                if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    String address = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
                    accountEt.setText(address);
                }
            }
        });

        addressBookTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseChangeitem(1);
                requesttype = 2;
                page = 1;
                islast = false;
                // The recent list's end may have set the footer's no-more-data state.
                smartRefreshLayout.setNoMoreData(false);
                if (null != addressBookAdapter.dataList) {
                    addressBookAdapter.dataList.removeAll(addressBookAdapter.dataList);
                    addressBookAdapter.notifyDataSetChanged();
                }
                // The page number travels as a string because doGetAddressBooklist puts it
                // straight into the form map as pageNum.
                doGetAddressBooklist("" + page);
            }
        });

        // Pull-to-refresh restarts whichever tab is current from page 1, clearing the rows first
        // so the response fills an empty list.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (requesttype == 1) {
                    page = 1;
                    islast = false;
                    if (null != addressBookAdapter.dataList) {
                        addressBookAdapter.dataList.removeAll(addressBookAdapter.dataList);
                        addressBookAdapter.notifyDataSetChanged();
                    }
                    doGetRecentBooklist();
                } else {
                    page = 1;
                    islast = false;
                    if (null != addressBookAdapter.dataList) {
                        addressBookAdapter.dataList.removeAll(addressBookAdapter.dataList);
                        addressBookAdapter.notifyDataSetChanged();
                    }
                    doGetAddressBooklist("" + page);
                }
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The recent list is unpaged, so load-more on this tab clears the rows and fetches
                // the whole list again instead of appending.
                if (requesttype == 1) {
                    page = 1;
                    islast = false;
                    if (null != addressBookAdapter.dataList) {
                        addressBookAdapter.dataList.removeAll(addressBookAdapter.dataList);
                        addressBookAdapter.notifyDataSetChanged();
                    }
                    doGetRecentBooklist();
                } else {
                    // Address-book load-more asks for the next page, which postGetAddressbookList
                    // appends. If the request fails, requestFailure steps page back so the next
                    // pull retries the same page.
                    page++;
                    doGetAddressBooklist("" + page);
                }
            }
        });


        accountEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit makes transferTv unclickable until the next successful check for the
                // new text.
                transferTv.setClickable(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field offers paste; a non-empty field offers delete instead.
                if (TextUtils.isEmpty(s.toString())) {
                    pasteTv.setVisibility(View.VISIBLE);
                    deleteIv.setVisibility(View.GONE);
                } else {
                    pasteTv.setVisibility(View.GONE);
                    deleteIv.setVisibility(View.VISIBLE);
                }

                // Debounce: each edit cancels the pending check and schedules a new one, so only
                // the last edit within 500 ms runs. For example, typing a, b, c at 0, 200 and 400
                // ms gives a single check for "abc" at about 900 ms.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 500);
            }

            // Created on the UI thread while the watcher is built, so the runnable runs on the
            // main thread and can safely change views.
            private Handler handler = new Handler();

            private Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    // Reads the field when the delay ends, not when it starts, so the check always
                    // uses the latest text.
                    String temp = accountEt.getText().toString();
                    CommLogger.d("延迟1秒后操作：" + temp);
                    if (!TextUtils.isEmpty(temp)) {
                        doTransferwCoinInfo(temp);
                    } else {
                        // An empty field brings back the tab strip and list, which a successful
                        // check had hidden.
                        cursorLl.setVisibility(View.VISIBLE);
                        addressRecyclerView.setVisibility(View.VISIBLE);
                    }
                }
            };

        });

        addAddressbookLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current field text as the address and type "2". A refresh on return
                // depends on isrefreshAddressbook being set before this activity resumes.
                Intent intent = new Intent(TransferCoinV3S1Activity.this, AddAddressbookActivity.class);
                intent.putExtra("address", accountEt.getText().toString());
                intent.putExtra("type", "2");
                startActivity(intent);
            }
        });

        deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the screen to its entry state: tabs and list shown, paste icon back, raw
                // text field visible, and both the contact-name panel and add link hidden.
                // Clearing the text also triggers the watcher, which makes transferTv unclickable.
                cursorLl.setVisibility(View.VISIBLE);
                addressRecyclerView.setVisibility(View.VISIBLE);
                pasteTv.setVisibility(View.VISIBLE);
                deleteIv.setVisibility(View.GONE);
                accountEt.setText("");
                accountEt.setVisibility(View.VISIBLE);
                addressNameLl.setVisibility(View.GONE);
                addAddressbookLl.setVisibility(View.GONE);
                transferTv.setBackground(getDrawable(R.drawable.round_transfercannotuse));
            }
        });
    }

    private void chooseChangeitem(int position) {
        // Loops over every tab. The selected one gets bold greyBlack text and a visible cursor,
        // and the rest get normal grey2 text with an INVISIBLE cursor, which keeps its layout
        // space. A position outside 0 to 1 leaves every tab unselected.
        for (int i = 0; i < chooseItems.size(); i++) {
            if (i == position) {
                chooseItems.get(i).setTextColor(getResources().getColor(R.color.greyBlack));
                Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
                chooseItems.get(i).setTypeface(typeface);
                chooseCursorItems.get(i).setVisibility(View.VISIBLE);
            } else {
                chooseItems.get(i).setTextColor(getResources().getColor(R.color.grey2));
                Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
                chooseItems.get(i).setTypeface(typeface);
                chooseCursorItems.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 打开摄像头
     */
    private void openScanCamera() {
        // Each scan builds a new integrator, so settings from an earlier scan are not carried
        // over.
        if (intentIntegrator != null) {
            intentIntegrator = null;
        }
        // Orientation is unlocked and the prompt comes from resources. CustomCaptureActivity set
        // on the next line is used instead of the library's default capture screen.
        intentIntegrator = new IntentIntegrator(this).setOrientationLocked(false).setPrompt(getResources().getString(R.string.pleaseputcodeincamera));
        intentIntegrator.setCaptureActivity(CustomCaptureActivity.class);
        intentIntegrator.initiateScan();
    }

    //返回结果处理
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ScanUtils turns the activity result into the scanned text. An empty result, as from a
        // cancelled scan or another request code, starts no request.
        String result = ScanUtils.getscanResult(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(result)) {
            dogetScaninfo(result);
        }
    }

    public void dogetScaninfo(String data) {
        Map map = new HashMap();
        // The raw scanned code is sent for the server to decode into an account or a trade number;
        // nothing is parsed locally.
        map.put("code", data);
        postScanInfo(map, CommUtils.getPreference("token"));
    }

    private void postScanInfo(Map map, String token) {
        // This is the only request path that recreates the dialog if it is null; the other post
        // methods rely on the instance from onCreate.
        if (null == loadingDialog) {
            loadingDialog = LoadingDialog.getInstance(TransferCoinV3S1Activity.this);
        }
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/code/decode"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String data) throws Exception {
                ResultBean resultBean = JSON.parseObject(data, ResultBean.class);
                CommLogger.d("扫描二维码  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                // Code 200 means data holds an AccountCheckBean. Type 1 continues a transfer to
                // its account, type 2 opens payment for its trade number, and any other type only
                // dismisses the dialog.
                if (resultBean.getCode() == 200) {
                    AccountCheckBean accountCheckBean = JSON.parseObject(resultBean.getData(), AccountCheckBean.class);
                    if (accountCheckBean.getType() == 1) {
                        //转账
                        Intent intent = new Intent(TransferCoinV3S1Activity.this, TransferV3S2Activity.class);
                        intent.putExtra("account", accountCheckBean.getAccount());
                        if (!TextUtils.isEmpty(indexStr)) {
                            // Forwarded the same way as in checkInput, so both the scan route and
                            // the typed route give TransferV3S2Activity the same extras.
                            intent.putExtra("index", indexStr);
                        }
                        startActivity(intent);
                    } else if (accountCheckBean.getType() == 2) {
                        //支付
                        Intent intent = new Intent(TransferCoinV3S1Activity.this, PayInfoV2Activity.class);
                        intent.putExtra("tradeno", accountCheckBean.getTradeNo());
                        startActivity(intent);
                    }

                } else if (resultBean.getCode() == 9999) {
                    // Code 9999 from any endpoint in this class logs the user out.
                    LogoutUtils.Logout(TransferCoinV3S1Activity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                // Dismissed after every code branch, and in requestFailure as well, so the dialog
                // does not stay up after a response.
                if (loadingDialog != null) loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(TransferCoinV3S1Activity.this.getResources().getString(R.string.networkerror));
                if (loadingDialog != null) loadingDialog.dismiss();
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
        // finish() does not return, so the address-book refresh below still runs when both flags
        // are set.
        if (isfinish) finish();
        // Only the address-book tab reloads. The flag is cleared in every case, so a request that
        // arrives while the recent tab is showing is dropped.
        if (isrefreshAddressbook) {
            if (requesttype == 2) {
                page = 1;
                islast = false;
                if (null != addressBookAdapter.dataList) {
                    addressBookAdapter.dataList.removeAll(addressBookAdapter.dataList);
                    addressBookAdapter.notifyDataSetChanged();
                }
                doGetAddressBooklist("" + page);

                // Re-checks the current account so that a name just saved for it appears in the
                // contact-name panel.
                doTransferwCoinInfo(accountEt.getText().toString());
            }
            isrefreshAddressbook = false;
        }

    }

    /**
     * 检验输入
     */
    private void checkInput() {
        String account = accountEt.getText().toString();
        // Only emptiness is tested and the text is not trimmed, so a whitespace-only account still
        // moves to the next screen.
        if (!TextUtils.isEmpty(account)) {
            Intent intent = new Intent(TransferCoinV3S1Activity.this, TransferV3S2Activity.class);
            intent.putExtra("account", account);
            if (!TextUtils.isEmpty(indexStr)) {
                intent.putExtra("index", indexStr);
            }
            startActivity(intent);
        } else {
            CommUtils.showToast(getResources().getString(R.string.pleaseinputsendtoemailoruid));
            return;

        }

    }

    /**
     * 请求校验
     */
    public void doTransferwCoinInfo(String account) {
        Map map = new HashMap();
        map.put("account", account);
        // Every request here sends the session token from preferences; the endpoint is the
        // transfer check that decides whether transferTv becomes clickable.
        postGetTransferCoinInfo(map, CommUtils.getPreference("token"));
    }

    private void postGetTransferCoinInfo(Map map, String token) {
        // No null check: this depends on the instance assigned in onCreate.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/wallet/transfer/check"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String data) throws Exception {
                CommLogger.d("请求转账获取校验  原始数据: " + data);
                ResultBean resultBean = JSON.parseObject(data, ResultBean.class);
                CommLogger.d("请求转账校验  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    AccountCheckBean accountCheckBean = JSON.parseObject(resultBean.getData(), AccountCheckBean.class);
                    // A valid account hides the tab strip and list, so the entered recipient takes
                    // the place of the lists.
                    cursorLl.setVisibility(View.GONE);
                    addressRecyclerView.setVisibility(View.GONE);

                    //返回地址簿名
                    if (accountCheckBean.getName() == null || TextUtils.isEmpty(accountCheckBean.getName())) {
                        pasteTv.setVisibility(View.GONE);
                        deleteIv.setVisibility(View.VISIBLE);
                        accountEt.setVisibility(View.VISIBLE);
                        addressNameLl.setVisibility(View.GONE);
                        addAddressbookLl.setVisibility(View.VISIBLE);
                    } else {
                        pasteTv.setVisibility(View.GONE);
                        deleteIv.setVisibility(View.VISIBLE);
                        accountEt.setVisibility(View.GONE);
                        addressNameLl.setVisibility(View.VISIBLE);
                        addressNameTv.setText(accountCheckBean.getName());
                        addressTv.setText(accountCheckBean.getAccount());
                        addAddressbookLl.setVisibility(View.GONE);
                    }

                    // Only this branch makes transferTv clickable, pairing the blue background
                    // with the clickable state.
                    transferTv.setBackground(getDrawable(R.drawable.round_homev3blue));
                    transferTv.setClickable(true);
                    CommUtils.hideKeyboardUseful(accountEt);

                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(TransferCoinV3S1Activity.this);
                } else if (resultBean.getCode() == 2103) {
                    CommUtils.showToast(resultBean.getMsg());
                    Intent intent = new Intent(TransferCoinV3S1Activity.this, SetPaypassActivity.class);
                    TransferCoinV3S1Activity.this.startActivity(intent);
                } else {
                    // Any other code marks the account as unusable: grey background, unclickable,
                    // and no add link. The lists stay hidden if an earlier success had hidden
                    // them.
                    transferTv.setBackground(getDrawable(R.drawable.round_transfercannotuse));
                    transferTv.setClickable(false);
                    CommUtils.showToast(resultBean.getMsg());
                    addAddressbookLl.setVisibility(View.GONE);
                }
                if (loadingDialog != null) loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(TransferCoinV3S1Activity.this.getResources().getString(R.string.networkerror));
                if (loadingDialog != null) loadingDialog.dismiss();
            }
        });
    }

    /**
     * 请求转账
     */
    public void doTransferwCoin(String account, String amount) {
        // Account and amount are sent as given, with no local validation of the amount.
        Map map = new HashMap();
        map.put("account", account);
        map.put("amount", amount);
        postTransferCoin(map, CommUtils.getPreference("token"));
    }

    private void postTransferCoin(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/wallet/transfer"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String data) throws Exception {
                CommLogger.d("请求转账  原始数据: " + data);
                ResultBean resultBean = JSON.parseObject(data, ResultBean.class);
                CommLogger.d("请求转账  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                // Code 200 ends the flow. Code 2104 needs pay-password confirmation, and its data
                // holds the validate code for the next request.
                if (resultBean.getCode() == 200) {
                    CommUtils.showToast(resultBean.getMsg());
                    finish();
                } else if (resultBean.getCode() == 2104) {
                    String validateCode = resultBean.getData();
                    // When 2104 arrives without a validate code, the message is shown and the
                    // activity closes instead of prompting for a password.
                    if (TextUtils.isEmpty(validateCode)) {
                        CommUtils.showToast(resultBean.getMsg());
                        finish();
                    } else {
                        // This activity is passed as the callback, so the dialog's entry returns
                        // through inputPass with the same validate code.
                        payPassDialog = new PayPassDialog(TransferCoinV3S1Activity.this, TransferCoinV3S1Activity.this, validateCode);
                        payPassDialog.show();
                    }
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(TransferCoinV3S1Activity.this);
                } else if (resultBean.getCode() == 2103) {
                    CommUtils.showToast(resultBean.getMsg());
                    Intent intent = new Intent(TransferCoinV3S1Activity.this, SetPaypassActivity.class);
                    startActivity(intent);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }

                if (loadingDialog != null) loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(TransferCoinV3S1Activity.this.getResources().getString(R.string.networkerror));
                if (loadingDialog != null) loadingDialog.dismiss();
            }
        });
    }

    /**
     * 确认支付
     */
    public void doSurePayCoin(String validateCode, String password) {
        Map map = new HashMap();

        try {
            // The validate code goes in the form field "token", separate from the session token
            // passed as the request header.
            map.put("token", validateCode);
            // The password is encrypted with RsaUtils.publicKey before it is sent. If encryption
            // throws, the exception is printed and no request is made.
            map.put("paypass", RsaUtils.encryptByPublicKey(RsaUtils.publicKey, password));
            postSurePayCoin(map, CommUtils.getPreference("token"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void postSurePayCoin(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/paypass/check"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String data) throws Exception {
                CommLogger.d("请求支付  原始数据: " + data);
                ResultBean resultBean = JSON.parseObject(data, ResultBean.class);
                CommLogger.d("请求支付  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());

                // Here the loading dialog is dismissed inside each branch, before finish() or a
                // new screen, rather than once after the branches.
                if (resultBean.getCode() == 200) {
                    if (payPassDialog != null && payPassDialog.isShowing())
                        payPassDialog.dismiss();//取消支付密码框
                    if (loadingDialog != null) loadingDialog.dismiss();

                    CommUtils.showToast(resultBean.getMsg());
                    finish();
                } else if (resultBean.getCode() == 9999) {
                    if (loadingDialog != null) loadingDialog.dismiss();
                    LogoutUtils.Logout(TransferCoinV3S1Activity.this);
                } else if (resultBean.getCode() == 2103) {
                    CommUtils.showToast(resultBean.getMsg());
                    // Code 2103 closes the password dialog before opening SetPaypassActivity, so
                    // the dialog is not left over the new screen.
                    if (payPassDialog != null && payPassDialog.isShowing())
                        payPassDialog.dismiss();//取消支付密码框
                    Intent intent = new Intent(TransferCoinV3S1Activity.this, SetPaypassActivity.class);
                    startActivity(intent);
                    if (loadingDialog != null) loadingDialog.dismiss();
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                    if (loadingDialog != null) loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(TransferCoinV3S1Activity.this.getResources().getString(R.string.networkerror));
                if (loadingDialog != null) loadingDialog.dismiss();
            }
        });

    }

    /**
     * 获取个人钱包
     */
    public void dogetBalance() {
        Map map = new HashMap();
        // Sends no parameters; the wallet endpoint is identified only by the session token.
        getBalance(map, CommUtils.getPreference("token"));
    }

    private void getBalance(Map map, String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/wallet/"), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String data) throws Exception {
                ResultBean resultBean = JSON.parseObject(data, ResultBean.class);
                CommLogger.d("获取用户钱包信息  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {

                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(TransferCoinV3S1Activity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (loadingDialog != null) loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(TransferCoinV3S1Activity.this.getResources().getString(R.string.networkerror));
                if (loadingDialog != null) loadingDialog.dismiss();
            }
        });
    }

    /**
     * 支付密码框返回的数据
     *
     * @param validateCode
     * @param password
     */
    @Override
    public void inputPass(String validateCode, String password) {
        // Logs a fixed mask rather than the password.
        CommLogger.d("输入的支付密码：***");
        doSurePayCoin(validateCode, password);
    }


    /**
     * 获取地址簿
     */
    public void doGetAddressBooklist(String page) {
        Map map = new HashMap();
        // Paging values go as strings: pageNum from the argument and pageSize from the field, for
        // example pageNum "2" and pageSize "10".
        map.put("pageNum", page);
        map.put("pageSize", pagesize + "");
        postGetAddressbookList(map, CommUtils.getPreference("token"));
    }

    private void postGetAddressbookList(Map map, String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/contact/address/list"), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String data) {
                CommLogger.d("获取地址本列表 原始数据：：" + data);
                AddressBookListBean addressBookListBean = JSON.parseObject(data, AddressBookListBean.class);
                CommLogger.d("获取地址本列表 返回值status: " + addressBookListBean.getCode() + "message: " + addressBookListBean.getMsg() + "data: " + addressBookListBean.getRows());

                if (addressBookListBean.getCode() == 200) {

                    // Non-empty rows are merged into the adapter; an empty page is handled below
                    // as the end of the list.
                    if (addressBookListBean.getRows().size() > 0) {

                        // If the list is null, the page becomes the list directly, and the end is
                        // reached if it already covers the server total.
                        if (addressBookAdapter.dataList == null) {
                            CommLogger.d("null == typeActAdapter.list");
                            addressBookAdapter.dataList = addressBookListBean.getRows();
                            if (addressBookAdapter.dataList.size() >= addressBookListBean.getTotal()) {
                                islast = true;
                            }
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            // New rows are appended only while the adapter holds fewer than the
                            // total. With a total of 23 and pagesize 10, the sizes go 10, 20, then
                            // 23 on page 3. A later non-empty page is then dropped with a toast
                            // and islast set.
                            if (addressBookAdapter.dataList.size() >= addressBookListBean.getTotal()) {
                                CommUtils.showToast("没有更多数据");
                                islast = true;
                            } else {
                                addressBookAdapter.dataList.addAll(addressBookListBean.getRows());
                            }
                        }

                        addressBookAdapter.notifyDataSetChanged();
                        // Both finish calls run because either a pull-to-refresh or a load-more
                        // may have started this request.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if (addressBookListBean.getRows().size() <= 0) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }

                        nodataRl.setVisibility(View.GONE);
                        addressRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        // An empty page shows the empty view only when nothing is loaded.
                        // Otherwise the rows stay, and the footer is switched to no-more-data.
                        if (addressBookAdapter.dataList == null || addressBookAdapter.dataList.isEmpty()) {
                            nodataRl.setVisibility(View.VISIBLE);
                            addressRecyclerView.setVisibility(View.GONE);
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }


                } else if (addressBookListBean.getCode() == 9999) {
                    CommUtils.showToast(addressBookListBean.getMsg());
                    LogoutUtils.Logout(TransferCoinV3S1Activity.this);
                } else if (addressBookListBean.getCode() == -1) {
                    // Code -1 shows the message and stops the refresh animations but leaves the
                    // rows and page as they are.
                    CommUtils.showToast(addressBookListBean.getMsg());
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                } else {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(addressBookListBean.getMsg());
                }

                // Dismissed only if showing, because a logout branch may already have left the
                // screen.
                if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：：" + e.toString());

                e.printStackTrace();
                CommUtils.showToast(TransferCoinV3S1Activity.this.getResources().getString(R.string.networkerror));
                // Undoes the increment made by load-more, so page 3 failing sets page back to 2
                // and the next pull asks for 3 again. It never drops below 1.
                if (page > 1) {
                    page = page - 1;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
            }
        });
    }


    /**
     * 获取最近转账
     */
    public void doGetRecentBooklist() {
        Map map = new HashMap();
        // Sends no paging fields; the server returns the whole recent list in one response.
        postGetRecentbookList(map, CommUtils.getPreference("token"));
    }

    private void postGetRecentbookList(Map map, String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/contact/transfer/list"), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String data) {
                CommLogger.d("获取最近转账地址本列表 原始数据：：" + data);
                ResultBean resultBean = JSON.parseObject(data, ResultBean.class);
                CommLogger.d("获取最近转账地址本列表 返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());

                if (resultBean.getCode() == 200) {
                    // For this endpoint, data is a JSON array of AddressBook items, parsed
                    // straight into a list.
                    List<AddressBookListBean.AddressBook> addressBooks = JSON.parseArray(resultBean.getData(), AddressBookListBean.AddressBook.class);
                    if (addressBooks.size() > 0) {

                        // Replaces the adapter's list object instead of appending, which is why
                        // every recent-list load, load-more included, shows exactly one fresh
                        // list.
                        addressBookAdapter.dataList = addressBooks;

                        addressBookAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if (addressBooks.size() <= 0) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }

                        nodataRl.setVisibility(View.GONE);
                        addressRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        // An empty recent list shows the no-data view and sets the footer to
                        // no-more-data.
                        nodataRl.setVisibility(View.VISIBLE);
                        addressRecyclerView.setVisibility(View.GONE);
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }


                } else if (resultBean.getCode() == 9999) {
                    CommUtils.showToast(resultBean.getMsg());
                    LogoutUtils.Logout(TransferCoinV3S1Activity.this);
                } else if (resultBean.getCode() == -1) {
                    CommUtils.showToast(resultBean.getMsg());
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                } else {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(resultBean.getMsg());
                }

                if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：：" + e.toString());

                e.printStackTrace();
                CommUtils.showToast(TransferCoinV3S1Activity.this.getResources().getString(R.string.networkerror));
                // Unlike the address-book failure path, this path changes no paging state, since
                // the recent list has none.
                if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
            }
        });
    }


    /**
     * 地址簿列表adapter
     */
    private class AddressBookAdapter extends RecyclerView.Adapter<AddressBookAdapter.ViewHolder> {
        /**
         * Written directly by the activity's request callbacks, which either replace it or add to
         * it. getItemCount treats null as zero rows.
         */
        private List<AddressBookListBean.AddressBook> dataList;

        private AddressBookAdapter(List<AddressBookListBean.AddressBook> list) {
            this.dataList = list;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View rootView = inflater.inflate(R.layout.item_transferaddressbook, parent, false);
            ViewHolder holder = new ViewHolder(rootView);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final AddressBookListBean.AddressBook addressBook = dataList.get(position);

            // Reads the activity's requesttype at bind time, so after a tab switch,
            // notifyDataSetChanged rebinds every row with the new layout.
            if (requesttype == 1) {
                //最近转账
                holder.addressTv.setVisibility(View.GONE);
                // Recent rows put the address in the name slot and the transfer time in the remark
                // slot, with the separate address line hidden.
                holder.nameTv.setText(addressBook.getAddress());
                holder.remarkTv.setVisibility(View.VISIBLE);
                holder.remarkTv.setText(addressBook.getTransferTime());
            } else {
                holder.addressTv.setVisibility(View.VISIBLE);
                holder.nameTv.setText(addressBook.getName() + "");
                holder.addressTv.setText(addressBook.getAddress());
                // The remark line appears with a localized "remark:" prefix only when a remark
                // exists.
                if (!TextUtils.isEmpty(addressBook.getRemark())) {
                    holder.remarkTv.setVisibility(View.VISIBLE);
                    holder.remarkTv.setText(getResources().getString(R.string.remark) + ":" + addressBook.getRemark());
                } else {
                    // Clears and hides the remark, because recycled holders may still show an
                    // earlier row's remark.
                    holder.remarkTv.setText("");
                    holder.remarkTv.setVisibility(View.GONE);
                }
            }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row fills the field, and the TextWatcher then runs the debounced
                    // server check for that address.
                    accountEt.setText(addressBook.getAddress());
                }
            });

        }

        @Override
        public int getItemCount() {
            return null == dataList ? 0 : dataList.size();
        }

        /**
         * Holds the three row text views so that binding does not look them up again.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv, addressTv, remarkTv;

            public ViewHolder(View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.tv_itemtransferaddressbook_name);
                addressTv = itemView.findViewById(R.id.tv_itemtransferaddressbook_address);
                remarkTv = itemView.findViewById(R.id.tv_itemtransferaddressbook_remark);

            }
        }
    }


}
