/*
 * Shows the user's card home screen. On creation it fetches the card summary (balance, masked
 * number, card id), and a successful reply chains into a request for the first five bills, which
 * fill the embedded RecyclerView or show an empty placeholder. Tapping the show-detail row
 * requests the full card details with a fresh random key sent RSA-encrypted; the reply is
 * decrypted with that same key before the number, expiry and CVV are shown and wired to copy
 * buttons. Every request shows the shared loading dialog and dismisses it in both success and
 * failure callbacks. Code 9999 logs the user out, other non-200 codes toast the server message,
 * and a static flag lets onResume reload the summary.
 */
package com.ixrenia.bepay.geecard;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.RSA.RsaUtils;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.CardDetaiBeanV2;
import com.ixrenia.bepay.bean.HomeCardInfoV2;
import com.ixrenia.bepay.bean.MyCardBillListBeanV2;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.GetRandomKey;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.CustomLinearLayoutManager;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * The recharge and bill-list rows get their click listeners only inside a successful summary
 * callback, so they carry no listener from this class until the first summary arrives.
 */
public class GeeCardHomeV2Activity extends BaseActivity {
    private LinearLayout backLl;
    private RecyclerView billRv;
    private BillListAdapter billListAdapter;
    private RelativeLayout nodataRl;
    private LoadingDialog loadingDialog;
    private LinearLayout rechargeLl;
    private LinearLayout billListLl;

    private LinearLayout showCardDetailLl;
    private LinearLayout hideCardDetailLl;
    private LinearLayout usecardTipsLl;
    private LinearLayout detailLl;
    private LinearLayout noDetailLl;

    private TextView priceTv;
    private TextView cardNoTv;
    private TextView cardDetailNoTv;
    private TextView canuseTimeTv;
    private TextView safeCodeTv;

    private ImageView copyNoIv;
    private ImageView copyCanUseTimeIv;
    private ImageView copySafeCodeIv;
    private ImageView googlePayIv;

    /**
     * Obtained once in initView and shared by the three copy buttons created after a card detail
     * load.
     */
    private ClipboardManager myClipboard;

    private String cardIdPublic = "";
    private String cardNoPublic = "";

