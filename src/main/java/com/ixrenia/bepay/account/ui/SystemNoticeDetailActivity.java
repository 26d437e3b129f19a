/*
 * Shows one system notice passed in through the "message" intent extra: the title as plain text,
 * and the content rendered from HTML with clickable links. The back row closes the screen.
 */
package com.ixrenia.bepay.account.ui;

import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.bean.SystemNoticeListBean;
import com.ixrenia.bepay.utils.StatusBarUtil;

public class SystemNoticeDetailActivity extends BaseActivity {

    private LinearLayout backLl;
    private TextView titleTv,contentTv;

    private SystemNoticeListBean.MessageBean messageBean;
    private LoadingDialog loadingDialog;
    private ClipboardManager myClipboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_messagedetail);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(SystemNoticeDetailActivity.this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl=findViewById(R.id.ll_back_messagedetail);
        titleTv=findViewById(R.id.tv_messagedetail_title);
        contentTv=findViewById(R.id.tv_messagedetail_content);

        // Null when the extra is missing, and then both TextViews keep their layout text.
        messageBean= (SystemNoticeListBean.MessageBean) getIntent().getSerializableExtra("message");
        if (messageBean!=null){
            titleTv.setText(messageBean.getNoticeTitle());
            // Html.fromHtml turns the notice markup into styled text with link spans.
            contentTv.setText(Html.fromHtml(messageBean.getNoticeContent()));
            contentTv.setAutoLinkMask(Linkify.ALL);//此处Linkify.ALL为设置文字内容中哪些类型可以点击
            // Without LinkMovementMethod, taps on link spans in a plain TextView are not handled.
            contentTv.setMovementMethod(LinkMovementMethod.getInstance());

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity with BaseActivity on each resume, as the other screens do.
        setmCurrentContext(SystemNoticeDetailActivity.this);
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
