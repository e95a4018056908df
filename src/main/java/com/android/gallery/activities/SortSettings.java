/*
 * Holds the list order as MediaItem flag bits with no setter; it starts as date taken, newest
 * first.
 */
package com.android.gallery.activities;

import com.android.gallery.models.MediaItem;

/**
 * Keeps the order of the media lists; the screen that changes it is not in this code.
 */
public class SortSettings {

    private static int sorting = MediaItem.SORT_BY_DATE_TAKEN | MediaItem.SORT_DESCENDING;

    public static int getSorting() {
        return sorting;
    }
}
