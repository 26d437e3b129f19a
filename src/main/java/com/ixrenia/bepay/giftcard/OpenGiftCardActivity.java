/*
 * Lets the user claim a gift card passed in through the intent's "data" extra, which holds a
 * GiftCardCheckBean. The screen shows the sender name and the remark. Tapping the open area posts
 * the card's token to /bepay/gift/receive, with the stored login token as auth. Code 200 shows the
 * server message and closes the screen, 9999 logs the user out, and any other code shows the
 * message. A loading dialog is shown before the request and dismissed in both callbacks.
 */
package com.ixrenia.bepay.giftcard;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.GiftCardCheckBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class OpenGiftCardActivity extends BaseActivity {
    private RelativeLayout openRl;
    private LinearLayout containerLl, container2Ll;
    private TextView fromTv, nameTv;
    private LoadingDialog loadingDialog;

    private GiftCardCheckBean giftCardCheckBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_opengiftcard);
        StatusBarUtil.getStatusBarLightMode(this.getWindow());
        loadingDialog = LoadingDialog.getInstance(OpenGiftCardActivity.this);
        initView();
        initEventListener();
    }


    private void initView() {
        openRl = findViewById(R.id.rl_opengiftcard_open);
        fromTv = findViewById(R.id.tv_opengiftcard_from);
        nameTv = findViewById(R.id.tv_opengiftcard_name);
        containerLl = findViewById(R.id.ll_opengiftcard_container);
        container2Ll = findViewById(R.id.ll_opengiftcard_container2);

        // If the extra is missing, the bean is null and the labels keep their layout text.
        giftCardCheckBean = (GiftCardCheckBean) getIntent().getSerializableExtra("data");

        if (giftCardCheckBean != null) {
            // Puts the sender name in place of the "%SSS" placeholder of the string resource. The
            // "" + concatenation turns a null name into the text "null".
            fromTv.setText(getResources().getString(R.string.fromsomebodysred).replace("%SSS", ("" + giftCardCheckBean.getName())));
            nameTv.setText(giftCardCheckBean.getRemark());
        }


    }

    private void initEventListener() {

        openRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doGetGiftcard(giftCardCheckBean.getToken());
            }
        });
        containerLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        container2Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only writes a debug log; unlike containerLl, it does not close the screen.
                CommLogger.d("1111");
            }
        });
    }

    /**
     * 领取礼品卡
     */
    public void doGetGiftcard(String token) {

        Map<String, String> parameterMap = new HashMap<>();
        // The card's own token travels as the "token" form field. The user's login token is read
        // from preferences and passed on separately as auth.
        parameterMap.put("token", token);

        String auth = CommUtils.getPreference("token");
        getGiftCard(parameterMap, auth);

    }

    /**
     * 领取礼品卡
     */
    private void getGiftCard(Map<String, String> put, String auth) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/gift/receive"), auth, put, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("领取礼品卡  返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                // On 200, finish is called before the dismiss below, so the dialog is still
                // dismissed while the activity closes.
                if (resultBean.getCode() == 200) {
                    CommUtils.showToast(resultBean.getMsg());

                    finish();

                } else if (resultBean.getCode() == 9999) {
                    // 9999 is handled as an expired session: LogoutUtils.Logout runs and no
                    // message is shown.
                    LogoutUtils.Logout(OpenGiftCardActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                // Reached for every code, so the dialog shown at the start of getGiftCard never
                // stays open after a response.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A transport failure shows a generic network-error string instead of a server
                // message, then dismisses the dialog the same way.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        this.setmCurrentContext(this);
    }
}
