/*
 * Process-wide flags as public static fields, readable and writable from any class.
 */
package com.android.gallery;

public class GalleryState {

    public static boolean isSlideshowRunning = false;
    /**
     * Effects, slideshow and wallpaper in the viewer's menu; all shown in this pro package.
     */
    public static boolean showExtraOptions = true;
}
