/*
 * Saves and reads the chosen language under the key "language" in the app's default shared
 * preferences.
 */
package com.ixrenia.bepay.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Store {
    public static void setLanguageLocal(final Context context,String value){
        final SharedPreferences mPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("language", value);
        // commit writes synchronously before returning, so an immediate read sees the new value.
        editor.commit();
    }
    public static String getLanguageLocal(final Context context){
        final SharedPreferences mPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        // When no language was ever saved, the default given here is returned.
        return mPreferences.getString("language", "");

    }
}