    private boolean isgetCardinfo = false;
    /**
     * Static and public, so any code in the process can set it. When onResume finds it true, it
     * reloads the summary and clears it. Being static, it is shared by every instance of this
     * activity and is not tied to one screen's lifetime.
     */
    public static boolean isrefreshgeeacardhomev2info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState means the base Activity restores no saved
        // view or fragment state. After recreation the screen depends entirely on the fresh
        // network load started from initView.
        super.onCreate(null);
        setContentView(R.layout.act_geecardv2);
        StatusBarUtil.setStatusBarColor(getWindow(),getResources().getColor(R.color.white));
        StatusBarUtil.setStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        // initView must run first because the listeners in initEventListener are attached to views
        // that initView looks up; initView also starts the first summary request.
        initView();
        initEventListener();
    }

    private void initView() {
        myClipboard =(ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        loadingDialog = LoadingDialog.getInstance(this);
        backLl = (LinearLayout) findViewById(R.id.ll_back_geecardfragv2);
        billRv = (RecyclerView) findViewById(R.id.rv_geecardfragv2_bill);
        nodataRl = (RelativeLayout) findViewById(R.id.rl_nodata_geecardfragv2);
        rechargeLl = (LinearLayout) findViewById(R.id.ll_geecardfragv2_recharge);
        billListLl = (LinearLayout) findViewById(R.id.ll_geecardfragv2_billlist);
        showCardDetailLl = (LinearLayout) findViewById(R.id.ll_geecardfragv2_showdetail);
        hideCardDetailLl = (LinearLayout) findViewById(R.id.ll_geecardfragv2_hidedetail);
        usecardTipsLl = (LinearLayout) findViewById(R.id.ll_geecardfragv2_usecardtips);
        detailLl = (LinearLayout) findViewById(R.id.ll_geecardfragv2_carddetail);
        noDetailLl = (LinearLayout) findViewById(R.id.ll_geecardfragv2_cardnodetail);
        priceTv = (TextView) findViewById(R.id.tv_geecardfragv2_cardprice);
        cardNoTv = (TextView) findViewById(R.id.tv_geecardfragv2_cardnumber);
        cardDetailNoTv = (TextView) findViewById(R.id.tv_geecardfragv2_carddetailno);
        canuseTimeTv = (TextView) findViewById(R.id.tv_geecardfragv2_canusetime);
        safeCodeTv = (TextView) findViewById(R.id.tv_geecardfragv2_safecode);
        copyNoIv = (ImageView) findViewById(R.id.iv_geecardfragv2_copycardno);
        copyCanUseTimeIv = (ImageView) findViewById(R.id.iv_geecardfragv2_copycanusetime);
        copySafeCodeIv = (ImageView) findViewById(R.id.iv_geecardfragv2_copysafecode);
        googlePayIv = (ImageView) findViewById(R.id.iv_geecardfragv2_googlepay);
        // A vertical layout manager with scrolling enabled; the RecyclerView gets it before the
        // adapter is attached.
        CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(this, RecyclerView.VERTICAL);
        customLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        customLinearLayoutManager.setScrollEnabled(true);
        billRv.setLayoutManager(customLinearLayoutManager);
        // Starts with an empty list, so getItemCount returns 0 and nothing is drawn until
        // getCardBill swaps in the server rows.
        billListAdapter = new BillListAdapter(new ArrayList<MyCardBillListBeanV2.CardBill>());
        billRv.setAdapter(billListAdapter);

        // The only unconditional summary load. Later reloads happen only through getCardinfo,
        // doGetGeeCardInfo or the static refresh flag in onResume.
        doGetGeeCardInfo();
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        usecardTipsLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notice code is appended to the notice endpoint path, and the returned
                // content is shown in a dialog by getGetUserTips.
                doGetUserTips("notice.gee.card.usage");
            }
        });

        showCardDetailLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail panel becomes visible at once, before the request returns. Until the
                // reply arrives, its text views show whatever they held before: empty on first
                // open, the previous values on later opens.
                showCardDetailLl.setVisibility(View.GONE);
                hideCardDetailLl.setVisibility(View.VISIBLE);
                detailLl.setVisibility(View.VISIBLE);
                noDetailLl.setVisibility(View.GONE);

                // Each tap sends a new request with a newly generated key. The hide handler below
                // only toggles visibility and does not clear the detail text or copy listeners.
                doGetCardDetail();
            }
        });

        hideCardDetailLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCardDetailLl.setVisibility(View.VISIBLE);
                hideCardDetailLl.setVisibility(View.GONE);
                detailLl.setVisibility(View.GONE);
                noDetailLl.setVisibility(View.VISIBLE);
            }
        });

        googlePayIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the wallet app by package name. If the package is not installed,
                // getLaunchIntentForPackage returns null, startActivity then throws, and the catch
                // turns that into the install-check toast.
                String googlepayStr = "com.google.android.apps.walletnfcrel";
                try {
                    Intent intent = getPackageManager().getLaunchIntentForPackage(googlepayStr);
                    startActivity(intent);
                }catch (Exception e){
                    CommUtils.showToast(getResources().getString(R.string.pleasecheckinstallgooglepay));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(GeeCardHomeV2Activity.this);
        // The flag is cleared as soon as the request is dispatched, not when it completes, so a
        // failed reload is not retried on the next resume.
        if(isrefreshgeeacardhomev2info){
            doGetGeeCardInfo();
            isrefreshgeeacardhomev2info = false;
        }
    }

    /**
     * Public entry point that behaves exactly like doGetGeeCardInfo.
     */
    public void getCardinfo(){
        doGetGeeCardInfo();
    }

    public void doGetGeeCardInfo(){
        // The summary endpoint is called with an empty parameter map; only the stored token
        // identifies the user and card.
        Map<String,String> map = new HashMap<>();
        getGeeCardBalance(map,CommUtils.getPreference("token"));
    }

    //获取gee卡余额
    private void getGeeCardBalance(Map<String, String> map, String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/card/v2/"), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取我的卡信息 原始数据" + result);
                ResultBean bean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("获取我的卡信息  返回值status: " + bean.getCode() + "message: " + bean.getMsg() + "data: " + bean.getData());
                // A 200 reply with null data shows nothing and starts no bill request, but the
                // dialog is still dismissed below.
                if(bean.getCode() == 200){
                    if(bean.getData() != null){
                        isgetCardinfo = true;
                        HomeCardInfoV2 homeCardInfoV2 = JSON.parseObject(bean.getData(), HomeCardInfoV2.class);
                        // The balance is shown exactly as returned with a "$ " prefix, so "12.50"
                        // displays as "$ 12.50". The ViewPager path formats its balance through
                        // CommUtils.subZeroAndDot instead.
                        priceTv.setText("$ " + homeCardInfoV2.getBalance());
                        // Three masked groups are prefixed to the returned value, so a value of
                        // 1234 displays as ···· ···· ···· 1234.
                        cardNoTv.setText("···· ···· ···· " + homeCardInfoV2.getCardNumber());

                        // Bills load only after a successful summary, because the card id they
                        // need comes from this reply.
                        doGetCardBill(homeCardInfoV2.getCardId());

                        // Each successful reload replaces these listeners with new ones that
                        // capture the latest summary, so recharge and bill list always use the
                        // most recently loaded card.
                        rechargeLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(GeeCardHomeV2Activity.this, CardRechargeV2Activity.class);
                                // The card id and number are passed under the keys cardid and
                                // cardno; the bill list below receives only cardid.
                                intent.putExtra("cardid",homeCardInfoV2.getCardId());
                                intent.putExtra("cardno",homeCardInfoV2.getCardNumber());
                                startActivity(intent);
                            }
                        });

                        billListLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(GeeCardHomeV2Activity.this,BillListV2Activity.class);
                                intent.putExtra("cardid",homeCardInfoV2.getCardId());
                                startActivity(intent);
                            }
                        });
                    }
                }else if (bean.getCode() == 9999) {
                    LogoutUtils.Logout(GeeCardHomeV2Activity.this);
                } else {
                    CommUtils.showToast(bean.getMsg());
                }
                // Runs after every branch, so the dialog closes for success, logout and error
                // codes alike.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    //获取卡详情
    public void doGetCardDetail(){
        Map<String,String> map = new HashMap<>();
        // A new 16-character key is made per detail request. It is sent to the server only in
        // RSA-encrypted form under "key", and the plain value is kept for decrypting the reply.
        String key = GetRandomKey.getRandomString(16);
        String encryptKeyValue = "";
        // If RSA encryption throws, the stack trace is printed and the map goes out without a
        // "key" entry; the request is still sent.
        try {
            encryptKeyValue = RsaUtils.encryptByPublicKey(RsaUtils.publicKey,key);
            map.put("key",encryptKeyValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The plain key travels alongside the map so the callback closure can decrypt this
        // request's reply with the same value.
        getCardDetailInfo(map,CommUtils.getPreference("token"),key);
    }

    //获取卡详情
    private void getCardDetailInfo(Map<String, String> map, String token,String key) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/card/details"), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取我的卡详情 原始数据" + result);
                ResultBean bean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("获取我的卡详情  返回值status: " + bean.getCode() + "message: " + bean.getMsg() + "data: " + bean.getData());
                if(bean.getCode() == 200){
                    String cardDetailEncrypted = bean.getData();
                    // Decryption uses the key captured for this request plus a constant third
                    // argument. The data must have been encrypted against this request's key, not
                    // one from an earlier tap.
                    String cardDetailStr = RsaUtils.decryptAES(cardDetailEncrypted,key, "8m1uCjKvwpVvJVgF");
                    CommLogger.d("解密前：" + cardDetailEncrypted);
                    CardDetaiBeanV2 cardDetaiBeanV2 = JSON.parseObject(cardDetailStr, CardDetaiBeanV2.class);
                    // If parsing yields null, the detail fields and copy buttons keep their
                    // previous state, and the dialog is still dismissed.
                    if(cardDetaiBeanV2 != null){
                        cardDetailNoTv.setText(cardDetaiBeanV2.getCardNumber());
                        canuseTimeTv.setText(cardDetaiBeanV2.getExpiry());
                        safeCodeTv.setText(cardDetaiBeanV2.getCvv());

                        // Copy listeners exist only after a successful detail load. Each copies
                        // the value captured from this reply as plain text with the label "text",
                        // then toasts a confirmation.
                        copyNoIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClipData myClip;
                                myClip = ClipData.newPlainText("text", cardDetaiBeanV2.getCardNumber());
                                myClipboard.setPrimaryClip(myClip);
                                CommUtils.showToast(getResources().getString(R.string.copiedcardno));
                            }
                        });
                        copyCanUseTimeIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClipData myClip;
                                myClip = ClipData.newPlainText("text", cardDetaiBeanV2.getExpiry());
                                myClipboard.setPrimaryClip(myClip);
                                CommUtils.showToast(getResources().getString(R.string.copiedcardexpiry));
                            }
                        });
                        copySafeCodeIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClipData myClip;
                                myClip = ClipData.newPlainText("text", cardDetaiBeanV2.getCvv());
                                myClipboard.setPrimaryClip(myClip);
                                CommUtils.showToast(getResources().getString(R.string.copiedsafecode));
                            }
                        });
                    }
                }else if (bean.getCode() == 9999) {
                    LogoutUtils.Logout(GeeCardHomeV2Activity.this);
                } else {
                    CommUtils.showToast(bean.getMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Fetches one card's balance by cardId and writes it into a page of the given ViewPager rather
     * than into this screen's own balance view.
     */
    public void doGetGeeCardBalance(String cardId, ViewPager viewPager, int updatePosition) {
        Map<String, String> map = new HashMap<>();
        map.put("cardId", cardId);
        getGeeCardBalance(map, CommUtils.getPreference("token"), viewPager, updatePosition);
    }

    //获取gee卡余额
    private void getGeeCardBalance(Map<String, String> map, String token, ViewPager viewPager, int updatePosition) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/geecard/balance"), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取我的申请卡余额 原始数据" + result);
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取我的申请卡余额  返回值status: " + bean.getCode() + "message: " + bean.getMsg() + "data: " + bean.getData());
                if (bean.getCode() == 200) {
                    JSONObject jsonObject = JSON.parseObject(bean.getData());
                    String balanceStr = jsonObject.getString("balance");
                    // getChildAt indexes the pager's currently attached child views, so
                    // updatePosition must be the index of an attached child that contains the
                    // banner price view.
                    TextView cardPriceTv = (TextView) viewPager.getChildAt(updatePosition).findViewById(R.id.tv_geecardbanner_mycardprice);
                    // The balance is passed through CommUtils.subZeroAndDot with a "$" prefix and
                    // no space, unlike the "$ " used in the summary.
                    cardPriceTv.setText("$" + CommUtils.subZeroAndDot(balanceStr));
                } else if (bean.getCode() == 9999) {
                    LogoutUtils.Logout(GeeCardHomeV2Activity.this);
                } else {
                    CommUtils.showToast(bean.getMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    protected void showLogoffDialog(String string) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.suretologoff));
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        builder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.create().show();
    }

    private double divide(int n, int m) {

        //比例是n/m，这里设置精确到小数点后4位

        BigDecimal b1 = new BigDecimal((float) n / m);

        //setScale(4, BigDecimal.ROUND_HALF_UP)，第一个参数决定精确到小数点后几位，第二参数决定是向上取还是向下取

        double e = b1.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();

        return e;

    }

    /**
     * A message-only dialog whose confirm button has a null listener, so pressing it just closes
     * the dialog.
     */
    protected void showUsecardTipsDialog(String string) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(string);
        builder.setPositiveButton(getResources().getString(R.string.sure), null);
        builder.create().show();
    }

    //获取卡的账单列表
    public void doGetCardBill(String cardId) {
        // Only the first page of five bills is requested; the full history is reached through the
        // bill-list row, which opens BillListV2Activity.
        Map<String, String> map = new HashMap<>();
        map.put("cardId",cardId);
        map.put("pageNum","1");
        map.put("pageSize","5");
        getCardBill(map, CommUtils.getPreference("token"));
    }

    //获取卡的账单列表
    private void getCardBill(Map<String, String> map, String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/card/trade"), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取我的卡账单 原始数据" + result);
                // Parsed straight into MyCardBillListBeanV2 rather than ResultBean, because the
                // code, msg and rows of this endpoint are read from the top level of the reply.
                MyCardBillListBeanV2 cardBillListBean = JSON.parseObject(result,MyCardBillListBeanV2.class);
                CommLogger.d("获取我的卡账单  返回值status: " + cardBillListBean.getCode() + "message: " + cardBillListBean.getMsg() + "data: " + cardBillListBean.getRows());
                if(cardBillListBean.getCode() == 200){
                    // An empty page hides the list and shows the placeholder, but the adapter's
                    // data is left unchanged, so old rows reappear only if a later load makes the
                    // list visible again.
                    if(cardBillListBean.getRows().size() > 0) {
                        billRv.setVisibility(View.VISIBLE);
                        nodataRl.setVisibility(View.GONE);
                        MyCardBillListBeanV2 cardBill = cardBillListBean;
                        // The outer class can assign the adapter's private list directly. The rows
                        // list from the parsed bean is used as-is, and notifyDataSetChanged
                        // redraws every row.
                        billListAdapter.dataList = cardBill.getRows();
                        billListAdapter.notifyDataSetChanged();
                    }else{
                        billRv.setVisibility(View.GONE);
                        nodataRl.setVisibility(View.VISIBLE);
                    }
                }else if (cardBillListBean.getCode() == 9999) {
                    LogoutUtils.Logout(GeeCardHomeV2Activity.this);
                } else {
                    CommUtils.showToast(cardBillListBean.getMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    //获取用户使用须知
    public void doGetUserTips(String noticeCode) {
        Map<String, String> map = new HashMap<>();
        getGetUserTips(map, CommUtils.getPreference("token"), noticeCode);
    }

    //获取用户使用须知
    private void getGetUserTips(Map<String, String> map, String token, String noticeCode) {
        loadingDialog.show();
        // The notice code becomes the last path segment, so "notice.gee.card.usage" is appended
        // directly after "/bepay/notice/".
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/notice/") + noticeCode, token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取用户使用须知 原始数据" + result);
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取用户使用须知  返回值status: " + bean.getCode() + "message: " + bean.getMsg() + "data: " + bean.getData());
                if (bean.getCode() == 200) {
                    JSONObject jsonObject = JSON.parseObject(bean.getData());
                    // The "content" field is passed unchanged as the dialog message.
                    String usecardContent = jsonObject.getString("content");
                    showUsecardTipsDialog(usecardContent);
                } else if (bean.getCode() == 9999) {
                    LogoutUtils.Logout(GeeCardHomeV2Activity.this);
                } else {
                    CommUtils.showToast(bean.getMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Binds bill rows from dataList, which getCardBill replaces in place.
     */
    private class BillListAdapter extends RecyclerView.Adapter<BillListAdapter.ViewHolder> {
        private List<MyCardBillListBeanV2.CardBill> dataList;

        private BillListAdapter(List<MyCardBillListBeanV2.CardBill> dataList) {
            this.dataList = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mycardbill, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            MyCardBillListBeanV2.CardBill cardBill = this.dataList.get(position);

            // Joins the label, two spaces, the formatted amount and the currency with no
            // separator. For example, an amount formatted as "5" in USD gives the label followed
            // by "  5USD".
            holder.tradeAmtTv.setText(getResources().getString(R.string.trademoneyamount) + "  " + CommUtils.subZeroAndDot(cardBill.getAmount()) + cardBill.getCurrency());
            holder.empowerAmtTv.setText(cardBill.getMerchant());
            holder.timeTv.setText(cardBill.getTradeTime());
            // Only the five listed status codes set the state text. Any other value leaves stateTv
            // unchanged, and because holders are recycled it can keep text from a row bound
            // earlier.
            switch (cardBill.getStatus()){
                case "APPROVED": //APPROVED PENDING EXPIRED REVERSED FAILED
                    holder.stateTv.setText(getResources().getString(R.string.paidsuccess));
                    break;
                case "PENDING":
                    holder.stateTv.setText(getResources().getString(R.string.statehandling));
                    break;
                case "EXPIRED":
                    holder.stateTv.setText(getResources().getString(R.string.expired2));
                    break;
                case "REVERSED":
                    holder.stateTv.setText(getResources().getString(R.string.becanceled));
                    break;
                case "FAILED":
                    holder.stateTv.setText(getResources().getString(R.string.refuse));
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty rather than failing.
            return this.dataList == null ? 0 : this.dataList.size();
        }

        /**
         * Caches the four text views of a row layout so binding does not search the view tree each
         * time.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView tradeAmtTv;
            TextView stateTv;
            TextView empowerAmtTv;
            TextView timeTv;

            public ViewHolder(View itemView) {
                super(itemView);
                this.tradeAmtTv = itemView.findViewById(R.id.tv_itemmycardbill_tradeamount);
                this.stateTv = itemView.findViewById(R.id.tv_itemmycardbill_state);
                this.empowerAmtTv = itemView.findViewById(R.id.tv_itemmycardbill_empoweramount);
                this.timeTv = itemView.findViewById(R.id.tv_itemmycardbill_date);
            }
        }
    }
}
