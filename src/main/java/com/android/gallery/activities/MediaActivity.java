/*
 * Keeps the current media path in a public static field.
 */
package com.android.gallery.activities;

/**
 * The folder screen, which is not in this code.
 */
public class MediaActivity extends BaseActivity {

    public static String currentMediaPath;
}
