/*
 * Static access to the private "jhh5" preferences; initSharePreference must run first, or
 * putString reaches a null field.
 */
package com.jh.h5game.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {
    private static final String SP_NAME = "jhh5";
    private static SharedPreferences sp;

    public static void initSharePreference(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
