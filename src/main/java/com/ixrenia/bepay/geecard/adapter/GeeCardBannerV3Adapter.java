/*
 * Backs a ViewPager of card pages. Each entry of geecards becomes either an owned-card page or an
 * apply-for-card page, chosen by isMyCard() in instantiateItem. Owned-card pages send NetRequest
 * calls for the balance and, when isShowDetai() is set, for the card details, whose response is
 * decrypted with a random key made for that call; the results go straight into the TextViews
 * captured for that page. The share icon opens a QR-code dialog whose save action asks for storage
 * permission, and the delete icon confirms, then posts a log-off request before asking
 * GeeCardHomeV3Activity to refresh. The adapter registers itself as the pager's page-change
 * listener to track the selected index that onClick reports.
 */
package com.ixrenia.bepay.geecard.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.RSA.RsaUtils;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.ZXing.CodeUtils;
import com.ixrenia.bepay.bean.CanApplyGeeCardV3Bean;
import com.ixrenia.bepay.bean.CardDetaiBeanV2;
import com.ixrenia.bepay.bean.MyGeeCardV3Bean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.geecard.v3.ApplyCardV3Activity;
import com.ixrenia.bepay.geecard.v3.GeeCardHomeV3Activity;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.GetRandomKey;
import com.ixrenia.bepay.utils.SaveNetPhotoUtils;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.CustomLinearLayoutManager;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Acts as page adapter, page-change listener and click/touch forwarder at once; the click and
 * touch callbacks only pass events on to the listeners set through setItemClickListener and
 * setItemTouchListener.
 */
public class GeeCardBannerV3Adapter extends PagerAdapter implements View.OnClickListener, ViewPager.OnPageChangeListener, View.OnTouchListener {

    /**
     * Backing list; getCount reads its size directly, so it must not be null, and refreshData
     * replaces the reference rather than copying it.
     */
    public List<MyGeeCardV3Bean> geecards;

    private Activity mContext;
    /**
     * Shared progress dialog shown by the request methods and dismissed in both success and
     * failure callbacks; the isShowing check leaves it alone when a request never showed it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Obtained again on every instantiateItem call and used by all copy actions, including the one
     * in the share dialog.
     */
    private ClipboardManager myClipboard;
    /**
     * These view fields are reassigned on every instantiateItem call, so once several pages exist
     * they refer only to the most recently inflated page; code that must act on a given page uses
     * the locals and final parameters captured when that page was built.
     */
    private ImageView copyNoIv;
    private ImageView logoIv;
    private ImageView logo2Iv;
    private ImageView shareIv;
    private ImageView copyCanUseTimeIv;
    private ImageView copySafeCodeIv;
    private ImageView googlePayIv;
    private ImageView deleteIv;
    private Dialog showCodeDialog;
    private TextView titleTopTv;
    private TextView titleDetailTv;
    private TextView cardDetailNoTv;
    private LinearLayout applyCardContainerLl;
    private LinearLayout myCardContainerLl;
    private LinearLayout topLogoLl;
    private LinearLayout topTitleLl;
    private LinearLayout detailLl;
    private LinearLayout noDetailLl;
    private LinearLayout applyCardLl;
    RecyclerView paywayRv;


    private ItemClickListener itemClickListener;
    private ItemTouchListener itemTouchListener;

    /**
     * Index of the selected page, updated by onPageSelected; it starts at 0 to match the first
     * page before any selection event.
     */
    private int currentPosition = 0;
    private String currentUrl = "";
    private TextView titleTv;
    private TextView cardNoTv;
    private TextView canuseTimeTv;
    private TextView safeCodeTv;
    /**
     * When true, the balance request runs without showing the loading dialog.
     */
    private boolean isSearch;
    /**
     * Notified after a successful delete so it can reload the cards.
     */
    private GeeCardHomeV3Activity geeCardHomeV3Activity;

    /**
     * Receives the selected page index and currentUrl when onClick fires.
     */
    public interface ItemClickListener {
        void onItemClick(int position, String url);
    }

    /**
     * Gets every touch event passed to onTouch; it can't consume them, since onTouch returns false
     * in every case.
     */
    public interface ItemTouchListener {
        void onTouch(View v, MotionEvent event);
    }


    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemTouchListener(ItemTouchListener itemTouchListener) {
        this.itemTouchListener = itemTouchListener;
    }

