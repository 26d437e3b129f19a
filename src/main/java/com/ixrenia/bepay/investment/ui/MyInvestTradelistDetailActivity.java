/*
 * Shows the details of one investment trade record, passed as the serializable "tradedetail" extra
 * from the list screen. initView fills the text views once from that bean. Nothing is fetched, and
 * only the back row responds to taps.
 */
package com.ixrenia.bepay.investment.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.bean.MyInvestTradeListBean;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;

import java.math.BigDecimal;

public class MyInvestTradelistDetailActivity extends BaseActivity {
    private LinearLayout backLl,rateLl,incomdateLl;
    private TextView unitTv, handCountTv,topCountTv,incomeCountTv,getRateTv,tradeTimeTv,tradeNoTv,incomdateTv;
    private LoadingDialog loadingDialog;
    private MyInvestTradeListBean.MyInvestTradeBean myInvestTradeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of the saved state means no saved view state is restored; the
        // screen is rebuilt from the intent each time.
        super.onCreate(null);
        setContentView(R.layout.act_myinvesttradelistdetail);
        StatusBarUtil.setStatusBarColor(this.getWindow(), this.getResources().getColor(R.color.white));
        StatusBarUtil.setStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        // Null if the extra is missing; initView then leaves every view at its layout default.
        myInvestTradeBean=(MyInvestTradeListBean.MyInvestTradeBean)getIntent().getSerializableExtra("tradedetail");
        initView();
        initEventListener();
    }

    private void initView() {
        backLl=(LinearLayout) findViewById(R.id.ll_back_myinvesttradelistdetail);
        handCountTv=(TextView) findViewById(R.id.tv_myinvesttradelistdetail_handcount);
        topCountTv=(TextView) findViewById(R.id.tv_myinvesttradelistdetail_amount);
        getRateTv=(TextView) findViewById(R.id.tv_myinvesttradelistdetail_getrate);
        incomeCountTv=(TextView) findViewById(R.id.tv_myinvesttradelistdetail_incomecount);
        unitTv=(TextView) findViewById(R.id.tv_myinvesttradelistdetail_unit);
        tradeTimeTv=(TextView) findViewById(R.id.tv_myinvesttradelistdetail_tradetime);
        tradeNoTv=(TextView) findViewById(R.id.tv_myinvesttradelistdetail_tradeno);
        rateLl=(LinearLayout) findViewById(R.id.ll_myinvesttradelistdetail_getrate);
        incomdateLl=(LinearLayout) findViewById(R.id.ll_myinvesttradelistdetail_incomdate);
        incomdateTv=(TextView) findViewById(R.id.tv_myinvesttradelistdetail_incomdate);
        if(myInvestTradeBean!=null){
           // Same rule as the list row: the rate row is shown when either the rate or the amount
           // is present.
           if(myInvestTradeBean.getExecRate()!=null||myInvestTradeBean.getAmount()!=null){
               rateLl.setVisibility(View.VISIBLE);
               if(myInvestTradeBean.getExecRate()!=null){
                   // The rate string is scaled to a percent with BigDecimal. For example, "0.05"
                   // becomes 5.00, and its doubleValue text "5.0" goes through subZeroAndDot
                   // before the percent sign is added.
                   BigDecimal execRate=new BigDecimal(myInvestTradeBean.getExecRate()).multiply(new BigDecimal("100"));
                   getRateTv.setText(CommUtils.subZeroAndDot(execRate.doubleValue()+"")+"%");
               }
               topCountTv.setText(CommUtils.subZeroAndDot(myInvestTradeBean.getAmount()));
           }else{
               topCountTv.setText(MyInvestTradelistDetailActivity.this.getText(R.string.unknown));
               rateLl.setVisibility(View.GONE);
           }
           incomdateTv.setText(myInvestTradeBean.getIncomeDate());
           // getToken() must be non-null here; its symbol is appended to the holding amount and
           // also fills the unit view.
           handCountTv.setText(CommUtils.subZeroAndDot(myInvestTradeBean.getHoldAmount())+" "+myInvestTradeBean.getToken().getSymbol());
           tradeTimeTv.setText(myInvestTradeBean.getCreateTime());
           tradeNoTv.setText(myInvestTradeBean.getOrderNo());
           unitTv.setText(myInvestTradeBean.getToken().getSymbol());
        }
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
