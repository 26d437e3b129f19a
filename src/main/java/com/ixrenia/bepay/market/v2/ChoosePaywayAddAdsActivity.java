/*
 * Lets the user pick payment methods for an ad and sends them back to the calling screen as a
 * result. Tapping add fetches the user's payment methods from the server and shows them in a
 * bottom dialog. Picking a row in the dialog appends it to the activity's list, skipping one whose
 * id is already there. Tapping finish turns that list into a JSON array plus a comma-joined title
 * string and returns both with RESULT_OK. The list field of the outer adapter is the state shared
 * between the two adapters and the activity.
 */
package com.ixrenia.bepay.market.v2;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.MyPayWayBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.MoneyInputFilter;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.CustomLinearLayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class ChoosePaywayAddAdsActivity extends BaseActivity {
    private LinearLayout backLl;
    private RecyclerView wayRv;
    private TextView addTv;
    private TextView finishTv;
    private LoadingDialog loadingDialog;
    private MyPaywayAdapter myPaywayAdapter;
    private RelativeLayout nodataRl;
    private Dialog paywaydialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choosepayway_addads);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        // The loading dialog is kept in a field so that both callbacks of the network request can
        // dismiss it when the request ends.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView(){
        backLl = findViewById(R.id.ll_back_choosepayway_addads);
        wayRv = findViewById(R.id.rv_choosepayway_addads);
        addTv = findViewById(R.id.tv_choosepayway_addads_add);
        finishTv = findViewById(R.id.tv_choosepayway_addads_finish);
        nodataRl = findViewById(R.id.rl_nodata_choosepayway_addads);

        CustomLinearLayoutManager mLayoutManager = new CustomLinearLayoutManager(ChoosePaywayAddAdsActivity.this,LinearLayout.VERTICAL);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager.setScrollEnabled(true);
        wayRv.setLayoutManager(mLayoutManager);
        // The adapter starts with an empty mutable list, because picks from the dialog are added
        // to this same list in place and it is never replaced.
        myPaywayAdapter = new MyPaywayAdapter(new ArrayList<>());
        wayRv.setAdapter(myPaywayAdapter);

        // The list is empty at start, so the no-data panel is shown until the first method is
        // picked.
        nodataRl.setVisibility(View.VISIBLE);
    }

    private void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        finishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus makes a focused price field lose focus, so its focus listener
                // writes the typed text into its bean before the list is read.
                wayRv.clearFocus();
                // With an empty list the screen stays open and only a toast is shown; otherwise
                // both extras are returned together and the activity closes.
                if(myPaywayAdapter.dataList.size()>0){
                    String data = getPayWayData();
                    String show = getShowData();
                    CommLogger.d("上传的支付方式data"+data);
                    Intent i = new Intent();
                    i.putExtra("payway",data);
                    i.putExtra("show",show);
                    setResult(RESULT_OK,i);
                    finish();
                }else{
                    CommUtils.showToast(getResources().getString(R.string.pleaseaddchoosepayway2));
                }

            }
        });

        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wayRv.clearFocus();
                doGetMyPayWayList();
            }
        });
    }

    /**
     * Walks the list in order and stops at the first bean with no input, showing a toast built
     * from that bean's title. It returns true in that case and false when every bean has input,
     * which includes an empty list.
     */
    private boolean isContainedEmpty(List<MyPayWayBean> data){
        for(int i=0;i<data.size();i++){
            if(TextUtils.isEmpty(data.get(i).getInputData())){
                CommUtils.showToast(getResources().getString(R.string.pleaseinput)+data.get(i).getTitle()+getResources().getString(R.string.unitprice));
                return true;
            }else{
                CommLogger.d("輸入支付方式： 第"+i+"個， ：：："+data.get(i).getInputData());
            }
        }
        return false;
    }

    /**
     * Builds one JSON object per picked method, holding only its id, title and wayId, in list
     * order. The typed price is not written here.
     */
    private String getPayWayData(){

        List<MyPayWayBean> data = myPaywayAdapter.dataList;
        JSONArray jsonArray = new JSONArray();

        for(int i=0;i<data.size();i++){

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id",data.get(i).getId());
            jsonObject.put("title",data.get(i).getTitle());
            jsonObject.put("wayId",data.get(i).getWayId());

            jsonArray.add(jsonObject);
        }

        return jsonArray.toJSONString();
    }


    /**
     * Joins the titles with commas and puts none after the last one, so titles A, B and C give
     * "A,B,C". An empty list gives an empty string.
     */
    private String getShowData(){
        List<MyPayWayBean> data = myPaywayAdapter.dataList;

        String show = "";
        for(int i=0;i<data.size();i++){

            if(i<data.size()-1){
                show += data.get(i).getTitle()+",";
            }else{
                show += data.get(i).getTitle();
            }
        }

        return show;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
        // The static flag is read and reset here but never starts any reload.
        if(isrefreshChoosePaywayAddads){
            isrefreshChoosePaywayAddads = false;
        }
    }

    /**
     * Requests the list with status set to "1" and the token read from preferences, then shows the
     * dialog once the response arrives.
     */
    public void doGetMyPayWayList(){
        Map<String, String> map = new HashMap<String, String>();
        map.put("status","1");
        getPaywayList(map, CommUtils.getPreference("token"));
    }


    private void getPaywayList(Map<String, String> paras,String token){

        // The loading dialog is shown before the request and dismissed in both the success and the
        // failure callback.
        loadingDialog.show();

        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/app/pay/"), token, "", paras, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("获取用户支付方式 原始数据：："+result);

                ResultBean resultBean =JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取用支付方式 返回值"+"status: "+resultBean.getCode()+"message: "+resultBean.getMsg()+"data: "+resultBean.getData());
                // Code 200 parses the data field into beans and opens the picker. Code 9999 shows
                // the message and logs the user out. Any other code, -1 included, only shows the
                // message.
                if (resultBean.getCode() == 200){

                    List<MyPayWayBean> mdata = JSON.parseArray(resultBean.getData(),MyPayWayBean.class);
                    showPaywayDialog(mdata);

                } else if(resultBean.getCode() == 9999){
                    CommUtils.showToast(resultBean.getMsg());
                    LogoutUtils.Logout(ChoosePaywayAddAdsActivity.this);
                } else if(resultBean.getCode() == -1){
                    CommUtils.showToast(resultBean.getMsg());
                } else {

                    CommUtils.showToast(resultBean.getMsg());

                }

                if (loadingDialog!=null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

                CommLogger.d("登录接口返回原始数据失败：："+e.toString());
                e.printStackTrace();

                CommUtils.showToast(getResources().getString(R.string.networkerror));

                if (loadingDialog!=null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * Builds a new dialog on every call and stores it in paywaydialog. The dialog adapter's click
     * handler dismisses the dialog through that field.
     */
    private void showPaywayDialog(List<MyPayWayBean> mdata){
        paywaydialog =new Dialog(ChoosePaywayAddAdsActivity.this);
        paywaydialog.setContentView(R.layout.dialog_choosepayway);
        Window window = paywaydialog.getWindow();

        RecyclerView paywayRv = window.findViewById(R.id.rv_choosepaywaydialog);
        LinearLayout dialogll = window.findViewById(R.id.ll_choosepaywaycontainer);
        ImageView close = window.findViewById(R.id.iv_choosepaywaydialog_close);
        TextView addbtn = window.findViewById(R.id.tv_choosepaywaydialog_add);
        RelativeLayout noPayWayRl = window.findViewById(R.id.rl_choosepaywaydialog_noway);
        addbtn.setVisibility(View.VISIBLE);

        Display d = getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth();    //宽度设置为屏幕宽度
        // The width is set to the screen width and the gravity to the bottom, so the dialog sits
        // at the bottom of the screen as a full-width sheet. These settings apply only once
        // setAttributes is called below.
        p.gravity = Gravity.BOTTOM;

        // When the server returns an empty list, the no-method panel is shown in place of the
        // list. The add button stays visible in both cases.
        if(mdata.size()>0){
            noPayWayRl.setVisibility(View.GONE);
            paywayRv.setVisibility(View.VISIBLE);
            CustomLinearLayoutManager mLayoutManager = new CustomLinearLayoutManager(ChoosePaywayAddAdsActivity.this,LinearLayout.VERTICAL);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mLayoutManager.setScrollEnabled(true);
            paywayRv.setLayoutManager(mLayoutManager);

            SystemPaywayItemAdapter hadapter = new SystemPaywayItemAdapter(new ArrayList<>());
            paywayRv.setAdapter(hadapter);

            // The adapter's list is swapped for the server list and the whole view is refreshed.
            hadapter.dataList = mdata;
            hadapter.notifyDataSetChanged();

        }else{
            noPayWayRl.setVisibility(View.VISIBLE);
            paywayRv.setVisibility(View.GONE);
        }


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paywaydialog.dismiss();

            }
        });


        // Closes the dialog and opens the screen where the user manages their own payment methods.
        addbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paywaydialog.dismiss();
                Intent i = new Intent(ChoosePaywayAddAdsActivity.this,MyPayWayActivity.class);
                startActivity(i);
            }
        });


        // Removing the window background leaves only the layout's own drawing visible.
        paywaydialog.getWindow().setBackgroundDrawable(null);

        window.setAttributes(p);     //设置生效
        paywaydialog.show();


        // The slide-up animation runs on the container after show, once the dialog is on screen.
        CommUtils.slideToUp(dialogll);
    }

    /**
     * Linear scan that compares only ids, so a bean with the same id as one already picked counts
     * as contained even when it is a different object.
     */
    private boolean isContainedWay(MyPayWayBean bean){
        for(int i=0;i<myPaywayAdapter.dataList.size();i++){
            if(myPaywayAdapter.dataList.get(i).getId() == bean.getId()){
                return true;
            }
        }
        return false;
    }



    /**
     * Shows the picked methods. Its dataList is read and changed directly by the activity and by
     * the dialog adapter.
     */
    private class MyPaywayAdapter extends RecyclerView.Adapter<MyPaywayAdapter.ViewHolder> {

        private List<MyPayWayBean> dataList;
        private MyPaywayAdapter(List<MyPayWayBean> dataList){
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choosepaywayaddads,parent,false);
            ViewHolder holder = new ViewHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            MyPayWayBean data= dataList.get(position);

            holder.nameTv.setText(data.getTitle());

            // The price field is cleared before the bean's saved input is restored. This stops a
            // recycled holder from showing the text of the row it bound before.
            holder.priceEt.setText("");
            // 启用过滤器
            MoneyInputFilter moneyInputFilter = new MoneyInputFilter();
            moneyInputFilter.setDecimalLength(2);  // 设置小数位长度
            moneyInputFilter.setMaxValue(200000000);  // 设置最大值

            InputFilter[] filters = new InputFilter[1];
            filters[0] = moneyInputFilter;
            // setFilters replaces every filter already on the field, so the money filter is the
            // only one left. By its setters it allows two decimal places and a maximum of
            // 200000000.
            holder.priceEt.setFilters(filters);
            // The price field is hidden but keeps its layout space. Its text is still set and
            // saved.
            holder.priceEt.setVisibility(View.INVISIBLE);
            if(!TextUtils.isEmpty(data.getInputData())){
                holder.priceEt.setText(data.getInputData());
            }

            // Text is copied into the bean only when focus is lost, not on each keystroke. This is
            // why the activity clears focus before it reads the list.
            holder.priceEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if(!hasFocus){
                        //失去焦点时保存输入内容
                        String s = holder.priceEt.getText().toString();
                        data.setInputData(s);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList==null?0:dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            TextView nameTv;
            EditText priceEt;


            public ViewHolder(View view) {
                super(view);
                nameTv = view.findViewById(R.id.tv_itemchoosepaywayaddads_name);
                priceEt = view.findViewById(R.id.et_itemchoosepaywayaddads_price);
            }

        }
    }


    /**
     * Lists the methods returned by the server inside the dialog. A tap moves a method into the
     * activity's picked list.
     */
    private class SystemPaywayItemAdapter extends RecyclerView.Adapter<SystemPaywayItemAdapter.ViewHolder> {

        private List<MyPayWayBean> dataList;
        private SystemPaywayItemAdapter(List<MyPayWayBean> dataList){
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paywayitem,parent,false);
            ViewHolder holder = new ViewHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            MyPayWayBean data= dataList.get(position);

            holder.nameTv.setText(""+data.getTitle());
            // The content text is always set empty, and the QR image found below is never set
            // here.
            holder.content.setText("");

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dialog closes on any tap, even when the tapped method is already picked
                    // and nothing is added.
                    paywaydialog.dismiss();

                    // When the list is empty no duplicate check is needed. The first add also
                    // hides the no-data panel, which stays hidden after that because nothing here
                    // removes items.
                    if(myPaywayAdapter.dataList.size()>0){
                        if(!isContainedWay(data)){
                            myPaywayAdapter.dataList.add(data);
                            myPaywayAdapter.notifyDataSetChanged();
                        }

                    }else{
                        myPaywayAdapter.dataList.add(data);
                        myPaywayAdapter.notifyDataSetChanged();
                        nodataRl.setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList==null?0:dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            TextView nameTv;
            TextView content;
            ImageView qrCodeIv;

            public ViewHolder(View view) {
                super(view);
                nameTv = view.findViewById(R.id.tv_itempaywayitem_name);
                content = view.findViewById(R.id.tv_itempaywayitem_content);
                qrCodeIv = view.findViewById(R.id.iv_itempaywayitem_qrcode);
            }

        }
    }

    /**
     * Static, so it belongs to the class and not to one instance. Any code can set it, and
     * onResume resets it to false.
     */
    public static boolean isrefreshChoosePaywayAddads = false;
}
