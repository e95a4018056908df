/*
 * Robolectric tests of the effects screen and of every effect code. The screen must open from the
 * viewer's menu on the page shown, apply tapped effects to the full photo, keep recycled grid rows
 * in step, and either save or report a failure. Tasks run inline, and the main looper is idled
 * after each step so that posted results are delivered before the checks.
 */
package com.android.gallery.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.gallery.effects.BitmapEffects;
import com.android.gallery.effects.Effect;
import com.ikm.gallery.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Effects: the screen from the viewer's menu, and every effect code of BitmapTask.
 */
public class EffectsTest extends GalleryTestBase {

    @Before
    public void runTasksInline() {
        // The background work of every AsyncTask runs at once on the calling thread, so results
        // only wait for the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static Bitmap shown(ImageView view) {
        // Assumes the view holds a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static boolean differ(Bitmap a, Bitmap b) {
        // b must be at least as large as a, and the loop returns at the first pixel that differs.
        for (int x = 0; x < a.getWidth(); x++)
            for (int y = 0; y < a.getHeight(); y++)
                if (a.getPixel(x, y) != b.getPixel(x, y))
                    return true;
        return false;
    }

    @Test
    public void effectsItemAppliesEffectsToShownPhotoAndSavesPng() throws IOException {
        File opened = photo(folder, "opened.jpg", 48, 32, 20);
        photo(folder, "shown.jpg", 60, 40, 10);
        ViewPagerActivity viewer = open(opened);
        // opened.jpg was opened, but page 0 is the newer shown.jpg, so the width of 60 below
        // proves that the screen takes the page shown.
        viewer.mPager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(viewer).clickMenuItem(R.id.set_effect);
        Intent started = shadowOf(viewer).getNextStartedActivity();
        assertEquals(EffectsActivity.class.getName(), started.getComponent().getClassName());
        EffectsActivity effects = Robolectric.buildActivity(EffectsActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ImageView image = (ImageView) effects.findViewById(R.id.effect_image);
        assertEquals(60, shown(image).getWidth());
        GridView grid = (GridView) effects.findViewById(R.id.effect_grid);
        assertTrue(grid.getChildCount() > 1);
        // The row at position 1 must already hold a rendered preview.
        assertNotNull(((ImageView) grid.getChildAt(1).findViewById(R.id.image_effect)).getDrawable());

        Bitmap source = shown(image);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap first = shown(image);
        // Both effects start from the same source, so the second result must differ from the first
        // rather than build on it.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap second = shown(image);
        assertTrue(differ(source, first));
        assertTrue(differ(first, second));

        effects.findViewById(R.id.save_effect).performClick();
        // ImageSaver writes into "My Gallery" on external storage, under the name it records in
        // lastFileName.
        File saved = new File(Environment.getExternalStorageDirectory(), "My Gallery/" + ImageSaver.lastFileName);
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(60, png.getWidth());
        assertEquals(40, png.getHeight());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(ImageSaver.lastFileName));
    }

    @Test
    public void aRecycledRowShowsItsOwnEffectAndAFailedSaveSaysSo() throws IOException {
        ViewPagerActivity.currentBitmap = BitmapFactory.decodeFile(photo(folder, "p.jpg", 40, 30, 0).getPath());
        EffectsActivity effects = Robolectric.buildActivity(EffectsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) effects.findViewById(R.id.effect_grid);
        // The tasks wait, and the row's earlier task finishes last.
        List<Runnable> tasks = new ArrayList<>();
        // From here on, tasks are only queued, so the test chooses their order.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        View row = grid.getAdapter().getView(0, null, grid);
        // Passing row as the recycled view reuses it for position 1 while the task started for
        // position 0 is still queued.
        grid.getAdapter().getView(1, row, grid);
        tasks.get(1).run();
        // The stale task for position 0 finishes last, and the row must still end up showing
        // position 1.
        tasks.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        // Rebuilds the expected preview: effect 1 applied to a 150 by 150 scaled copy of the
        // photo.
        Bitmap second = new BitmapTask(effects, Bitmap.createScaledBitmap(ViewPagerActivity.currentBitmap, 150, 150, true), null)
                .applyEffect(((Effect) grid.getAdapter().getItem(1)).getType());
        assertFalse(differ(second, shown((ImageView) row.findViewById(R.id.image_effect))));

        // A plain file named "My Gallery" takes the folder's place, so the save must fail with its
        // toast.
        new File(Environment.getExternalStorageDirectory(), "My Gallery").createNewFile();
        effects.findViewById(R.id.save_effect).performClick();
        assertEquals("Photo cannot save to gallery", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyEffectCodeChangesTheSourceAndAnUnknownCodeGivesNull() throws IOException {
        Bitmap source = BitmapFactory.decodeFile(photo(folder, "p.jpg", 20, 10, 0).getPath());
        int pixel = source.getPixel(2, 2);
        final Bitmap[] result = new Bitmap[1];
        BitmapTask.ResultCallback callback = new BitmapTask.ResultCallback() {
            @Override
            public void onResult(Bitmap b) {
                result[0] = b;
            }
        };
        for (Object effect : BitmapEffects.effectList) {
            new BitmapTask(RuntimeEnvironment.getApplication(), source, callback).execute(((Effect) effect).getType());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(20, result[0].getWidth());
            assertEquals(10, result[0].getHeight());
            // The effect name is the assertion message, so a failure tells which effect left the
            // photo unchanged.
            assertTrue(((Effect) effect).getName(), differ(source, result[0]));
        }
        // The source keeps its pixels after all the effects.
        assertEquals(pixel, source.getPixel(2, 2));

        // 99 is not in the list, and the callback must receive null.
        new BitmapTask(RuntimeEnvironment.getApplication(), source, callback).execute(99);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(result[0]);
    }
}
