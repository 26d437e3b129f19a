/*
 * Shows the user's cards in a swipeable banner, the selected card's recent transactions, balance
 * and frozen amount, and the action buttons for that card, and lets the user redeem a code for a
 * new card. Loading runs as a chain: onCreateView calls doGetMyApplyCardlist, whose success
 * requests the applicable-card list, which may append one placeholder page before calling
 * initSecondBanner to bind the pager and wire the buttons for the first page and for every later
 * page change. For a page holding an owned card, the bill, balance and frozen-amount requests run
 * and write into the bill list and into that page's view, which getPageView finds. Code redemption
 * may answer that a trade password is needed; a PayPassDialog then calls back inputPass, which
 * checks the password and reloads the card list. Every request sends the stored "token" preference
 * as a header, uses the one loadingDialog field, logs out on code 9999 and, for codes it does not
 * handle specially, toasts the server message.
 */
package com.ixrenia.bepay.geecard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.RSA.RsaUtils;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.account.ui.SetPaypassActivity;
import com.ixrenia.bepay.bean.CanApplyGeeCardBean;
import com.ixrenia.bepay.bean.MyCardBillListBean;
import com.ixrenia.bepay.bean.MyGeeCardBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.geecard.adapter.GeeCardBannerAdapter;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.CustomLinearLayoutManager;
import com.ixrenia.bepay.view.PayPassDialog;
import com.lwj.widget.viewpagerindicator.ViewPagerIndicator;

import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 卡首页
 */
