/*
 * A runnable entry point rather than a check: it builds the viewer on a photo and writes a
 * screenshot.
 */
package com.android.gallery.activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app in its host, not part of the test suite:
 * mvn -q test -Dtest=GalleryStart [-Dmedium=/path/to/photo.jpg]
 * Opens the viewer on the photo (else on two sample photos made in a new folder), prints the title
 * and the number of pages and saves the window as target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryStart extends GalleryTestBase {

    @Test
    public void start() throws IOException {
        String medium = System.getProperty("medium");
        if (medium == null) {
            // beach is two minutes old and harbour one, and the viewer opens on harbour.
            photo(folder, "beach.jpg", 640, 480, 2);
            medium = photo(folder, "harbour.jpg", 480, 640, 1).getPath();
        }
        ViewPagerActivity activity = open(new File(medium));
        System.out.println("title: " + activity.getTitle() + ", pages: " + activity.mPager.getAdapter().getCount());
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode makes draw
        // produce real pixels.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The path is relative to the working directory, which under Maven is the project root;
        // try-with-resources closes the file even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window saved as target/screen.png");
    }
}
