/*
 * Base of the viewer pages: setActivity stores the viewer that taps call back into, and each page
 * type defines refresh and setActive.
 */
package com.android.gallery.fragments;

import android.support.v4.app.Fragment;

import com.android.gallery.activities.ViewPagerActivity;

/**
 * One page of the viewer; its argument "medium" is the MediaItem it shows.
 */
public abstract class MediaFragment extends Fragment {

    protected ViewPagerActivity activity;

    public void setActivity(ViewPagerActivity activity) {
        this.activity = activity;
    }

    public abstract void refresh();

    public abstract void setActive(boolean active);

    public interface ToggleListener {
        void toggleFullscreen();
    }
}
