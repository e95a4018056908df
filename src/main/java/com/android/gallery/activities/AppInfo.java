/*
 * Holds one listed app's image path and the link it opens, as plain fields read by
 * MoreAppsAdapter.
 */
package com.android.gallery.activities;

public class AppInfo {
    String url;
    String link;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
