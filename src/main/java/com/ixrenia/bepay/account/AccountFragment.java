/*
 * Builds the account tab: it inflates the layout, binds its rows, and wires each row to open a
 * screen, copy the support address, open a web page, or log out. On creation it sends three server
 * requests, for account info, latest version and proxy state. Each request shows the shared
 * loading dialog and dismisses it in both its success and failure callbacks. Each reply is parsed
 * into a ResultBean whose code picks the branch: 200 fills the views, 9999 logs the user out, and
 * any other code shows the server message as a toast. A static flag lets the proxy state be
 * reloaded on a later resume. The version check can swap the version row's click action from
 * re-checking to opening the download link.
 */
package com.ixrenia.bepay.account;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.MainActivity;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.SettingActivity;
import com.ixrenia.bepay.account.ui.InviteActivity;
import com.ixrenia.bepay.account.ui.MessageListActivity;
import com.ixrenia.bepay.account.ui.MyAddressBookActivity;
import com.ixrenia.bepay.account.ui.MyPayCodeActivity;
import com.ixrenia.bepay.account.ui.OpenProxyActivity;
import com.ixrenia.bepay.bean.AccountBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.bean.VersionBean;
import com.ixrenia.bepay.investment.InvestmentHomeActivity;
import com.ixrenia.bepay.update.UpdateManager;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.UnReadCountTextView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Views are bound in onCreateView, so every view field below is null until that runs, and the
 * request callbacks write straight into them.
 */
public class AccountFragment extends Fragment {

    private TextView userAccountTv;
    private TextView uidTv;
    private ImageView scanIv;
    private ImageView newversionIv;
    private TextView languageTv;
    private TextView versionTv;
    private LinearLayout myCodeLl;
    private LinearLayout customerServiceLl;
    private LinearLayout languageLl;
    private LinearLayout settingLl;
    private LinearLayout logoutLl;
    private LinearLayout versionLl;
    private LinearLayout inviteLl;
    /**
     * Stays null if the package lookup fails, and the version label is then left unset.
     */
    private PackageInfo packageInfo = null;
    private FrameLayout unreadFl;
    private LinearLayout addressbookLl;
    private LinearLayout proxyLl;
    private TextView proxyTv;
    private LoadingDialog loadingDialog;
    private LinearLayout investmentLl;
    private LinearLayout telegramLl;
    private LinearLayout paymentApiLl;
    private UnReadCountTextView unReadCountTextView;
    /**
     * Opened by the Telegram row as an ACTION_VIEW intent.
     */
    private static final String TELEGRAMURL = "https://t.me/+ExampleGroupInvite";
    private LinearLayout transferApiLl;
    private ClipboardManager myClipboard;

