/*
 * Shows the user's card screen: it loads the card's balance and masked number, then its latest
 * bills, and on request fetches the full card number, expiry and CVV under a per-request key. Each
 * network call starts in a public doX method that builds the form parameters, then a private
 * method shows the shared loading dialog and sends the request with the stored token. A reply with
 * code 200 updates the views, code 9999 logs the user out, and any other code shows the server
 * message as a toast. The dialog is dismissed after each reply and on network failure. Card info
 * is fetched whenever the page becomes visible and no fetch has yet succeeded, and again on resume
 * when the static refresh flag is set.
 */
package com.ixrenia.bepay.geecard;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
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
 * Holds the views of frag_geecardv2 and the bill adapter; the views exist only after onCreateView
 * has run, and every network callback writes to them directly.
 */
public class GeeCardHomeV2Fragment extends Fragment {


    private LoadingDialog loadingDialog;
    /**
     * Static so that other code can ask for a refetch; onResume reads it, refetches the card info
     * when it is true and sets it back to false, so each time it is set leads to one request.
     */
    public static boolean isrefreshgeeacardhomev2info = false;

    private RelativeLayout nodataRl;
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
    private RecyclerView billRv;

    private String cardIdPublic = "";
    private String cardNoPublic = "";

    /**
     * Becomes true only after a 200 reply whose data parses into card info, so a failed or empty
     * fetch lets setUserVisibleHint try again the next time the page is shown.
     */
    private boolean isgetCardinfo = false;


