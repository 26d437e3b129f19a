/*
 * Shows a home menu of five rows, each opening another screen when tapped, and can ask the server
 * whether the user already has a card. onCreateView inflates the layout, looks up the rows and
 * then attaches their click listeners. The card row first checks the stored token and sends the
 * user to the login screen when it is missing or empty. doGetGeeCardInfo sends the card request
 * with the loading dialog showing, records the outcome in isGetCard and, when asked to, opens the
 * card application screen if the server reports no card.
 */
package com.ixrenia.bepay.homeapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LoginActivity;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.geecard.ApplyCardV2Activity;
import com.ixrenia.bepay.geecard.v3.GeeCardHomeV3Activity;
import com.ixrenia.bepay.giftcard.GiftcardHomeActivity;
import com.ixrenia.bepay.giftcard.v2.MyGiftCardV3Activity;
import com.ixrenia.bepay.investment.InvestmentHomeActivity;
import com.ixrenia.bepay.marketv2.BuySellCoinHomeActivity;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.UrlContainer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class HomeAppFragment extends Fragment {

    /**
     * False until a successful card response carries data; a response with null data sets it back
     * to false.
     */
    private boolean isGetCard = false;

    /**
     * Despite its comment, this row opens the gift card home screen, while giftCardLl opens a
     * different gift card screen.
     */
    private LinearLayout redLl;//红包
    private LinearLayout earnCoinLl;//赚币
    private LinearLayout buySellCoinLl;
    private LinearLayout giftCardLl;
    private LinearLayout visaLl;




    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frag_homeapp, container, false);
        // The same dialog object is shown and dismissed by getGeeCardBalance, so it must be set
        // before any card request is made.
        loadingDialog = LoadingDialog.getInstance(getContext());
        // All five rows must be looked up before initEventListener runs, because it calls
        // setOnClickListener on each of these fields.
        redLl = view.findViewById(R.id.ll_homeappfrag_red);
        earnCoinLl = view.findViewById(R.id.ll_homeappfrag_earncoin);
        buySellCoinLl = view.findViewById(R.id.ll_homeappfrag_buysellcoin);
        giftCardLl = view.findViewById(R.id.ll_homeappfrag_giftcard);
        visaLl = view.findViewById(R.id.ll_homeappfrag_visa);
        //点击事件监听
        initEventListener();
        return view;
    }

    /**
     * Each listener builds an explicit intent from the fragment's current context and starts the
     * matching screen.
     */
    private void initEventListener() {
        redLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), GiftcardHomeActivity.class);
                startActivity(intent);
            }
        });
        //赚币
        earnCoinLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), InvestmentHomeActivity.class);
                startActivity(intent);
            }
        });
        giftCardLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MyGiftCardV3Activity.class);
                startActivity(intent);
            }
        });
        visaLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty stored token counts as logged out, so only the card row sends
                // the user to the login screen first; every other row opens its screen directly.
                if (CommUtils.getPreference("token") == null || CommUtils.getPreference("token").equals("")) {//未登录
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
                else {
                    //geecard系列
                    Intent intent = new Intent(getContext(), GeeCardHomeV3Activity.class);
                    startActivity(intent);
                }
            }
        });
        buySellCoinLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), BuySellCoinHomeActivity.class);
                startActivity(intent);
            }
        });
    }
    /*
    查询用户是否有geecard
     */
    public void doGetGeeCardInfo(boolean isjump) {
        // The empty map means the request carries no query parameters; the token is read from
        // preferences at call time.
        Map map = new HashMap();
        getGeeCardBalance(map, CommUtils.getPreference("token"),isjump);
    }

    /**
     * The isjump flag only decides whether the no-card case opens the application screen; with
     * false, the response just updates isGetCard.
     */
    private void getGeeCardBalance(final Map map_temp, String token, boolean isjump) {
        loadingDialog.show();

        // The stored token and an empty string are passed to NetRequest together with the map; the
        // result comes back through one of the two callback methods below.
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/card/v2/"), token, "", map_temp, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                //获取我的卡信息
                CommLogger.d("获取我的卡信息 原始数据" + result);
                try {
                ResultBean resultb = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取我的卡信息  返回值" + "status: " + resultb.getCode() + "message: " + resultb.getMsg() + "data: " + resultb.getData());

                // With code 200, null data is read as no card, and any non-null data as having
                // one.
                if (resultb.getCode() == 200) {
                    if (resultb.getData()==null) {
                        isGetCard = false;
                        //没有卡,跳转
                        if (isjump) {
                            // Reached only when isjump is true and the server returned no card
                            // data.
                            Intent intent = new Intent(getContext(), ApplyCardV2Activity.class);
                            startActivity(intent);
                        }
                    } else {//有卡
                        isGetCard = true;

                    }
                } else if (resultb.getCode() == 9999) {
                    // Code 9999 logs the user out with no toast.
                    LogoutUtils.Logout(getContext());
                } else {
                    // Any other code shows the server's message as a toast.
                    CommUtils.showToast(resultb.getMsg());

                }

                } finally {
                // This runs after all code branches, even when parsing fails, so every response
                // closes the dialog opened at the start, including the logout path.
                if(loadingDialog!=null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // The isAdded check guards getResources, which needs the fragment to be attached;
                // the dialog is still dismissed either way.
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));

                if(loadingDialog!=null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
