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
import com.ixrenia.bepay.bean.GIftCardFIlterWordsBean;
import com.ixrenia.bepay.giftcard.autosend.AutoSendGiftCardFragment;
import com.ixrenia.bepay.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼品卡商城（V2）：两个标签页，0 是礼品卡列表 GiftCardHomeFragment，1 是自动发货 AutoSendGiftCardFragment。
 * 现用的是 MyGiftCardV3Activity；GiftCardDetailV2Activity 只用到这里的 getgIftCardFIlterWordsBeans()。
 */
public class MyGiftCardV2Activity extends BaseActivity {

    private LoadingDialog loadingDialog;

    private ViewPager homeVp;
    private GiftCardHomeFragment peopleSendFragment;
    private AutoSendGiftCardFragment autoFragment;

    private Fragment[] fragments;

    private int index;

    private TextView[] textViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mygiftcardv2);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
    }

    /**
     * 礼品卡名称过滤词。由列表页 GiftCardHomeFragment 从服务器取得；还没取得时返回空列表，调用方可直接遍历。
     */
    public static List<GIftCardFIlterWordsBean> getgIftCardFIlterWordsBeans() {
        List<GIftCardFIlterWordsBean> filterWords = GiftCardHomeFragment.getgIftCardFIlterWordsBeans();
        if (filterWords == null) {
            return new ArrayList<>();
        }
        return filterWords;
    }

    private void initView() {
        homeVp = (ViewPager) findViewById(R.id.vp_mygiftcardv2);

        peopleSendFragment = new GiftCardHomeFragment();
        autoFragment = new AutoSendGiftCardFragment();

        // 顺序要和 textViews 以及 onItemClick、chooseitem 里的下标一致
        fragments = new Fragment[]{
                peopleSendFragment, autoFragment
        };

        textViews = new TextView[2];
        textViews[0] = (TextView) findViewById(R.id.tv_mygiftcardv2_people);
        textViews[1] = (TextView) findViewById(R.id.tv_mygiftcardv2_auto);

        homeVp.setAdapter(new Page1rAdapter(getSupportFragmentManager()));
        // 两页都保留，切换时不重建
        homeVp.setOffscreenPageLimit(2);
        index = 0;

        refreshBottomBar();
        homeVp.setCurrentItem(index, false);
    }

    private void initEventListener() {
        homeVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 滑动切换时同步标签
                index = position;
                refreshBottomBar();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 标签的点击事件（布局里 android:onClick）
     *
     * @param v
     */
    public void onItemClick(View v) {
        switch (v.getId()) {
            case R.id.tv_mygiftcardv2_people:
                index = 0;
                homeVp.setCurrentItem(index, false);
                refreshBottomBar();
                break;
            case R.id.tv_mygiftcardv2_auto:
                index = 1;
                homeVp.setCurrentItem(index, false);
                refreshBottomBar();
                break;
        }
    }

    private void refreshBottomBar() {
        chooseitem(index);
    }

    /**
     * 选中的标签白字蓝底，另一个蓝字蓝框。
     */
    private void chooseitem(int selectIndex) {
        int commBlueColor = getResources().getColor(R.color.marketblue);
        int commWhiteColor = getResources().getColor(R.color.white);

        switch (selectIndex) {
            case 0:
                textViews[0].setTextColor(commWhiteColor);
                textViews[0].setBackground(getResources().getDrawable(R.drawable.round_left_marketblue));
                textViews[1].setTextColor(commBlueColor);
                textViews[1].setBackground(getResources().getDrawable(R.drawable.biankuang_rightround_marketblue));
                break;
            case 1:
                textViews[0].setTextColor(commBlueColor);
                textViews[0].setBackground(getResources().getDrawable(R.drawable.biankkuang_leftround_marketblue));
                textViews[1].setTextColor(commWhiteColor);
                textViews[1].setBackground(getResources().getDrawable(R.drawable.round_right_marketblue));
                break;
        }
    }

    /**
     * 返回 initView 里建好的两个 fragment。
     */
    class Page1rAdapter extends FragmentPagerAdapter {

        public Page1rAdapter(FragmentManager fm) {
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
