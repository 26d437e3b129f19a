/*
 * Shows the user's buy orders and sell orders as two pages of a ViewPager, with two tab labels and
 * a sliding colour bar under them, plus a bottom dialog that filters both lists. A buy list of
 * type "1" and a sell list of type "2" are created once per view and handed to the pager adapter
 * in that order, so page 0 is buy and page 1 is sell. The dialog and the page-scroll listener
 * share the fields orderState, appealState and orderNoStr. The two isrefreshed flags let a later
 * scroll clear a filter once after it was confirmed. onCreateView must build the child lists
 * before the pager, and the tabs before it applies the starting index.
 */
package com.ixrenia.bepay.marketv2.frag;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.market.frag.MarketOrderFragment;
import com.ixrenia.bepay.market.ui.MyOrderActivity;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单 列表
 */
public class BuySellCoinOrderFragment extends Fragment {
    /**
     * While true, the next onResume reloads both lists and sets it back to false, so the reload
     * happens once per request.
     */
    public static boolean isrefreshBuySellCoinOrderFragment = false;
    private LoadingDialog loadingDialog;
    private MarketOrderFragment buyFragment;
    private MarketOrderFragment sellFragment;
    /**
     * Set to true when the filter dialog is confirmed; cleared by the first scroll callback for
     * that page, which also pushes an empty filter into that list.
     */
    private boolean isrefreshedbuyfrag = false;
    private boolean isrefreshedsellfrag = false;

    /*颜色条*/
    private TextView barText;
    private ViewPager mPager;
    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    /*订单菜单*/
    private TextView[] textViews;
    private TextView view1, view2;
    private Dialog conditionDialog;
    /**
     * orderState holds the position of the chosen state button in the dialog as a decimal string
     * ("0" to "5"), or "" when none is chosen.
     */
    private String orderState = ""; //订单状态
    private String appealState = ""; //是否处于申诉中
    private String orderNoStr = ""; //订单编号末尾

