/*
 * Shows one gift card's details and lets the user buy it. It first loads the card by slug from an
 * external gift-card API, then asks the app backend for the price of the first denomination in the
 * chosen country, and that price response fills in the price, discount countdown, stock, quantity
 * controls, tabs and buy button. Region and denomination popups, the custom-value field and the
 * countdown's end each request the detail or the price again. Buying creates an order, requests
 * payment, and then either opens the payment info screen or a pay-password dialog whose input
 * comes back through inputPass. A search bottom sheet reuses the external card list, and static
 * flags checked in onResume let stacked detail screens close one another.
 */
package com.ixrenia.bepay.giftcard.v2;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.RSA.RsaUtils;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.account.ui.SetPaypassActivity;
import com.ixrenia.bepay.bean.GIftCardFIlterWordsBean;
import com.ixrenia.bepay.bean.GiftCardDetailPriceBean;
import com.ixrenia.bepay.bean.GiftCardHomeBean;
import com.ixrenia.bepay.bean.GiftCardHomeFiltersBean;
import com.ixrenia.bepay.bean.GiftCardV2DetailBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.pay.PayInfoV2Activity;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.FileUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.AutoHeightWebView;
import com.ixrenia.bepay.view.CustomLinearLayoutManager;
import com.ixrenia.bepay.view.PayPassDialog;
import com.ixrenia.bepay.view.ResizableImageView;
import com.ixrenia.bepay.view.StarBarView;
import com.ixrenia.bepay.view.UrlClickSpan;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pixplicity.sharp.Sharp;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.commonmark.node.Node;
import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;

/**
 * Implements PaypassCallBack so the PayPassDialog opened during payment can hand the entered
 * password back through inputPass.
 */
