/*
 * A viewer page that shows a photo decoded at full size from the path in its "medium" argument; a
 * tap asks the viewer to toggle full screen.
 */
package com.android.gallery.fragments;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.gallery.models.MediaItem;
import com.ikm.gallery.pro.R;

public class ImageFragment extends MediaFragment {

    private ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageView = (ImageView) inflater.inflate(R.layout.pager_photo_item, container, false);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // activity must have been set through setActivity before the page is tapped.
                activity.toggleFullscreen();
            }
        });
        // Runs only once imageView is assigned, so the first decode happens here.
        refresh();
        return imageView;
    }

    /**
     * Decodes the file again, so a changed photo is redrawn.
     */
    @Override
    public void refresh() {
        if (imageView != null) {
            MediaItem medium = (MediaItem) getArguments().getSerializable("medium");
            imageView.setImageBitmap(BitmapFactory.decodeFile(medium.getPath()));
        }
    }

    /**
     * Photos have no controls, so nothing changes with full screen.
     */
    @Override
    public void setActive(boolean active) {
    }
}
