/*
 * Pages a ViewPager through a list of card beans, giving each page a card-back image and a text
 * box sized from the screen width, with the card's organisation and title. The constructor removes
 * every page-change listener on the pager and registers this adapter instead. From then on,
 * onPageSelected keeps currentPosition and currentUrl in step with the visible page. A tap on a
 * page's image makes onClick forward those tracked values to the optional click listener. Touches
 * on the image go to the optional touch listener without being consumed.
 */
package com.ixrenia.bepay.geecard.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.bean.CanApplyGeeCardBean;
import com.ixrenia.bepay.utils.CommLogger;

import java.math.BigDecimal;
import java.util.List;

public class ApplyGeeCardBannerAdapter extends PagerAdapter implements View.OnClickListener, ViewPager.OnPageChangeListener, View.OnTouchListener {
    private Activity mContext;
    private List<CanApplyGeeCardBean> geecards;

    /**
     * Changed only by onPageSelected, so until the user swipes, a click on the first page reports
     * position 0.
     */
    private int currentPosition = 0;
    /**
     * Set to the selected bean's card title in onPageSelected and passed as the url argument of
     * onItemClick.
     */
    private String currentUrl = "";
    private ItemClickListener itemClickListener;
    private ItemTouchListener itemTouchListener;

    public ApplyGeeCardBannerAdapter(Activity context, ViewPager pager, List<CanApplyGeeCardBean> geecards) {
        this.mContext = context;
        this.geecards = geecards;

        // Clearing first removes a listener left by an earlier adapter on the same pager, so that
        // adapter no longer updates its own stale position when pages change.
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

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent; the page is attached only later by container.addView, which
        // ViewPager needs to do itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_applygeecardbanner, null);

        final ImageView viewBannerIv = view.findViewById(R.id.iv_geecardapplybanner_itembannerpics);
        TextView typeTv =  view.findViewById(R.id.tv_geecardapplybanner_cardtype);
        TextView noTv =  view.findViewById(R.id.tv_geecardapplybanner_cardno);
        LinearLayout llCotainer =  view.findViewById(R.id.ll_geecardapplybanner_container);
        viewBannerIv.setOnClickListener(this);

        CanApplyGeeCardBean geeCardBean = geecards.get(position);

        // The 80dp is taken off the screen width for the image, and the further 30dp shrinks the
        // text box inside it.
        int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  80, mContext.getResources().getDisplayMetrics());
        int padding2 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  30, mContext.getResources().getDisplayMetrics());
        //1000是ui切的图片宽高比，自己按你的计算结果替换掉。
        double ratio=divide(617,1000);
        // Worked example: on a 1080px-wide screen at density 3, the 80dp inset is 240px, so the
        // image is 840px wide and (int)(840 * 0.617) = 518px high.
        int wDisplay = mContext.getWindowManager().getDefaultDisplay().getWidth();
        //设置图片的宽高比
        ViewGroup.LayoutParams params = viewBannerIv.getLayoutParams();
        params.width = wDisplay  - padding;
        params.height = (int) ((wDisplay - padding) * ratio * 1.0);
        viewBannerIv.setLayoutParams(params);
        CommLogger.d("获取图片的宽高：width"+1000+"   "+"height"+617);
        CommLogger.d("设置图片宽高比："+ ratio+"  "+wDisplay+"  "+(int)(wDisplay*ratio));

        // The cast needs the text box's parent in the layout to be a FrameLayout. With the numbers
        // above, the box is 840 - 90 = 750px wide and (int)(750 * 0.617) = 462px high.
        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) llCotainer.getLayoutParams();
        params2.width = params.width - padding2 ;
        params2.height = (int)((wDisplay - padding - padding2) * ratio * 1.0);
        llCotainer.setLayoutParams(params2);

        // Every page loads the same drawable resource with a centre crop and 15px rounded corners;
        // only the two texts differ per page.
        RequestOptions options = new RequestOptions()
                .transforms(new CenterCrop(), new RoundedCorners(15));
        Glide.with(mContext)
                .load(R.mipmap.icon_cardback)
                .apply(options)
                .into(viewBannerIv);
        typeTv.setText(geeCardBean.getCardOrg());
        noTv.setText(geeCardBean.getCardTitle());

        // The returned view is the same object added to the container, which is what the identity
        // check in isViewFromObject relies on.
        container.addView(view);
        viewBannerIv.setOnTouchListener(this);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Divides in float, then rounds half-up to four decimals, so 617/1000 gives 0.617 even if the
     * float value is slightly below it.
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
        currentUrl = geecards.get(position).getCardTitle();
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
}
