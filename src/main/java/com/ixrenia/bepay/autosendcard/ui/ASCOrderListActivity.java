/*
 * Shows an order list split over five pager pages, each an ASCOrderFragment built with its own key
 * "1" to "5", and keeps a row of tabs and a sliding cursor in step with the pager. Tapping a tab
 * moves the pager, and the page-change listener slides the cursor during scrolls and recolors the
 * tabs on selection. A search box and two toggle rows hold one shared filter, and refreshAllFrag
 * pushes it into all five fragments at once. The static flag isrefreshMyascOrderlist lets other
 * code ask for that push on the next onResume.
 */
package com.ixrenia.bepay.autosendcard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.autosendcard.frag.ASCOrderFragment;
import com.ixrenia.bepay.bean.ASCOrderListBean;
import com.ixrenia.bepay.chat.ChatActivity;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.MyFragmentPagerAdapter;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.view.UnReadCountTextView;

import java.util.ArrayList;
import java.util.List;

public class ASCOrderListActivity extends BaseActivity {
    /**
     * Tab views are stored in page order, so textViews[i] is the tab for pager position i.
     */
    private TextView view1, view2, view3, view4, view5;
    private TextView[] textViews;
    private ViewPager mPager;
    private LinearLayout backLl, cursorLinearLayout,myBoughtLl,mySoldLl;
    private EditText searchEt;
    private TextView barText;
    /**
     * index is the tab currently painted as selected and currIndex is the selected page; refresh()
     * uses the pair to repaint only those two tabs.
     */
    private int index, currIndex;

    private ASCOrderFragment fragment1, fragment2, fragment3, fragment4, fragment5;
    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Being static, the flag can be set from anywhere without a reference to this activity;
     * onResume reads it and then clears it.
     */
    public static boolean isrefreshMyascOrderlist = false;

    /**
     * Passed as the first argument of every setCondition call and flipped between "1" and "2" by
     * the two toggle rows.
     */
    private String isBuyStr="1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ascorderlist);
        // The static flag outlives earlier instances, so a stale true is cleared here; otherwise
        // the first onResume would run an extra refresh.
        isrefreshMyascOrderlist=false;
        StatusBarUtil.getStatusBarLightMode(this.getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        // Each key matches the page's position plus one, because getFragmentList adds the
        // fragments in this order.
        fragment1 = new ASCOrderFragment("1");
        fragment2 = new ASCOrderFragment("2");
        fragment3 = new ASCOrderFragment("3");
        fragment4 = new ASCOrderFragment("4");
        fragment5 = new ASCOrderFragment("5");
        // Order matters: the fragments must exist before any listener can call refreshAllFrag, and
        // cursorLinearLayout (set in InitTextBar) must exist before the pager listener can fire.
        initView();
        initEventListener();
        InitTextBar();
        InitTextView();
        InitViewPager();
    }

    private void initView(){
        backLl=findViewById(R.id.ll_back_ascorderlist);
        searchEt=findViewById(R.id.et_ascorderlist_search);
        myBoughtLl=findViewById(R.id.ll_ascorderlist_myboughtorder);
        mySoldLl=findViewById(R.id.ll_ascorderlist_mysoldorder);

    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
        // The flag is cleared before refreshing, so one request causes one refresh.
        if (isrefreshMyascOrderlist){
            isrefreshMyascOrderlist=false;
            refreshAllFrag();
        }
    }