    /**
     * Obtained once in onCreateView and used by the three copy buttons; each copy replaces
     * whatever clip was there before.
     */
    private ClipboardManager myClipboard;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_geecardv2, container, false);
        // getActivity() is non-null here because onCreateView runs only while the fragment is
        // attached.
        myClipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        // One LoadingDialog is shared by every request in this fragment, so each reply checks
        // isShowing before dismissing it.
        loadingDialog = LoadingDialog.getInstance(getContext());

        billRv = v.findViewById(R.id.rv_geecardfragv2_bill);
        nodataRl = v.findViewById(R.id.rl_nodata_geecardfragv2);
        rechargeLl = v.findViewById(R.id.ll_geecardfragv2_recharge);
        billListLl = v.findViewById(R.id.ll_geecardfragv2_billlist);
        showCardDetailLl = v.findViewById(R.id.ll_geecardfragv2_showdetail);
        hideCardDetailLl = v.findViewById(R.id.ll_geecardfragv2_hidedetail);
        usecardTipsLl = v.findViewById(R.id.ll_geecardfragv2_usecardtips);
        //卡详情
        detailLl = v.findViewById(R.id.ll_geecardfragv2_carddetail);
        noDetailLl = v.findViewById(R.id.ll_geecardfragv2_cardnodetail);
        priceTv = v.findViewById(R.id.tv_geecardfragv2_cardprice);
        cardNoTv = v.findViewById(R.id.tv_geecardfragv2_cardnumber);
        cardDetailNoTv = v.findViewById(R.id.tv_geecardfragv2_carddetailno);
        canuseTimeTv = v.findViewById(R.id.tv_geecardfragv2_canusetime);
        safeCodeTv = v.findViewById(R.id.tv_geecardfragv2_safecode);
        copyNoIv = v.findViewById(R.id.iv_geecardfragv2_copycardno);
        copyCanUseTimeIv = v.findViewById(R.id.iv_geecardfragv2_copycanusetime);
        copySafeCodeIv = v.findViewById(R.id.iv_geecardfragv2_copysafecode);
        googlePayIv = v.findViewById(R.id.iv_geecardfragv2_googlepay);

        // The bill list scrolls vertically; setOrientation only repeats the orientation already
        // passed to the constructor.
        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL);
        manager.setOrientation(RecyclerView.VERTICAL);
        manager.setScrollEnabled(true);
        billRv.setLayoutManager(manager);
        //账单
        billListAdapter = new BillListAdapter(new ArrayList<MyCardBillListBeanV2.CardBill>());
        billRv.setAdapter(billListAdapter);

        // Must come after all the findViewById calls above, because setListener attaches handlers
        // to those fields.
        setListener();
        return v;
    }

    /**
     * Fetches card info each time the page is reported visible until one fetch has succeeded;
     * after that, only the static flag in onResume or getCardinfo triggers a refetch.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!isgetCardinfo) {
                doGetGeeCardInfo();
            }
        }
    }

    /**
     * Public entry for other classes to force a card-info reload, whatever isgetCardinfo says.
     */
    public void getCardinfo() {
        doGetGeeCardInfo();
    }

    private void setListener() {
        //使用卡提示
        usecardTipsLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is appended to the notice path by getGetUserTips, and the returned
                // content is shown in a dialog.
                doGetUserTips("notice.gee.card.usage");
            }
        });

        //查看卡号
        showCardDetailLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Showing the detail swaps the show/hide buttons and panels, then requests the
                // detail again on every click; text from the previous fetch stays visible until
                // the new reply arrives.
                showCardDetailLl.setVisibility(View.GONE);
                hideCardDetailLl.setVisibility(View.VISIBLE);
                detailLl.setVisibility(View.VISIBLE);
                noDetailLl.setVisibility(View.GONE);
                doGetCardDetail();
            }
        });

        //隐藏卡号
        hideCardDetailLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding only swaps visibility back; the detail text views keep their values, and
                // no request is made.
                showCardDetailLl.setVisibility(View.VISIBLE);
                hideCardDetailLl.setVisibility(View.GONE);
                detailLl.setVisibility(View.GONE);
                noDetailLl.setVisibility(View.VISIBLE);
            }
        });
        googlePayIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开googlepay
                try {
                    // If the wallet app is missing, getLaunchIntentForPackage returns null and
                    // starting it fails; any exception here is turned into the install hint toast.
                    Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.google.android.apps.walletnfcrel");
                    startActivity(intent);
                } catch (Exception e) {
                    CommUtils.showToast(getResources().getString(R.string.pleasecheckinstallgooglepay));
                }
            }
        });
    }


    /**
     * Sends no form fields, only the stored token, so the server picks the card from the token
     * alone.
     */
    public void doGetGeeCardInfo() {
        Map map = new HashMap();
        getGeeCardBalance(map, CommUtils.getPreference("token"));
    }


    private void getGeeCardBalance(Map mPaymentParams, String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/card/v2/"), token, "", mPaymentParams, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取我的卡信息 原始数据" + result);
                // The envelope holds code, msg and data, where data is itself a JSON string that
                // is parsed a second time below.
                final ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取我的卡信息  返回值status: " + bean.getCode()
                        + "message: " + bean.getMsg() + "data: " + bean.getData());
                if (bean.getCode() == 200) {
                    HomeCardInfoV2 homeCardInfoV2 = JSON.parseObject(bean.getData(), HomeCardInfoV2.class);
                    if (homeCardInfoV2 != null) {
                        isgetCardinfo = true;
                        //更新UI
                        priceTv.setText("$ " + homeCardInfoV2.getBalance());
                        cardNoTv.setText("···· ···· ···· "+homeCardInfoV2.getCardNumber());

                        //查询账单
                        doGetCardBill(homeCardInfoV2.getCardId());


                        // These listeners are attached only after a successful fetch and capture
                        // this reply's object, so every later fetch replaces them with handlers
                        // that carry the latest card id and number.
                        rechargeLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //卡充值页
                                Intent intent = new Intent(getContext(), CardRechargeV2Activity.class);
                                intent.putExtra("cardid", homeCardInfoV2.getCardId());
                                intent.putExtra("cardno", homeCardInfoV2.getCardNumber());
                                startActivity(intent);
                            }
                        });
                        billListLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
