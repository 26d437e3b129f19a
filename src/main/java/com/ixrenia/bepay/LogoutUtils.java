/*
 * Clears the saved token and user id, opens MainActivity from the given context, and removes the
 * push alias registered under MainActivity.sequence through JPushInterface.
 */
package com.ixrenia.bepay;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.ixrenia.bepay.utils.CommUtils;

public class LogoutUtils {
    public static void Logout(Context context){
        CommUtils.savePreference("token", "");
        CommUtils.savePreference("userid", "");
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
        JPushInterface.deleteAlias(context, MainActivity.sequence);
    }
}
