/*
 * Hosts a three-page market screen (home listing, orders, the user's own ads) in a ViewPager,
 * keeping the page index in step with three tab labels and a header area. The home page is
 * filtered by two values that this activity stores: a buy/sell type string and a currency code.
 * Whenever either value changes, both are pushed into CoinBuyHomeFragment through setCondition.
 * Supported currencies come from a token-authenticated request: the first call, made from
 * initView, picks a default, and later calls, from tapping the currency area, open a bottom-sheet
 * list built by MoneyUnitAdapter. A second bottom sheet opens other account screens. onCreate runs
 * initView before initEventListener because the listeners attach to views and fragments that
 * initView looks up and creates.
 */
package com.ixrenia.bepay.marketv2;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.bean.SupportCurrencyTypeBean;
import com.ixrenia.bepay.market.ui.DefaultMessageActivity;
import com.ixrenia.bepay.market.v2.MyPayWayActivity;
import com.ixrenia.bepay.market.v2.RealNameActivity;
import com.ixrenia.bepay.marketv2.frag.BuySellCoinMyFragment;
import com.ixrenia.bepay.marketv2.frag.BuySellCoinOrderFragment;
import com.ixrenia.bepay.marketv2.frag.CoinBuyHomeFragment;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.MyFragmentPagerAdapter;
import com.ixrenia.bepay.utils.RxjavaUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.CustomLinearLayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class BuySellCoinHomeActivity extends BaseActivity {


    private ViewPager homeVp;
    private TextView titleTv;
    private ImageView addIv;
    private LinearLayout backLl;
    /**
     * Array order fixes the page positions: 0 home, 1 orders, 2 my ads. textViews and the switch
     * in refresh use the same indices.
     */
    private Fragment[] fragments;
    private CoinBuyHomeFragment homeFragment;
    private BuySellCoinMyFragment myFragment;
    private BuySellCoinOrderFragment orderFragment;
    private TextView[] textViews;
    /**
     * homeTypeStr is "1" or "2" as set by setHomeType. An empty homeCodeStr is the "all
     * currencies" state, the one the "all" row and the default path set.
     */
    private String homeTypeStr = "1", homeCodeStr = "";
    private LinearLayout topviewLl, currencyTypeLl;
    private SVGImageView svgImageView;
    private ImageView moreIv;
    private TextView currencyTypeTv;
    /**
     * currTabIndex is the label currently highlighted and index is the one requested. Keeping both
     * lets refresh recolor the old label before it moves the highlight.
     */
    private int currTabIndex;
    private BottomSheetDialog currencyTypeChooseDialog, moreDialog;
    private int index;
    /**
     * When non-empty, parsed as a position in the fetched currency list to choose the default
     * currency on the first load.
     */
    private String indexStr;
    /**
     * Null stands for "all currencies". The picker dialog and the adapter both read it to decide
     * which row gets the green check mark.
     */
    private SupportCurrencyTypeBean choosenCurrencyType = null;
    private LoadingDialog loadingDialog;
    private TextView buyTv, sellTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_buysellcoinhome);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        // Obtained before initView because initView ends with dogetMoneyType, which shows this
        // dialog.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_buysellcoinhomeact);
        titleTv = findViewById(R.id.tv_buysellcoinhomeact_title);
        homeVp = findViewById(R.id.vp_buysellcoinhomeact);
        addIv = findViewById(R.id.iv_buysellcoinhomeact_add);
        topviewLl = findViewById(R.id.ll_buysellcoinhomeact_topview);
        currencyTypeLl = findViewById(R.id.ll_buysellcoinhomeact_currencytype);
        svgImageView = findViewById(R.id.svgiv_buysellcoinhomeact_currencytype);
        moreIv = findViewById(R.id.iv_buysellcoinhomeact_more);
        currencyTypeTv = findViewById(R.id.tv_buysellcoinhomeact_currencytype);
        buyTv = findViewById(R.id.tv_buysellcoinhomeact_buy);
        sellTv = findViewById(R.id.tv_buysellcoinhomeact_sell);
        homeFragment = new CoinBuyHomeFragment();
        orderFragment = new BuySellCoinOrderFragment("0");
        myFragment = new BuySellCoinMyFragment();
        fragments = new Fragment[]{homeFragment, orderFragment, myFragment};
        textViews = new TextView[3];
        textViews[0] = findViewById(R.id.tv_buysellcoinhomeact_home);
        textViews[1] = findViewById(R.id.tv_buysellcoinhomeact_order);
        textViews[2] = findViewById(R.id.tv_buysellcoinhomeact_my);
        // Built only after the fragments array is filled, since TabPagerAdapter reads fragments in
        // its constructor.
        homeVp.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        // Only three pages exist, so a limit of 4 keeps every page attached and switching tabs
        // does not recreate fragments.
        homeVp.setOffscreenPageLimit(4); //预加载4个页面
        // The first highlight uses appcolor, while refresh highlights with homev3blue. Tab 0 keeps
        // appcolor until the first tab change, when refresh turns it greyBlack.
        textViews[0].setTextColor(getResources().getColor(R.color.appcolor));
        // currTabIndex and index both start at 0, so the first refresh clears the highlight from
        // tab 0.
        currTabIndex = 0;
        index = 0;
        homeVp.setCurrentItem(0, false);
        // Type 1 takes the default-selection path in getMoneyType instead of opening the picker.
        dogetMoneyType(1);
    }

    private void initEventListener() {

        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        homeVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes land here. index must be set first because refresh reads it to pick the
                // new label and header.
                index = position;
                refresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BuySellCoinHomeActivity.this, PublishAdvertisementActivity.class);
                startActivity(intent);
            }
        });

        currencyTypeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 fetches a fresh list on every tap and then opens the picker with it.
                dogetMoneyType(2);
            }
        });

        buyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buy maps to type 1 and sell to type 2; setHomeType also restyles both labels.
                setHomeType(1);

            }
        });

        sellTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setHomeType(2);

            }
        });

        moreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreDialog();
            }
        });
    }


    /**
     * Handles taps on the three tab labels by view id. If the page actually changes,
     * setCurrentItem also fires onPageSelected, so refresh may run twice; the second run sets the
     * same colors and header, so the result is unchanged.
     */
    public void onItemClick(View view) {
        switch (view.getId()) {
            case R.id.tv_buysellcoinhomeact_home:
                index = 0;
                homeVp.setCurrentItem(0, false);
                refresh();
                break;
            case R.id.tv_buysellcoinhomeact_order:
                index = 1;
                homeVp.setCurrentItem(1, false);
                refresh();
                break;
            case R.id.tv_buysellcoinhomeact_my:
                index = 2;
                homeVp.setCurrentItem(2, false);
                refresh();
                break;
        }

    }

    /**
     * Any type other than 1 is treated as sell ("2"). The selected label becomes bold greyBlack
     * and the other normal greya6.
     */
    private void setHomeType(int type) {
        if (type == 1) {
            homeTypeStr = "1";
            buyTv.setTextColor(getColor(R.color.greyBlack));
            Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
            buyTv.setTypeface(typeface);
            sellTv.setTextColor(getColor(R.color.greya6));
            Typeface typeface1 = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
            sellTv.setTypeface(typeface1);
        } else {
            homeTypeStr = "2";
            buyTv.setTextColor(getColor(R.color.greya6));
            Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
            buyTv.setTypeface(typeface);
            sellTv.setTextColor(getColor(R.color.greyBlack));
            Typeface typeface1 = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
            sellTv.setTypeface(typeface1);
        }
        // Passes the stored homeCodeStr so the currency filter survives a buy/sell switch. For
        // example, after picking a currency with code C and then tapping sell, the fragment
        // receives ("2", C).
        homeFragment.setCondition(homeTypeStr, homeCodeStr);
    }

    /**
     * Moves the highlight from currTabIndex to index and then configures the header for the new
     * tab.
     */
    private void refresh() {
        textViews[currTabIndex].setTextColor(getResources().getColor(R.color.greyBlack));    // 修改之前选中的Tab的字体颜色为黑色
        textViews[index].setTextColor(getResources().getColor(R.color.homev3blue));          // 修改当前选中的Tab的字体颜色为蓝色
        currTabIndex = index;      // 跟新当前的index，记录当前选中的Tab页
        // Tab 0 shows topviewLl (buy/sell, currency, more) and hides the title. Tab 1 shows only
        // the title. Tab 2 shows the title plus addIv, which opens PublishAdvertisementActivity.
        switch (currTabIndex) {
            case 0:
                titleTv.setText(getText(R.string.buysellcoin_selector1));
                addIv.setVisibility(View.GONE);
                topviewLl.setVisibility(View.VISIBLE);
                titleTv.setVisibility(View.GONE);
                break;
            case 1:
                titleTv.setText(getText(R.string.order));
                addIv.setVisibility(View.GONE);
                topviewLl.setVisibility(View.GONE);
                titleTv.setVisibility(View.VISIBLE);
                break;
            case 2:
                titleTv.setText(getText(R.string.advertisement));
                addIv.setVisibility(View.VISIBLE);
                topviewLl.setVisibility(View.GONE);
                titleTv.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so setmCurrentContext receives this activity each time the screen
        // returns to the foreground.
        setmCurrentContext(this);
    }

    /**
     * type selects what happens with the result: 1 applies a default currency, any other value
     * opens the picker dialog. The token is read from preferences on each call.
     */
    public void dogetMoneyType(int type) {
        String token = CommUtils.getPreference("token");
        // Empty map: the form request carries no fields, only the token passed alongside it.
        Map<String, String> map = new HashMap<String, String>();
        getMoneyType(map, token, type);
    }

    private void getMoneyType(Map<String, String> map, String token, int type) {
        // Shown before the request and dismissed in both requestSuccess and requestFailure.
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/app/base/token"), token, "", map, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取支持的代币代币币：  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                // Code 200 is handled as success, 9999 calls LogoutUtils.Logout, and any other
                // code shows the server message as a toast.
                if (resultBean.getCode() == 200) {
                    List<SupportCurrencyTypeBean> list = JSON.parseArray(resultBean.getData(), SupportCurrencyTypeBean.class);
                    // On a null or empty list, no default is applied and no dialog opens; only the
                    // loading dialog is dismissed below.
                    if (list != null && list.size() > 0) {
                        //首页第一次请求，设置默认币种
                        if (type == 1) {
                            // -1 selects the "all" branch. For example, indexStr "2" selects
                            // list.get(2), while a null or empty indexStr keeps -1 and shows
                            // "all".
                            int yourChoice = -1;
                            if (!TextUtils.isEmpty(indexStr)) {
                                yourChoice = Integer.valueOf(indexStr);
                            }
                            if (yourChoice != -1) {
                                choosenCurrencyType = list.get(yourChoice);
                                homeCodeStr = choosenCurrencyType.getCode();
                                homeFragment.setCondition(homeTypeStr, choosenCurrencyType.getCode());
                                currencyTypeTv.setText(list.get(yourChoice).getSymbol());
                                // Logos ending in "svg" load asynchronously through RxjavaUtils
                                // into the SVGImageView; other URLs go through Glide with a circle
                                // crop. On an SVG error nothing changes, so the previous icon
                                // stays.
                                if (list.get(yourChoice).getLogo().endsWith("svg")) {
                                    RxjavaUtils.dogetSvgObj(list.get(yourChoice).getLogo(), new RxjavaUtils.RequestSvgCallback() {
                                        @Override
                                        public void onSuccess(SVG getSvg) {
                                            if (getSvg != null) {
                                                svgImageView.setSVG(getSvg);
                                            }
                                        }

                                        @Override
                                        public void onError(String msg) {
                                        }
                                    });
                                } else {
                                    Glide.with(BuySellCoinHomeActivity.this).load(list.get(yourChoice).getLogo())
                                            .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(svgImageView);
                                }
                            } else {
                                // Same reset as the "all" row in the picker: no chosen currency,
                                // empty code, the "all" label and the world SVG from raw
                                // resources. If loading that resource throws, the trace is printed
                                // and the icon is left as it was.
                                choosenCurrencyType = null;
                                homeCodeStr = "";
                                homeFragment.setCondition(homeTypeStr, "");
                                currencyTypeTv.setText(getText(R.string.all));
                                try {
                                    SVG svg = SVG.getFromResource(BuySellCoinHomeActivity.this, R.raw.world);
                                    svgImageView.setSVG(svg);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // Each tap builds a new dialog from this freshly fetched list.
                            showMoneyUnitDialog(list);
                        }
                    }
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(BuySellCoinHomeActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                // Runs after each success branch, including after logout or a toast.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Network failure shows a generic toast, and the current selection is kept.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });

    }


    /**
     * 展示选择的币种
     */
    private void showMoneyUnitDialog(List<SupportCurrencyTypeBean> dataList) {
        // A new dialog is created each call. It is stored in the field so the "all" row and the
        // adapter's row click can dismiss it.
        currencyTypeChooseDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        currencyTypeChooseDialog.setContentView(R.layout.dialog_choosemoneyunit);
        Window dialogWindow = currencyTypeChooseDialog.getWindow();
        RecyclerView recyclerView = dialogWindow.findViewById(R.id.rv_choosemoneyunitdialog);
        LinearLayout allLl = dialogWindow.findViewById(R.id.ll_choosemoneyunitdialogt_choosenall);
        ImageView allChoosenIv = dialogWindow.findViewById(R.id.iv_choosemoneyunitdialogt_choosenall);
        allLl.setVisibility(View.VISIBLE);
        // The "all" row is checked only while no specific currency is chosen.
        if (choosenCurrencyType == null) {
            allChoosenIv.setImageResource(R.mipmap.icon_choosen_green);
        } else {
            allChoosenIv.setImageResource(R.mipmap.icon_choosen_greye4);
        }

        // Clears the filter the same way the default path does and pushes an empty code to the
        // home fragment.
        allLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosenCurrencyType = null;
                currencyTypeChooseDialog.dismiss();
                homeCodeStr = "";
                homeFragment.setCondition(homeTypeStr, "");
                currencyTypeTv.setText(getText(R.string.all));
                try {
                    SVG svg = SVG.getFromResource(BuySellCoinHomeActivity.this, R.raw.world);
                    svgImageView.setSVG(svg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Makes the sheet the full display width at the bottom. The params take effect through
        // setAttributes just before show.
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = d.getWidth();
        p.gravity = Gravity.BOTTOM;

        CustomLinearLayoutManager layoutmanager = new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        layoutmanager.setOrientation(RecyclerView.VERTICAL);
        layoutmanager.setScrollEnabled(true);
        recyclerView.setLayoutManager(layoutmanager);
        // The adapter starts with an empty list. The outer class then swaps in the fetched list
        // directly and calls notifyDataSetChanged to bind it.
        MoneyUnitAdapter adapter = new MoneyUnitAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.dataList = dataList;
        adapter.notifyDataSetChanged();
        // Clearing the window background leaves only the dialog layout's own background visible.
        currencyTypeChooseDialog.getWindow().setBackgroundDrawable(null);
        dialogWindow.setAttributes(p);
        currencyTypeChooseDialog.show();
    }


    /**
     * Builds a new action sheet each tap. Each action dismisses the sheet before starting its
     * activity, so the sheet is closed when the user comes back.
     */
    private void showMoreDialog() {
        moreDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        moreDialog.setContentView(R.layout.bottomdialog_buysellcoinhomeact);
        Window dialogWindow = moreDialog.getWindow();
        LinearLayout defaultMessageLl = dialogWindow.findViewById(R.id.ll_buysellcoinhomeactdialog_defaultmessage);
        LinearLayout coinSetLl = dialogWindow.findViewById(R.id.ll_buysellcoinhomeactdialog_coinset);
        LinearLayout realNameLl = dialogWindow.findViewById(R.id.ll_buysellcoinhomeactdialog_realname);
        LinearLayout cancelLl = dialogWindow.findViewById(R.id.ll_buysellcoinhomeactdialogt_cancel);
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = d.getWidth();
        p.gravity = Gravity.BOTTOM;

        defaultMessageLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreDialog.dismiss();
                Intent intent = new Intent(BuySellCoinHomeActivity.this, DefaultMessageActivity.class);
                startActivity(intent);
            }
        });
        coinSetLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreDialog.dismiss();
                Intent intent = new Intent(BuySellCoinHomeActivity.this, MyPayWayActivity.class);
                startActivity(intent);
            }
        });
        realNameLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreDialog.dismiss();
                Intent intent = new Intent(BuySellCoinHomeActivity.this, RealNameActivity.class);
                startActivity(intent);
            }
        });
        cancelLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreDialog.dismiss();
            }
        });
        moreDialog.getWindow().setBackgroundDrawable(null);
        dialogWindow.setAttributes(p);
        moreDialog.show();
    }


    /**
     * Binds fetched currencies to picker rows. Tapping a row applies that currency as the home
     * filter and updates the header label and icon.
     */
    private class MoneyUnitAdapter extends RecyclerView.Adapter<MoneyUnitAdapter.ViewHolder> {
        private List<SupportCurrencyTypeBean> dataList;

        private MoneyUnitAdapter(List<SupportCurrencyTypeBean> dataList) {
            this.dataList = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moneyunit, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            SupportCurrencyTypeBean supportCurrencyTypeBean = dataList.get(position);
            holder.nameTv.setText(supportCurrencyTypeBean.getSymbol());
            // A TRX entry whose tokenId is "0" shows an empty code line. Every other entry, TRX or
            // not, shows its tokenId.
            if (supportCurrencyTypeBean.getSymbol().equals("TRX")) {
                if (supportCurrencyTypeBean.getTokenId().equals("0")) {
                    holder.codeTv.setText("");
                } else {
                    holder.codeTv.setText(supportCurrencyTypeBean.getTokenId());
                }
            } else {
                holder.codeTv.setText(supportCurrencyTypeBean.getTokenId());
            }

            // Same icon rule as the header: SVG logos go through RxjavaUtils and any other logo
            // through Glide with a circle crop.
            if (supportCurrencyTypeBean.getLogo().endsWith("svg")) {
                RxjavaUtils.dogetSvgObj(supportCurrencyTypeBean.getLogo(), new RxjavaUtils.RequestSvgCallback() {
                    @Override
                    public void onSuccess(SVG getSvg) {
                        if (getSvg != null) {
                            holder.iconIv.setSVG(getSvg);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                    }
                });
            } else {
                Glide.with(BuySellCoinHomeActivity.this).load(supportCurrencyTypeBean.getLogo())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.iconIv);
            }

            // Matches by code rather than object identity, because each tap fetches a new list
            // whose objects differ from the stored choice.
            if (choosenCurrencyType != null) {
                if (choosenCurrencyType.getCode().equals(supportCurrencyTypeBean.getCode())) {
                    holder.choosenIv.setImageResource(R.mipmap.icon_choosen_green);
                } else {
                    holder.choosenIv.setImageResource(R.mipmap.icon_choosen_greye4);
                }
            } else {
                holder.choosenIv.setImageResource(R.mipmap.icon_choosen_greye4);
            }

            // Dismisses the picker, then stores the choice in both choosenCurrencyType and
            // homeCodeStr and pushes it with the current buy/sell type.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currencyTypeChooseDialog.dismiss();
                    choosenCurrencyType = supportCurrencyTypeBean;
                    homeCodeStr = choosenCurrencyType.getCode();
                    homeFragment.setCondition(homeTypeStr, choosenCurrencyType.getCode());
                    currencyTypeTv.setText(supportCurrencyTypeBean.getSymbol());
                    if (supportCurrencyTypeBean.getLogo().endsWith("svg")) {
                        RxjavaUtils.dogetSvgObj(supportCurrencyTypeBean.getLogo(), new RxjavaUtils.RequestSvgCallback() {
                            @Override
                            public void onSuccess(SVG getSvg) {
                                if (getSvg != null) {
                                    svgImageView.setSVG(getSvg);
                                }
                            }

                            @Override
                            public void onError(String msg) {
                            }
                        });
                    } else {
                        Glide.with(BuySellCoinHomeActivity.this).load(supportCurrencyTypeBean.getLogo())
                                .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(svgImageView);
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list is shown as no rows instead of throwing.
            return dataList == null ? 0 : dataList.size();
        }

        /**
         * Caches the four row views so binding does not repeat findViewById.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv, codeTv;
            SVGImageView iconIv;
            ImageView choosenIv;

            public ViewHolder(View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.tv_itemmoneyunit_name);
                iconIv = itemView.findViewById(R.id.iv_itemmoneyunit_icon);
                choosenIv = itemView.findViewById(R.id.iv_itemmoneyunit_choosen);
                codeTv = itemView.findViewById(R.id.tv_itemmoneyunit_code);
            }
        }

    }


    //ViewPager适配器
    // MyFragmentPagerAdapter shows the fragments in fragments, which this screen calls, also after
    // the system re-creates the screen.
    class TabPagerAdapter extends MyFragmentPagerAdapter {
        /**
         * Hands the fragments array to the super constructor as a list, while getItem and getCount
         * read the same array, so page i is always fragments[i].
         */
        public TabPagerAdapter(FragmentManager fm) {
            super(fm, Arrays.asList(fragments));
        }

        @Override
        public Fragment getItem(int position) {
            // position runs from 0 to getCount() - 1, so it maps directly onto the fragments
            // array.
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }


}
