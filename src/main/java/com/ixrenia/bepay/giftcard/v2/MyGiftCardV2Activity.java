/*
 * Reuses the V3 gift card screen unchanged and adds one static lookup that hands out the filter
 * words held by the list fragment, with null replaced by an empty list.
 */
package com.ixrenia.bepay.giftcard.v2;

import com.ixrenia.bepay.bean.GIftCardFIlterWordsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼品卡商城（V2）：与 MyGiftCardV3Activity 是同一个两标签页面（0 礼品卡列表 GiftCardHomeFragment，1 自动发货）。
 * GiftCardDetailV2Activity 只用到这里的 getgIftCardFIlterWordsBeans()。
 */
public class MyGiftCardV2Activity extends MyGiftCardV3Activity {

    /**
     * 礼品卡名称过滤词。由列表页 GiftCardHomeFragment 从服务器取得；还没取得时返回空列表，调用方可直接遍历。
     */
    public static List<GIftCardFIlterWordsBean> getgIftCardFIlterWordsBeans() {
        List<GIftCardFIlterWordsBean> filterWords = GiftCardHomeFragment.getgIftCardFIlterWordsBeans();
        if (filterWords == null) {
            // A fresh empty list on each call, so adding to it changes nothing shared.
            return new ArrayList<>();
        }
        return filterWords;
    }
}
