/*
 * Shows a paged grid of gift cards fetched from a remote gift-card API and lets the user narrow it
 * by category, region, sort order and page size through a filter dialog. It also runs a separate
 * ten-item quick search whose results appear in a bottom sheet. Startup first loads a list of
 * blocked words from the app's own backend, and only after that succeeds is the first page
 * requested; every page, grid or search, then has cards whose titles contain a blocked word
 * removed. The fields query, category, countries, sort, page and pagesize hold the current request
 * state and are read by each request builder. Filter choices live in two sets of beans: pending
 * picks made inside the dialog, and applied picks copied over when the user confirms.
 */
package com.ixrenia.bepay.giftcard.v2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.caverock.androidsvg.SVGParseException;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.GIftCardFIlterWordsBean;
import com.ixrenia.bepay.bean.GiftCardHomeBean;
import com.ixrenia.bepay.bean.GiftCardHomeFiltersBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.FileUtils;
import com.ixrenia.bepay.utils.RxjavaUtils;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.CustomLinearLayoutManager;
import com.ixrenia.bepay.view.StarBarView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pixplicity.sharp.Sharp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * The grid adapter, the search adapter and the two popup adapters are inner classes so they can
 * read and write the fragment's selection fields directly; for example SelectApader decides its
 * check marks from the pending beans held here, and RegionApader writes the pending region itself.
 */
public class GiftCardHomeFragment extends Fragment {

    private String typeStr;
    private EditText searchEt;
    private LoadingDialog loadingDialog;
    /**
     * Blocked title words, shared as a static across instances. getGiftCardFilter fills it and
     * sorts it by keyOrder, and getFiltedCardinfos reads it for every page. It stays null until
     * that request succeeds, and getFiltedCardinfos iterates it without a null check, so list
     * requests are expected only after it has been loaded.
     */
    public static List<GIftCardFIlterWordsBean> gIftCardFIlterWordsBeans;
    /**
     * Set true once the grid holds at least total_entries cards, and reset to false whenever page
     * 1 is reloaded by a refresh, a search or a filter change.
     */
    private boolean islast = false;
    private GiftCardAdapter myGiftCardAdapter;
    private RecyclerView giftCardRv;
    private RelativeLayout nodataRl;
    private ImageView orderIv;
    private TextView resultfountTv;

    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Current API filter values read by both dogetMysendGiftCard and dogetSearchGiftCard. An empty
     * string means the parameter is left out of the request entirely, so a category of "" means
     * all categories and a countries of "" means any region.
     */
    private String query = "", category = "", countries = "", sort = "";
    /**
     * page is the 1-based page last requested for the grid. pagesize is the per_page value for
     * grid requests; it starts at 24 to match the default per-page bean and is changed directly by
     * the per-page popup.
     */
    private int page, pagesize;
    private LinearLayout filtersLl;

    private static final int TYPE_CATEGARY = 1;
    private static final int TYPE_SORTBY = 2;
    private static final int TYPE_PERPAGE = 3;
    private static final int TYPE_REGION = 4;
    /**
     * Recreated every time showFilterDialog runs, because each set*Select call builds a new popup
     * anchored to the freshly inflated dialog rows.
     */
    private ListPopupWindow categoryPopWindow, sortbyPopWindow, perpagePopWindow, regionPopWindow;
    /**
     * Applied selections. They are copied from the pending beans when the dialog's confirm button
     * is pressed, and they label the dialog rows when it is opened again. They start null, which
     * means nothing has been applied yet and the rows fall back to the pending beans.
     */
    private GiftCardHomeFiltersBean choosenSureCategoryBean,
            choosenFirstRegionPageBean, choosenSureRegionPageBean,
            choosenSureSortbyBean, choosenSurePerPageBean;
    /**
     * Pending selections made inside the dialog's popups; each popup checks the row whose text
     * equals its pending bean's text. Category, sort and per-page start at the first entry of
     * their lists, while the pending region starts null, which means no region.
     */
    private GiftCardHomeFiltersBean choosenFirstCategoryBean = new GiftCardHomeFiltersBean("All Gift Cards", "", "https://assets.coingate.com/images/gift-cards/categories/all_card_24px.svg?w=32&q=75");
    private GiftCardHomeFiltersBean choosenFirstSortbyBean = new GiftCardHomeFiltersBean("Most relevant", "relevant", R.drawable.icon_giftcardsortby_mostrelevant);
    private GiftCardHomeFiltersBean choosenFirstPerPageBean = new GiftCardHomeFiltersBean("24 per page", "24", "");
    private Dialog filterDialog;
    private ImageView countryTopIv;
    private SVGImageView categoryTopIv;
    private TextView categoryTopTv, countryTopTv, searchTv;
    private LinearLayout backLl, searchContentLl;
    private TextView searchContentTv;
    private SVGImageView svgImageView;
    /**
     * Hand-off state: when isShowSearchAllresult is true at onResume, searchResultString becomes
     * the query for a full grid reload and both are then reset, so each hand-off is consumed once.
     */
    public static boolean isShowSearchAllresult = false;
    public static boolean isrefreshMygiftcardFrag = false;
    public static boolean isrefreshMygiftcardFrag2 = false;
    public static String searchResultString = "";
    /**
     * The current quick-search bottom sheet and its adapter. They are kept so a new search can
     * swap data into an open sheet instead of building another one.
     */
    private BottomSheetDialog searchDialog;
    private SearchCardInfoAdapter searchCardInfoAdapter;

    public GiftCardHomeFragment() {
    }

    List<GiftCardHomeFiltersBean> publicFilterbeans = new ArrayList<>();

