/*
 * Filters a list of card beans by a typed card-number fragment and reports the outcome through
 * FilterCallback. getFilter creates one ArrayFilter on first use and returns it after that.
 * Android's Filter runs performFiltering on a worker thread and publishResults on the UI thread.
 * mLock guards the snapshot mOriginalValues, which is copied from geecards on the first filtering
 * and reused afterwards, so later changes to that list are not searched.
 */
package com.ixrenia.bepay.geecard;

import android.widget.Filter;
import android.widget.Filterable;

import com.ixrenia.bepay.bean.MyGeeCardV3Bean;
import com.ixrenia.bepay.utils.CommLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索过滤的类
 */
public class CardFilterUtils implements Filterable {
    List<MyGeeCardV3Bean> geecards;
    FilterCallback filterCallback;
    /**
     * Null until the first filtering. After that it holds a copy of geecards that every query
     * reads from, each time through a further copy made under mLock.
     */
    public ArrayList<MyGeeCardV3Bean> mOriginalValues;//存储原始数据的对象
    // A lock used to protect the Wrapped Object Values above.
    private final Object mLock = new Object();//内部全局锁
    public CardFilterUtils(List<MyGeeCardV3Bean> geecards, FilterCallback filterCallback) {
        this.geecards = geecards;
        this.filterCallback = filterCallback;
    }

    private ArrayFilter mFilter;
    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new ArrayFilter();//创建filter对象
        }
        return mFilter;
    }

    private class ArrayFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (mOriginalValues == null) {
                //第一次对原始数据初始化，后面就可以获取到原始数据mOriginalValues
                synchronized(mLock) {
                    mOriginalValues = new ArrayList<>(geecards);//先new新的集合
                }
            }
            // An empty or null query returns a copy of every card, including those for which
            // isMyCard is false.
            if (constraint == null || constraint.length() == 0) {
                ArrayList<MyGeeCardV3Bean> temp;//无筛选条件时，直接获取原数据集合，不进行筛选
                synchronized (mLock) {
                    temp = new ArrayList<>(mOriginalValues);
                }
                results.values = temp;
                results.count = temp.size();
            } else {//带有筛选条件的情况，就开始遍历获得符合条件的数据
                // Lower-casing both the query and the card numbers makes the match
                // case-insensitive.
                String prefixString = constraint.toString().toLowerCase();
                ArrayList<MyGeeCardV3Bean> values;
                synchronized (mLock) {
                    values = new ArrayList<>(mOriginalValues);
                }
                final int count = values.size();//原始的集合长度
                final ArrayList<MyGeeCardV3Bean> newValues = new ArrayList<>();
                //for的次数是values的个数
                for (int i = 0; i < count; i++) {
                    MyGeeCardV3Bean value = values.get(i);
                    // With a non-empty query, only cards whose isMyCard is true can match.
                    if(value.isMyCard()) {
                        CommLogger.d("筛选遍历：number:" + value.getCardNumber());
                        // A card matches when its lower-cased number contains the query anywhere.
                        // For example, query "12" matches "4000 1234" through indexOf.
                        final String numberText = value.getCardNumber().toString().toLowerCase();
                        // 筛选逻辑判断
                        boolean flag = numberText.startsWith(prefixString) ||
                                numberText.indexOf(prefixString.toString()) != -1;
                        //找到符合筛选条件的项，就添加到list里 newvalues
                        if (flag) {
                            newValues.add(value);
                        } else {
                            //按空格拆分卡号，任一部分以筛选条件开头即符合
                            final String[] words = numberText.split(" ");
                            for (String word : words) {
                                if (word.startsWith(prefixString)) {
                                    newValues.add(value);
                                    break;
                                }
                            }
                        }
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<MyGeeCardV3Bean> newGeeCardList = (List<MyGeeCardV3Bean>) results.values;
            //有筛选条件的返回结果
            if (newGeeCardList != null) {
                // onSuccess receives only a non-empty list. Zero matches or null values both go to
                // onError with "0".
                if (results.count > 0) {//满足条件的个数大于0，就更新
                    filterCallback.onSuccess(newGeeCardList);
                } else {
                    filterCallback.onError("0");
                }
            } else {
                filterCallback.onError("0");
            }
            CommLogger.d("筛选后的数据size" + (newGeeCardList == null ? 0 : newGeeCardList.size()));
        }
    }
    /**
     * 搜索结果返回监听
     */
    public interface FilterCallback {
        void onSuccess(List<MyGeeCardV3Bean> geecardlist);

        void onError(String msg);
    }
}
