package com.example.appcenter.util;

import android.content.Context;

public class PrefUtils {
    private static final String PREFS_NAME = "appcenter_prefs";

    public static void saveString(Context context, String key, String value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