    /**
     * Static, so it is shared by every instance of this fragment; onResume reads it and clears it,
     * so each time it is set to true the proxy state is reloaded once.
     */
    public static boolean isrefreshproxystate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.frag_account, container, false);
        // Taken from a factory method; each request method fetches it again if this field is null
        // before showing it.
        loadingDialog = LoadingDialog.getInstance(getContext());
        userAccountTv = (TextView) view.findViewById(R.id.tv_accountfrag_username);
        uidTv = (TextView) view.findViewById(R.id.tv_accountfrag_uid);
        languageTv = (TextView) view.findViewById(R.id.tv_accountfrag_language);
        versionTv = (TextView) view.findViewById(R.id.tv_accountfrag_version);
        scanIv = (ImageView) view.findViewById(R.id.iv_accountfrag_scan);
        myCodeLl = (LinearLayout) view.findViewById(R.id.ll_accountfrag_mypaycode);
        customerServiceLl = (LinearLayout) view.findViewById(R.id.ll_accountfrag_customerservice);
        languageLl = (LinearLayout) view.findViewById(R.id.ll_accountfrag_language);
        settingLl = (LinearLayout) view.findViewById(R.id.ll_accountfrag_setting);
        versionLl = (LinearLayout) view.findViewById(R.id.ll_accountfrag_version);
        logoutLl = (LinearLayout) view.findViewById(R.id.ll_accountfrag_logout);
        inviteLl = (LinearLayout) view.findViewById(R.id.ll_accountfrag_invitefriends);
        newversionIv = (ImageView) view.findViewById(R.id.iv_accountfrag_newversion);
        unReadCountTextView = (UnReadCountTextView) view.findViewById(R.id.unreadTv_accountfrag);
        unreadFl = (FrameLayout) view.findViewById(R.id.fl_accountfrag_message);
        addressbookLl = (LinearLayout) view.findViewById(R.id.ll_accountfrag_myaddressbook);
        proxyLl = (LinearLayout) view.findViewById(R.id.ll_accountfrag_proxy);
        proxyTv = (TextView) view.findViewById(R.id.tv_accountfrag_proxy);
        investmentLl = (LinearLayout) view.findViewById(R.id.ll_accountfrag_investment);
        telegramLl = (LinearLayout) view.findViewById(R.id.ll_accountfrag_telegramgroup);
        paymentApiLl = (LinearLayout) view.findViewById(R.id.ll_accountfrag_paymentapi);
        transferApiLl = (LinearLayout) view.findViewById(R.id.ll_accountfrag_transferapi);
        // Kept so the customer-service row can copy text without looking up the service on every
        // click.
        myClipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        try {
            // Flags of 0 ask only for basic package data, which is enough for versionName; the
            // exception is caught so the view is still built if the lookup fails.
            packageInfo = getActivity().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(packageInfo!=null){
            // A versionName of 1.2.3 is shown as v1.2.3.
            versionTv.setText("v"+packageInfo.versionName);
        }
        // Listeners are attached before any request starts, so the version row has its default
        // re-check action until a newer version replaces it.
        initEventListener();
        // The three requests are asynchronous and no order of completion is fixed; each callback
        // updates only its own views.
        dogetAccountInfo();
        dogetVersionInfo();
        dogetProxyInfo();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The proxy row opens another screen that may change the proxy state, and this flag
        // decides whether to reload it on return instead of reloading on every resume.
        if(isrefreshproxystate){
            dogetProxyInfo();
            isrefreshproxystate=false;
        }
    }

    private void initEventListener() {
        logoutLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });
        settingLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SettingActivity.class);
                startActivity(intent);
            }
        });
        myCodeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MyPayCodeActivity.class);
                startActivity(intent);
            }
        });
        inviteLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), InviteActivity.class);
                startActivity(intent);
            }
        });
        // This is only the default action; getVersionInfo replaces this listener when the server
        // reports a newer version.
        versionLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dogetVersionInfo();
            }
        });
        customerServiceLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the customer-service email from string resources into the clipboard as
                // plain text, then confirms with a toast.
                ClipData clip = ClipData.newPlainText("text", getResources().getString(R.string.customerserviceemail));
                myClipboard.setPrimaryClip(clip);
                CommUtils.showToast(getResources().getString(R.string.copied));
            }
        });
        unreadFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MessageListActivity.class);
                startActivity(intent);
            }
        });
        addressbookLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MyAddressBookActivity.class);
                startActivity(intent);
            }
        });
        proxyLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), OpenProxyActivity.class);
                startActivity(intent);
            }
        });
        investmentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), InvestmentHomeActivity.class);
                startActivity(intent);
            }
        });
        telegramLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(TELEGRAMURL));
                // NEW_TASK with CLEAR_TASK starts the handling app in a fresh task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                try {
                    // The catch covers devices with no app that can view the URL, so the click
                    // does nothing instead of crashing.
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        paymentApiLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL comes from a string resource, and the CommUtils helper opens it.
                CommUtils.openBrowser(getText(R.string.paymentapiurl).toString(),getContext());
            }
        });
        transferApiLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommUtils.openBrowser(getText(R.string.transferapiurl).toString(),getContext());
            }
        });
    }

    /**
     * counttext must be non-null because equals is called on it. Exactly "0" hides the badge and
     * clears its text, while any other string, such as "5", is shown as it is.
     */
    public  void setUnreadCount(String counttext){
        if(!counttext.equals("0")){
            unReadCountTextView.setVisibility(View.VISIBLE);
            unReadCountTextView.setNotifiText(counttext);
            unReadCountTextView.setBackgroundColor(getResources().getColor(R.color.unreadred));
        }else{
            unReadCountTextView.setVisibility(View.GONE);
            unReadCountTextView.setNotifiText("");
            unReadCountTextView.setBackgroundColor(getResources().getColor(R.color.unreadred));
        }
    }

    /**
     * Starts ACTION_VIEW without a catch, so an ActivityNotFoundException is thrown if nothing can
     * open the URL.
     */
    private void openBrowser(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    protected void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.suretologout));
        // A null listener on the negative button means Cancel only closes the dialog.
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        builder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Logout runs only after the user confirms with the positive button.
                LogoutUtils.Logout(getContext());
            }
        });
        builder.create().show();
    }

    /**
     * The token is read from preferences on every call, so a token saved after login is picked up.
     */
    public void dogetAccountInfo() {
        Map<String, String> params = new HashMap<>();
        String preferenceToken = CommUtils.getPreference("token");
        getAccountInfo(params, preferenceToken);
    }

    private void getAccountInfo(Map params, String preferenceToken) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getInstance(getContext());
        }
        // Shown before the request and dismissed in whichever callback runs.
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/info/"), preferenceToken, "", params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取用户信息  返回值"+"status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                // 200 fills the name and UID, 9999 forces a logout, and any other code shows the
                // server's message.
                if (resultBean.getCode() == 200) {
                    AccountBean accountBean = JSON.parseObject(resultBean.getData(), AccountBean.class);
                    userAccountTv.setText(accountBean.getUsername()+"");
                    uidTv.setText("UID:" + accountBean.getUid());
                    // Registers the UID as the push alias for this device, using
                    // MainActivity.sequence as the request sequence number.
                    JPushInterface.setAlias(getContext(),MainActivity.sequence,accountBean.getUid());
                    try {
                        // The UID string has every BP removed and is parsed as an integer, then
                        // formatted back. For example, BP00123 becomes 00123, then 123, then the
                        // string 123. A UID that does not parse is caught and the preference is
                        // left unchanged.
                        CommUtils.savePreference("userid",removeLeadingZeros(Integer.valueOf(accountBean.getUid().replaceAll("BP", ""))));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                // Runs after every branch, including the logout one, so the dialog never stays on
                // screen after a reply.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // isAdded guards getResources, which throws once the fragment is detached from its
                // activity.
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Same flow as dogetAccountInfo: an empty parameter map plus the stored token.
     */
    public void dogetProxyInfo(){
        Map<String,String> params =new HashMap<>();
        String preferenceToken= CommUtils.getPreference("token");
        getProxyInfo(params,preferenceToken);
    }

    private void getProxyInfo(Map params, String preferenceToken) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getInstance(getContext());
        }
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/agent"), preferenceToken, "", params,new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取用户代理信息  返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                // show whether the proxy is open
                if (resultBean.getCode() == 200) {
                    // The data field is a JSON object expected to hold a boolean open; true shows
                    // the opened label, and false shows the not-opened one.
                    JSONObject proxyJb = JSON.parseObject(resultBean.getData());
                    boolean proxyState = proxyJb.getBoolean("open");
                    if(proxyState){
                        proxyTv.setText(getResources().getString(R.string.opened));
                    }else{
                        proxyTv.setText(getResources().getString(R.string.notopened));
                    }
                } else if (resultBean.getCode() == 9999) {
                    // Code 9999 logs the user out, the same as in the other two requests.
                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // The network error toast is shown only while the fragment is still attached.
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Formats an int with the pattern 0, so no grouping separators or decimals are added. For
     * example, 123 gives "123" and 0 gives "0". Leading zeros are already gone once the value is
     * an int.
     */
    public static String removeLeadingZeros(int number) {
        DecimalFormat df = new DecimalFormat("0");
        return df.format(number);
    }
    /**
     * Unlike the other two requests, this one sends no token.
     */
    public void dogetVersionInfo(){
        Map<String,String> params =new HashMap<>();
        getVersionInfo(params);
    }
    private void getVersionInfo(Map params) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getInstance(getContext());
        }
        loadingDialog.show();
        // The literal 1 is appended directly to the version path.
        NetRequest.getFormRequest(UrlContainer.getRequestUrl("/bepay/version/") + "1", params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取版本信息  返回值"+"status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    VersionBean versionBean = JSON.parseObject(resultBean.getData(), VersionBean.class);
                    // The comparison below runs only when the reply carries data.
                    if(resultBean.getData()!=null){
                        // compare version names with the dots removed
                        if(Integer.valueOf(packageInfo.versionName.replace(".",""))<Integer.valueOf(""+versionBean.getVersion().replace(".",""))){
                            newversionIv.setVisibility(View.VISIBLE);
                            //update
                            UpdateManager.getUpdateManager().showUpdateDialog(versionBean,getContext(),getActivity());
                            // Replaces the default re-check listener, so from now on tapping the
                            // version row opens the server's download URL in a viewer.
                            versionLl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String updateUrl=versionBean.getUrl();
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
                                    startActivity(intent);
                                }
                            });
                        }else{
                            // When the server version is the same or lower, the new-version mark
                            // is hidden, and the row keeps its current click action.
                            newversionIv.setVisibility(View.GONE);
                        }
                    }
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                // Dismissed after all three branches, so a logout or error reply also clears the
                // dialog.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Only the network-error toast is shown on failure; the version mark and row
                // action keep their current state.
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