//账单页
                                Intent intent = new Intent(getContext(), BillListV2Activity.class);
                                intent.putExtra("cardid", homeCardInfoV2.getCardId());
                                startActivity(intent);
                            }
                        });
                    }
                } else if (bean.getCode() == 9999) {
                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(bean.getMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // isAdded guards getResources, which needs an attached fragment; the dialog is
                // still dismissed either way.
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds a one-time key so that the card detail comes back encrypted for this request only.
     */
    public void doGetCardDetail() {
        Map map = new HashMap();
        //生成随机密钥，用公钥加密后上传
        String randomkey = GetRandomKey.getRandomString(16);
        try {
            // Only the RSA-encrypted form of the key goes into the "key" form field.
            String encrykey = RsaUtils.encryptByPublicKey(RsaUtils.publicKey, randomkey);
            map.put("key", encrykey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Passing randomkey through the call lets the callback decrypt a reply that belongs to
        // this request even if the user clicks again.
        getCardDetailInfo(map, CommUtils.getPreference("token"), randomkey);
    }

    private void getCardDetailInfo(Map mPaymentParams, String token, String randomkey) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/card/details"), token, "", mPaymentParams, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取我的卡详情 原始数据" + result);
                final ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取我的卡详情  返回值status: " + bean.getCode()
                        + "message: " + bean.getMsg() + "data: " + bean.getData());
                if (bean.getCode() == 200) {
                    // On success, data is not JSON but an AES-encrypted string that must be
                    // decrypted before parsing.
                    String encrydata = bean.getData(); //aes 加密字符串
                    // Decrypts with the random key from doGetCardDetail and the fixed string
                    // literal as the third argument; the result is the JSON of CardDetaiBeanV2.
                    String decrydata = RsaUtils.decryptAES(encrydata, randomkey, "8m1uCjKvwpVvJVgF");
                    CommLogger.d("解密前：" + encrydata);


                    CardDetaiBeanV2 cardDetaiBeanV2 = JSON.parseObject(decrydata, CardDetaiBeanV2.class);
                    // If the decrypted text doesn't parse into an object, the detail views and
                    // copy buttons keep their previous state.
                    if (cardDetaiBeanV2 != null) {
                        cardDetailNoTv.setText(cardDetaiBeanV2.getCardNumber());
                        canuseTimeTv.setText(cardDetaiBeanV2.getExpiry());
                        safeCodeTv.setText(cardDetaiBeanV2.getCvv());

                        // The copy handlers are set up per detail reply and capture this reply's
                        // object, so each copies the values shown by the latest fetch.
                        copyNoIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClipData myClip;
                                String text = cardDetaiBeanV2.getCardNumber();
                                // Each copy puts a plain-text clip labelled "text" on the
                                // clipboard, then confirms with a field-specific toast.
                                myClip = ClipData.newPlainText("text", text);
                                myClipboard.setPrimaryClip(myClip);

                                CommUtils.showToast(getResources().getString(R.string.copiedcardno));
                            }
                        });
                        copyCanUseTimeIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClipData myClip;
                                String text = cardDetaiBeanV2.getExpiry();
                                myClip = ClipData.newPlainText("text", text);
                                myClipboard.setPrimaryClip(myClip);

                                CommUtils.showToast(getResources().getString(R.string.copiedcardexpiry));
                            }
                        });
                        copySafeCodeIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClipData myClip;
                                String text = cardDetaiBeanV2.getCvv();
                                myClip = ClipData.newPlainText("text", text);
                                myClipboard.setPrimaryClip(myClip);

                                CommUtils.showToast(getResources().getString(R.string.copiedsafecode));
                            }
                        });
                    }
                } else if (bean.getCode() == 9999) {
                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(bean.getMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        CommLogger.d("GeeCardHomeFragment  onresume1111111111111");
        // Lets other code request a reload that takes effect the next time this fragment resumes.
        if (isrefreshgeeacardhomev2info) {
            //重新请求卡信息
            doGetGeeCardInfo();
            isrefreshgeeacardhomev2info = false;
        }
    }

    /**
     * Fetches the balance of one card by id and writes it into a page of the given ViewPager at
     * the given position instead of into this fragment's own views.
     */
    public void doGetGeeCardBalance(String cardId, ViewPager viewPager, int position) {
        Map map = new HashMap();
        map.put("cardId", cardId);
        getGeeCardBalance(map, CommUtils.getPreference("token"), viewPager, position);
    }

    /**
     * Overload of the card-info method with the same name; this one calls a different endpoint
     * with a cardId field and handles its reply differently.
     */
    private void getGeeCardBalance(Map mPaymentParams, String token, ViewPager vp, int position) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/geecard/balance"), token, "", mPaymentParams, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取我的申请卡余额 原始数据" + result);
                final ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取我的申请卡余额  返回值status: " + bean.getCode()
                        + "message: " + bean.getMsg() + "data: " + bean.getData());
                if (bean.getCode() == 200) {
//申请卡
                    String balance = JSON.parseObject(bean.getData()).getString("balance");
                    //根据position 取出view并修改余额
                    View pageView = GeeCardHomeFragment.getPageView(vp, position);
                    if (pageView != null) {
                        TextView balanceTv = pageView.findViewById(R.id.tv_geecardbanner_mycardprice);
                        // Unlike priceTv, the value goes through CommUtils.subZeroAndDot and has a
                        // "$" prefix without a space.
                        balanceTv.setText("$" + CommUtils.subZeroAndDot(balance));
                    }

                } else if (bean.getCode() == 9999) {
                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(bean.getMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    protected void showLogoffDialog(String str) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setTitle(getResources().getString(R.string.suretologoff));
        alertDialog.setNegativeButton(getResources().getString(R.string.cancel), null);
        alertDialog.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.create().show();
    }

    private double divide(int chargeamount, int balance) {
        BigDecimal one = new BigDecimal((float) chargeamount / balance);
        //四舍五入,保留4位小数
        double chargeMonth = one.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
        return chargeMonth;
    }


    /**
     * Shows the server text as a dialog message with a single confirm button, whose null listener
     * just closes the dialog.
     */
    protected void showUsecardTipsDialog(String str) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setMessage(str);
        alertDialog.setPositiveButton(getResources().getString(R.string.sure), null);
        alertDialog.create().show();
    }

    /**
     * Created in onCreateView before any bill request can reply, so getCardBill can always assign
     * its list.
     */
    private BillListAdapter billListAdapter;

    /**
     * Asks for page 1 with page size 5, so this screen shows at most five of the newest bills the
     * server returns; the full list opens through the bill list row.
     */
    public void doGetCardBill(String cardId) {
        Map map = new HashMap();
        map.put("cardId", cardId);
        map.put("pageNum", "1");
        map.put("pageSize", "5");
        getCardBill(map, CommUtils.getPreference("token"));
    }

    private void getCardBill(Map mPaymentParams, String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/card/trade"), token, "", mPaymentParams, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取我的卡账单 原始数据" + result);
                // The bill reply is parsed straight into MyCardBillListBeanV2, with code, msg and
                // rows at the top level rather than inside a data string.
                final MyCardBillListBeanV2 billListBean = JSON.parseObject(result, MyCardBillListBeanV2.class);
                CommLogger.d("获取我的卡账单  返回值status: " + billListBean.getCode()
                        + "message: " + billListBean.getMsg() + "data: " + billListBean.getRows());
                if (billListBean.getCode() == 200) {
                    // A non-empty page shows the list and hides the no-data layout; an empty page
                    // does the reverse, and the adapter then keeps its earlier rows.
                    if (billListBean.getRows().size() > 0) {
                        billRv.setVisibility(View.VISIBLE);
                        nodataRl.setVisibility(View.GONE);
                        //更新账单界面
                        billListAdapter.dataList = billListBean.getRows();
                        billListAdapter.notifyDataSetChanged();

                    } else {
                        //没有账单
                        billRv.setVisibility(View.GONE);
                        nodataRl.setVisibility(View.VISIBLE);
                    }
                } else if (billListBean.getCode() == 9999) {
                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(billListBean.getMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Binds the rows of one bill page to item_mycardbill; its list reference is replaced whole on
     * each reply, not merged.
     */
    private class BillListAdapter extends RecyclerView.Adapter<BillListAdapter.ViewHolder> {
        private List<MyCardBillListBeanV2.CardBill> dataList;


        private BillListAdapter(List<MyCardBillListBeanV2.CardBill> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mycardbill, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The amount row is the label, two spaces, the amount formatted by subZeroAndDot, then
            // the currency with no space, for example the label then "  " then the amount then
            // "USD". The merchant goes into empowerAmtTv. Only the five listed statuses set
            // stateTv, so any other value leaves the text that the recycled row already had.
            MyCardBillListBeanV2.CardBill billBean = dataList.get(position);
            holder.tradeAmtTv.setText(getResources().getString(R.string.trademoneyamount) + "  " + CommUtils.subZeroAndDot(billBean.getAmount()) + billBean.getCurrency());
            holder.empowerAmtTv.setText(billBean.getMerchant());
            holder.timeTv.setText(billBean.getTradeTime());
            //consume_status: 交易状态
            /*
            APPROVED 已支付
            PENDING 交易中
            FAILED 已拒绝
            EXPIRED 已过期
            REVERSED 已取消
             */
            switch (billBean.getStatus()) {
                case "APPROVED":
                    //已支付
                    holder.stateTv.setText(getResources().getString(R.string.paidsuccess));
                    break;
                case "PENDING":
                    //交易中
                    holder.stateTv.setText(getResources().getString(R.string.statehandling));
                    break;
                case "FAILED":
                    //已拒绝
                    holder.stateTv.setText(getResources().getString(R.string.refuse));
                    break;
                case "EXPIRED":
                    // 已过期
                    holder.stateTv.setText(getResources().getString(R.string.expired2));
                    break;
                case "REVERSED":
                    //已取消
                    holder.stateTv.setText(getResources().getString(R.string.becanceled));
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list, so assigning null rows would show an empty list.
            return dataList == null ? 0 : dataList.size();
        }

        /**
         * Looks up the four text views once per inflated row, so binding doesn't repeat
         * findViewById.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView tradeAmtTv, stateTv, empowerAmtTv, timeTv;


            public ViewHolder(View itemView) {
                super(itemView);
                tradeAmtTv = itemView.findViewById(R.id.tv_itemmycardbill_tradeamount);
                stateTv = itemView.findViewById(R.id.tv_itemmycardbill_state);
                empowerAmtTv = itemView.findViewById(R.id.tv_itemmycardbill_empoweramount);
                timeTv = itemView.findViewById(R.id.tv_itemmycardbill_date);
            }
        }

        //adapter结束


    }

    /**
     * Sends no form fields; the tag selects which notice to load.
     */
    public void doGetUserTips(String tag) {
        Map map = new HashMap();
        getGetUserTips(map, CommUtils.getPreference("token"), tag);
    }

    private void getGetUserTips(Map mPaymentParams, String token, String tag) {
        loadingDialog.show();
        // The tag is joined onto the URL, for example getRequestUrl("/bepay/notice/") followed by
        // "notice.gee.card.usage" for the usage tips.
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/notice/") + tag, token, "", mPaymentParams, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取用户使用须知 原始数据" + result);
                final ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取用户使用须知  返回值status: " + bean.getCode()
                        + "message: " + bean.getMsg() + "data: " + bean.getData());
                if (bean.getCode() == 200) {
                    // The "content" field of the data object becomes the dialog message; if it is
                    // absent, the message is null.
                    String tips = JSON.parseObject(bean.getData()).getString("content");
                    showUsecardTipsDialog(tips);
                } else if (bean.getCode() == 9999) {
                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(bean.getMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

}
