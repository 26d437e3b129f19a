package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush SDK (its servers and SDK are not served here): only the members this app
 * calls. No push server: nothing is registered or delivered.
 */
public class JPushInterface {

    private JPushInterface() {
    }

    /** Would start the SDK and register this device with the push server; there is none. */
    public static void init(Context context) {
    }

    /** Would bind the alias (the user's uid) to this device on the push server; there is none. */
    public static void setAlias(Context context, int sequence, String alias) {
    }

    /** Would unbind this device's alias on the push server; there is none. */
    public static void deleteAlias(Context context, int sequence) {
    }
}
