package com.android.gallery.activities;

/**
 * The main screen, which is not in this code; it chooses the media type the viewer lists.
 */
public class MainActivity extends BaseActivity {

    /**
     * 0 lists photos, 1 videos.
     */
    public static int mediaType = 0;
}
