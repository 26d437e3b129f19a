/*
 * Inflates the home tab layout for buying and selling coins and fetches the loading dialog for
 * later use. The listener setup it calls is empty, so the screen shows only what the layout itself
 * defines.
 */
package com.ixrenia.bepay.marketv2.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.R;

/**
 * 首页
 */

public class BuySellCoinHomeFragment extends Fragment {

    private LoadingDialog loadingDialog;//加载条

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        //初始化加载Dailog
        View view = inflater.inflate(R.layout.frag_buysellcoinhome,container,false);
        loadingDialog=LoadingDialog.getInstance(getContext());
        initEventListener();
        return view;
    }
    //初始化控件事件监听
    private void initEventListener() {

    }

}