    public GiftCardHomeFragment(String typeStr) {
        this.typeStr = typeStr;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.frag_mygiftcardv2, container, false);
        loadingDialog = LoadingDialog.getInstance(getContext());
        giftCardRv = (RecyclerView) mView.findViewById(R.id.recyclerview_mygiftcardfrag);
        nodataRl = (RelativeLayout) mView.findViewById(R.id.rl_nodata_mygiftcardfrag);
        smartRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.smartrefreshlayout_mygiftcardfrag);
        searchEt = (EditText) mView.findViewById(R.id.et_giftcardhomefrag_search);
        categoryTopIv = (SVGImageView) mView.findViewById(R.id.iv_giftcardhomefrag_category);
        countryTopIv = (ImageView) mView.findViewById(R.id.iv_giftcardhomefrag_countries);
        categoryTopTv = (TextView) mView.findViewById(R.id.tv_giftcardhomefrag_category);
        countryTopTv = (TextView) mView.findViewById(R.id.tv_giftcardhomefrag_countries);
        resultfountTv = (TextView) mView.findViewById(R.id.tv_giftcardhomefrag_resultfund);
        filtersLl = (LinearLayout) mView.findViewById(R.id.ll_giftcardhomefrag_filters);
        svgImageView = mView.findViewById(R.id.svgiv_test);
        orderIv = mView.findViewById(R.id.iv_giftcarddetailv2_order);
        searchTv = mView.findViewById(R.id.tv_giftcardhomefrag_search);
        searchContentLl = mView.findViewById(R.id.ll_giftcardhomefrag_searchcontent);
        searchContentTv = mView.findViewById(R.id.tv_giftcardhomefrag_searchcontent);
        backLl = mView.findViewById(R.id.ll_back_mygiftcardv2frag);
        // Back closes the whole hosting activity, not just this fragment.
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // The grid uses the project's CustomLinearLayoutManager with scrolling turned on. The
        // adapter starts with an empty, non-null list so later pages can be appended to the same
        // list object.
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext(), 2);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);
        giftCardRv.setLayoutManager(linearLayoutManager);
        myGiftCardAdapter = new GiftCardAdapter(new ArrayList<>());
        giftCardRv.setAdapter(myGiftCardAdapter);
        // Load more fires only on an explicit pull at the bottom, not automatically when the end
        // scrolls into view. Each pull runs the onLoadMore listener set in initEventListener.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        // Initial paging state used by the first request, which the blocked-word callback makes;
        // 24 matches the default "24 per page" choice.
        page = 1;
        pagesize = 24;
        dogetGiftCardFilter();
        initEventListener();
        svgImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Opens the order screen; no extras are passed with the intent.
        orderIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), GiftcardOrderV2Activity.class);
                startActivity(intent);
            }
        });
        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs a quick search with whatever query currently holds, which is set by the top
                // EditText's search action or by a search hand-off. With an empty query the
                // request carries no query parameter and returns unfiltered cards.
                dogetSearchGiftCard("1");
            }
        });
        searchContentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the search chip drops the query and reloads page 1 with the current
                // category, region and sort still applied, then restores the placeholder label and
                // hides the chip.
                query = "";
                refreshAllList();
                searchContentTv.setText("");
                searchTv.setText(getActivity().getString(R.string.searchproducts));
                searchContentLl.setVisibility(View.GONE);
            }
        });
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        CommLogger.d("onresume !!!!!!!GiftcardHomeFragment");
        // Consumes the static search hand-off once per resume: the three text views show the
        // string, the chip appears and the grid is reloaded with the string as the query.
        if (isShowSearchAllresult) {
            searchEt.setText(searchResultString);
            searchTv.setText(searchResultString);
            searchContentTv.setText(searchResultString);
            searchContentLl.setVisibility(View.VISIBLE);
            refreshToShowAllSearchResultList();
            // Reset only after refreshToShowAllSearchResultList has copied searchResultString into
            // query; clearing it first would reload with an empty query.
            searchResultString = "";
            isShowSearchAllresult = false;
        }
    }

    /**
     * Reloads the grid for a full search. query comes from searchResultString, and category,
     * countries and sort are blanked so only the query narrows the results. The applied filter
     * beans and the top-bar labels are left as they were.
     */
    public void refreshToShowAllSearchResultList() {
        query = searchResultString;
        category = "";
        countries = "";
        sort = "";
        page = 1;
        islast = false;
        // removeAll with the list itself empties it in place, so the adapter keeps the same list
        // object that later pages are appended to. The grid is redrawn empty before the request
        // returns.
        if (null != myGiftCardAdapter.dataList) {
            myGiftCardAdapter.dataList.removeAll(myGiftCardAdapter.dataList);
            myGiftCardAdapter.notifyDataSetChanged();
        }
        dogetMysendGiftCard(page + "", true);
    }

    private void initEventListener() {
        // Pull-to-refresh restarts paging at page 1 with the current query and filters. Shown
        // cards are cleared first so the response replaces them rather than extending them.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                islast = false;
                if (null != myGiftCardAdapter.dataList) {
                    myGiftCardAdapter.dataList.removeAll(myGiftCardAdapter.dataList);
                    myGiftCardAdapter.notifyDataSetChanged();
                }
                dogetMysendGiftCard(page + "", true);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is raised before the request is sent and is lowered again if the
                // request fails.
                page++;
                dogetMysendGiftCard(page + "", true);
            }
        });
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions return false so the
                // EditText keeps its default handling. The typed text becomes the grid query and
                // page 1 is reloaded; the quick-search sheet is not involved on this path.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String queryString = searchEt.getText().toString();
                    query = queryString;

                    //隐藏键盘，使用commutil方法
                    CommUtils.hideKeyboardUseful(v);

                    // 处理事件
                    refreshAllList();
                    return true;
                }
                return false;
            }
        });
        filtersLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        });
    }

    /**
     * Builds a fresh filter dialog on each open. The four set*Select calls wire popups that change
     * only the pending beans and the dialog's own labels, so nothing reaches the request fields
     * until the confirm button copies pending into applied. Closing with the close icon leaves
     * pending picks in place, so they are still there the next time the dialog is confirmed.
     */
    private void showFilterDialog() {
        filterDialog = new Dialog(getContext());
        filterDialog.setContentView(R.layout.dialog_giftcardhomefilters);
        Window window = filterDialog.getWindow();

        //初始化控件
        LinearLayout regionLl = window.findViewById(R.id.ll_giftcardfilterdialog_region);
        LinearLayout categoryLl = window.findViewById(R.id.ll_giftcardfilterdialog_category);
        LinearLayout sortbyLl = (LinearLayout) window.findViewById(R.id.ll_giftcardfilterdialog_sortby);
        LinearLayout resultPerPageLl = (LinearLayout) window.findViewById(R.id.ll_giftcardfilterdialog_resultperpage);
        TextView regionTv = (TextView) window.findViewById(R.id.tv_giftcardfilterdialog_region);
        TextView categoryTv = (TextView) window.findViewById(R.id.tv_giftcardfilterdialog_category);
        TextView sortbyTv = (TextView) window.findViewById(R.id.tv_giftcardfilterdialog_sortby);
        TextView resultPerPageTv = (TextView) window.findViewById(R.id.tv_giftcardfilterdialog_resultperpage);
        ImageView regionIv = window.findViewById(R.id.iv_giftcardfilterdialog_region);
        ImageView sortbyIv = (ImageView) window.findViewById(R.id.iv_giftcardfilterdialog_sortby);
        ImageView closeIv = (ImageView) window.findViewById(R.id.iv_giftcardfilterdialog_close);
        TextView doFilterTv = (TextView) window.findViewById(R.id.tv_giftcardfilterdialog_dofilter);

        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The dialog width is 80% of the display width, for example 864 px on a 1080 px display.
        // The attributes take effect through setAttributes just before show.
        attributes.width = (int) (defaultDisplay.getWidth() * 0.8);
        attributes.gravity = Gravity.CENTER;

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterDialog.dismiss();
            }
        });

        //显示分类选择 All Gift Cards
        setCategorySelect(categoryLl, categoryTv);
        //显示排序方式选择 sortby
        setSortbySelect(sortbyLl, sortbyTv, sortbyIv);
        //显示每页结果数选择 resultperpage
        setPerpageSelect(resultPerPageLl, resultPerPageTv);

        //显示区域选择 region
        setRegionSelect(regionLl, regionTv, regionIv);

        // Reopening the dialog re-syncs countries with the applied region, so a region applied
        // earlier stays in the request.
        if (choosenSureRegionPageBean != null) {
            countries = choosenSureRegionPageBean.getCode();
        }

        //初始化分类标题
        if (choosenSureCategoryBean != null) {
            // Each row label shows the applied choice if one exists, otherwise the pending bean,
            // which on first open is the default first entry.
            categoryTv.setText(choosenSureCategoryBean.getText());
        } else {
            categoryTv.setText(choosenFirstCategoryBean.getText());
        }
        //初始化查询模式标题
        if (choosenSureSortbyBean != null) {
            sortbyTv.setText(choosenSureSortbyBean.getText());
            // getImageresource holds a drawable id, which only the sort beans set; each sort entry
            // carries its own icon.
            sortbyIv.setImageResource(choosenSureSortbyBean.getImageresource());
        } else {

            sortbyTv.setText(choosenFirstSortbyBean.getText());
            sortbyIv.setImageResource(choosenFirstSortbyBean.getImageresource());
        }
        //初始化每面结果数标题
        if (choosenSurePerPageBean != null) {
            resultPerPageTv.setText(choosenSurePerPageBean.getText());
        } else {
            resultPerPageTv.setText(choosenFirstPerPageBean.getText());
        }
        //初始化区域选择标题
        if (choosenSureRegionPageBean != null) {
            // The region row shows the applied region's name and flag; without an applied region
            // it reads "Not specified" with the worldwide icon.
            regionTv.setText(choosenSureRegionPageBean.getText());
            if (TextUtils.isEmpty(choosenSureRegionPageBean.getImg())) {
                regionIv.setImageResource(R.mipmap.icon_worldwide);
            } else {
                // The flag is fetched as SVG markup and drawn with Sharp. On a fetch error the
                // worldwide icon is shown instead, so the row is not left blank.
                RxjavaUtils.dogetSvgCode(choosenSureRegionPageBean.getImg(), new RxjavaUtils.RequestCallback() {
                    @Override
                    public void onSuccess(String svgcode) {
                        Sharp.loadString(svgcode)// also String literals are accepted as SVG content
                                .into(regionIv);
                    }

                    @Override
                    public void onError(String e) {
                        regionIv.setImageResource(R.mipmap.icon_worldwide);
                    }
                });
            }
        } else {
            regionTv.setText("Not specified");
            regionIv.setImageResource(R.mipmap.icon_worldwide);
        }

        // Confirm copies every pending choice into the applied fields, turns them into the request
        // fields category, countries and sort, updates the top bar, reloads page 1 and closes the
        // dialog. pagesize is not set here because the per-page popup already changed it when an
        // entry was picked.
        doFilterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosenSureCategoryBean = choosenFirstCategoryBean;
                choosenSureSortbyBean = choosenFirstSortbyBean;
                choosenSurePerPageBean = choosenFirstPerPageBean;
                choosenSureRegionPageBean = choosenFirstRegionPageBean;
                // A null region after confirm means no filter: countries becomes empty and is then
                // left out of the request.
                if (choosenSureRegionPageBean != null) {
                    countries = choosenSureRegionPageBean.getCode();
                    countryTopTv.setText(choosenSureRegionPageBean.getText());
                    if (TextUtils.isEmpty(choosenSureRegionPageBean.getImg())) {
                        countryTopIv.setImageResource(R.mipmap.icon_worldwide);
                    } else {
                        RxjavaUtils.dogetSvgCode(choosenSureRegionPageBean.getImg(), new RxjavaUtils.RequestCallback() {
                            @Override
                            public void onSuccess(String svgcode) {

                                Sharp.loadString(svgcode)// also String literals are accepted as SVG content
                                        .into(countryTopIv);
                            }

                            @Override
                            public void onError(String e) {
                                countryTopIv.setImageResource(R.mipmap.icon_worldwide);
                            }
                        });
                        CommLogger.d("选定的地区的imageurl" + choosenSureRegionPageBean.getImg());
                        // Besides the top-bar flag, the region image is also drawn into
                        // svgImageView. A URL ending in "svg" is parsed as an SVG object, and any
                        // other URL goes through Glide with a circle crop.
                        if (choosenSureRegionPageBean.getImg().endsWith("svg")) {
                            RxjavaUtils.dogetSvgObj(choosenSureRegionPageBean.getImg(), new RxjavaUtils.RequestSvgCallback() {
                                @Override
                                public void onSuccess(SVG msvg) {
                                    // A null SVG from the callback leaves svgImageView unchanged.
                                    if (null != msvg) {
                                        svgImageView.setSVG(msvg);
                                    }

                                    CommLogger.d("生成svg成功 " + msvg);

                                }

                                @Override
                                public void onError(String e) {
                                    CommLogger.d("生成svg失败 " + e);
                                }
                            });
                        } else {
                            Glide.with(getContext()).load(choosenSureRegionPageBean.getImg())
                                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                    .into(svgImageView);
                        }


                    }

                } else {
                    countries = "";
                    countryTopTv.setText("Not specified");
                    countryTopIv.setImageResource(R.mipmap.icon_worldwide);
                }
                // category takes the bean's code, so "All Gift Cards", whose code is "", removes
                // the category parameter from later requests.
                if (choosenSureCategoryBean != null) {
                    category = choosenSureCategoryBean.getCode();
                    categoryTopTv.setText(choosenSureCategoryBean.getText());
                    // For the top-bar icon, an empty img uses the bundled all-cards SVG. A URL
                    // ending in "svg" is fetched and parsed, falling back to the bundled SVG on
                    // error, and anything else goes to Glide. The category URLs end with a query
                    // string such as "?w=32&q=75", so they do not end in "svg" and take the Glide
                    // branch.
                    if (TextUtils.isEmpty(choosenSureCategoryBean.getImg())) {
                        SVG svg = null;
                        try {
                            // An SVGParseException from the bundled resource is only printed, and
                            // the icon keeps what it showed before.
                            svg = SVG.getFromResource(getContext(), R.drawable.ic_all_card_24px);
                            categoryTopIv.setSVG(svg);
                        } catch (SVGParseException e) {
                            e.printStackTrace();
                        }
                    } else if (choosenSureCategoryBean.getImg().endsWith("svg")) {
                        RxjavaUtils.dogetSvgObj(choosenSureCategoryBean.getImg(), new RxjavaUtils.RequestSvgCallback() {
                            @Override
                            public void onSuccess(SVG msvg) {
                                categoryTopIv.setSVG(msvg);
                            }

                            @Override
                            public void onError(String e) {
                                SVG svg = null;
                                try {
                                    svg = SVG.getFromResource(getContext(), R.drawable.ic_all_card_24px);
                                    categoryTopIv.setSVG(svg);
                                } catch (SVGParseException e2) {
                                    e2.printStackTrace();
                                }
                            }
                        });
                    } else {
                        Glide.with(getContext()).load(choosenSureCategoryBean.getImg())
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(categoryTopIv);
                    }
                }
                // sort is copied only when a sort bean exists; with the default bean, confirm sets
                // sort to "relevant".
                if (choosenSureSortbyBean != null) {
                    sort = choosenSureSortbyBean.getCode();
                }
                // Reloads page 1 with the new filters before the dialog closes; refreshAllList
                // clears the grid and resets paging.
                refreshAllList();

                if (null != filterDialog && filterDialog.isShowing()) {
                    filterDialog.dismiss();
                }
            }
        });
        // Clearing the window background leaves only the layout's own drawing visible around the
        // dialog content.
        filterDialog.getWindow().setBackgroundDrawable(null);
        window.setAttributes(attributes);
        filterDialog.show();
    }

    /**
     * Category popup with a fixed list of 21 entries, each holding display text, the API category
     * code and an icon URL. A pick only updates the dialog label and choosenFirstCategoryBean; the
     * request's category changes on confirm.
     */
    private void setCategorySelect(LinearLayout parentLl, TextView tv1) {
        List<GiftCardHomeFiltersBean> mlist = new ArrayList<>();
        mlist.add(new GiftCardHomeFiltersBean("All Gift Cards", "", "https://assets.coingate.com/images/gift-cards/categories/all_card_24px.svg?w=32&q=75"));
        mlist.add(new GiftCardHomeFiltersBean("For You", "for-you", "https://assets.coingate.com/images/gift-cards/categories/foryou_24px.svg?w=32&q=75"));
        mlist.add(new GiftCardHomeFiltersBean("Discounted Gift cards", "gift-card-deals", "https://assets.coingate.com/images/gift-cards/categories/deals_24px.svg?w=32&q=75"));
        mlist.add(new GiftCardHomeFiltersBean("Promo deals", "promo-deals", "https://assets.coingate.com/images/gift-cards/categories/affiliates_24px.svg?w=32&q=75"));
        mlist.add(new GiftCardHomeFiltersBean("Store", "stores", "https://assets.coingate.com/images/gift-cards/categories/ecommerce_24px.svg?w=32&q=75"));
        mlist.add(new GiftCardHomeFiltersBean("Gaming", "gaming", "https://assets.coingate.com/images/gift-cards/categories/games_24px.svg?w=32&q=75"));
        mlist.add(new GiftCardHomeFiltersBean("Mobile Gaming", "mobile-gaming", "https://storage.googleapis.com/rewards-assets/images/gift-cards/categories/mobilegaming_24px.svg?w=32&q=75"));
        mlist.add(new GiftCardHomeFiltersBean("Travel", "travel", "https://assets.coingate.com/images/gift-cards/categories/travel_24px.svg?w=32&q=75"));
        mlist.add(new GiftCardHomeFiltersBean("Entertainment", "entertainment", "https://storage.googleapis.com/rewards-assets/images/gift-cards/categories/entertainment_24px.svg?w=32&q=75"));
        mlist.add(new GiftCardHomeFiltersBean("Sports", "sports", "https://assets.coingate.com/images/gift-cards/categories/sports_24px.svg?w=32&q=75"));
        mlist.add(new GiftCardHomeFiltersBean("Restaurants", "restaurants", "https://assets.coingate.com/images/gift-cards/categories/restaurants_24px.svg?w=32&q=75"));
        mlist.add(new GiftCardHomeFiltersBean("Clearance stock", "clearance-stock", "https://assets.coingate.com/images/gift-cards/categories/affiliates_24px.svg?w=32&q=75"));
        mlist.add(new GiftCardHomeFiltersBean("Clothing", "clothing", "https://assets.coingate.com/images/gift-cards/categories/clothing_24px.svg?w=32&q=75"));
        mlist.add(new GiftCardHomeFiltersBean("Electronics", "electronics", "https://assets.coingate.com/images/gift-cards/categories/electronics_24px.svg?w=32&q=75"));
        mlist.add(new GiftCardHomeFiltersBean("Streaming", "streaming", "https://assets.coingate.com/images/gift-cards/categories/entertainment_24px.svg?w=32&q=75"));
        mlist.add(new GiftCardHomeFiltersBean("Software", "software", "https://assets.coingate.com/images/gift-cards/categories/software_24px.svg?w=32&q=75"));
        mlist.add(new GiftCardHomeFiltersBean("Food", "food", "https://assets.coingate.com/images/gift-cards/categories/food_24px.svg?w=32&q=75"));
        mlist.add(new GiftCardHomeFiltersBean("Cars", "cars", "https://storage.googleapis.com/rewards-assets/images/gift-cards/categories/cars_24px.svg?w=32&q=75"));
        mlist.add(new GiftCardHomeFiltersBean("Home", "home-goods", "https://assets.coingate.com/images/gift-cards/categories/homegoods_24px.svg?w=48&q=75"));
        mlist.add(new GiftCardHomeFiltersBean("Music", "music", "https://assets.coingate.com/images/gift-cards/categories/music_24px.svg?w=48&q=75"));
        mlist.add(new GiftCardHomeFiltersBean("Other", "other", "https://assets.coingate.com/images/gift-cards/categories/other_24px.svg?w=32&q=75"));
        categoryPopWindow = new ListPopupWindow(getContext());
        // SelectApader in TYPE_CATEGARY mode checks the entry whose text equals the pending
        // category and hides the icon column.
        SelectApader apader = new SelectApader(getContext(), mlist, TYPE_CATEGARY);


        categoryPopWindow.setAdapter(apader);
        categoryPopWindow.setAnchorView(parentLl);
        categoryPopWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
        categoryPopWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        // Modal, so a touch outside closes the popup instead of reaching the dialog rows below it.
        categoryPopWindow.setModal(true);

        categoryPopWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv1.setText(mlist.get(position).getText());
                choosenFirstCategoryBean = mlist.get(position);
                categoryPopWindow.dismiss();
            }
        });
        // Tapping the dialog row opens the popup anchored to it; the same pattern is used for the
        // sort, per-page and region rows.
        parentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryPopWindow.show();
            }
        });

    }

    /**
     * Sort popup with four fixed orders, each pairing a label, the API sort code and a drawable
     * icon. A pick updates the dialog's label and icon and the pending sort bean only.
     */
    private void setSortbySelect(LinearLayout parentLl, TextView tv1, ImageView iv1) {
        List<GiftCardHomeFiltersBean> mlist = new ArrayList<>();
        mlist.add(new GiftCardHomeFiltersBean("Most relevant", "relevant", R.drawable.icon_giftcardsortby_mostrelevant));
        mlist.add(new GiftCardHomeFiltersBean("Most popular", "popular", R.drawable.icon_giftcardsortby_mostpopular));
        mlist.add(new GiftCardHomeFiltersBean("Recently added", "recent", R.drawable.icon_giftcardsortby_recent));
        mlist.add(new GiftCardHomeFiltersBean("Name(A-Z)", "az", R.drawable.icon_giftcardsortby_nameaz));

        sortbyPopWindow = new ListPopupWindow(getContext());
        SelectApader apader = new SelectApader(getContext(), mlist, TYPE_SORTBY);


        sortbyPopWindow.setAdapter(apader);
        sortbyPopWindow.setAnchorView(parentLl);
        sortbyPopWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
        sortbyPopWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        sortbyPopWindow.setModal(true);

        sortbyPopWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv1.setText(mlist.get(position).getText());
                iv1.setImageResource(mlist.get(position).getImageresource());
                choosenFirstSortbyBean = mlist.get(position);
                sortbyPopWindow.dismiss();
            }
        });
        parentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortbyPopWindow.show();
            }
        });

    }

    /**
     * Per-page popup offering 24, 48 and 72. Unlike the other popups, a pick also writes pagesize
     * at once, so the next grid request of any kind uses the new size, even a pull-to-refresh made
     * without confirming the dialog.
     */
    private void setPerpageSelect(LinearLayout parentLl, TextView tv1) {
        List<GiftCardHomeFiltersBean> mlist = new ArrayList<>();
        mlist.add(new GiftCardHomeFiltersBean("24 per page", "24", ""));
        mlist.add(new GiftCardHomeFiltersBean("48 per page", "48", ""));
        mlist.add(new GiftCardHomeFiltersBean("72 per page", "72", ""));
        perpagePopWindow = new ListPopupWindow(getContext());
        SelectApader apader = new SelectApader(getContext(), mlist, TYPE_PERPAGE);


        perpagePopWindow.setAdapter(apader);
        perpagePopWindow.setAnchorView(parentLl);
        perpagePopWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
        perpagePopWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        perpagePopWindow.setModal(true);

        perpagePopWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv1.setText(mlist.get(position).getText());
                choosenFirstPerPageBean = mlist.get(position);
                // The code string is parsed as the page size, for example "48" gives 48; the three
                // codes here are plain integers, so valueOf succeeds on each.
                pagesize = Integer.valueOf(mlist.get(position).getCode());
                perpagePopWindow.dismiss();
            }
        });
        parentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                perpagePopWindow.show();
            }
        });

    }

    private void setSvgImageResource(List<GiftCardHomeFiltersBean> filterbeans) {

        for (int i = 0; i < filterbeans.size(); i++) {
            CommLogger.d("开始循环+" + filterbeans.get(i).getText());
            GiftCardHomeFiltersBean temp = new GiftCardHomeFiltersBean();
            temp.setText(filterbeans.get(i).getText());
            temp.setCode(filterbeans.get(i).getCode());
            temp.setImg(filterbeans.get(i).getImg());
            RxjavaUtils.dogetSvgCode(filterbeans.get(i).getImg(), temp, new RxjavaUtils.RequestWithBeanCallback() {
                @Override
                public void onSuccess(String svgcode, GiftCardHomeFiltersBean bean) {
                    bean.setImagecode(svgcode);
                    publicFilterbeans.add(bean);
                    CommLogger.d("成功添加+" + svgcode);
                }

                @Override
                public void onError(String e) {
                    CommLogger.d("失败添加+" + e);
                }
            });
        }
    }

    /**
     * Region popup with a live search header. RegionApader both shows the rows and, through its
     * own row click, records the pending region and updates the dialog's region label and flag.
     * The header's text box filters the rows, and its "no filter" row clears the pending region.
     */
    private void setRegionSelect(LinearLayout parentLl, TextView tv1, ImageView iv1) {
        String regionString = "[\n" +
                "  {\n" +
                "    \"text\": \"Redeemable Worldwide\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/ww.svg\",\n" +
                "    \"code\": \"ww\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"United States of America\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/us.svg\",\n" +
                "    \"code\": \"US\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"India\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/in.svg\",\n" +
                "    \"code\": \"IN\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"United Kingdom\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/gb.svg\",\n" +
                "    \"code\": \"GB\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Canada\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/ca.svg\",\n" +
                "    \"code\": \"CA\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Netherlands\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/nl.svg\",\n" +
                "    \"code\": \"NL\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"France\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/fr.svg\",\n" +
                "    \"code\": \"FR\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Finland\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/fi.svg\",\n" +
                "    \"code\": \"FI\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Germany\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/de.svg\",\n" +
                "    \"code\": \"DE\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Spain\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/es.svg\",\n" +
                "    \"code\": \"ES\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Albania\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/al.svg\",\n" +
                "    \"code\": \"AL\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Andorra\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/ad.svg\",\n" +
                "    \"code\": \"AD\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Argentina\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/ar.svg\",\n" +
                "    \"code\": \"AR\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Armenia\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/am.svg\",\n" +
                "    \"code\": \"AM\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Australia\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/au.svg\",\n" +
                "    \"code\": \"AU\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Austria\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/at.svg\",\n" +
                "    \"code\": \"AT\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Azerbaijan\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/az.svg\",\n" +
                "    \"code\": \"AZ\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Belgium\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/be.svg\",\n" +
                "    \"code\": \"BE\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Bosnia and Herzegovina\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/ba.svg\",\n" +
                "    \"code\": \"BA\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Botswana\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/bw.svg\",\n" +
                "    \"code\": \"BW\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Brazil\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/br.svg\",\n" +
                "    \"code\": \"BR\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Bulgaria\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/bg.svg\",\n" +
                "    \"code\": \"BG\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Cambodia\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/kh.svg\",\n" +
                "    \"code\": \"KH\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Cameroon\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/cm.svg\",\n" +
                "    \"code\": \"CM\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Chile\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/cl.svg\",\n" +
                "    \"code\": \"CL\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"China\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/cn.svg\",\n" +
                "    \"code\": \"CN\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Colombia\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/co.svg\",\n" +
                "    \"code\": \"CO\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Costa Rica\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/cr.svg\",\n" +
                "    \"code\": \"CR\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Croatia\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/hr.svg\",\n" +
                "    \"code\": \"HR\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Cuba\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/cu.svg\",\n" +
                "    \"code\": \"CU\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Cyprus\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/cy.svg\",\n" +
                "    \"code\": \"CY\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Czech Republic\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/cz.svg\",\n" +
                "    \"code\": \"CZ\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Denmark\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/dk.svg\",\n" +
                "    \"code\": \"DK\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Dominican Republic\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/do.svg\",\n" +
                "    \"code\": \"DO\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Egypt\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/eg.svg\",\n" +
                "    \"code\": \"EG\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"El Salvador\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/sv.svg\",\n" +
                "    \"code\": \"SV\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Estonia\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/ee.svg\",\n" +
                "    \"code\": \"EE\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Ethiopia\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/et.svg\",\n" +
                "    \"code\": \"ET\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Gambia\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/gm.svg\",\n" +
                "    \"code\": \"GM\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Georgia\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/ge.svg\",\n" +
                "    \"code\": \"GE\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Ghana\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/gh.svg\",\n" +
                "    \"code\": \"GH\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Greece\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/gr.svg\",\n" +
                "    \"code\": \"GR\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Grenada\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/gd.svg\",\n" +
                "    \"code\": \"GD\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Guyana\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/gy.svg\",\n" +
                "    \"code\": \"GY\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Hong Kong\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/hk.svg\",\n" +
                "    \"code\": \"HK\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Hungary\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/hu.svg\",\n" +
                "    \"code\": \"HU\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Iceland\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/is.svg\",\n" +
                "    \"code\": \"IS\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Indonesia\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/id.svg\",\n" +
                "    \"code\": \"ID\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Ireland\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/ie.svg\",\n" +
                "    \"code\": \"IE\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Israel\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/il.svg\",\n" +
                "    \"code\": \"IL\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Italy\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/it.svg\",\n" +
                "    \"code\": \"IT\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Jamaica\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/jm.svg\",\n" +
                "    \"code\": \"JM\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Japan\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/jp.svg\",\n" +
                "    \"code\": \"JP\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Kazakhstan\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/kz.svg\",\n" +
                "    \"code\": \"KZ\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Kenya\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/ke.svg\",\n" +
                "    \"code\": \"KE\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Korea (Republic of)\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/kr.svg\",\n" +
                "    \"code\": \"KR\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Latvia\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/lv.svg\",\n" +
                "    \"code\": \"LV\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Lithuania\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/lt.svg\",\n" +
                "    \"code\": \"LT\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Luxembourg\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/lu.svg\",\n" +
                "    \"code\": \"LU\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Macao\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/mo.svg\",\n" +
                "    \"code\": \"MO\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Malaysia\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/my.svg\",\n" +
                "    \"code\": \"MY\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Malta\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/mt.svg\",\n" +
                "    \"code\": \"MT\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Mexico\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/mx.svg\",\n" +
                "    \"code\": \"MX\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Moldova (Republic of)\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/md.svg\",\n" +
                "    \"code\": \"MD\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Monaco\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/mc.svg\",\n" +
                "    \"code\": \"MC\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Mongolia\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/mn.svg\",\n" +
                "    \"code\": \"MN\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Montenegro\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/me.svg\",\n" +
                "    \"code\": \"ME\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Morocco\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/ma.svg\",\n" +
                "    \"code\": \"MA\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Nepal\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/np.svg\",\n" +
                "    \"code\": \"NP\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"New Zealand\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/nz.svg\",\n" +
                "    \"code\": \"NZ\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Nigeria\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/ng.svg\",\n" +
                "    \"code\": \"NG\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Norway\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/no.svg\",\n" +
                "    \"code\": \"NO\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Peru\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/pe.svg\",\n" +
                "    \"code\": \"PE\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Philippines\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/ph.svg\",\n" +
                "    \"code\": \"PH\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Poland\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/pl.svg\",\n" +
                "    \"code\": \"PL\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Portugal\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/pt.svg\",\n" +
                "    \"code\": \"PT\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Qatar\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/qa.svg\",\n" +
                "    \"code\": \"QA\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Romania\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/ro.svg\",\n" +
                "    \"code\": \"RO\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Saint Lucia\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/lc.svg\",\n" +
                "    \"code\": \"LC\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Saudi Arabia\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/sa.svg\",\n" +
                "    \"code\": \"SA\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Serbia\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/rs.svg\",\n" +
                "    \"code\": \"RS\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Singapore\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/sg.svg\",\n" +
                "    \"code\": \"SG\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Slovakia\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/sk.svg\",\n" +
                "    \"code\": \"SK\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Slovenia\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/si.svg\",\n" +
                "    \"code\": \"SI\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"South Africa\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/za.svg\",\n" +
                "    \"code\": \"ZA\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Sweden\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/se.svg\",\n" +
                "    \"code\": \"SE\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Switzerland\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/ch.svg\",\n" +
                "    \"code\": \"CH\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Thailand\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/th.svg\",\n" +
                "    \"code\": \"TH\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Tunisia\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/tn.svg\",\n" +
                "    \"code\": \"TN\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Turkey\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/tr.svg\",\n" +
                "    \"code\": \"TR\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Ukraine\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/ua.svg\",\n" +
                "    \"code\": \"UA\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"United Arab Emirates\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/ae.svg\",\n" +
                "    \"code\": \"AE\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Uzbekistan\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/uz.svg\",\n" +
                "    \"code\": \"UZ\"\n" +
                "  },\n" +
                "  {\n" +
                "    \"text\": \"Vietnam\",\n" +
                "    \"img\": \"https://hatscripts.github.io/circle-flags/flags/vn.svg\",\n" +
                "    \"code\": \"VN\"\n" +
                "  }\n" +
                "]";

        List<GiftCardHomeFiltersBean> mlist = JSON.parseArray(regionString, GiftCardHomeFiltersBean.class);

        //读取本地region.txt
        String reginJson = FileUtils.loadAssetTextAsString(getContext(), "region.txt");
        // The list shown is parsed from the region.txt asset into GiftCardHomeFiltersBean items.
        // Each item's text, img and code are read later for the label, the flag and the
        // countries[] parameter.
        mlist = JSON.parseArray(reginJson, GiftCardHomeFiltersBean.class);

        regionPopWindow = new ListPopupWindow(getContext());
        // The adapter gets the dialog row's icon and label so a row click can update them
        // directly.
        RegionApader apader = new RegionApader(getContext(), mlist, iv1, tv1);


        regionPopWindow.setAdapter(apader);
        regionPopWindow.setAnchorView(parentLl);
        regionPopWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
        regionPopWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        regionPopWindow.setModal(true);
        //初始化listpopwindow头部
        View headHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.headview_giftcardfilter_region, null);
        EditText headEt = headHeaderView.findViewById(R.id.et_headviewftcardfilter_region);
        LinearLayout noFilterLl = headHeaderView.findViewById(R.id.ll_headviewftcardfilter_nofilter);
        ImageView duigouIv = headHeaderView.findViewById(R.id.iv_headviewftcardfilter_duigou);
        // Each keystroke re-runs the adapter's filter with the whole current text, which narrows
        // mList; deleting all text restores the full list.
        headEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String contentString = headEt.getText().toString();

                apader.getFilter().filter(contentString);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // "No filter" sets the pending region to null so a later confirm clears countries, and the
        // dialog row switches to "Not specified" with the worldwide icon.
        noFilterLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv1.setText("Not specified");
                iv1.setImageResource(R.mipmap.icon_worldwide);
                choosenFirstRegionPageBean = null;
                regionPopWindow.dismiss();
            }
        });
        // INPUT_METHOD_NEEDED lets the header EditText inside the popup receive keyboard input,
        // and ADJUST_RESIZE resizes the window when the keyboard appears. setPromptView places the
        // header above the list rows.
        regionPopWindow.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
        regionPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        regionPopWindow.setPromptView(headHeaderView);

        regionPopWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                regionPopWindow.dismiss();
            }
        });
        parentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header's check mark marks "no filter" only when there is neither a pending
                // nor an applied region; either one hides it.
                if (choosenFirstRegionPageBean != null) {
                    duigouIv.setVisibility(View.INVISIBLE);
                } else if (choosenSureRegionPageBean != null) {
                    duigouIv.setVisibility(View.INVISIBLE);
                } else {
                    duigouIv.setVisibility(View.VISIBLE);
                }
                regionPopWindow.show();
            }
        });

    }

    /**
     * Standard restart for the grid: page 1, islast reset, shown cards cleared, then a request
     * with the loading dialog. The top search action, the chip clear and the filter confirm all
     * use it.
     */
    private void refreshAllList() {
        page = 1;
        islast = false;
        if (null != myGiftCardAdapter.dataList) {
            myGiftCardAdapter.dataList.removeAll(myGiftCardAdapter.dataList);
            myGiftCardAdapter.notifyDataSetChanged();
        }

        dogetMysendGiftCard(page + "", true);
    }

    /**
     * Re-runs the quick search for page 1 after emptying the open sheet's list, so the sheet shows
     * no stale cards while waiting. It expects searchCardInfoAdapter to exist, which holds once
     * showSearchProductsDialog has run; the sheet's own search action calls it.
     */
    private void refreshAllSearchList() {

        if (null != searchCardInfoAdapter.dataList) {
            searchCardInfoAdapter.dataList.removeAll(searchCardInfoAdapter.dataList);
            searchCardInfoAdapter.notifyDataSetChanged();
        }

        dogetSearchGiftCard("1");
    }

    /**
     * Builds the grid request. The String page parameter shadows the int field, so the value sent
     * is whatever the caller passes. Example: category "gaming", countries "US", empty sort and
     * query, page "2" and pagesize 48 give category=gaming, countries[]=US, page=2 and
     * per_page=48.
     */
    public void dogetMysendGiftCard(String page, boolean isshowpb) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(category)) {
            params.put("category", category);
        }
        if (!TextUtils.isEmpty(countries)) {
            params.put("countries[]", countries);
        }
        if (!TextUtils.isEmpty(sort)) {
            params.put("sort", sort);
        }
        if (!TextUtils.isEmpty(query)) {
            params.put("query", query);
        }

        // page and per_page are sent on every grid request, even when every filter is empty.
        params.put("page", page);
        params.put("per_page", pagesize + "");

        postMysendGiftcardList(params, "", isshowpb);
    }

    /**
     * Sends the grid request with an empty token and merges the response into the grid. The
     * loading dialog is shown only when isshowpb is true, and either callback closes it at its end
     * if it is showing.
     */
    private void postMysendGiftcardList(Map<String, String> dataMap, String token, boolean isshowpb) {
        if (isshowpb) {
            loadingDialog.show();
        }
        // The grid and the quick search call this same endpoint; they differ only in per_page and
        // in where the results go.
        NetRequest.getFormRequestWithhead("https://giftcards-api.coingate.com/api/v2/gift-cards",
                token, "", dataMap, new NetRequest.DataCallBack() {


                    @Override
                    public void requestSuccess(String result) {

                        CommLogger.d("获取礼品卡首页 原始数据：：" + result);
                        try {
                            // A parse or conversion error inside this try, such as a non-numeric
                            // total_entries, is printed and the rest of the block is skipped; the
                            // loading dialog is still closed below.
                            GiftCardHomeBean datalistBean = JSON.parseObject(result, GiftCardHomeBean.class);


                            // Blocked-word filtering runs on each page before it reaches the
                            // adapter, so the sizes compared below count surviving cards, while
                            // total_entries is the server's unfiltered total.
                            List<GiftCardHomeBean.CardInfo> tempdatalist = getFiltedCardinfos(datalistBean.getBrands());
                            if (tempdatalist.size() > 0) {
                                // Only a null adapter list takes this branch. The adapter is
                                // created with an empty list and refreshes empty it in place, so
                                // in the shown flow every page goes through the else branch.
                                if (null == myGiftCardAdapter.dataList) {
                                    CommLogger.d("null == typeActAdapter.list");
                                    myGiftCardAdapter.dataList = tempdatalist;
                                    //判断是否是最后一页
                                    if (myGiftCardAdapter.dataList.size() >= Integer.valueOf(datalistBean.getTotal_entries())) {
                                        islast = true;
                                    }
                                } else {
                                    CommLogger.d("null == typeActAdapter.list   else");
                                    // The size check counts cards already shown, before this page
                                    // is added. Example: 50 total entries at 24 per page with
                                    // nothing filtered: page 1 adds 24 (0 < 50), page 2 brings it
                                    // to 48, page 3 to 50, and any further non-empty page is
                                    // dropped with a toast and islast set.
                                    if (myGiftCardAdapter.dataList.size() >= Integer.valueOf(datalistBean.getTotal_entries())) {
                                        CommUtils.showToast("没有更多数据");
                                        islast = true;
                                    } else {
                                        myGiftCardAdapter.dataList.addAll(tempdatalist);
                                    }
                                }
                                // Redraws and ends both the refresh and the load-more animations,
                                // so whichever one started the request stops.
                                myGiftCardAdapter.notifyDataSetChanged();
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                if (tempdatalist.size() <= 0) {
                                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                }

                                // A non-empty page brings the grid back in place of the no-data
                                // view.
                                nodataRl.setVisibility(View.GONE);
                                giftCardRv.setVisibility(View.VISIBLE);
                            } else {
                                // An empty page after filtering stops further load more; the
                                // no-data view replaces the grid only when nothing is loaded.
                                if (null == myGiftCardAdapter.dataList || myGiftCardAdapter.dataList.isEmpty()) {
                                    nodataRl.setVisibility(View.VISIBLE);
                                    giftCardRv.setVisibility(View.GONE);
                                }
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            // The count label shows the server's total_entries, not the number of
                            // cards kept after blocked-word filtering.
                            resultfountTv.setText(getResources().getString(R.string.resultfound) + datalistBean.getTotal_entries());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Runs after the try block, so the dialog closes both on success and when
                        // parsing failed.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommLogger.d("登录接口返回原始数据失败：：" + e.toString());
                        e.printStackTrace();
                        if (isAdded()) CommUtils.showToast(getText(R.string.networkerror));
                        // The guard keeps page at 1 when a first-page load fails, so a failed
                        // refresh leaves page 1 rather than 0.
                        if (page > 1) {
                            page--;
                        }
                        // Passing false ends the refresh and load-more animations in their failed
                        // state.
                        smartRefreshLayout.finishRefresh(false);
                        smartRefreshLayout.finishLoadMore(false);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Removes in place each card whose title contains any blocked word (a case-sensitive match)
     * and returns the same list object. Example: with the blocked word "Test", the titles "Test
     * Card" and "Gold" leave only "Gold". Every card needs a non-null title, and
     * gIftCardFIlterWordsBeans must already be loaded.
     */
    private List<GiftCardHomeBean.CardInfo> getFiltedCardinfos(List<GiftCardHomeBean.CardInfo> datas) {
        for (int a = 0; a < gIftCardFIlterWordsBeans.size(); a++) {
            CommLogger.d("循环过滤词：" + a + "个  " + gIftCardFIlterWordsBeans.get(a).getFilterKey());
            for (int j = 0; j < datas.size(); j++) {
                CommLogger.d("循环过商品：" + j + "个  " + datas.get(j).getTitle());
                if (datas.get(j).getTitle().contains(gIftCardFIlterWordsBeans.get(a).getFilterKey()) || datas.get(j).getTitle().equals(gIftCardFIlterWordsBeans.get(a).getFilterKey())) {
                    CommLogger.d(" 过滤词：" + gIftCardFIlterWordsBeans.get(a) + " 商品标题：" + datas.get(j).getTitle());
                    datas.remove(datas.get(j));
                    // stay on this index, the next item has moved into it
                    j--;
                }


            }
        }


        return datas;
    }

    /**
     * Returns true when no entry in the stock list is in stock. An empty list returns true, so a
     * card with no stock entries is shown as out of stock; a null list is not handled and throws.
     */
    private boolean isOutOfStock(List<GiftCardHomeBean.CardInfo.Stock> stocklist) {
        for (int a = 0; a < stocklist.size(); a++) {
            if (!stocklist.get(a).isOut_of_stock()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Static accessor to the shared blocked-word list; it returns null until the blocked-word
     * request has succeeded.
     */
    public static List<GIftCardFIlterWordsBean> getgIftCardFIlterWordsBeans() {
        return gIftCardFIlterWordsBeans;
    }

    /**
     * 获取礼品卡名单过滤词
     */
    public void dogetGiftCardFilter() {
        // The blocked-word request sends no parameters, only the token stored in preferences under
        // "token".
        Map<String, String> params = new HashMap<>();

        String token = CommUtils.getPreference("token");
        getGiftCardFilter(params, token);
    }

    /**
     * 获取礼品卡名单过滤词
     *
     * @param dataMap 请求map
     * @param token   登陆token
     */
    private void getGiftCardFilter(Map<String, String> dataMap, String token) {
        // Fetches blocked words from the app's own backend and, on success, starts the first grid
        // load. The loading dialog is created if needed and shown here; the success path leaves it
        // up for the grid request, and the other paths close it.
        String url = UrlContainer.getRequestUrl("/app/gift/filters");
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getInstance(getContext());
        }
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(url,
                token,
                "",
                dataMap,
                new NetRequest.DataCallBack() {

                    @Override
                    public void requestSuccess(String result) throws Exception {
                        CommLogger.d("获取礼品卡过滤词  原始数据 返回值：" + result);
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("获取礼品卡过滤词  返回值status: " + resultBean.getCode() + "message: "
                                + resultBean.getMsg() + "data: " + resultBean.getData());
                        // Code 200 means success, 9999 triggers logout, and any other code shows
                        // the server's message.
                        if (resultBean.getCode() == 200) {
                            gIftCardFIlterWordsBeans = JSON.parseArray(resultBean.getData(), GIftCardFIlterWordsBean.class);
                            // Words are sorted ascending by keyOrder, so filtering tries them in
                            // that order; which cards get removed does not depend on that order.
                            Collections.sort(gIftCardFIlterWordsBeans, new Comparator<GIftCardFIlterWordsBean>() {
                                @Override
                                public int compare(GIftCardFIlterWordsBean o1, GIftCardFIlterWordsBean o2) {
                                    return Integer.compare(o1.getKeyOrder(), o2.getKeyOrder());
                                }
                            });

                            // Passing false keeps the grid request from showing the loading dialog
                            // again; the dialog opened above is still up, and the grid callback
                            // closes it.
                            dogetMysendGiftCard(page + "", false);
                        } else if (resultBean.getCode() == 9999) {
                            // Logout is handed to LogoutUtils, and the grid is not loaded on this
                            // path.
                            LogoutUtils.Logout(getContext());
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
                        // isAdded is checked first because getResources needs the fragment
                        // attached to an activity when this callback runs.
                        if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Builds the quick-search request with the same filter parameters as the grid, except that
     * per_page is fixed at 10 and pagesize is ignored. Both callers in this class pass page "1".
     */
    public void dogetSearchGiftCard(String page) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(category)) {
            params.put("category", category);
        }
        if (!TextUtils.isEmpty(countries)) {
            params.put("countries[]", countries);
        }
        if (!TextUtils.isEmpty(sort)) {
            params.put("sort", sort);
        }
        if (!TextUtils.isEmpty(query)) {
            params.put("query", query);
        }

        params.put("page", page);
        params.put("per_page", 10 + "");

        postSearchGiftcardList(params, "");
    }

    /**
     * Sends the quick search and routes the filtered results into the bottom sheet. The loading
     * dialog is shown unconditionally and closed at the end of either callback.
     */
    private void postSearchGiftcardList(Map<String, String> dataMap, String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead("https://giftcards-api.coingate.com/api/v2/gift-cards",
                token, "", dataMap, new NetRequest.DataCallBack() {

                    @Override
                    public void requestSuccess(String result) {
                        CommLogger.d("获取礼品卡首页 原始数据：：" + result);
                        try {
                            GiftCardHomeBean datalistBean = JSON.parseObject(result, GiftCardHomeBean.class);


                            List<GiftCardHomeBean.CardInfo> tempdatalist = getFiltedCardinfos(datalistBean.getBrands());
                            if (tempdatalist.size() > 0) {
                                // If a sheet is already open, its adapter gets the new list and
                                // total and is redrawn; otherwise a new sheet is built. This holds
                                // for empty and non-empty pages alike, so an empty result still
                                // opens a sheet with only the footer row.
                                if (null != searchDialog && searchDialog.isShowing()) {

                                    searchCardInfoAdapter.dataList = tempdatalist;
                                    // The total replaces the footer's count; the footer text is
                                    // rebuilt from it when the list is redrawn.
                                    searchCardInfoAdapter.cardCount = datalistBean.getTotal_entries();
                                    searchCardInfoAdapter.notifyDataSetChanged();
                                } else {

                                    showSearchProductsDialog(tempdatalist, datalistBean.getTotal_entries());
                                }
                            } else {

                                if (null != searchDialog && searchDialog.isShowing()) {
                                    searchCardInfoAdapter.dataList = tempdatalist;
                                    searchCardInfoAdapter.cardCount = datalistBean.getTotal_entries();
                                    searchCardInfoAdapter.notifyDataSetChanged();
                                } else {
                                    showSearchProductsDialog(tempdatalist, datalistBean.getTotal_entries());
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
                        if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Builds a full-width bottom sheet holding the results of a quick search, with its own search
     * box, a one-column list and a footer row. Its search box reruns the quick search into the
     * same sheet through refreshAllSearchList, while the footer can send the query on to the main
     * grid.
     */
    private void showSearchProductsDialog(List<GiftCardHomeBean.CardInfo> tempdatalist, String cardCount) {
        searchDialog = new BottomSheetDialog(getContext(), R.style.BottomSheetDialog);
        searchDialog.setContentView(R.layout.dialog_searchgiftcard);
        Window window = searchDialog.getWindow();

        RecyclerView searchRv = window.findViewById(R.id.rv_searchgiftcarddialog);
        EditText thisEt = window.findViewById(R.id.et_searchgiftcarddialog_search);

        TextView resutl = (TextView) window.findViewById(R.id.tv_searchgiftcarddialog_allresult);

        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = defaultDisplay.getWidth();
        attributes.gravity = Gravity.BOTTOM;

        // The sheet's search box starts with the query that produced these results.
        if (!TextUtils.isEmpty(query)) {
            thisEt.setText(query);
        }
        // The search action writes the shared query field, so a later grid reload also uses it.
        thisEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String queryString = thisEt.getText().toString();
                    query = queryString;

                    //隐藏键盘，使用commutil方法
                    CommUtils.hideKeyboardUseful(v);

                    // 处理事件
                    refreshAllSearchList();
                    return true;
                }
                return false;
            }
        });
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext(), 1);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);
        searchRv.setLayoutManager(linearLayoutManager);
        // The adapter is created with the total count and then given the result list, which
        // replaces the empty list passed to the constructor.
        searchCardInfoAdapter = new SearchCardInfoAdapter(new ArrayList<>(), cardCount);
        searchRv.setAdapter(searchCardInfoAdapter);
        searchCardInfoAdapter.dataList = tempdatalist;
        searchCardInfoAdapter.notifyDataSetChanged();

        window.setAttributes(attributes);
        searchDialog.show();
    }

    /**
     * Quick-search list with one row per card plus a footer row at the end. The footer shows the
     * total and either opens the full result in the grid or just closes the sheet.
     */
    private class SearchCardInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<GiftCardHomeBean.CardInfo> dataList;
        /**
         * The server's total_entries as a string. It is parsed with Integer.valueOf when the
         * footer is bound, so it must be a decimal integer; null or non-numeric text throws there.
         */
        public String cardCount;

        /**
         * View-type keys returned by getItemViewType and checked in onCreateViewHolder.
         */
        private static final int TYPE_FOOTER = 0;  //说明是带有Footer的
        private static final int TYPE_ITEM = 1;  //说明是不带有header和footer的
        public FooterViewHolder footerTopViewHolder;
        private View headview;


        /**
         * The position just past the last card is the footer; for example, with 10 cards positions
         * 0-9 are items and 10 is the footer.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == dataList.size()) {
                return TYPE_FOOTER;
            } else {
                return TYPE_ITEM;
            }
        }


        private SearchCardInfoAdapter(List<GiftCardHomeBean.CardInfo> giftCardHomeDatas, String cardCount) {
            this.dataList = giftCardHomeDatas;
            this.cardCount = cardCount;
        }

        /**
         * The last footer holder created and its view are kept in fields, and a later footer
         * replaces them.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                headview = LayoutInflater.from(parent.getContext()).inflate(R.layout.footerview_searchgiftcarddialog, parent, false);
                footerTopViewHolder = new FooterViewHolder(headview);
                return footerTopViewHolder;

            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_searchgiftcard, parent, false);
                ViewHolder itemHolder=new ViewHolder(view);
                return itemHolder;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Items show title, image and discount badge; a tap opens the detail activity with the
            // card's slug under the "no" extra.
            if (holder instanceof ViewHolder) {
                final GiftCardHomeBean.CardInfo cardinfo = dataList.get(position);
                ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.titleTv.setText(cardinfo.getTitle());


                RequestOptions options = new RequestOptions();
                options.skipMemoryCache(false);//设置是否跳过内存缓存，但不保证一定不被缓存（比如缓存未被清空前）
                options.diskCacheStrategy(DiskCacheStrategy.ALL);//以Glide默认方式加载，如果有缓存就直接加载，没有缓存就去下载并缓存
                options.priority(Priority.HIGH);//优先级
                options.error(R.mipmap.loadingpic_fail);//失败
                options.placeholder(R.mipmap.loadingpic_fail);//占位图
                // Glide keeps the memory cache on and caches every variant on disk; the fail image
                // serves as both placeholder and error image.
                Glide.with(getContext())
                        .load(cardinfo.getCard_image_url())
                        .apply(options)
                        .into(viewHolder.posterIv);
                // A discount string such as "15" becomes the upto text followed by "15%"; a null
                // discount hides the badge.
                if (cardinfo.getDiscount() != null) {
                    viewHolder.disCountTv.setText(getResources().getString(R.string.upto) + cardinfo.getDiscount() + "%");
                    viewHolder.disCountTv.setBackground(getActivity().getDrawable(R.drawable.banyuan_giftcarddiscount));
                    viewHolder.disCountTv.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.disCountTv.setVisibility(View.GONE);
                }

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), GiftCardDetailV2Activity.class);
                        intent.putExtra("no", cardinfo.getSlug());
                        startActivity(intent);
                    }
                });
            } else if (holder instanceof FooterViewHolder) {
                // With a positive total, %SSS in the showallresult text is replaced by it, for
                // example "37", and a tap moves the query to the main grid. With zero, the
                // result-count text is shown and a tap only closes the sheet.
                if (Integer.valueOf(cardCount) > 0) {
                    ((FooterViewHolder) holder).countTv.setText(getString(R.string.showallresult).replaceAll("%SSS", cardCount));
                    ((FooterViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // searchResultString is set first because
                            // refreshToShowAllSearchResultList reads it into query; the view
                            // updates mirror what onResume does for a hand-off.
                            searchResultString = query;
                            searchEt.setText(searchResultString);
                            searchTv.setText(searchResultString);
                            searchContentTv.setText(searchResultString);
                            searchContentLl.setVisibility(View.VISIBLE);
                            refreshToShowAllSearchResultList();
                            searchDialog.dismiss();
                        }
                    });
                } else {
                    ((FooterViewHolder) holder).countTv.setText(getString(R.string.resultfound) + cardCount);
                    ((FooterViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // With no results there is nothing to open in the grid, so the footer
                            // only closes the sheet.
                            searchDialog.dismiss();
                        }
                    });
                }
            }
        }

        /**
         * Sets the footer total without redrawing; notifyDataSetChanged has to follow for the
         * footer to show it.
         */
        public void setCardCount(String cardCount) {
            this.cardCount = cardCount;
        }

        /**
         * Adds one row for the footer when a list exists, so an empty list still shows the footer;
         * a null list shows nothing at all.
         */
        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size() + 1;
        }

        public class FooterViewHolder extends RecyclerView.ViewHolder {
            private TextView countTv;

            public FooterViewHolder(View footerView) {
                super(footerView);
                countTv = (TextView) footerView.findViewById(R.id.tv_footerview_searchgiftcarddialog_allresult);
            }
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv;
            RoundedImageView posterIv;

            TextView disCountTv;

            public ViewHolder(View view) {
                super(view);
                titleTv = view.findViewById(R.id.tv_itemsearchgiftcard_title);
                posterIv = view.findViewById(R.id.iv_itemsearchgiftcard_poster);
                disCountTv = view.findViewById(R.id.tv_itemsearchgiftcard_discount);
            }
        }
    }

    /**
     * Main grid adapter. It reports two more positions than there are cards, and those trailing
     * positions are bound as invisible cells that hold space after the last card without showing
     * content.
     */
    private class GiftCardAdapter extends RecyclerView.Adapter<GiftCardAdapter.ViewHolder> {
        private List<GiftCardHomeBean.CardInfo> dataList;

        private GiftCardAdapter(List<GiftCardHomeBean.CardInfo> giftCardHomeDatas) {
            this.dataList = giftCardHomeDatas;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_giftcardhome, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Positions below the list size are real cards; the rest are the trailing filler cells
            // handled in the else branch.
            if (position < dataList.size()) {
                // Visibility is reset to VISIBLE because a recycled holder may have been a hidden
                // filler cell.
                holder.itemView.setVisibility(View.VISIBLE);
                final GiftCardHomeBean.CardInfo cardinfo = dataList.get(position);
                holder.titleTv.setText(cardinfo.getTitle());
                // saved_brands_count is a numeric string. A positive count shows the like row,
                // while zero or null hides it with INVISIBLE so the card keeps its height.
                if (cardinfo.getSaved_brands_count() != null) {
                    holder.likeTv.setText(cardinfo.getSaved_brands_count());
                    if (Integer.valueOf(cardinfo.getSaved_brands_count()) > 0) {
                        holder.likeLl.setVisibility(View.VISIBLE);
                    } else {
                        holder.likeLl.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.likeLl.setVisibility(View.INVISIBLE);
                }

                RequestOptions options = new RequestOptions();
                options.skipMemoryCache(false);//设置是否跳过内存缓存，但不保证一定不被缓存（比如缓存未被清空前）
                options.diskCacheStrategy(DiskCacheStrategy.ALL);//以Glide默认方式加载，如果有缓存就直接加载，没有缓存就去下载并缓存
                options.priority(Priority.HIGH);//优先级
                options.error(R.mipmap.loadingpic_fail);//失败
                options.placeholder(R.mipmap.loadingpic_fail);//占位图
                Glide.with(getContext())
                        .load(cardinfo.getCard_image_url())
                        .apply(options)
                        .into(holder.posterIv);
                // average_rating is parsed as a float, for example "4.5" gives 4.5 stars; null
                // shows zero stars.
                if (cardinfo.getAverage_rating() != null) {
                    holder.starBarView.setStarRating(Float.valueOf(cardinfo.getAverage_rating()));
                } else {
                    holder.starBarView.setStarRating(0);
                }

                // Out of stock takes precedence over a discount: a sold-out card shows the grey
                // "Out of stock" badge even if it has a discount.
                if (isOutOfStock(cardinfo.getOut_of_stock())) {
                    holder.disCountTv.setText("Out of stock");
                    holder.disCountTv.setBackground(getActivity().getDrawable(R.drawable.banyuan_greyblack));
                    holder.disCountTv.setVisibility(View.VISIBLE);
                } else if (cardinfo.getDiscount() != null) {
                    holder.disCountTv.setText(getResources().getString(R.string.upto) + cardinfo.getDiscount() + "%");
                    holder.disCountTv.setBackground(getActivity().getDrawable(R.drawable.banyuan_giftcarddiscount));
                    holder.disCountTv.setVisibility(View.VISIBLE);
                } else {
                    holder.disCountTv.setVisibility(View.GONE);
                }

                // Tapping opens the detail screen with the card's slug passed under "no".
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), GiftCardDetailV2Activity.class);
                        intent.putExtra("no", cardinfo.getSlug());
                        GiftCardHomeFragment.this.startActivity(intent);
                    }
                });
            } else {
                // Filler cells are hidden but still get a title, so the holder has content.
                holder.itemView.setVisibility(View.INVISIBLE);
                holder.titleTv.setText("补位");
            }

        }

        /**
         * Two filler slots follow the last card, so 24 cards give 26 positions; a null list shows
         * nothing.
         */
        @Override
        public int getItemCount() {
            if (dataList != null) {
                return dataList.size() + 2;
            } else {
                return 0;
            }
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv;
            RoundedImageView posterIv;
            TextView likeTv;
            TextView disCountTv;
            StarBarView starBarView;
            LinearLayout likeLl;

            public ViewHolder(View view) {
                super(view);
                titleTv = view.findViewById(R.id.tv_itemgiftcardhome_title);
                posterIv = view.findViewById(R.id.iv_itemgiftcardhome_poster);
                likeTv = view.findViewById(R.id.tv_itemgiftcardhome_like);
                disCountTv = view.findViewById(R.id.tv_itemgiftcardhome_discount);
                starBarView = view.findViewById(R.id.sbv_itemgiftcardhome);
                likeLl = view.findViewById(R.id.ll_itemgiftcardhome_like);

            }
        }
    }

    /**
     * Adapter for the category, sort and per-page popups; type chooses how a row is drawn. A row
     * is checked when its text equals the pending bean of that type, so the selection is tracked
     * by display text rather than by position.
     */
    class SelectApader extends BaseAdapter {
        private List<GiftCardHomeFiltersBean> mList;
        private Context mContext;
        private int type;

        public SelectApader(Context context, List<GiftCardHomeFiltersBean> mList, int type) {
            this.mContext = context;
            this.mList = mList;
            this.type = type;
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

        /**
         * The row view is inflated once and then reused, so each branch sets the check mark and
         * the icon visibility again, since a reused row may carry another row's state.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = View.inflate(mContext, R.layout.item_giftcardfilter, null);
            }
            GiftCardHomeFiltersBean giftCardHomeFiltersBean = mList.get(position);
            final TextView textView = (TextView) view.findViewById(R.id.tv_itemgiftcardfilter_title);
            ImageView duigouIv = (ImageView) view.findViewById(R.id.iv_itemgiftcardfilter_duigou);
            ImageView iconIv = (ImageView) view.findViewById(R.id.iv_itemgiftcardfilter_icon);

            if (type == TYPE_CATEGARY) {
                textView.setText(giftCardHomeFiltersBean.getText());
                if (choosenFirstCategoryBean != null) {
                    if (choosenFirstCategoryBean.getText().equals(giftCardHomeFiltersBean.getText())) {
                        duigouIv.setVisibility(View.VISIBLE);
                    } else {
                        duigouIv.setVisibility(View.INVISIBLE);
                    }
                } else {
                    duigouIv.setVisibility(View.INVISIBLE);
                }
                iconIv.setVisibility(View.GONE);
            } else if (type == TYPE_SORTBY) {
                textView.setText(giftCardHomeFiltersBean.getText());
                if (choosenFirstSortbyBean != null) {
                    if (choosenFirstSortbyBean.getText().equals(giftCardHomeFiltersBean.getText())) {
                        duigouIv.setVisibility(View.VISIBLE);
                    } else {
                        duigouIv.setVisibility(View.INVISIBLE);
                    }
                } else {
                    duigouIv.setVisibility(View.INVISIBLE);
                }
                // Only sort rows show an icon, taken from the drawable id in the bean.
                iconIv.setVisibility(View.VISIBLE);
                iconIv.setImageResource(giftCardHomeFiltersBean.getImageresource());
            } else if (type == TYPE_PERPAGE) {
                textView.setText(giftCardHomeFiltersBean.getText());
                if (choosenFirstPerPageBean != null) {
                    if (choosenFirstPerPageBean.getText().equals(giftCardHomeFiltersBean.getText())) {
                        duigouIv.setVisibility(View.VISIBLE);
                    } else {
                        duigouIv.setVisibility(View.INVISIBLE);
                    }
                } else {
                    duigouIv.setVisibility(View.INVISIBLE);
                }
                iconIv.setVisibility(View.GONE);
            }


            return view;
        }

    }

    /**
     * Region popup adapter with text filtering. mList is what the popup shows, and each filter
     * result replaces it; mOriginalValues is the full list, copied on the first filter and kept
     * for all later ones.
     */
    class RegionApader extends BaseAdapter implements Filterable {
        /**
         * Guards the list copies made in performFiltering, which Filter runs on a worker thread
         * while the UI thread reads mList.
         */
        private final Object mLock = new Object();
        private List<GiftCardHomeFiltersBean> mList;
        private Context mContext;
        private int type;
        private ArrayFilter mFilter;

        /**
         * The full unfiltered list, filled lazily on the first filter call; it is null until then.
         */
        public ArrayList<GiftCardHomeFiltersBean> mOriginalValues;
        private ImageView showImgIv;
        private TextView showTextView;

        public RegionApader(Context context, List<GiftCardHomeFiltersBean> mList, ImageView showImgIv, TextView textView) {
            this.mContext = context;
            this.mList = mList;
            this.showImgIv = showImgIv;
            this.showTextView = textView;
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

        /**
         * Binds a region row and gives it its own click listener, which dismisses the popup,
         * records the row as the pending region and updates the dialog's region label and flag.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            if (view == null) {
                view = View.inflate(mContext, R.layout.item_giftcardfilter_region, null);
            }
            final GiftCardHomeFiltersBean giftCardHomeFiltersBean = mList.get(position);
            final TextView textView = (TextView) view.findViewById(R.id.tv_itemgiftcardfilterregion_title);
            ImageView duigouIv = (ImageView) view.findViewById(R.id.iv_itemgiftcardfilterregion_duigou);
            final ImageView iconIv = (ImageView) view.findViewById(R.id.iv_itemgiftcardfilterregion_icon);

            textView.setText(giftCardHomeFiltersBean.getText());
            // The check mark compares display text with the pending region; with no pending
            // region, no row is checked.
            if (choosenFirstRegionPageBean != null) {
                if (choosenFirstRegionPageBean.getText().equals(giftCardHomeFiltersBean.getText())) {
                    duigouIv.setVisibility(View.VISIBLE);
                } else {
                    duigouIv.setVisibility(View.INVISIBLE);
                }
            } else {
                duigouIv.setVisibility(View.INVISIBLE);
            }
            iconIv.setVisibility(View.VISIBLE);
            try {
                // The icon comes from inline SVG markup stored in the bean's imagecode, and the
                // worldwide icon is used when that is empty. Any rendering error is printed, and
                // the icon keeps whatever it showed before.
                if (!TextUtils.isEmpty(giftCardHomeFiltersBean.getImagecode())) {
                    Sharp.loadString(giftCardHomeFiltersBean.getImagecode())// also String literals are accepted as SVG content
                            .into(iconIv);
                } else {

                    iconIv.setImageResource(R.mipmap.icon_worldwide);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss is wrapped so an error while closing the popup does not stop the
                    // selection below from being recorded.
                    try {
                        regionPopWindow.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    showTextView.setText(giftCardHomeFiltersBean.getText());
                    choosenFirstRegionPageBean = giftCardHomeFiltersBean;
                    // An empty img gives the worldwide icon; otherwise the flag is fetched as SVG
                    // markup and drawn with Sharp, with the worldwide icon on error.
                    if (TextUtils.isEmpty(giftCardHomeFiltersBean.getImg())) {
                        showImgIv.setImageResource(R.mipmap.icon_worldwide);
                    } else {
                        RxjavaUtils.dogetSvgCode(giftCardHomeFiltersBean.getImg(), new RxjavaUtils.RequestCallback() {

                            @Override
                            public void onSuccess(String svgCodeString) {
                                Sharp.loadString(svgCodeString)// also String literals are accepted as SVG content
                                        .into(showImgIv);
                            }

                            @Override
                            public void onError(String e) {
                                showImgIv.setImageResource(R.mipmap.icon_worldwide);
                            }
                        });
                    }
                }
            });

            return view;
        }

        /**
         * One filter object is created lazily and reused for every keystroke.
         */
        @Override
        public Filter getFilter() {
            if (mFilter == null) {
                mFilter = new ArrayFilter();
            }
            return mFilter;
        }

        private class ArrayFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();

                // The first filter call snapshots the current list as the original, and later
                // calls filter from that snapshot rather than from an already filtered mList.
                if (mOriginalValues == null) {
                    synchronized (mLock) {
                        mOriginalValues = new ArrayList<GiftCardHomeFiltersBean>(mList);
                    }
                }

                // Null or empty text returns a copy of the full list, which brings back every
                // region.
                if (prefix == null || prefix.length() == 0) {
                    ArrayList<GiftCardHomeFiltersBean> list;
                    synchronized (mLock) {
                        list = new ArrayList<GiftCardHomeFiltersBean>(mOriginalValues);
                    }
                    results.values = list;
                    results.count = list.size();
                } else {
                    // Matching ignores case because both sides are lowercased; for example "kong"
                    // and "KONG" both keep "Hong Kong".
                    String prefixString = prefix.toString().toLowerCase();

                    ArrayList<GiftCardHomeFiltersBean> values;
                    synchronized (mLock) {
                        values = new ArrayList<GiftCardHomeFiltersBean>(mOriginalValues);
                    }

                    final int count = values.size();
                    final ArrayList<GiftCardHomeFiltersBean> newValues = new ArrayList<GiftCardHomeFiltersBean>();

                    for (int i = 0; i < count; i++) {
                        final GiftCardHomeFiltersBean value = values.get(i);
                        final String valueText = value.getText().toString().toLowerCase();

                        // First match against the whole, non-splitted value
                        if (valueText.startsWith(prefixString) || valueText.indexOf(prefixString.toString()) != -1) {
                            // A name that contains the typed text anywhere is kept; for example
                            // "land" keeps Finland, Iceland and Thailand.
                            newValues.add(value);
                        } else {
                            // Otherwise a name is kept if any of its space-separated words starts
                            // with the typed text. The loop stops at the first matching word, so a
                            // name is added at most once.
                            final String[] words = valueText.split(" ");
                            final int wordCount = words.length;

                            // Start at index 0, in case valueText starts with space(s)
                            for (int k = 0; k < wordCount; k++) {
                                if (words[k].startsWith(prefixString)) {
                                    newValues.add(value);
                                    break;
                                }
                            }
                        }
                    }

                    results.values = newValues;
                    results.count = newValues.size();
                }

                return results;
            }

            /**
             * Runs on the UI thread. Replacing mList makes getCount and getView use the filtered
             * list, so an empty result shows a popup with only the header.
             */
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                //noinspection unchecked
                mList = (List<GiftCardHomeFiltersBean>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetChanged();
                }
                CommLogger.d("筛选后的数据size" + ((List<GiftCardHomeFiltersBean>) results.values).size());
            }
        }
    }
}
