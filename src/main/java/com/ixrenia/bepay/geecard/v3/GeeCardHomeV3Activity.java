/*
 * Shows the user's cards as a swipeable banner and wires the buttons, bill list and
 * verification-code list below it to whichever page is selected. onCreate starts the load chain:
 * doGetMyApplyCardlist fetches the owned cards, and doGetCanApplyCardlist may append one
 * placeholder "apply" entry. initGeecardBanner then builds the pager, and setChoosenListener fires
 * doGetCardBill and doGetCardVerifyCode for an owned card, which fill the two inner adapters. All
 * requests share one LoadingDialog and the fields currentChoosenIndex and cardIdPublic. Redeeming
 * a code runs showCodeAddDialog, doCodeToGetCard, a PayPassDialog, inputPass and doSurePayCoin,
 * and then the card list is reloaded.
 */
package com.ixrenia.bepay.geecard.v3;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.ixrenia.bepay.account.ui.SetPaypassActivity;
import com.ixrenia.bepay.bean.CanApplyGeeCardV3Bean;
import com.ixrenia.bepay.bean.CardVerifyCodeBean;
import com.ixrenia.bepay.bean.MyCardV3BillListBean;
import com.ixrenia.bepay.bean.MyGeeCardV3Bean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.geecard.BillListV2Activity;
import com.ixrenia.bepay.geecard.CardFilterUtils;
import com.ixrenia.bepay.geecard.adapter.GeeCardBannerV3Adapter;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.CustomLinearLayoutManager;
import com.ixrenia.bepay.view.PayPassDialog;
import com.lwj.widget.viewpagerindicator.ViewPagerIndicator;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * gee card home screen
 */
