/*
 * Shows the benefits page for one card passed in the Intent extra "card": its scenario and
 * description texts, its logo, a masked card number and a vertical list of attribute icons parsed
 * from a JSON string. Tapping an icon opens its URL in a browser, or shows its text as a toast
 * when there is no URL. doGetCardDetail is a separate public entry point. It encrypts a fresh
 * random key with the RSA public key, sends it with the card id, and reuses that key in the
 * callback to decrypt the reply, which replaces the shown card number. onCreate calls initView
 * before initEventListener because the listener is attached to backLl, which initView looks up.
 */
package com.ixrenia.bepay.geecard.v3;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.RSA.RsaUtils;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.CanApplyGeeCardV3Bean;
import com.ixrenia.bepay.bean.CardDetaiBeanV2;
import com.ixrenia.bepay.bean.MyGeeCardV3Bean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.GetRandomKey;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.CustomLinearLayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class GeeCardEquityActivity extends BaseActivity {
    private LinearLayout backLl;
    private ImageView logoIv;
    private TextView cardNoTv, supportTv, useTipsTv;
    private RecyclerView paywayRv;

    private LoadingDialog loadingDialog;

    /**
     * Stays null when the Intent carries no "card" extra, and then none of the card views are
     * filled.
     */
    private MyGeeCardV3Bean myGeeCardV3Bean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_geecardequity);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);

        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_geecardequityact);
        paywayRv = findViewById(R.id.rv_geecardequityact_payway);
        cardNoTv = findViewById(R.id.tv_geecardequityact_cardno);
        supportTv = findViewById(R.id.tv_geecardequityact_support);
        useTipsTv = findViewById(R.id.tv_geecardequityact_usetips);
        logoIv = findViewById(R.id.iv_geecardequityact_logo1);

        // The extra must be a MyGeeCardV3Bean or absent; any other serializable type throws
        // ClassCastException here.
        myGeeCardV3Bean = (MyGeeCardV3Bean) getIntent().getSerializableExtra("card");//从Intent获取卡信息
        if (myGeeCardV3Bean != null) {
            // Requires getCorrelation to be non-null whenever a card is present.
            supportTv.setText(myGeeCardV3Bean.getCorrelation().getCardScenario());
            useTipsTv.setText(myGeeCardV3Bean.getCorrelation().getCardDescribe());

            RequestOptions options2 = new RequestOptions()
                    .transforms(
                            new CenterCrop(),
                            new RoundedCorners(15)//设置圆角
                    );
            Glide.with(this)
                    .load(myGeeCardV3Bean.getCardLogo())
                    .apply(options2)
                    .into(logoIv);

            // Prefixes three masked groups, so a number "1234" is shown as "···· ···· ···· 1234".
            cardNoTv.setText("···· ···· ···· " + myGeeCardV3Bean.getCardNumber());

            // The attribute list arrives as a JSON string inside the correlation. A null or empty
            // parse result hides the list instead of showing an empty area.
            List<CanApplyGeeCardV3Bean.CardAttribute> cardAttributes = JSON.parseArray(myGeeCardV3Bean.getCorrelation().getCardAttribute(), CanApplyGeeCardV3Bean.CardAttribute.class);
            if (cardAttributes != null && cardAttributes.size() > 0) {
                paywayRv.setVisibility(View.VISIBLE);
                CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(GeeCardEquityActivity.this, cardAttributes.size());
                customLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                customLinearLayoutManager.setScrollEnabled(true);//允许滑动
                paywayRv.setLayoutManager(customLinearLayoutManager);
                // The adapter starts empty, and the parsed list is then put straight into its
                // field. This works because PaywayAdapter is an inner class of this activity, and
                // notifyDataSetChanged makes it show the new rows.
                PaywayAdapter paywayAdapter = new PaywayAdapter(new ArrayList<>());
                paywayRv.setAdapter(paywayAdapter);

                paywayAdapter.dataList = cardAttributes;
                paywayAdapter.notifyDataSetChanged();
            } else {
                paywayRv.setVisibility(View.GONE);
            }

        }
    }

    private void initEventListener() {
        //监听返回
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * One row per card attribute, showing only its icon; what a tap does depends on whether that
     * attribute has a URL.
     */
    private class PaywayAdapter extends RecyclerView.Adapter<PaywayAdapter.ViewHolder> {
        private List<CanApplyGeeCardV3Bean.CardAttribute> dataList;

        private PaywayAdapter(List<CanApplyGeeCardV3Bean.CardAttribute> dataList) {//定义应用数据
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {//定义成员控件
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_geecardbanneradapterpayway, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {//加载显示
            // The listener below captures this item, and each bind sets a new listener, so a
            // recycled row always acts for the item it now shows.
            CanApplyGeeCardV3Bean.CardAttribute cardAttribute = dataList.get(position);

            CommLogger.d("加载的支付图片："+cardAttribute.getIcon());
            //加载图片
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);  //启用内存缓存
            options.diskCacheStrategy(DiskCacheStrategy.ALL); //缓存所有版本的图像
            options.priority(Priority.HIGH);  //优先级
            // Failure and placeholder use the same image, so a row looks the same while loading
            // and after a failed load.
            options.error(R.mipmap.loadingpic_fail);  //错误图片
            options.placeholder(R.mipmap.loadingpic_fail);  //占位图
            Glide.with(GeeCardEquityActivity.this).load(cardAttribute.getIcon()).apply(options).into(holder.iconIv);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty URL falls back to showing the attribute's text.
                    if (!TextUtils.isEmpty(cardAttribute.getUrl())){
                        CommUtils.openBrowser(cardAttribute.getUrl(), GeeCardEquityActivity.this);
                    }else {
                        CommUtils.showToast(cardAttribute.getText());
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // Guards against a null list so the RecyclerView sees zero rows.
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {//定义控件
            ImageView iconIv;

            public ViewHolder(View itemView) {
                super(itemView);
                iconIv = itemView.findViewById(R.id.iv_itemgeecardbannerpayway);
            }
        }
    }

    public void doGetCardDetail(String cardno) {

        Map<String, String> params = new HashMap<>();
        params.put("cardId", cardno);
        // A new 16-character key for each call. It is sent RSA-encrypted as "key", and the plain
        // copy is kept for decrypting the reply.
        String randomKey = GetRandomKey.getRandomString(16);
        try {
            params.put("key", RsaUtils.encryptByPublicKey(RsaUtils.publicKey, randomKey));
        } catch (Exception e) {
            // If encryption throws, the trace is printed and the request is still sent, without a
            // "key" parameter.
            e.printStackTrace();
        }
        String token = CommUtils.getPreference("token");
        getCardDetailInfo(params, token, randomKey);
    }

    private void getCardDetailInfo(Map<String, String> map, String token, String randomKey) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/card/v2/details"), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取我的卡详情 原始数据" + result);
                ResultBean rb = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取我的卡详情  返回值" + "status: " + rb.getCode() + "message: " + rb.getMsg() + "data: " + rb.getData());
                if (rb.getCode() == 200) {
                    String encryptBef = rb.getData();
                    // Decrypts with the randomKey made for this same request, so each reply can
                    // only be read by the callback that generated its key.
                    String decryptData = RsaUtils.decryptAES(rb.getData(), randomKey, "8m1uCjKvwpVvJVgF");
                    CommLogger.d("解密前：" + encryptBef);
                    CardDetaiBeanV2 cardDetaiBeanV2 = JSON.parseObject(decryptData, CardDetaiBeanV2.class);

                    // A null parse result leaves the masked number from initView on screen.
                    if (cardDetaiBeanV2 != null){
                        cardNoTv.setText(cardDetaiBeanV2.getCardNumber());
                    }
                } else if (rb.getCode() == 9999) {
                    LogoutUtils.Logout(GeeCardEquityActivity.this);
                } else {
                    CommUtils.showToast(rb.getMsg());
                }

                // Runs after every response code, so the dialog shown in getCardDetailInfo never
                // stays open after a reply.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));

                // Also closed on network failure, so a failed request does not leave the dialog
                // blocking the screen.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
