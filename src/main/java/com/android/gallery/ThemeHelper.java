/*
 * A lazily created singleton that tells whether the dark theme is chosen, read from the
 * "dark_theme" preference and false when unset.
 */
package com.android.gallery;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads the theme choice from the app's default SharedPreferences; the settings screen that
 * writes "dark_theme" is not in this code.
 */
public class ThemeHelper {

    private static ThemeHelper instance;
    private Context context;

    public static ThemeHelper getInstance(Context context) {
        if (instance == null)
            instance = new ThemeHelper();
        // Each call swaps in the application context, so the singleton never holds on to an
        // activity.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public boolean isDarkTheme() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("dark_theme", false);
    }
}
