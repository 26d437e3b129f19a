package com.ixrenia.bepay.view;

import android.content.Context;
import android.content.Intent;
import android.util.Patterns;
import android.view.View;
import android.text.style.ClickableSpan;

import androidx.annotation.NonNull;

import com.ixrenia.bepay.GoWebActivity;

/**
 * 文本里 [text](url) 链接的点击：the span gets the link's text; when that text is a web address it
 * opens in GoWebActivity, otherwise the click does nothing.
 */
public class UrlClickSpan extends ClickableSpan {

    private final String text;
    private final Context context;

    public UrlClickSpan(String text, Context context) {
        this.text = text;
        this.context = context;
    }

    @Override
    public void onClick(@NonNull View widget) {
        String url = text.trim();
        if (!Patterns.WEB_URL.matcher(url).matches()) {
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "https://" + url;
        }
        Intent intent = new Intent(context, GoWebActivity.class);
        intent.putExtra("weburl", url);
        context.startActivity(intent);
    }
}
