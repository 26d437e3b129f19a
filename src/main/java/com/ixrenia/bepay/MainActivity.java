package com.ixrenia.bepay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.zxing.integration.android.IntentIntegrator;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.account.AccountFragment;
import com.ixrenia.bepay.autosendcard.AutoSendCardFragment;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.geecard.GeeCardHomeV2Fragment;
import com.ixrenia.bepay.homeapp.HomeAppFragment;
import com.ixrenia.bepay.homev3.HomeV3Fragment;
import com.ixrenia.bepay.market.MarketV2Fragment;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.UnReadCountTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 主页：底部导航 + ViewPager
 * Home screen. One page per bottom tab: home (V3), apps, market (V2), card (V2), card-key shop and
 * account. Without a stored token it opens LoginActivity and closes itself, so no tab is built
 * (and no request is sent) for a user who is not logged in.
 */
public class MainActivity extends BaseActivity {

    private static final int TAB_HOME = 0;
    private static final int TAB_HOMEAPP = 1;
    private static final int TAB_MARKET = 2;
    private static final int TAB_GEECARD = 3;
    private static final int TAB_AUTOSENDCARD = 4;
    private static final int TAB_ACCOUNT = 5;

    /**
     * The live instance, null before onCreate and after onDestroy. BaseActivity uses it to refresh
     * the unread badge when a push arrives.
     */
    private static MainActivity mainActivity;
    /**
     * Sequence number handed to JPush with setAlias (AccountFragment) and deleteAlias
     * (LogoutUtils).
     */
    public static int sequence = 1;
    /**
     * Set by ApplyCardV2Activity after a card application succeeds. The next onResume switches to
     * the card tab, reloads the card and clears the flag.
     */
    public static boolean isApplycardsuccessful = false;
    /**
     * Set by SettingActivity after the language changes. The next onResume clears it and
     * recreates this screen, so the tabs are built again in the new language.
     */
    public static boolean isChangeLanguage = false;

    /**
     * True between onResume and onPause.
     */
    private boolean isShowing = false;

    private ViewPager homeVp;
    private UnReadCountTextView unReadCountTextView;
    private LinearLayout[] tabLls;
    private ImageView[] tabIvs;
    private TextView[] tabTvs;
    // 选中 / 未选中 图标，与底部导航顺序一致
    private final int[] selectedIcons = new int[]{R.mipmap.icon_home_selected, R.mipmap.icon_homeapp_blue,
            R.mipmap.icon_market_blue, R.mipmap.icon_geecard_blue, R.mipmap.icon_autosendcardhome_blue,
            R.mipmap.icon_account_selected};
    private final int[] unselectedIcons = new int[]{R.mipmap.icon_home_unselected, R.mipmap.icon_homeapp_grey,
            R.mipmap.icon_market_grey, R.mipmap.icon_geecard_grey, R.mipmap.icon_autosendcardhome_grey,
            R.mipmap.icon_account_unselected};

    /**
     * The tab pages in tab order. After a recreate the pager shows the pages the FragmentManager
     * restored, and the adapter puts those instances here, so this list always holds the pages on
     * screen.
     */
    private List<Fragment> fragmentList;

    public static MainActivity getInstance() {
        return mainActivity;
    }

