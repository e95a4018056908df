package com.android.gallery.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.android.gallery.activities.ViewPagerActivity;
import com.android.gallery.fragments.ImageFragment;
import com.android.gallery.fragments.MediaFragment;
import com.android.gallery.fragments.VideoFragment;
import com.android.gallery.models.MediaItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaPagerAdapter extends FragmentStatePagerAdapter {

    private static String TAG = MediaPagerAdapter.class.getSimpleName();

    private final ViewPagerActivity activity;
    /**
     * Keyed by page position as Integer: the pages the pager holds, restored ones included.
     */
    private final Map fragments;
    private final List media;

    public MediaPagerAdapter(ViewPagerActivity activity, FragmentManager fragmentManager, List media) {
        super(fragmentManager);
        this.activity = activity;
        this.media = media;
        fragments = new HashMap<>();
    }

    public void refreshPage(int index) {
        // The int index is autoboxed to Integer, matching the keys stored in instantiateItem.
        if (fragments.get(index) != null)
            ((MediaFragment) fragments.get(index)).refresh();
    }

    public void setMedia(List list) {
        // If list is the same object as media, clear empties it first, and the adapter ends up
        // with no items.
        media.clear();
        media.addAll(list);
        notifyDataSetChanged();
    }

    // Applies the flag to the current page and its direct neighbours
    public void setAdjacentActive(boolean active, int currentIndex) {
        // Neighbours at -1 or past the last page have no entry, so they are skipped by the null
        // check.
        for (int i = -1; i <= 1; i++) {
            MediaFragment mediumFragment = (MediaFragment) fragments.get(currentIndex + i);
            if (mediumFragment != null)
                mediumFragment.setActive(active);
        }
    }

    @Override
    public int getCount() {
        return media.size();
    }

    @Override
    public Fragment getItem(int i) {
        MediaItem medium = (MediaItem) media.get(i);
        Bundle args = new Bundle();
        args.putSerializable("medium", medium);

        MediaFragment mediumFragment;

        if(medium.isVideo())
                mediumFragment = new VideoFragment();
        else
                mediumFragment = new ImageFragment();


        mediumFragment.setArguments(args);
        return mediumFragment;
    }

    // Every page, restored ones included (they skip getItem), is given the activity and stored so
    // that refreshPage and setAdjacentActive can reach it; this replaces any earlier fragment at the
    // same position.
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MediaFragment mediumFragment = (MediaFragment) super.instantiateItem(container, position);
        mediumFragment.setActivity(activity);
        fragments.put(position, mediumFragment);
        return mediumFragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }
}
