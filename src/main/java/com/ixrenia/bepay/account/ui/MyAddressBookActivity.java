/*
 * Lists the user's address book entries in a paged RecyclerView, with pull-to-refresh, load-more
 * and a name search. The fields page, pagesize, islast and nameStr hold the shared query state.
 * Search, pull-to-refresh, and a resume while the static isrefreshMyAddress flag is set each go
 * back to page 1, empty the adapter list in place and fetch again. Load-more increments page and
 * fetches the next page. Each fetch sends pageNum, pageSize and the current name filter with the
 * stored token. Returned rows are appended to the adapter list until its size reaches the server's
 * total. Tapping add or an entry opens AddAddressbookActivity, and an entry is passed as a
 * Serializable "data" extra.
 */
package com.ixrenia.bepay.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.AddressBookListBean;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.CustomLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class MyAddressBookActivity extends BaseActivity {

    /**
     * Read in onResume: when it is true, the list is reloaded from page 1 and the flag is cleared.
     * Because it is static, it is shared by every instance of this activity.
     */
    public static boolean isrefreshMyAddress = false;

    private LoadingDialog loadingDialog;

    private LinearLayout backLl;
    private EditText searchEt;
    private TextView addTv;

    private RecyclerView addressbookRv;
    private RelativeLayout nodataRl;
    private AddressBookAdapter addressBookAdapter;

    private SmartRefreshLayout smartRefreshLayout;

    //下拉刷新、上拉加载参数
    private int page;
    /**
     * Set to 10 in initView and sent as pageSize with every request.
     */
    private int pagesize;
    /**
     * Set true once the list size reaches the server total, and reset to false whenever the list
     * is reloaded from page 1.
     */
    private boolean islast = false;
    //搜需要
    private String nameStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_myaddressbook);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        // Must be set before initView, which requests page 1 and shows this dialog.
        loadingDialog = LoadingDialog.getInstance(MyAddressBookActivity.this);

        initView();
        initEventListener();
    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_myaddressbookact);
        searchEt = (EditText) findViewById(R.id.et_myaddressbookact_search);
        addTv = (TextView) findViewById(R.id.tv_myaddressbookact_add);

        addressbookRv = (RecyclerView) findViewById(R.id.rv_myaddressbookact);
        nodataRl = (RelativeLayout) findViewById(R.id.rl_nodata_myaddressbookact);

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartrefreshlayout_myaddressbookact);


        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(MyAddressBookActivity.this, 1);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);//通过控制 recyclerview是否可以滑动
        addressbookRv.setLayoutManager(linearLayoutManager);//创建布局管理
        // Starts as an empty mutable list. Later pages are appended to this same list, and the
        // reload paths empty it in place rather than replacing it.
        addressBookAdapter = new AddressBookAdapter(new ArrayList<>());
        addressbookRv.setAdapter(addressBookAdapter);//设置适配器
        // With auto load-more off, the next page is fetched only when the user pulls up at the
        // bottom, not merely by scrolling there.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        page = 1;
        pagesize = 10;
        doGetAddressBooklist(page + "");
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyAddressBookActivity.this, AddAddressbookActivity.class);
                startActivity(intent);
            }
        });

        //搜索监听
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; any other action returns false so
                // its default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//EditorInfo.IME_ACTION_SEARCH代表输入法search

                    // A blank query is trimmed to an empty string and still reloads, sending an
                    // empty name.
                    String str = searchEt.getText().toString().trim();

                    nameStr = str;

                    page = 1;
                    islast = false;
                    if (null != addressBookAdapter.dataList) {
                        // removeAll with the list itself empties it, and the adapter is notified
                        // at once.
                        addressBookAdapter.dataList.removeAll(addressBookAdapter.dataList);
                        addressBookAdapter.notifyDataSetChanged();
                    }
                    // The list is emptied before this fetch, so the first page of the new query
                    // replaces the old rows instead of being appended to them.
                    doGetAddressBooklist(page + "");

                    //收起键盘
                    CommUtils.hideKeyboardUseful(v);
                    return true;//自己处理监听事件
                }
                return false;
            }
        });

        //下拉刷新、上拉加载监听
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                islast = false;
                if (null != addressBookAdapter.dataList) {
                    addressBookAdapter.dataList.removeAll(addressBookAdapter.dataList);
                    addressBookAdapter.notifyDataSetChanged();
                }
                doGetAddressBooklist(page + "");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before sending, and the failure callback undoes this. For
                // example, if page 3 fails, page returns to 2 and the next pull asks for page 3
                // again.
                page = page + 1;
                doGetAddressBooklist(page + "");
            }
        });
    }

    //获取地址本列表
    public void doGetAddressBooklist(String pageNum) {
        Map<String ,String> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pagesize + "");
        params.put("name", nameStr);
        String token = CommUtils.getPreference("token");
        postGetAddressbookList(params, token);
    }

    private void postGetAddressbookList(Map params,String tokenStr) {
        loadingDialog.show();

        // The same callback serves the first page, refreshes, searches and load-more, so it cannot
        // tell which of these started the request.
        String requestUrl = UrlContainer.getRequestUrl("/bepay/contact/address/list");
        NetRequest.getFormRequestWithhead(requestUrl, tokenStr, "", params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("获取地址本列表 原始数据：：" + result);
                AddressBookListBean addressBookListBean = JSON.parseObject(result, AddressBookListBean.class);
                CommLogger.d("获取地址本列表 返回值status: " + addressBookListBean.getCode() + "message: " + addressBookListBean.getMsg() + "data: " + addressBookListBean.getRows());
                if (addressBookListBean.getCode() == 200) {
                    // A page with no rows stops load-more, and shows the no-data view only when
                    // the list holds no entries.
                    if (addressBookListBean.getRows().size() > 0) {

                        if (null == addressBookAdapter.dataList) {
                            CommLogger.d("null == typeActAdapter.list");
                            addressBookAdapter.dataList = addressBookListBean.getRows();
                            if (addressBookAdapter.dataList.size() >= addressBookListBean.getTotal()) {
                                islast = true;
                            }
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            // The total is checked before appending. For example, with total 25:
                            // if the list holds 20, page 3's 5 rows are added to make 25. If it
                            // already holds 25, a further page's rows are dropped and the "no more
                            // data" toast is shown.
                            if (addressBookAdapter.dataList.size() >= addressBookListBean.getTotal()) {
                                CommUtils.showToast("没有更多数据");
                                islast = true;
                            } else {
                                addressBookAdapter.dataList.addAll(addressBookListBean.getRows());
                            }
                        }

                        addressBookAdapter.notifyDataSetChanged();
                        // Both refresh and load-more are finished because the callback does not
                        // know which gesture, if any, is in progress.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();

                        if (addressBookListBean.getRows().size() <= 0) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // Any non-empty page hides the no-data view and shows the list, which
                        // undoes an earlier empty result.
                        nodataRl.setVisibility(View.GONE);
                        addressbookRv.setVisibility(View.VISIBLE);
                    } else {
                        // The no-data view appears only when nothing has been loaded, so an empty
                        // later page keeps the rows already shown.
                        if (null == addressBookAdapter.dataList || addressBookAdapter.dataList.isEmpty()) {
                            nodataRl.setVisibility(View.VISIBLE);
                            addressbookRv.setVisibility(View.GONE);
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        // An empty page marks the footer as having no more data.
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }

                }else if (addressBookListBean.getCode() == 9999) {
                    CommUtils.showToast(addressBookListBean.getMsg());
                    LogoutUtils.Logout(MyAddressBookActivity.this);
                } else if (addressBookListBean.getCode() == -1) {
                    CommUtils.showToast(addressBookListBean.getMsg());
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                } else {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(addressBookListBean.getMsg());
                }

                // Runs after every result code, including the logout branch.
                if (null != loadingDialog) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：：" + e.toString());
                e.printStackTrace();

                CommUtils.showToast(getResources().getString(R.string.networkerror));
                // The guard keeps page at 1 or above when the first page fails.
                if (page > 1) {
                    page = page - 1;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (null != loadingDialog) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(MyAddressBookActivity.this);

        // The reload runs only while the flag is set, and the flag is cleared after the request
        // starts, so later resumes do not reload again.
        if (true == isrefreshMyAddress) {
            page = 1;
            islast = false;
            if (null != addressBookAdapter.dataList) {
                addressBookAdapter.dataList.removeAll(addressBookAdapter.dataList);
                addressBookAdapter.notifyDataSetChanged();
            }
            doGetAddressBooklist(page + "");
            isrefreshMyAddress = false;
        }
    }

    private class AddressBookAdapter extends RecyclerView.Adapter<AddressBookAdapter.ViewHolder> {

        /**
         * Owned by the adapter but changed directly by the activity, which empties it, appends
         * pages to it, and assigns it if it is null; getItemCount treats null as empty.
         */
        private List<AddressBookListBean.AddressBook> dataList;

        private AddressBookAdapter(List<AddressBookListBean.AddressBook> data) {
            dataList = data;
        }

        @Override
        public AddressBookAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_addressbook, parent, false);
            AddressBookAdapter.ViewHolder vh = new AddressBookAdapter.ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(AddressBookAdapter.ViewHolder holder, int position) {
            // The entry is captured for this binding's click listener. Each bind replaces the
            // listener, so a recycled row opens the entry it currently shows.
            AddressBookListBean.AddressBook addressBook = dataList.get(position);

            // Concatenating with "" makes a null name display as the text "null".
            holder.nameTv.setText(addressBook.getName() + "");
            holder.addressTv.setText(addressBook.getAddress());
            // An empty remark explicitly clears the field so a recycled row does not keep the
            // previous entry's remark.
            if (TextUtils.isEmpty(addressBook.getRemark())) {
                holder.remarkTv.setText("");
            } else {
                // A non-empty remark is shown after the localized remark label and a colon.
                holder.remarkTv.setText(getResources().getString(R.string.remark) + ":" + addressBook.getRemark());
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转详情界面
                    Intent intent = new Intent(MyAddressBookActivity.this, AddAddressbookActivity.class);

                    Bundle bundle = new Bundle();
                    // The tapped entry is passed under the "data" key; putSerializable only
                    // accepts Serializable values, so AddressBook must implement Serializable.
                    bundle.putSerializable("data", addressBook);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return null == dataList ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv;
            TextView addressTv;
            TextView remarkTv;

            public ViewHolder(View itemView) {
                super(itemView);
                nameTv = (TextView) itemView.findViewById(R.id.tv_itemaddressbook_name);
                addressTv = (TextView) itemView.findViewById(R.id.tv_itemaddressbook_address);
                remarkTv = (TextView) itemView.findViewById(R.id.tv_itemaddressbook_remark);
            }
        }
    }
}
