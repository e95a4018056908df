package com.android.gallery.activities;

/**
 * A single-medium viewer, which is not in this code; BaseActivity gives it the full-screen theme.
 */
public class PhotoActivity extends BaseActivity {
}
