/*
 * Hosts a two-page buy/sell market pager with a row of three tab labels and a sliding cursor
 * beneath them. onCreateView builds both page fragments, sizes the cursor to a quarter of the
 * screen width, wires the labels and then attaches the pager, which must come after the fragments
 * exist because getFragmentList reads them. Swipes move the cursor in onPageScrolled and recolour
 * labels in onPageSelected; both share currIndex, the selected page, and index, the label last
 * highlighted, with refresh. The third label and the account icon open MarketMyActivity instead of
 * switching pages.
 */
package com.ixrenia.bepay.market;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.market.frag.MarketBuyFragment;
import com.ixrenia.bepay.market.frag.MarketSellFragment;
import com.ixrenia.bepay.market.ui.MarketMyActivity;
import com.ixrenia.bepay.utils.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MarketFragment extends Fragment {

    private ViewPager mPager;
    private MarketBuyFragment marketBuyFragment;
    private MarketSellFragment marketSellFragment;
    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    private LoadingDialog loadingDialog;
    private TextView barText;
    private LinearLayout cursorLinearLayout;
    private TextView view1, view2, view3;
    private TextView[] textViews;
    private LinearLayout backLl;
    private ImageView accountIv;
    /**
     * Page the pager last reported as selected; it is only ever 0 or 1 because the pager holds two
     * pages.
     */
    private int currIndex;
    /**
     * Label currently painted as selected, kept so refresh knows which one to grey out next.
     */
    private int index;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_market, container, false);
        loadingDialog = LoadingDialog.getInstance(getContext());
        accountIv = (ImageView) view.findViewById(R.id.iv_marketfragguid3_my);
        marketBuyFragment = new MarketBuyFragment();
        marketSellFragment = new MarketSellFragment();
        InitTextBar(view);
        InitTextView(view);
        // Runs after InitTextView has set the labels and indexes, since the page listener it
        // installs calls refresh on textViews.
        InitViewPager(view);
        initEventListener();
        return view;
    }

    public void InitTextView(View view) {
        view1 = (TextView) view.findViewById(R.id.tv_marketfragguid1_buy);
        view2 = (TextView) view.findViewById(R.id.tv_marketfragguid2_sell);
        view3 = (TextView) view.findViewById(R.id.tv_marketfragguid3_my);
        textViews = new TextView[3];
        textViews[0] = view1;
        textViews[1] = view2;
        textViews[2] = view3;

        view1.setTextColor(getResources().getColor(R.color.marketblue));
        // Both start at 0, so the refresh below greys label 0 and then paints it blue again,
        // leaving it shown as selected.
        currIndex = 0;
        index = 0;
        refresh();
        view1.setOnClickListener(new txListener(0));
        view2.setOnClickListener(new txListener(1));
        //查看账户
        view3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MarketMyActivity.class);
                startActivity(intent);
            }
        });

        // The account icon opens the same screen as the third label.
        accountIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MarketMyActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Click handler that jumps the pager to a fixed page; its index field is its own, separate
     * from the fragment's index. It reads mPager at click time, so InitViewPager must have run
     * before any click.
     */
    public class txListener implements View.OnClickListener {
        private int index = 0;

        public txListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    }

    /**
     * List order sets page positions: buy is page 0 and sell is page 1, matching textViews[0] and
     * textViews[1].
     */
    List<Fragment> getFragmentList() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(marketBuyFragment);
        fragmentList.add(marketSellFragment);
        return fragmentList;
    }

    public void InitTextBar(View view) {
        barText = (TextView) view.findViewById(R.id.cursor_marketfrag);
        cursorLinearLayout = (LinearLayout) view.findViewById(R.id.ll_cursor_marketfrag);

        //获取分辨率
        Display currentDisplay = getActivity().getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        currentDisplay.getMetrics(dm);
        // On a 1080-pixel-wide screen this gives a 270-pixel cursor.
        int width = dm.widthPixels / 4;

        //让游标长度等于屏幕宽度的四分之一
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cursorLinearLayout.getLayoutParams();
        params.width = width;
        cursorLinearLayout.setLayoutParams(params);
        cursorLinearLayout.setGravity(Gravity.LEFT);
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cursorLinearLayout.getLayoutParams();

            // Swiping forward from the selected page: with a 270-pixel cursor, currIndex 0 and
            // offset 0.5 give leftMargin 135, half way to the next slot.
            if (currIndex == position) {
                params.leftMargin = (int) (currIndex * cursorLinearLayout.getWidth() + positionOffset * (cursorLinearLayout.getWidth()));
            } else if (currIndex > position) {
                params.leftMargin = (int) (currIndex * cursorLinearLayout.getWidth() - (1 - positionOffset) * (cursorLinearLayout.getWidth()));
            }
            cursorLinearLayout.setLayoutParams(params);
        }

        @Override
        public void onPageSelected(int position) {
            currIndex = position;
            refresh();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    public void InitViewPager(View view) {
        mPager = (ViewPager) view.findViewById(R.id.vp_marketfrag);
        // With only two pages, any limit of 1 or more keeps both fragments alive.
        mPager.setOffscreenPageLimit(4);// 预加载页数
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), getFragmentList());
        mPager.setAdapter(myFragmentPagerAdapter);
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    private void refresh() {
        // The previous label is greyed before the new one is coloured, so when both indexes are
        // equal the label ends blue.
        textViews[index].setTextColor(getResources().getColor(R.color.greyBlack));
        textViews[currIndex].setTextColor(getResources().getColor(R.color.marketblue));
        index = currIndex;
    }

    private void initEventListener() {
    }

}