public class GeeCardHomeV3Activity extends BaseActivity implements PayPassDialog.PaypassCallBack {
    private LinearLayout showcardfaceLl;
    private ImageView picIv;
    private TextView applyCardTv;
    /**
     * Rebuilt on each showCodeAddDialog call; it is kept as a field so the add button's click
     * handler can dismiss it before sending the request.
     */
    private Dialog codeToAddGeeCardDialog;
    private TextView codeTogetCardTv;
    private LoadingDialog loadingDialog;
    /**
     * Holds the most recent non-empty code typed into the redeem dialog, assigned just before
     * doCodeToGetCard sends it.
     */
    private String codeTogetCardCode = "";
    private ViewPager cardViewpager;
    private ViewPagerIndicator viewPagerIndicator;
    private RecyclerView billRv;
    private RecyclerView verifyCodeRv;
    private LinearLayout refreshCodeLl;
    private LinearLayout rechargeLl;
    private LinearLayout cvvCodeLl;
    private LinearLayout billListLl;
    private LinearLayout logOffLl;
    /**
     * Obtained once in onCreate; the copy button of the CVV dialog writes the shown code into it.
     */
    private ClipboardManager myClipboard;
    private Dialog cvvCodeDialog;
    private LinearLayout codeTogetCardLl;
    /**
     * Starts with an empty list; getCardBill later swaps its dataList for each new page of bills.
     */
    private BillListAdapter billListAdapter;
    private RelativeLayout noVerifyDataRl;
    /**
     * Starts empty like the bill adapter; getCardVerifyCode replaces its list on every successful
     * fetch.
     */
    private VerifyCodeListAdapter verifyCodeListAdapter;
    private LinearLayout usecardTipsLl;
    private RelativeLayout nocardRl;
    private LinearLayout bankCardVpLl;
    private LinearLayout showCardDetailLl;
    private LinearLayout hideCardDetailLl;
    private LinearLayout showHideDetailLl;
    private LinearLayout equityLl;
    /**
     * Card id of the owned card whose banner page is selected. It is set only in the owned-card
     * branch of setChoosenListener and read by the bill-list and recharge click handlers, so it
     * must be refreshed on every page switch.
     */
    private String cardIdPublic = "";
    /**
     * Card number of the selected owned card, assigned together with cardIdPublic.
     */
    private String cardNoPublic = "";
    private LinearLayout backLl;
    private TextView billTitleTv;
    private RelativeLayout nodataRl;
    private EditText searchEt;
    /**
     * Index of the selected banner page. onPageSelected updates it, each search keystroke resets
     * it to 0, and initGeecardBanner clamps it to the list size. The show/hide-detail, equity and
     * recharge handlers read it at click time rather than at wiring time.
     */
    private int currentChoosenIndex = 0;
    /**
     * Created only when the redeem request answers code 2104 with non-empty data; the pay-password
     * check and the 2103 paths dismiss it if it is showing.
     */
    private PayPassDialog payPassDialog;
    /**
     * Replaced by a fresh adapter on every initGeecardBanner call, including each search filter
     * result and each detail toggle.
     */
    GeeCardBannerV3Adapter geeCardBannerAdapter;
    /**
     * Kept so the previous watcher can be removed before a new one is added. Without that, every
     * card-list reload would leave an extra watcher that filters an outdated list.
     */
    private TextWatcher searchTextWatcher;
    /**
     * Public and static, so it can be set from outside this activity. When onResume finds it true
     * it reloads the card list once and clears it again.
     */
    public static boolean isrefreshInfo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below, or every lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_geecardhomev3);
        StatusBarUtil.setStatusBarColor(getWindow(), getResources().getColor(R.color.white));
        StatusBarUtil.setStatusBarLightMode(getWindow());
        //初始化剪贴板
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // One shared loading dialog; each request shows it and its callback dismisses it, so
        // overlapping requests all use the same instance.
        loadingDialog = LoadingDialog.getInstance(this);
        showcardfaceLl = findViewById(R.id.ll_geecardhomeactv3_showcardface);
        picIv = findViewById(R.id.iv_geecardhomeactv3_cardpic);
        applyCardTv = findViewById(R.id.tv_geecardhomeactv3_applycard);
        cardViewpager = findViewById(R.id.viewpager_geecardhomeactv3);
        viewPagerIndicator = (ViewPagerIndicator) findViewById(R.id.indicator_geecardhomeactv3);
        codeTogetCardLl = findViewById(R.id.ll_geecardhomeactv3_codetogetcard);
        codeTogetCardTv = findViewById(R.id.tv_geecardhomeactv3_codetogetcard);
        billRv = findViewById(R.id.rv_geecardhomeactv3_bill);
        nodataRl = findViewById(R.id.rl_nodata_geecardhomeactv3);
        verifyCodeRv = findViewById(R.id.rv_geecardhomeactv3_verifycode);
        noVerifyDataRl = findViewById(R.id.rl_nodata_geecardhomeactv3_verifycode);
        refreshCodeLl = findViewById(R.id.ll_geecardhomeactv3_refreshverifycode);
        rechargeLl = findViewById(R.id.ll_geecardhomeactv3_recharge);
        cvvCodeLl = findViewById(R.id.ll_geecardhomeactv3_cvvcode);
        billListLl = findViewById(R.id.ll_geecardhomeactv3_billlist);
        logOffLl = findViewById(R.id.ll_geecardhomeactv3_logoff);
        usecardTipsLl = findViewById(R.id.ll_geecardhomeactv3_usecardtips);
        nocardRl = findViewById(R.id.rl_geecardhomev3_nocard);
        bankCardVpLl = findViewById(R.id.ll_geecardhomeactv3_bankcardvp);
        showCardDetailLl = findViewById(R.id.ll_geecardhomeactv3_showdetail);
        hideCardDetailLl = findViewById(R.id.ll_geecardhomeactv3_hidedetail);
        showHideDetailLl = findViewById(R.id.ll_geecardhomeactv3_showhidedetail);
        equityLl = findViewById(R.id.ll_geecardhomeactv3_equity);
        backLl = findViewById(R.id.ll_back_geecardhomeactv3);
        billTitleTv = findViewById(R.id.tv_geecardhomeactv3_bill);
        searchEt = findViewById(R.id.et_geecardhomev3_search);
        //初始化账单recyclerview
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(GeeCardHomeV3Activity.this, LinearLayoutManager.VERTICAL);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setScrollEnabled(false);
        billRv.setLayoutManager(layoutManager);
        // An empty adapter is attached up front, so the RecyclerView has an adapter before any
        // bills arrive; getCardBill fills it later.
        billListAdapter = new BillListAdapter(new ArrayList<>());
        billRv.setAdapter(billListAdapter);
        //初始化获取验证码recyclerview
        CustomLinearLayoutManager layoutManager2 = new CustomLinearLayoutManager(GeeCardHomeV3Activity.this, LinearLayoutManager.VERTICAL);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager2.setScrollEnabled(false);
        verifyCodeRv.setLayoutManager(layoutManager2);
        verifyCodeListAdapter = new VerifyCodeListAdapter(new ArrayList<>());
        verifyCodeRv.setAdapter(verifyCodeListAdapter);
        //请求我的数据列表
        doGetMyApplyCardlist();
        //兑换码领卡 弹窗
        codeTogetCardTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new redeem dialog is built on every tap instead of reusing the earlier one.
                showCodeAddDialog();
            }
        });
        usecardTipsLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This key is appended to the notice path in getGetUserTips, and the returned
                // content is shown in an alert.
                doGetUserTips("notice.gee.card.usage");
            }
        });
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back closes only this activity.
                finish();
            }
        });
    }

    //刷新卡列表
    public void refreshCardList() {
        doGetMyApplyCardlist();
    }

    //刷新bannder图
    public void refreshGeecardBanner(List<MyGeeCardV3Bean> myGeeCardV3Beans) {
        initGeecardBanner(cardViewpager, viewPagerIndicator, myGeeCardV3Beans, true);
    }

    //设置cvv码弹窗
    private void showCvvCodeDialog(String codeStr) {
        cvvCodeDialog = new Dialog(GeeCardHomeV3Activity.this);
        cvvCodeDialog.setContentView(R.layout.dialog_showcvvcode);
        Window window = cvvCodeDialog.getWindow();
        TextView codeTv = window.findViewById(R.id.tv_showcvvcodedialog_code);
        TextView copyTv = window.findViewById(R.id.tv_showcvvcodedialog_copy);
        TextView sureTv = window.findViewById(R.id.tv_showcvvcodedialog_sure);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = (int) (d.getWidth() * 0.9);
        p.gravity = Gravity.CENTER;
        // Appending "" hands setText a String, and a null codeStr is shown as the text "null".
        codeTv.setText(codeStr + "");
        copyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //创建ClipData对象
                ClipData clipData = ClipData.newPlainText("text", codeStr);
                //添加ClipData对象到剪切板中
                myClipboard.setPrimaryClip(clipData);
                CommUtils.showToast(getResources().getString(R.string.copied));
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cvvCodeDialog.dismiss();
            }
        });
        // Clears the window's default background so only the inflated layout draws the dialog's
        // look.
        cvvCodeDialog.getWindow().setBackgroundDrawable(null);
        // The width and gravity edited on p take effect only once they are written back here,
        // before show.
        window.setAttributes(p);
        cvvCodeDialog.show();
    }

    //显示添加兑换码的弹窗
    private void showCodeAddDialog() {
        codeToAddGeeCardDialog = new Dialog(GeeCardHomeV3Activity.this);
        codeToAddGeeCardDialog.setContentView(R.layout.dialog_codeaddgeecard);
        Window window = codeToAddGeeCardDialog.getWindow();
        EditText editText = (EditText) window.findViewById(R.id.et_codeaddgeecarddialog_code);
        TextView addTv = (TextView) window.findViewById(R.id.tv_codeaddgeecarddialog_add);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = (int) (d.getWidth() * 0.9);
        p.gravity = Gravity.CENTER;
        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String inputstr = editText.getText().toString();
                // An empty input only shows a toast and keeps the dialog open; whitespace-only
                // input is not empty for TextUtils and is sent as typed.
                if (TextUtils.isEmpty(inputstr)) {
                    CommUtils.showToast(getResources().getString(R.string.pleaseinputcodetogetcard));
                } else {
                    // The dialog closes before the request, so a failed redeem leaves it closed
                    // and the user has to reopen it.
                    codeToAddGeeCardDialog.dismiss();
                    codeTogetCardCode = inputstr;
                    //请求 兑换码领卡
                    doCodeToGetCard(inputstr);
                }
            }
        });
        codeToAddGeeCardDialog.getWindow().setBackgroundDrawable(null);
        window.setAttributes(p);
        codeToAddGeeCardDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Debug trace marking each resume.
        CommLogger.d("GeeCardHomev3act onresume1111111111111");
        setmCurrentContext(this);
        //刷新主页
        if (isrefreshInfo) {
            doGetMyApplyCardlist();
            isrefreshInfo = false;
        }
    }

    //初始化banner图片控件，viewpager（轮播图）
    private void initGeecardBanner(ViewPager cardViewpager, ViewPagerIndicator viewPagerIndicator, List<MyGeeCardV3Bean> myGeeCardBeans, boolean isrefresh) {
        geeCardBannerAdapter = new GeeCardBannerV3Adapter(GeeCardHomeV3Activity.this, loadingDialog, cardViewpager, myGeeCardBeans, isrefresh, this);
        cardViewpager.setAdapter(geeCardBannerAdapter);
        // Keeps two pages on each side of the current one alive, so neighbouring card faces need
        // not be rebuilt while swiping.
        cardViewpager.setOffscreenPageLimit(2);//预加载的页数
        viewPagerIndicator.setViewPager(cardViewpager, myGeeCardBeans.size());
        // ViewPager clamps an out-of-range item itself. currentChoosenIndex is clamped separately
        // below, because it is also used to index the list directly.
        cardViewpager.setCurrentItem(currentChoosenIndex);//初始为第0张，可改成当前需要显示第几张，从0开始
        //banner被选中事件
        if (myGeeCardBeans.size() > 0) {
            // Example: index 3 with two cards becomes 1, the last page, which get() can index
            // safely.
            if (currentChoosenIndex >= myGeeCardBeans.size()) {
                currentChoosenIndex = myGeeCardBeans.size() - 1;
            }
            // This explicit call covers the initial page, because the page-change listener is
            // added only after setCurrentItem and cannot hear it.
            if (myGeeCardBeans.get(currentChoosenIndex).isMyCard()) {
                setChoosenListener(true, myGeeCardBeans, currentChoosenIndex);
            } else {
                setChoosenListener(false, myGeeCardBeans, currentChoosenIndex);
            }
        }
        /**
         * ViewPager  滑动时间监听
         */
        cardViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(final int position) {
                // Stored first, because the detail, equity and recharge handlers read the index
                // when clicked.
                currentChoosenIndex = position;
                if (myGeeCardBeans.get(position).isMyCard()) {
                    setChoosenListener(true, myGeeCardBeans, position);
                } else {
                    setChoosenListener(false, myGeeCardBeans, position);
                }
                //处理显示信息按钮
                if (myGeeCardBeans.get(position).isShowDetai()) {
                    showCardDetailLl.setVisibility(View.GONE);
                    hideCardDetailLl.setVisibility(View.VISIBLE);
                } else {
                    showCardDetailLl.setVisibility(View.VISIBLE);
                    hideCardDetailLl.setVisibility(View.GONE);
                }
            }
        });
    }

    //设置被选中的bannder图
    private void setChoosenListener(boolean isMyCard, List<MyGeeCardV3Bean> myGeeCardBeans, int position) {
        if (isMyCard) {
            // The bill title and the refresh-code button exist only for owned cards; the
            // placeholder branch hides them again.
            billTitleTv.setVisibility(View.VISIBLE);
            refreshCodeLl.setVisibility(View.VISIBLE);
            codeTogetCardLl.setVisibility(View.GONE);
            //请求 我的卡账单列表
            doGetCardBill(myGeeCardBeans.get(position).getCardId());
            //获取验证码
            doGetCardVerifyCode(myGeeCardBeans.get(position).getCardId());
            //public 卡id值，后面点击操作时候的卡id 就以这个为准，切换卡时要更新
            cardIdPublic = myGeeCardBeans.get(position).getCardId();
            cardNoPublic = myGeeCardBeans.get(position).getCardNumber();
            // An unusable owned card hides recharge and the detail toggle, while bills and codes
            // still load.
            if (myGeeCardBeans.get(position).isUsable()) {
                rechargeLl.setVisibility(View.VISIBLE);
                showHideDetailLl.setVisibility(View.VISIBLE);
            } else {
                rechargeLl.setVisibility(View.GONE);
                showHideDetailLl.setVisibility(View.GONE);
            }
            billListLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(GeeCardHomeV3Activity.this, BillListV2Activity.class);
                    // Reads cardIdPublic at click time, so the id belongs to the card selected
                    // when tapped, not when wired.
                    intent.putExtra("cardid", cardIdPublic);
                    startActivity(intent);
                }
            });
            showCardDetailLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCardDetailLl.setVisibility(View.GONE);
                    hideCardDetailLl.setVisibility(View.VISIBLE);
                    // The detail flag lives on the bean. The banner is rebuilt from the same list
                    // so the adapter renders the current page with the new flag, and
                    // currentChoosenIndex keeps the same page selected.
                    myGeeCardBeans.get(currentChoosenIndex).setShowDetai(true);
                    initGeecardBanner(cardViewpager, viewPagerIndicator, myGeeCardBeans, false);
                }
            });
            hideCardDetailLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCardDetailLl.setVisibility(View.VISIBLE);
                    hideCardDetailLl.setVisibility(View.GONE);
                    // Mirror of the show handler: the flag is cleared and the banner rebuilt at
                    // the same index.
                    myGeeCardBeans.get(currentChoosenIndex).setShowDetai(false);
                    initGeecardBanner(cardViewpager, viewPagerIndicator, myGeeCardBeans, false);
                }
            });
            equityLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(GeeCardHomeV3Activity.this,GeeCardEquityActivity.class);
                    Bundle bundle = new Bundle();
                    // The bean travels through the Bundle as a Serializable. The cast succeeds
                    // only if MyGeeCardV3Bean implements Serializable; otherwise it throws
                    // ClassCastException.
                    bundle.putSerializable("card",(Serializable) myGeeCardBeans.get(currentChoosenIndex));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            rechargeLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(GeeCardHomeV3Activity.this, CardRechargeV3Activity.class);
                    intent.putExtra("cardid", cardIdPublic);
                    intent.putExtra("cardno", myGeeCardBeans.get(currentChoosenIndex).getCardNumber());
                    // Recharge minimum, maximum and fee rate come from the card's correlation
                    // object, so the recharge screen can check amounts without another request.
                    intent.putExtra("min", myGeeCardBeans.get(currentChoosenIndex).getCorrelation().getRechargeMin());
                    intent.putExtra("max", myGeeCardBeans.get(currentChoosenIndex).getCorrelation().getRechargeMax());
                    intent.putExtra("rate", myGeeCardBeans.get(currentChoosenIndex).getCorrelation().getFeeRecharge());
                    startActivity(intent);
                }
            });
            refreshCodeLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured when this handler was wired, while the other
                    // handlers read currentChoosenIndex at click time.
                    doGetCardVerifyCode(myGeeCardBeans.get(position).getCardId());
                }
            });
        }
        //不是我的卡  ，那么就是申请卡美元
        else {
            // Recharge and the detail toggle are visible on the placeholder too, but their taps
            // only open the apply screen.
            rechargeLl.setVisibility(View.VISIBLE);
            showHideDetailLl.setVisibility(View.VISIBLE);
            //无数据，我的卡申请卡-》去申请卡界面，还能用来显示隐藏缺省页
            codeTogetCardLl.setVisibility(View.GONE);
            billRv.setVisibility(View.GONE);
            nodataRl.setVisibility(View.GONE);
            refreshCodeLl.setVisibility(View.GONE);
            billTitleTv.setVisibility(View.GONE);
            verifyCodeRv.setVisibility(View.GONE);
            noVerifyDataRl.setVisibility(View.GONE);
            // The bill-list button on the placeholder page also leads to applying for a card.
            billListLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(GeeCardHomeV3Activity.this, ApplyCardV3Activity.class);
                    startActivity(intent);
                }
            });
            rechargeLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(GeeCardHomeV3Activity.this, ApplyCardV3Activity.class);
                    startActivity(intent);
                }
            });
            showCardDetailLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(GeeCardHomeV3Activity.this, ApplyCardV3Activity.class);
                    startActivity(intent);
                }
            });
            hideCardDetailLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(GeeCardHomeV3Activity.this, ApplyCardV3Activity.class);
                    startActivity(intent);
                }
            });
            equityLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(GeeCardHomeV3Activity.this, ApplyCardV3Activity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 卡余额
     */
    private void setCardBalance(String freezeNO, String cardid, ViewPager viewPagerGeeSearch, int selectPosition) {
        //请求余额
        doGetGeeCardBalance(cardid, viewPagerGeeSearch, selectPosition);
        //获取冻结状态
        doGetGeeCardFreezeState(freezeNO, viewPagerGeeSearch, selectPosition);
    }

    //根据 cardid 获取 卡余额
    public void doGetGeeCardBalance(String cardid, ViewPager viewPagerGeeSearch, int selectPosition) {
        Map<String, String> map = new HashMap<>();
        map.put("cardId", cardid);
        getGeeCardBalance(map, CommUtils.getPreference("token"), viewPagerGeeSearch, selectPosition);
    }

    /**
     * The callbacks follow the same pattern as the other requests here. On code 200 they use the
     * data, 9999 triggers LogoutUtils.Logout, any other code toasts the server message, and the
     * loading dialog is dismissed in every branch.
     */
    private void getGeeCardBalance(Map<String, String> map, String token, ViewPager viewPagerGeeSearch, int selectPosition) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/geecard/balance"), token, "", map,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // 在这里对请求失败的情况做统一处理
                        CommUtils.showToast(getResources().getString(R.string.networkerror));
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestSuccess(String result) throws Exception {
                        CommLogger.d("获取我的申请卡余额 原始数据" + result);
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("获取我的申请卡余额  返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                        if (resultBean.getCode() == 200) {
                            String data = resultBean.getData();
                            JSONObject jsonObject = JSON.parseObject(data);
                            String balance = jsonObject.getString("balance");
                            // selectPosition is used as a child index of the pager, not an adapter
                            // position. The balance TextView is looked up inside that child.
                            View child = viewPagerGeeSearch.getChildAt(selectPosition);
                            TextView mycardPriceTv = child.findViewById(R.id.tv_geecardbanner_mycardprice);
                            // The balance is shown after a "$" prefix, as formatted by
                            // CommUtils.subZeroAndDot.
                            mycardPriceTv.setText("$" + CommUtils.subZeroAndDot(balance));
                        } else if (resultBean.getCode() == 9999) {
                            LogoutUtils.Logout(GeeCardHomeV3Activity.this);
                        } else {
                            CommUtils.showToast(resultBean.getMsg());
                        }
                        // Dismissed after every result branch, so the dialog never outlives the
                        // response.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    //根据 freezeNo 获取 冻结状态
    public void doGetGeeCardFreezeState(String freezeNO, ViewPager viewPagerGeeSearch, int selectPosition) {
        // Looks the freeze up by freezeNo rather than by card id.
        Map<String, String> map = new HashMap<>();
        map.put("freezeNo", freezeNO);
        getGeeCardFreezeState(map, CommUtils.getPreference("token"), viewPagerGeeSearch, selectPosition);
    }

    /**
     * Only the amount from the response is shown; it is prefixed with the localized freeze label
     * and "$".
     */
    private void getGeeCardFreezeState(Map<String, String> map, String token, ViewPager viewPagerGeeSearch, int selectPosition) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/freeze/info"), token, "", map,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // 在这里对请求失败的情况做统一处理
                        CommUtils.showToast(getResources().getString(R.string.networkerror));
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestSuccess(String result) throws Exception {
                        CommLogger.d("获取我的申请卡冻结状态 原始数据" + result);
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("获取我的申请卡冻结状态 返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                        if (resultBean.getCode() == 200) {
                            String data = resultBean.getData();
                            JSONObject jsonObject = JSON.parseObject(data);
                            String amount = jsonObject.getString("amount");
                            String status = jsonObject.getString("status");
                            View child = viewPagerGeeSearch.getChildAt(selectPosition);
                            TextView freezeamnTv = child.findViewById(R.id.tv_geecardbanner_freezeamount);
                            freezeamnTv.setText(getResources().getString(R.string.freeze) + "$" + CommUtils.subZeroAndDot(amount));

                        } else if (resultBean.getCode() == 9999) {
                            LogoutUtils.Logout(GeeCardHomeV3Activity.this);
                        } else {
                            CommUtils.showToast(resultBean.getMsg());
                        }
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    //获取当前view
    private View getCurrentView(ViewPager cardViewpager) {
        try {
            int position = cardViewpager.getCurrentItem();
            for (int i = 0; i < cardViewpager.getChildCount(); i++) {
                View child = cardViewpager.getChildAt(i);
                ViewPager.LayoutParams lp = (ViewPager.LayoutParams) child.getLayoutParams();
                Field f = lp.getClass().getDeclaredField("position");
                f.setAccessible(true);
                int mPosition = (Integer) f.get(lp);
                if (!lp.isDecor && position == mPosition) {
                    return child;
                }
            }
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
        return null;
    }

    //注销弹窗
    protected void showLogoffDialog(String cardid) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.suretologoff));
        // A null listener on cancel just closes the dialog.
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        builder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //请求注销
                doLogOffCard(cardid);
            }
        });
        builder.create().show();
    }

    //计算百分数
    private double divide(int num, int total) {
        BigDecimal high = new BigDecimal((float) num / (float) total);
        return high.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    //使用卡Tip
    protected void showUsecardTipsDialog(String tips) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(tips);
        builder.setPositiveButton(getResources().getString(R.string.sure), null);
        builder.create().show();
    }

    /**
     * 卡账单列表
     */
    public void doGetCardBill(String cardId) {
        Map<String, String> map = new HashMap<>();
        map.put("cardId", cardId);
        map.put("pageNum", "1");
        map.put("pageSize", "5");
        getCardBill(map, CommUtils.getPreference("token"));
    }

    /**
     * The response parses straight into MyCardV3BillListBean, whose rows hold the bills.
     */
    private void getCardBill(Map<String, String> map, String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/card/v2/trade"), token, "", map,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // 在这里对请求失败的情况做统一处理
                        CommUtils.showToast(getResources().getString(R.string.networkerror));
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestSuccess(String result) throws Exception {
                        CommLogger.d("获取我的卡账单 原始数据" + result);
                        MyCardV3BillListBean myCardV3BillListBean = JSON.parseObject(result, MyCardV3BillListBean.class);
                        CommLogger.d("获取我的卡账单  返回值" + "status: " + myCardV3BillListBean.getCode() + "message: " + myCardV3BillListBean.getMsg() + "data: " + myCardV3BillListBean.getRows());
                        if (myCardV3BillListBean.getCode() == 200) {
                            List<MyCardV3BillListBean.CardBill> billBeans = myCardV3BillListBean.getRows();
                            // A non-empty page replaces the adapter's list and shows the
                            // RecyclerView. An empty page shows the no-data view instead.
                            if (billBeans.size() > 0) {
                                billRv.setVisibility(View.VISIBLE);
                                nodataRl.setVisibility(View.GONE);
                                //初始化适配器数据，并且刷新，直接在设置适配器里的集合就行
                                billListAdapter.dataList = billBeans;
                                billListAdapter.notifyDataSetChanged();
                            } else {
                                billRv.setVisibility(View.GONE);
                                nodataRl.setVisibility(View.VISIBLE);
                            }
                        } else if (myCardV3BillListBean.getCode() == 9999) {
                            LogoutUtils.Logout(GeeCardHomeV3Activity.this);
                        } else {
                            CommUtils.showToast(myCardV3BillListBean.getMsg());
                        }
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 获取可申请卡列表
     */
    public void doGetCanApplyCardlist(List<MyGeeCardV3Bean> myGeeCardV3Beans) {
        Map<String, String> map = new HashMap<>();
        getCanApplyCardlist(map, CommUtils.getPreference("token"), myGeeCardV3Beans);
    }

    /**
     * No loadingDialog.show here. The dialog shown by getMyApplyCardlist is still up on its
     * success path and is dismissed at the end of this callback.
     */
    private void getCanApplyCardlist(Map<String, String> map, String token, List<MyGeeCardV3Bean> myGeeCardV3Beans) {
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/card/v2/bins"), token, "", map,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // 在这里对请求失败的情况做统一处理
                        CommUtils.showToast(getResources().getString(R.string.networkerror));
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestSuccess(String result) throws Exception {
                        CommLogger.d("获取我的申请卡列表 原始数据" + result);
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("获取可申请卡列表  返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                        if (resultBean.getCode() == 200) {
                            String data = resultBean.getData();
                            List<CanApplyGeeCardV3Bean> canApplyGeeCardBeans = JSON.parseArray(data, CanApplyGeeCardV3Bean.class);
                            // Any non-empty list of applyable bins adds exactly one placeholder
                            // bean with myCard false; the bins themselves are not kept. Example:
                            // two owned cards and three bins give three pages, the last being the
                            // apply placeholder.
                            if (canApplyGeeCardBeans.size() > 0) {
                                MyGeeCardV3Bean geeCardBean = new MyGeeCardV3Bean();
                                geeCardBean.setMyCard(false);
                                myGeeCardV3Beans.add(geeCardBean);
                            }
                            //初始化banner控件
                            initGeecardBanner(cardViewpager, viewPagerIndicator, myGeeCardV3Beans, false);
                            //初始化搜索对象utils
                            CardFilterUtils filterUtils = new CardFilterUtils(myGeeCardV3Beans, new CardFilterUtils.FilterCallback() {
                                @Override
                                public void onSuccess(List<MyGeeCardV3Bean> filterList) {
                                    refreshGeecardBanner(filterList);
                                    nocardRl.setVisibility(View.GONE);
                                    bankCardVpLl.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onError(String result) {
                                    nocardRl.setVisibility(View.VISIBLE);
                                    bankCardVpLl.setVisibility(View.GONE);
                                    CommLogger.d("");
                                }
                            });
                            //搜索
                            if (searchTextWatcher != null) {
                                searchEt.removeTextChangedListener(searchTextWatcher);
                            }
                            searchTextWatcher = new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    String searchStr = searchEt.getText().toString();
                                    // Every keystroke returns the selection to the first page,
                                    // because the filtered list may be shorter than the old index.
                                    currentChoosenIndex =0;
                                    // Clearing the search restores the pager and rebuilds it from
                                    // the full list, not from the last filter result.
                                    if (TextUtils.isEmpty(searchStr)) {
                                        nocardRl.setVisibility(View.GONE);
                                        bankCardVpLl.setVisibility(View.VISIBLE);
                                        initGeecardBanner(cardViewpager, viewPagerIndicator, myGeeCardV3Beans, true);
                                    } else {
                                        filterUtils.getFilter().filter(searchStr);
                                    }
                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            };
                            searchEt.addTextChangedListener(searchTextWatcher);
                        } else if (resultBean.getCode() == 9999) {
                            LogoutUtils.Logout(GeeCardHomeV3Activity.this);
                        } else {
                            CommUtils.showToast(resultBean.getMsg());
                        }
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 获取我的卡列表
     */
    public void doGetMyApplyCardlist() {
        Map<String, String> map = new HashMap<>();
        getMyApplyCardlist(map, CommUtils.getPreference("token"));
    }

    /**
     * On success the loading dialog stays up on purpose; getCanApplyCardlist dismisses it after
     * the banner is built. That is why only the error branch dismisses it here.
     */
    private void getMyApplyCardlist(Map<String, String> map, String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/card/v2/"), token, "", map,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // 在这里对请求失败的情况做统一处理
                        CommUtils.showToast(getResources().getString(R.string.networkerror));
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestSuccess(String result) throws Exception {
                        CommLogger.d("获取我的申请卡列表 原始数据" + result);
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("获取我的申请卡列表  返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                        if (resultBean.getCode() == 200) {
                            String data = resultBean.getData();
                            // The parsed list goes on to doGetCanApplyCardlist, which may add the
                            // placeholder entry to it.
                            List<MyGeeCardV3Bean> myGeeCardV3Beans = JSON.parseArray(data, MyGeeCardV3Bean.class);
                            //修改请求的源数据getCanApplyCardlist
                            doGetCanApplyCardlist(myGeeCardV3Beans);
                        } else if (resultBean.getCode() == 9999) {
                            LogoutUtils.Logout(GeeCardHomeV3Activity.this);
                        } else {
                            CommUtils.showToast(resultBean.getMsg());
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                    }
                });
    }

    //panpass回调
    @Override
    public void inputPass(String token, String payPass) {

        //请求 支付声码
        doSurePayCoin(token, payPass);
    }


    /**
     * The token argument is sent as the "token" form field, separate from the session token used
     * as the header. The password is RSA-encrypted with RsaUtils.publicKey. If encryption throws,
     * the stack trace is printed and no request is sent.
     */
    public void doSurePayCoin(String token, String payPass) {
        Map<String, String> map = new HashMap<>();
        try {
            map.put("token", token);
            String newpass = RsaUtils.encryptByPublicKey(RsaUtils.publicKey, payPass);
            map.put("paypass", newpass);

            postSurePayCoin(map, CommUtils.getPreference("token"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Code 200 closes the pay dialog, toasts and reloads the card list. Code 2103 closes it and
     * opens SetPaypassActivity. Any other code toasts and leaves the pay dialog open for another
     * try.
     */
    private void postSurePayCoin(Map<String, String> map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/paypass/check"), token, map,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // 在这里对请求失败的情况做统一处理
                        CommUtils.showToast(getResources().getString(R.string.networkerror));
                        // Dismissed without the isShowing check used by the other requests.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestSuccess(String result) throws Exception {
                        CommLogger.d("请求支付  原始数据: " + result);
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求支付  返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                        if (resultBean.getCode() == 200) {
                            if (payPassDialog != null && payPassDialog.isShowing()) {
                                payPassDialog.dismiss();
                            }
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            CommUtils.showToast(resultBean.getMsg());
                            //刷新列表
                            doGetMyApplyCardlist();
                        } else if (resultBean.getCode() == 9999) {
                            LogoutUtils.Logout(GeeCardHomeV3Activity.this);
                        } else if (resultBean.getCode() == 2103) {
                            CommUtils.showToast(resultBean.getMsg());
                            if (payPassDialog != null && payPassDialog.isShowing()) {
                                payPassDialog.dismiss();
                            }
                            Intent intent = new Intent(GeeCardHomeV3Activity.this, SetPaypassActivity.class);
                            startActivity(intent);
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        } else {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            CommUtils.showToast(resultBean.getMsg());
                        }
                    }
                });
    }

    /**
     * 用户注销卡
     */
    public void doLogOffCard(String cardId) {
        Map<String, String> map = new HashMap<>();
        map.put("cardId", cardId);
        getLogOffCard(map, CommUtils.getPreference("token"));
    }

    private void getLogOffCard(Map<String, String> map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/geecard/list"), token, map,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // 在这里对请求失败的情况做统一处理
                        CommUtils.showToast(getResources().getString(R.string.networkerror));
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestSuccess(String result) throws Exception {
                        CommLogger.d("获取注销卡 原始数据" + result);
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("获取注销卡  返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                        // On success the message is shown before the reload rebuilds the banner.
                        if (resultBean.getCode() == 200) {
                            CommUtils.showToast(resultBean.getMsg());
                            //刷新列表
                            doGetMyApplyCardlist();
                        } else if (resultBean.getCode() == 9999) {
                            LogoutUtils.Logout(GeeCardHomeV3Activity.this);
                        } else {
                            CommUtils.showToast(resultBean.getMsg());
                        }
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 兑换码领卡
     */
    public void doCodeToGetCard(String cardSign) {
        Map<String, String> map = new HashMap<>();
        map.put("cardSign", cardSign);
        getCodeToGetCard(map, CommUtils.getPreference("token"));
    }

    /**
     * Code 200 reloads the cards. Code 2104 with data opens a PayPassDialog built from that data,
     * with this activity as its callback; empty data only toasts. Code 2103 sends the user to set
     * a pay password.
     */
    private void getCodeToGetCard(Map<String, String> map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/geecard/receive"), token, map,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // 在这里对请求失败的情况做统一处理
                        CommUtils.showToast(getResources().getString(R.string.networkerror));
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestSuccess(String result) throws Exception {
                        CommLogger.d("获取兑换码领卡 原始数据" + result);
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("获取兑换码领卡  返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                        if (resultBean.getCode() == 200) {
                            CommUtils.showToast(resultBean.getMsg());
                            //刷新列表
                            doGetMyApplyCardlist();
                        } else if (resultBean.getCode() == 2104) {
                            String data = resultBean.getData();
                            if (TextUtils.isEmpty(data)) {
                                CommUtils.showToast(resultBean.getMsg());
                            } else {
                                // The dialog is kept in payPassDialog so the pay-password check
                                // can dismiss it.
                                payPassDialog = new PayPassDialog(GeeCardHomeV3Activity.this, GeeCardHomeV3Activity.this, data);
                                payPassDialog.show();
                            }
                        } else if (resultBean.getCode() == 2103) {
                            CommUtils.showToast(resultBean.getMsg());
                            if (payPassDialog != null && payPassDialog.isShowing()) {
                                payPassDialog.dismiss();
                            }
                            Intent intent = new Intent(GeeCardHomeV3Activity.this, SetPaypassActivity.class);
                            startActivity(intent);
                        } else if (resultBean.getCode() == 9999) {
                            LogoutUtils.Logout(GeeCardHomeV3Activity.this);
                        } else {
                            CommUtils.showToast(resultBean.getMsg());
                        }
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 使用卡提示列表
     */
    public void doGetUserTips(String type) {
        Map<String, String> map = new HashMap<>();
        getGetUserTips(map, CommUtils.getPreference("token"), type);
    }

    /**
     * The "content" field of the response data is shown in a plain alert through
     * showUsecardTipsDialog.
     */
    private void getGetUserTips(Map<String, String> map, String token, String type) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/notice/") + type, token, "", map,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // 在这里对请求失败的情况做统一处理
                        CommUtils.showToast(getResources().getString(R.string.networkerror));
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestSuccess(String result) throws Exception {
                        CommLogger.d("获取用户使用须知 原始数据" + result);
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("获取用户使用须知  返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                        if (resultBean.getCode() == 200) {
                            String data = resultBean.getData();
                            JSONObject jsonObject = JSON.parseObject(data);
                            String content = jsonObject.getString("content");
                            showUsecardTipsDialog(content);
                        } else if (resultBean.getCode() == 9999) {
                            LogoutUtils.Logout(GeeCardHomeV3Activity.this);
                        } else {
                            CommUtils.showToast(resultBean.getMsg());
                        }
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 请求 获取验证码
     */
    public void doGetCardVerifyCode(String cardid) {
        Map<String, String> map = new HashMap<>();
        map.put("cardId", cardid);
        getCardVerifyCode(map, CommUtils.getPreference("token"));
    }

    /**
     * A non-empty list replaces the adapter data; an empty one shows the no-data view instead.
     */
    private void getCardVerifyCode(Map<String, String> map, String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/card/v2/code"), token, "", map,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // 在这里对请求失败的情况做统一处理
                        CommUtils.showToast(getResources().getString(R.string.networkerror));
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestSuccess(String result) throws Exception {
                        CommLogger.d("获取我的卡验证码 原始数据" + result);
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("获取我的卡验证码  返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                        if (resultBean.getCode() == 200) {
                            String data = resultBean.getData();
                            List<CardVerifyCodeBean> verifyCodeBeans = JSON.parseArray(data, CardVerifyCodeBean.class);
                            if (verifyCodeBeans.size() > 0) {
                                verifyCodeRv.setVisibility(View.VISIBLE);
                                noVerifyDataRl.setVisibility(View.GONE);
                                //初始化适配器数据，并且刷新，直接在设置适配器里的集合就行
                                verifyCodeListAdapter.dataList = verifyCodeBeans;
                                verifyCodeListAdapter.notifyDataSetChanged();
                            } else {
                                verifyCodeRv.setVisibility(View.GONE);
                                noVerifyDataRl.setVisibility(View.VISIBLE);
                            }
                        } else if (resultBean.getCode() == 9999) {
                            LogoutUtils.Logout(GeeCardHomeV3Activity.this);
                        } else {
                            CommUtils.showToast(resultBean.getMsg());
                        }
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 账单 recyclerview 的适配器
     */
    private class BillListAdapter extends RecyclerView.Adapter<BillListAdapter.ViewHolder> {
        private List<MyCardV3BillListBean.CardBill> dataList;

        /**
         * Takes the given list as is, without copying; later swaps assign dataList directly.
         */
        private BillListAdapter(List<MyCardV3BillListBean.CardBill> dataList1) {
            dataList = dataList1;
        }

        @Override
        public BillListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mycardbill, parent, false);
            BillListAdapter.ViewHolder holder = new BillListAdapter.ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(BillListAdapter.ViewHolder holder, int position) {
            MyCardV3BillListBean.CardBill data = dataList.get(position);
            // The amount text from CommUtils.subZeroAndDot is followed directly by the currency
            // code, with no separator.
            holder.tradeAmtTv.setText(CommUtils.subZeroAndDot(data.getAmount()) + data.getCurrency());
            holder.empowerAmtTv.setText(data.getMerchant());
            holder.timeTv.setText(data.getTradeTime());
            // Type and status are joined with a hyphen into one label.
            holder.stateTv.setText(data.getType()+"-"+data.getStatus());
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so a null swap cannot crash layout.
            return dataList == null ? 0 : dataList.size();
        }

        /**
         * Holds the four row TextViews, looked up once per inflated row.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView tradeAmtTv;
            TextView stateTv;
            TextView empowerAmtTv;
            TextView timeTv;

            public ViewHolder(View itemView) {
                super(itemView);
                tradeAmtTv = itemView.findViewById(R.id.tv_itemmycardbill_tradeamount);
                stateTv = itemView.findViewById(R.id.tv_itemmycardbill_state);
                empowerAmtTv = itemView.findViewById(R.id.tv_itemmycardbill_empoweramount);
                timeTv = itemView.findViewById(R.id.tv_itemmycardbill_date);
            }
        }
    }

    /**
     * 获取验证码 recyclerview 的适配器
     */
    private class VerifyCodeListAdapter extends RecyclerView.Adapter<VerifyCodeListAdapter.ViewHolder> {
        private List<CardVerifyCodeBean> dataList;

        /**
         * Stores the list reference without copying, like the bill adapter.
         */
        private VerifyCodeListAdapter(List<CardVerifyCodeBean> dataList1) {
            dataList = dataList1;
        }

        @Override
        public VerifyCodeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mycardverifycode, parent, false);
            VerifyCodeListAdapter.ViewHolder holder = new VerifyCodeListAdapter.ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(VerifyCodeListAdapter.ViewHolder holder, int position) {
            CardVerifyCodeBean data = dataList.get(position);
            // Appending "" always hands setText a String, so the int resource-id overload is never
            // chosen, and a null value shows as "null".
            holder.timeTv.setText(data.getCreateTime() + "");
            holder.codeTv.setText(data.getCode() + "");
        }

        @Override
        public int getItemCount() {
            // Same null-safe count as the bill adapter.
            return dataList == null ? 0 : dataList.size();
        }

        /**
         * Caches the code and time views of one row.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView timeTv;
            TextView codeTv;

            public ViewHolder(View itemView) {
                super(itemView);
                codeTv = itemView.findViewById(R.id.tv_itemmycardverifycode_code);
                timeTv = itemView.findViewById(R.id.tv_itemmycardverifycode_time);
            }
        }
    }


}
