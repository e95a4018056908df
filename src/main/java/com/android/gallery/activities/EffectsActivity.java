/*
 * Builds the effects screen from the viewer's static bitmap: a large image, a grid of previews and
 * a Save button. Every tapped effect runs on a BitmapTask over the original source. Its callback
 * updates both the image and shownBitmap, which Save writes through ImageSaver.
 */
package com.android.gallery.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.gallery.GalleryUtils;
import com.android.gallery.effects.Effect;
import com.ikm.gallery.pro.R;

/**
 * Shows the viewer's photo (ViewPagerActivity.currentBitmap) with a preview of every effect; a tap
 * on one applies it to the whole photo, and Save writes the photo shown as a PNG.
 */
public class EffectsActivity extends BaseActivity {

    private ImageView imageView;
    private Bitmap shownBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bitmap comes through a static field of the viewer, so without it the screen closes
        // before any layout is set.
        final Bitmap source = ViewPagerActivity.currentBitmap;
        if (source == null) {
            GalleryUtils.showToast(getApplicationContext(), R.string.unknown_error);
            finish();
            return;
        }
        setContentView(R.layout.activity_effects);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        imageView = (ImageView) findViewById(R.id.effect_image);
        // shownBitmap starts as the source, so Save before any tap writes the unchanged photo.
        shownBitmap = source;
        imageView.setImageBitmap(source);

        final GridView effectGrid = (GridView) findViewById(R.id.effect_grid);
        effectGrid.setAdapter(new EffectAdapter(this, source));
        effectGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Effect effect = (Effect) effectGrid.getAdapter().getItem(position);
                // Effects always start from source and never from the last result, so two taps do
                // not stack.
                new BitmapTask(EffectsActivity.this, source, new BitmapTask.ResultCallback() {
                    @Override
                    public void onResult(Bitmap b) {
                        // The callback runs once the task completes, and keeping its result lets
                        // Save write what is on screen.
                        shownBitmap = b;
                        imageView.setImageBitmap(b);
                    }
                }).execute(effect.getType());
            }
        });

        findViewById(R.id.save_effect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ImageSaver().saveBitmap(EffectsActivity.this, shownBitmap);
                // ImageSaver toasts a failure itself and leaves lastFileName null.
                if (ImageSaver.lastFileName != null)
                    Toast.makeText(getApplicationContext(), getString(R.string.saved_as, ImageSaver.lastFileName), Toast.LENGTH_LONG).show();
            }
        });
    }
}
