/*
 * A photo or video described by path, type, date taken and size. It is Serializable so it can
 * travel as a fragment argument, and Comparable by the static sorting flags shared by all items.
 */
package com.android.gallery.models;

import java.io.Serializable;

public class MediaItem implements Serializable, Comparable {

    public static final int SORT_BY_NAME = 1;
    public static final int SORT_BY_DATE_TAKEN = 2;
    public static final int SORT_BY_SIZE = 4;
    public static final int SORT_DESCENDING = 1024;
    /**
     * A SORT_BY_ value, optionally with SORT_DESCENDING; compareTo orders by it.
     */
    public static int sorting;

    private final String path;
    private final boolean isVideo;
    private final long dateTaken;
    private final long size;

    public MediaItem(String path, boolean isVideo, long dateTaken, long size) {
        this.path = path;
        this.isVideo = isVideo;
        this.dateTaken = dateTaken;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public boolean isVideo() {
        return isVideo;
    }

    @Override
    public int compareTo(Object object) {
        MediaItem other = (MediaItem) object;
        int result;
        // Name is checked before size, and date taken is the fallback for every other value,
        // including 0.
        if ((sorting & SORT_BY_NAME) != 0) {
            result = path.toLowerCase().compareTo(other.path.toLowerCase());
        } else if ((sorting & SORT_BY_SIZE) != 0) {
            result = Long.compare(size, other.size);
        } else {
            result = Long.compare(dateTaken, other.dateTaken);
        }
        // Descending flips the sign, so sorting 1026 (date taken and descending) puts the newest
        // item first.
        return (sorting & SORT_DESCENDING) != 0 ? -result : result;
    }
}
