/*
 * Shows a menu screen with three rows that each open a separate activity for goods, card keys or
 * orders, plus a back row that closes it. onCreate sets the layout, binds the rows, then attaches
 * their click handlers.
 */
package com.ixrenia.bepay.autosendcard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.utils.StatusBarUtil;

public class ASCAccountActivity extends BaseActivity {

    private LinearLayout backLl;

    private LinearLayout goodsManageLl;
    private LinearLayout cardKeyManageLl;
    private LinearLayout orderManageLl;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ascaccount);
        StatusBarUtil.getStatusBarLightMode(getWindow());

        loadingDialog = LoadingDialog.getInstance(this);
        // initView must run before initEventListener, since the listeners are attached to fields
        // that stay null until findViewById fills them.
        initView();
        initEventListener();
    }


    private void initView() {
        backLl = findViewById(R.id.ll_back_ascaccount);

        goodsManageLl = findViewById(R.id.ll_ascaccount_goodsmanage);
        cardKeyManageLl = findViewById(R.id.ll_ascaccount_cardkeymanage);
        orderManageLl = findViewById(R.id.ll_ascaccount_ordermanage);
    }


    private void initEventListener() {

        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing returns to the screen that started this one, and no result is set.
                finish();
            }
        });

        goodsManageLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each row starts its target with a plain explicit intent carrying no extras,
                // leaving this screen on the back stack beneath it.
                Intent intent = new Intent(ASCAccountActivity.this, ASCGoodsManageActivity.class);
                startActivity(intent);
            }
        });

        orderManageLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ASCAccountActivity.this, ASCOrderListActivity.class);
                startActivity(intent);
            }
        });

        cardKeyManageLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ASCAccountActivity.this, CardKeyListActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Called on every resume rather than once in onCreate, so the current context is set to
        // this activity again whenever it returns to the foreground, such as after backing out of
        // a screen opened here.
        setmCurrentContext(this);
    }
}
