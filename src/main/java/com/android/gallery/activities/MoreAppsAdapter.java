/*
 * Shows other apps' thumbnails in a RecyclerView, one item per entry in the given list.
 * onCreateViewHolder and onBindViewHolder forward to createHolder and bindHolder. Binding loads
 * the thumbnail through Glide from a base address plus the item's url. A tap opens the item's link
 * with ACTION_VIEW. The list is kept by reference, so its current size is the item count.
 */
package com.android.gallery.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.gallery.GalleryUtils;
import com.bumptech.glide.Glide;
import com.ikm.gallery.pro.R;

import java.util.ArrayList;

public class MoreAppsAdapter extends RecyclerView.Adapter {

    /**
     * Must hold only AppInfo objects, because bindHolder casts each element it reads.
     */
    ArrayList items = null;
    Context context;

    public MoreAppsAdapter(ArrayList items, Context context) {
        this.items = items;
        this.context = context;
    }

    public ThumbnailHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_grid, parent, false);
        return new ThumbnailHolder(v);
    }

    /**
     * position is final so that the click listener can use it. At click time the listener reads
     * the list entry at the position the holder was bound for.
     */
    public void bindHolder(ThumbnailHolder holder, final int position) {

        // Load the app's thumbnail with a loading placeholder
        Glide.with(context).load("http://moreapps.example/Moreapps/" + ((AppInfo)items.get(position)).getUrl()).placeholder(R.mipmap.loading).centerCrop().into(holder.thumbnail);

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no installed app for the link, the user is told instead.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse(((AppInfo)items.get(position)).getLink())));
                } catch (ActivityNotFoundException e) {
                    GalleryUtils.showToast(context, R.string.unknown_error);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class ThumbnailHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public ThumbnailHolder(View v) {
            super(v);
            // The view is looked up once per holder, so binding does not search the layout again.
            thumbnail = (ImageView) v.findViewById(R.id.more_app_thumbnail);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ThumbnailHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createHolder(parent, viewType);
    }

}
