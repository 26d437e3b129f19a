/*
 * Shows the user's market orders on two swipeable pages, a buy list and a sell list, each backed
 * by a MarketOrderFragment built with "1" or "2". Two tab labels and a cursor strip beneath them
 * follow the ViewPager: a tab click switches the page, and page callbacks recolor the labels and
 * slide the cursor. A bottom dialog collects an order state, an appeal state and an order-number
 * text into three activity fields, and its confirm button passes them to both fragments. The
 * isrefreshed flags tie that confirmation to the pager's scroll callback, which later pushes empty
 * conditions back to each page.
 */
package com.ixrenia.bepay.market.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.market.frag.MarketOrderFragment;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.MyFragmentPagerAdapter;
import com.ixrenia.bepay.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity {

    private TextView view1, view2;
    /**
     * Ordered by page position, so textViews[i] is the label for page i.
     */
    private TextView[] textViews;// TextView条目的数组
    /**
     * Tab that refreshSelector last highlighted; it is greyed on the next call.
     */
    private int index;
    /**
     * Page most recently reported by onPageSelected, which is also used as the cursor's base
     * position in onPageScrolled.
     */
    private int currIndex  ;// 当前页条目标号
    private TextView barText ;
    private LinearLayout backLl;

    private ViewPager mPager;// 页卡内容

    private Dialog conditionDialog;
    private LoadingDialog loadingDialog;
    private String indexStr = "";
    private TextView selectTv;


    private MarketOrderFragment buyFragment;
    private MarketOrderFragment sellFragment;

    /**
     * Set to true when the dialog's confirm button runs, and cleared by the first scroll callback
     * that reports page 0 (buy) or page 1 (sell).
     */
    private boolean isrefreshedbuyfrag = false;
    private boolean isrefreshedsellfrag = false;

    private LinearLayout cursorLinearLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_myorder);
        StatusBarUtil.getStatusBarLightMode(getWindow());

        // buyFragment and sellFragment must exist before InitViewPager, because getFragmentList
        // reads them when the adapter is built.
        loadingDialog = LoadingDialog.getInstance(this);
        buyFragment = new MarketOrderFragment("1");
        sellFragment = new MarketOrderFragment("2");

        // Views must be found before initEventListener attaches listeners to them, and the pager
        // and tab labels must be set up before the intent's index is applied below.
        initView();
        //初始化事件监听
        initEventListener();

        InitTextBar();
        InitTextView();
        InitViewPager();
        // The optional "index" extra picks the starting page. Without it, or when it is empty, the
        // pager stays on page 0 and view1 keeps the highlight set by InitTextView.
        indexStr = getIntent().getStringExtra("index");
        if(!TextUtils.isEmpty(indexStr)){
            // index and currIndex are set to the requested page before switching, so later
            // refreshSelector calls start from that tab. The non-requested tab is then greyed
            // directly.
            index = Integer.valueOf(indexStr);
            currIndex =Integer.valueOf(indexStr);
            mPager.setCurrentItem(Integer.valueOf(indexStr));
            if(Integer.valueOf(indexStr) == 0 ){
                view2.setTextColor(getResources().getColor(R.color.greyBlack));
            }else{
                view1.setTextColor(getResources().getColor(R.color.greyBlack));
            }
            CommLogger.d(" 订单页面的index"+Integer.valueOf(indexStr));
        }

    }
    private void initView(){
        backLl = (LinearLayout) findViewById(R.id.ll_back_myorder);
        //查询点击事件
        selectTv = (TextView)findViewById(R.id.tv_myorderguid3_select);
    }



    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
    }

    private void initEventListener() {
        //返回点击事件
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        selectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConditionDialog();
            }
        });

    }




    public void InitTextView() {

        view1 = (TextView) findViewById(R.id.tv_myorderguid1_buy);
        view2 = (TextView) findViewById(R.id.tv_myorderguid2_sell);

        textViews = new TextView[2];
        textViews[0] = view1;
        textViews[1] = view2;
        currIndex = 0;
        index = 0;
        refreshSelector();

        view1.setOnClickListener(new txListener(0));
        view2.setOnClickListener(new txListener(1));
    }

    /**
     * Returns the pages in order: position 0 is buy and position 1 is sell. The page-0/else
     * branches in onPageScrolled rely on this order.
     */
    List<Fragment> getFragmentList() {
        List<Fragment> list = new ArrayList<Fragment>();
        list.add(buyFragment);
        list.add(sellFragment);
        return list;
    }

    /**
     * Sizes the cursor strip to a third of the screen width. For example, a 1080 px wide screen
     * gives a 360 px cursor. Its left margin, set in onPageScrolled, is what moves it.
     */
    public void InitTextBar() {
        //导航栏滚动条
        barText = (TextView) findViewById(R.id.cursor_myorder);
        cursorLinearLayout = (LinearLayout)findViewById(R.id.ll_cursor_myorder);
        //屏幕宽度
        Display currentDisplay = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        currentDisplay.getMetrics(dm);
        int screenW = dm.widthPixels;
        int avg2 = screenW/3;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cursorLinearLayout.getLayoutParams();
        params.width = avg2;
        cursorLinearLayout.setLayoutParams(params);
        cursorLinearLayout.setGravity(Gravity.LEFT);
    }

    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    public void InitViewPager() {
        mPager = (ViewPager) findViewById(R.id.vp_myorder);
        // With only two pages, any limit of 1 or more keeps both fragments alive, so neither one
        // is rebuilt when the user swipes.
        mPager.setOffscreenPageLimit(4);//预加载所有fragment
        List<Fragment> fragmentsList = getFragmentList();

        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList);
        mPager.setAdapter(myFragmentPagerAdapter);
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }


    /**
     * Each tab label gets its own instance holding that tab's page position. This index shadows
     * the activity field of the same name.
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
     * 导航栏滚动条动画效果
     *
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // Margin = page × cursor width, plus the scroll offset. With a 360 px cursor,
            // currIndex 0 and arg1 0.5, the margin is 180. Dragging back from page 1 with arg0 0
            // and arg1 0.25 gives 360 − 0.75 × 360 = 90. When currIndex < arg0, the margin is left
            // unchanged.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cursorLinearLayout.getLayoutParams();
            if (currIndex == arg0) {
                params.leftMargin = (int) (currIndex * cursorLinearLayout.getWidth() + arg1 * cursorLinearLayout.getWidth());
            } else if (currIndex > arg0) {
                params.leftMargin = (int) (currIndex * cursorLinearLayout.getWidth() - (1 - arg1) * cursorLinearLayout.getWidth());
            }

            cursorLinearLayout.setLayoutParams(params);

            // Every scroll callback clears the three filter fields. After a confirmed filter, the
            // first callback that reports a page pushes these empty values to that page's fragment
            // and clears its flag. The other fragment keeps its filter until a callback reports
            // its page.
            orderState = "";
            appealState = "";
            orderNoStr = "";
            if(arg0==0){

                if(isrefreshedbuyfrag) {
                    buyFragment.setCondition(appealState, orderState, orderNoStr);
                    isrefreshedbuyfrag = false;
                }

            }else{

                if(isrefreshedsellfrag) {
                    sellFragment.setCondition(appealState, orderState, orderNoStr);
                    isrefreshedsellfrag = false;
                }

            }

        }

        @Override
        public void onPageSelected(int arg0) {
            // refreshSelector relies on currIndex being updated first, since it highlights
            // currIndex and greys the previously stored index.
            currIndex = arg0;
            refreshSelector();
        }
    }
    /**
     * 切换TextView字色
     */
    private void refreshSelector() {
        // Greys the old tab before highlighting the new one. When both are the same tab, the
        // highlight wins. index is then moved forward so the next call greys this tab.
        textViews[index].setTextColor(getResources().getColor(R.color.greyBlack));
        textViews[currIndex].setTextColor(getResources().getColor(R.color.marketblue));
        index = currIndex;
    }



    /**
     * Filter values kept between dialog openings. They are written as soon as an option is tapped,
     * even if the dialog is later closed without confirming.
     */
    private String orderState = "";
    private String appealState = "";
    private String orderNoStr = "";

    public void showConditionDialog(){

        // A new Dialog is built on every call. Its options are recolored below from the stored
        // fields, so the previous choices reappear.
        conditionDialog = new Dialog(this);
        conditionDialog.setContentView(R.layout.dialog_orderlistcondition);
        Window window =  conditionDialog.getWindow();
        Display display = getWindowManager().getDefaultDisplay();
        // Changes to p (full screen width, anchored at the bottom) only take effect when
        // setAttributes runs just before show.
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        p.width = display.getWidth(); //宽度为屏幕
        p.gravity = Gravity.BOTTOM;

        LinearLayout linearLayout = (LinearLayout) window.findViewById(R.id.ll_orderconditiondialog_container);
        final TextView tv0 = (TextView) window.findViewById(R.id.tv_orderconditiondialog_all);
        final TextView tv1 = (TextView) window.findViewById(R.id.tv_orderconditiondialog_state1);
        final TextView tv2 = (TextView) window.findViewById(R.id.tv_orderconditiondialog_state2);
        final TextView tv3 = (TextView) window.findViewById(R.id.tv_orderconditiondialog_state3);
        final TextView tv4 = (TextView) window.findViewById(R.id.tv_orderconditiondialog_state4);
        final TextView tv5 = (TextView) window.findViewById(R.id.tv_orderconditiondialog_state5);
        TextView stateTvs[] = new TextView[]{tv0, tv1, tv2, tv3, tv4, tv5};
        final TextView notAppealTv = (TextView) window.findViewById(R.id.tv_orderconditiondialog_notappeal);
        final TextView appealingTv = (TextView) window.findViewById(R.id.tv_orderconditiondialog_appealing);
        final EditText orderNoEt = (EditText)window.findViewById(R.id.et_orderconditiondialog_orderendingno);
        TextView sure = (TextView) window.findViewById(R.id.tv_orderconditiondialog_sure);
        TextView reset = (TextView) window.findViewById(R.id.tv_orderconditiondialog_reset);

        tv0.setOnClickListener(new StateListener(0,stateTvs));
        tv1.setOnClickListener(new StateListener(1,stateTvs));
        tv2.setOnClickListener(new StateListener(2,stateTvs));
        tv3.setOnClickListener(new StateListener(3,stateTvs));
        tv4.setOnClickListener(new StateListener(4,stateTvs));
        tv5.setOnClickListener(new StateListener(5,stateTvs));

        notAppealTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping notAppealTv stores "1" and tapping appealingTv stores "2". The
                // highlighted option turns white on round_marketblue and the other becomes an
                // outlined grey option.
                appealState = "1";
                notAppealTv.setTextColor(getResources().getColor(R.color.white));
                notAppealTv.setBackground(getResources().getDrawable(R.drawable.round_marketblue));
                appealingTv.setTextColor(getResources().getColor(R.color.greyBlack));
                appealingTv.setBackground(getResources().getDrawable(R.drawable.biankuang_marketblue));
            }
        });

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

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the stored fields and the dialog's controls. setState(-1) greys every
                // state option without writing orderState. Nothing reaches the fragments until
                // confirm is pressed.
                orderState = "";
                appealState = "";
                orderNoStr = "";
                orderNoEt.setText(orderNoStr);
                notAppealTv.setTextColor(getResources().getColor(R.color.greyBlack));
                notAppealTv.setBackground(getResources().getDrawable(R.drawable.biankuang_marketblue));
                appealingTv.setTextColor(getResources().getColor(R.color.greyBlack));
                appealingTv.setBackground(getResources().getDrawable(R.drawable.biankuang_marketblue));
                setState(-1,stateTvs);
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order-number text is read only at confirm time. The same three values go to
                // both fragments, whichever page is showing.
                String orderNoStrTempStr = orderNoEt.getText().toString();
                orderNoStr = orderNoStrTempStr;


                buyFragment.setCondition(appealState,orderState,orderNoStr);
                sellFragment.setCondition(appealState,orderState,orderNoStr);
                conditionDialog.dismiss();
                // The flags are set after both fragments already have the filter. They make the
                // next scroll callback on each page replace that filter with empty values.
                isrefreshedbuyfrag = true;
                isrefreshedsellfrag = true;

            }
        });

        // orderState always holds a number from 0 to 5 written by setState, so parsing it gives a
        // valid index into stateTvs.
        if(!TextUtils.isEmpty(orderState)) setState(Integer.valueOf(orderState),stateTvs);

        if(!TextUtils.isEmpty(appealState)){
            // Any non-empty appealState other than "1" highlights appealingTv, which matches the
            // "2" written by its click listener.
            if(appealState.equals("1")){
                notAppealTv.setTextColor(getResources().getColor(R.color.white));
                notAppealTv.setBackground(getResources().getDrawable(R.drawable.round_marketblue));
                appealingTv.setTextColor(getResources().getColor(R.color.greyBlack));
                appealingTv.setBackground(getResources().getDrawable(R.drawable.biankuang_marketblue));
            }else{
                appealingTv.setTextColor(getResources().getColor(R.color.white));
                appealingTv.setBackground(getResources().getDrawable(R.drawable.round_marketblue));
                notAppealTv.setTextColor(getResources().getColor(R.color.greyBlack));
                notAppealTv.setBackground(getResources().getDrawable(R.drawable.biankuang_marketblue));
            }
        }

        if(!TextUtils.isEmpty(orderNoStr)){
            orderNoEt.setText(orderNoStr);
        }

        window.setAttributes(p);
        conditionDialog.show();
    }

    /**
     * Greys all six options first, so at most one stays highlighted. -1 means "none selected" and
     * leaves orderState untouched. Any other value must be a valid position in stateTvs (0 to 5).
     */
    private void setState(int i,TextView stateTvs[]){
        for(int j=0;j<stateTvs.length;j++){
            stateTvs[j].setTextColor(getResources().getColor(R.color.greyBlack));
            stateTvs[j].setBackground(getResources().getDrawable(R.drawable.biankuang_marketblue));
        }
        if(i!=-1){
            // The state is stored as the option's position in stateTvs, where 0 is the "all" option.
            orderState = "" + i;
            stateTvs[i].setTextColor(getResources().getColor(R.color.white));
            stateTvs[i].setBackground(getResources().getDrawable(R.drawable.round_marketblue));
        }

    }

    /**
     * One instance is created per state option, holding that option's position and the array
     * shared by all six, so a click can grey the others.
     */
    public class StateListener implements View.OnClickListener {
        private int index;
        TextView[] stateTvs;
        public StateListener(int index,TextView[] stateTvs) {
            this.index = index;
            this.stateTvs = stateTvs;
        }

        @Override
        public void onClick(View v) {
            setState(index,stateTvs);
        }
    }



}
