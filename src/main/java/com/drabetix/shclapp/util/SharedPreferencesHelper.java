/*
 * Static string store over one private SharedPreferences file; every call looks the file up by the
 * same name, so all callers share it.
 */
package com.drabetix.shclapp.util;

import android.content.Context;
import android.content.SharedPreferences;

/** 应用的本地数据，存在一个 SharedPreferences 文件中 */
public class SharedPreferencesHelper {
    private static final String FILE_NAME = "shclapp_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following
        // getString already sees the value.
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    public static void clear(Context context) {
        sp(context).edit().clear().apply();
    }
}
