/*
 * Base for the app's activities. It picks a light or dark theme from ThemeHelper, with a
 * full-screen variant for the three media viewer activities. It closes the activity when the
 * toolbar's home button is pressed.
 */
package com.android.gallery.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.android.gallery.ThemeHelper;
import com.ikm.gallery.pro.R;

public class BaseActivity extends AppCompatActivity {

    private static String className = BaseActivity.class.getSimpleName();

    protected ThemeHelper themeHelper;

    protected void onCreate(Bundle savedInstanceState) {
        themeHelper = ThemeHelper.getInstance(getApplicationContext());
        int baseThemeId = themeHelper.isDarkTheme() ? R.style.AppTheme_Dark : R.style.AppTheme;
        // Media viewers use the full-screen variant of the theme
        int themeId = this instanceof ViewPagerActivity || this instanceof PhotoActivity || this instanceof VideoActivity ?

                themeHelper.isDarkTheme() ? R.style.FullScreenTheme_Dark : R.style.FullScreenTheme
                : baseThemeId;
        // The theme must be set before super.onCreate so that it applies when the activity's views
        // are built.
        setTheme(themeId);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home simply closes this activity and returns to whatever lies below it on the
                // back stack.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
