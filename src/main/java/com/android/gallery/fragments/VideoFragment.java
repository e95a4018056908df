/*
 * A viewer page that plays the video at its "medium" path with a MediaController; a tap toggles
 * full screen through the viewer.
 */
package com.android.gallery.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.android.gallery.models.MediaItem;
import com.ikm.gallery.pro.R;

public class VideoFragment extends MediaFragment {

    private VideoView videoView;
    private MediaController mediaController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        videoView = (VideoView) inflater.inflate(R.layout.pager_video_item, container, false);
        // One controller is kept for the page, so setActive can detach and reattach the same
        // instance.
        mediaController = new MediaController(getContext());
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(((MediaItem) getArguments().getSerializable("medium")).getPath());
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.toggleFullscreen();
            }
        });
        return videoView;
    }

    /**
     * Stops playback and goes back to the start.
     */
    @Override
    public void refresh() {
        // Before onCreateView runs there is no view, so the call does nothing.
        if (videoView != null) {
            videoView.pause();
            videoView.seekTo(0);
        }
    }

    /**
     * While the screen is full screen (active) the playback controls are hidden and stay hidden.
     */
    @Override
    public void setActive(boolean active) {
        if (videoView != null) {
            if (active)
                mediaController.hide();
            // With no controller attached, the VideoView has nothing to show on a touch, so the
            // controls cannot reappear during full screen.
            videoView.setMediaController(active ? null : mediaController);
        }
    }
}
