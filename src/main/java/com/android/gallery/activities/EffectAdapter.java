/*
 * Shows one preview per image effect: each row holds the effect's name and a 150x150 copy of the
 * source bitmap, which a background BitmapTask renders for that effect's type. getView reuses rows
 * through a ViewHolder stored as the view's tag. The holder also keeps the row's running task, so
 * rebinding a row cancels the task left from its earlier effect. The item list is
 * BitmapEffects.effectList, held by reference, so count and items follow that shared list. When a
 * task finishes, its callback also stores the bitmap on the Effect with setBitmap.
 */
package com.android.gallery.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.gallery.effects.BitmapEffects;
import com.android.gallery.effects.Effect;
import com.ikm.gallery.pro.R;

import java.util.ArrayList;

public class EffectAdapter extends BaseAdapter {

    private Context context;
    private Bitmap sourceBitmap;
    /**
     * Only the most recently started task; the task for each row is tracked in ViewHolder.task.
     */
    private BitmapTask thumbnailTask;
    /**
     * Raw list whose elements getView casts to Effect.
     */
    private ArrayList effects;
    /**
     * holder, itemView and position record the last row bound, the last row inflated and the last
     * position asked for; each getView call overwrites them.
     */
    public ViewHolder holder;
    public View itemView;
    public int position;

    public EffectAdapter(Context context, Bitmap src) {
        this.context = context;
        sourceBitmap = src;
        effects = BitmapEffects.effectList;
    }

    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public int getCount() {

        return effects.size();
    }

    @Override
    public Object getItem(int position) {
        return effects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        this.position = position;
        ViewHolder holder = null;
        Effect effect = (Effect) effects.get(position);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so layout_ attributes on the XML root are not applied.
            convertView = inflater.inflate(R.layout.effect_view, null);
            convertView.setDrawingCacheEnabled(true);
            holder = new ViewHolder();
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progBar);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.image_effect);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_effect);
            convertView.setTag(holder);
            itemView = convertView;
        } else {
            convertView.setDrawingCacheEnabled(true);
            holder = (ViewHolder) convertView.getTag();
            // The row's earlier task is cancelled, so its result does not land in the reused row.
            if (holder.task != null)
                holder.task.cancel(false);
        }
        // Clears the previous effect's preview from a reused row until the new task delivers.
        holder.thumbnail.setImageBitmap(null);
        holder.nameView.setText(effect.getName());

        // A new filtered 150x150 copy is made on every getView call, stretched to a square
        // whatever the source's aspect ratio.
        Bitmap bm = Bitmap.createScaledBitmap(sourceBitmap, 150, 150, true);
        final ViewHolder h = holder;
        // the effect preview is rendered in the background and shown when ready
        thumbnailTask = new BitmapTask(context, bm, new BitmapTask.ResultCallback() {

            @Override
            public void onResult(Bitmap bmp) {
                effect.setBitmap(bmp);
                h.progressBar.setVisibility(View.GONE);
                h.thumbnail.setImageBitmap(bmp);
            }
        });
        // The effect's type is the task's only parameter.
        thumbnailTask.execute(effect.getType());
        // Kept so the next rebind of this row can cancel it.
        holder.task = thumbnailTask;
        this.holder = holder;
        return convertView;
    }

    @Override
    public int getViewTypeCount() {

        return 1;
    }

    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // Returns false whatever the list size, so an empty effect list still counts as non-empty.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * Observers are not recorded, so notifyDataSetChanged reaches no attached view through this
     * adapter.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    static class ViewHolder {
        ProgressBar progressBar;
        ImageView thumbnail;
        TextView nameView;
        BitmapTask task;
    }

}
