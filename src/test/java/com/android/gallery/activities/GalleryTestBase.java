/*
 * Shared setup for the Robolectric tests: before each test it registers the media provider, grants
 * storage permissions, resets static app state and makes a photo folder. Helpers write generated
 * photos with chosen dates, open the viewer the way the folder screen does, and find the page that
 * shows a given file.
 */
package com.android.gallery.activities;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.android.gallery.GalleryState;
import com.android.gallery.fragments.MediaFragment;
import com.android.gallery.models.MediaItem;

import media.MediaStoreProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * The device as the viewer finds it: the media store stand-in, storage permission granted and a
 * new photo folder on external storage.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GalleryTestBase {

    protected File folder;

    @Before
    public void setUpDevice() {
        // Registers MediaStoreProvider under the "media" authority, the one MediaStore content
        // URIs use.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Static fields keep their values between tests in the same run, so they are reset here.
        MainActivity.mediaType = 0;
        GalleryState.isSlideshowRunning = false;
        folder = new File(Environment.getExternalStorageDirectory(), "Pictures/Trip");
        folder.mkdirs();
    }

    /**
     * Writes a width x height photo, left half red and right half blue, taken minutesAgo.
     */
    protected static File photo(File dir, String name, int width, int height, int minutesAgo) throws IOException {
        // java.awt draws the photo because the test runs on the host JVM.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++)
                image.setRGB(x, y, x < width / 2 ? 0xC83C3C : 0x3C3CC8);
        File file = new File(dir, name);
        // Any name not ending in .png is written as JPEG.
        ImageIO.write(image, name.endsWith(".png") ? "png" : "jpg", file);
        // A larger minutesAgo gives an earlier date: 20 minutes is 1,200,000 ms before the fixed
        // base.
        file.setLastModified(1700000000000L - minutesAgo * 60000L);
        return file;
    }

    protected static ViewPagerActivity open(Intent intent) {
        ViewPagerActivity activity = Robolectric.buildActivity(ViewPagerActivity.class, intent).setup().get();
        // Idling runs the work that setup posted to the main thread before the test checks
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Opens the viewer on a file as the folder screen does, with the "medium" extra.
     */
    protected static ViewPagerActivity open(File medium) {
        return open(new Intent(RuntimeEnvironment.getApplication(), ViewPagerActivity.class).putExtra("medium", medium.getPath()));
    }

    /**
     * The view of the page that shows path.
     */
    protected static View page(ViewPagerActivity activity, String path) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof MediaFragment && ((MediaItem) fragment.getArguments().getSerializable("medium")).getPath().equals(path))
                return fragment.getView();
        // Failing with the path names the missing page in the test report.
        throw new AssertionError("no page for " + path);
    }
}
