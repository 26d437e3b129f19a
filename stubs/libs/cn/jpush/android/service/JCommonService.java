package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the JPush SDK (its servers and SDK are not served here): only the members this app
 * calls. No push server: nothing is registered or delivered.
 * The service the SDK asks the app to subclass; here it does nothing and cannot be bound.
 */
public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
