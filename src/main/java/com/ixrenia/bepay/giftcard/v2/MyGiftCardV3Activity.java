/*
 * Hosts two gift card pages, a GiftCardHomeFragment and an AutoSendGiftCardFragment, in a
 * ViewPager that is switched either by swiping or by tapping one of two tab TextViews. Both paths
 * store the chosen page in the shared index and call refreshBottomBar. refreshBottomBar then
 * restyles the tabs through chooseitem, so the selected tab is filled and the other one outlined.
 */
package com.ixrenia.bepay.giftcard.v2;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.giftcard.autosend.AutoSendGiftCardFragment;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.StatusBarUtil;

public class MyGiftCardV3Activity extends BaseActivity {


    private LoadingDialog loadingDialog;


    private ViewPager homeVp;
    private GiftCardHomeFragment peopleSendFragment;
    private AutoSendGiftCardFragment autoFragment;

    /**
     * Array order fixes the page positions: 0 is the people tab and 1 the auto tab.
     * TabPagerAdapter serves its pages straight from this array.
     */
    private Fragment[] fragments;


    /**
     * Selected page, 0 or 1. chooseitem reads it to decide which tab to fill.
     */
    private int index;
    private int currTabIndex;

    /**
     * Positions match the fragments array, so textViews[i] is the tab for page i.
     */
    private TextView[] textViews;

    private String indexStr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mygiftcardv3);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        indexStr = getIntent().getStringExtra("index");
        initView();
        initEventListener();
    }


    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
    }

    private void initView() {
        homeVp = (ViewPager) findViewById(R.id.vp_mygiftcardv3);

        peopleSendFragment = new GiftCardHomeFragment();
        autoFragment = new AutoSendGiftCardFragment();


        fragments = new Fragment[]{
                peopleSendFragment, autoFragment
        };


        textViews = new TextView[2];
        textViews[0] = (TextView) findViewById(R.id.tv_mygiftcardv3_people);
        textViews[1] = (TextView) findViewById(R.id.tv_mygiftcardv3_auto);

        homeVp.setAdapter(new MyGiftCardV3Activity.TabPagerAdapter(getSupportFragmentManager()));
        // With only two pages, this limit keeps both fragments attached the whole time.
        homeVp.setOffscreenPageLimit(4);
        currTabIndex = 0;
        index = 0;

        refreshBottomBar();
        // refreshBottomBar is called directly here because the page listener is only added
        // afterwards, in initEventListener.
        homeVp.setCurrentItem(index, false);

    }

    private void initEventListener() {
        homeVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Swiping updates the shared index, so the tab styling follows the page that is
                // now shown.
                index = position;
                refreshBottomBar();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * 按钮的点击事件
     *
     * @param v
     */
    public void onItemClick(View v) {
        // A tap sets the index, jumps without animation and restyles the tabs. If the page
        // changes, setCurrentItem can also fire onPageSelected, which restyles for the same index.
        switch (v.getId()) {

            case R.id.tv_mygiftcardv3_people:
                index = 0;
                homeVp.setCurrentItem(index, false);
                refreshBottomBar();
                break;
            case R.id.tv_mygiftcardv3_auto:
                index = 1;
                homeVp.setCurrentItem(index, false);
                refreshBottomBar();
                break;
        }
    }


    /**
     * Restyles the tabs for index and then records it in currTabIndex.
     */
    private void refreshBottomBar() {
        chooseitem(index);
        currTabIndex = index;

    }

    /**
     * Index 0 fills the left tab in blue with white text and outlines the right tab. Index 1 does
     * the reverse. Any other value leaves both tabs unchanged.
     */
    private void chooseitem(int selectIndex) {
        CommLogger.d("index=======" + selectIndex);

        int commBlueColor = getResources().getColor(R.color.marketblue);
        int commWhiteColor = getResources().getColor(R.color.white);


        int leftDrawable = R.drawable.round_left_marketblue;
        int leftRightDrawable = R.drawable.biankkuang_leftround_marketblue;
        int rightDrawable = R.drawable.round_right_marketblue;
        int rightRightDrawable = R.drawable.biankuang_rightround_marketblue;


        switch (selectIndex) {

            case 0:
                textViews[0].setTextColor(commWhiteColor);
                textViews[0].setBackground(getResources().getDrawable(leftDrawable));

                textViews[1].setTextColor(commBlueColor);
                textViews[1].setBackground(getResources().getDrawable(rightRightDrawable));

                break;
            case 1:
                textViews[0].setTextColor(commBlueColor);
                textViews[0].setBackground(getResources().getDrawable(leftRightDrawable));

                textViews[1].setTextColor(commWhiteColor);
                textViews[1].setBackground(getResources().getDrawable(rightDrawable));

                break;
        }
    }

    /**
     * Serves the two fragments built in initView, so getItem never creates new ones and getCount
     * is the length of the array.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments[i];
        }


        @Override
        public int getCount() {
            return fragments.length;
        }
    }
}
