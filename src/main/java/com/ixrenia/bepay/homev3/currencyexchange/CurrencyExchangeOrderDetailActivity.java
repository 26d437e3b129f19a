/*
 * Displays a single currency-exchange order that the launching Intent passes in under the key
 * "order", and lets the user copy the order number. onCreate sets the layout and the light status
 * bar, gets the clipboard service and a loading dialog, then calls initView and initEventListener
 * in that order. initView binds every view, reads the order and fills the text fields. It picks
 * how to load each currency logo from its URL suffix. initEventListener makes the back row close
 * the screen. The order is read once in onCreate, so the screen shows it as it was at launch.
 */
package com.ixrenia.bepay.homev3.currencyexchange;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.bean.CurrencyExchangeOrderListBean;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.RxjavaUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;

public class CurrencyExchangeOrderDetailActivity extends BaseActivity {

    /**
     * Obtained in onCreate before initView runs, because the copy click handler set up there
     * writes to it.
     */
    private ClipboardManager myClipboard;

    private LoadingDialog loadingDialog;

    private LinearLayout backLl;
    private TextView fromTv,toTv,typeTv,timeTv,  inTv, noTv, outTv, copyNoTv,unitTv,feeTv;
    private SVGImageView fromIv,toIv;



    /**
     * Set once from the Intent extra in initView, then read by the copy handler. Launching code
     * must supply it, because initView calls its getters without a null check.
     */
    private CurrencyExchangeOrderListBean.ExchangeOrder exchangeOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_exchangeorderdetail);
        StatusBarUtil.getStatusBarLightMode(getWindow());

        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {

        backLl = findViewById(R.id.ll_back_exchangeorderdetail);
        fromTv = findViewById(R.id.tv_exchangeorderdetail_exchangefrom);
        toTv = findViewById(R.id.tv_exchangeorderdetail_exchangeto);
        typeTv = findViewById(R.id.tv_exchangeorderdetail_type);
        timeTv = findViewById(R.id.tv_exchangeorderdetail_time);
        inTv = findViewById(R.id.tv_exchangeorderdetail_in);
        noTv = findViewById(R.id.tv_exchangeorderdetail_no);
        outTv = findViewById(R.id.tv_exchangeorderdetail_out);
        copyNoTv = findViewById(R.id.tv_exchangeorderdetail_copyno);
        unitTv = findViewById(R.id.tv_exchangeorderdetail_unitprice);
        feeTv = findViewById(R.id.tv_exchangeorderdetail_fee);
        fromIv = findViewById(R.id.svg_exchangeorderdetail_exchangefrom);
        toIv = findViewById(R.id.svg_exchangeorderdetail_exchangeto);

        Intent intent = getIntent();
        // The key "order" matches the one the list fragment puts in the Bundle when a row is
        // tapped.
        exchangeOrder = (CurrencyExchangeOrderListBean.ExchangeOrder) intent.getSerializableExtra("order");

        String fromName = exchangeOrder.getCurrency().getSymbol();
        String toName = exchangeOrder.getExchangeCurrency().getSymbol();
        // The source symbol gets a trailing " /" so the pair reads as one label. With symbols ABC
        // and XYZ, the two views show "ABC /" and "XYZ".
        fromTv.setText(fromName + " /");
        toTv.setText(toName);
        timeTv.setText(exchangeOrder.getCreateTime());
        //type 2 = buy, otherwise sell
        if (exchangeOrder.getType() == 2) {
            typeTv.setText(getText(R.string.buyin));
            typeTv.setTextColor(getColor(R.color.bestpricegreen));
        } else {
            typeTv.setText(getText(R.string.sellout));
            typeTv.setTextColor(getColor(R.color.adssellred));
        }
        // Only the amount takes the source symbol. The exchange amount, unit price and fee below
        // all take the target symbol.
        outTv.setText(CommUtils.subZeroAndDot(exchangeOrder.getAmount()) + " " + fromName);
        inTv.setText(CommUtils.subZeroAndDot(exchangeOrder.getExchangeAmount()) + " " + toName);
        unitTv.setText(CommUtils.subZeroAndDot(exchangeOrder.getPrice()) + " " +toName);
        noTv.setText(exchangeOrder.getExchangeNo());
        feeTv.setText(CommUtils.subZeroAndDot(exchangeOrder.getFee()) + " " + toName);
        // Copies exchangeNo as plain text under the clip label "text", then confirms with a toast.
        copyNoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipData myClip;
                String text = exchangeOrder.getExchangeNo();
                myClip = ClipData.newPlainText("text", text);
                myClipboard.setPrimaryClip(myClip);
                CommUtils.showToast(getResources().getString(R.string.copied));
            }
        });
        // The loader is chosen by the URL suffix alone: a logo ending in "svg" goes through the
        // SVG fetch, and any other URL goes through Glide with a circular crop. onError is empty,
        // so a failed SVG leaves the image view unchanged.
        if (exchangeOrder.getCurrency().getLogo().endsWith("svg")) {
            RxjavaUtils.dogetSvgObj(exchangeOrder.getCurrency().getLogo(), new RxjavaUtils.RequestSvgCallback() {
                @Override
                public void onSuccess(SVG svg) {
                    if (svg != null) {
                        fromIv.setSVG(svg);
                    }
                }

                @Override
                public void onError(String msg) {

                }
            });
        } else {
            Glide.with(this).load(exchangeOrder.getCurrency().getLogo()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(fromIv);

        }
        if (exchangeOrder.getExchangeCurrency().getLogo().endsWith("svg")) {
            RxjavaUtils.dogetSvgObj(exchangeOrder.getExchangeCurrency().getLogo(), new RxjavaUtils.RequestSvgCallback() {
                @Override
                public void onSuccess(SVG svg) {
                    if (svg != null) {
                        toIv.setSVG(svg);
                    }
                }
                @Override
                public void onError(String msg) {

                }
            });
        } else {
            Glide.with(this).load(exchangeOrder.getExchangeCurrency().getLogo()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(toIv);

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


    @Override
    protected void onResume() {
        super.onResume();
        // Passes this activity to the base class's setmCurrentContext on every resume, so it is
        // registered again after the user returns from another screen.
        setmCurrentContext(this);

    }


}
