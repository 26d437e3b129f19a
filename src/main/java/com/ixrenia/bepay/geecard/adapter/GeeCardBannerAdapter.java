/*
 * Supplies a ViewPager with one page per card bean, and each page is a card face sized to a fixed
 * ratio that shows either the user's card details or an apply entry that opens ApplyCardActivity.
 * The constructor makes this adapter the pager's page-change listener, so onPageSelected keeps
 * currentPosition, which onClick hands to the ItemClickListener. Touches on the card image are
 * forwarded to the ItemTouchListener without being consumed. The public price and freeze view
 * fields always point at one page: the last page built, until setPrimaryItem moves them to the
 * current one. doGetGeeCardBalance writes a fetched balance into whichever price view was current
 * when its request started.
 */
package com.ixrenia.bepay.geecard.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.MyGeeCardBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.geecard.ApplyCardActivity;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.UrlContainer;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class GeeCardBannerAdapter extends PagerAdapter implements View.OnClickListener, ViewPager.OnPageChangeListener, View.OnTouchListener {
    private Activity mContext;

    private ItemClickListener itemClickListener;
    private ItemTouchListener itemTouchListener;//回调接口ItemTouchListener
    private int currentPosition = 0;
    private String currentUrl = "";

    private List<MyGeeCardBean> geecards;
    private LoadingDialog loadingDialog;

    /**
     * Shared by every page rather than held per page: instantiateItem leaves them on the page it
     * just built, and setPrimaryItem moves them back to the current page.
     */
    public TextView priceTv, freezeAmountTv, freezeStateTv;

    /**
     * The list is kept by reference, not copied, so later changes by the caller appear after
     * notifyDataSetChanged.
     */
    public GeeCardBannerAdapter(Activity activity, LoadingDialog loadingdialog, ViewPager geecardvp, List<MyGeeCardBean> list) {
        mContext = activity;
        this.geecards = list;
        this.loadingDialog = loadingdialog;

        //1.让该控件重置页面改变监听器
        geecardvp.clearOnPageChangeListeners();
        //2.重新页面改变监听器
        geecardvp.addOnPageChangeListener(this);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    public void setItemTouchListener(ItemTouchListener itemTouchListener) {
        this.itemTouchListener = itemTouchListener;
    }

    @Override
    public int getCount() {
        return geecards.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Each page's key is its root view, matching instantiateItem returning the view and
        // destroyItem removing that same object.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_geecardbanner, null);
        ImageView bannerIv = view.findViewById(R.id.iv_geecardbanner_itembannerpics);

        TextView cardTypeTv = view.findViewById(R.id.tv_geecardbanner_cardtype);
        LinearLayout applycardLl = view.findViewById(R.id.ll_geecardbanner_applycard);
        LinearLayout applycardcontainerLl = view.findViewById(R.id.ll_geecardbanner_applycardcontainer);
        LinearLayout mycardcontainerLl = view.findViewById(R.id.ll_geecardbanner_mycardcontainer);
        priceTv = view.findViewById(R.id.tv_geecardbanner_mycardprice);
        freezeAmountTv = view.findViewById(R.id.tv_geecardbanner_freezeamount);
        freezeStateTv = view.findViewById(R.id.tv_geecardbanner_freezestate);
        TextView cardNoTv = view.findViewById(R.id.tv_geecardbanner_mycardno);
        TextView cardExpiryTv = view.findViewById(R.id.tv_geecardbanner_mycardexpiry);

        bannerIv.setOnClickListener(this);//监听轮播图的点击

        MyGeeCardBean myGeeCardBean = geecards.get(position);

        //设置图片的宽高
        int dp80 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, mContext.getResources().getDisplayMetrics());
        int dp30 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, mContext.getResources().getDisplayMetrics());
        // Height-to-width ratio of the card face, 0.617, used for the image and both overlay
        // containers.
        double widthHeightSample = divide(617, 1000);
        int phoneScreenWidth = mContext.getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams = bannerIv.getLayoutParams();
        // Worked example at 1080 px wide and density 3: dp80 is 240, so the image becomes 840 by
        // (int)(840 * 0.617) = 518.
        layoutParams.width = phoneScreenWidth - dp80;
        layoutParams.height = (int) ((phoneScreenWidth - dp80) * widthHeightSample*1.0);
        bannerIv.setLayoutParams(layoutParams);

        CommLogger.d("获取图片的宽高：width"+1000+"   height"+617);
        CommLogger.d("设置图片宽高比："+widthHeightSample+"  "+phoneScreenWidth+"  "+(int)(phoneScreenWidth * widthHeightSample));

        // The cast requires these containers to sit directly in a FrameLayout in
        // item_geecardbanner. With the same numbers they become 750 by (int)(750 * 0.617) = 462.
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) applycardcontainerLl.getLayoutParams();
        layoutParams1.width = phoneScreenWidth - dp80 - dp30;
        layoutParams1.height = (int) ((phoneScreenWidth - dp80-dp30) * widthHeightSample*1.0);
        applycardcontainerLl.setLayoutParams(layoutParams1);

        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) mycardcontainerLl.getLayoutParams();
        layoutParams2.width = phoneScreenWidth - dp80 - dp30;
        layoutParams2.height = (int) ((phoneScreenWidth - dp80-dp30) * widthHeightSample*1.0);
        mycardcontainerLl.setLayoutParams(layoutParams2);

        //通过Glide将卡面图片设置给ImageView，并进行圆角设置
        RequestOptions options = new RequestOptions()
                .transforms(
                        new CenterCrop(),
                        new RoundedCorners(15)
                );
        // The image is always the local card-back resource. CenterCrop runs before RoundedCorners,
        // so the 15 px corners are cut on the cropped bitmap.
        Glide.with(mContext).load(R.mipmap.icon_cardback).apply(options).into(bannerIv);

        //根据是否为我的卡显示不同的布局
        if (myGeeCardBean.isMyCard()){
            applycardcontainerLl.setVisibility(View.GONE);
            mycardcontainerLl.setVisibility(View.VISIBLE);

            cardNoTv.setText(myGeeCardBean.getCardNo()+"");
            try {
                // Swaps the first two characters of the expiry with the next two, so "2812" is
                // shown as "12/28". A shorter or null value throws and falls to the catch, which
                // shows the raw value, or "null" for a null value.
                String data1 = myGeeCardBean.getExpiryDate().substring(0, 2);
                String data2 = myGeeCardBean.getExpiryDate().substring(2, 4);
                CommLogger.d("data1："+data1+"   data2："+data2);
                cardExpiryTv.setText(data2+"/"+data1);
            }catch (Exception e){
                e.printStackTrace();
                cardExpiryTv.setText(myGeeCardBean.getExpiryDate()+"");
            }

            //冻结状态为2时显示已冻结，否则显示VISA
            if (myGeeCardBean.getFreeze() == 2) {
                freezeStateTv.setText(mContext.getResources().getString(R.string.cardisfreeze));
            }else {
                freezeStateTv.setText("VISA");
            }
        }else {
            applycardcontainerLl.setVisibility(View.VISIBLE);
            mycardcontainerLl.setVisibility(View.GONE);

            applycardLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ApplyCardActivity.class);//申请卡页面
                    mContext.startActivity(intent);
                }
            });
        }


        // A PagerAdapter must add the page to the container itself before returning it.
        container.addView(view);

        // The touch listener always returns false, so the image still gets its click after the
        // touch is forwarded.
        bannerIv.setOnTouchListener(this);

        return view;
    }

    /**
     * 卡面图片的触摸监听，不消费事件
     */
    class TopHomeTouchListener implements View.OnTouchListener{

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    }

    /**
     * 触摸事件回调接口
     */
    public interface TouchCallback{
        void onTouch(MotionEvent event);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view that instantiateItem returned as this page's key.
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        View view = (View) object;
        priceTv = view.findViewById(R.id.tv_geecardbanner_mycardprice);
        freezeAmountTv = view.findViewById(R.id.tv_geecardbanner_freezeamount);
        freezeStateTv = view.findViewById(R.id.tv_geecardbanner_freezestate);
    }

    @Override
    public void onClick(View v) {
        // Reports the selected page, not the clicked view. The position is 0 until the first
        // onPageSelected.
        if (itemClickListener != null){
            itemClickListener.onItemClick(currentPosition, currentUrl);
        }
    }

    /**
     * Divides as float, then rounds the float's exact value half-up to four places. For example,
     * 617/1000 gives about 0.61699998 as a float, which rounds to 0.617.
     */
    private double divide(int m, int n) {//保留四位小数，四舍五入

        BigDecimal big = new BigDecimal(((float) m / n));
        return big.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** 回调接口*/
    public interface ItemClickListener{
        void onItemClick(int position, String url);
    }
    /** 回调接口*/
    public interface ItemTouchListener{
        void onTouch(View v, MotionEvent event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Feeds onClick, which has no other way to know which page is shown.
        this.currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (itemTouchListener != null){
            itemTouchListener.onTouch(v, event);
        }
        return false;
    }

    /**
     * Sends the card number as "cardId" with the stored token; the reply is handled asynchronously
     * in getGeeCardBalance.
     */
    public void doGetGeeCardBalance(String cardno) {
        Map<String, String> params = new HashMap<>();
        params.put("cardId", cardno);
        String token = CommUtils.getPreference("token");
        getGeeCardBalance(params, token);
    }
    private void getGeeCardBalance(Map<String, String> map, String token) {
        // Captured before the request so the reply goes to the page that was current when it was
        // sent, even if setPrimaryItem moves priceTv while waiting.
        final TextView targetPriceTv = priceTv;
        // Dismissed again in both callbacks, whatever the outcome.
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/geecard/balance"), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取我的申请卡余额 原始数据" + result);
                ResultBean rb = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取我的申请卡余额  返回值" + "status: " + rb.getCode() + "message: " + rb.getMsg() + "data: " + rb.getData());
                // Code 200 writes the balance, 9999 logs the user out, and any other code shows
                // the server message.
                if (rb.getCode() == 200) {

                    JSONObject jsonObject = JSON.parseObject(rb.getData());
                    String balance = jsonObject.getString("balance");

                    targetPriceTv.setText("$"+ CommUtils.subZeroAndDot(balance));
                    // The default getItemPosition keeps existing pages, so this refresh does not
                    // rebuild the page and lose the text just set.
                    notifyDataSetChanged();
                } else if (rb.getCode() == 9999) {
                    LogoutUtils.Logout(mContext);
                } else {
                    CommUtils.showToast(rb.getMsg());
                }

                // The isShowing check stops a dialog that was already closed from being dismissed
                // again.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(mContext.getResources().getString(R.string.networkerror));

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