    public boolean getMainActisShowing() {
        return isShowing;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 未登录  -> 登录页
        if (isNotLogin()) {
            gotoLogin();
            return;
        }
        setContentView(R.layout.act_homeact);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        mainActivity = this;
        initView();
        initEventListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // LogoutUtils opens this screen after clearing the token.
        if (isNotLogin()) {
            gotoLogin();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isNotLogin()) {
            if (!isFinishing()) {
                gotoLogin();
            }
            return;
        }
        setmCurrentContext(this);
        isShowing = true;
        // 切换语言后重建页面
        if (isChangeLanguage) {
            isChangeLanguage = false;
            changeAppLanguage();
            recreate();
            return;
        }
        // 申请卡成功   -> 切换到卡片页并刷新
        if (isApplycardsuccessful) {
            isApplycardsuccessful = false;
            homeVp.setCurrentItem(TAB_GEECARD, false);
            GeeCardHomeV2Fragment geeCardHomeV2Fragment = (GeeCardHomeV2Fragment) fragmentList.get(TAB_GEECARD);
            if (geeCardHomeV2Fragment.getView() != null) {
                geeCardHomeV2Fragment.getCardinfo();
            }
        }
        dogetUnreadCount();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShowing = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mainActivity == this) {
            mainActivity = null;
        }
    }

    /**
     * HomeV3Fragment starts its QR scan through this activity (IntentIntegrator(getActivity())), so
     * the scan result arrives here: hand it to the home page, which reads it in its own
     * onActivityResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IntentIntegrator.REQUEST_CODE && fragmentList != null && fragmentList.get(TAB_HOME).isAdded()) {
            fragmentList.get(TAB_HOME).onActivityResult(requestCode, resultCode, data);
        }
    }

    private boolean isNotLogin() {
        return CommUtils.getPreference("token") == null || CommUtils.getPreference("token").equals("");
    }

    /**
     * Opens LoginActivity and closes this screen. CLEAR_TOP with SINGLE_TOP reuses a login screen
     * that is already open, so several logouts in a row do not stack several login screens.
     */
    private void gotoLogin() {
        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    private void initView() {
        homeVp = findViewById(R.id.vp_homeact);
        unReadCountTextView = findViewById(R.id.unreadTv_mainactivity);
        tabLls = new LinearLayout[]{findViewById(R.id.ll_homeact_home), findViewById(R.id.ll_homeact_homeapp),
                findViewById(R.id.ll_homeact_market), findViewById(R.id.ll_homeact_geecard),
                findViewById(R.id.ll_homeact_autosendcard), findViewById(R.id.ll_homeact_account)};
        tabIvs = new ImageView[]{findViewById(R.id.iv_homeact_home), findViewById(R.id.iv_homeact_homeapp),
                findViewById(R.id.iv_homeact_market), findViewById(R.id.iv_homeact_geecard),
                findViewById(R.id.iv_homeact_autosendcard), findViewById(R.id.iv_homeact_account)};
        tabTvs = new TextView[]{findViewById(R.id.tv_homeact_home), findViewById(R.id.tv_homeact_homeapp),
                findViewById(R.id.tv_homeact_market), findViewById(R.id.tv_homeact_geecard),
                findViewById(R.id.tv_homeact_autosendcard), findViewById(R.id.tv_homeact_account)};

        fragmentList = new ArrayList<>();
        fragmentList.add(new HomeV3Fragment());
        fragmentList.add(new HomeAppFragment());
        fragmentList.add(new MarketV2Fragment());
        fragmentList.add(new GeeCardHomeV2Fragment());
        fragmentList.add(new AutoSendCardFragment());
        fragmentList.add(new AccountFragment());

        // 所有页面常驻，切换时不重建
        homeVp.setOffscreenPageLimit(fragmentList.size() - 1);
        homeVp.setAdapter(new HomePagerAdapter(getSupportFragmentManager(), fragmentList));
        homeVp.setCurrentItem(TAB_HOME);
        changeTabState(TAB_HOME);
        setUnreadCount("0");
    }

    private void initEventListener() {
        for (int i = 0; i < tabLls.length; i++) {
            final int position = i;
            tabLls[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    homeVp.setCurrentItem(position, false);
                }
            });
        }
        homeVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeTabState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // 底部导航选中状态
    private void changeTabState(int position) {
        for (int i = 0; i < tabIvs.length; i++) {
            if (i == position) {
                tabIvs[i].setImageResource(selectedIcons[i]);
                tabTvs[i].setTextColor(getResources().getColor(R.color.appcolor));
            } else {
                tabIvs[i].setImageResource(unselectedIcons[i]);
                tabTvs[i].setTextColor(getResources().getColor(R.color.marketfontgrey));
            }
        }
    }

    /**
     * Shows the count on the account tab and on the account page's message icon. "0" hides both.
     */
    private void setUnreadCount(String counttext) {
        if (!counttext.equals("0")) {
            unReadCountTextView.setVisibility(View.VISIBLE);
            unReadCountTextView.setNotifiText(counttext);
            unReadCountTextView.setBackgroundColor(getResources().getColor(R.color.unreadred));
        } else {
            unReadCountTextView.setVisibility(View.GONE);
            unReadCountTextView.setNotifiText("");
            unReadCountTextView.setBackgroundColor(getResources().getColor(R.color.unreadred));
        }
        // The fragment's badge exists only once its view has been created.
        AccountFragment accountFragment = (AccountFragment) fragmentList.get(TAB_ACCOUNT);
        if (accountFragment.getView() != null) {
            accountFragment.setUnreadCount(counttext);
        }
    }

    /**
     * 获取未读消息数
     * GET /bepay/chat/unread. The data of the reply is the number of unread chat messages of the
     * user, summed over all sessions.
     */
    public void dogetUnreadCount() {
        Map map = new HashMap();
        String token = CommUtils.getPreference("token");
        if (token == null || token.equals("")) {
            return;
        }
        getUnreadCount(map, token);
    }

    private void getUnreadCount(Map map, String token) {
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl(UrlContainer.GET_UNREADMESSAGENUMBER), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取未读消息数  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    // A reply without data counts as no unread messages.
                    String count = resultBean.getData() == null ? "0" : resultBean.getData().trim();
                    setUnreadCount(count);
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(MainActivity.this);
                } else {
                    CommLogger.d("获取未读消息数失败：" + resultBean.getMsg());
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // The badge is a background refresh, so a failure keeps the last count silently.
                CommLogger.d("获取未读消息数  网络错误：" + e.toString());
            }
        });
    }

    /**
     * Keeps every tab page. The one-argument FragmentPagerAdapter constructor calls
     * setUserVisibleHint on page changes, which HomeV3Fragment and GeeCardHomeV2Fragment rely on
     * to reload their data when their tab is shown.
     */
    private static class HomePagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments;

        HomePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the restored page instead of a new one after a recreate.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
