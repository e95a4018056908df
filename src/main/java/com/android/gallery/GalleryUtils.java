/*
 * Static helpers shared by the screens: toasts, sharing a medium through the system chooser,
 * checking write permission, switching between immersive full screen and visible system bars, and
 * reading bar sizes in pixels. The bar-size methods read framework dimensions by name and give 0
 * when a value cannot be found, so callers can add them to padding without checks. The class holds
 * no state.
 */
package com.android.gallery;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.android.gallery.models.MediaItem;
import com.ikm.gallery.pro.R;

import java.io.File;

public class GalleryUtils {

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void shareMedium(MediaItem medium, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(medium.getPath())));
        intent.setType(medium.isVideo() ? "video/*" : "image/*");
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void hideSystemUI(ActionBar actionBar, Window window) {
        if (actionBar != null)
            actionBar.hide();
        // IMMERSIVE keeps the bars hidden after a tap and brings them back only on a swipe from
        // the edge, and the LAYOUT flags let content draw behind the bars.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    public static void showSystemUI(ActionBar actionBar, Window window) {
        if (actionBar != null)
            actionBar.show();
        // The same LAYOUT flags as in hideSystemUI stay set, so the content keeps its size and
        // does not jump when the bars return.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public static String getFilenameFromPath(String path) {
        // With no slash, lastIndexOf gives -1 and the whole path is returned; "/a/b.jpg" gives
        // "b.jpg", and a trailing slash gives an empty string.
        return path.substring(path.lastIndexOf("/") + 1);
    }

    public static int getStatusBarHeight(Resources res) {
        return getSystemDimension(res, "status_bar_height");
    }

    public static int getActionBarHeight(Context context, Resources res) {
        TypedValue typedValue = new TypedValue();
        // Resolves the theme's action bar height and converts it to pixels; a theme without it
        // gives 0.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true))
            return TypedValue.complexToDimensionPixelSize(typedValue.data, res.getDisplayMetrics());
        return 0;
    }

    public static int getNavBarWidth(Resources res) {
        return getSystemDimension(res, "navigation_bar_width");
    }

    private static int getSystemDimension(Resources res, String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 for an unknown name, so a missing framework dimension gives 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
