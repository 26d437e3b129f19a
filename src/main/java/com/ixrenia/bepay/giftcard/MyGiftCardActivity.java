/*
 * Shows the user's gift cards as two MyGiftCardFragment pages in a ViewPager, with two header tabs
 * and a cursor bar that slides under them. A tab click moves the pager to that page. Selecting a
 * page updates currIndex, and refreshSelector then recolours the tabs. Scrolling moves the cursor
 * by changing its left margin. The static isrefreshList flag makes both fragments reload their
 * lists once, on the next onResume.
 */
package com.ixrenia.bepay.giftcard;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.giftcard.frag.MyGiftCardFragment;
import com.ixrenia.bepay.utils.MyFragmentPagerAdapter;
import com.ixrenia.bepay.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class MyGiftCardActivity extends BaseActivity {
    private LoadingDialog loadingDialog;
    private LinearLayout backLl;
    private ViewPager mPager;//页卡内容
    private TextView view1, view2;//收到的，送出的
    private TextView[] textViews;
    private String indexStr = "";
    /**
     * index is the tab highlighted last and currIndex the page shown now; refreshSelector greys
     * the first, colours the second, then makes them equal.
     */
    private int index, currIndex;//当前页卡编号
    private TextView barText;
    private LinearLayout cursorLinearLayout;
    private MyGiftCardFragment receiveFragment;
    private MyGiftCardFragment sendFragment;
    private MyFragmentPagerAdapter myFragmentPagerAdapter;

    /**
     * Read and cleared only in onResume; while true, the next resume reloads both lists once.
     */
    public static boolean isrefreshList = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mygiftcard);
        StatusBarUtil.getStatusBarLightMode(this.getWindow());
        loadingDialog = LoadingDialog.getInstance(MyGiftCardActivity.this);
        // The two pages differ only by this argument; the "1" fragment goes to page 0 and the "2"
        // fragment to page 1.
        receiveFragment = new MyGiftCardFragment("1");
        sendFragment= new MyGiftCardFragment("2");
        // initView must come before initEventListener, which attaches to backLl. InitTextView must
        // come before InitViewPager so textViews exists before any page-change callback calls
        // refreshSelector.
        initView();
        initEventListener();
        InitTextBar();
        InitTextView();
        InitViewPager();

    }


    private void initView() {
        backLl = findViewById(R.id.ll_back_mygiftcard);
    }


    @Override
    protected void onResume() {
        super.onResume();
        this.setmCurrentContext(this);
        if (isrefreshList) {
            // Both lists reload, then the flag is reset so this happens once per request.
            sendFragment.refreshOrderFragList();
            receiveFragment.refreshOrderFragList();
            isrefreshList = false;
        }
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * 初始化头标
     */
    public void InitTextView() {
        view1 = (TextView) findViewById(R.id.tv_mygiftcardguid1_receive);
        view2 = (TextView) findViewById(R.id.tv_mygiftcardguid2_send);
        // Indexed by page position, so slot 0 is the receive tab and slot 1 the send tab.
        textViews = new TextView[2];
        textViews[0] = view1;
        textViews[1] = view2;
        currIndex = 0;
        // With both indices 0, refreshSelector greys tab 0 and then colours it red, so the first
        // tab starts highlighted.
        index = 0;
        refreshSelector();
        view1.setOnClickListener(new txListener(0));
        view2.setOnClickListener(new txListener(1));
    }

    /**
     * The order here fixes the page positions (receive 0, send 1), which must match the textViews
     * slots.
     */
    List<Fragment> getFragmentList() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(receiveFragment);
        fragmentList.add(sendFragment);
        return fragmentList;
    }

    /**
     * 头标点击监听
     */
    public class txListener implements View.OnClickListener {
        private int index;

        public txListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    }

    /**
     * 初始化头标移动图标点
     */
    public void InitTextBar() {
        barText = (TextView) findViewById(R.id.cursor_mygiftcard);
        cursorLinearLayout = (LinearLayout) findViewById(R.id.ll_cursor_mygiftcard);
        Display dpy = this.getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        dpy.getMetrics(displayMetrics);
        // Half the screen because there are two tabs; for example, a 1080 px wide display gives a
        // 540 px cursor container.
        int screenW = screenW = displayMetrics.widthPixels / 2;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cursorLinearLayout.getLayoutParams();
        lp.width = screenW;
        cursorLinearLayout.setLayoutParams(lp);
        cursorLinearLayout.setGravity(Gravity.LEFT);
    }

    /**
     * 初始化VIEW Pager
     */
    public void InitViewPager() {
        mPager = (ViewPager) findViewById(R.id.vp_mygiftcard);
        // A limit of 4 is more than the two pages, so neither fragment is destroyed when off
        // screen.
        mPager.setOffscreenPageLimit(4);
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), getFragmentList());
        mPager.setAdapter(myFragmentPagerAdapter);
        mPager.setCurrentItem(0);
        // Registered after setCurrentItem(0), so the initial selection does not reach the
        // listener.
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 每页切换时，计算标题余量
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cursorLinearLayout.getLayoutParams();
            // Forward swipe from page 0 with width 540 and offset 0.5 gives 0*540 + 0.5*540 = 270.
            if (currIndex == position) {
                layoutParams.leftMargin = (int) (currIndex * cursorLinearLayout.getWidth() + positionOffset * cursorLinearLayout.getWidth());
            } else if (currIndex > position) {
                layoutParams.leftMargin = (int) (currIndex * cursorLinearLayout.getWidth() - (1 - positionOffset) * cursorLinearLayout.getWidth());
            }
            cursorLinearLayout.setLayoutParams(layoutParams);
        }

        @Override
        public void onPageSelected(int i) {
            // May fire before the swipe settles, which changes which branch onPageScrolled takes
            // for the rest of the scroll.
            currIndex = i;
            refreshSelector();
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }


    private void refreshSelector() {
        // If index and currIndex are equal, the red call runs last, so the tab stays highlighted.
        textViews[index].setTextColor(getResources().getColor(R.color.greyBlack));
        textViews[currIndex].setTextColor(getResources().getColor(R.color.mygiftcardred));
        index = currIndex;
    }


}