    /**
     * Starts empty and changes only when the search action fires, so text typed but not submitted
     * never reaches the fragments.
     */
    private String searchNameStr="";
    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled; returning false for other actions
                // leaves them to default handling.
                if(i==EditorInfo.IME_ACTION_SEARCH){
                    String searchText=searchEt.getText().toString();
                    // Kept in a field so that later toggle clicks reuse the last submitted text.
                    searchNameStr=searchText;
                    CommUtils.hideKeyboardUseful(textView);
                    refreshAllFrag();
                    return true;
                }
                return false;
            }
        });

        // Toggle between bought ("1") and sold ("2") orders
        myBoughtLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two rows act as a two-state switch: each click hides the tapped row, shows
                // the other and flips isBuyStr, so one row is visible after each click.
                myBoughtLl.setVisibility(View.GONE);
                mySoldLl.setVisibility(View.VISIBLE);
                isBuyStr="2";
                refreshAllFrag();
            }
        });
        mySoldLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myBoughtLl.setVisibility(View.VISIBLE);
                mySoldLl.setVisibility(View.GONE);
                isBuyStr="1";
                refreshAllFrag();
            }
        });
    }

    /**
     * All five fragments get the new condition, not just the visible one, because the offscreen
     * limit keeps every page alive.
     */
    private void refreshAllFrag(){
        fragment1.setCondition(isBuyStr,searchNameStr);
        fragment2.setCondition(isBuyStr,searchNameStr);
        fragment3.setCondition(isBuyStr,searchNameStr);
        fragment4.setCondition(isBuyStr,searchNameStr);
        fragment5.setCondition(isBuyStr,searchNameStr);
    }

    public void InitTextView() {
        view1 = (TextView) findViewById(R.id.tv_ascorderlist_guide1);
        view2 = (TextView) findViewById(R.id.tv_ascorderlist_guide2);
        view3 = (TextView) findViewById(R.id.tv_ascorderlist_guide3);
        view4 = (TextView) findViewById(R.id.tv_ascorderlist_guide4);
        view5 = (TextView) findViewById(R.id.tv_ascorderlist_guide5);

        textViews = new TextView[5];
        textViews[0] = view1;
        textViews[1] = view2;
        textViews[2] = view3;
        textViews[3] = view4;
        textViews[4] = view5;

        // Tab 0 starts highlighted to match page 0, which the pager shows first.
        view1.setTextColor(getResources().getColor(R.color.marketblue));

        // With both indexes at 0, refresh() paints tab 0 grey and then blue, so it ends blue.
        currIndex = 0;
        index = 0;
        refresh();
        view1.setOnClickListener(new txListener(0));
        view2.setOnClickListener(new txListener(1));
        view3.setOnClickListener(new txListener(2));
        view4.setOnClickListener(new txListener(3));
        view5.setOnClickListener(new txListener(4));
    }

    /**
     * List order sets pager positions: fragment1 is page 0 through fragment5 at page 4.
     */
    List<Fragment> getFragmentList() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        fragmentList.add(fragment3);
        fragmentList.add(fragment4);
        fragmentList.add(fragment5);
        return fragmentList;
    }

    /**
     * Each instance remembers one tab position; the pager then calls onPageSelected when the page
     * really changes, and that recolors the tabs.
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

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The margin is in cursor widths. Example: cursor width 216 px, currIndex 1, position
            // 1, offset 0.5 gives 216 + 108 = 324. Dragging back gives position 0 with offset 0.3,
            // so 216 − 0.7·216 = 64 px after truncation. When position is greater than currIndex,
            // the margin keeps its old value.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cursorLinearLayout.getLayoutParams();
            if (currIndex == position) {
                params.leftMargin = (int) (currIndex * cursorLinearLayout.getWidth() + positionOffset * cursorLinearLayout.getWidth());
            } else if (currIndex > position) {
                params.leftMargin = (int) (currIndex * cursorLinearLayout.getWidth() - (1 - positionOffset) * cursorLinearLayout.getWidth());
            }
            cursorLinearLayout.setLayoutParams(params);
        }

        @Override
        public void onPageSelected(int position) {
            // currIndex is updated first so refresh() greys the old tab (index) and highlights the
            // new one.
            currIndex = position;
            refresh();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public void InitTextBar() {
        barText = findViewById(R.id.cursor_ascorderlist);
        cursorLinearLayout = findViewById(R.id.ll_cursor_ascorderlist);
        Display currDisplay = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        currDisplay.getMetrics(dm);
        // Each tab slot gets one fifth of the screen width, for example 1080 / 5 = 216 px;
        // onPageScrolled reads this width back to place the cursor.
        int wid = dm.widthPixels / 5;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cursorLinearLayout.getLayoutParams();
        layoutParams.width = wid;
        cursorLinearLayout.setLayoutParams(layoutParams);
        cursorLinearLayout.setGravity(Gravity.LEFT);
    }

    public void InitViewPager() {
        mPager = findViewById(R.id.vp_ascorderlist);
        // A limit of 4 with five pages keeps every page's fragment retained whichever page is
        // current.
        mPager.setOffscreenPageLimit(4);
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), getFragmentList());
        mPager.setAdapter(myFragmentPagerAdapter);
        mPager.setCurrentItem(0);
        // The listener is attached after setCurrentItem(0), so the first selection does not run
        // through it; InitTextView has already highlighted tab 0.
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Grey is applied before blue, so when index equals currIndex the tab ends up blue.
     */
    private void refresh() {
        textViews[index].setTextColor(getResources().getColor(R.color.greyBlack));
        textViews[currIndex].setTextColor(getResources().getColor(R.color.marketblue));
        index = currIndex;
    }

    /**
     * Binds order beans to rows of item_ascorderlist and holds the list reference it is given.
     */
    private class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {
        private List<ASCOrderListBean.ASCOrderBean> dataList;

        private OrderListAdapter(List<ASCOrderListBean.ASCOrderBean> dataList) {
            this.dataList = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ascorderlist, parent, false);
            return new ViewHolder(view);
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv,stateTv,contentTv,priceTv,timeTv;
            UnReadCountTextView unReadCountTextView;
            FrameLayout chatFl;
            public ViewHolder(View itemView) {
                super(itemView);
                nameTv=itemView.findViewById(R.id.tv_itemascorder_name);
                stateTv=itemView.findViewById(R.id.tv_itemascorder_state);
                contentTv=itemView.findViewById(R.id.tv_itemascorder_content);
                priceTv=itemView.findViewById(R.id.tv_itemascorder_price);
                timeTv=itemView.findViewById(R.id.tv_itemascorder_time);
                unReadCountTextView=itemView.findViewById(R.id.unreadview_itemascorder);
                chatFl=itemView.findViewById(R.id.fl_itemascorder_connectseller);
            }
        }

        @Override
        public void onBindViewHolder(OrderListAdapter.ViewHolder holder, int position) {
            final ASCOrderListBean.ASCOrderBean ascOrderBean=dataList.get(position);

            // Order types 1 and 2 get their own label and color; any other value falls back to the
            // elsestate label.
            if (ascOrderBean.getOrderType()==1){
                holder.nameTv.setText(getResources().getString(R.string.ascgoodstype_autosend));
                holder.nameTv.setTextColor(getResources().getColor(R.color.autosendcard_goodsmanagelistgreen));
            }else if (ascOrderBean.getOrderType()==2){
                holder.nameTv.setText(getResources().getString(R.string.ascgoodstype_personhandle));
                holder.nameTv.setTextColor(getResources().getColor(R.color.marketblue));
            }else {
                holder.nameTv.setText(getResources().getString(R.string.elsestate));
                holder.nameTv.setTextColor(getResources().getColor(R.color.marketblue));
            }

            // Status codes 1 to 5 each map to their own label and color.
            if (ascOrderBean.getStatus()==1){
                holder.stateTv.setText(getResources().getString(R.string.unpaid));
                holder.stateTv.setTextColor(getResources().getColor(R.color.transferstate_notpaid));
            }else if (ascOrderBean.getStatus()==2){
                holder.stateTv.setText(getResources().getString(R.string.state_unsend));
                holder.stateTv.setTextColor(getResources().getColor(R.color.transferstate_paying));
            }else if (ascOrderBean.getStatus()==4){
                holder.stateTv.setText(getResources().getString(R.string.orderstate5_finished));
                holder.stateTv.setTextColor(getResources().getColor(R.color.marketblue));
            }else if (ascOrderBean.getStatus()==5){
                holder.stateTv.setText(getResources().getString(R.string.orderstate3_canceled));
                holder.stateTv.setTextColor(getResources().getColor(R.color.transferstate_paycancel));
            }else if (ascOrderBean.getStatus()==3){
                holder.stateTv.setText(getResources().getString(R.string.ihavesentgoodwaittoget));
                holder.stateTv.setTextColor(getResources().getColor(R.color.transferstate_paying));
            }

            holder.contentTv.setText(ascOrderBean.getOrderBody());
            // The total is joined with the usdt string as a suffix.
            holder.priceTv.setText(ascOrderBean.getTotal()+getResources().getString(R.string.usdt));
            holder.timeTv.setText(ascOrderBean.getCreateTime());
            // getUnRead can be null, so it is checked before the numeric comparison. Null or zero
            // hides the badge with INVISIBLE, which keeps its layout space.
            if(ascOrderBean.getUnRead()!=null && ascOrderBean.getUnRead()>0){
                holder.unReadCountTextView.setVisibility(View.VISIBLE);
                holder.unReadCountTextView.setNotifiText(ascOrderBean.getUnRead() + "");
                holder.unReadCountTextView.setBackgroundColor(getResources().getColor(R.color.unreadred));
            }else{
                holder.unReadCountTextView.setVisibility(View.INVISIBLE);
            }

            // Listeners are set again on every bind, and the final bean captured here makes each
            // row open its own order under the "orderno" extra.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(ASCOrderListActivity.this,ASCOrderDetailActivity.class);
                    intent.putExtra("orderno",ascOrderBean.getOrderNo());
                    startActivity(intent);
                }
            });

            // The chat screen receives the same order number under the same "orderno" key.
            holder.chatFl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent chatIntent=new Intent(ASCOrderListActivity.this,ChatActivity.class);
                    chatIntent.putExtra("orderno",ascOrderBean.getOrderNo());
                    startActivity(chatIntent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty, so no rows are shown.
            return dataList == null ? 0 : dataList.size();
        }
    }

}
