/*
 * Pages a ViewPager through card beans, each page showing a masked card number, the currency, a
 * Glide-loaded logo, and a vertical list of payment-method icons parsed from a JSON attribute
 * string. As in the banner adapter, the constructor replaces the pager's page-change listeners
 * with this adapter, so onPageSelected can record the current page for onClick. Each page's icon
 * list is driven by the inner PaywayAdapter. Tapping an icon opens its URL in a browser, or shows
 * its text as a toast when the URL is empty.
 */
package com.ixrenia.bepay.geecard.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.bean.CanApplyGeeCardV3Bean;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.view.CustomLinearLayoutManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ApplyGeeCardBannerV3Adapter extends PagerAdapter implements View.OnClickListener, ViewPager.OnPageChangeListener, View.OnTouchListener {
    private Activity mContext;
    private List<CanApplyGeeCardV3Bean> geecards;
    private LoadingDialog loadingDialog;

    private int currentPosition = 0;
    private String currentUrl = "";
    private ItemClickListener itemClickListener;
    private ItemTouchListener itemTouchListener;

    public ApplyGeeCardBannerV3Adapter(Activity context, LoadingDialog dialog, ViewPager pager, List<CanApplyGeeCardV3Bean> geecards) {
        this.mContext = context;
        this.geecards = geecards;
        this.loadingDialog = dialog;

        // Clearing before adding means only this adapter receives page changes from the pager,
        // even if an earlier adapter was attached to it.
        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(this);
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
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * These fields are overwritten on every instantiateItem call, and ViewPager also builds
     * neighbouring pages off screen. They therefore point at the most recently built page, not
     * necessarily the visible one; instantiateItem only uses them while building that page.
     */
    private TextView titleTv;
    private TextView cardNoTv;
    private TextView currencyTv;
    private ImageView logoIv;
    private RecyclerView paywayRv;
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_applygeecardbannerv3, null);

        titleTv = view.findViewById(R.id.tv_itemapplygeecardbannerv3_title);
        cardNoTv = view.findViewById(R.id.tv_itemapplygeecardbannerv3_cardno);
        logoIv = view.findViewById(R.id.iv_itemapplygeecardbannerv3_logo);
        paywayRv =  view.findViewById(R.id.rv_itemapplygeecardbannerv3_payway);
        currencyTv =  view.findViewById(R.id.tv_itemapplygeecardbannerv3_currency);

        CanApplyGeeCardV3Bean bean = geecards.get(position);
        try {
            // Worked example: a bin of "62345678" shows as "6234 56·· ···· ···· ". A bin shorter
            // than six characters throws from substring and is caught, so the raw bin is shown. A
            // null bin is caught the same way and shows as "null".
            cardNoTv.setText(bean.getBin().substring(0, 4) + " " + bean.getBin().substring(4, 6) + "·· ···· ···· ");
        } catch (Exception e) {
            cardNoTv.setText(""+bean.getBin());
            e.printStackTrace();
        }
        currencyTv.setText(bean.getCardCurrency());

        RequestOptions options = new RequestOptions()
                .transforms(new CenterCrop(), new RoundedCorners(15));
        Glide.with(mContext)
                .load(bean.getCardLogo())
                .apply(options)
                .into(logoIv);

        // getCardAttribute is expected to be a JSON array of CardAttribute objects; a null attrs
        // is treated like an empty one.
        List<CanApplyGeeCardV3Bean.CardAttribute> attrs = JSON.parseArray(bean.getCardAttribute(), CanApplyGeeCardV3Bean.CardAttribute.class);
        // With no parsed attributes the list is hidden, so a page has no empty icon area.
        if (attrs != null && attrs.size() > 0) {
            paywayRv.setVisibility(View.VISIBLE);
            CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(mContext,attrs.size());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            linearLayoutManager.setScrollEnabled(true);
            paywayRv.setLayoutManager(linearLayoutManager);
            // The adapter starts with an empty list, and the parsed list is then put straight into
            // its private field. The outer class can do this because PaywayAdapter is nested.
            // notifyDataSetChanged is what makes the RecyclerView draw the new items.
            PaywayAdapter adapter = new PaywayAdapter(new ArrayList<>());
            paywayRv.setAdapter(adapter);
            adapter.dataList = attrs;
            adapter.notifyDataSetChanged();
        } else {
            paywayRv.setVisibility(View.GONE);
        }

        // The returned view is the one added to the container, which satisfies the identity check
        // in isViewFromObject.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Float division rounded half-up to four decimals; for example, 617/1000 gives 0.617.
     */
    private double divide(int a,int b){
        BigDecimal data1 = new BigDecimal((float) a/b);
        double res=data1.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
        return res;
    }

    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(currentPosition, currentUrl);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (itemTouchListener != null) {
            itemTouchListener.onTouch(view, motionEvent);
        }
        return false;
    }

    public interface ItemClickListener {
        void onItemClick(int position, String url);
    }

    public interface ItemTouchListener {
        void onTouch(View view, MotionEvent motionEvent);
    }

    public interface TouchCallback{
        void onTouch(MotionEvent event);
    }

    // Does not consume touches; lets them pass through
    class TopHomeTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    }


    /**
     * Non-static inner class so it can reach the outer mContext for Glide loading and for opening
     * the browser.
     */
    private class PaywayAdapter extends RecyclerView.Adapter<PaywayAdapter.ViewHolder> {

        private List<CanApplyGeeCardV3Bean.CardAttribute> dataList;
        private PaywayAdapter(List<CanApplyGeeCardV3Bean.CardAttribute> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public PaywayAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_geecardbanneradapterpayway, parent, false);
            return new PaywayAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PaywayAdapter.ViewHolder holder, int position) {
            CanApplyGeeCardV3Bean.CardAttribute attribute = dataList.get(position);
            CommLogger.d("加载的支付图片："+attribute.getIcon());

            // Caches all image variants in memory and on disk, loads them at high priority, and
            // uses the same failure image both while loading and on error.
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.error(R.mipmap.loadingpic_fail);
            options.placeholder(R.mipmap.loadingpic_fail);
            Glide.with(mContext).load(attribute.getIcon()).apply(options).into(holder.iconIv);

            // A fresh listener is set on each bind and captures this position's attribute, so a
            // recycled holder always acts on the data it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(attribute.getUrl())) {
                        CommUtils.openBrowser(attribute.getUrl(), mContext);
                    } else {
                        CommUtils.showToast(attribute.getText());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items instead of failing.
            return dataList == null ? 0 : dataList.size();
        }

        /**
         * Holds the icon view found once at creation, so binding does not look it up again.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {

            ImageView iconIv;

            public ViewHolder(View itemView) {
                super(itemView);

                iconIv =  itemView.findViewById(R.id.iv_itemgeecardbannerpayway);
            }
        }
    }

}
