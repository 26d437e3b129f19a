/*
 * Fetches one gift card's details by its number and shows the card's code one character per row in
 * a vertical list, with a button that copies the whole code to the clipboard. onCreate sets the
 * layout, gets the loading dialog and the clipboard, then calls initView, which reads the "no"
 * extra and starts the request. The request callback parses a ResultBean: on 200 it parses a
 * GiftCardCodeBean, splits its code into single-character strings, builds the list and wires the
 * copy button. On 9999 it logs out; any other code shows the server message. The loading dialog is
 * shown before the request and dismissed on both success and failure.
 */
package com.ixrenia.bepay.giftcard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.GiftCardCodeBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.CustomLinearLayoutManager;
import com.ixrenia.bepay.view.SquareTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class GiftCardCodeActivity extends BaseActivity {

    private LinearLayout backLl;//返回按钮
    private RecyclerView codeRv;//礼品卡卡号列表
    private LoadingDialog loadingDialog;
    /**
     * Filled in initView from the intent extra "no" and sent as the giftNo parameter; it is null
     * if the extra is absent.
     */
    private String giftNoStr;//获取传入的礼品卡号
    /**
     * Obtained once in onCreate and used only by the copy button's listener.
     */
    private ClipboardManager myClipboard;//复制粘贴剪切板
    private TextView copyTv;//复制礼品卡卡号按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView, whose findViewById calls would otherwise find no
        // views.
        setContentView(R.layout.act_giftcardcode);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        //加载dialog
        loadingDialog= LoadingDialog.getInstance(this);//实例化dialog
        //复制粘贴
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        // initView starts the network request, so it runs before the back button listener is
        // attached.
        initView();
        initEventListener();

    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_giftcardcode);
        copyTv = findViewById(R.id.tv_giftcardcode_copy);
        codeRv = findViewById(R.id.rv_giftcardcode);
        //获取传入的giftNo,发送请求,获取礼品卡详情
        giftNoStr = getIntent().getStringExtra("no");
        //获取礼品卡详情
        dogetCardDetail();
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //获取礼品卡详情的方法
    public void dogetCardDetail(){
        Map<String, String> params = new HashMap<String, String>();
        // Relies on giftNoStr already being set, so this method must run after initView has read
        // the intent.
        params.put("giftNo", giftNoStr);
        //用户信息等写入请求头
        String headToken = CommUtils.getPreference("token");
        // The token stored in preferences goes into the request header.
        getCardDetail(params, headToken);
    }

    private void getCardDetail(Map<String, String> params, String headToken) {
        // Every path of the callback below dismisses this dialog again.
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/bepay/gift/detail");
        NetRequest.getFormRequestWithhead(url, headToken,"", params, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean= JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取礼品卡详情  返回值status: "+resultBean.getCode()+"message: "+resultBean.getMsg()+"data: "+resultBean.getData());
                // The three branches are 200 for success, 9999 for a forced logout, and anything
                // else shows the returned message.
                if(resultBean.getCode() == 200){
                    GiftCardCodeBean giftCardCodeBean=JSON.parseObject(resultBean.getData(), GiftCardCodeBean.class);
                    //STEP 1:创建一个字符数组
                    char[] array = giftCardCodeBean.getCode().toCharArray();
                    // STEP 2：创建一个List集合
                    List<String> list = new ArrayList<>();
                    // STEP 3：将数组中的元素循环添加到List集合中
                    for (int i = 0; i < array.length; i++) {
                        // Each character becomes its own string, for example the code "AB12" gives
                        // "A", "B", "1", "2" and four rows in the list.
                        list.add(array[i]+"");
                    }
                    // Logs every character in the converted list.
                    for (String s:list
                         ) {
                        CommLogger.d("转换后的list："+s);
                    }
                    //网络请求成功  数据代到控件上
                    if(list.size()>0){
                        //设置adapter
                        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(GiftCardCodeActivity.this,list.size());
                        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                        linearLayoutManager.setScrollEnabled(true);
                        // A new layout manager and adapter are built on each successful response,
                        // with the list size passed to the layout manager.
                        codeRv.setLayoutManager(linearLayoutManager);
                        CodeAdapter rvInfoAdapter = new CodeAdapter(new ArrayList<>());
                        codeRv.setAdapter(rvInfoAdapter);
                        // The adapter starts with an empty list; it is then pointed at the new
                        // list, and notifyDataSetChanged makes the RecyclerView redraw with it.
                        rvInfoAdapter.dataList=list;
                        rvInfoAdapter.notifyDataSetChanged();
                    }
                    //复制卡号按钮
                    copyTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //获取礼品卡卡号   复制到剪切板
                            ClipData myClip = ClipData.newPlainText("text", giftCardCodeBean.getCode());
                            // Copies the full code string from the parsed bean rather than the
                            // split list; this code attaches the listener only after a 200
                            // response.
                            myClipboard.setPrimaryClip(myClip);
                            CommUtils.showToast(getResources().getString(R.string.copied));
                        }
                    });

                }else if(resultBean.getCode()==9999){
                    // Code 9999 hands this activity to LogoutUtils instead of showing data.
                    LogoutUtils.Logout(GiftCardCodeActivity.this);
                }else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                // The dialog is dismissed after whichever branch ran, including logout and error
                // messages.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                //网络请求失败
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                // On network failure only a toast is shown, and the list and copy button stay as
                // they were.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes this activity to the base class on every resume.
        setmCurrentContext(this);
    }

    //礼品卡卡号   Adapter
    private class CodeAdapter extends RecyclerView.Adapter<CodeAdapter.ViewHolder> {

        /**
         * 获取数据的List
         */
        private List<String> dataList;//数据list

        /**
         * 构造函数
         *
         * @param dataList 数据
         */
        private CodeAdapter(List<String> dataList) {
            // Keeps the given list itself; the outer class later replaces it by assigning dataList
            // directly.
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // 加载ItemView 并且实例化ViewHolder
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_giftcardcode, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CodeAdapter.ViewHolder holder, int position) {
            // 绑定数据
            String item = dataList.get(position);
            // Each row shows a single character of the code.
            holder.titleTv.setText(item);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so the RecyclerView shows nothing instead of
            // failing.
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            SquareTextView titleTv;

            public ViewHolder(View itemView) {
                super(itemView);
                titleTv = itemView.findViewById(R.id.tv_itemgiftcardcode_title);
            }
        }
    }

}
