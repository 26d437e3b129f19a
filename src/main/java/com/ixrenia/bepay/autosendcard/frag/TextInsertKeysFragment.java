/*
 * Fragment that inflates the frag_textinsertkey layout and keeps a LoadingDialog obtained for its
 * context.
 */
package com.ixrenia.bepay.autosendcard.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.R;

public class TextInsertKeysFragment extends Fragment {

    private LoadingDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false lets the fragment manager attach the view to the container itself.
        View view = inflater.inflate(R.layout.frag_textinsertkey,container,false);
        loadingDialog = LoadingDialog.getInstance(getContext());
        return view;
    }
}
