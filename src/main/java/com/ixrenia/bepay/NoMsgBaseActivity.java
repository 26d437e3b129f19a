/*
 * Keeps a screen's resources and NetRequest's lang header on the stored language.
 * changeAppLanguage updates both, onCreate calls it once, and the receiver calls it again before
 * recreating the screen. Registering the receiver in onCreate is paired with unregisterReceiver in
 * onDestroy.
 */
package com.ixrenia.bepay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.language.LanguageUtils;
import com.ixrenia.bepay.language.Store;
import com.ixrenia.bepay.utils.CommLogger;

import java.util.Locale;

/**
 * BaseActivity without the message socket and the new-message pop-up, for screens that run their
 * own socket (the chat screen). It keeps the language handling: the stored language is applied on
 * create, and the "com.example.action" broadcast with EVENT_REFRESH_LANGUAGE applies it again and
 * recreates the screen.
 */
public class NoMsgBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.action");
        // RECEIVER_NOT_EXPORTED stops other apps from delivering the refresh broadcast, while the
        // app's own broadcasts still reach it.
        registerReceiver(myBroadcastReceive, filter, RECEIVER_NOT_EXPORTED);//注册广播
        // Runs after super.onCreate, so any resources looked up after this line already use the
        // stored locale.
        changeAppLanguage();
    }

    public void changeAppLanguage() {
        String language = Store.getLanguageLocal(this);
        CommLogger.d("修改语言：" + language);
        // With no stored choice, only the request language follows the system; the resource
        // configuration is left unchanged.
        if (language == null || "".equals(language)) {
            // 跟随系统
            NetRequest.setLanguageStr(LanguageUtils.getCurrentLanguage());
        } else {
            NetRequest.setLanguageStr(language);
            Locale locale = null;
            if (language.equals("zh_CN")) {
                locale = Locale.SIMPLIFIED_CHINESE;
            } else if (language.equals("zh_TW")) {
                locale = Locale.TRADITIONAL_CHINESE;
            } else if (language.equals("en") || language.equals("en_US")) {
                // Locale.ENGLISH has no country, so both "en" and "en_US" give a language-only
                // English locale.
                locale = new Locale("en", Locale.ENGLISH.getCountry());
            } else if (language.equals("ar")) {
                locale = new Locale("ar", "SA", "");
            }

            Resources resources = getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration config = resources.getConfiguration();

            // updateConfiguration changes this activity's Resources in place, so strings loaded
            // from now on use the new locale, but views already inflated keep their old text; that
            // is why the receiver recreates the screen afterwards.
            config.locale = locale;
            resources.updateConfiguration(config, dm);
        }
    }

    BroadcastReceiver myBroadcastReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Other messages on the same action are ignored, and a missing extra gives null, which
            // the literal's equals treats as no match.
            if ("EVENT_REFRESH_LANGUAGE".equals(intent.getStringExtra("msg"))) {
                changeAppLanguage();
                recreate();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myBroadcastReceive);
    }
}
