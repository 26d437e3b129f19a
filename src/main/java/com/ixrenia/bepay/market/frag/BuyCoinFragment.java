/*
 * Inflates the coin-buy layout and fetches the shared loading dialog, then calls an event setup
 * that registers nothing, so the fragment shows its layout with no actions of its own.
 */
package com.ixrenia.bepay.market.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.R;

public class BuyCoinFragment extends Fragment {

    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_coinbuy, container, false);

        loadingDialog = LoadingDialog.getInstance(getContext());

        initEventListener();

        return view;
    }

    /**
     * Called once from onCreateView after the dialog is fetched; its body is empty, so no view
     * gets a listener here.
     */
    private void initEventListener() {

    }

}
