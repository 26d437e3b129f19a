package com.ixrenia.bepay;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.UrlContainer;

/**
 * 应用入口：保存全局 Context，设置服务器地址。
 * Third-party SDKs are not started here but in initSdks, which WelcomeActivity calls only after
 * the user has accepted the agreement.
 */
public class UserApp extends Application {
    private static UserApp instance;
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        // 正式服务器地址
        UrlContainer.OFFICIAL_CDB_DOMAIN = getString(R.string.official_domain);
        UrlContainer.setOfficialApi();
        CommLogger.d("UserApp onCreate, domain: " + UrlContainer.getReqUrl());
    }

    public static Context getContext() {
        return context;
    }

    public static UserApp getInstanceUserapp() {
        return instance;
    }

    /**
     * 初始化第三方SDK（极光推送）。
     */
    public void initSdks() {
        JPushInterface.init(this);
        CommLogger.d("initSdks");
    }
}