public class GeeCardHomeFragment extends Fragment implements PayPassDialog.PaypassCallBack{
    private ViewPager cardViewpager;
    private ViewPagerIndicator viewPagerIndicator;
    private RecyclerView billRv;
    private RelativeLayout nodataRl;
    private LinearLayout rechargeLl;
    private LinearLayout cvvCodeLl;
    private LinearLayout billListLl;
    private LinearLayout logOffLl;
    private LinearLayout usecardTipsLl;
    /**
     * Obtained from the activity in onCreateView; only the CVV dialog's copy button uses it.
     */
    private ClipboardManager myClipboard;
    /**
     * Created once with an empty list. getCardBill later swaps its dataList for each response's
     * rows, so the same adapter instance stays attached to billRv.
     */
    private BillListAdapter billListAdapter;
    private LinearLayout codeTogetCardLl;
    private TextView codeTogetCardTv;
    private LinearLayout showcardfaceLl;
    private ImageView picIv;
    private TextView applyCardTv;
    private LoadingDialog loadingDialog;//提交时的加载动画
    private Dialog cvvCodeDialog;
    private Dialog codeToAddGeeCardDialog;
    /**
     * Assigned only when the redemption request answers 2104; postSurePayCoin and the 2103
     * branches dismiss it if it is still showing.
     */
    private PayPassDialog payPassDialog;//支付密码框
    /**
     * Card id of the owned-card page selected most recently. The bill-list and cancel buttons read
     * it when clicked, not when wired, so they act on the last owned card selected; selecting the
     * placeholder page leaves it unchanged.
     */
    private String cardIdPublic="";
    private String cardNoPublic="";
    private String codeTogetCardCode="";
    /**
     * Public and static, so it can be set without a reference to this fragment instance; onResume
     * reloads the cards when it is true and then resets it.
     */
    public static boolean isrefreshInfo = false;//刷新标识
    /**
     * Inflates the layout, binds the views, attaches an initially empty bill adapter and starts
     * the card-list request. The card-dependent buttons (recharge, CVV, bill list, cancel) get
     * their click listeners only later, in initSecondBanner, after both list requests succeed.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_geecard,container,false);
        myClipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        loadingDialog = LoadingDialog.getInstance(getContext());
        showcardfaceLl=(LinearLayout)view.findViewById(R.id.ll_geecardhomefrag_showcardface);
        picIv  = (ImageView)view.findViewById(R.id.iv_geecardhomefrag_cardpic);
        applyCardTv=(TextView) view.findViewById(R.id.tv_geecardhomefrag_applycard);
        cardViewpager =(ViewPager)view.findViewById(R.id.viewpager_geecardhomefrag);//卡片轮播
        viewPagerIndicator=(ViewPagerIndicator)view.findViewById(R.id.indicator_geecardhomefrag);//指示器
        codeTogetCardLl=(LinearLayout)view.findViewById(R.id.ll_geecardfrag_codetogetcard);
        codeTogetCardTv=(TextView)view.findViewById(R.id.tv_geecardfrag_codetogetcard);
        billRv=(RecyclerView) view.findViewById(R.id.rv_geecardfrag_bill);//流水
        nodataRl=(RelativeLayout) view.findViewById(R.id.rl_nodata_geecardfrag);//没有流水
        rechargeLl=(LinearLayout)view.findViewById(R.id.ll_geecardfrag_recharge);
        cvvCodeLl=(LinearLayout)view.findViewById(R.id.ll_geecardfrag_cvvcode);
        billListLl=(LinearLayout)view.findViewById(R.id.ll_geecardfrag_billlist);
        logOffLl=(LinearLayout)view.findViewById(R.id.ll_geecardfrag_logoff);
        usecardTipsLl=(LinearLayout)view.findViewById(R.id.ll_geecardfrag_usecardtips);
        // The project's own layout manager, with vertical scrolling of the bill list switched on.
        CustomLinearLayoutManager mLayoutManager = new CustomLinearLayoutManager(getContext(),OrientationHelper.VERTICAL);
        mLayoutManager.setOrientation(OrientationHelper.VERTICAL);// 设置为垂直布局，这也是默认的
        mLayoutManager.setScrollEnabled(true);//是否能竖向滑动
        billRv.setLayoutManager(mLayoutManager);
        // Starts empty, so getItemCount returns 0 until getCardBill replaces dataList with a
        // response's rows.
        billListAdapter=new BillListAdapter(new ArrayList<MyCardBillListBean.CardBill>());
        billRv.setAdapter(billListAdapter);
        //进入界面，先请求获取我的申请卡
        doGetMyApplyCardlist();
        codeTogetCardTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the redemption-code dialog; submitting it goes on to doCodeToGetCard.
                showCodeAddDialog();
            }
        });
        usecardTipsLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getGetUserTips appends this key to the notice path, and the returned content is
                // shown in an alert.
                doGetUserTips("notice.gee.card.usage");
            }
        });
        return view;
    }

    /**
     * 查看cvv码
     * @param codeStr
     */
    private void showCvvCodeDialog(String codeStr) {
        // A new Dialog is built on every call and replaces the reference in cvvCodeDialog; sureTv
        // dismisses whatever dialog that field holds at click time.
        cvvCodeDialog=new Dialog(getContext());
        cvvCodeDialog.setContentView(R.layout.dialog_showcvvcode);
        Window window=cvvCodeDialog.getWindow();
        TextView codeTv=(TextView)window.findViewById(R.id.tv_showcvvcodedialog_code);
        TextView copyTv=(TextView)window.findViewById(R.id.tv_showcvvcodedialog_copy);
        TextView sureTv=(TextView)window.findViewById(R.id.tv_showcvvcodedialog_sure);
        Display d = getActivity().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams params = window.getAttributes(); // 获取对话框当前的参数值
        // Example: a 1080-pixel-wide display gives (int)(1080 × 0.9) = 972. The cast truncates, so
        // 1081 gives 972.9 and then 972 as well.
        params.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        params.gravity = Gravity.CENTER;
        // Prepending "" turns a null CVV into the text "null" instead of passing null to setText.
        codeTv.setText(""+codeStr);
        copyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creates a new text clip to put on the clipboard
                ClipData clip = ClipData.newPlainText("text", codeStr);
                // Set the clipboard's primary clip.
                myClipboard.setPrimaryClip(clip);
                CommUtils.showToast(getResources().getString(R.string.copied));
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cvvCodeDialog.dismiss();
            }
        });
        cvvCodeDialog.getWindow().setBackgroundDrawable(null);
        window.setAttributes(params);//set不要忘记  在设置dialog的背景为null后，params的一些属性才会起作用
        cvvCodeDialog.show();
    }

    /**
     * 兑换码领卡
     */
    private void showCodeAddDialog() {
        // Like the CVV dialog, a fresh Dialog is built per call, centred and sized to the same
        // fraction of the display width.
        codeToAddGeeCardDialog=new Dialog(getContext());
        codeToAddGeeCardDialog.setContentView(R.layout.dialog_codeaddgeecard);
        Window window=codeToAddGeeCardDialog.getWindow();
        EditText codeEt=(EditText)window.findViewById(R.id.et_codeaddgeecarddialog_code);
        TextView addTv=(TextView)window.findViewById(R.id.tv_codeaddgeecarddialog_add);
        Display d = getActivity().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams params = window.getAttributes(); // 获取对话框当前的参数值
        params.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        params.gravity = Gravity.CENTER;
        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code=codeEt.getText().toString();
                // Only an empty field is rejected here; any other text, including spaces only, is
                // sent to the server unchanged.
                if(TextUtils.isEmpty(code)){
                    CommUtils.showToast(getResources().getString(R.string.pleaseinputcodetogetcard));
                }else{
                    // The dialog is closed before the request starts, so after a rejected code the
                    // user has to reopen it and type the code again.
                    codeToAddGeeCardDialog.dismiss();
                    codeTogetCardCode=code;
                    doCodeToGetCard(code);
                }
            }
        });
        codeToAddGeeCardDialog.getWindow().setBackgroundDrawable(null);
        window.setAttributes(params);//set不要忘记  在设置dialog的背景为null后，params的一些属性才会起作用
        codeToAddGeeCardDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        CommLogger.d("GeeCardHomeFragment  onresume1111111111111");
      // The flag is used up here. A true value triggers one full reload through
      // doGetMyApplyCardlist and is reset at once, so a later resume does not reload unless the
      // flag is set again.
      if(isrefreshInfo){
          doGetMyApplyCardlist();
          isrefreshInfo=false;
      }
    }

    //卡片轮播
    private void initSecondBanner(ViewPager cardViewpager,ViewPagerIndicator viewPagerIndicator,List<MyGeeCardBean> myGeeCardBeans) {
        // The adapter receives the same list that the page listener below indexes, including any
        // placeholder appended by getCanApplyCardlist, so pager positions index into that list.
        cardViewpager.setAdapter(new GeeCardBannerAdapter(getActivity(), loadingDialog, cardViewpager, myGeeCardBeans));//数据绑定
        // ViewPager keeps pages within two positions of the current one attached, and getPageView
        // can only find attached pages. A balance or freeze response for a page further away finds
        // no view, and its value is not shown.
        cardViewpager.setOffscreenPageLimit(2);//预加载页数
        // The indicator gets the list size; for example, two owned cards plus a placeholder give
        // three positions.
        viewPagerIndicator.setViewPager(cardViewpager,myGeeCardBeans.size());
        cardViewpager.setCurrentItem(0);
        // With an empty list, no button gets a listener here and no bills are requested; the page
        // listener below is still added.
        if(myGeeCardBeans.size()>0) {
            // The page listener is added only after setCurrentItem(0), so it cannot report the
            // first page. Page 0 is therefore wired here, with the same steps onPageSelected uses
            // for other pages.
            if (myGeeCardBeans.get(0).isMyCard()) {//说明是我的卡
                codeTogetCardLl.setVisibility(View.GONE);
                // Requests the first page of this card's bills; the response fills billRv or shows
                // the empty view.
                doGetCardBill(myGeeCardBeans.get(0).getCardId());
                cardIdPublic = myGeeCardBeans.get(0).getCardId();
                cardNoPublic = myGeeCardBeans.get(0).getCardNo();
                // The listener reads cardIdPublic when clicked, so after swiping it opens the
                // bills of the last owned card selected.
                billListLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), BillListActivity.class);
                        intent.putExtra("cardid",cardIdPublic);
                        startActivity(intent);
                    }
                });
                //卡被冻结时不能充值
                if (myGeeCardBeans.get(0).getFreeze() == 2) {
                    // A freeze value of 2 turns the recharge button into a toast; any other value
                    // opens GeeCardRechargeActivity.
                    rechargeLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommUtils.showToast(getString(R.string.cardisfreeze));
                        }
                    });
                } else {
                    rechargeLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), GeeCardRechargeActivity.class);
                            intent.putExtra("cardid",cardIdPublic);
                            // The card number comes from the page-0 list entry at click time,
                            // while the card id comes from the shared field.
                            intent.putExtra("cardno", myGeeCardBeans.get(0).getCardNo());
                            startActivity(intent);
                        }
                    });
                }
                logOffLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling a card goes through a confirmation dialog before any request
                        // is sent.
                        showLogoffDialog(cardIdPublic);
                    }
                });
                cvvCodeLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The CVV comes from the card bean already loaded in the list, so showing
                        // it makes no request.
                        showCvvCodeDialog(myGeeCardBeans.get(0).getCvv());
                    }
                });
                //设置余额
                setCardBalance(myGeeCardBeans.get(0).getOrderNo(), myGeeCardBeans.get(0).getCardId(), cardViewpager, 0);
            } else {
                // The placeholder page (isMyCard false) shows the redemption-code row and hides
                // both the bill list and its empty view. Each of the four buttons only toasts that
                // a card must be applied for first.
                codeTogetCardLl.setVisibility(View.VISIBLE);
                billRv.setVisibility(View.GONE);
                nodataRl.setVisibility(View.GONE);
                billListLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommUtils.showToast(getResources().getString(R.string.pleaseapplycardfirst));
                    }
                });
                rechargeLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommUtils.showToast(getResources().getString(R.string.pleaseapplycardfirst));
                    }
                });
                logOffLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommUtils.showToast(getResources().getString(R.string.pleaseapplycardfirst));
                    }
                });
                cvvCodeLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommUtils.showToast(getResources().getString(R.string.pleaseapplycardfirst));
                    }
                });
            }
        }
        // Each page selection rewires the four buttons and reloads the data for that page, in the
        // same steps as the page 0 branch above. setOnClickListener replaces the previous handler,
        // so each button runs the handler of the most recently selected page.
        cardViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }
            @Override
            public void onPageSelected(int i) {
                // i is the selected position in the same list given to the adapter, so the
                // placeholder, when present, is the last index.
                if(myGeeCardBeans.get(i).isMyCard()){//说明是我的卡
                    codeTogetCardLl.setVisibility(View.GONE);
                    // removeAll with the list itself empties it, dropping the previous card's rows
                    // in place. If the new card has no bills, getCardBill hides billRv rather than
                    // assigning a new list.
                    if(billListAdapter.dataList!=null) {
                        billListAdapter.dataList.removeAll(billListAdapter.dataList);
                    }
                    doGetCardBill(myGeeCardBeans.get(i).getCardId());
                    // Updated before any click can run, so the bill-list and cancel buttons see
                    // this page's card id.
                    cardIdPublic=myGeeCardBeans.get(i).getCardId();
                    cardNoPublic=myGeeCardBeans.get(i).getCardNo();
                    billListLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(getContext(),BillListActivity.class);
                            intent.putExtra("cardid",cardIdPublic);
                            startActivity(intent);
                        }
                    });
                    //卡被冻结时不能充值
                    if(myGeeCardBeans.get(i).getFreeze()==2){
                        rechargeLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommUtils.showToast(getString(R.string.cardisfreeze));
                            }
                        });
                    }else{
                        rechargeLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(getContext(),GeeCardRechargeActivity.class);
                                intent.putExtra("cardid",cardIdPublic);
                                // The recharge screen gets the card number of position i, fixed
                                // when this listener was created.
                                intent.putExtra("cardno",myGeeCardBeans.get(i).getCardNo());
                                startActivity(intent);
                            }
                        });
                    }
                    logOffLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showLogoffDialog(cardIdPublic);
                        }
                    });
                    cvvCodeLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The CVV shown is the one for position i, read from the loaded bean.
                            showCvvCodeDialog(myGeeCardBeans.get(i).getCvv());
                        }
                    });
                    //设置余额
                    setCardBalance(myGeeCardBeans.get(i).getOrderNo(),myGeeCardBeans.get(i).getCardId(),cardViewpager,i);
                }else{
                    codeTogetCardLl.setVisibility(View.VISIBLE);
                    billRv.setVisibility(View.GONE);
                    nodataRl.setVisibility(View.GONE);
                    billListLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommUtils.showToast(getResources().getString(R.string.pleaseapplycardfirst));
                        }
                    });
                    rechargeLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommUtils.showToast(getResources().getString(R.string.pleaseapplycardfirst));
                        }
                    });
                    logOffLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommUtils.showToast(getResources().getString(R.string.pleaseapplycardfirst));
                        }
                    });
                    cvvCodeLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommUtils.showToast(getResources().getString(R.string.pleaseapplycardfirst));
                        }
                    });
                }
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * 设置卡片余额
     * */
    private void setCardBalance(String orderNo,String cardId,ViewPager viewPager,int count) {
        // Two independent requests run here, and both pass count through so their results land on
        // the same page. Each shows and later dismisses the same loadingDialog, so the first
        // response to arrive hides the loader even while the other is still pending.
        doGetGeeCardBalance(cardId,viewPager,count);
        //冻结金额
        doGetGeeCardFreezeState(orderNo,viewPager,count);
    }

    /**
     * 获取用户在卡上的余额
     * @param cardId 卡id
     */
    public void doGetGeeCardBalance(String cardId,ViewPager viewPager,int count){
        // The only parameter is cardId; the header token is read from the stored "token"
        // preference.
        Map<String,String> map=new HashMap<>();
        map.put("cardId",cardId);
        getGeeCardBalance(map, CommUtils.getPreference("token"),viewPager,count);
    }


    /**
     * GETs the balance for one card. On 200 it reads "balance" from the data object and writes it
     * into the banner page at position count.
     */
    private void getGeeCardBalance(Map map, String token,ViewPager viewPager,int count) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/geecard/balance"), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取我的申请卡余额 原始数据" + result);
                // ResultBean holds a code, a message and a data string, and the data string is
                // parsed as JSON a second time below.
                ResultBean resultBean= JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取我的申请卡余额  返回值"+"status: "+resultBean.getCode()+"message: "+resultBean.getMsg()+"data: "+resultBean.getData());
                if (resultBean.getCode()==200) {
                    JSONObject jsonObject=JSON.parseObject(resultBean.getData());
                    String balance=jsonObject.getString("balance");
                    // count is the page position used to find the attached banner page view. The
                    // balance is written there as "$" followed by the value from subZeroAndDot.
                    View pageView=getPageView(viewPager,count);
                    // pageView is null when the page is not attached or when getPageView cannot
                    // read the position field; the balance is then not shown and nothing else
                    // happens.
                    if(pageView!=null) {
                        TextView balanceTv=(TextView)pageView.findViewById(R.id.tv_geecardbanner_mycardprice);
                        balanceTv.setText("$"+ CommUtils.subZeroAndDot(balance));
                    }
                }else if(resultBean.getCode()==9999){//token失效
                    LogoutUtils.Logout(getContext());
                }else{
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                // isAdded() guards getResources(), which throws once the fragment is no longer
                // attached to an activity; the loader is dismissed either way.
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        });
    }

    /**
     * 获取卡的冻结金额
     * @param freezeNo
     */
    public void doGetGeeCardFreezeState(String freezeNo,ViewPager viewPager,int count){
        // setCardBalance fills freezeNo with the card's order number.
        Map<String,String> map=new HashMap<>();
        map.put("freezeNo",freezeNo);
        getGeeCardFreezeState(map, CommUtils.getPreference("token"),viewPager,count);
    }
    /**
     * GETs the frozen amount. On 200 it writes the localized freeze label, "$" and the formatted
     * "amount" into the page's frozen-amount text.
     */
    private void getGeeCardFreezeState(Map map, String token,ViewPager viewPager,int count) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/freeze/info"), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取我的申请卡冻结状态 原始数据" + result);
                ResultBean resultBean= JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取我的申请卡冻结状态 返回值"+"status: "+resultBean.getCode()+"message: "+resultBean.getMsg()+"data: "+resultBean.getData());
                if (resultBean.getCode()==200) {
                    JSONObject jsonObject=JSON.parseObject(resultBean.getData());
                    String frozenamount=jsonObject.getString("amount");
                    jsonObject.getString("status");
                    View pageView=getPageView(viewPager,count);
                    if(pageView!=null) {
                        TextView freezeamountTv=(TextView)pageView.findViewById(R.id.tv_geecardbanner_freezeamount);
                        // The label and the value are joined with no separator: the label text is
                        // followed directly by "$" and the formatted amount.
                        freezeamountTv.setText(getResources().getString(R.string.freeze)+"$" + CommUtils.subZeroAndDot(frozenamount));
                    }
                }else if(resultBean.getCode()==9999){
                    LogoutUtils.Logout(getContext());
                }else{
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        });
    }

    /**
     * Finds the attached child view that shows a given adapter position. ViewPager.LayoutParams
     * keeps each page's position in a non-public field, so the field is read by reflection. Decor
     * children are skipped because they are not pages. Returns null when no attached child has
     * that position or when the field cannot be read.
     */
    static View getPageView(ViewPager viewPager,int pagePosition){
        try{
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                final View child = viewPager.getChildAt(i);
                final ViewPager.LayoutParams layoutParams =
                        (ViewPager.LayoutParams) child.getLayoutParams();
                // getDeclaredField looks only at the runtime class of the params. If that class
                // does not declare "position" itself, NoSuchFieldException is thrown, and the
                // catch below turns it into a null result.
                Field f = layoutParams.getClass().getDeclaredField("position");
                f.setAccessible(true);
                // The field value is unboxed from Integer and compared with the requested
                // position.
                if (!layoutParams.isDecor && pagePosition == (Integer) f.get(layoutParams)) {
                    return child;
                }
            }
        }catch(NoSuchFieldException e){
        }catch(IllegalAccessException e){
        }
        return null;
    }

    /**
     * 找到当前view
     * @param viewPager
     * @return
     */
    private View getCurrentView(ViewPager viewPager){
        // Same reflective lookup as getPageView, but it compares against the pager's current item.
        // IllegalArgumentException is also caught and gives null.
        try{
            final int currentItem = viewPager.getCurrentItem();
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                final View child = viewPager.getChildAt(i);
                final ViewPager.LayoutParams layoutParams =
                        (ViewPager.LayoutParams) child.getLayoutParams();

                Field f = layoutParams.getClass().getDeclaredField("position"); //NoSuchFieldException
                f.setAccessible(true);
                int position = (Integer) f.get(layoutParams); //IllegalAccessException

                if (!layoutParams.isDecor && currentItem == position) {
                    return child;
                }
            }
        }catch(NoSuchFieldException e){
        }catch(IllegalArgumentException e){
        }catch(IllegalAccessException e){
        }
       return null;
    }

    /**
     * 弹出注销卡dialog
     */
    protected void showLogoffDialog(String cardid) {
        // The negative button has no listener, so cancelling only closes the dialog. Only the
        // positive button calls doLogOffCard, with the id the caller passed in, which callers read
        // from cardIdPublic at click time.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.suretologoff));
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        builder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doLogOffCard(cardid);
            }
        });
        builder.create().show();
    }
    //小数相除
    private double divide(int m, int n) {
        // The division happens in float before BigDecimal rounds to four places with HALF_UP.
        // Example: divide(1, 3) gives 1f/3 = 0.33333334, which rounds to 0.3333; divide(2, 3)
        // gives 0.6667. With n = 0 the float result is Infinity, or NaN for 0/0, and the
        // BigDecimal constructor throws NumberFormatException.
        BigDecimal b1 = new BigDecimal((float) m / n);
        return b1.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 弹出使用须知dialog
     */
    protected void showUsecardTipsDialog(String tips) {
        // The message is the notice content returned by the server. The only button is a confirm
        // button with no action.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(tips);
        builder.setPositiveButton(getResources().getString(R.string.sure), null);
        builder.create().show();
    }

    /**
     * 获取我的卡账单
     * @param cardId 卡id
     */
    public void doGetCardBill(String cardId){
        // Only the first page of five bills is requested. The full history is opened through
        // BillListActivity with the "cardid" extra.
        Map<String,String> map=new HashMap<>();
        map.put("cardId",cardId);
        map.put("pageNum","1");
        map.put("pageSize","5");
        getCardBill(map, CommUtils.getPreference("token"));
    }

    private void getCardBill(Map map, String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/geecard/trade"), token, "",map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取我的卡账单 原始数据" + result);
                MyCardBillListBean mycardBillListBean= JSON.parseObject(result, MyCardBillListBean.class);
                CommLogger.d("获取我的卡账单  返回值"+"status: "+mycardBillListBean.getCode()+"message: "+mycardBillListBean.getMsg()+"data: "+mycardBillListBean.getRows());
                if (mycardBillListBean.getCode()==200) {
                    // Non-empty rows replace the adapter's list and refresh it. Empty rows hide
                    // the list and show the no-data view instead.
                    if(mycardBillListBean.getRows().size()>0){
                        billRv.setVisibility(View.VISIBLE);
                        nodataRl.setVisibility(View.GONE);
                        // The adapter now holds the response's own list object, which
                        // onPageSelected later empties in place.
                        billListAdapter.dataList=mycardBillListBean.getRows();
                        billListAdapter.notifyDataSetChanged();
                    }else{
                        billRv.setVisibility(View.GONE);
                        nodataRl.setVisibility(View.VISIBLE);
                    }
                }else if(mycardBillListBean.getCode()==9999){//token失效
                    LogoutUtils.Logout(getContext());
                }else{
                    CommUtils.showToast(mycardBillListBean.getMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        });
    }

    /**
     * 获取可申请卡列表
     */
    public void doGetCanApplyCardlist(List<MyGeeCardBean> myGeeCardBeans){
        // Sends no parameters. The owned-card list is carried along so the callback can extend it
        // and hand it to initSecondBanner.
        Map<String,String> map=new HashMap<>();
        getCanApplyCardlist(map, CommUtils.getPreference("token"),myGeeCardBeans);
    }

    private void getCanApplyCardlist(Map map, String token,List<MyGeeCardBean> myGeeCardBeans) {
        // This request does not show the loader itself. It runs while the loader shown by
        // getMyApplyCardlist is still visible, and the dismiss in this callback ends that shared
        // loading state.
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/geecards/list"), token, "",map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取我的申请卡列表 原始数据" + result);
                ResultBean resultBean= JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取可申请卡列表  返回值"+"status: "+resultBean.getCode()+"message: "+resultBean.getMsg()+"data: "+resultBean.getData());
                if (resultBean.getCode()==200) {
                    List<CanApplyGeeCardBean> canApplyGeeCardBeans=JSON.parseArray(resultBean.getData(),CanApplyGeeCardBean.class);
                    //当有可申请的卡时，再添加一个按钮
                    if(canApplyGeeCardBeans.size()>0){
                        MyGeeCardBean myGeeCardBean=new MyGeeCardBean();
                        myGeeCardBean.setMyCard(false);
                        myGeeCardBeans.add(myGeeCardBean);
                    }
                    // On a non-200 answer the banner is not rebuilt, so the previous pages and
                    // button listeners remain.
                    initSecondBanner(cardViewpager,viewPagerIndicator,myGeeCardBeans);
                }else if(resultBean.getCode()==9999){//token失效
                    LogoutUtils.Logout(getContext());
                }else{
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        });
    }

    //请求获取我的申请卡
    public void doGetMyApplyCardlist() {
        // Start of the loading chain. It is called from onCreateView, from onResume when flagged,
        // and after a successful cancellation, redemption or password check.
        Map<String,String> map=new HashMap<>();
        getMyApplyCardlist(map, CommUtils.getPreference("token"));
    }

    private void getMyApplyCardlist(Map map, String token) {
        // On success this loader stays up and is dismissed by getCanApplyCardlist. Here, only the
        // error-toast branch and a network failure dismiss it.
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/geecard/list"), token, "",map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取我的申请卡列表 原始数据" + result);
                ResultBean resultBean= JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取我的申请卡列表  返回值"+"status: "+resultBean.getCode()+"message: "+resultBean.getMsg()+"data: "+resultBean.getData());
                if (resultBean.getCode()==200) {
                    // A 200 answer always continues to the second request, even with an empty
                    // list. With no owned and no applicable cards, initSecondBanner receives an
                    // empty list.
                    List<MyGeeCardBean> myGeeCardBeans=JSON.parseArray(resultBean.getData(),MyGeeCardBean.class);
                   doGetCanApplyCardlist(myGeeCardBeans);
                }else if(resultBean.getCode()==9999){//token失效
                    LogoutUtils.Logout(getContext());
                }else{
                    CommUtils.showToast(resultBean.getMsg());
                    if (loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.dismiss();
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        });
    }


    /**
     * 支付接口回调填入密码后请求支付
     *
     * @param token
     * @param paypass
     */
    @Override
    public void inputPass(String token, String paypass) {
        // Called back by PayPassDialog with a token and the typed password, which go straight into
        // the password check.
        doSurePayCoin(token,paypass);
    }

    /**
     * 支付接口，确认支付
     */
    public void doSurePayCoin(String token,String paypass) {
        Map<String,String> map=new HashMap<>();
        try {
            map.put("token",token);
            // The password is encrypted with RsaUtils' public key before it goes into the form.
            // The token argument travels in the body, while the stored session token goes in the
            // header.
            map.put("paypass", RsaUtils.encryptByPublicKey(RsaUtils.publicKey,paypass));
            postSurePayCoin(map, CommUtils.getPreference("token"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //确认支付
    private void postSurePayCoin(Map map, String token) {
        loadingDialog.show();
        // POSTs the encrypted password for checking. All branches below dismiss the loader
        // themselves, and only 200 triggers a reload.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/paypass/check"),token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("请求支付  原始数据: " + result);
                ResultBean resultBean= JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求支付  返回值"+"status: "+resultBean.getCode()+"message: "+resultBean.getMsg()+"data: "+resultBean.getData());
                // On success the password dialog and the loader are closed and the card list is
                // reloaded, so the card claimed with the code appears.
                if (resultBean.getCode()==200) {
                    if(payPassDialog!=null&&payPassDialog.isShowing()){
                        payPassDialog.dismiss();
                    }
                    if(loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                    CommUtils.showToast(resultBean.getMsg());
                    doGetMyApplyCardlist();
                }else if (resultBean.getCode()==9999) {//token失效
                    if(loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                    LogoutUtils.Logout(getContext());
                }else if(resultBean.getCode()==2103){//支付密码为空
                    CommUtils.showToast(resultBean.getMsg());
                    if(payPassDialog!=null&&payPassDialog.isShowing()){
                        payPassDialog.dismiss();
                    }
                    Intent intent=new Intent(getContext(), SetPaypassActivity.class);
                    startActivity(intent);
                    if(loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                }else{
                    if(loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                    CommUtils.showToast(resultBean.getMsg());
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }

            }
        });
    }

    /**
     * 注销卡
     * @param cardId
     */
    public void doLogOffCard(String cardId){
        // The confirmed card id is the only form parameter.
        Map<String,String> map=new HashMap<>();
        map.put("cardId",cardId);
        getLogOffCard(map, CommUtils.getPreference("token"));
    }

    private void getLogOffCard(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/geecard/list"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取注销卡 原始数据" + result);
                ResultBean resultBean= JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取注销卡  返回值"+"status: "+resultBean.getCode()+"message: "+resultBean.getMsg()+"data: "+resultBean.getData());
                if (resultBean.getCode()==200) {
                    CommUtils.showToast(resultBean.getMsg());
                    // A successful cancellation reloads the whole card list and rebuilds the
                    // banner.
                    doGetMyApplyCardlist();
                }else if(resultBean.getCode()==9999){
                    LogoutUtils.Logout(getContext());
                }else{
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        });
    }

    /**
     * 兑换码领卡
     * @param cardSign 兑换码
     */
    public void doCodeToGetCard(String cardSign){
        // The code the user typed goes to the server as cardSign.
        Map<String,String> map=new HashMap<>();
        map.put("cardSign",cardSign);
        getCodeToGetCard(map, CommUtils.getPreference("token"));
    }

    private void getCodeToGetCard(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/geecard/receive"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取兑换码领卡 原始数据" + result);
                ResultBean resultBean= JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取兑换码领卡  返回值"+"status: "+resultBean.getCode()+"message: "+resultBean.getMsg()+"data: "+resultBean.getData());
                if (resultBean.getCode()==200) {
                    CommUtils.showToast(resultBean.getMsg());
                    doGetMyApplyCardlist();
                }else if(resultBean.getCode()==2104) {//需要输入交易密码
                    String userid = resultBean.getData();
                    if(TextUtils.isEmpty(userid)){
                        CommUtils.showToast(resultBean.getMsg());
                    }else{
                        payPassDialog = new PayPassDialog(getActivity(), getActivity(), userid, GeeCardHomeFragment.this);
                        payPassDialog.show();
                    }
                }else if(resultBean.getCode()==2103){//支付密码为空
                    CommUtils.showToast(resultBean.getMsg());
                    if(payPassDialog!=null&&payPassDialog.isShowing()){
                        payPassDialog.dismiss();
                    }
                    Intent intent=new Intent(getContext(), SetPaypassActivity.class);
                    startActivity(intent);
                } else if(resultBean.getCode()==9999){
                    LogoutUtils.Logout(getContext());
                }else{
                    CommUtils.showToast(resultBean.getMsg());
                }
                // This dismissal runs for every code, including the 2104 branch that has just
                // opened the password dialog.
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        });
    }

    /**
     * 获取用户使用须知
     */
    public void doGetUserTips(String type){
        // No form parameters: the notice type becomes part of the path instead.
        Map<String,String> map=new HashMap<>();
        getGetUserTips(map, CommUtils.getPreference("token"),type);
    }

    private void getGetUserTips(Map map, String token,String type) {
        loadingDialog.show();
        // The type is appended directly to the string returned for "/bepay/notice/", for example
        // giving that path followed by "notice.gee.card.usage".
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/notice/")+type, token, "",map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取用户使用须知 原始数据" + result);
                ResultBean resultBean= JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取用户使用须知  返回值"+"status: "+resultBean.getCode()+"message: "+resultBean.getMsg()+"data: "+resultBean.getData());
                if (resultBean.getCode()==200) {
                    JSONObject jsonObject=JSON.parseObject(resultBean.getData());
                    // The "content" string from the data object becomes the alert's message text.
                    String content=jsonObject.getString("content");
                    showUsecardTipsDialog(content);
                }else if(resultBean.getCode()==9999){
                    LogoutUtils.Logout(getContext());
                }else{
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        });
    }


    /**
     * Adapter for the short bill list on this screen. As an inner class it uses the fragment's
     * getResources() for labels, and the fragment reads and assigns its dataList directly.
     */
    private class BillListAdapter extends RecyclerView.Adapter<BillListAdapter.ViewHolder> {
        private List<MyCardBillListBean.CardBill> dataList;
        private BillListAdapter(List<MyCardBillListBean.CardBill> dataList) {
            this.dataList = dataList;
        }
        @Override
        public BillListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mycardbill,parent,false);
            return new BillListAdapter.ViewHolder(view);
        }
        @Override
        public void onBindViewHolder(BillListAdapter.ViewHolder holder, int position) {
            MyCardBillListBean.CardBill dataBean=dataList.get(position);
            // Format: the label, two spaces, the formatted amount, then the currency appended with
            // no space. The authorized-amount line below follows the same pattern.
            holder.tradeAmtTv.setText(getResources().getString(R.string.trademoneyamount) + "  " + CommUtils.subZeroAndDot(dataBean.getTradeAmt()) + dataBean.getTradeCurrency());
            holder.empowerAmtTv.setText(getResources().getString(R.string.empowermoneyamount) + "  " + CommUtils.subZeroAndDot(dataBean.getAuthAmt()) + dataBean.getAuthCurrency());
            holder.timeTv.setText(dataBean.getAuthDate());
            // Each listed numeric state maps to its own string resource; a state that is not
            // listed leaves stateTv with whatever text it already had.
            switch (dataBean.getState()){
                case 0:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate0));
                    break;
                case 1:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate1));
                    break;
                case 2:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate2));
                    break;
                case 10:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate10));
                    break;
                case 11:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate11));
                    break;
                case 12:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate12));
                    break;
                case 13:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate13));
                    break;
                case 14:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate14));
                    break;
                case 15:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate15));
                    break;
                case 16:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate16));
                    break;
                case 17:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate17));
                    break;
                case 18:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate18));
                    break;
                case 30:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate30));
                    break;
                case 31:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate31));
                    break;
                case 32:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate32));
                    break;
                case 33:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate33));
                    break;
                case 34:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate34));
                    break;
                case 35:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate35));
                    break;
                case 36:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate36));
                    break;
                case 37:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate37));
                    break;
                case 38:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate38));
                    break;
                case 50:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate50));
                    break;
                case 99:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate99));
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return dataList == null ? 0 : dataList.size();
        }

        /**
         * Holds the four TextViews of one bill row, looked up once when the row is inflated.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView tradeAmtTv;
            TextView stateTv;
            TextView empowerAmtTv;
            TextView timeTv;
            public ViewHolder(View itemView) {
                super(itemView);
                tradeAmtTv = (TextView) itemView.findViewById(R.id.tv_itemmycardbill_tradeamount);
                stateTv = (TextView) itemView.findViewById(R.id.tv_itemmycardbill_state);
                empowerAmtTv = (TextView) itemView.findViewById(R.id.tv_itemmycardbill_empoweramount);
                timeTv = (TextView) itemView.findViewById(R.id.tv_itemmycardbill_date);
            }
        }

    }


}