    /**
     * Stores the collaborators and hooks the adapter to myViewPager. Because
     * clearOnPageChangeListeners runs first, any listener a caller attached to the pager before
     * building this adapter is dropped, so callers must add their own afterwards.
     */
    public GeeCardBannerV3Adapter(Activity mContext, LoadingDialog loadingDialog, ViewPager myViewPager, List<MyGeeCardV3Bean> geecards, boolean isSearch,GeeCardHomeV3Activity geeCardHomeV3Activity) {
        this.mContext = mContext;
        this.geecards = geecards;
        this.loadingDialog = loadingDialog;
        this.isSearch = isSearch;
        this.geeCardHomeV3Activity = geeCardHomeV3Activity;
        //设置自定义OnPageChange,清除viewpager自带的
        myViewPager.clearOnPageChangeListeners();
        // From here on onPageSelected keeps currentPosition in step with the pager.
        myViewPager.addOnPageChangeListener(this);
    }


    @Override
    public int getCount() {
        // Page count equals the list size; apply-card entries take pages just like owned cards.
        return geecards.size();
    }

    //是否由对象生成界面
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself as the page key, so an identity
        // comparison is enough.
        return view == object;
    }

    //实例化一个页卡
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent, so the root's layout params are dropped; container.addView at
        // the end of this method attaches it with the container's default params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_geecardbannerv3, null);
        detailLl = view.findViewById(R.id.ll_itemgeecardbannerv3_carddetail);
        noDetailLl = view.findViewById(R.id.ll_itemgeecardbannerv3_cardnodetail);
        applyCardContainerLl = view.findViewById(R.id.ll_itemgeecardbannerv3_applycardcontainer);
        applyCardLl = view.findViewById(R.id.ll_itemgeecardbannerv3_applycard);
        myCardContainerLl = view.findViewById(R.id.ll_itemgeecardbannerv3_mycard);
        topLogoLl = view.findViewById(R.id.ll_itemgeecardbannerv3_toplogo);
        paywayRv = view.findViewById(R.id.rv_itemgeecardbannerv3_payway);
        myClipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        titleTv = view.findViewById(R.id.tv_itemgeecardbannerv3_cardtitle);
        titleTopTv = view.findViewById(R.id.tv_itemgeecardbannerv3_cardtoptitle);
        titleDetailTv = view.findViewById(R.id.tv_itemgeecardbannerv3_cardtitledetail);
        cardNoTv = view.findViewById(R.id.tv_itemgeecardbannerv3_cardnumber);
        cardDetailNoTv = view.findViewById(R.id.tv_itemgeecardbannerv3_carddetailno);
        canuseTimeTv = view.findViewById(R.id.tv_itemgeecardbannerv3_canusetime);
        safeCodeTv = view.findViewById(R.id.tv_itemgeecardbannerv3_safecode);
        copyNoIv = view.findViewById(R.id.iv_itemgeecardbannerv3_copycardno);
        copyCanUseTimeIv = view.findViewById(R.id.iv_itemgeecardbannerv3_copycanusetime);
        copySafeCodeIv = view.findViewById(R.id.iv_itemgeecardbannerv3_copysafecode);
        googlePayIv = view.findViewById(R.id.iv_itemgeecardbannerv3_googlepay);
        logoIv = view.findViewById(R.id.iv_itemgeecardbannerv3_logo1);
        logo2Iv = view.findViewById(R.id.iv_itemgeecardbannerv3_logo2);

        shareIv = view.findViewById(R.id.iv_itemgeecardbannerv3_share);
        deleteIv = view.findViewById(R.id.iv_itemgeecardbannerv3_delete);
        topTitleLl = view.findViewById(R.id.ll_itemgeecardbannerv3_cardtoptitle);


        // The entry at position decides which half of the layout is visible: owned cards show the
        // card container and title, and other entries show only the apply container with two fixed
        // logos.
        final MyGeeCardV3Bean myGeeCardBean = geecards.get(position);
        if (myGeeCardBean.isMyCard()) {
            applyCardContainerLl.setVisibility(View.GONE);
            myCardContainerLl.setVisibility(View.VISIBLE);
            topTitleLl.setVisibility(View.VISIBLE);

            // Only a masked prefix plus getCardNumber() is shown here; the fully formatted number
            // comes from doGetCardDetail when details are visible.
            cardNoTv.setText("···· ···· ···· " + myGeeCardBean.getCardNumber());
            // The balance request is the same either way; only whether the loading dialog appears
            // differs, so search results load without it.
            if (!isSearch) {
                doGetGeeCardBalance(myGeeCardBean.getCardId(),titleTopTv,titleDetailTv,true);
            } else {
                doGetGeeCardBalance(myGeeCardBean.getCardId(),titleTopTv,titleDetailTv,false);
            }

            // Unusable cards get share and delete set to INVISIBLE rather than GONE, so the row
            // keeps its layout space.
            if (myGeeCardBean.isUsable()) {
                shareIv.setVisibility(View.VISIBLE);
                deleteIv.setVisibility(View.VISIBLE);
            } else {
                shareIv.setVisibility(View.INVISIBLE);
                deleteIv.setVisibility(View.INVISIBLE);
            }

            // Details are fetched on every instantiation of a page with isShowDetai() set, so a
            // page that is destroyed and rebuilt while swiping sends the request again.
            if (myGeeCardBean.isShowDetai()) {
                detailLl.setVisibility(View.VISIBLE);
                noDetailLl.setVisibility(View.GONE);
                doGetCardDetail(myGeeCardBean.getCardId(), cardDetailNoTv, canuseTimeTv, safeCodeTv);
                CommLogger.d("当前是第" + position + " 个 showdetail");
            } else {
                detailLl.setVisibility(View.GONE);
                noDetailLl.setVisibility(View.VISIBLE);
                CommLogger.d("当前是第" + position + " 个 hidedetail");
            }

            logoIv.setVisibility(View.GONE);
            logo2Iv.setVisibility(View.VISIBLE);

            // The logo is cropped to fill, then its corners are rounded with a 15-pixel radius,
            // with the transforms applied in the listed order.
            Glide.with(mContext)
                    .load(myGeeCardBean.getCardLogo())
                    .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(15)))
                    .into(logo2Iv);

            // getCardAttribute() holds a JSON array string that fastjson turns into CardAttribute
            // objects; a null or empty result hides the list. getCorrelation() must be non-null or
            // this line throws.
            List<CanApplyGeeCardV3Bean.CardAttribute> cardAttributes = JSON.parseArray(myGeeCardBean.getCorrelation().getCardAttribute(), CanApplyGeeCardV3Bean.CardAttribute.class);
            if (cardAttributes != null && cardAttributes.size() > 0) {
                paywayRv.setVisibility(View.VISIBLE);
                // The layout manager receives the item count as well, and scrolling is enabled on
                // it explicitly.
                CustomLinearLayoutManager manager = new CustomLinearLayoutManager(mContext, cardAttributes.size());
                manager.setOrientation(RecyclerView.VERTICAL);
                manager.setScrollEnabled(true);
                paywayRv.setLayoutManager(manager);
                // The inner adapter starts empty and gets the parsed list assigned directly
                // afterwards; notifyDataSetChanged then makes the RecyclerView bind the new items.
                PaywayAdapter adapter = new PaywayAdapter(new ArrayList<CanApplyGeeCardV3Bean.CardAttribute>());
                paywayRv.setAdapter(adapter);
                adapter.dataList = cardAttributes;
                adapter.notifyDataSetChanged();
            } else {
                paywayRv.setVisibility(View.GONE);
            }

            // These listeners capture myGeeCardBean for this page, so they act on the right card
            // even after the shared view fields point at another page.
            shareIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShareDialog(myGeeCardBean.getViewUrl());
                }
            });
            deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSureDialogDeleteCard(myGeeCardBean.getCardId());
                }
            });

        } else {
            // Each page is inflated fresh, so topLogoLl, which the owned-card branch doesn't
            // touch, keeps the layout's own visibility there and is hidden only on apply pages.
            topTitleLl.setVisibility(View.GONE);
            applyCardContainerLl.setVisibility(View.VISIBLE);
            myCardContainerLl.setVisibility(View.GONE);
            topLogoLl.setVisibility(View.GONE);
            logoIv.setVisibility(View.VISIBLE);
            logo2Iv.setVisibility(View.VISIBLE);
            logoIv.setImageResource(R.mipmap.icon_visa);
            logo2Iv.setImageResource(R.mipmap.icon_mastercard);

            // Opens the application screen; the intent carries no extras.
            applyCardLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ApplyCardV3Activity.class);
                    mContext.startActivity(intent);
                }
            });
        }
        // The view must be attached to the container before it is returned, since ViewPager only
        // keeps the returned key.
        container.addView(view);
        return view;
    }

    /**
     * Regroups a card number into blocks of four separated by spaces. Existing spaces are removed
     * first, then a space is inserted at each multiple of four from the highest down, so the lower
     * insert positions aren't shifted. Example: "1234567812345678" has length 16, giving 4,
     * reduced to 3 because no trailing space is wanted; inserts at 12, 8 and 4 give "1234 5678
     * 1234 5678". For 15 digits, 15/4 = 3 inserts give "1234 5678 1234 567". cardno must be
     * non-null.
     */
    private String getShowCardString(String cardno) {
        StringBuilder stringBuilder = new StringBuilder(cardno.replace(" ", ""));
        int multiples = stringBuilder.length() / 4;
        if (stringBuilder.length() % 4 == 0) {
            multiples = multiples - 1;
        }
        for (; multiples > 0; multiples--) {
            stringBuilder = stringBuilder.insert(multiples * 4, " ");
        }
        return stringBuilder.toString();
    }


    /**
     * 请求接口，获取geecard的金额
     */
    public void doGetGeeCardBalance(String cardId,TextView textView,TextView textViewDetail,boolean showLoading) {
        // Wraps the card id into the form map and reads the session token from the preference
        // "token".
        Map<String, String> map = new HashMap<>();
        map.put("cardId", cardId);
        getGeeCardBalance(map, CommUtils.getPreference("token"), textView,textViewDetail,showLoading);
    }

    private void getGeeCardBalance(Map<String, String> map, String token, final TextView textView,final TextView textViewDetail,boolean show) {
        if (show) {
            loadingDialog.show();
        }
        // Sends the form map to the balance endpoint with the token and a blank third argument.
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/card/v2/balance"), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取我的申请卡余额 原始数据" + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取我的申请卡余额  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                // On code 200 the data field is itself a JSON object whose "balance" string is
                // shown after "$" via subZeroAndDot; 9999 routes to LogoutUtils.Logout, and any
                // other code shows the server message as a toast.
                if (resultBean.getCode() == 200) {
                    JSONObject jsonObject = JSON.parseObject(resultBean.getData());
                    String balance = jsonObject.getString("balance");
                    textView.setText("$" + CommUtils.subZeroAndDot(balance));
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(mContext);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                // Runs after every code branch and also when show was false; the isShowing check
                // then skips the dismiss.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On transport failure only a generic network message appears, and the TextView
                // keeps its previous text.
                CommUtils.showToast(mContext.getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * Swaps the list and lets ViewPager recount. getItemPosition isn't overridden, so
     * PagerAdapter's default POSITION_UNCHANGED keeps pages that already exist as they are until
     * they are destroyed and rebuilt.
     */
    public void refreshData(List<MyGeeCardV3Bean> beans) {
        geecards = beans;
        notifyDataSetChanged();
    }

    //销毁一个页卡
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes the addView in instantiateItem; object is the view returned there.
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {
        // Reports the page index last seen by onPageSelected, not the position of whatever view
        // was clicked.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(currentPosition, currentUrl);
        }
    }

    /**
     * Divides as float, then rounds half-up to four decimals through BigDecimal; for example 1 and
     * 3 give 0.3333, and 2 and 3 give 0.6667. A divisor of 0 yields an infinite or NaN float,
     * which the BigDecimal constructor rejects with NumberFormatException.
     */
    private double divide(int dividend, int divisor) {
        BigDecimal bigDecimal = new BigDecimal((float) dividend / divisor);
        BigDecimal bigDecimal1 = bigDecimal.setScale(4, BigDecimal.ROUND_HALF_UP);
        // 就保存了4位小数点
        return bigDecimal1.doubleValue();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only the selected index is kept; scroll progress and state changes are ignored.
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Forwards the event, then returns false so the view and the pager still receive it.
        if (itemTouchListener != null) {
            itemTouchListener.onTouch(v, event);
        }
        return false;
    }

    /**
     * Touch listener that lets every event through without reacting to it.
     */
    class TopHomeTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    }

    /**
     * Makes a fresh 16-character key on each call and sends it encrypted with RsaUtils.publicKey
     * under "key"; the plain key stays local and is used to decrypt the response. If encryption
     * throws, the stack trace is printed and the request still goes out without a "key" entry.
     * cardNo is sent under "cardId".
     */
    public void doGetCardDetail(String cardNo, TextView textViewNo, TextView textViewCanUseTime, TextView textViewSafecode) {
        Map<String, String> map = new HashMap<>();
        map.put("cardId", cardNo);
        String key = GetRandomKey.getRandomString(16);
        try {
            String s = RsaUtils.encryptByPublicKey(RsaUtils.publicKey, key);
            map.put("key", s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getCardDetailInfo(map, CommUtils.getPreference("token"), key, textViewNo, textViewCanUseTime, textViewSafecode);
    }

    /**
     * Unlike the balance request, this one always shows the loading dialog.
     */
    private void getCardDetailInfo(Map<String, String> map, String token, final String key, final TextView textViewNo, final TextView textViewCanUseTime, final TextView textViewSafecode) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/card/v2/details"), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取我的卡详情 原始数据" + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取我的卡详情  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    String data = resultBean.getData();
                    // The data string is decrypted by decryptAES with the same random key from
                    // doGetCardDetail plus a fixed string, then parsed as CardDetaiBeanV2; the log
                    // line after it records only the data before decryption.
                    String decryptedStr = RsaUtils.decryptAES(data, key, "8m1uCjKvwpVvJVgF");
                    CommLogger.d("解密前：" + data);
                    final CardDetaiBeanV2 cardDetaiBeanV2 = JSON.parseObject(decryptedStr, CardDetaiBeanV2.class);
                    if (cardDetaiBeanV2 != null) {
                        // Formatting goes through getShowCardString, so getCardNumber() must be
                        // non-null.
                        textViewNo.setText(getShowCardString(cardDetaiBeanV2.getCardNumber()));

                        // Keeps the first three and the last two characters of the expiry, so
                        // "12/2025" becomes "12/25"; a string shorter than three characters makes
                        // substring throw.
                        String originUseTime = cardDetaiBeanV2.getExpiry();
                        String shortUseTime = originUseTime.substring(0, 3) + originUseTime.substring(originUseTime.length() - 2, originUseTime.length());
                        textViewCanUseTime.setText(shortUseTime);
                        textViewSafecode.setText(cardDetaiBeanV2.getCvv());

                        // Copy handlers are set on the text views themselves; the card number is
                        // copied as getCardNumber() returns it, not in the spaced display form.
                        textViewNo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClipData myClip = ClipData.newPlainText("text", cardDetaiBeanV2.getCardNumber());
                                myClipboard.setPrimaryClip(myClip);
                                CommUtils.showToast(mContext.getText(R.string.copiedcardno));
                            }
                        });
                        textViewCanUseTime.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Recomputes the same shortened expiry that is displayed, so the
                                // copied text matches the screen.
                                String originUseTime = cardDetaiBeanV2.getExpiry();
                                String shortUseTime = originUseTime.substring(0, 3) + originUseTime.substring(originUseTime.length() - 2, originUseTime.length());
                                ClipData myClip = ClipData.newPlainText("text", shortUseTime);
                                myClipboard.setPrimaryClip(myClip);
                                CommUtils.showToast(mContext.getText(R.string.copiedcardexpiry));
                            }
                        });
                        textViewSafecode.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClipData myClip = ClipData.newPlainText("text", cardDetaiBeanV2.getCvv());
                                myClipboard.setPrimaryClip(myClip);
                                CommUtils.showToast(mContext.getText(R.string.copiedsafecode));
                            }
                        });
                    }
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(mContext);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                // Dismissed whatever the code was, after the views have been filled.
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

    /**
     * Builds a new dialog on each call and stores it in showCodeDialog, which the save path later
     * dismisses, so saving relies on this dialog having been created first.
     */
    private void showShareDialog(final String url) {
        showCodeDialog = new Dialog(mContext);
        showCodeDialog.setContentView(R.layout.dialog_cardsharecode);
        Window window = showCodeDialog.getWindow();
        ImageView codeIv = (ImageView) window.findViewById(R.id.iv_cardsharecodedialog_code);
        TextView copyTv = (TextView) window.findViewById(R.id.tv_cardsharecodedialog_copy);
        TextView saveTv = (TextView) window.findViewById(R.id.tv_cardsharecodedialog_save);
        Display display = mContext.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Dialog width is 80% of the display width in pixels; a 1080-pixel display gives 864.
        lp.width = (int) (display.getWidth() * 0.8);
        lp.gravity = Gravity.CENTER;
        // The QR image encodes url and is created by CodeUtils with the size argument 800.
        codeIv.setImageBitmap(CodeUtils.createQRCode(url, 800));
        codeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCodeDialog.dismiss();
            }
        });
        copyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCodeDialog.dismiss();
                ClipData myClip = ClipData.newPlainText("text", url);
                myClipboard.setPrimaryClip(myClip);
                CommUtils.showToast(mContext.getText(R.string.copied));
            }
        });
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the QR ImageView itself, so the stored picture is what that view currently
                // renders.
                showSureDialogSavepic(codeIv);
            }
        });
        // Removes the window background so only the layout's own background shows; the attributes
        // are applied after this and before show.
        showCodeDialog.getWindow().setBackgroundDrawable(null);
        window.setAttributes(lp);
        showCodeDialog.show();
    }

    /**
     * Asks for confirmation first, then requests the storage permission group through
     * XXPermissions.
     */
    private void showSureDialogSavepic(final View photoView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getText(R.string.suretosave));
        builder.setNegativeButton(mContext.getText(R.string.cancel), null);
        builder.setPositiveButton(mContext.getText(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                XXPermissions.with(mContext).permission(Permission.Group.STORAGE).request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Saving happens only when every requested permission was granted; a
                        // partial grant does nothing.
                        if (all) {
                            showCodeDialog.dismiss();
                            SaveNetPhotoUtils.savePhotoWithView(mContext, photoView);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never means further prompts are blocked, so the user is sent to the
                        // permission settings screen instead of being asked again.
                        if (never) {
                            CommUtils.showToast("拒绝授权，请手动授予存储权限");
                            XXPermissions.startPermissionActivity(mContext, permissions);
                        } else {
                            CommUtils.showToast("获取存储权限失败");
                        }
                    }
                });
            }
        });
        builder.create().show();
    }

    /**
     * Two-step delete: nothing is sent until the positive button is pressed.
     */
    private void showSureDialogDeleteCard(final String cardId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getText(R.string.suretodeletecard));
        builder.setMessage("");
        builder.setNegativeButton(mContext.getText(R.string.cancel), null);
        builder.setPositiveButton(mContext.getText(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doDeleteCard(cardId);
            }
        });
        builder.create().show();
    }

    /**
     * Uses the same token source as the other requests; the card id is the only form field.
     */
    public void doDeleteCard(String cardId) {
        Map<String, String> map = new HashMap<>();
        map.put("cardId", cardId);
        postDeleteCard(map, CommUtils.getPreference("token"));
    }

    private void postDeleteCard(Map<String, String> map, String token) {
        loadingDialog.show();
        // Posts to the log-off endpoint; on code 200 the server message is shown and the home
        // activity is asked to reload its card list.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/card/v2/logOff"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("注销卡 原始数据" + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("注销卡  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    CommUtils.showToast(resultBean.getMsg());
                    geeCardHomeV3Activity.refreshCardList();
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(mContext);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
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

    /**
     * Icon list shown on owned-card pages; the outer class assigns dataList directly after
     * construction, which the private field allows because the class is nested.
     */
    private class PaywayAdapter extends RecyclerView.Adapter<PaywayAdapter.ViewHolder> {

        private List<CanApplyGeeCardV3Bean.CardAttribute> dataList;

        private PaywayAdapter(List<CanApplyGeeCardV3Bean.CardAttribute> infosBeanList) {
            dataList = infosBeanList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_geecardbanneradapterpayway, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Each icon loads from getIcon() with disk caching for all data and high priority; the
            // same fallback image serves as both placeholder and error image.
            final CanApplyGeeCardV3Bean.CardAttribute cardAttribute = dataList.get(position);
            CommLogger.d("加载的支付图片：" + cardAttribute.getIcon());
            final RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.error(R.mipmap.loadingpic_fail);
            options.placeholder(R.mipmap.loadingpic_fail);
            Glide.with(mContext).load(cardAttribute.getIcon()).apply(options).into(holder.iconIv);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-empty url opens in the browser; otherwise the item's text is shown as
                    // a toast.
                    if (!TextUtils.isEmpty(cardAttribute.getUrl())) {
                        CommUtils.openBrowser(cardAttribute.getUrl(), mContext);
                    } else {
                        CommUtils.showToast(cardAttribute.getText());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items, so the list then shows nothing.
            return dataList == null ? 0 : dataList.size();
        }

        /**
         * Holds the single icon view of one row.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            ImageView iconIv;

            public ViewHolder(View itemView) {
                super(itemView);
                iconIv = (ImageView) itemView.findViewById(R.id.iv_itemgeecardbannerpayway);
            }
        }
    }

    /**
     * Touch callback carrying only the MotionEvent, unlike ItemTouchListener, which also receives
     * the view.
     */
    public interface TouchCallback {
        void onTouch(MotionEvent event);
    }
}