    /*颜色条控制变量*/
    private LinearLayout cursorLinearLayout;
    /**
     * index is the tab highlighted last and currIndex the page now shown; refreshSelector greys
     * index, highlights currIndex, then copies currIndex into index.
     */
    private int index;
    private int currIndex; //当前页面
    private String indexStr;
    private TextView selectTv;//筛选

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs arguments to have been set, as the one-argument constructor does; without the key,
        // indexStr is null and the start index stays 0.
        indexStr = getArguments().getString("indexStr");
        View v = inflater.inflate(R.layout.frag_buysellcoinorder, container, false);
        loadingDialog = LoadingDialog.getInstance(getContext());
        v.findViewById(R.id.tv_buysellcoinorderfrag_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getContext(), MyOrderActivity.class);
                it.putExtra("index", "0");
                startActivity(it);

            }
        });
        selectTv = v.findViewById(R.id.tv_buysellcoinorderfragguid3_select);
        // These must exist before InitViewPager, which puts them into the adapter, and before any
        // scroll or filter callback, which calls them directly.
        buyFragment = new MarketOrderFragment("1");
        sellFragment = new MarketOrderFragment("2");
        initEventListener();
        // InitTextView resets both indices to 0 and highlights tab 0, so the block below must run
        // after it to apply a different start page.
        InitTextBar(v);
        InitTextView(v);
        InitViewPager(v);

        if (!TextUtils.isEmpty(indexStr)) {
            index = Integer.valueOf(indexStr);
            currIndex = Integer.valueOf(indexStr);
            mPager.setCurrentItem(Integer.valueOf(indexStr));
            if (Integer.valueOf(indexStr) == 0) {
                view2.setTextColor(getResources().getColor(R.color.greyBlack));

            } else {
                view1.setTextColor(getResources().getColor(R.color.greyBlack));
            }
            CommLogger.d(" 订单页面的index" + Integer.valueOf(indexStr));
        }
        initEventListener();
        return v;
    }

    public BuySellCoinOrderFragment() {
    }

    // The index is also kept in the arguments, which the system hands back when it re-creates the
    // fragment with the constructor above.
    public BuySellCoinOrderFragment(String indexStr) {
        this.indexStr = indexStr;
        Bundle bundle = new Bundle();
        bundle.putString("indexStr", indexStr);
        setArguments(bundle);
    }


    private void initEventListener() {
        selectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConditionDialog();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Both lists reload even though only one page is visible, because the pager keeps both
        // alive.
        if (isrefreshBuySellCoinOrderFragment) {
            buyFragment.refreshOrderFragList();
            sellFragment.refreshOrderFragList();
            isrefreshBuySellCoinOrderFragment = false;
        }

    }

    //订单按钮
    public void InitTextView(View v) {

        view1 = (TextView) v.findViewById(R.id.tv_buysellcoinorderfragguid1_buy);
        view2 = (TextView) v.findViewById(R.id.tv_buysellcoinorderfragguid2_sell);
        textViews = new TextView[]{view1, view2};
        // Both start at 0 so refreshSelector greys and then highlights tab 0, leaving only the buy
        // tab blue.
        currIndex = 0;
        index = 0;
        refreshSelector();
        // 设置点击事件
        view1.setOnClickListener(new txListener(0));
        view2.setOnClickListener(new txListener(1));
    }


    /**
     * The list order fixes the page positions (0 buy, 1 sell) that the tabs, the scroll listener
     * and onCreateView rely on.
     */
    List<Fragment> getFragmentList() {
        List<Fragment> list = new ArrayList<Fragment>();

        list.add(buyFragment);
        list.add(sellFragment);

        return list;
    }


    //    颜色条
    public void InitTextBar(View v) {
        barText = (TextView) v.findViewById(R.id.cursor_buysellcoinorderfrag);
        cursorLinearLayout = (LinearLayout) v.findViewById(R.id.ll_cursor_buysellcoinorderfrag);
        Display currentDisplay = getActivity().getWindow().getWindowManager().getDefaultDisplay();

        DisplayMetrics dm = new DisplayMetrics();

        currentDisplay.getMetrics(dm);

        // The cursor box is one third of the screen width, e.g. 1080 px gives 360 px.
        // onPageScrolled moves it by one box width per page.
        int width = dm.widthPixels / 3;

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cursorLinearLayout.getLayoutParams();
        lp.width = width;
        cursorLinearLayout.setLayoutParams(lp);

        cursorLinearLayout.setGravity(Gravity.LEFT);
    }

    public void InitViewPager(View v) {
        mPager = (ViewPager) v.findViewById(R.id.vp_buysellcoinorderfrag);
        // A limit of 4 is above the page count, so neither child list is destroyed when off screen
        // and setCondition can reach either one.
        mPager.setOffscreenPageLimit(4);
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(
                getChildFragmentManager(), getFragmentList());
        mPager.setAdapter(myFragmentPagerAdapter);

        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());

    }


    /**
     * Its own index field hides the fragment's index; each instance keeps the page number it was
     * built with.
     */
    public class txListener implements View.OnClickListener {
        private int index = 0;

        public txListener(int i) {
            index = i;
        }

        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    }

    //ViewPager滑动监听器
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // With box width 360 and currIndex 0, dragging forward at offset 0.5 gives 180. With
            // currIndex 1, position 0 and offset 0.25, it gives 360 - 0.75*360 = 90. If currIndex
            // is below position, the margin is left unchanged.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cursorLinearLayout.getLayoutParams();
            if (currIndex == position) {
                lp.leftMargin = (int) ((currIndex) * cursorLinearLayout.getWidth() + positionOffset * cursorLinearLayout.getWidth());
            } else if (currIndex > position) {
                lp.leftMargin = (int) (currIndex * cursorLinearLayout.getWidth() - (1 - positionOffset) * cursorLinearLayout.getWidth());
            }

            cursorLinearLayout.setLayoutParams(lp);
            // Every scroll callback wipes the shared filter fields, so the dialog reopens empty
            // after any swipe. A page whose list got a confirmed filter is reset to an empty
            // filter once.
            orderState = "";
            appealState = "";
            orderNoStr = "";
            if (position == 0) { //刷新界面
                if (isrefreshedbuyfrag) {
                    buyFragment.setCondition(appealState, orderState, orderNoStr);
                    isrefreshedbuyfrag = false;
                }
            } else {
                if (isrefreshedsellfrag) {
                    sellFragment.setCondition(appealState, orderState, orderNoStr);
                    isrefreshedsellfrag = false;
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only updates the tab colours; the cursor position comes from onPageScrolled.
            currIndex = position;
            refreshSelector();
        }
    }


    private void refreshSelector() {
        // Greying before highlighting matters: when index equals currIndex the same tab ends up
        // blue rather than grey.
        textViews[index].setTextColor(getResources().getColor(R.color.greyBlack));
        textViews[currIndex].setTextColor(getResources().getColor(R.color.marketblue));
        index = currIndex;
    }


    public void showConditionDialog() {
        // A new dialog is built on each call, and its listeners capture this call's local views.
        conditionDialog = new Dialog(getContext());
        conditionDialog.setContentView(R.layout.dialog_orderlistcondition);

        Window conditiondowindow = conditionDialog.getWindow();
        Display d = this.getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = conditiondowindow.getAttributes();
        // Width and bottom gravity take effect only when the attributes are written back just
        // before show().
        p.width = d.getWidth();  //宽度设置为屏幕
        p.gravity = Gravity.BOTTOM;
        LinearLayout ll = (LinearLayout) conditiondowindow.findViewById(R.id.ll_orderconditiondialog_container);
        // The array order is the mapping used by setState: position 0 ("all") through 5 become
        // orderState "0" to "5".
        TextView[] tv = new TextView[]{(TextView) conditiondowindow.findViewById(R.id.tv_orderconditiondialog_all), (TextView) conditiondowindow.findViewById(R.id.tv_orderconditiondialog_state1), (TextView) conditiondowindow.findViewById(R.id.tv_orderconditiondialog_state2), (TextView) conditiondowindow.findViewById(R.id.tv_orderconditiondialog_state3), (TextView) conditiondowindow.findViewById(R.id.tv_orderconditiondialog_state4), (TextView) conditiondowindow.findViewById(R.id.tv_orderconditiondialog_state5)};

        tv[0].setOnClickListener(new StateListener(0, tv));
        tv[1].setOnClickListener(new StateListener(1, tv));
        tv[2].setOnClickListener(new StateListener(2, tv));
        tv[3].setOnClickListener(new StateListener(3, tv));
        tv[4].setOnClickListener(new StateListener(4, tv));
        tv[5].setOnClickListener(new StateListener(5, tv));
        TextView notAppealTv = (TextView) conditiondowindow.findViewById(R.id.tv_orderconditiondialog_notappeal);
        TextView appealingTv = (TextView) conditiondowindow.findViewById(R.id.tv_orderconditiondialog_appealing);
        EditText orderNoEt = (EditText) conditiondowindow.findViewById(R.id.et_orderconditiondialog_orderendingno);
        TextView sureTv = (TextView) conditiondowindow.findViewById(R.id.tv_orderconditiondialog_sure);
        TextView resetTv = (TextView) conditiondowindow.findViewById(R.id.tv_orderconditiondialog_reset);
        //非申诉
        notAppealTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "1" means not under appeal and "2" means under appeal; the two buttons are
                // styled as a pair, so only one looks selected.
                appealState = "1";
                notAppealTv.setTextColor(getResources().getColor(R.color.white));
                notAppealTv.setBackground(getResources().getDrawable(R.drawable.round_marketblue));
                appealingTv.setTextColor(getResources().getColor(R.color.greyBlack));
                appealingTv.setBackground(getResources().getDrawable(R.drawable.biankuang_marketblue));
            }
        });
        //申诉
        appealingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appealState = "2";
                appealingTv.setTextColor(getResources().getColor(R.color.white));
                appealingTv.setBackground(getResources().getDrawable(R.drawable.round_marketblue));
                notAppealTv.setTextColor(getResources().getColor(R.color.greyBlack));
                notAppealTv.setBackground(getResources().getDrawable(R.drawable.biankuang_marketblue));
            }
        });
        //重置
        resetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the dialog and the fields are cleared; the lists keep their previous filter
                // until the confirm button is pressed.
                orderState = "";
                appealState = "";
                orderNoStr = "";
                orderNoEt.setText(orderNoStr);
                notAppealTv.setTextColor(getResources().getColor(R.color.greyBlack));
                notAppealTv.setBackground(getResources().getDrawable(R.drawable.biankuang_marketblue));
                appealingTv.setTextColor(getResources().getColor(R.color.greyBlack));
                appealingTv.setBackground(getResources().getDrawable(R.drawable.biankuang_marketblue));
                setState(-1, tv);

            }
        });

        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The same condition goes to both lists. Both flags are raised so the next scroll
                // clears the filter again.
                String orderno = orderNoEt.getText().toString();
                orderNoStr = orderno;
                buyFragment.setCondition(appealState, orderState, orderNoStr);
                sellFragment.setCondition(appealState, orderState, orderNoStr);
                conditionDialog.dismiss();
                isrefreshedbuyfrag = true;
                isrefreshedsellfrag = true;

            }
        });

        // orderState is only ever "" or a digit written by setState, so the parse cannot fail
        // here.
        if (!TextUtils.isEmpty(orderState)) {
            setState(Integer.valueOf(orderState), tv);
        }
        if (!TextUtils.isEmpty(appealState)) {
            // Any non-empty value other than "1" is shown as under appeal.
            if (appealState.equals("1")) { //非申诉
                notAppealTv.setTextColor(getResources().getColor(R.color.white));
                notAppealTv.setBackground(getResources().getDrawable(R.drawable.round_marketblue));
                appealingTv.setTextColor(getResources().getColor(R.color.greyBlack));
                appealingTv.setBackground(getResources().getDrawable(R.drawable.biankuang_marketblue));

            } else {
                appealingTv.setTextColor(getResources().getColor(R.color.white));
                appealingTv.setBackground(getResources().getDrawable(R.drawable.round_marketblue));
                notAppealTv.setTextColor(getResources().getColor(R.color.greyBlack));
                notAppealTv.setBackground(getResources().getDrawable(R.drawable.biankuang_marketblue));

            }
        }

        if (!TextUtils.isEmpty(orderNoStr)) {
            orderNoEt.setText(orderNoStr);
        }
        conditiondowindow.setAttributes(p);
        conditionDialog.show();
    }

    /**
     * Greys all state buttons first. With -1 it stops there and leaves orderState alone, which
     * reset has already cleared. Otherwise i must be an index into tv.
     */
    private void setState(int i, TextView[] tv) {

        for (int j = 0; j < tv.length; j++) {
            tv[j].setTextColor(getResources().getColor(R.color.greyBlack));
            tv[j].setBackground(getResources().getDrawable(R.drawable.biankuang_marketblue));
        }
        if (i != -1) {
            orderState = "" + i;
            tv[i].setTextColor(getResources().getColor(R.color.white));
            tv[i].setBackground(getResources().getDrawable(R.drawable.round_marketblue));
        }

    }


    public class StateListener implements View.OnClickListener {

        /**
         * Position of this button in the array, passed to setState as the order state.
         */
        private int index;
        TextView[] tv;

        public StateListener(int i, TextView[] tv) {
            index = i;
            this.tv = tv;
        }

        @Override
        public void onClick(View view) {

            setState(index, tv);

        }
    }


}
