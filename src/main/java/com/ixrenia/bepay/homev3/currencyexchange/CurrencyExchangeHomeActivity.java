/*
 * Runs a three-page currency exchange screen in which a ViewPager holds the home, order and my
 * fragments, and three text tabs mark which page is showing. onCreate reads the "index" intent
 * extra and hands it to the home fragment, then calls initView before initEventListener, because
 * the listeners attach to views that initView looks up. A swipe and a tab tap both set index and
 * then call refresh. refresh greys the tab stored in currTabIndex, highlights the new one, and
 * updates the title and the add button.
 */
package com.ixrenia.bepay.homev3.currencyexchange;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.utils.StatusBarUtil;

public class CurrencyExchangeHomeActivity extends BaseActivity {
    private ViewPager homeVp;
    /**
     * Index of the tab that is currently highlighted, kept so refresh can grey it before
     * highlighting the next one; index holds the newly selected page, and both stay in 0..2.
     */
    private int currTabIndex;
    private int index;
    private TextView[] textViews;
    private TextView homeTv;
    private TextView orderTv;
    private TextView myTv;
    private ImageView addIv;
    private Fragment[] fragments;
    private LoadingDialog loadingDialog;
    private TextView titleTv;
    private LinearLayout backLl;
    private String indexStr;
    private CurrencyExchangeHomeFragment homeFragment;
    private CurrencyExchangeOrderFragment orderFragment;
    private CurrencyExchangeMyFragment myFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_currencyexchangehome);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        // getStringExtra gives null when the extra is absent, and that value goes to the home
        // fragment unchanged.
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
        backLl = (LinearLayout) findViewById(R.id.ll_back_currencyexchangehome);
        titleTv = (TextView) findViewById(R.id.tv_currencyexchangehome_title);
        homeVp = (ViewPager) findViewById(R.id.vp_currencyexchangehomeact);
        addIv = (ImageView) findViewById(R.id.iv_currencyexchangehome_add);
        // These three instances are made once and the adapter hands out these same objects by
        // position, so the fragments array order fixes the page order.
        homeFragment = new CurrencyExchangeHomeFragment(indexStr);
        orderFragment = new CurrencyExchangeOrderFragment();
        myFragment = new CurrencyExchangeMyFragment();
        titleTv.setText(getText(R.string.currencyexchangetitle1));
        fragments = new Fragment[]{homeFragment, orderFragment, myFragment};
        textViews = new TextView[3];
        textViews[0] = (TextView) findViewById(R.id.tv_currencyexchangehome_home);
        textViews[1] = (TextView) findViewById(R.id.tv_currencyexchangehome_order);
        textViews[2] = (TextView) findViewById(R.id.tv_currencyexchangehome_my);
        homeVp.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        // A limit of 4 is above the two other pages, so once created no page is torn down when the
        // user swipes away from it.
        homeVp.setOffscreenPageLimit(4);
        textViews[0].setTextColor(getResources().getColor(R.color.appcolor));
        currTabIndex = 0;
        index = 0;
        homeVp.setCurrentItem(0,false);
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
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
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
                Intent intent = new Intent(CurrencyExchangeHomeActivity.this,PublishCurrencyExchangeActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Maps each tab's view id to its page number. Moving the pager can also fire onPageSelected,
     * which runs refresh, so refresh may run twice in a row; the second call greys and then
     * re-highlights the same tab, leaving the same result.
     */
    public void onItemClick(View view) {
        switch (view.getId()) {
            case R.id.tv_currencyexchangehome_home:
                index = 0;
                homeVp.setCurrentItem(0,false);
                refresh();
                break;
            case R.id.tv_currencyexchangehome_my:
                index = 2;
                homeVp.setCurrentItem(2,false);
                refresh();
                break;
            case R.id.tv_currencyexchangehome_order:
                index = 1;
                homeVp.setCurrentItem(1,false);
                refresh();
                break;
        }

    }

    private void refresh() {
        // Greying before highlighting matters when index equals currTabIndex. For example, with
        // both at 1, tab 1 ends highlighted rather than grey.
        textViews[currTabIndex].setTextColor(getResources().getColor(R.color.greyBlack));
        textViews[index].setTextColor(getResources().getColor(R.color.homev3blue));
        currTabIndex = index;
        switch (index) {
            case 0:
                titleTv.setText(getText(R.string.currencyexchangetitle1));
                addIv.setVisibility(View.GONE);
                break;
            case 1:
                titleTv.setText(getText(R.string.currencyexchangetitle2));
                addIv.setVisibility(View.GONE);
                break;
            // Only the my page shows the add button, which opens the publish screen.
            case 2:
                titleTv.setText(getText(R.string.currencyexchangetitle3));
                addIv.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only for a position that has no fragment attached yet,
     * and getCount follows the length of the fragments array.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }


    }
}
