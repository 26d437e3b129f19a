/*
 * Hosts an investment screen with two swipeable pages, the product list fragment and a personal
 * fragment, under a two-item bottom bar of icons and labels. The pager and the bar share tab
 * indices 0 and 1; index holds the page being shown and currTabIndex holds the tab drawn as
 * selected. Swiping reaches refreshBottomUi through onPageSelected, while onViewClick moves the
 * pager and calls it directly, so the bar follows either way.
 */
package com.ixrenia.bepay.investment;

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

/*
理财入口主页面

 */
public class InvestmentHomeActivity extends BaseActivity {


    /**
     * The order here fixes the tab indices used by imageButtons, textViews and onViewClick.
     */
    private Fragment[] fragments;
    private InvestProductFragment goodsFragment;
    private InvestMyFragment myFragment;
    /**
     * The tab drawn as selected; refreshBottomUi uses it to unhighlight the old tab before moving
     * to the new index.
     */
    private int currTabIndex;
    private int index;
    private ViewPager viewPager;
    private LoadingDialog loadingDialog;
    private LinearLayout backLl;



    private ImageView[] imageButtons;
    private TextView[] textViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState restores no saved fragments, so the pager
        // starts with the two fragments made in initView.
        super.onCreate(null);
        setContentView(R.layout.act_investmenthome);

        StatusBarUtil.setStatusBarColor(getWindow(), getResources().getColor(R.color.white));
        StatusBarUtil.setStatusBarLightMode(getWindow());

        loadingDialog = LoadingDialog.getInstance(this);

        initView();
        initEventListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_investmenthome);

        viewPager = findViewById(R.id.vp_investmenthome);

        goodsFragment = new InvestProductFragment();
        myFragment = new InvestMyFragment();

        fragments = new Fragment[]{goodsFragment, myFragment};
        imageButtons = new ImageView[2];

        imageButtons[0] = findViewById(R.id.iv_investmenthome_goods);
        imageButtons[1] = findViewById(R.id.iv_investmenthome_my);

        textViews = new TextView[2];

        textViews[0] = findViewById(R.id.tv_investmenthome_goods);
        textViews[1] = findViewById(R.id.tv_investmenthome_my);


        //连接适配器
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        // A limit above the page count keeps both pages' views alive, so switching tabs does not
        // recreate the product list and start a new page-1 fetch.
        viewPager.setOffscreenPageLimit(4);


        // Starts on the products tab with both indices at 0, the state refreshBottomUi expects.
        textViews[0].setTextColor(getResources().getColor(R.color.appcolor));
        imageButtons[0].setSelected(true);
        currTabIndex = 0;
        index = 0;
        viewPager.setCurrentItem(index, false);
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                index = position;
                refreshBottomUi();
            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });
    }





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

    /**
     * An unknown view id leaves index as it is, so the current page is selected again.
     */
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_investmenthome_goods://首页
                index = 0;
                break;

            case R.id.ll_investmenthome_my://我的
                index = 1;
                break;
        }
        // Switches without animation; when the page changes, onPageSelected also calls
        // refreshBottomUi, and the second call gives the same result because currTabIndex already
        // equals index.
        viewPager.setCurrentItem(index, false);
        refreshBottomUi();
    }

    /**
     * Moving from tab 0 to tab 1 clears icon 0, greys label 0, selects icon 1, gives label 1 the
     * app color and records 1 as current.
     */
    private void refreshBottomUi() {


        imageButtons[currTabIndex].setSelected(false);
        imageButtons[index].setSelected(true);
        textViews[currTabIndex].setTextColor(getResources().getColor(R.color.greya6));
        textViews[index].setTextColor(getResources().getColor(R.color.appcolor));

        currTabIndex = index;


    }


}
