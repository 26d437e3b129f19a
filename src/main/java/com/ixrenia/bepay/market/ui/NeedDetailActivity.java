/*
 * Shows the details of one user need, looked up by the "needno" extra from the launching intent,
 * and lets the user stop it. onCreate calls initView, which binds every view and only then starts
 * the detail request; the request's callback writes into those views, so the binding must come
 * first. When the response arrives, the callback fills in the type, amounts, price, description
 * and stop button. The stop button opens a confirmation dialog that leads to doStopNeed and
 * postStopNeed. Both requests share one loadingDialog, shown before each call and dismissed in
 * each callback.
 */
package com.ixrenia.bepay.market.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.bean.UserNeedDetailBean;
import com.ixrenia.bepay.market.v2.CoinSellHomeFragment;
import com.ixrenia.bepay.marketv2.frag.BuySellCoinMyFragment;
import com.ixrenia.bepay.marketv2.frag.CoinBuyHomeFragment;
import com.ixrenia.bepay.utils.AmountUtil;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.CustomLinearLayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class NeedDetailActivity extends BaseActivity {
    private LinearLayout backLl;
    /**
     * Count and left-count units both take the token symbol. The unit-price unit is either a
     * currency or "%", depending on the price type.
     */
    private TextView typeTv,countTitleTv,countTv,leftCountTv,unitPriceTv,limitMinTv,limitMaxTv,limitTitleTv,descripeTv,stopTv,countUnitTv,
            leftcountUnitTv,unitPriceUnitTv;
    private LoadingDialog loadingDialog;
    private PayWayAdapter payWayAdapter;
    private RecyclerView payWayRv;
    /**
     * needNoStr selects the need to fetch. idStr, taken from the "id" extra, is what the stop
     * request sends.
     */
    private String needNoStr,idStr;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_needdetail);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        // The dialog must exist before initView, because initView starts the detail request, and
        // that request calls loadingDialog.show().
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    /**
     * Lists payment-way names as plain text, one row per string. Each row's add view is hidden, so
     * rows are display-only here.
     */
    private class PayWayAdapter extends RecyclerView.Adapter<PayWayAdapter.ViewHolder> {
        private List<String> dataList;

        private PayWayAdapter(List<String> dataList) {
            this.dataList = dataList;
        }

        @Override
        public PayWayAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publishpayway, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PayWayAdapter.ViewHolder holder, int position) {
            String payWay = dataList.get(position);
            holder.payWayTv.setText(payWay);
            holder.payWayTv.setVisibility(View.VISIBLE);
            holder.addTv.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows rather than throwing. The adapter is created with an
            // empty list, so it starts with zero rows.
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView payWayTv, addTv;

            public ViewHolder(View view) {
                super(view);
                payWayTv = (TextView) view.findViewById(R.id.tv_itempublishpayway_way);
                addTv = (TextView) view.findViewById(R.id.tv_itempublishpayway_add);

            }
        }
    }
    private void initView(){
        backLl = (LinearLayout)findViewById(R.id.ll_back_needdetail);
        typeTv = (TextView)findViewById(R.id.tv_needdetail_type);
        countTitleTv = (TextView)findViewById(R.id.tv_needdetail_counttitle);
        countTv = (TextView)findViewById(R.id.tv_needdetail_count);
        leftCountTv = (TextView)findViewById(R.id.tv_needdetail_leftcount);
        unitPriceTv = (TextView)findViewById(R.id.tv_needdetail_unitprice);
        limitMinTv = (TextView)findViewById(R.id.tv_needdetail_limitmin);
        limitMaxTv = (TextView)findViewById(R.id.tv_needdetail_limitmax);
        limitTitleTv=(TextView)findViewById(R.id.tv_needdetail_limittitle);
        descripeTv = (TextView)findViewById(R.id.tv_needdetail_describe);
        stopTv = (TextView)findViewById(R.id.tv_needdetail_stop);
        payWayRv = (RecyclerView)findViewById(R.id.rv_needdetail_payway);
        countUnitTv = (TextView)findViewById(R.id.tv_needdetail_countunit);
        leftcountUnitTv = (TextView)findViewById(R.id.tv_needdetail_leftcountunit);
        unitPriceUnitTv = (TextView)findViewById(R.id.tv_needdetail_unitpriceunit);
        // The layout manager is built with the constant 4. Scrolling is switched on below.
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(NeedDetailActivity.this,4);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);
        payWayRv.setLayoutManager(linearLayoutManager);
        payWayAdapter = new PayWayAdapter(new ArrayList<String>());
        payWayRv.setAdapter(payWayAdapter);


        // Both extras may be null if the launcher did not set them. The need number is used as-is
        // in the request.
        needNoStr = getIntent().getStringExtra("needno");
        idStr = getIntent().getStringExtra("id");
        doGetNeedDetail(needNoStr);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity with BaseActivity each time it returns to the foreground.
        setmCurrentContext(this);
    }

    private void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NeedDetailActivity.this.finish();
            }
        });
    }

    //获取需求详情
    public void doGetNeedDetail(String need_no){
        Map<String, String> params = new HashMap<String, String>();
        params.put("need_no", need_no);
        getNeedDetail(params, CommUtils.getPreference("token"));
    }
    private void getNeedDetail(Map<String, String> param,String token){
        loadingDialog.show();
        // Form request with a header token to the need-detail endpoint. The third argument is an
        // empty string. The callback reports either a server result or a network failure.
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/need/detail"),token,"",param,new   NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("需求详情   "+"返回值status: " +resultBean.getCode() +"message: "+resultBean.getMsg() +"data: "+resultBean.getData());
                // Code 200 means success and the data field holds the need as JSON. Code 9999 logs
                // the user out. Any other code shows the server message as a toast.
                if (resultBean.getCode()==200){
                    final UserNeedDetailBean userNeedDetailBean = JSON.parseObject(resultBean.getData(),UserNeedDetailBean.class);

                    // Type 1 is labelled as buy. Every other value, including unexpected ones, is
                    // labelled as sell.
                    if(userNeedDetailBean.getType()==1){
                        typeTv.setText(getResources().getString(R.string.buy));
                        countTitleTv.setText(getResources().getString(R.string.buyincount));
                    }else {
                        typeTv.setText(getResources().getString(R.string.sell));
                        countTitleTv.setText(getResources().getString(R.string.sellcount));
                    }

                    // Amount and remaining amount are turned into strings by concatenation, then
                    // passed through CommUtils.subZeroAndDot before display.
                    countTv.setText(CommUtils.subZeroAndDot(""+userNeedDetailBean.getAmount()));
                    leftCountTv.setText(CommUtils.subZeroAndDot(""+userNeedDetailBean.getAvailable()));
                    countUnitTv.setText(userNeedDetailBean.getToken().getSymbol());
                    leftcountUnitTv.setText(userNeedDetailBean.getToken().getSymbol());
                    // A price type of "1" shows the price through AmountUtil.changeF2Y with the
                    // currency's code as the unit. Any other non-null type is treated as a
                    // percentage. A null price type falls back to the same display as "1".
                    if(userNeedDetailBean.getPriceType()!=null){
                        if(userNeedDetailBean.getPriceType().equals("1")){
                            unitPriceTv.setText(AmountUtil.changeF2Y(userNeedDetailBean.getPrice()));
                            unitPriceUnitTv.setText(""+userNeedDetailBean.getCurrency().getCurrency());
                        }else{
                            // The percentage shown is 100 plus the stored price taken as an
                            // integer. For example, a price of 5 shows "105 %" and a price of -3
                            // shows "97 %".
                            int finalAdd = 100+Integer.valueOf(userNeedDetailBean.getPrice());
                            unitPriceTv.setText(String.valueOf(finalAdd));
                            unitPriceUnitTv.setText("%");
                        }
                    }else{
                        unitPriceTv.setText(AmountUtil.changeF2Y(userNeedDetailBean.getPrice()));
                        unitPriceUnitTv.setText(""+userNeedDetailBean.getCurrency().getCurrency());
                    }

                    // An empty or null description leaves whatever text the layout already holds.
                    if (userNeedDetailBean.getDescription()!=null&&!TextUtils.isEmpty(userNeedDetailBean.getDescription()))
                        descripeTv.setText(userNeedDetailBean.getDescription());

                    // Only status 1 shows the stop button. For every other status it is hidden,
                    // although the click listener below is attached either way.
                    if(userNeedDetailBean.getStatus()==1){
                        stopTv.setVisibility(View.VISIBLE);
                    }else{
                        stopTv.setVisibility(View.GONE);
                    }

                    stopTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                           // The dialog receives the need's id as a string.
                           showSimpleDialog(""+userNeedDetailBean.getId());
                        }
                    });

                }else if(resultBean.getCode()==9999){
                    LogoutUtils.Logout(NeedDetailActivity.this);
                }else{
                    CommUtils.showToast(resultBean.getMsg());
                }
                // The dialog is dismissed after every branch (success, logout or error message),
                // so the spinner does not stay up after a server reply.
                if(loadingDialog !=null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Network failures show a generic error toast. The views keep their layout
                // defaults.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if(loadingDialog !=null){
                    loadingDialog.dismiss();
                }
            }
        });

    }
    /**
     * Asks for confirmation before stopping. Cancel just closes the dialog. Confirm passes the id
     * on to doStopNeed.
     */
    protected void showSimpleDialog(final String id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.suretosotp));
        builder.setNegativeButton(getResources().getString(R.string.cancel),null);
        builder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               doStopNeed(id);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    //停止需求
    public void doStopNeed(String need_id){
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", idStr);
        postStopNeed(params, CommUtils.getPreference("token"));
    }
    private void postStopNeed(Map<String, String> param,String token){
        loadingDialog .show();
        // POST form request to the self-stop endpoint, authenticated with the same stored token.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/need/self/stop"),token, param, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("停止需求   "+"返回值status: " +resultBean.getCode() +"message: "+resultBean.getMsg() +"data: "+resultBean.getData());
                if (resultBean.getCode()==200){
                    CommUtils.showToast(resultBean.getMsg());
                   // On success the activity closes. Then static flags are raised on
                   // CoinBuyHomeFragment, BuySellCoinMyFragment and CoinSellHomeFragment, which
                   // those fragments can read once this screen is gone.
                   NeedDetailActivity.this.finish();
                    CoinBuyHomeFragment.isrefreshMarketSellFragment = true;
                    BuySellCoinMyFragment.isrefreshMyadvertisementfrag = true;
                    CoinSellHomeFragment.isrefreshMarketSellFragment = true;
                }else if(resultBean.getCode()==9999){
                    // Code 9999 logs out here too, matching the detail request's handling.
                    LogoutUtils.Logout(NeedDetailActivity.this);
                }else{
                    CommUtils.showToast(resultBean.getMsg());
                }
                if(loadingDialog !=null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A stop that fails at the network level leaves the activity open, so the user can
                // try again.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if(loadingDialog !=null){
                    loadingDialog.dismiss();
                }
            }
        });

    }
}