public class GiftCardDetailV2Activity extends BaseActivity implements PayPassDialog.PaypassCallBack {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_giftcarddetailv2);
        // The flag is static and onResume finishes the screen while it is true. Clearing it here
        // keeps a flag left over from an earlier instance from closing this new screen as soon as
        // it resumes.
        isFinishGiftcardV2DetailAct = false;
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);

        //读取国家过滤数据
        regionFilterList = JSON.parseArray(FileUtils.loadAssetTextAsString(this, "region.txt"), GiftCardHomeFiltersBean.class);

        // Non-null only when a search result started this screen, which passes "search". It
        // decides whether tapping a result or the "show all" footer also finishes this instance.
        isSearchOpen = getIntent().getStringExtra("issearch");

        myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The About tab starts selected. ItemsAdapter highlights the tab whose title equals this
        // value, and changeItemState switches on it.
        choosenItemsString = ITEM_ABOUT;

        // initView must run first because the listeners set next use the views it finds. initView
        // also starts the detail request.
        initView();
        initEventListener();
    }

    //礼品卡详情页返回键
    private LinearLayout backLl;
    private String isSearchOpen;
    /**
     * Title of the selected tab, one of the ITEM_ constants. It is kept across price responses, so
     * the highlight follows the title whenever the tab list is rebuilt.
     */
    private String choosenItemsString;
    private ResizableImageView posterIv;
    private TextView shortDescriptionTv, longDescriptionTv, oldPriceTv, priceTv, discountTv, subscribeTv, promoTv, promoDescriptionTv;
    private StarBarView ratingSBV;
    private LinearLayout subscribeLl, promoLl;
    private ImageView promoIv, copyPromoIv, regionDiscountIv;
    /**
     * Parsed from the bundled region asset and read only through getRegionImage.
     */
    List<GiftCardHomeFiltersBean> regionFilterList;
    private RecyclerView itemsRv, promoCodeRv, faqsRv, reviewsRv;
    private AutoHeightWebView descriptionWbv;
    private TextView titleTv, averageRatingTv, reviewCountTv;
    @SuppressLint("UseCompatLoadingForDrawables")
    private void initView() {
        backLl = findViewById(R.id.ll_back_giftcarddetailv2);
        posterIv = findViewById(R.id.iv_giftcarddetailv2_poster);
        shortDescriptionTv = findViewById(R.id.tv_giftcarddetailv2_shortdescription);
        longDescriptionTv = findViewById(R.id.tv_giftcarddetailv2_longdescription);
        oldPriceTv = findViewById(R.id.tv_giftcarddetailv2_oldprice);
        priceTv = findViewById(R.id.tv_giftcarddetailv2_price);
        discountTv = findViewById(R.id.tv_giftcarddetailv2_discount);
        ratingSBV = findViewById(R.id.sbv_giftcarddetailv2);
        subscribeLl = findViewById(R.id.ll_giftcarddetailv2_subscribesave);
        subscribeTv = findViewById(R.id.tv_giftcarddetailv2_subscribesave);
        promoIv = findViewById(R.id.iv_giftcarddetailv2_showpromo);
        promoTv = findViewById(R.id.tv_giftcarddetailv2_promo);
        promoDescriptionTv = findViewById(R.id.tv_giftcarddetailv2_promodescription);
        promoLl = findViewById(R.id.ll_giftcarddetailv2_promo);
        promoCodeRv = findViewById(R.id.rv_giftcarddetailv2_promo);
        showPromoRl = findViewById(R.id.rl_giftcarddetailv2_showpromo);
        regionDiscountIv = findViewById(R.id.iv_giftcarddetailv2_regiondiscount);
        copyPromoIv = findViewById(R.id.iv_giftcarddetailv2_copypromocode);
        itemsRv = findViewById(R.id.rv_giftcarddetailv2_items);
        descriptionWbv = findViewById(R.id.webview_giftcarddetailv2_description);
        titleTv = findViewById(R.id.tv_giftcarddetailv2_title);
        averageRatingTv = findViewById(R.id.tv_giftcarddetailv2_rating);
        reviewCountTv = findViewById(R.id.tv_giftcarddetailv2_reviewsCount);
        reviewsRv = findViewById(R.id.rv_giftcarddetailv2_reviews);
        copyPromoRl = findViewById(R.id.rl_giftcarddetailv2_copypromocode);
        faqsLl = findViewById(R.id.ll_giftcarddetailv2_faqs);
        faqsRv = findViewById(R.id.rv_giftcarddetailv2_faqs);
        scrollView = findViewById(R.id.scrollView_giftcarddetail);
        canBuyLl = findViewById(R.id.ll_giftcarddetailv2_canbuy);
        outOfStockLl = findViewById(R.id.ll_giftcarddetailv2_outofstock);
        regionTopLl = findViewById(R.id.ll_giftcarddetailv2_region);
        regionTopTv = findViewById(R.id.tv_giftcarddetailv2_region);
        regionTopIv = findViewById(R.id.iv_giftcarddetailv2_region);
        valueTopLl = findViewById(R.id.ll_giftcarddetailv2_value);
        valueTopTv = findViewById(R.id.tv_giftcarddetailv2_value);
        limitedStockLl = findViewById(R.id.ll_giftcarddetailv2_limitedstock);
        limitedStockTv = findViewById(R.id.tv_giftcarddetailv2_limitedstock);
        getOffLl = findViewById(R.id.ll_giftcarddetailv2_getoff);
        getOffDiscountTv = findViewById(R.id.tv_giftcarddetailv2_getoff);
        getOffHTv = findViewById(R.id.tv_giftcarddetailv2_getoff_h);
        getOffMTv = findViewById(R.id.tv_giftcarddetailv2_getoff_m);
        getOffSTv = findViewById(R.id.tv_giftcarddetailv2_getoff_s);
        lessCountTv = findViewById(R.id.tv_giftcarddetailv2_lesscount);
        addCountTv = findViewById(R.id.tv_giftcarddetailv2_addcount);
        buyCountRl = findViewById(R.id.rl_giftcarddetailv2_buycount);
        buyCountTv = findViewById(R.id.tv_giftcarddetailv2_buycount);
        buyNowRl = findViewById(R.id.lr_giftcarddetailv2_buynow);
        customValueTipsTv = findViewById(R.id.tv_giftcarddetailv2_customvaluetips);
        customValueTip2sTv = findViewById(R.id.tv_giftcarddetailv2_customvaluetips2);
        customValueLl = findViewById(R.id.ll_giftcarddetailv2_customvalue);
        customValueEt = findViewById(R.id.et_giftcarddetailv2_customvalue);
        searchLl = findViewById(R.id.ll_giftcarddetailv2_search);

        descriptionWbv.getSettings().setLoadsImagesAutomatically(true);
        promoIv.setColorFilter(getColor(R.color.greyBlack));
        copyPromoIv.setColorFilter(getColor(R.color.white));
        // Strikes through the pre-discount price, which is shown only when it differs from the
        // current price.
        oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Kept in a field because the countdown's end, region changes and the order JSON (as
        // "slug") all reuse it after this method returns.
        noStr = getIntent().getStringExtra("no");
        dogetGiftcardDetail(noStr);
    }


    /**
     * Country code used for every price request made from the denomination popup and for the
     * region popup's checkmark. Every detail response sets it to its initial country, including
     * responses to a region-specific request.
     */
    private String choosenRegionCode;
    private LoadingDialog loadingDialog;
    /**
     * Both popups are rebuilt each time a detail or price response arrives. The anchor views get
     * new click listeners that show the newest instance.
     */
    private ListPopupWindow pricePopWindow, regionPopWindow;
    private LinearLayout regionTopLl, valueTopLl, limitedStockLl, getOffLl, canBuyLl, outOfStockLl;
    /**
     * At most one countdown runs. The price handler cancels the old timer before starting another,
     * and onDestroy cancels it, so an old timer's onFinish cannot trigger an extra detail reload.
     */
    private DiscountTimeCount discountTimeCount;
    private TextView regionTopTv, valueTopTv, limitedStockTv, getOffDiscountTv, getOffHTv, getOffMTv, getOffSTv, lessCountTv
            , addCountTv, buyCountTv, customValueTipsTv, customValueTip2sTv;
    private ImageView regionTopIv;
    private EditText customValueEt;
    private RelativeLayout showPromoRl, buyCountRl, buyNowRl;
    private ClipboardManager myClipboard;
    private RelativeLayout copyPromoRl;

    /**
     * Back only finishes this screen. The search bar requests the first page of the card list with
     * the current query, and the response then opens the search sheet.
     */
    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dogetGiftCard("1");
            }
        });
    }


    private String noStr;

    /**
     * Quantity to buy, starting at 1. setCountAddLessListener resets it to 1 and the buy button
     * sends it as "amount". With a stock limit it never goes above stock_count, and it never goes
     * below 1.
     */
    private int countInt = 1;

    /**
     * Label of the denomination the last price response returned. PriceAdapter compares each row's
     * label with it, ignoring case, to place the checkmark.
     */
    private String choosenValueString;
    private LinearLayout searchLl;
    private BottomSheetDialog searchDialog;
    private SearchCardInfoAdapter searchCardInfoAdapter;

    /**
     * 展示查询信息的dialog
     *
     * @param cardInfos
     * @param totalCount
     */
    private void showSearchProductsDialog(List<GiftCardHomeBean.CardInfo> cardInfos, String totalCount) {
        searchDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        searchDialog.setContentView(R.layout.dialog_searchgiftcard);
        Window searchDialogWindow = searchDialog.getWindow();
        RecyclerView searchRv = searchDialogWindow.findViewById(R.id.rv_searchgiftcarddialog);
        final EditText searchEt = searchDialogWindow.findViewById(R.id.et_searchgiftcarddialog_search);
        TextView allResultTv = searchDialogWindow.findViewById(R.id.tv_searchgiftcarddialog_allresult);
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = searchDialogWindow.getAttributes(); //获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕宽度
        p.gravity = Gravity.BOTTOM;

        // query is shared with dogetGiftCard, so the text shown here is the filter the listed
        // results were fetched with.
        if (!TextUtils.isEmpty(query)) {
            searchEt.setText(query);
        }

        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed. Returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //做你的search操作，比如网络请求
                    String text = searchEt.getText().toString();
                    query = text;
                    CommUtils.hideKeyboardUseful(v);
                    refreshAllList();
                    return true;
                }
                return false;
            }
        });
        //垂直扫描
        CustomLinearLayoutManager manager2 = new CustomLinearLayoutManager(GiftCardDetailV2Activity.this, RecyclerView.VERTICAL);
        manager2.setOrientation(RecyclerView.VERTICAL);
        manager2.setScrollEnabled(true);
        searchRv.setLayoutManager(manager2);
        // The adapter starts with an empty list and then takes the given list object itself. A
        // later refreshAllList therefore empties the list the caller passed in.
        List<GiftCardHomeBean.CardInfo> dataList = new ArrayList<>();
        searchCardInfoAdapter = new SearchCardInfoAdapter(dataList, totalCount);
        searchRv.setAdapter(searchCardInfoAdapter);
        searchCardInfoAdapter.dataList = cardInfos;
        searchCardInfoAdapter.notifyDataSetChanged();

        searchDialog.getWindow().setBackgroundDrawable(null);
        searchDialogWindow.setAttributes(p);     //设置生效
        searchDialog.show();

    }


    /**
     * removeAll with the list itself as its argument empties it in place. Page 1 is then
     * requested, and the response assigns a new list to the adapter and notifies it.
     */
    private void refreshAllList() {
        if (searchCardInfoAdapter.dataList != null) {
            searchCardInfoAdapter.dataList.removeAll(searchCardInfoAdapter.dataList);
        }
        dogetGiftCard("1");
    }

    /**
     * Lists search results with one extra footer row at position dataList.size(). The footer is
     * present even when no card matched, as long as dataList is not null. cardCount holds the
     * server's total entry count as a string.
     */
    private class SearchCardInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_ITEM = 1;  //表示是item
        private static final int TYPE_FOOTER = 0;  //表示是footer

        private List<GiftCardHomeBean.CardInfo> dataList;
        private View headview;
        public FooterViewHolder footerTopViewHolder;
        public String cardCount;


        @Override
        public int getItemViewType(int position) {
            // With three cards, positions 0 to 2 are cards and position 3 is the footer.
            if (position == dataList.size()) {
                return TYPE_FOOTER;
            }
            return TYPE_ITEM;
        }

        private SearchCardInfoAdapter(List<GiftCardHomeBean.CardInfo> dataList, String cardCount) {
            this.dataList = dataList;
            this.cardCount = cardCount;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (TYPE_FOOTER == viewType) {
                headview = LayoutInflater.from(parent.getContext()).inflate(R.layout.footerview_searchgiftcarddialog, parent, false);
                footerTopViewHolder = new FooterViewHolder(headview);
                return footerTopViewHolder;
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_searchgiftcard, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


            if (holder instanceof ViewHolder) {
                // Only card holders index dataList. The footer position equals the size and would
                // be out of range here.
                GiftCardHomeBean.CardInfo cardInfo = dataList.get(position);
                final ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.titleTv.setText(cardInfo.getTitle());
                // Images are cached in memory and on disk at high priority. The failure image is
                // used both while loading and on error.
                RequestOptions options = new RequestOptions();
                options.skipMemoryCache(false);//不停用缓存
                options.diskCacheStrategy(DiskCacheStrategy.ALL);//缓存策略 all 为本地硬盘缓存。
                options.priority(Priority.HIGH);//高优先级加载
                options.error(R.mipmap.loadingpic_fail);
                options.placeholder(R.mipmap.loadingpic_fail);
                Glide.with(GiftCardDetailV2Activity.this).load(cardInfo.getCard_image_url()).apply(options).into(viewHolder.posterIv);

                // A null discount hides the badge. Otherwise it reads the "upto" string followed
                // by the value and "%", for example discount 12 gives the upto text then "12%".
                if (cardInfo.getDiscount() != null) {
                    viewHolder.disCountTv.setText(getResources().getString(R.string.upto) + cardInfo.getDiscount() + "%");
                    viewHolder.disCountTv.setBackground(getDrawable(R.drawable.banyuan_giftcarddiscount));
                    viewHolder.disCountTv.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.disCountTv.setVisibility(View.GONE);
                }

                // Opens a new detail screen for the tapped card's slug and marks it as opened from
                // search. If this screen was itself opened from search it finishes, so at most one
                // search-opened detail sits above the screen that started the search.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GiftCardDetailV2Activity.this, GiftCardDetailV2Activity.class);
                        intent.putExtra("no", cardInfo.getSlug());
                        intent.putExtra("issearch", "search");
                        startActivity(intent);
                        if (isSearchOpen != null) {
                            finish();
                        }
                    }
                });


            } else if (holder instanceof FooterViewHolder) {
                // cardCount must parse as an integer. A positive total shows the "show all"
                // footer, and zero falls through to the plain "result found" text without a click
                // action.
                if (Integer.valueOf(cardCount) > 0) {
                    final FooterViewHolder footerViewHolder = (FooterViewHolder) holder;

                    // The string resource's "%SSS" placeholder is replaced with the total, so a
                    // total of "42" puts 42 into the sentence. This is the server's total, counted
                    // before the local filter-word removal.
                    footerViewHolder.countTv.setText(getString(R.string.showallresult).replaceAll("%SSS", cardCount));
                    footerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When opened from search, this screen closes and sets
                            // isFinishAndSearch. The detail instance underneath then, in onResume,
                            // sets isShowSearchAllresult and closes too, which lands on
                            // GiftCardHomeFragment. Otherwise this instance sets the flag itself
                            // and closes.
                            if (isSearchOpen != null) {
                                finish();
                                isFinishAndSearch = true;
                                GiftCardHomeFragment.searchResultString = query;
                            } else {
                                GiftCardHomeFragment.searchResultString = query;
                                GiftCardHomeFragment.isShowSearchAllresult = true;
                                finish();
                            }
                        }
                    });
                } else {


                    ((FooterViewHolder) holder).countTv.setText(getString(R.string.resultfound) + cardCount);
                }

            }
        }

        /**
         * postGiftcardList calls this on every new response so the footer shows the latest total.
         */
        public void setCardCount(String cardCount) {
            this.cardCount = cardCount;
        }

        @Override
        public int getItemCount() {
            // One row per card plus the footer, or nothing while dataList is null.
            return dataList == null ? 0 : dataList.size() + 1;
        }


        /**
         * Card row holding title, rounded poster and discount badge.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv, disCountTv;
            RoundedImageView posterIv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                titleTv = itemView.findViewById(R.id.tv_itemsearchgiftcard_title);
                posterIv = itemView.findViewById(R.id.iv_itemsearchgiftcard_poster);
                disCountTv = itemView.findViewById(R.id.tv_itemsearchgiftcard_discount);

            }
        }

        /**
         * Footer row holding only the result-count text that is shown or clicked.
         */
        public class FooterViewHolder extends RecyclerView.ViewHolder {
            private TextView countTv;

            public FooterViewHolder(View itemView) {
                super(itemView);
                countTv = itemView.findViewById(R.id.tv_footerview_searchgiftcarddialog_allresult);

            }
        }

    }


    /**
     * Called from the detail response without opening the loading dialog. The dialog opened for
     * the detail request is still showing, and this price response is what closes it.
     */
    public void dogetGoodsPrice(final String cardId, final String country, final String denomination, GiftCardV2DetailBean giftCardV2DetailBean, String demoninationType) {

        // Country and denomination go as form parameters. The card id becomes part of the path in
        // getGiftCardPrice.
        final Map map = new HashMap();
        map.put("country", country);
        map.put("denomination", denomination);
        getGiftCardPrice(map, CommUtils.getPreference("token"), cardId, country, giftCardV2DetailBean, demoninationType);

    }



    /**
     *
     * @param cardId 修改礼品卡后传cardId
     * @param country 修改礼品卡后传region
     * @param denomination 修改礼品卡后传premomation
     * @param detailBean 商品详情bean
     */
    public void dogetGoodsPriceShowLoading(final String cardId, final String country, final String denomination, GiftCardV2DetailBean detailBean, String denominationType) {

        final Map map = new HashMap();
        map.put("country", country);
        map.put("denomination", denomination);
        loadingDialog.show();
        getGiftCardPrice(map, CommUtils.getPreference("token"), cardId, country, detailBean, denominationType);

    }

    /**
     * Fetches the price for one card, country and denomination from the app backend, then rebuilds
     * most of the page from it. On code 200 the data field is itself a JSON string, which is
     * parsed into the price bean. The denomination type argument picks between custom-value input
     * and stock-limited quantity. Code 9999 logs out, and any other code shows the server message.
     * The loading dialog is dismissed after every success outcome and after a network failure.
     */
    private void getGiftCardPrice(Map map, String token, String cardid, String country, final GiftCardV2DetailBean detailBean, final String demoninationtype) {
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/app/gift/price/") + cardid, token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean<String> resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("查询礼品卡价格  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());

                if (resultBean.getCode() == 200) {
                    final GiftCardDetailPriceBean cardInfo = JSON.parseObject(resultBean.getData(), GiftCardDetailPriceBean.class);

                    //商品是否缺货
                    if (cardInfo.isOut_of_stock()) {
                        canBuyLl.setVisibility(View.VISIBLE);
                        outOfStockLl.setVisibility(View.VISIBLE);
                        setCanbuyState(false);

                        //折扣和原价
                        if (cardInfo.getDenomination().getPrice().equals(cardInfo.getDenomination().getPrice_no_discount())) {
                            oldPriceTv.setVisibility(View.GONE);
                            discountTv.setVisibility(View.GONE);
                        } else {
                            oldPriceTv.setVisibility(View.VISIBLE);
                            discountTv.setVisibility(View.VISIBLE);
                            // A percent of "15" shows "-15%", and the old price shows in brackets
                            // followed by the usdt string resource.
                            discountTv.setText("-" + cardInfo.getDiscount().getPercent() + "%");
                            oldPriceTv.setText("(" + cardInfo.getDenomination().getPrice_no_discount() + getString(R.string.usdt) + ")");
                        }
                        //设置选择值
                        valueTopTv.setText(cardInfo.getDenomination().getLabel());
                        choosenValueString = cardInfo.getDenomination().getLabel();
                        //价格
                        priceTv.setText(cardInfo.getDenomination().getPrice() + getString(R.string.usdt));

                        setPriceSelect(valueTopLl, detailBean.getDenominations(), detailBean);
                    } else {
                        // In stock: buying is enabled before the discount, stock and type-specific
                        // controls are set up.
                        setCanbuyState(true);
                        canBuyLl.setVisibility(View.VISIBLE);
                        outOfStockLl.setVisibility(View.GONE);
                        //折扣和原价
                        if (cardInfo.getDenomination().getPrice().equals(cardInfo.getDenomination().getPrice_no_discount())) {
                            oldPriceTv.setVisibility(View.GONE);
                            discountTv.setVisibility(View.GONE);
                        } else {
                            oldPriceTv.setVisibility(View.VISIBLE);
                            discountTv.setVisibility(View.VISIBLE);
                            discountTv.setText("-" + cardInfo.getDiscount().getPercent() + "%");
                            oldPriceTv.setText("(" + cardInfo.getDenomination().getPrice_no_discount() + getString(R.string.usdt) + ")");
                        }
                        //设置选择值
                        valueTopTv.setText(cardInfo.getDenomination().getLabel());
                        choosenValueString = cardInfo.getDenomination().getLabel();
                        //价格
                        priceTv.setText(cardInfo.getDenomination().getPrice() + getString(R.string.usdt));

                        //折扣时间倒计时
                        //折扣百分比大于0才显示discount标签
                        if (Float.valueOf(cardInfo.getDiscount().getPercent()) > 0) {
                            regionDiscountIv.setVisibility(View.VISIBLE);
                            // Cancelling first matters because every price response can reach this
                            // point. A stacked old timer would keep ticking into the same views
                            // and reload the page when it ended.
                            if (discountTimeCount != null) {
                                discountTimeCount.cancel();
                                discountTimeCount = null;
                            }
                            // end_date is read as epoch milliseconds. If it is one hour ahead, the
                            // timer runs for 3,600,000 ms and ticks every second. If it has
                            // already passed, the bar is hidden and no timer starts, though the
                            // discounted price stays shown.
                            long discountEndTiime = Long.valueOf(cardInfo.getDiscount().getEnd_date());
                            long currentTimeMillis = System.currentTimeMillis();
                            CommLogger.d("现在时间戳：" + currentTimeMillis + "  倒计时取消时间戳：" + discountEndTiime);
                            if (discountEndTiime > currentTimeMillis) {
                                getOffDiscountTv.setText("Get " + cardInfo.getDiscount().getPercent() + "% OFF!");
                                getOffLl.setVisibility(View.VISIBLE);
                                remainingTime = discountEndTiime - currentTimeMillis;
                                discountTimeCount = new DiscountTimeCount(remainingTime, 1000);//构造CountDownTimer对象
                                discountTimeCount.start();
                            } else {
                                getOffLl.setVisibility(View.GONE);
                            }
                        } else {
                            //没有discount
                            getOffLl.setVisibility(View.GONE);
                            regionDiscountIv.setVisibility(View.GONE);
                        }

                        //stock_count < 10就显示limited stock
                        if (cardInfo.getStock_count() != null) {
                            int stockint = Integer.valueOf(cardInfo.getStock_count());
                            if (stockint >= 10) {
                                limitedStockLl.setVisibility(View.GONE);
                            } else {
                                limitedStockLl.setVisibility(View.VISIBLE);
                                limitedStockTv.setText("Hurry up! Only " + cardInfo.getStock_count() + " left in stock.");
                            }
                        }

                        //range 类型显示自定义金额输入框，fixed 类型按库存限制购买数量
                        CommLogger.d(" demoninationtype:::::::::" + demoninationtype);
                        if (demoninationtype.equals("range")) {
                            //自定义金额不限制购买数量
                            setCountAddLessListener("");
                            customValueLl.setVisibility(View.VISIBLE);
                            // The previous watcher carries the bounds of an earlier denomination,
                            // so it is removed before the field is reused.
                            if (customValueTextwatcher != null) {
                                customValueEt.removeTextChangedListener(customValueTextwatcher);
                            }
                            // Prefilled with the server's denomination. The previous watcher is
                            // already removed, so it does not see this setText. The new watcher is
                            // added afterwards and does not see it.
                            customValueEt.setText(cardInfo.getDenomination().getDenomination());

                            // The server's label must match one of the detail's denominations.
                            // With no match this returns null, and reading the min value throws.
                            GiftCardV2DetailBean.Denomination choosemDenomination = getChoosenDenomination(cardInfo.getDenomination().getLabel(), detailBean.getDenominations());
                            String mindenominationStr = choosemDenomination.getMin_denomination();
                            String maxdenominationStr = choosemDenomination.getMax_denomination();
                            String denominationstepStr = choosemDenomination.getCustom_denomination_step();
                            // The tips show min, max and step, each passed through
                            // CommUtils.subZeroAndDot, with bold captions rendered by
                            // Html.fromHtml.
                            String setLimitsHtml = "<strong>Min:</strong>  " + CommUtils.subZeroAndDot(mindenominationStr) + "  <strong>Max:</strong>  " + CommUtils.subZeroAndDot(maxdenominationStr) + "  <strong>Step:</strong>  " + CommUtils.subZeroAndDot(denominationstepStr);
                            customValueTipsTv.setText(Html.fromHtml(setLimitsHtml));

                            // The new watcher keeps this card id, country and detail, so later
                            // edits request prices for the same card. It is registered only after
                            // the pre-filled text is set.
                            customValueTextwatcher = new CustomValueTextwatcher(mindenominationStr, maxdenominationStr, denominationstepStr, cardid, country, detailBean);
                            setInputPriceEtListener();

                        } else {
                            //普通fixed商品   隐藏 custom value 的UI
                            setCanbuyState(true);
                            // Fixed denominations limit the quantity to the reported stock count.
                            // A null count goes through the same empty-string path as range, with
                            // no limit.
                            setCountAddLessListener(cardInfo.getStock_count());
                            customValueLl.setVisibility(View.GONE);
                        }

                        setPriceSelect(valueTopLl, detailBean.getDenominations(), detailBean);

                        //去购买
                        buyNowRl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JSONObject object = new JSONObject();
                                // Quantity goes as a string, so three cards give "3".
                                object.put("amount", countInt + "");
                                object.put("cardId", cardid);
                                object.put("country", country);
                                //根据customValueLl显示判断
                                if (customValueLl.getVisibility() == View.GONE) {
                                    object.put("denomination", cardInfo.getDenomination().getDenomination());
                                } else {
                                    object.put("denomination", customValueEt.getText().toString());
                                }
                                object.put("imgUrl", detailBean.getCard_image_url());
                                // The slug that started this screen, not the gift card id of the
                                // chosen denomination.
                                object.put("slug", noStr);
                                object.put("title", detailBean.getTitle());

                                CommLogger.d("下单的json：" + JSON.toJSONString(object));

                                doCreateOrder(JSON.toJSONString(object));
                            }
                        });

                    }
                    //items  About Reviews
                    List<String> stringList = new ArrayList<>();
                    stringList.add(ITEM_ABOUT);
                    if (cardInfo.getRedeem_instructions() != null) {
                        stringList.add(ITEM_REDEEM);
                    }
                    if (cardInfo.getTerms() != null) {
                        stringList.add(ITEM_TERMS);
                    }
                    if (detailBean.getBalance_check_content() != null) {
                        stringList.add(ITEM_BALANCE);
                    }
                    stringList.add(ITEM_REVIEWS);
                    itemsRv.setLayoutManager(new LinearLayoutManager(GiftCardDetailV2Activity.this, LinearLayoutManager.HORIZONTAL, false));
                    itemsRv.setAdapter(new ItemsAdapter(stringList, detailBean, cardInfo));
                } else if (resultBean.getCode() == 9999) {
                    // Code 9999 hands off to the shared logout helper instead of showing a
                    // message.
                    LogoutUtils.Logout(GiftCardDetailV2Activity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }

                // This also closes the dialog opened by the detail request, which leaves it
                // showing on success.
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

    //只查询价格，只刷新价格显示
    public void dogetGoodsPriceJustPrice(final String cardId, final String country, final String denomination) {

        final Map map = new HashMap();
        map.put("country", country);
        map.put("denomination", denomination);
        loadingDialog.show();
        getGiftCardPriceJustprice(map, CommUtils.getPreference("token"), cardId, country);

    }

    /**
     * Same endpoint and parameters as getGiftCardPrice, but it touches only the price views and
     * the loading dialog.
     */
    private void getGiftCardPriceJustprice(Map map, String token, String cardid, String country) {
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/app/gift/price/") + cardid, token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean<String> resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("查询礼品卡价格  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    final GiftCardDetailPriceBean cardInfo = JSON.parseObject(resultBean.getData(), GiftCardDetailPriceBean.class);

                    //折扣和原价
                    if (cardInfo.getDenomination().getPrice().equals(cardInfo.getDenomination().getPrice_no_discount())) {
                        oldPriceTv.setVisibility(View.GONE);
                        discountTv.setVisibility(View.GONE);
                    } else {
                        oldPriceTv.setVisibility(View.VISIBLE);
                        discountTv.setVisibility(View.VISIBLE);
                        discountTv.setText("-" + cardInfo.getDiscount().getPercent() + "%");
                        oldPriceTv.setText("(" + cardInfo.getDenomination().getPrice_no_discount() + getString(R.string.usdt) + ")");
                    }
                    //价格
                    priceTv.setText(cardInfo.getDenomination().getPrice() + getString(R.string.usdt));

                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(GiftCardDetailV2Activity.this);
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
     * Accepts an optional minus sign, digits and an optional fraction with at least one digit.
     * "25" and "25.5" pass, while ".5", "25." and "1e3" fail even though Float.valueOf accepts
     * them, so the watcher rejects those forms.
     */
    public static boolean isNumeric(String str) {
        if (str == null) {
            return false;
        }
        return str.matches("-?\\d+(\\.\\d+)?");
    }

    /**
     * Resets the quantity to 1 and styles the buttons for that state. The listeners capture the
     * stock string: when it is non-empty the count stops at that number, and when it is empty or
     * null the count is unbounded. The stock string is parsed again on each tap, so it must be an
     * integer.
     */
    private void setCountAddLessListener(final String stockcount) {
        //数量+-监听事件
        countInt = 1;
        buyCountTv.setText("Add " + countInt + " to Buy");
        addCountTv.setBackground(getDrawable(R.drawable.round_giftcardgreenbuy_right));
        lessCountTv.setBackground(getDrawable(R.drawable.round_grey_left));

        //加
        addCountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With stock "3", taps go 1 to 2 to 3, the plus button turns grey at 3, and
                // further taps change nothing.
                if (!TextUtils.isEmpty(stockcount)) {
                    if (countInt < Integer.valueOf(stockcount)) {
                        countInt++;
                        buyCountTv.setText("Add " + countInt + " to Buy");
                    }
                    if (countInt == Integer.valueOf(stockcount)) {
                        addCountTv.setBackground(getDrawable(R.drawable.round_grey_right));
                    } else {
                        addCountTv.setBackground(getDrawable(R.drawable.round_giftcardgreenbuy_right));
                    }
                } else {
                    //自定义金额 金额
                    countInt++;
                    buyCountTv.setText("Add " + countInt + " to Buy");
                }

                // Minus is green whenever there is something to subtract.
                if (countInt > 1) {
                    lessCountTv.setBackground(getDrawable(R.drawable.round_giftcardgreenbuy_left));
                } else {
                    lessCountTv.setBackground(getDrawable(R.drawable.round_grey_left));
                }
            }
        });

        //减
        lessCountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count never drops below 1, and minus greys out when it reaches 1.
                if (countInt > 1) {
                    countInt--;
                    buyCountTv.setText("Add " + countInt + " to Buy");
                    if (countInt == 1) {
                        lessCountTv.setBackground(getDrawable(R.drawable.round_grey_left));
                    } else {
                        lessCountTv.setBackground(getDrawable(R.drawable.round_giftcardgreenbuy_left));
                    }
                }

                // Leaving the stock limit turns plus green again. For example, going from 3 down
                // to 2 with stock 3 re-enables the plus style.
                if (!TextUtils.isEmpty(stockcount)) {
                    if (countInt == Integer.valueOf(stockcount)) {
                        addCountTv.setBackground(getDrawable(R.drawable.round_grey_right));
                    } else {
                        addCountTv.setBackground(getDrawable(R.drawable.round_giftcardgreenbuy_right));
                    }
                }
            }
        });
    }

    //自定义金额输入框 完成
    private CustomValueTextwatcher customValueTextwatcher;

    /**
     * Registers whichever watcher the latest range price response built. It is called after the
     * field's text is set, so the pre-filled value is not validated or re-priced.
     */
    private void setInputPriceEtListener() {
        customValueEt.addTextChangedListener(customValueTextwatcher);
    }


    /**
     * Drives the discount countdown. Each tick splits the remaining milliseconds into hour, minute
     * and second strings through CommUtils. At the end, the detail is loaded again without a
     * region, so the page returns to the card's initial country and the new discount state.
     */
    class DiscountTimeCount extends CountDownTimer {
        public DiscountTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            //计时完成时触发
            //倒计时结束 重新获取详情信息然后初始化界面
            dogetGiftcardDetail(noStr);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            //millisUntilFinished:距离倒计时结束还有多少毫秒；
            remainingTime = millisUntilFinished;
            String[] timeArray = CommUtils.convertMillisToTimeHMSarray(millisUntilFinished);
            getOffHTv.setText(timeArray[0]);
            getOffMTv.setText(timeArray[1]);
            getOffSTv.setText(timeArray[2]);
        }

    }


    /**
     * Static, so every instance of this activity writes the same value.
     */
    private static long remainingTime;

    /**
     * Stops the countdown so its onFinish cannot start a detail request for a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (discountTimeCount != null) {
            discountTimeCount.cancel();
            discountTimeCount = null;
        }
    }

    /**
     * false greys buy, plus and minus and makes them unclickable. true restores the green styles
     * and clickability. Minus stays grey at a count of 1, while plus is always green here
     * regardless of any stock limit.
     */
    private void setCanbuyState(boolean canbuy) {
        if (!canbuy) {
            buyNowRl.setBackground(getDrawable(R.drawable.round_giftcardcantbuygrey));
            lessCountTv.setBackground(getDrawable(R.drawable.round_grey_left));
            addCountTv.setBackground(getDrawable(R.drawable.round_grey_right));
            buyCountRl.setBackgroundColor(getColor(R.color.giftcardcantbuygrey));
            buyNowRl.setClickable(false);
            lessCountTv.setClickable(false);
            addCountTv.setClickable(false);
        } else {
            buyNowRl.setBackground(getDrawable(R.drawable.round_giftcardfilter));
            buyCountRl.setBackgroundColor(getColor(R.color.giftcardbuygreen));
            if (countInt == 1) {
                lessCountTv.setBackground(getDrawable(R.drawable.round_grey_left));
            } else {
                lessCountTv.setBackground(getDrawable(R.drawable.round_giftcardgreenbuy_left));
            }
            addCountTv.setBackground(getDrawable(R.drawable.round_giftcardgreenbuy_right));
            buyNowRl.setClickable(true);
            lessCountTv.setClickable(true);
            addCountTv.setClickable(true);
        }

    }

    /**
     * Returns the first denomination whose label equals the given one exactly, or null when none
     * does.
     */
    private GiftCardV2DetailBean.Denomination getChoosenDenomination(String denominationLabel, List<GiftCardV2DetailBean.Denomination> denominations) {
        for (int i = 0; i < denominations.size(); i++) {
            if (denominations.get(i).getLabel().equals(denominationLabel)) {
                return denominations.get(i);
            }
        }
        return null;
    }

    /**
     * Checks a typed custom value against the min, max and step of a range denomination. Only a
     * passing value re-prices the card and enables buying. The bounds are parsed to floats once,
     * when the watcher is built.
     */
    private class CustomValueTextwatcher implements TextWatcher {
        float minF, maxF, stepF;
        String cardId, country;
        GiftCardV2DetailBean detailBean;

        public CustomValueTextwatcher(String minDe, String maxDe, String stepDe, String cardId, String country, GiftCardV2DetailBean detail) {
            minF = Float.valueOf(minDe);
            maxF = Float.valueOf(maxDe);
            stepF = Float.valueOf(stepDe);
            this.cardId = cardId;
            this.country = country;
            this.detailBean = detail;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty field disables buying, hides the old price and discount, and blanks the
            // price so no stale amount stays visible.
            if (!TextUtils.isEmpty(s.toString())) {
                String inputText = s.toString();
                try {
                    // Partial input such as "-" or "." makes Float.valueOf throw. The catch below
                    // then disables buying.
                    float inputFloat = Float.valueOf(inputText);
                    // Min and max are compared as floats. With min 10, typing "25" first sees "2",
                    // which is below min: the tips turn red and buying is disabled until "25"
                    // arrives.
                    if (inputFloat < minF) {
                        customValueTipsTv.setTextColor(getColor(R.color.marketred));
                        customValueTip2sTv.setVisibility(View.VISIBLE);
                        customValueTip2sTv.setText("Custome value must be greater than" + CommUtils.subZeroAndDot(minF + "") + ".");
                        setCanbuyState(false);
                    } else if (inputFloat > maxF) {
                        customValueTipsTv.setTextColor(getColor(R.color.marketred));
                        customValueTip2sTv.setVisibility(View.VISIBLE);
                        customValueTip2sTv.setText("Custome value must be less than" + CommUtils.subZeroAndDot(maxF + "") + ".");
                        setCanbuyState(false);

                    } else if (new BigDecimal(inputText).subtract(new BigDecimal(Float.toString(minF))).remainder(new BigDecimal(Float.toString(stepF))).signum() != 0) {
                        customValueTipsTv.setTextColor(getColor(R.color.marketred));
                        customValueTip2sTv.setVisibility(View.VISIBLE);
                        customValueTip2sTv.setText("Custome value step is" + CommUtils.subZeroAndDot(stepF + "") + ".");
                        setCanbuyState(false);
                    } else {
                        customValueTip2sTv.setVisibility(View.GONE);
                        //正常刷新价格
                        if (isNumeric(inputText)) {
                            customValueTipsTv.setTextColor(getColor(R.color.greyBlack));
                            setCanbuyState(true);
                            // Every accepted keystroke sends its own price request with the
                            // loading dialog, so typing "250" past "25" requests prices twice.
                            dogetGoodsPriceJustPrice(cardId, country, inputText);
                        } else {
                            customValueTipsTv.setTextColor(getColor(R.color.marketred));
                            setCanbuyState(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    setCanbuyState(false);
                }
            } else {
                setCanbuyState(false);
                oldPriceTv.setVisibility(View.GONE);
                discountTv.setVisibility(View.GONE);
                priceTv.setText("");
            }
        }
    }

    private ScrollView scrollView;


    /**
     * Builds a new popup each call but reuses one PriceAdapter, swapping in the new list. Choosing
     * a range row requests the price at its minimum, and a fixed row at its own denomination. Both
     * use the row's own gift card id and the current region, and the response rebuilds this popup
     * again.
     */
    private void setPriceSelect(final LinearLayout popView, final List<GiftCardV2DetailBean.Denomination> priceList, GiftCardV2DetailBean detailBean) {
        pricePopWindow = new ListPopupWindow(this);//传入上下文
        if (adapter != null) {
            pricePopWindow.setAdapter(adapter);
            adapter.mList = priceList;
            adapter.notifyDataSetChanged();
        } else {
            adapter = new PriceAdapter(this, priceList);
            pricePopWindow.setAdapter(adapter);
        }
        //设置弹窗的宽是重点
        pricePopWindow.setAnchorView(popView);//以哪个控件为基准，在该控件下面

        pricePopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        pricePopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pricePopWindow.setModal(true);
        pricePopWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                //选择价格

                if (priceList.get(pos).getType().equals("range")) {
                    dogetGoodsPriceShowLoading(priceList.get(pos).getGift_card_id() + "", choosenRegionCode, priceList.get(pos).getMin_denomination(), detailBean, "range");
                } else {
                    dogetGoodsPriceShowLoading(priceList.get(pos).getGift_card_id() + "", choosenRegionCode, priceList.get(pos).getDenomination(), detailBean, "fixed");
                }
                pricePopWindow.dismiss();
            }
        });

        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is reassigned on show so the shared adapter matches this popup even if
                // another popup swapped its list.
                pricePopWindow.show();
                adapter.mList = priceList;
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Rows of the denomination popup. The current label gets a checkmark, out-of-stock values are
     * struck through, and a non-null discount shows as "-N%".
     */
    class PriceAdapter extends BaseAdapter {
        private Context context;
        private List<GiftCardV2DetailBean.Denomination> mList;

        public PriceAdapter(Context context, List<GiftCardV2DetailBean.Denomination> list) {
            this.context = context;
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_giftcardfilter, null);
            }
            GiftCardV2DetailBean.Denomination bean = mList.get(position);
            TextView titleTv = convertView.findViewById(R.id.tv_itemgiftcardfilter_title);
            ImageView duigouIv = convertView.findViewById(R.id.iv_itemgiftcardfilter_duigou);
            ImageView iconIv = convertView.findViewById(R.id.iv_itemgiftcardfilter_icon);
            TextView promptTv = convertView.findViewById(R.id.tv_itemgiftcardfilter_discount);
            if (choosenValueString.equalsIgnoreCase(bean.getLabel())) {
                duigouIv.setVisibility(View.VISIBLE);
            } else {
                duigouIv.setVisibility(View.INVISIBLE);
            }
            titleTv.setText(bean.getLabel());
            iconIv.setVisibility(View.GONE);
            if (bean.isOut_of_stock()) {
                // Recycled rows keep their paint flags, so the in-stock branch clears the
                // strike-through explicitly.
                titleTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                titleTv.setPaintFlags(titleTv.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }
            if (bean.getDiscount() != null) {
                promptTv.setVisibility(View.VISIBLE);
                promptTv.setText("-" + bean.getDiscount() + "%");
            } else {
                promptTv.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Shared by every price popup instance. It is created on the first setPriceSelect call and
     * reused after that.
     */
    PriceAdapter adapter = null;

    /**
     * Picking a country reloads the whole detail for that country instead of only re-pricing,
     * since the denominations and initial values can differ per country.
     */
    private void setRegionSelect(final LinearLayout popView, final List<GiftCardV2DetailBean.Country> regionList) {
        regionPopWindow = new ListPopupWindow(this);//传入上下文
        RegionAdapter regionAdapter = new RegionAdapter(this, regionList);
        regionPopWindow.setAdapter(regionAdapter);
        //设置弹窗的宽是重点
        regionPopWindow.setAnchorView(popView);//以哪个控件为基准，在该控件下面
        regionPopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        regionPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        regionPopWindow.setModal(true);
        regionPopWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                //选择地区刷新商品详情
                dogetGiftcardDetail(noStr, regionList.get(pos).getValue());
                regionPopWindow.dismiss();
            }
        });

        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regionPopWindow.show();
            }
        });

    }


    /**
     * Renders server markdown into a TextView. Filter words are replaced first, commonmark turns
     * the result into HTML, and HtmlCompat turns that into spans with clickable links and no tap
     * highlight.
     */
    private void showMarkdownText(String markdownStr, final TextView targetTv) {
        String insertedfilterWords = replaceFilterStr(markdownStr);
        Parser parser = Parser.builder().build();
        Node document = parser.parse(insertedfilterWords);
        HtmlRenderer renderer = HtmlRenderer.builder().build();
        String html = renderer.render(document);
        targetTv.setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT));
        // make links work
        targetTv.setMovementMethod(LinkMovementMethod.getInstance());
        targetTv.setHighlightColor(Color.TRANSPARENT);
        // The factory acts only on later setText calls whose text is a plain String. The Spanned
        // from fromHtml above is not a String, so this scan skips it.
        targetTv.setSpannableFactory(new Spannable.Factory() {
            @Override
            public Spannable newSpannable(CharSequence source) {
                Spannable buffer = super.newSpannable(source);
                if (source instanceof String) {
                    // For "see [help](x) now", start is the "[", middle the "](" and end the first
                    // ")" after start. The span covers "[help](x)" and gives UrlClickSpan the text
                    // "help".
                    int start = 0;
                    while (true) {
                        start = source.toString().indexOf("[", start);
                        if (start == -1) break;
                        int end = source.toString().indexOf(")", start);
                        if (end == -1) break;
                        int middle = source.toString().indexOf("](", start + 1);
                        if (middle == -1) break;
                        String displayContent = source.subSequence(start, end + 1).toString();
                        // text between "[" and "]("
                        String linkText = source.subSequence(start + 1, middle).toString();
                        buffer.setSpan(new UrlClickSpan(linkText, GiftCardDetailV2Activity.this), start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        start = middle + 1; // search next entry starting after this middle
                    }
                }
                return buffer;
            }
        });
    }

    /**
     * Rows of the region popup. A checkmark marks the current region code, a badge shows when
     * max_discount is non-null, and out-of-stock countries are struck through. The flag is drawn
     * from the image string for the code, and the code "ww" uses the bundled worldwide icon.
     */
    class RegionAdapter extends BaseAdapter {
        private Context context;
        private List<GiftCardV2DetailBean.Country> mList;
        private int type;

        public RegionAdapter(Context context, List<GiftCardV2DetailBean.Country> list) {
            this.context = context;
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_giftcardfilter_region, null);
            }
            GiftCardV2DetailBean.Country bean = mList.get(position);
            TextView titleTv = convertView.findViewById(R.id.tv_itemgiftcardfilterregion_title);
            ImageView duigouIv = convertView.findViewById(R.id.iv_itemgiftcardfilterregion_duigou);
            ImageView iconIv = convertView.findViewById(R.id.iv_itemgiftcardfilterregion_icon);
            ImageView discountIv = convertView.findViewById(R.id.iv_itemgiftcardfilterregion_discount);

            titleTv.setText(bean.getLabel());
            if (!TextUtils.isEmpty(choosenRegionCode)) {
                if (choosenRegionCode.equals(bean.getValue())) {
                    duigouIv.setVisibility(View.VISIBLE);
                } else {
                    duigouIv.setVisibility(View.INVISIBLE);
                }
            } else {
                duigouIv.setVisibility(View.INVISIBLE);
            }

            if (bean.getMax_discount() != null) {
                discountIv.setVisibility(View.VISIBLE);
            } else {
                discountIv.setVisibility(View.GONE);
            }
            if (bean.isOut_of_stock()) {
                titleTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                titleTv.setPaintFlags(titleTv.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }



            iconIv.setVisibility(View.VISIBLE);
            // Any failure while loading the flag is caught and printed, so one bad entry does not
            // break the list.
            try {
                if (!bean.getValue().equalsIgnoreCase("ww")) {
                    String svgString = getRegionImage(bean.getValue());
                    Sharp.loadString(svgString).into(iconIv);
                } else {

                    iconIv.setImageResource(R.mipmap.icon_worldwide);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * No country parameter: the detail response's initial country is used for the first price
     * request.
     */
    public void dogetGiftcardDetail(String no) {
        Map map = new HashMap();
        getGiftCardDetail(map, no, "", false);
    }

    /**
     * Sends the chosen country and prices the first denomination in that country. The region label
     * and choosenRegionCode are still taken from the response's initial country.
     */
    public void dogetGiftcardDetail(String no, String region) {
        Map map = new HashMap();
        map.put("country", region);
        getGiftCardDetail(map, no, region, true);
    }

    /**
     * Loads the card from the external gift-card API with no token, then immediately prices only
     * its first denomination: a range starts at its minimum and a fixed value at its own amount.
     * The loading dialog stays open on success for that price response to close. An empty
     * denominations list or any other error during parsing or UI setup is caught, and only then is
     * the dialog dismissed here.
     */
    private void getGiftCardDetail(Map map, String no, String region, final boolean isWithRegion) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead("https://giftcards-api.coingate.com/api/v2/gift-cards/brand_group_v2/" + no, "", "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("获取礼品卡详情 原始数据：：" + result);
                CommLogger.longlog("长的Log", result);
                try {
                    GiftCardV2DetailBean resultBean = JSON.parseObject(result, GiftCardV2DetailBean.class);

                    if (resultBean != null) {
                        //初始化UI
                        //Poster 固定高图片
                        Glide.with(GiftCardDetailV2Activity.this).load(resultBean.getCard_image_url()).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(10))).into(posterIv);
                        //已选择的面额
                        if (resultBean.getDenominations().get(0).getType().equals("range")) {
                            if (isWithRegion) {
                                dogetGoodsPrice(resultBean.getDenominations().get(0).getGift_card_id() + "", region, resultBean.getDenominations().get(0).getMin_denomination(), resultBean, resultBean.getDenominations().get(0).getType());
                            } else {
                                dogetGoodsPrice(resultBean.getDenominations().get(0).getGift_card_id() + "", resultBean.getInitial_country().getValue(), resultBean.getDenominations().get(0).getMin_denomination(), resultBean, resultBean.getDenominations().get(0).getType());
                            }
                        } else {
                            if (isWithRegion) {
                                dogetGoodsPrice(resultBean.getDenominations().get(0).getGift_card_id() + "", region, resultBean.getDenominations().get(0).getDenomination(), resultBean, resultBean.getDenominations().get(0).getType());
                            } else {
                                dogetGoodsPrice(resultBean.getDenominations().get(0).getGift_card_id() + "", resultBean.getInitial_country().getValue(), resultBean.getDenominations().get(0).getDenomination(), resultBean, resultBean.getDenominations().get(0).getType());
                            }
                        }

                        //heading
                        titleTv.setText(resultBean.getHeading());

                        //国家
                        regionTopTv.setText(resultBean.getInitial_country().getLabel());
                        // Reset on every detail response, so the region popup's checkmark follows
                        // the server's initial country.
                        choosenRegionCode = resultBean.getInitial_country().getValue();
                        if (resultBean.getInitial_country().getValue().equalsIgnoreCase("ww")) {
                            regionTopIv.setImageResource(R.mipmap.icon_worldwide);
                        } else {
                            Sharp.loadString(getRegionImage(resultBean.getInitial_country().getValue())).into(regionTopIv);
                        }

                        //评分
                        if (resultBean.getAverage_rating() != null) {
                            ratingSBV.setStarRating(Float.valueOf(resultBean.getAverage_rating()));
                            averageRatingTv.setText(resultBean.getAverage_rating());
                        } else {
                            averageRatingTv.setText("0.0");
                            ratingSBV.setStarRating(0);
                        }
                        if (resultBean.getReviews_count() != null) {
                            reviewCountTv.setText(resultBean.getReviews_count() + " reviews");
                        } else {
                            reviewCountTv.setText("0" + " reviews");
                        }
                        //短描述
                        showMarkdownText(resultBean.getShort_description(), shortDescriptionTv);

                        //长描述
                        showMarkdownText(resultBean.getDescription(), longDescriptionTv);
                        //Promos
                        CommLogger.d(" promoCodesize：：" + resultBean.getAffiliate_promo_codes().size());
                        // With promo codes, the section and its shortcut button appear, and each
                        // code row can be copied.
                        if (resultBean.getAffiliate_promo_codes().size() > 0) {
                            promoLl.setVisibility(View.VISIBLE);
                            showPromoRl.setVisibility(View.VISIBLE);
                            CustomLinearLayoutManager manager2 = new CustomLinearLayoutManager(GiftCardDetailV2Activity.this, RecyclerView.VERTICAL);
                            manager2.setOrientation(RecyclerView.VERTICAL);
                            manager2.setScrollEnabled(true);
                            promoCodeRv.setLayoutManager(manager2);
                            PromoCodeAdapter adapter = new PromoCodeAdapter(new ArrayList<>());
                            promoCodeRv.setAdapter(adapter);
                            adapter.dataList = resultBean.getAffiliate_promo_codes();
                            adapter.notifyDataSetChanged();
                            showPromoRl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int[] location = new int[2];
                                    promoLl.getLocationInWindow(location);
                                    //获取ScrollView 高度
                                    int visiableLayheight = scrollView.getHeight();
                                    //LinearLayout坐标-ScrollView高度的1/2
                                    int locationRelativeLayoutY = location[1] - visiableLayheight / 2;
                                    scrollView.smoothScrollTo(0, locationRelativeLayoutY);
                                }
                            });
                        } else {
                            promoLl.setVisibility(View.GONE);
                            showPromoRl.setVisibility(View.GONE);
                        }


                        //faqs
                        if (resultBean.getFaqs().size() > 0) {
                            faqsLl.setVisibility(View.VISIBLE);
                            CustomLinearLayoutManager manager3 = new CustomLinearLayoutManager(GiftCardDetailV2Activity.this, RecyclerView.VERTICAL);
                            manager3.setOrientation(RecyclerView.VERTICAL);
                            manager3.setScrollEnabled(true);
                            faqsRv.setLayoutManager(manager3);
                            FaqAdapter adapter2 = new FaqAdapter(new ArrayList<>());
                            faqsRv.setAdapter(adapter2);
                            adapter2.dataList = resultBean.getFaqs();
                            adapter2.notifyDataSetChanged();
                        } else {
                            faqsLl.setVisibility(View.GONE);
                        }

                        // Rebuilt on every detail response with that response's country list.
                        setRegionSelect(regionTopLl, resultBean.getCountries());

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：：" + e.toString());
                e.printStackTrace();
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });


    }

    /**
     * FAQ rows. Tapping a title toggles the answer and rotates the arrow. fillAfter keeps the
     * arrow at its end angle between taps.
     */
    private class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.ViewHolder> {

        private List<GiftCardV2DetailBean.FaQ> dataList;

        private FaqAdapter(List<GiftCardV2DetailBean.FaQ> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_giftcarddetail_faqs, parent, false);
            return new ViewHolder(view);
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            final GiftCardV2DetailBean.FaQ detailBean = dataList.get(position);
            holder.titleTv.setText(detailBean.getQuestion());
            holder.answerTv.setText(detailBean.getAnswer());
            holder.titleLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.answerTv.getVisibility() == View.VISIBLE) {
                        holder.answerTv.setVisibility(View.GONE);
                        Animation rotating = AnimationUtils.loadAnimation(GiftCardDetailV2Activity.this, R.anim.rotate_right);
                        rotating.setFillAfter(true);
                        holder.arrowIv.startAnimation(rotating);
                    } else {
                        Animation rotating = AnimationUtils.loadAnimation(GiftCardDetailV2Activity.this, R.anim.rotate_left);
                        rotating.setFillAfter(true);
                        holder.arrowIv.startAnimation(rotating);
                        holder.answerTv.setVisibility(View.VISIBLE);
                    }
                }
            });


        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv, answerTv;
            ImageView arrowIv;
            LinearLayout titleLl;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                titleTv = itemView.findViewById(R.id.tv_itemgiftcarddetailfaqs_title);
                answerTv = itemView.findViewById(R.id.tv_itemgiftcarddetailfaqs_answer);
                arrowIv = itemView.findViewById(R.id.iv_itemgiftcarddetailfaqs_title);
                titleLl = itemView.findViewById(R.id.ll_itemgiftcarddetailfaqs_title);
            }
        }

    }

    /**
     * Promo code rows. The copy area puts the plain code on the clipboard and confirms with a
     * toast.
     */
    private class PromoCodeAdapter extends RecyclerView.Adapter<PromoCodeAdapter.ViewHolder> {

        private List<GiftCardV2DetailBean.Affiliate_promo_code> dataList;

        private PromoCodeAdapter(List<GiftCardV2DetailBean.Affiliate_promo_code> giftcardtotalModels) {
            this.dataList = giftcardtotalModels;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promocodes, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final GiftCardV2DetailBean.Affiliate_promo_code picBean = dataList.get(position);
            holder.promoItemTv.setText(picBean.getCode());
            holder.promoDescriptionItemTv.setText(picBean.getDescription());


            holder.copyPromoItemRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipData clip = ClipData.newPlainText("text", picBean.getCode());
                    myClipboard.setPrimaryClip(clip);
                    CommUtils.showToast(getResources().getString(R.string.copied));
                }
            });

            holder.promoCopyItemIv.setColorFilter(getColor(R.color.white));

        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView promoItemTv, promoDescriptionItemTv;
            ImageView promoCopyItemIv;
            RelativeLayout copyPromoItemRl;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                promoItemTv = itemView.findViewById(R.id.tv_itempromocode_promo);
                promoDescriptionItemTv = itemView.findViewById(R.id.tv_itempromocode_promodescription);
                promoCopyItemIv = itemView.findViewById(R.id.iv_itempromocode_copypromocode);
                copyPromoItemRl = itemView.findViewById(R.id.rl_itempromocode_copypromocode);


            }
        }

    }

    /**
     * Looks up the flag image string for a region code by exact match, reloading the bundled list
     * if the field is null, and returns an empty string when no code matches.
     */
    private String getRegionImage(String regioncode) {
        if (regionFilterList != null) {
            for (int i = 0; i < regionFilterList.size(); i++) {
                if (regionFilterList.get(i).getCode().equals(regioncode)) {
                    return regionFilterList.get(i).getImagecode();
                }
            }
        } else {
            regionFilterList = JSON.parseArray(FileUtils.loadAssetTextAsString(this, "region.txt"), GiftCardHomeFiltersBean.class);
            for (int i = 0; i < regionFilterList.size(); i++) {
                if (regionFilterList.get(i).getCode().equals(regioncode)) {
                    return regionFilterList.get(i).getImagecode();
                }
            }
        }
        return "";
    }

    /**
     * Static, so they pass a request from one instance of this screen to the next one that
     * resumes.
     */
    public static boolean isFinishAndSearch, isFinishGiftcardV2DetailAct;

    @Override
    protected void onResume() {
        super.onResume();

        setmCurrentContext(this);
        // Set when a search-opened detail above this one chose "show all results". This instance
        // passes the request on to GiftCardHomeFragment and closes.
        if (isFinishAndSearch) {
            GiftCardHomeFragment.isShowSearchAllresult = true;
            finish();
            isFinishAndSearch = false;
        }
        CommLogger.d("商品详情页 onresume" + isFinishGiftcardV2DetailAct);
        // Same pattern: whichever detail instance resumes first while the flag is set closes and
        // clears it.
        if (isFinishGiftcardV2DetailAct) {
            finish();
            isFinishGiftcardV2DetailAct = false;
        }
    }

    private LinearLayout faqsLl;

    /**
     * Horizontal tab strip for About, Redeem, Terms, Balance and Reviews. Tapping a tab selects
     * it, redraws the highlights and shows its content below.
     */
    private class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.ViewHolder> {

        private List<String> dataList;
        private GiftCardV2DetailBean detailBean;
        private GiftCardDetailPriceBean priceBean;

        private ItemsAdapter(List<String> dataList, GiftCardV2DetailBean ditailbean, GiftCardDetailPriceBean priceBean) {
            this.dataList = dataList;
            this.detailBean = ditailbean;
            this.priceBean = priceBean;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_giftcarddetail_items, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            final String title = dataList.get(position);
            holder.nameTv.setText(title);

            // Two or three tabs share the screen width minus 70dp equally. On a 1080-pixel screen
            // at density 3, 70dp is 210 pixels, so two tabs get 435 pixels each and three get 290.
            // Four or five keep their layout width.
            if (dataList.size() == 2) {
                int PaddingMarginPx = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics()));
                Display display = getWindow().getWindowManager().getDefaultDisplay();
                DisplayMetrics dm = new DisplayMetrics();
                display.getMetrics(dm);
                int wMax = (dm.widthPixels - PaddingMarginPx) / 2;
                ViewGroup.LayoutParams layoutParam = holder.containerLl.getLayoutParams();
                ((RecyclerView.LayoutParams) layoutParam).width = wMax;
                holder.containerLl.setLayoutParams(layoutParam);
            } else if (dataList.size() == 3) {
                int PaddingMarginPx = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics()));
                Display display = getWindow().getWindowManager().getDefaultDisplay();
                DisplayMetrics dm = new DisplayMetrics();
                display.getMetrics(dm);
                int wMax = (dm.widthPixels - PaddingMarginPx) / 3;
                ViewGroup.LayoutParams layoutParam = holder.containerLl.getLayoutParams();
                ((RecyclerView.LayoutParams) layoutParam).width = wMax;
                holder.containerLl.setLayoutParams(layoutParam);
            }


            if (title.equals(choosenItemsString)) {
                holder.nameTv.setBackground(getDrawable(R.drawable.round_shape));
            } else {
                holder.nameTv.setBackground(getDrawable(R.drawable.round_f158));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the selected title is stored. The content comes from the detail and
                    // price beans this adapter was built with.
                    choosenItemsString = title;
                    notifyDataSetChanged();
                    //显示item对应文字
                    changeItemState(choosenItemsString, detailBean, priceBean);
                }
            });

        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv;
            LinearLayout containerLl;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.tv_itemgiftcarddetailitem_title);
                containerLl = itemView.findViewById(R.id.ll_itemgiftcarddetailitem_container);
            }
        }

    }

    /**
     * Replaces each filter key found in the text with its value, or removes it when the value is
     * null. The contains check is case-sensitive, but the replacement adds (?i) and treats the key
     * as a regex. With key "Foo" and value "Bar", "Foo and foo" becomes "Bar and Bar", while "foo"
     * alone is left unchanged.
     */
    private String replaceFilterStr(String originalStr) {
        List<GIftCardFIlterWordsBean> filterList = MyGiftCardV2Activity.getgIftCardFIlterWordsBeans();

        for (int i = 0; i < filterList.size(); i++) {
            CommLogger.d("正在过滤：" + filterList.get(i).getFilterKey());
            if (originalStr.contains(filterList.get(i).getFilterKey())) {
                //替换
                if (filterList.get(i).getFilterValue() != null) {
                    originalStr = originalStr.replaceAll("(?i)" + filterList.get(i).getFilterKey(), filterList.get(i).getFilterValue());
                } else {
                    originalStr = originalStr.replaceAll("(?i)" + filterList.get(i).getFilterKey(), "");
                }
            }
        }

        return originalStr;
    }

    /**
     * Text tabs render markdown into the long description. The Reviews tab hides it and builds a
     * fresh list whose first row is a summary header. An unknown tag changes nothing.
     */
    private void changeItemState(String tag, GiftCardV2DetailBean ditailbean, GiftCardDetailPriceBean priceBean) {
        switch (tag) {
            case ITEM_ABOUT:
                longDescriptionTv.setVisibility(View.VISIBLE);
                reviewsRv.setVisibility(View.GONE);
                showMarkdownText(ditailbean.getDescription(), longDescriptionTv);
                break;
            case ITEM_REDEEM:
                longDescriptionTv.setVisibility(View.VISIBLE);
                reviewsRv.setVisibility(View.GONE);
                showMarkdownText(priceBean.getRedeem_instructions(), longDescriptionTv);
                break;
            case ITEM_TERMS:
                longDescriptionTv.setVisibility(View.VISIBLE);
                reviewsRv.setVisibility(View.GONE);
                showMarkdownText(priceBean.getTerms(), longDescriptionTv);
                break;
            case ITEM_BALANCE:
                longDescriptionTv.setVisibility(View.VISIBLE);
                reviewsRv.setVisibility(View.GONE);
                showMarkdownText(ditailbean.getBalance_check_content(), longDescriptionTv);
                break;
            case ITEM_REVIEWS:
                longDescriptionTv.setVisibility(View.GONE);
                reviewsRv.setVisibility(View.VISIBLE);
                CustomLinearLayoutManager managerReviews = new CustomLinearLayoutManager(GiftCardDetailV2Activity.this, RecyclerView.VERTICAL);
                managerReviews.setOrientation(RecyclerView.VERTICAL);
                managerReviews.setScrollEnabled(true);
                reviewsRv.setLayoutManager(managerReviews);

                // The header is inflated with no parent because the RecyclerView adds it when the
                // adapter returns it as row 0.
                View headerView = LayoutInflater.from(this).inflate(R.layout.headview_giftcarddetailreview, null);
                HeaderReviewsAdapter reviewsAdapter = new HeaderReviewsAdapter(new ArrayList<>(), ditailbean.getAverage_rating(), ditailbean.getReviews_count(), headerView);
                reviewsRv.setAdapter(reviewsAdapter);
                reviewsAdapter.items = ditailbean.getReviews();
                reviewsAdapter.notifyDataSetChanged();
                break;
            default:
                break;

        }
    }

    /**
     * Row 0 is the rating summary header and reviews follow, so the review at position p is
     * items[p - 1]. The header's text is set when its holder is created. That happens at layout,
     * after changeItemState has swapped in the real review list, so the "customer reviews" caption
     * reflects it.
     */
    public class HeaderReviewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;

        private List<GiftCardV2DetailBean.Review> items;
        private View headerView;
        private String averageRating, revewCount;

        public HeaderReviewsAdapter(List<GiftCardV2DetailBean.Review> items, String averageRating, String revewCount, View headerView) {
            this.items = items;
            this.headerView = headerView;
            this.averageRating = averageRating;
            this.revewCount = revewCount;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                return new HeaderViewHolder(headerView);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_giftcarddetailreview, parent, false);
                return new ItemViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof ItemViewHolder) {
                ((ItemViewHolder) holder).bindData(items.get(position - 1));
            }

        }

        @Override
        public int getItemCount() {
            // One header plus one row per review, so three reviews give four rows.
            return items.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return (position == 0) ? TYPE_HEADER : TYPE_ITEM;
        }

        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            private StarBarView starBarView;
            private TextView ratingTv;
            private TextView countTv;
            private TextView customerTv;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                starBarView = itemView.findViewById(R.id.sbv_giftcardreviewhead_rating);
                ratingTv = itemView.findViewById(R.id.tv_giftcardreviewhead_rating);
                countTv = itemView.findViewById(R.id.tv_giftcardreviewhead_reviews);
                customerTv = itemView.findViewById(R.id.tv_giftcardreviewhead_customerreviews);
                if (averageRating != null) {
                    starBarView.setStarRating(Float.valueOf(averageRating));
                    ratingTv.setText(averageRating);
                } else {
                    ratingTv.setText("0.0");
                    starBarView.setStarRating(0);
                }
                if (revewCount != null) {
                    countTv.setText(revewCount + " reviews");
                } else {
                    countTv.setText("0" + " reviews");
                }

                if (items.size() > 0) {
                    customerTv.setVisibility(View.VISIBLE);
                } else {
                    customerTv.setVisibility(View.GONE);
                }
            }
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            private TextView contentTv;
            private TextView userTv;
            private TextView dateTv;
            private StarBarView ratingSbv;

            public ItemViewHolder(View itemView) {
                super(itemView);
                contentTv = itemView.findViewById(R.id.tv_itemgiftcarddetailreview_content);
                userTv = itemView.findViewById(R.id.tv_itemgiftcarddetailreview_user);
                dateTv = itemView.findViewById(R.id.tv_itemgiftcarddetailreview_date);
                ratingSbv = itemView.findViewById(R.id.sbv_itemgiftcarddetailreview_rating);
            }

            /**
             * A missing rating shows zero stars. Author, comment and creation date are shown as
             * received.
             */
            public void bindData(GiftCardV2DetailBean.Review item) {
                if (item.getRating() != null) {
                    ratingSbv.setStarRating(Float.valueOf(item.getRating()));
                } else {
                    ratingSbv.setStarRating(0.0f);
                }
                userTv.setText(item.getAuthor());
                contentTv.setText(item.getComment());
                dateTv.setText(item.getCreated_at());
            }
        }

    }


    /**
     * Used both as the tab titles shown to the user and as the switch keys in changeItemState.
     */
    private final String ITEM_ABOUT = "About";
    private final String ITEM_REVIEWS = "Reviews";
    private final String ITEM_BALANCE = "Balance";
    private final String ITEM_REDEEM = "Redeem";
    private final String ITEM_TERMS = "Terms";


    private static final String DENOMINATIONTYPE_FIXED = "fixed";
    private static final String DENOMINATIONTYPE_RANGE = "range";
    private LinearLayout customValueLl;
    private String orderNoStr;

    /**
     * Starts the purchase: create the order, then request payment for the returned order number.
     */
    public void doCreateOrder(String postjson) {
        postCreateOrder(postjson, CommUtils.getPreference("token"));
    }

    /**
     * On code 200 the loading dialog stays open and the order number goes straight to
     * doPayBuyGood, whose response closes it. Other codes close it here or log out.
     */
    private void postCreateOrder(String postjson, String token) {

        loadingDialog.show();

        NetRequest.postFormRequestwithHeadJson(UrlContainer.getRequestUrl("/app/gift/create"), token, postjson, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean<String> resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取礼品卡的生成的订单  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());

                if (resultBean.getCode() == 200) {
                    // 对得到的jsonStr进行parse
                    JSONObject jsonObject = JSON.parseObject(resultBean.getData());
                    String ordernoStr = jsonObject.getString("orderNo");

                    orderNoStr = ordernoStr;
                    //请求转账 去往支付页

                    doPayBuyGood(ordernoStr);
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(GiftCardDetailV2Activity.this);
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    CommUtils.showToast(resultBean.getMsg());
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

    private PayPassDialog payPassDialog;

    public void doPayBuyGood(String ordernoStr) {
        Map map = new HashMap();
        map.put("orderNo", ordernoStr);
        postBuyGoods(map, CommUtils.getPreference("token"));
    }

    /**
     * Requests payment for an order. Code 200 opens the payment info screen with the trade number
     * and type "giftcard". Code 2104 with data opens the pay-password dialog carrying that data,
     * and without data shows the message and closes this screen. Code 2103 shows the message and
     * opens the pay-password setup screen. The loading dialog is dismissed after every success
     * outcome.
     */
    private void postBuyGoods(Map map, String token) {

        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/app/gift/pay"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("请求转账  原始数据: " + result);

                ResultBean<String> resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求转账  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());

                if (resultBean.getCode() == 200) {
                    // 对得到的jsonStr进行parse
                    JSONObject jsonObject = JSON.parseObject(resultBean.getData());
                    String tradeNo = jsonObject.getString("tradeNo");

                    Intent intent = new Intent(GiftCardDetailV2Activity.this, PayInfoV2Activity.class);
                    intent.putExtra("tradeno", tradeNo);
                    intent.putExtra("type", "giftcard");
                    startActivity(intent);
                } else if (resultBean.getCode() == 2104) {
                    String serverInfoStr = resultBean.getData();
                    if (TextUtils.isEmpty(serverInfoStr)){
                        CommUtils.showToast(resultBean.getMsg());
                        finish();
                    }else {
                        //带着服务器返回的信息弹出支付密码框
                        payPassDialog = new PayPassDialog(GiftCardDetailV2Activity.this, GiftCardDetailV2Activity.this, serverInfoStr);
                        payPassDialog.show();
                    }
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(GiftCardDetailV2Activity.this);
                } else if (resultBean.getCode() == 2103) {
                    CommUtils.showToast(resultBean.getMsg());
                    Intent in = new Intent(GiftCardDetailV2Activity.this, SetPaypassActivity.class);
                    startActivity(in);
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
     * The token is the one PayPassDialog returns, sent as a form field, while the stored login
     * token goes in the header. The password is RSA-encrypted with the app's public key before
     * sending. If encryption throws, nothing is sent and no message is shown.
     */
    public void doSurePayCoin(String token, String oriPayPass) {

        final Map map = new HashMap();
        String payPass;
        try {
            map.put("token", token);
            payPass = RsaUtils.encryptByPublicKey(RsaUtils.publicKey, oriPayPass);
            map.put("paypass", payPass);

            postSurePayCoin(map, CommUtils.getPreference("token"));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On 200 both dialogs close and the payment info screen opens with the returned trade number.
     * Code 2103 closes the password dialog and opens the setup screen. The loading dialog is
     * dismissed on every outcome.
     */
    private void postSurePayCoin(Map map, String token) {

        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/paypass/check"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("请求支付  原始数据: " + result);

                ResultBean<String> resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求支付  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());

                if (resultBean.getCode() == 200) {


                    if (payPassDialog != null && payPassDialog.isShowing()) {
                        payPassDialog.dismiss();
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    CommUtils.showToast(resultBean.getMsg());

                    // 对得到的jsonStr进行parse
                    JSONObject jsonObject = JSON.parseObject(resultBean.getData());
                    String tradeNo = jsonObject.getString("tradeNo");

                    Intent intent = new Intent(GiftCardDetailV2Activity.this, PayInfoV2Activity.class);
                    intent.putExtra("tradeno", tradeNo);
                    intent.putExtra("type", "giftcard");
                    startActivity(intent);

                } else if (resultBean.getCode() == 9999) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    LogoutUtils.Logout(GiftCardDetailV2Activity.this);
                } else if (resultBean.getCode() == 2103) {
                    CommUtils.showToast(resultBean.getMsg());
                    if (payPassDialog != null && payPassDialog.isShowing()) {
                        payPassDialog.dismiss();
                    }
                    Intent in = new Intent(GiftCardDetailV2Activity.this, SetPaypassActivity.class);
                    startActivity(in);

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
     * Called by PayPassDialog once the user has entered the password.
     */
    @Override
    public void inputPass(String token, String paypass) {
        CommLogger.d("已输入支付密码");
        doSurePayCoin(token, paypass);
    }


    /**
     * Sends only non-empty filters plus the page and a fixed page size of 10. Countries go under
     * "countries[]", and query is what the search bar and the search sheet set.
     */
    public void dogetGiftCard(String pageStr) {
        Map map = new HashMap();
        if (!TextUtils.isEmpty(category)) {
            map.put("category", category);
        }
        if (!TextUtils.isEmpty(countries)) {
            map.put("countries[]", countries);
        }
        if (!TextUtils.isEmpty(sort)) {
            map.put("sort", sort);
        }
        if (!TextUtils.isEmpty(query)) {
            map.put("query", query);
        }
        map.put("page", pageStr);
        map.put("per_page", "10");
        postGiftcardList(map, "");
    }

    /**
     * query is also handed to GiftCardHomeFragment when the user asks for all results.
     */
    private String category = "", countries = "", sort = "", query = "";

    /**
     * Fetches a page of cards from the external API with an empty token and drops cards whose
     * titles contain a filter word. If the sheet is showing, its adapter gets the new list and
     * total; otherwise a new sheet is opened. Empty and non-empty results take the same path, so
     * an empty search still shows the sheet. Parse errors are only printed, and the loading dialog
     * is closed either way.
     */
    private void postGiftcardList(Map map, String token) {

        loadingDialog.show();

        NetRequest.getFormRequestWithhead("https://giftcards-api.coingate.com/api/v2/gift-cards", token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("获取礼品卡首页 原始数据：：" + result);
                try {
                    GiftCardHomeBean homeBean = JSON.parseObject(result, GiftCardHomeBean.class);
                    List<GiftCardHomeBean.CardInfo> filterCards = getFiltedCardinfos(homeBean.getBrands());
                    if (filterCards.size() > 0) {
                        if (searchDialog != null && searchDialog.isShowing()) {
                            searchCardInfoAdapter.dataList = filterCards;
                            searchCardInfoAdapter.setCardCount(homeBean.getTotal_entries());
                            searchCardInfoAdapter.notifyDataSetChanged();
                        } else {
                            //展示dialog
                            showSearchProductsDialog(filterCards, homeBean.getTotal_entries());
                        }
                    } else {
                        //搜索不到
                        if (searchDialog != null && searchDialog.isShowing()) {
                            searchCardInfoAdapter.dataList = filterCards;
                            searchCardInfoAdapter.setCardCount(homeBean.getTotal_entries());
                            searchCardInfoAdapter.notifyDataSetChanged();
                        } else {
                            //展示dialog
                            showSearchProductsDialog(filterCards, homeBean.getTotal_entries());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：：" + e.toString());
                e.printStackTrace();
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Removes, in place from the given list, every card whose title contains any filter key,
     * case-sensitively, and returns that same list. With key "abc" and titles ["xabc", "y"], index
     * 0 is removed, s drops to -1 and the loop then checks "y" at index 0.
     */
    private List<GiftCardHomeBean.CardInfo> getFiltedCardinfos(List<GiftCardHomeBean.CardInfo> beforecardinfos) {
        List<GIftCardFIlterWordsBean> filterList = MyGiftCardV2Activity.getgIftCardFIlterWordsBeans();


        for (int i = 0; i < filterList.size(); i++) {
            CommLogger.d("循环过滤词：" + i + "个  " + filterList.get(i).getFilterKey());
            for (int s = 0; s < beforecardinfos.size(); s++) {

                CommLogger.d("循环过商品：" + s + "个  " + beforecardinfos.get(s).getTitle());

                if (beforecardinfos.get(s).getTitle().contains(filterList.get(i).getFilterKey())) {
                    CommLogger.d(" 过滤词：" + filterList.get(i) + " 商品标题：" + beforecardinfos.get(s).getTitle());
                    beforecardinfos.remove(beforecardinfos.get(s));
                    // stay on this index, the next card has moved into it
                    s--;
                } else if (beforecardinfos.get(s).getTitle().equals(filterList.get(i).getFilterKey())) {
                    beforecardinfos.remove(beforecardinfos.get(s));
                    s--;
                }
            }
        }

        return beforecardinfos;
    }

}
